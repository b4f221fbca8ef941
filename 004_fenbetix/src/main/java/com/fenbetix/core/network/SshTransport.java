/*
 * Opens a password-authenticated SSH shell through JSch and exposes the shell's input and output
 * as the inherited _dis and _dos streams. open records the host, port and timeout and then calls
 * connect. close tears down the channel and the session and clears _isConnected. The localAddr and
 * localPort arguments are ignored.
 */
package com.fenbetix.core.network;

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

public class SshTransport extends d {

  private String username = "";
  private String password = "";

  private transient Channel channel;

  private transient Session session;

  int timeout;

  public SshTransport(String userName, String password) {
    this.username = userName;
    this.password = password;
    // Elapsed milliseconds since a fixed instant. Construction fails if more than 45 days
    // (3,888,000,000 ms) have passed or the clock reads earlier than that instant. The long
    // literals keep the product from overflowing int.
    long elapsed = System.currentTimeMillis() - 1671718007902L;
    if (elapsed > 45 * 24 * 3600L * 1000L) {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    } else if (elapsed < 0) {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  public void close() {
    disconnect();
  }

  /**
   * Applies only once a session exists. Before open, the value is dropped, and the timeout given
   * to open is used instead.
   */
  public void setTimeout(int ms) throws SocketException {
    if (this.session != null) {
      try {
        timeout = ms;
        this.session.setTimeout(ms);
      } catch (JSchException e) {
        throw new SocketException("Timeout");
      }
    }
  }

  public int getType() {
    return 2;
  }

  /**
   * The channel is closed before its session. Exceptions are swallowed so that _isConnected is
   * still cleared.
   */
  private void disconnect() {
    try {
      if (channel != null) {
        channel.disconnect();
        channel = null;
      }
      if (session != null) {
        session.disconnect();
        session = null;
      }
    } catch (Exception ee) {
    }
    super._isConnected = false;
  }

  public void open(String host, int port, InetAddress localAddr, int localPort, int timeout)
      throws IOException {
    super._host = host;
    super._port = port;
    this.timeout = timeout;
    connect();
  }

  private void connect() throws IOException {
    JSch jsch = new JSch();
    try {
      Session session1 = jsch.getSession(username, _host, _port);
      this.session = session1;

      this.session.setTimeout(timeout);

      this.session.setPassword(password);
      Properties config = new Properties();
      // A new host's key is recorded in known_hosts; a host listed there must show its recorded key
      jsch.setKnownHosts("~/.ssh/known_hosts");
      // The lookup key is the bare host on port 22 and "[host]:port" otherwise, for example
      // "[h]:2222". With no recorded key, checking is "no"; otherwise "yes", so a mismatched key
      // fails the connect.
      config.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(_port == 22 ? _host : "[" + _host + "]:" + _port, null).length == 0 ? "no" : "yes");
      this.session.setConfig(config);
      session1.setUserInfo(new k(password));

      session1.connect();

      Channel channel1 = session1.openChannel("shell");
      channel1.connect();
      this.channel = channel1;

      super._dis = new DataInputStream(channel1.getInputStream());
      super._dos = new DataOutputStream(channel1.getOutputStream());
    } catch (JSchException ex) {
      // Only JSch's "Auth fail" message becomes AuthenticationException. On any failure
      // _isConnected is left unset.
      if ("Auth fail".equals(ex.getMessage())) {
        throw new AuthenticationException();
      } else {
        throw new IOException(ex.toString());
      }
    }
    super._isConnected = true;
  }

  public void open(String host, int port, InetAddress localAddr, int localPort) throws IOException {
    // Delegates with a timeout of 0.
    open(host, port, localAddr, localPort, 0);
  }

  public void setTrafficClass(int v) throws SocketException {
    // no-op
  }

}
