/*
 * Sends and receives datagrams over a DatagramSocket. open resolves the remote address and creates
 * the socket unless an open one already exists. send addresses each packet to that address and the
 * inherited _port. receivePacket fills a p buffer and records the sender's address. The static
 * isJDK14 flag, detected by reflection, decides whether isClosed and setTrafficClass are called.
 */
package com.fenbetix.b.c;

import com.fenbetix.util.xc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class f extends c
{
    protected transient DatagramSocket _socket;
    protected InetAddress _address;
    public static boolean isJDK14;
    
    static {
        try {
            // Sets the flag to true when Socket has getRemoteSocketAddress. If the method is
            // missing, the catch below sets it to false.
            f.isJDK14 = (Socket.class.getMethod("getRemoteSocketAddress", (Class[])null) != null);
        }
        catch (NoSuchMethodException en) {
            f.isJDK14 = false;
        }
    }
    
    @Override
    public void send(final p msg) throws IOException {
        // Unlike the TCP class, a closed socket here only logs and returns. It does not throw.
        final DatagramPacket packet = new DatagramPacket(msg._data, msg._length, this._address, this._port);
        if (this._socket == null) {
            xc.info("Packet couldn't be sent because socket had already been closed.");
            return;
        }
        this._socket.send(packet);
    }
    
    @Override
    public int receive(final p packet) throws IOException {
        // Returns the length of the datagram just received.
        return this.receivePacket(packet).getLength();
    }
    
    public DatagramPacket receivePacket(final p msg) throws IOException {
        // close nulls _socket. These checks, made both before and after the blocking receive,
        // report a closed socket as an IOException.
        if (this._socket == null) {
            throw new IOException("socket closed");
        }
        if (f.isJDK14 && this._socket.isClosed()) {
            throw new IOException("socket closed");
        }
        final byte[] data = msg.getData();
        final DatagramPacket datagrampacket = new DatagramPacket(data, data.length);
        if (this._socket != null) {
            // The receive buffer size follows the message buffer on every call. A datagram longer
            // than data.length is cut to that length by DatagramPacket.
            this._socket.setReceiveBufferSize(data.length);
        }
        if (this._socket != null) {
            this._socket.receive(datagrampacket);
        }
        if (this._socket == null) {
            throw new IOException("socket closed");
        }
        if (f.isJDK14 && this._socket != null && this._socket.isClosed()) {
            throw new IOException("socket closed");
        }
        // Stores the actual datagram length and the sender's address in msg, so a reply can be
        // directed back.
        msg.setData(datagrampacket.getData());
        msg.setLength(datagrampacket.getLength());
        msg.setIpAddress(datagrampacket.getAddress());
        return datagrampacket;
    }
    
    @Override
    public void setTimeout(final int msec) throws SocketException {
        // Does nothing before open or after close.
        if (this._socket != null) {
            if (f.isJDK14 && this._socket.isClosed()) {
                return;
            }
            this._socket.setSoTimeout(msec);
        }
    }
    
    @Override
    public synchronized void open(final String hostname, final int port, final InetAddress clientAddress, final int clientPort, final int timeout) throws IOException {
        // The connect timeout is ignored, since opening a datagram socket makes no connection.
        this.open(hostname, port, clientAddress, clientPort);
    }
    
    @Override
    public synchronized void open(final String hostname, final int port, final InetAddress clientAddress, final int clientPort) throws IOException {
        super.open(hostname, port, clientAddress, clientPort);
        // Only the exact, case-sensitive string "localhost" is replaced by the loopback literal
        // before the address is resolved from _host.
        if (hostname.equals("localhost")) {
            this._host = "127.0.0.1";
        }
        this._address = InetAddress.getByName(this._host.trim());
        // When the socket is still open, reopening keeps it and its local binding and only changes
        // the remote address, so clientAddress and clientPort are then ignored.
        if (this._socket != null && !this._socket.isClosed()) {
            this._isConnected = true;
            return;
        }
        if (clientAddress == null) {
            // With no client address, the socket binds to any free local port.
            this._socket = new DatagramSocket();
        }
        else {
            this._socket = new DatagramSocket(clientPort, clientAddress);
        }
        this._isConnected = true;
    }
    
    @Override
    public synchronized void close() {
        // Nulling the socket makes later sends log and return, and later receives throw.
        this._isConnected = false;
        if (this._socket != null) {
            this._socket.close();
            this._socket = null;
        }
    }
    
    @Override
    public int getType() {
        return 0;
    }
    
    @Override
    public void setTrafficClass(final int trafficClass) throws SocketException {
        // Needs an open socket, and does nothing when isJDK14 is false.
        if (f.isJDK14) {
            this._socket.setTrafficClass(trafficClass);
        }
    }
}
