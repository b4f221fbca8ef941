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
            _dos.write(transportdata._data, 0, transportdata._length);
            _dos.flush();
        }
        else
        {
            throw new IOException("Data was not sent out because connection is already closed");
        }
    }

    public void send(String s)
            throws IOException
    {
        if(_dos != null)
        {
            byte data[] = StringUtil.toBytes(s);
            _dos.write(data, 0, data.length);
            _dos.flush();
        }
        else
        {
            throw new IOException("Data was not sent out because connection is already closed");
        }
    }

    public void setTimeout(int i)
            throws SocketException
    {
        _socket.setSoTimeout(i);
    }

    public int receive(TransportData transportdata)
            throws IOException
    {
        int i;
        if((i = _dis.read(transportdata.getData())) < 0)
        {
            _isConnected = false;
            throw new IOException("end of the stream has been reached.");
        } else
        {
            transportdata.setLength(i);
            return i;
        }
    }

    public synchronized void open(String s, int i, InetAddress inetaddress, int j)
            throws IOException
    {
        open(s, i, inetaddress, j, 0);
    }

    public synchronized void open(String s, int i, InetAddress inetaddress, int j, int k)
            throws IOException
    {
        super.open(s, i, inetaddress, j);
        if(_socket != null)
            close();
        if(inetaddress == null)
        {
            if(k > 0 && UdpSocketData.isJDK14)
                _socket = TimedSocketFactory.createSocket(s, i, k);
            else
                _socket = new Socket(InetAddress.getByName(s), i);
        } else
        {
            _socket = new Socket(InetAddress.getByName(s), i, inetaddress, j);
        }
        _socket.setReceiveBufferSize(32768);
        _dis = new DataInputStream(_socket.getInputStream());
        _dos = new DataOutputStream(_socket.getOutputStream());
        _isConnected = true;
    }

    public synchronized void close()
    {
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
        return 1;
    }

    public void setTrafficClass(int i)
            throws SocketException
    {
        if(UdpSocketData.isJDK14)
            _socket.setTrafficClass(i);
    }

    public Socket getSocket()
    {
        return _socket;
    }
}
