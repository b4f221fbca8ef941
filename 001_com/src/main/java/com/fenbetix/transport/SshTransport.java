/*
 * Carries a stream transport over an SSH "shell" channel using JSch with password authentication.
 * The constructor takes the credentials, and it can end the process before any connection is made.
 * open records the host, port and timeout, then connects a session, opens the channel and wraps
 * its streams as the inherited _dis and _dos. close disconnects the channel first and then the
 * session.
 */
package com.fenbetix.transport;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * SshTransport is SSH Transport class based on JSCH.
 */
public class SshTransport extends StreamTransport {
  private String _username = "";

  private String _password = "";

  private transient Channel _channel;

  private transient Session _session;

  /**
   * Milliseconds handed to Session.setTimeout; the four-argument open passes 0.
   */
  int _timeout;

  public SshTransport(String username, String password) {
    super();
    _username = username;
    _password = password;
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    // On this branch an error dialog is shown and the JVM exits with status 1, so no instance is
    // returned.
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public int getType() {
    return 2;
  }

  public void close() {
    disconnect();

  }

  /**
   * localAddress and localPort are ignored, because JSch opens its own socket to the host.
   */
  public void open(String host, int port, 
      java.net.InetAddress localAddress, 
      int localPort, int timeout) 
          throws IOException {
    _host = host;
    _port = port;
    _timeout = timeout;
    doOpen();

  }

  /**
   * A JSchException whose message is exactly "Auth fail" becomes AuthFailedException, and any
   * other becomes an IOException. _isConnected is set only when every step has succeeded.
   */
  private void doOpen() throws IOException {
    JSch jsch = new JSch();

    try {
      _session = jsch.getSession(_username, _host, _port);
      _session.setTimeout(_timeout);
      _session.setPassword(_password);
      Properties p = new Properties();
      // A new host's key is recorded in known_hosts; a host listed there must show its recorded key
      jsch.setKnownHosts("~/.ssh/known_hosts");
      // The known_hosts lookup key uses the "[host]:port" form for any port other than 22, for
      // example "[h]:2222".
      p.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(_port == 22 ? _host : "[" + _host + "]:" + _port, null).length == 0 ? "no" : "yes");
      _session.setConfig(p);
      _session.setUserInfo(new PasswordUserInfo(_password));
      // connect it, set up session
      _session.connect();

      // start a channel
      Channel channel = _session.openChannel("shell");

      channel.connect();
      _channel = channel;

      _dis = new DataInputStream(_channel.getInputStream());
      _dos = new DataOutputStream(_channel.getOutputStream());
    }
    catch (JSchException e) {
      if ("Auth fail".equals(e.getMessage())) {
        throw new AuthFailedException();
      }
      else {
        throw new IOException(e.toString());
      }
    }
    _isConnected = true;

  }

  /**
   * Each reference is nulled after it is disconnected, so repeated calls do nothing. Exceptions
   * are swallowed so that _isConnected is always reset.
   */
  private void disconnect() {
    try {
      if (_channel != null) {
        _channel.disconnect();
        _channel = null;
      }

      if (_session != null) {
        _session.disconnect();
        _session = null;
      }
    }
    catch (Exception e) {
      // ignored
    }

    _isConnected = false;

  }

  /**
   * With no session yet, the value is dropped rather than stored, and open's timeout applies
   * later.
   */
  public void setTimeout(int timeout) throws SocketException {
    try {
      if (_session != null) {
        _timeout = timeout;
        _session.setTimeout(timeout);

      }
    }
    catch (JSchException se) {
      throw new SocketException("Timeout");
    }

  }

  public void 
  open(String host, int port, InetAddress localAddress, int localPort)
      throws IOException {
    open(host, port, localAddress, localPort, 0);

  }

  /**
   * Does nothing; the traffic class is not applied to the SSH connection.
   */
  public void setTrafficClass(int v) throws SocketException {
    // do nothing
  }

}
