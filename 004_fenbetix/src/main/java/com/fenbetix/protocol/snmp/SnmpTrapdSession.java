package com.fenbetix.protocol.snmp;

import shaded.util.concurrent.thread.task.executor.WorkerPool;
import shaded.util.concurrent.thread.task.executor.TaskExecutor;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * The SnmpTrapdSession class receives SNMP traps on a UDP port.
 * Each received packet is copied and handed to a task executor for processing.
 */
public class SnmpTrapdSession extends SnmpBaseSession {

    /**
     * Transport layer object - UDP
     */
    private transient DatagramSocket socket;

    /**
     * One packet is reused for every receive. setReceiveBufferSize replaces it with a new one.
     */
    private transient DatagramPacket packet;

    /**
     * 128 * 1024 = 131072 bytes. A longer datagram is truncated by DatagramSocket.receive.
     */
    private int bufferSize = 128 * 1024;

    /**
     * This session's own engine ID. Every addV3Params call also registers the user under it.
     */
    byte engineID[] = (new String("fasdfklajfasalkjl")).getBytes();

    /**
     * The counters are static, so all sessions in the JVM share them.
     */
    private static SnmpCounter32 receivedCounter = new SnmpCounter32();

    private static SnmpCounter32 discardedCounter = new SnmpCounter32();

    private static SnmpCounter32 errorCounter = new SnmpCounter32();

    private TaskExecutor executor = new TaskExecutor();

    private WorkerPool workerPool;

    /**
     * Shared by all sessions. getEngineTime increments it when the seconds count overflows an int.
     */
    protected static int _engineBoots = 0;

    /**
     * Set once at class load, so engine time counts from then, not from when a session is built.
     */
    static long startTime = System.currentTimeMillis();

    static WorkerPool getWorkerPool(SnmpTrapdSession t) {
        return t.workerPool;
    }

    static DatagramSocket getSocketOf(SnmpTrapdSession t) {
        return t.socket;
    }

    static SnmpCounter32 getReceivedCounter() {
        return receivedCounter;
    }

    static SnmpCounter32 getErrorCounter() {
        return errorCounter;
    }

    static SnmpCounter32 getDiscardedCounter() {
        return discardedCounter;
    }

    /**
     * Constructs the SnmpTrapdSession, which uses the default port 162,
     * and the default thread count 40.
     *
     * @throws java.net.SocketException if there is an error to bind to the port 162
     */
    public SnmpTrapdSession() throws java.net.SocketException {
        this(162);
    }

    /**
     * Constructs the SnmpTrapdSession on the given port.
     * This constructor uses the default thread count 40.
     *
     * @param port the port number to receive the traps from
     * @throws java.net.SocketException if there is an error to bind to the specified port
     */
    public SnmpTrapdSession(int port) throws java.net.SocketException {
        this(port, null);
    }

    /**
     * Constructs the SnmpTrapdSession on the given port and IP address.
     * If an IP address is not specified, the socket is bound to the port on any local address.
     * This constructor uses the default thread count 40.
     *
     * @param port the port number to receive the traps from
     * @param ip   the bind IP address, can be null
     * @throws java.net.SocketException if there is an error to bind to the specified port
     */
    public SnmpTrapdSession(int port, InetAddress ip)
            throws java.net.SocketException {
        this(port, ip, null);

    }

    /**
     * Constructs the SnmpTrapdSession on the given port and IP address,
     * with the given number of threads to handle the traps.
     *
     * @param port   the port number to receive the traps from
     * @param ip     the bind IP address, can be null
     * @param thCnt  the thread count to handle the traps
     * @throws java.net.SocketException if there is an error to bind to the specified port
     */
    public SnmpTrapdSession(int port, InetAddress ip, int thCnt)
            throws java.net.SocketException {
        this(port, ip, new WorkerPool(thCnt));
    }

