/*
 * Sends and receives over a TCP Socket. open resolves the host, connects and wraps the socket's
 * streams; send writes and flushes; receive fills a p buffer; close tears everything down. The
 * inherited _isConnected flag is set on open and cleared on close or end of stream. open must run
 * before send, receive, setTimeout or setTrafficClass.
 */
package com.fenbetix.b.c;

import com.fenbetix.util.ce;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class d extends c
{
    protected transient Socket _socket;
    protected transient DataInputStream _dis;
    protected transient DataOutputStream _dos;
    
    @Override
    public void send(final p msg) throws IOException {
        // Writes exactly msg._length bytes from the start of msg._data and flushes, so the data
        // leaves at once. Before open or after close this throws instead.
        if (this._dos == null) {
            throw new IOException("Data was not sent out because connection is already closed");
        }
        this._dos.write(msg._data, 0, msg._length);
        this._dos.flush();
    }
    
    @Override
    public void send(final String str) throws IOException {
        if (this._dos != null) {
            // The byte encoding of the string is whatever ce.toBytes produces.
            final byte[] bytes = ce.toBytes(str);
            this._dos.write(bytes, 0, bytes.length);
            this._dos.flush();
            return;
        }
        throw new IOException("Data was not sent out because connection is already closed");
    }
    
    @Override
    public void setTimeout(final int timeout) throws SocketException {
        this._socket.setSoTimeout(timeout);
    }
    
    @Override
    public int receive(final p msg) throws IOException {
        // One read can return fewer bytes than the buffer holds. It blocks until some data arrives
        // or the socket timeout expires.
        final int nbytes = this._dis.read(msg.getData());
        if (nbytes < 0) {
            this._isConnected = false;
            throw new IOException("end of the stream has been reached.");
        }
        // The recorded length lets callers use only the bytes just read.
        msg.setLength(nbytes);
        return nbytes;
    }
    
    @Override
    public synchronized void open(final String hostname, final int port, final InetAddress clientAddress, final int clientPort) throws IOException {
        // A timeout of 0 selects the plain blocking connect path below.
        this.open(hostname, port, clientAddress, clientPort, 0);
    }
    
    @Override
    public synchronized void open(final String hostname, final int port, final InetAddress clientAddress, final int clientPort, final int timeout) throws IOException {
        super.open(hostname, port, clientAddress, clientPort);
        // Reopening the same instance first closes the previous socket and streams, so the old
        // connection is not left open.
        if (this._socket != null) {
            this.close();
        }
        if (clientAddress == null) {
            // The connect timeout is used only when it is positive, no local address is given and
            // s.isJDK14 holds. In every other case the Socket constructor blocks until it connects
            // or fails.
            if (timeout > 0 && s.isJDK14) {
                this._socket = k.createSocket(hostname, port, timeout);
            }
            else {
                this._socket = new Socket(InetAddress.getByName(hostname), port);
            }
        }
        else {
            this._socket = new Socket(InetAddress.getByName(hostname), port, clientAddress, clientPort);
        }
        // Requests a 32768-byte receive buffer, the same size m uses for accepted sockets.
        this._socket.setReceiveBufferSize(32768);
        this._dis = new DataInputStream(this._socket.getInputStream());
        this._dos = new DataOutputStream(this._socket.getOutputStream());
        // Set only after the connect and both stream wrappers have succeeded.
        this._isConnected = true;
    }
    
    @Override
    public synchronized void close() {
        // Each close is in its own try, so a failure in one does not stop the others. The finally
        // block nulls every field, which makes close repeatable and makes later sends report a
        // closed connection.
        try {
            if (this._dos != null) {
                this._dos.close();
            }
        }
        catch (IOException ex) {}
        try {
            if (this._dis != null) {
                this._dis.close();
            }
        }
        catch (IOException ex2) {}
        try {
            if (this._socket != null) {
                this._socket.close();
            }
        }
        catch (IOException ex3) {}
        finally {
            this._isConnected = false;
            this._socket = null;
            this._dis = null;
            this._dos = null;
        }
    }
    
    @Override
    public int getType() {
        // Returns 1, the same type as server m, while the datagram class f returns 0.
        return 1;
    }
    
    @Override
    public void setTrafficClass(final int trafficClass) throws SocketException {
        // When s.isJDK14 is false, the traffic class is silently not applied.
        if (s.isJDK14) {
            this._socket.setTrafficClass(trafficClass);
        }
    }
    
    /**
     * Returns null before open and after close.
     */
    public Socket getSocket() {
        return this._socket;
    }
}
