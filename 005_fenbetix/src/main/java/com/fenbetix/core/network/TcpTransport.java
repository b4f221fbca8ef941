/*
 * TCP client transport. open connects a socket to host and port, optionally bound to a local
 * address or made with a connect timeout, and wraps its streams. send writes and flushes, receive
 * reads one chunk into a TransportData buffer, and close releases everything and nulls the fields
 * so later sends throw IOException. open and close are synchronized; send and receive are not.
 */
package com.fenbetix.core.network;

import com.fenbetix.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class TcpTransport extends AbstractTransportLayer
{
    /**
     * Transient: these are null after deserialization until open runs.
     */
    protected transient Socket _socket;
    protected transient DataInputStream _dis;
    protected transient DataOutputStream _dos;

    public TcpTransport()
    {
    }

    public void send(TransportData transportdata)
            throws IOException
    {
        if(_dos != null)
        {
            // Only the first _length bytes go out, so a large buffer sends just its payload.
            _dos.write(transportdata._data, 0, transportdata._length);
            _dos.flush();
        }
        else
        {
            throw new IOException("Data was not sent out because connection is already closed");
        }
    }

    public void send(String text)
            throws IOException
    {
        if(_dos != null)
        {
            // Bytes come from StringUtil.toBytes and are written directly, with no TransportData
            // created.
            byte data[] = StringUtil.toBytes(text);
            _dos.write(data, 0, data.length);
            _dos.flush();
        }
        else
        {
            throw new IOException("Data was not sent out because connection is already closed");
        }
    }

    public void setTimeout(int milliseconds)
            throws SocketException
    {
        // Needs an open socket; before open or after close _socket is null.
        _socket.setSoTimeout(milliseconds);
    }

    public int receive(TransportData transportdata)
            throws IOException
    {
        int bytesRead;
        // One read fills at most the buffer; 100 bytes arriving into a 65536-byte buffer set the
        // length to 100. A negative count means the peer closed, so it marks the transport
        // disconnected and throws instead of returning -1.
        if((bytesRead = _dis.read(transportdata.getData())) < 0)
        {
            _isConnected = false;
            throw new IOException("end of the stream has been reached.");
        } else
        {
            transportdata.setLength(bytesRead);
            return bytesRead;
        }
    }

    public synchronized void open(String host, int port, InetAddress inetaddress, int localPort)
            throws IOException
    {
        // Connect timeout 0 keeps the plain, untimed connect.
        open(host, port, inetaddress, localPort, 0);
    }

    public synchronized void open(String host, int port, InetAddress inetaddress, int localPort, int connectTimeout)
            throws IOException
    {
        // The endpoint is recorded first; any existing socket is closed so reopening replaces the
        // connection.
        super.open(host, port, inetaddress, localPort);
        if(_socket != null)
            close();
        if(inetaddress == null)
        {
            // The timed connect is used only with no local address, a positive timeout and the
            // probe flag set; with a local address the timeout is not applied.
            if(connectTimeout > 0 && UdpSocketData.isJDK14)
                _socket = TimedSocketFactory.createSocket(host, port, connectTimeout);
            else
                _socket = new Socket(InetAddress.getByName(host), port);
        } else
        {
            _socket = new Socket(InetAddress.getByName(host), port, inetaddress, localPort);
        }
        // Requests a fixed 32768-byte socket receive buffer from the operating system.
        _socket.setReceiveBufferSize(32768);
        _dis = new DataInputStream(_socket.getInputStream());
        _dos = new DataOutputStream(_socket.getOutputStream());
        _isConnected = true;
    }

    public synchronized void close()
    {
        // Each close is guarded separately so one failure does not skip the others; finally resets
        // all state, so close can run repeatedly or before open.
        try
        {
            if(_dos != null)
                _dos.close();
        }
        catch(IOException ex) { }
        try
        {
            if(_dis != null)
                _dis.close();
        }
        catch(IOException ex) { }
        try
        {
            if(_socket != null)
                _socket.close();
        }
        catch(IOException ex) { }
        finally
        {
            _isConnected = false;
            _socket = null;
            _dis = null;
            _dos = null;
        }
    }

    public int getType()
    {
        return TCP;
    }

    public void setTrafficClass(int trafficClass)
            throws SocketException
    {
        // Applied only when the probe flag is set and otherwise ignored; needs an open socket.
        if(UdpSocketData.isJDK14)
            _socket.setTrafficClass(trafficClass);
    }

    public Socket getSocket()
    {
        return _socket;
    }
}
