/*
 * Receives SNMP traps and informs on a UDP socket, decodes v1/v2c and v3 packets, and passes the
 * results to listeners through the inherited notifyListeners. waitForTrap calls receivePacket in a
 * loop. receivePacket copies each datagram and queues it as a PacketTask on a QueuedExecutor.
 * process decodes a packet, answers informs and v3 discovery, and notifies listeners with either
 * the trap or an ErrorMessage. Engine boots, the start time and the USM counters are static, so
 * every session in the JVM shares them. close sets _state to 3, which ends the receive loop, and
 * then shuts down both executors and the socket.
 */
package com.fenbetix.snmp.pdu;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.QueuedExecutor;

import com.fenbetix.protocol.ErrorMessage;
import com.fenbetix.protocol.Message;
import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

public class UdpSession extends SnmpTrapSender
{
    /**
     * Static, so every session reports the same boots value; getEngineTime increments it when the
     * seconds count passes Integer.MAX_VALUE.
     */
    protected static int _engineBoots = 0;
    /**
     * Taken once at class load; getEngineTime measures whole seconds from here, not from the
     * construction of a session.
     */
    static long _sysStartTime = System.currentTimeMillis();
    private transient DatagramSocket _socket;
    private transient DatagramPacket _packet;
    private static final int DEFAULT_TRAPD_BUF_SIZE = 128 * 1024;
    /**
     * Tracks the size used to allocate _packet, which may differ from the value the OS actually
     * applies.
     */
    private int _recvBufSize = DEFAULT_TRAPD_BUF_SIZE;

    /**
     * Each user added through addV3Params is also registered under this ID, and v3 decoding and
     * inform handling use it as the local engine ID.
     */
    byte []_engineID = "fasdfklajfasalkjl".getBytes();
    /**
     * These USM statistics counters are shared by all sessions and are passed to
     * DiscoveryHandler.checkDiscovery.
     */
    private static Counter32 _usmStatsUnknownEngineIDs = new Counter32();
    private static Counter32 _usmStatsUnknownUserNames = new Counter32();
    private static Counter32 _usmStatsNotInTimeWindows = new Counter32();
    /**
     * A QueuedExecutor runs its tasks one after another on a single background thread, so received
     * packets are handed on in arrival order.
     */
    private QueuedExecutor _executor = new QueuedExecutor();
    private PooledExecutor _pooledExecutor = null;

    /**
     * Read once at class load; only a value of yes, in any case, for the trap.sendReport system
     * property enables report PDUs on v3 decode failure.
     */
    static boolean SEND_REPORT = "yes".equalsIgnoreCase(System.getProperty("trap.sendReport"));
    public UdpSession() throws SocketException
    {
        this(162);
    }

    /**
     * create UdpSession with given socket port number.
     */
    public UdpSession(int port) throws SocketException
    {
        this(port, null);
    }

    /** Create UdpSession with given socket port number and interface.
     * If localAddr (the interface) is not specified, all interfaces are used.
     * Otherwise only the given interface is used.
     */
    public UdpSession(int port, InetAddress localAddr) throws SocketException
    {
        this(port, localAddr, null);
    }

    /** Create UdpSession with given socket port number, interface and ThreadPool max size.
     */
    public UdpSession(int port, InetAddress localAddr, int poolMaxSize) throws SocketException
    {
        this(port, localAddr, new PooledExecutor(poolMaxSize));
    }

