package com.fenbetix.core.network;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 This is class represents protocol which there are UDP socket beneath the application layer. 
 Please refer more details to BaseTransportLayer abstract class.

 @see TransportLayer
 *@see BaseTransportLayer
 */
public class UdpTransportLayer extends BaseTransportLayer
{
    /**
     The UDP socket associated with this object.
     */
    protected transient DatagramSocket _socket=null;
    /**
     * Destination for send; resolved in open and paired with _port.
     */
    protected InetAddress _address=null;

    /**
     * Is JDK1.4?
     */
    public static boolean isJDK14=false;

    static{
        try {
            Class socketClass = Socket.class;
            // getRemoteSocketAddress first appeared in JDK 1.4. Its presence enables the isClosed
            // checks, setTrafficClass and the TCP connect timeout.
            isJDK14 = socketClass.getMethod("getRemoteSocketAddress", null) != null;
        } catch(NoSuchMethodException nsme){
            isJDK14 = false;
        }
    }

    /**
     Send data to UDP service
     @param data the data to send
     @throws IOException
     */
    public void send(TransportData data) throws IOException
    {
        // Create a datagram packet to be sent.
        DatagramPacket packet=new DatagramPacket(data._data,data._length,_address,_port);
        //Send it now
        if(_socket!=null)
            _socket.send(packet);
        else Logger.info("Packet couldn't be sent because socket had already been closed.");
    }

    /**
     Set time out value to the UDP socket.
     @param timeoutvalue The timeout value in miliseconds.
     @throws SocketException
     */
    public void setTimeout(int timeoutvalue) throws SocketException
    {
      // Does nothing without an open socket, unlike the TCP version.
      if(_socket==null) return;
      if(isJDK14 && _socket.isClosed()) return;
      _socket.setSoTimeout(timeoutvalue);
    }

    /**
     * Read service response
     * @param data buffer that receives the data
     * @return The length of data have been read form service.
     * @throws IOException
     */
    public int receive(TransportData data) throws IOException
    {
      return receivePacket(data).getLength();
    }

    /**
     * Read service response 
     * @param data buffer that receives the data
     * @return the received datagram
     * @throws IOException
     */
    public DatagramPacket receivePacket(TransportData data) throws IOException{
      if(_socket==null) throw new IOException("socket closed");
      if(isJDK14 && _socket.isClosed()) throw new IOException("socket closed");
      // Define a datagram packet to get the reply from the server.
      byte[] bytes=data.getData();
      // The packet spans the whole buffer capacity, and a datagram longer than the buffer is cut
      // off.
      DatagramPacket packet=new DatagramPacket(bytes,bytes.length);
      // Match the socket's receive buffer size to the data buffer.
      if(_socket!=null) 
        _socket.setReceiveBufferSize(bytes.length);
      if(_socket!=null)
        _socket.receive(packet); // Receive the packet

      // Checked again after receive, since close may have run on another thread while this call
      // was blocked.
      if(_socket==null) throw new IOException("socket closed");
      if(isJDK14 && _socket!=null && _socket.isClosed()) throw new IOException("socket closed");
      // For example, a 100-byte datagram into a 16384-byte buffer leaves the array in place with
      // length 100.
      data.setData(packet.getData());
      // Tell the length of the data
      data.setLength(packet.getLength());
      return packet;
    }

    /**
     Bind to the UDP socket of service.
     @param host The host name or ip address of the service.
     @param port The port.
     @param addrFor The local address to bind own socket to
     @param portFor The local port where to bind own socket to
     @param timeout in millis 
     @throws IOException
     */
    public synchronized void open(String host,int port,java.net.InetAddress addrFor,int portFor,int timeout)
      throws java.io.IOException{
      // UDP has no connect step, so the timeout is ignored.
      open(host,port,addrFor,portFor);
    }
    
    public synchronized void open(String host,int port,java.net.InetAddress addrFor,int portFor)
        throws java.io.IOException
    {
        super.open(host, port, addrFor,portFor);
        //if host is localhost,then change it to 127.0.0.1
        if (host.equals("localhost")){
          _host = "127.0.0.1";
        }
        // The host is resolved again on every open.
        _address=InetAddress.getByName(_host.trim());
        // An existing open socket is reused. Reopening with a different local address or port
        // keeps the old binding and changes only the destination.
        if(_socket==null||_socket.isClosed())
        {
            if(addrFor==null)
              _socket =new DatagramSocket();
            else  
              _socket =new DatagramSocket(portFor, addrFor);  
        }
        // Only means a socket exists; UDP does no handshake, so the peer may not be reachable.
        _isConnected =true;
    }

    /**
     * Close service
     */
    public synchronized void close()
    {
        _isConnected =false;
        if(_socket!=null)
        {
          _socket.close();
          _socket=null;
        }
    }

    /**
     Return the transport layer type.
     @return int
     */
    public int getType()
    {
        return 0;
    }


    public void setTrafficClass(int trafficClass) throws SocketException {
        // Needs an open socket when the runtime supports traffic classes.
        if(isJDK14) _socket.setTrafficClass(trafficClass);
    }
}