    /**
     * Constructs the SnmpTrapdSession on the given port and IP address,
     * with the worker pool to handle the traps.
     *
     * @param port       the port number to receive the traps from
     * @param ip         the bind IP address, can be null
     * @param workerPool the worker pool object to handle the traps, can be null to use a pool of 40 threads
     * @throws java.net.SocketException if there is an error to bind to the specified port
     */
    public SnmpTrapdSession(int port, InetAddress ip, WorkerPool workerPool)
            throws java.net.SocketException {
        // The socket must be bound before setReceiveBufferSize, because that method uses it.
        super(0);
        if (ip == null)
            socket = new DatagramSocket(port);
        else
            socket = new DatagramSocket(port, ip);
        // This also allocates the receive packet that receivePacket relies on.
        setReceiveBufferSize(bufferSize);
        if (workerPool == null)
            workerPool = new WorkerPool(40);
        this.workerPool = workerPool;
        // closed
        _state = 3;
    }

    /**
     * Starts waiting for traps. Returns when the session is closed.
     */
    public void waitForTrap() {
        // waiting
        _state = 1;
        // The loop ends when close() sets state 3 or the socket is closed. Other receive
        // exceptions are ignored.
        while (_state != 3) {
            try {
                receivePacket();
            } catch (Exception e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    /**
     * Closes this session and releases any system resources associated with this session.
     */
    public synchronized void close() {
        // The constructor already leaves state 3, so the socket is also checked to tell a session
        // that was never closed from one that was.
        if (_state == 3 && socket.isClosed()) {
            return;
        }
        // closing
        _state = 2;
        executor.shutdownNow();
        workerPool.shutdownNow();
        super.close();
        // Closing the socket makes a blocked receive throw. waitForTrap then sees the closed
        // socket and returns.
        socket.close();
        _state = 3;
    }

    /**
     * Adds the SNMPv3 sender settings (parameters), with privacy type 0.
     * The user is added for the given engine ID and for this session's engine ID.
     *
     * @param userName     the user name
     * @param authProtocol the authentication protocol
     * @param authPassword the authentication password
     * @param privPassword the privacy password
     * @param engineID     the engine ID
     */
    public void addV3Params(String userName, String authProtocol, String authPassword, String privPassword, byte[] engineID) {
        // Privacy type 0 is passed through unchanged.
        addV3Params(userName, authProtocol, authPassword,
                0, privPassword, engineID);
    }

    private void addUser(String userName, String authProtocol, Object authPassword,
                         int privType, Object privPassword, byte[] engineID) {
        SnmpUtil.initialize();

        UsmUser user = null;

        if (userName == null) {
            throw new RuntimeException("Null user name");
        }

        // A null engine ID becomes an empty array, so the user is still registered.
        if (engineID == null) {
            engineID = new byte[0];
        }

        // An existing user is reconfigured and the method returns; no engine is added for it.
        user = getOrCreateUser(userName, engineID);
        if (user != null) {
            // The type of authPassword picks password or key handling. privPassword is cast to the
            // same type, so a mixed String and byte[] pair would throw ClassCastException.
            if (authPassword instanceof String) {
                configureUser(user, authProtocol, (String) authPassword,
                        privType, (String) privPassword);
            } else {
                configureUser(user, authProtocol, (byte[]) authPassword,
                        privType, (byte[]) privPassword);
            }
            return;
        } else if (authPassword instanceof String) {
            user = new UsmUser(userName, authProtocol, (String) authPassword,
                    privType, (String) privPassword, engineID);
            registerUser(user);
            addEngine(engineID);
        } else {
            user = new UsmUser(userName, authProtocol, privType,
                    (byte[]) authPassword, (byte[]) privPassword, engineID);
            registerUser(user);
            addEngine(engineID);
        }
    }

    /**
     * Adds the SNMP v3 sender settings (parameters).
     * The user is added for the given engine ID and for this session's engine ID.
     *
     * @param userName     the user name
     * @param authProtocol the authentication protocol
     * @param authPassword the authentication password
     * @param privType     the privacy type
     * @param privPassword the privacy password
     * @param engineID     the engine ID
     */
    public void addV3Params(String userName, String authProtocol, String authPassword,
                            int privType, String privPassword, byte[] engineID) {
        // This registers under both the given engine ID and this session's. If the two are equal,
        // the second call just reconfigures the same user.
        addUser(userName, authProtocol, authPassword, privType, privPassword, engineID);
        addUser(userName, authProtocol, authPassword, privType, privPassword, this.engineID);
    }

    /**
     * Adds the SNMPv3 sender settings (parameters), given as keys instead of passwords.
     * The user is added for the given engine ID and for this session's engine ID.
     *
     * @param userName     the user name
     * @param authProtocol the authentication protocol
     * @param authKey      the authentication key
     * @param privType     the privacy type
     * @param privKey      the privacy key
     * @param engineID     the engine ID
     * @see #addV3Params(String, String, String, int, String, byte[])
     */
    public void addV3Params(String userName, String authProtocol, byte[] authKey,
                            int privType, byte[] privKey, byte[] engineID) {
        addUser(userName, authProtocol, authKey, privType, privKey, engineID);
        addUser(userName, authProtocol, authKey, privType, privKey, this.engineID);
    }

    /**
     * Whole seconds since class load. For example, MAX_VALUE + 5 seconds gives time 5 and one more
     * boot; the overflow is subtracted only once.
     */
    protected static int getEngineTime() {
        long diff = System.currentTimeMillis() - startTime;
        diff = diff / 1000;
        int time;
        if (diff < Integer.MAX_VALUE) {
            time = (int) diff;
        } else {
            diff -= Integer.MAX_VALUE;
            // Boots stop at Integer.MAX_VALUE.
            if (_engineBoots < Integer.MAX_VALUE) {
                _engineBoots++;
            }
            time = (int) diff;
        }

        return time;
    }

    /**
     * Returns the value of the attribute engineBoot. Default value is zero.
     *
     * @return int
     */
    public static int getEngineBoots() {
        return _engineBoots;
    }

    /**
     * Sets the value of the attribute engineBoot.
     */
    public static void setEngineBoots(int boots) {
        _engineBoots = boots;
    }

    /**
     * Returns the engine ID.
     *
     * @return the reciever's engine ID
     */
    public byte[] getEngineID() {
        return engineID;
    }

    /**
     * Sets the engine ID.
     *
     * @param id the reciever's engine ID
     */
    public void setEngineID(byte[] id) {
        // The array reference is stored without a copy. Only later addV3Params calls use it.
        engineID = id;
    }

    /**
     * Sets the socket receive buffer size.
     *
     * @param size the receiver's buffer size
     */
    public void setReceiveBufferSize(int size) {
        // If the OS rejects the size, bufferSize falls back to the socket's current size, and the
        // packet is built with that size.
        this.bufferSize = size;
        try {
            socket.setReceiveBufferSize(bufferSize);
        } catch (SocketException e) {
            try {
                this.bufferSize = socket.getReceiveBufferSize();
            } catch (SocketException ex) {
                Logger.error(ex);
            }
        }
        byte[] data = new byte[bufferSize];
        packet = new DatagramPacket(data, bufferSize);
        packet.setLength(bufferSize);
    }

    /**
     * Get the receiver's Receive buffer size.
     *
     * @return the receiver's buffer size
     */
    public int getReceiveBufferSize() {
        try {
            return socket.getReceiveBufferSize();
        } catch (SocketException e) {
            Logger.error(e);
        }
        // Zero means the size could not be read.
        return 0;
    }

    /**
     * Returns the socket used by the TrapdSession.
     *
     * @return the socket used by the TrapdSession
     */
    public DatagramSocket getSocket() {
        return socket;
    }

    SnmpDataType receivePacket() throws IOException, SnmpDecodingException {
        // receive shrinks the length to the previous datagram's size, so it is reset to avoid
        // truncating the next one.
        packet.setLength(bufferSize);
        socket.receive(packet);
        int count = packet.getLength();
        byte[] data = packet.getData();

        // A copy is taken because the next receive reuses the buffer while the task runs on
        // another thread.
        byte[] copy = new byte[count];
        System.arraycopy(data, 0, copy, 0, count);

        TrapReceiveTask task = new TrapReceiveTask(this, copy, count,
                packet.getAddress(), packet.getPort());
        try {
            // If the handoff is interrupted, it is logged and the packet is dropped.
            executor.execute(task);
        } catch (InterruptedException e) {
            Logger.error(e);
        }

        return null;
    }
}