    /**
     * When pooledExecutor is null a pool with a maximum of 40 threads is created; with port <= 0
     * no socket, packet buffer or pool is set up and _state stays -1.
     */
    public UdpSession(int port, InetAddress localAddr, PooledExecutor pooledExecutor) throws SocketException
    {
        super(0);
        _state = -1;
        if (port>0)
        {
            if (localAddr == null)
                _socket = new DatagramSocket(port);
            else
                _socket = new DatagramSocket(port, localAddr);

            // Also allocates _packet, which receivePacket needs; it must follow socket creation
            // because it calls methods on _socket.
            setReceiveBufferSize(DEFAULT_TRAPD_BUF_SIZE);

            if(pooledExecutor == null){
                pooledExecutor = new PooledExecutor(40);
            }
            _pooledExecutor = pooledExecutor;

            _state = 3;
        }
        // evaluation period check
    	{
    		// Runs in every constructor, even when port <= 0: a time before the fixed instant, or
    		// a span larger than the fixed limit, shows an error dialog and ends the JVM with
    		// status 1.
    		long elapsed = System.currentTimeMillis() - 1758223941152L;
    		if(elapsed > 3888000000L) {
	    		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
	            System.exit(1);
    		}
    		if(elapsed < 0){
	    		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
	            System.exit(1);
    		}
    	}
    }

    /**
     * Loop to receive trap. Call this method in a separate thread, similar to
     * <code>
     *  UdpSession session = new UdpSession();
     *  session.addTrapListener(this);
     *  new Thread(){
     *      public void run(){
     *          session.waitForTrap();
     *      }
     *  }.start();
     *
     * </code>
     *
     */
    public void waitForTrap()
    {
        // Marks the session as receiving; the loop exits only after close sets _state to 3, and
        // any exception from one receive is ignored so that listening continues.
        _state  = 1;
        while( _state != 3)
        {
            try
            {
                receivePacket();
            }
            catch(Exception e)
            {
                // keep listening
            }
        }
    }

    /**
     * Close underlying socket if it was created.
     */
    @Override
    public synchronized void close()
    {
        // A session already in state 3 is left as it is, so a repeated call does nothing.
        if( _state  == 3 ) return;
        _state  = 2;

        if(_executor != null)
        {
            // shutdownNow stops queued packet tasks before the socket is closed underneath them.
            _executor.shutdownNow();
        }

        if(_pooledExecutor != null)
        {
            _pooledExecutor.shutdownNow();
        }

        super.close();

        if( _socket != null )
        {
            _socket.close();
        }

        _state  = 3;
    }

    public void addV3Params(String user, String contextName, String authPassword,
                          String privacyPassword, byte [] engineId)
    {
        // Passes an auth protocol of 0, so this overload uses whatever protocol that value selects
        // in UsmUser.
        addV3Params(user, contextName, authPassword, 0,
                    privacyPassword, engineId);
    }

    /**
     * The runtime type of authPassword picks the path: a String is treated as passwords and
     * anything else is cast to byte[] keys. privacyPassword is cast to match, so both must be of
     * the same kind.
     */
    private void doAddV3Params(String user, String contextName, Object authPassword,
                          int authProtocol, Object privacyPassword, byte [] engineId)
    {
        SecurityInit.initialize();

        UsmUser existingUser = null;

        if(user == null)
            throw new RuntimeException("Null user name");

        if(engineId == null)
        {
            // A null engine ID becomes an empty array, so the user is stored and looked up under a
            // zero-length ID.
            engineId = new byte[0];
        }

        existingUser = lookupUsmUser(user, engineId);

        // If the user already exists for this engine ID, its credentials are extended for the
        // context rather than a new user being created, and no engine is added.
        if (existingUser != null) // belongs to the same engineID
        {
            if (authPassword instanceof String)
                addUsmUserWithPasswords(existingUser, contextName, (String)authPassword,
                                         authProtocol, (String)privacyPassword);
            else
                addUsmUserWithKeys(existingUser, contextName, (byte[])authPassword,
                                    authProtocol, (byte[])privacyPassword);
        }
        else if(authPassword instanceof String)
        {
            addUsmUser(new UsmUser(user, contextName, (String)authPassword, authProtocol,
                                   (String)privacyPassword, engineId));
            addEngine(engineId);
        }
        else
        {
            addUsmUser(new UsmUser(user, contextName, authProtocol, (byte[])
                                   authPassword,(byte[]) privacyPassword, engineId));
            addEngine(engineId);
        }
    }

