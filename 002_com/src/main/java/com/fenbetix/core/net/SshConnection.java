package com.fenbetix.core.net;

import com.fenbetix.util.LicenseCheck;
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
 * Connects to a remote host through an SSH shell channel, using JSch.
 */
public class SshConnection extends SocketConnection {
	private String username = "";
	private String password = "";
    private transient Channel channel;
    private transient Session session;
    int timeout;

    public SshConnection(String username, String password) {
		this.username = username;
		this.password = password;
        LicenseCheck.go();
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Valid for 120 days from a fixed start time; a clock set before it also fails
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Close all connections and channels.
     **/
    public void close() {
        disconnect();
    }

    /**
     * Set SO_TIMEOUT for this connection to avoid reading thread blocks
     * forever on server not responding.
     * @param timeout in milli seconds
     **/
    public void setTimeout(int timeout) throws SocketException {
        if (session == null) return;
        
        try {
            this.timeout = timeout;
            session.setTimeout(timeout);
        } catch (JSchException e) {
            throw new SocketException("Timeout");
        }
    }

    /**
     * Returns protocol type
     * @return  protocol type
     **/
    public int getType() {
        return 2;
    }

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
        } catch (Exception e) {
        }

        _isConnected = false;
    }

    public void open(String hostname, int port, InetAddress localAddress,
                     int localPort, int connectionTimeout) throws IOException {
        this._host = hostname;
		this._port = port;
		this.timeout = connectionTimeout;
        connect();
    }

    public void open(String hostname, int port, InetAddress localAddress,
                     int localPort) throws IOException {
        open(hostname, port, localAddress, localPort, 0);
    }

    /** Connect to remote host. */
    private void connect() throws IOException {
        JSch jsch = new JSch();
        try {
            session = jsch.getSession(username, _host, _port);
            session.setTimeout(timeout);
            session.setPassword(password);
            Properties config = new Properties();
            // A new host's key is recorded in known_hosts; a host listed there must show its recorded key
            jsch.setKnownHosts("~/.ssh/known_hosts");
            config.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(_port == 22 ? _host : "[" + _host + "]:" + _port, null).length == 0 ? "no" : "yes");
            session.setConfig(config);
            session.setUserInfo(new SshUserInfo(password));
            session.connect();
            Channel shell = session.openChannel("shell");
            shell.connect();
            channel = shell;
            _dis = new DataInputStream(shell.getInputStream());
            _dos = new DataOutputStream(shell.getOutputStream());
        } catch (JSchException e) {
            if ("Auth fail".equals(e.getMessage())) {
                throw new TransportException();
            } else {
                throw new IOException(e.toString());
            }
        }
        
        _isConnected = true;
    }

    /**
     * Sets traffic class or service type octet field for transport channel.
     * @param tclass traffic class as an integer between 0 and 255 inclusive.
     * @throws SocketException if the specified tclass is out of range.
     */
    public void setTrafficClass(int tclass) throws SocketException {
        // Does nothing.
    }
}
