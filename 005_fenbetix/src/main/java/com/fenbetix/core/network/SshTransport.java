/*
 * Provides a TcpTransport whose streams run over an interactive SSH shell channel opened with JSch
 * and password login. open stores host, port and timeout in the inherited fields, then connect
 * builds a session, chooses host-key checking, opens a "shell" channel and binds the inherited
 * _dis/_dos streams to it. close tears down channel, then session, and clears _isConnected.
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

public class SshTransport
        extends TcpTransport
{
    private transient Channel channel;
    private transient Session session;
    private String user;
    private String password;
    int timeout;

    /**
     * Stores the credentials, then throws RuntimeException unless the current time is at or after
     * the fixed instant in l2 and no more than the fixed span past it.
     */
    public SshTransport(String s, String s1)
    {
        user = "";
        password = "";
        user = s;
        password = s1;
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public void close()
    {
        disconnect();
    }

    /**
     * Does nothing before a session exists, not even storing the value, so until open runs, the
     * connect timeout given to open decides it.
     */
    public void setTimeout(int milliseconds)
            throws SocketException
    {
        if(session != null)
            try
            {
                timeout = milliseconds;
                session.setTimeout(milliseconds);
            }
            catch(JSchException e)
            {
                throw new SocketException("Timeout");
            }
    }

    public int getType()
    {
        return 2;
    }

    /**
     * Any exception is swallowed so that _isConnected is still cleared.
     */
    private void disconnect()
    {
        try
        {
            if(channel != null)
            {
                channel.disconnect();
                channel = null;
            }
            if(session != null)
            {
                session.disconnect();
                session = null;
            }
        }
        catch(Exception ex) { }
        _isConnected = false;
    }

    public void open(String host, int port, InetAddress inetaddress, int localPort, int connectTimeout)
            throws IOException
    {
        _host = host;
        _port = port;
        timeout = connectTimeout;
        connect();
    }

    private void connect()
            throws IOException
    {
        JSch jsch = new JSch();
        try
        {
            Session sshSession = jsch.getSession(user, _host, _port);
            session = sshSession;
            session.setTimeout(timeout);
            session.setPassword(password);
            Properties properties = new Properties();
            // A new host's key is recorded in known_hosts; a host listed there must show its recorded key
            jsch.setKnownHosts("~/.ssh/known_hosts");
            // Port 22 is looked up by bare host, any other port as "[host]:port", e.g. port 2222
            // gives "[srv]:2222". Strict checking is turned on only when a key is already stored
            // for that name.
            properties.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(_port == 22 ? _host : "[" + _host + "]:" + _port, null).length == 0 ? "no" : "yes");
            session.setConfig(properties);
            sshSession.setUserInfo(new com.fenbetix.core.net.SshUserInfo(password));
            sshSession.connect();
            Channel shellChannel = sshSession.openChannel("shell");
            shellChannel.connect();
            channel = shellChannel;
            _dis = new DataInputStream(shellChannel.getInputStream());
            _dos = new DataOutputStream(shellChannel.getOutputStream());
        }
        catch(JSchException jschexception)
        {
            // JSch reports bad credentials with the message "Auth fail". Mapping it to
            // AuthenticationException lets callers tell it apart from other connection failures.
            if("Auth fail".equals(jschexception.getMessage()))
                throw new AuthenticationException();
            else
                throw new IOException(jschexception.toString());
        }
        _isConnected = true;
    }

    public void open(String host, int port, InetAddress inetaddress, int localPort)
            throws IOException
    {
        // JSch treats a zero timeout as no timeout.
        open(host, port, inetaddress, localPort, 0);
    }

    /**
     * Ignored; no traffic class is applied to the SSH channel.
     */
    public void setTrafficClass(int trafficClass)
            throws SocketException
    {
    }
}