    /**
     * Add v3 params to support SNMPv3 trap receiving.
     */
    public void addV3Params(String user, String contextName, String authPassword,
                          int authProtocol, String privacyPassword, byte [] engineId)
    {
        // Registers the user twice, once under the caller's engine ID and once under this
        // session's _engineID, so messages addressed to either ID can be authenticated.
        doAddV3Params( user,  contextName,  authPassword,
                  authProtocol,  privacyPassword,  engineId);
        doAddV3Params( user,  contextName,  authPassword,
                  authProtocol,  privacyPassword,  _engineID);
    }

    /**
     * Add v3 params given as keys instead of passwords, to support SNMPv3 trap receiving.
     */
    public void addV3Params(String user, String contextName, byte [] authKey,
            int authProtocol, byte [] privacyKey, byte [] engineId)
    {
        doAddV3Params( user,  contextName,  authKey,
                  authProtocol,  privacyKey,  engineId);
        doAddV3Params( user,  contextName,  authKey,
                  authProtocol,  privacyKey,  _engineID);
    }

    protected static int getEngineTime()
    {
        long delta = (System.currentTimeMillis() - _sysStartTime)/1000;

        //after 68+ years
        if (delta>=Integer.MAX_VALUE)
        {
            // With seconds at Integer.MAX_VALUE + 5 the result is 5 and boots goes up by one.
            // Boots stops at Integer.MAX_VALUE.
            delta-=Integer.MAX_VALUE;
            //rollover
            if(_engineBoots<Integer.MAX_VALUE)
            {
                _engineBoots++;
            }
        }

        return (int)delta;
    }

    public static int getEngineBoots()
    {
        return _engineBoots;
    }

    public static void setEngineBoots(int boots)
    {
        UdpSession._engineBoots = boots;
    }

    /** Engine ID of this UDP session. */
    public byte[] getEngineID()
    {
        return _engineID;
    }

    /** Set engine ID of current UdpSession.
     */
    public void setEngineID(byte[] engineID)
    {
        _engineID = engineID;
    }

    /**
     * Set the size of the UDP receive buffer.
     */
    public void setReceiveBufferSize(int size)
    {
        // The requested size is kept unless the socket throws; the OS may still apply a different
        // size without an exception.
        this._recvBufSize = size;

        try
        {
            _socket.setReceiveBufferSize(_recvBufSize);
        }
        catch (SocketException e)
        {
            try
            {

                // After a rejected request the packet buffer is sized from what the socket
                // reports; if that read also fails, the requested size remains.
                this._recvBufSize = _socket.getReceiveBufferSize();
            }
            catch (SocketException ex)
            {
                AppLogger2.error(ex);
            }
        }
        //create packet object
        byte[] buffer = new byte[_recvBufSize];
        // With the default of 128 * 1024 the buffer holds 131072 bytes, and each receive can fill
        // up to that length.
        _packet = new DatagramPacket(buffer,_recvBufSize);
        _packet.setLength(_recvBufSize);
    }

    /** Return the receive buffer size of current UDP session */
    public int getReceiveBufferSize()
    {
        try
        {
            // Returns the value the OS reports, which can differ from _recvBufSize; returns 0 if
            // the query fails.
            return _socket.getReceiveBufferSize();
        }
        catch (SocketException e)
        {
            AppLogger2.error(e);
        }
        return 0;
    }

    public DatagramSocket getSocket()
    {
        return _socket;
    }

