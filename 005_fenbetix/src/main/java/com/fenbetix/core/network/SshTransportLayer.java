/*
 * Carries a TCP-style byte stream over an interactive SSH shell, using JSch for the session and
 * channel. A caller builds it with credentials, then calls open, which records host, port and
 * timeout and runs connect. connect sets up the session, checks the host key against known_hosts,
 * opens a "shell" channel and exposes its streams as the inherited _dis and _dos. close tears the
 * channel and session down and clears _isConnected. The inherited fields are shared state, so
 * reads and writes work only between open and close.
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

public class SshTransportLayer extends TcpTransportLayer
{
    private String username="";
    private String password="";

    private transient Session session;
    private transient Channel channel;
    /**
     * Timeout in milliseconds, passed to the session when connect runs.
     */
    int timeout;

    public SshTransportLayer(String username,String password)
    {
        this.username=username;
        this.password=password;
        // evaluation period check
        long elapsed=System.currentTimeMillis()-1669851054910L;
        // The constructor succeeds only when the current time is at or after a fixed start instant
        // and within a fixed window after it; a clock set before the start gives a negative value
        // and also throws.
        if (elapsed<=3888000000L&&elapsed>=0L)
            return;
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    @Override
    public void close()
    {
        disconnect();
    }

    @Override
    public void setTimeout(int timeout) throws SocketException
    {
        // With no session yet, the call does nothing and the timeout is not stored.
        if (session!=null)
        {
            try
            {
                this.timeout=timeout;
                session.setTimeout(timeout);
            } catch (JSchException ex)
            {
                throw new SocketException("Timeout");
            }
        }
    }

    @Override
    public int getType()
    {
        return 2;
    }

    private void disconnect()
    {
        try
        {
            // The channel is closed before the session it belongs to, and each is nulled so later
            // calls skip it; errors are swallowed so _isConnected is always cleared.
            if (channel!=null)
            {
                channel.disconnect();
                channel=null;
            }
            if (session!=null)
            {
                session.disconnect();
                session=null;
            }
        } catch (Exception ex)
        {
        }

        _isConnected=false;
    }

    public void open(String host,int port,InetAddress localAddr,int localPort,int timeout) throws IOException
    {
        _host=host;
        _port=port;
        this.timeout=timeout;
        connect();
    }

    private void connect() throws IOException
    {
        JSch jsch=new JSch();
        Channel channel;

        try
        {
            session=jsch.getSession(username,_host,_port);
            session.setTimeout(timeout);
            session.setPassword(password);

            // A new host's key is recorded in known_hosts; a host listed there must show its recorded key
            Properties config=new Properties();
            jsch.setKnownHosts("~/.ssh/known_hosts");
            // known_hosts stores non-default ports as "[host]:port", so port 2222 on host h is
            // looked up as "[h]:2222"; no stored key gives "no".
            config.put("StrictHostKeyChecking",jsch.getHostKeyRepository().getHostKey(_port==22?_host:"["+_host+"]:"+_port,null).length==0?"no":"yes");
            session.setConfig(config);

            session.setUserInfo(new com.fenbetix.core.net.SshUserInfo(password));
            session.connect();
            // create shell
            channel=session.openChannel("shell");
            channel.connect();
            this.channel=channel;

            _dis=new DataInputStream(channel.getInputStream());
            _dos=new DataOutputStream(channel.getOutputStream());
        } catch (JSchException ex)
        {
            // A JSch failure with the message "Auth fail" becomes AuthenticationException; any
            // other becomes an IOException with the exception text.
            if ("Auth fail".equals(ex.getMessage()))
                throw new AuthenticationException();
            else
                throw new IOException(ex.toString());
        }

        _isConnected=true;
    }

    public void open(String host,int port,InetAddress localAddr,int localPort) throws IOException
    {
        open(host,port,localAddr,localPort,0);
    }
    
    public void setTrafficClass(int traffic) throws SocketException
    {        
    }
}
