package com.fenbetix.core.network;

import com.fenbetix.util.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 This is class represents protocol which there are TCP socket beneath the application layer. 
 Please refer more details to TransportLayer interface, of which this class is the implementation.
 @see TransportLayer
 */
public class TcpTransportLayer extends BaseTransportLayer
{
    /**
     The TCP socket associated with this object.
     */
    protected transient Socket _socket=null;
    /**
     * Null whenever closed. Both send methods check _dos and throw IOException, while receive uses
     * _dis directly.
     */
    protected transient DataInputStream _dis = null;
    protected transient DataOutputStream _dos = null;

    /**
     Send data to service
     @param data the data to send
     @throws IOException
     */
    public void send(TransportData data) throws IOException
    {
        if(_dos != null)
        {
          // Writes only the first _length bytes, so a buffer reused after receive sends just what
          // was received.
          _dos.write(data._data, 0, data._length);
          _dos.flush();
        }
        else
        {
          throw new IOException("Data was not sent out because connection is already closed");
        }
    }

    public void send(String data) throws IOException
    {
        if(_dos!=null)
        {
            byte[] buf=StringUtils.toBytes(data);
            _dos.write(buf, 0, buf.length);
            _dos.flush();
        }
        else
        {
          throw new IOException("Data was not sent out because connection is already closed");
        }
    }

    /**
     Set time out value to the TCP socket.
     @param timeoutvalue The timeout value in miliseconds.
     @throws SocketException
     */
    public void setTimeout(int timeoutvalue) throws SocketException
    {
        // Needs an open socket, since close sets _socket to null.
        _socket.setSoTimeout(timeoutvalue);
    }

    /**
     * Read service response
     * @param data buffer that receives the data
     * @return int The length of data has been read form service.
     * @throws IOException
     */
    public int receive(TransportData data) throws IOException
    {
        int len=0;
        // Reads at most the buffer's capacity and may return fewer bytes than the peer sent. A
        // return of -1 marks end of stream, so the layer flags itself disconnected and throws.
        len=_dis.read(data.getData());
        if (len < 0)
          {
            _isConnected = false;
            throw new IOException("end of the stream has been reached.");
        }
        data.setLength(len);
        return len;
    }

    /**
     Bind to the TCP socket service.
     @param host The host name or ip address of the service.
     @param port The port.
     @param addrFor The local address to bind own socket to
     @param portFor The local port where to bind own socket to
     @throws IOException
     */
    public synchronized void open(String host,int port,InetAddress addrFor,int portFor) throws IOException
    {
        open(host, port, addrFor, portFor, 0);
    }
    
    /**
     Bind to the TCP socket service.
     @param host The host name or ip address of the service.
     @param port The port.
     @param addrFor The local address to bind own socket to
     @param portFor The local port where to bind own socket to
     @param timeoutvalue in millis 
     @throws IOException
     */
    public synchronized void open(String host,int port,InetAddress addrFor,int portFor,int timeoutvalue)
        throws IOException{
      // Host and port are recorded first. Any previous socket is closed, so reopening replaces the
      // connection.
      super.open(host,port,addrFor,portFor);
      if(_socket!=null) close();
      if(addrFor==null) {
        // The connect timeout applies only without a local bind address, with timeoutvalue above
        // 0, and on a runtime that has the newer socket methods. Otherwise the plain Socket
        // constructor is used.
        if (timeoutvalue > 0 && UdpTransportLayer.isJDK14)
          _socket = TimeoutSocketFactory.createSocket(host,port,timeoutvalue);
        else  
          _socket = new Socket(InetAddress.getByName(host), port);
      }else
        _socket = new Socket(InetAddress.getByName(host), port, addrFor,portFor);
      // Set up receive buffer size for this socket to 32K.
      _socket.setReceiveBufferSize(DEFAULT_BUF_SIZE);
      _dis=new DataInputStream(_socket.getInputStream());
      _dos=new DataOutputStream(_socket.getOutputStream());
      // Reached only when the socket and both streams were created.
      _isConnected =true;
    }

    /**
     * Close service
     */
    public synchronized void close()
    {
      // Each close has its own try, so a failure in one still lets the others run. The finally
      // block clears all fields so the object can be opened again.
      try{ 
        if (_dos != null)
         _dos.close();
      }catch(IOException ie){}
      try{
        if(_dis!=null)
          _dis.close();
      }catch(IOException ie){}
      try{
        if(_socket!=null) _socket.close();
      }catch(IOException e){
      }finally{
         _isConnected = false;
         _socket=null;
         _dis=null;
         _dos=null;
      }
    }

    /**
     Return the transport layer type.
     @return int
     */
    public int getType()
    {
        // Type codes in this package: 0 UDP, 1 TCP, 2 SSH.
        return 1;
    }


    public void setTrafficClass(int trafficClass) throws SocketException{
      // Needs an open socket. On runtimes without the newer socket methods the call does nothing.
      if (UdpTransportLayer.isJDK14 )
        _socket.setTrafficClass(trafficClass);
    }

    public Socket getSocket(){
        return _socket;
    }
}