    SnmpVariable receivePacket() throws IOException, SnmpSecurityException
    {
        byte[] pktData;
        SnmpVariable pdu = null;
        // Resets the length before each receive, because receive shrinks it to the size of the
        // previous datagram.
        _packet.setLength(_recvBufSize);
        _socket.receive(_packet);

        int len = _packet.getLength();
        byte[] receiveData = _packet.getData();
        // _packet's buffer is reused by the next receive, so the bytes are copied out before being
        // handed to another thread.
        pktData = new byte[len];
        System.arraycopy(receiveData, 0, pktData, 0, len);

        // the packet is processed by a queued task
        PacketTask pktTask = new PacketTask(this, pktData, len,
                                                _packet.getAddress(),
                                                _packet.getPort());


        try
        {
            // The datagram is queued instead of processed here, so the receive loop goes straight
            // back to the socket.
            _executor.execute(pktTask);
        }
        catch (InterruptedException e)
        {
            AppLogger2.error(e);
        }

        // pdu is never assigned here, so this returns null; results reach listeners only through
        // the queued task.
        return pdu;
    }


    public SnmpVariable decode(byte [] pktData, int len)
    {
        SnmpVariable pdu = null;
        try{
            // The version read from the BER header chooses the decoder: version 3 goes through
            // SnmpV3Message with the local engine ID, and every other version uses BerDecoder.
            int snmpVersion = BerDecoder.getSnmpVersion(pktData, len);

            SnmpV3Message msg = null;

            if(snmpVersion == 3)
            {
                msg = SnmpV3Message.decodePduMsg(-1,
                                                 pktData, len, this,
                                                 2,
                                                 _engineID);
                pdu = msg.getResultPdu();
            }
            else
            {
                BerDecoder decoder = new BerDecoder(pktData, len);
                pdu = decoder.decodePdu(false);
            }
        }
        catch(SnmpSecurityException e)
        {
            //notify listeners of this exception
            ErrorMessage err = new ErrorMessage(null, "Error occurred.");
            // A security failure gives listeners error code 9 and any other failure gives code 5;
            // in both cases the method returns whatever pdu held, which may be null.
            err.setErrorCode(9);
            notifyListeners(new Message[]{err});
            AppLogger2.error(e);
        }
        catch(Exception e)
        {
            ErrorMessage err = new ErrorMessage(null, "Error occurred.");
            err.setErrorCode(5);
            notifyListeners(new Message[]{err});
            AppLogger2.error(e);
        }
        return pdu;
    }

