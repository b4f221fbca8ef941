/*
 * Connects to a host over SSH with a username and password through JSch, opens an interactive
 * shell channel, and exposes that channel's streams as _dis and _dos for the rest of the
 * connection code. Both open overloads store host, port and timeout and then call doOpen, which
 * builds the session and then the channel. close goes through disconnect, which tears them down in
 * reverse order and clears the connected flag. The constructor also checks the system clock
 * against a fixed window and exits the process outside it.
 */
package com.fenbetix.b.c;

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

public class e extends d
{
    /**
     * Given to the session at connect; the password is also handed to the l user-info object.
     */
    private String _username;
    private String _password;
    /**
     * Transient, so the live channel and session are left out of serialization.
     */
    private transient Channel _channel;
    private transient Session _session;
    /**
     * Kept so the value given to open is applied to the new session in doOpen.
     */
    int _timeout;
    
    public e(final String username, final String password) {
        this._username = "";
        this._password = "";
        this._username = username;
        this._password = password;
        // Stops the program once the evaluation period has run out or the clock was set back
        final long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@licensing.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    @Override
    public void close() {
        this.disconnect();
    }
    
    @Override
    public void setTimeout(final int msec) throws SocketException {
        // Without an open session the call does nothing, and the new value is not stored either.
        if (this._session != null) {
            try {
                this._timeout = msec;
                this._session.setTimeout(msec);
            }
            catch (JSchException ex) {
                // The JSchException cause is dropped; callers only see a SocketException with
                // message "Timeout".
                throw new SocketException("Timeout");
            }
        }
    }
    
    @Override
    public int getType() {
        return 2;
    }
    
    @Override
    public void setTrafficClass(final int tc) throws SocketException {
    }
    
    private void disconnect() {
        try {
            // The channel is closed first because it runs on the session; nulling each reference
            // makes a repeated disconnect a no-op.
            if (this._channel != null) {
                this._channel.disconnect();
                this._channel = null;
            }
            if (this._session != null) {
                this._session.disconnect();
                this._session = null;
            }
        }
        catch (Exception ex) {}
        // Errors while disconnecting are swallowed, so the connected flag is cleared even when a
        // disconnect call fails.
        this._isConnected = false;
    }
    
    @Override
    public void open(final String hostname, final int port, final InetAddress clientAddress, final int clientPort, final int timeout) throws IOException {
        this._host = hostname;
        this._port = port;
        this._timeout = timeout;
        this.doOpen();
    }
    
    private void doOpen() throws IOException {
        final JSch jsch = new JSch();
        try {
            // A new JSch instance per open means no session state carries over between
            // connections.
            final Session session = jsch.getSession(this._username, this._host, this._port);
            this._session = session;
            this._session.setTimeout(this._timeout);
            this._session.setPassword(this._password);
            final Properties config = new Properties();
            jsch.setKnownHosts("~/.ssh/known_hosts");
            config.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(this._port == 22 ? this._host : "[" + this._host + "]:" + this._port, null).length == 0 ? "no" : "yes");
            this._session.setConfig(config);
            session.setUserInfo(new l(this._password));
            // The session must be connected before a channel can be opened on it, and the channel
            // must be connected before its streams are taken.
            session.connect();
            final Channel channel = session.openChannel("shell");
            channel.connect();
            this._channel = channel;
            this._dis = new DataInputStream(channel.getInputStream());
            this._dos = new DataOutputStream(channel.getOutputStream());
        }
        catch (JSchException e) {
            // An authentication rejection becomes v so callers can tell it apart; any other JSch
            // failure becomes an IOException carrying the JSch text.
            if ("Auth fail".equals(e.getMessage())) {
                throw new v();
            }
            throw new IOException(e.toString());
        }
        // Reached only after both connects succeed; on an exception the flag is unchanged, though
        // _session may already hold the new session.
        this._isConnected = true;
    }
    
    @Override
    public void open(final String hostname, final int port, final InetAddress clientAddress, final int clientPort) throws IOException {
        // Delegates with a timeout of zero.
        this.open(hostname, port, clientAddress, clientPort, 0);
    }
}
