/*
 * Opens a password-authenticated SSH session through JSch, starts an interactive shell channel on
 * it, and exposes that channel's input and output as the data streams of the TCP transport it
 * extends. open records host, port and timeout, then connect builds the session, host key policy
 * and channel in that order. close releases both and clears the connected flag.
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

public class SshTransportLayer extends TcpTransportLayer {

    private String username="";
    private String password="";

    private transient Session session;
    private transient Channel channel;

    int timeout;

    public SshTransportLayer(String username,String password){
        this.username=username;
        this.password=password;
    }


    public void close(){
        disconnect();
    }


    /**
     * Only acts once a session exists; before open the call does nothing, so the timeout given to
     * open is the one used.
     */
    public void setTimeout(int timeoutvalue) throws SocketException{
        if(session!=null){
            try {
                timeout = timeoutvalue;
                session.setTimeout(timeoutvalue);
            } catch (JSchException e) {
                throw new SocketException("Timeout");
            }
        }
    }

    public int getType(){
        return 2;
    }

    /**
     * The channel is closed before its session, and both fields are nulled so a second close skips
     * them.
     */
    private void disconnect(){
        try{
            if(channel!=null){
                channel.disconnect();
                channel =null;
            }
            if(session!=null){
                session.disconnect();
                session=null;
            }
        }catch(Exception e){
        }
        _isConnected =false;
    }

    public void open(String host,int port,java.net.InetAddress addrFor,int portFor,int timeoutvalue) throws IOException {
        _host = host;
        _port = port;
        this.timeout=timeoutvalue;
        connect();
    }

    private void connect() throws IOException {
        JSch jsch = new JSch();
        try {
            session = jsch.getSession(username,_host, _port);
            session.setTimeout(timeout);

            session.setPassword(password);

            Properties hashConfig = new Properties();
            // A new host's key is recorded in known_hosts; a host listed there must show its recorded key
            jsch.setKnownHosts("~/.ssh/known_hosts");
            // The lookup key is the bare host for port 22 and "[host]:port" otherwise, e.g. port
            // 2222 gives "[h]:2222"; no stored key yields "no", any stored key yields "yes".
            hashConfig.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(_port == 22 ? _host : "[" + _host + "]:" + _port, null).length == 0 ? "no" : "yes");
            session.setConfig(hashConfig);
            session.setUserInfo(new PasswordUserInfo(password));//按登录名/密码连接
            session.connect();

            // The local variable is copied to the field only after the channel connects.
            Channel channel = session.openChannel("shell");
            channel.connect();
            this.channel =channel;
            _dis=new DataInputStream(channel.getInputStream());
            _dos=new DataOutputStream(channel.getOutputStream());
        } catch (JSchException e) {
            // JSch's "Auth fail" message becomes AuthenticationException; any other JSch error is
            // wrapped in an IOException that keeps the cause.
            if("Auth fail".equals(e.getMessage())){
                throw new AuthenticationException();
            }
            throw new IOException(e.getMessage(), e);
        }
        // Reached only when session and shell channel both connected without an exception.
        _isConnected=true;
    }

    public void open(String s, int i, InetAddress inetAddress, int i1) throws IOException {
        // Delegates with a timeout of 0.
        this.open(s,i,inetAddress,i1,0);
    }

    public void setTrafficClass(int trafficClass) throws SocketException {

    }
}