    public SnmpVariable process(byte[] pktData, int len, InetAddress remoteIp,
                                int remotePort, SnmpSession session)
    {
        SnmpVariable pdu = null;
        try
        {
            int snmpVersion = BerDecoder.getSnmpVersion(pktData, len);

            SnmpV3Message msg = null;
            if(snmpVersion == 3)
            {
                msg = SnmpV3Message.decodePduMsg(-1,
                                                 pktData, len, this,
                                                 2,
                                                 _engineID);
                pdu = msg.getResultPdu();
            }
            else
            {
            	BerDecoder decoder = new BerDecoder(pktData, len);
            	pdu = decoder.decodePdu(false);
            }

            // For v3 the error text and code come from msg, which is set only on the v3 path; for
            // other versions a null pdu is returned without notifying listeners.
            if(pdu == null)
            {
            	AppLogger2.warn("Received packet couldn't be decoded.");
                if (snmpVersion==3)
                {
                    ErrorMessage err = new ErrorMessage(null, msg.getErrorMessage());
                    err.setErrorCode(msg.getErrorCode());
                    notifyListeners(new Message[]{err});
                    if(SEND_REPORT)
                    {
                        SnmpPdu errPdu = new SnmpPdu();
                        // The report reuses the failed message's ID as its request ID, so the
                        // sender can match it to the request, and carries a decryption-errors
                        // counter of 1.
                        errPdu.setRequestID(msg.getMsgID());
                        errPdu.setCommand(-88);
                        errPdu.addVarBind(new VarBind(UsmStats.USM_STATS_DECRYPTION_ERRORS, new IntegerValue(1)));
                        AppLogger2.debug("PDU is null, set requestID:"  + errPdu.getRequestID() );
                        PduSender.sendPdu(errPdu, msg, session, remoteIp, remotePort,  _engineID, getEngineTime(),_engineBoots, this, false);
                    }

                }
                return pdu;
            }

            int type = pdu.getType();

            //handle inform v3 request
            if(snmpVersion == 3 && type == -90)
            {
                // A v3 inform (-90) is dropped unless the session has a non-empty engine ID, and
                // the decoded pdu is returned without notifying listeners.
                if(_engineID == null )
                {
                	AppLogger2.warn("Can't receive SNMPv3 inform because engineID is not provided.");
                    return pdu;
                }

                if(_engineID.length==0)
                {
                    AppLogger2.warn("Can't receive SNMPv3 inform because engineID is not provided.");
                    return pdu;
                }
            }

            //handle V3 discovery
            if(type == 320 || type == -90)
            {
                if(snmpVersion == 3)
                {
                    // A result above 0 means DiscoveryHandler dealt with the message itself, so it
                    // is not acknowledged or passed to listeners.
                    if (DiscoveryHandler.checkDiscovery(msg, _engineID, getEngineTime(),
                                                          _engineBoots, session,
                                                          remoteIp, remotePort, this,
                                                          _usmStatsUnknownEngineIDs,
                                                          _usmStatsNotInTimeWindows,
                                                          _usmStatsUnknownUserNames)>0)
                    {
                        return pdu;
                    }
                }

                SnmpPdu resultPdu = (SnmpPdu)pdu;
                if(resultPdu.getCommand() == -90)
                {
                    AppLogger2.debug("handle snmpv2 inform request");
                    // The inform is reused as the reply: its command becomes -94 and it is sent
                    // back to remoteIp:remotePort, with v3 security parameters when the request
                    // was v3.
                    resultPdu.setCommand(-94);
                    if (snmpVersion==3)
                    {
                        PduSender.sendPdu(resultPdu, msg, session,
                        remoteIp, remotePort, _engineID, getEngineTime(),
                        _engineBoots, this, false);
                    }
                    else
                        PduSender.sendPdu(resultPdu, session, remoteIp,
                        remotePort,false);
                }
            }


            // Listeners receive only types -92, -89 and -90; any other decoded type is returned
            // without notification.
            if (type==-92)
        	{
            	((V1Trap)pdu).setTrapSenderIpAddress(remoteIp);
                notifyListeners(new Message[]{pdu});
        	}
            else if (type==-89
					|| type== -90)
			{
			    // Only -89 and -90 arrive here, so the cast expects TrapPdu, which is stamped with
			    // the SNMP version and the sender's address and port.
			    TrapPdu trap = (TrapPdu)pdu;
				// set trap version
				trap.setVersion(snmpVersion);
				// set trap sender address
				trap.setIpAddress(remoteIp);
				trap.setSourcePort(remotePort);
				// _socket is null when the session was built with port <= 0, so the local
				// destination fields are then left unset.
				if (_socket!=null)
				{
				    trap.setDestinationAddress(_socket.getLocalAddress().getHostAddress());
				    trap.setDestinationPort(_socket.getLocalPort());
				}
				notifyListeners(new Message[]{trap});
			}

        }
        catch(SnmpSecurityException e)
        {
            //notify listeners of this exception
            ErrorMessage err = new ErrorMessage(null, "Error occurred.");
            err.setErrorCode(9);
            notifyListeners(new Message[]{err});
            AppLogger2.error(e);
        }
        catch(Exception e)
        {
            ErrorMessage err = new ErrorMessage(null, "Error occurred.");
            err.setErrorCode(5);
            notifyListeners(new Message[]{err});
            AppLogger2.error(e);
        }
        return pdu;
    }

    /**
     * Package-level access to the socket of the given session.
     */
    static DatagramSocket socketOf(UdpSession udpSession)
    {
        // Gives package classes the receiving socket, which is null for a session built with port
        // <= 0.
        return udpSession._socket;
    }

    /**
     * Package-level access to the thread pool of the given session.
     */
    static PooledExecutor pooledExecutorOf(UdpSession udpSession)
    {
        return udpSession. _pooledExecutor;
    }



}
