package com.fenbetix.protocol.snmp;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.QueuedExecutor;

import com.fenbetix.protocol.ProtocolError;
import com.fenbetix.protocol.Result;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

/**
 * Receives SNMP traps and inform requests on a UDP port and passes them
 * to the registered listeners. Received packets are processed by worker
 * threads. Inform requests are answered with a response PDU.
 * <p>
 * 
 * For details about the different types of trap objects,
 * refer to the following classes: {@link SnmpV1Trap}
 * and {@link SnmpV2Notification}.
 * <p>
 * 
 * To release the socket resource used by TrapReceiver, call the
 * <code>close()</code> method.
 * <p>
 * 
 * In SNMPv3, TrapReceiver also has its engineID. The engineID has a
 * default value and can be set through setEngineID() method.
 * A trapReceiver will use its engineID to do engine discovery or inform.
 * 
 *  @see com.fenbetix.protocol.snmp.SnmpV1Trap
 *  @see com.fenbetix.protocol.snmp.SnmpV2Notification
 *  
 * */



public class TrapReceiver extends ResponseHandler{
	/**
	 * Static, so every receiver in the JVM shares one boots value, start time and set of counters.
	 */
	protected static int _engineBoots = 0;
	static long startTime = System.currentTimeMillis();
	
	//transient,not be serialized
	private transient DatagramSocket socket;
	private transient DatagramPacket packet;
	
	private int receiveBufferSize = 128*1024;
	

	byte[] engineID = new String("fasdfklajfasalkjl").getBytes();
	private static SnmpCounter32 engineTimeCounter = new SnmpCounter32();
	private static SnmpCounter32 engineBootsCounter = new SnmpCounter32();
	private static SnmpCounter32 unknownUserCounter = new SnmpCounter32();
	private QueuedExecutor queuedExecutor = new QueuedExecutor();
	private PooledExecutor pooledExecutor = null;
	
	/**
	 * Read once when the class loads, so setting trap.sendReport later has no effect. Only the
	 * value "yes", in any case, turns reports on.
	 */
	static boolean sendReport = "yes".equalsIgnoreCase(System.getProperty("trap.sendReport"));
	
	/**
	  * Creates a TrapReceiver instance for receiving Traps on UDP port 162.
	  *@throws SocketException
	  */
	public TrapReceiver() throws SocketException{
		this(162);
		checkLicense();
	}
	
	/** 
	* Creates a TrapReceiver instance for receiving traps on
	* a specified UDP port.
	* 
	* @param listenPort specifies port, where traps are expected to be received
	* @throws SocketException
	*/
	public TrapReceiver(int listenPort) throws SocketException{
		this(listenPort, null);
		checkLicense();
	}

	/** 
	* Creates a TrapReceiver instance for receiving traps on
	* a specified UDP port.
	* 
	* @param listenPort specifies port, where traps are expected to be received
	* @param serverIP Specify which local address to bind to
	* @throws SocketException 
	*/
	public TrapReceiver(int listenPort, InetAddress serverIP) throws SocketException{
		this(listenPort, serverIP, null);
		checkLicense();
	}

	/** 
	* Creates a TrapReceiver instance for receiving traps on
	* a specified UDP port.
	* 
	* @param listenPort specifies port, where traps are expected to be received
	* @param serverIP Specify which local address to bind to
	* @param poolSize size of the worker thread pool
	* @throws SocketException 
	*/
	public TrapReceiver(int listenPort, InetAddress serverIP, int poolSize) throws SocketException{
		this(listenPort, serverIP, new PooledExecutor(poolSize));
		checkLicense();
	}

    /** 
     * Creates a TrapReceiver instance for receiving traps on
     * a specified UDP port. If the port is not positive, no socket is opened.
     * 
     * @param listenPort specifies port, where traps are expected to be received
	 * @param serverIP specify which local address to bind to
	 * @param executor a worker thread pool; if null, a pool of 40 threads is used
	 * @throws SocketException
     * 
     */
	public TrapReceiver(int listenPort, InetAddress serverIP, PooledExecutor executor) throws SocketException{
		super(0);
		if(listenPort>0){
			if(serverIP==null) 
				socket = new DatagramSocket(listenPort);
			else 
				socket = new DatagramSocket(listenPort, serverIP);
				
			setReceiveBufferSize(128*1024);
			
			if(executor==null) executor = new PooledExecutor(40);
			pooledExecutor = executor;
			
			// With no socket, the executor stays null and setReceiveBufferSize is not called.
			_state = 0;
		}else{
			_state = -1;
		}
		checkLicense();
	}

	/**
	 * Exits the program if the usage period, which lasts 120 days
	 * from a fixed start time, is over.
	 */
	private static void checkLicense(){
		LicenseCheck.go();
		// Elapsed is negative when the clock is behind the fixed start time. That case also exits.
		// 10368000000 ms = 120 * 86400 * 1000.
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if(elapsed > 10368000000L || elapsed < 0){
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * A blocking method which receives inbound packets until
	 * the receiver or its socket is closed. Each received packet is queued
	 * for processing.
	 */
	public void waitForTrap(){
		_state = 1;
		
		while(_state != 3){
			try{
				receive();
			}catch(Exception e){
				if(socket==null || socket.isClosed()) return;
			}
		}
	}
	
	/**
	  * Shuts down the executors and releases the socket resource.
	  */
	@Override
	public synchronized void close(){
		if(_state == 3) return;
		
		_state = 2;
		
		if(queuedExecutor!=null) queuedExecutor.shutdownNow();
		if(pooledExecutor!=null) pooledExecutor.shutdownNow();
		
		super.close();
		if(socket!=null) socket.close();
		_state = 3;
	}

    /**
     * Add the information of an SNMPv3 user who is expected to generate
     * SNMPv3 inform requests or SNMPv3 traps, and will be the source of
     * received messages.
     * Adding such user(s) is necessary to verify and decode incoming
     * messages correctly. The user is added both for the given engineID
     * and for the engineID of this TrapReceiver. Privacy protocol 0 is used.
     * 
     * @param userName name of the SNMPv3 user 
     * @param authProtocol authentication protocol
     * @param authPassWord password for authentication
     * @param privPassWord password for privacy
     * @param engineID if null, an empty engineID is used.
     */
    public void addV3Params(String userName, String authProtocol,
                            String authPassWord, String privPassWord, byte[] engineID) {
        addV3Params(userName, authProtocol, authPassWord,
        		0, privPassWord, engineID);
    }
    
    private void addV3User(String userName, String authProtocol,
                            Object authCode, int privPrototol,
                            Object privCode,byte[] engineID) {
    	// A null engineID becomes an empty array, so the user is registered under the empty
    	// engineID.
    	CryptoDispatcher.initialize();
    	
        if (userName == null) {
            throw new RuntimeException("Null user name");
        }
        
        if(engineID==null) engineID = new byte[0];

        // An existing user for this name and engineID is reconfigured in place. Only a new user is
        // added, and only then is its engine added.
        SecurityLevels usmUser = lookupUsmUser(userName, engineID);
        if (usmUser == null) {
            // A String authCode selects the password form. Otherwise both codes are cast to byte[]
            // keys, so authCode and privCode must be the same kind.
            if(authCode instanceof String){
            	usmUser = new
            	SecurityLevels(userName, authProtocol, (String)authCode,
            			privPrototol, (String)privCode,engineID);
            } else {
            	usmUser = new 
            	SecurityLevels(userName, authProtocol,
            			privPrototol, (byte[])authCode, (byte[])privCode,engineID);
            }
            addUsmUser(usmUser);
            addEngine(engineID);
        } else {
        	if(authCode instanceof String){
        		configureUser(usmUser, authProtocol, (String)authCode, privPrototol,(String) privCode) ;
        	}else{
        		configureUserKeys(usmUser, authProtocol, (byte[])authCode, privPrototol,(byte[]) privCode) ;
        	}
        }
    }
    
    public void addV3Params(String userName, String authProtocol,
            String authPassWord, int privPrototol, String privPassWord,byte[] engineID) {
    	addV3User(userName,authProtocol,authPassWord,privPrototol, privPassWord,engineID);
    	// The user is registered a second time under this receiver's engineID. For SNMPv3 informs
    	// the receiver is the authoritative engine, so incoming informs are checked against that
    	// ID.
    	addV3User(userName,authProtocol,authPassWord,privPrototol, privPassWord,this.engineID);
    }
    
    public void addV3Params(String userName, String authProtocol,
            byte[] authKey, int privPrototol, byte[] privKey,byte[] engineID) {
    	addV3User(userName,authProtocol,authKey,privPrototol, privKey,engineID);
    	addV3User(userName,authProtocol,authKey,privPrototol, privKey,this.engineID);
	}

	   /**
     * Get the engineTime since the TrapReceiver class was loaded.
     * The engineTime is needed in authentication and privacy.
     * The maximum time is from 0 to 2147483647 seconds.
     * After 2147483647 seconds, engineTime will
     * start counting from 0 again, and engineBoots will
     * increase 1.
     * @return the engineTime in seconds
     */
    protected static int getEngineTime() {
        // Integer.MAX_VALUE seconds is about 68 years. After that the returned time restarts from
        // the excess, and boots never pass Integer.MAX_VALUE.
        long diff = (System.currentTimeMillis() - startTime) / 1000;
        if (diff < Integer.MAX_VALUE) {
            return (int) diff;
        } else {
            diff = diff - Integer.MAX_VALUE ;
            if(_engineBoots<Integer.MAX_VALUE) _engineBoots++;
            return (int) diff;
        }

    }

    /**
     * Get engineBoots of the TrapReceiver.
     * The initial value of engineBoots is 0. The maximum value of engineBoots
     * is 2147483647 and then engineBoots will stay this value.
     * @return engineBoots
     */
    public static int getEngineBoots() {
        return _engineBoots;
    }
    
    /**
     *  Set engineBoots of the trapReceiver.
     * After count engineTime to 2147483647,
     * engineBoots will add 1 automatically.
     * @param boots 
     */
    public static void setEngineBoots(int boots){
    	_engineBoots = boots;
    }
    
    /**
     * Get the engineID of the TrapReceiver.
     * EngineID is used in SNMPv3 message authentication and privacy.
     * It is also used for SNMPv3 inform.
     * @return engineID
     */
    public byte[] getEngineID() {
        return engineID;
    }
    
    /**
     * Set the engineID for this TrapReceiver.
     * @param engineID
     */
    public void setEngineID(byte[] engineID) {
        this.engineID = engineID;
    }
    


	   /**
	    * Sets the receiving buffer size. If the socket refuses the size,
	    * the socket's current buffer size is used instead.
	    * The default buffer size is 128K.
	    * 
	    * @param bufSize number of bytes
	    */
	    public void setReceiveBufferSize(int bufSize){
	    	this.receiveBufferSize = bufSize;
	    	try{
	    		socket.setReceiveBufferSize(receiveBufferSize);
	    	}catch(SocketException e){
	    		try{
					receiveBufferSize = socket.getReceiveBufferSize();
				}catch(SocketException e1){
					Logger2.error(e1);
				}
	    	}
	    	
	        //Alloc packet
			byte[] inBuffer = new byte[receiveBufferSize];
			// The packet buffer matches receiveBufferSize. The default 131072 bytes is larger than
			// any UDP payload, but a smaller fallback size truncates longer datagrams.
			packet = new DatagramPacket(inBuffer, inBuffer.length);
			packet.setLength(receiveBufferSize);
	    }

	    /** 
	     * Gets receiving buffer size
	     * @return receiving buffer size */
	    public int getReceiveBufferSize(){
	    	try{
	    		return socket.getReceiveBufferSize();
	    	}catch(SocketException e){
	    		Logger2.error(e);
	    		return 0;
	    	}
	    }

	/**
	 * return the socket used for the TrapReceiver to receive packets
	 * @return a datagram socket
	 */
	public DatagramSocket getSocket(){
		return socket;
	}
	
	SnmpDataType receive() throws IOException, SnmpDecodingException {
		//always reset the length as it's changed by socket.receive method
		packet.setLength(receiveBufferSize);
   		socket.receive(packet);
 
   		int length = packet.getLength();
   		// The bytes are copied out because the same packet buffer is overwritten by the next
   		// receive while the task may still be queued.
   		byte[] definiteLength = packet.getData();
		byte[] data = new byte[length];
		System.arraycopy(definiteLength, 0, data, 0, length);

		//the received packet is handled on the queued executor
		AsyncPacketTask t = new AsyncPacketTask(this, data, length, packet.getAddress(),packet.getPort());
		try{
			// QueuedExecutor runs tasks one at a time on a single background thread, so packets
			// are processed in arrival order.
			queuedExecutor.execute(t);
		}catch(InterruptedException ex){
			Logger2.error(ex);
		}
   		
        // Always null; results reach callers only through the listeners.
        return null;
	}
	
	public SnmpDataType decode(byte[] datagram,int packetLength){
		 SnmpDataType dataType = null;
		 try{
			 int version = SnmpDecoder.getSnmpVersion(datagram,packetLength);
			 if(version==3){
					  // For SNMPv3 the receiver's own engineID is passed in for message
					  // processing.
					  RequestContext ctx = RequestContext.decodePduMsg(-1,datagram,packetLength,this,2, engineID);
					  dataType = ctx.getResultPdu();
					}else{
						SnmpDecoder decoder = new SnmpDecoder(datagram,packetLength);
						dataType = decoder.decodeValue(false);
			 }
			}catch(SnmpDecodingException e){
			 ProtocolError errorResult = new ProtocolError(null, "Error occurred.");
			 errorResult.setErrorCode(9);
			 
			 	notifyListeners(new Result[]{errorResult});
			 
			    Logger2.error(e);
			}catch(Exception e){
			   ProtocolError errorResult = new ProtocolError(null, "Error occurred.");
			   errorResult.setErrorCode(5);
			   
				notifyListeners(new Result[]{errorResult});
		
			    Logger2.error(e);
		}
		
		return dataType;
	}
	/**
	 * Decodes a received packet, answers inform requests and passes
	 * traps and notifications to the listeners.
	 * @param datagram The bytes to be parsed
	 * @param packetLength The length of the datagram
	 * @param senderAddr IP address of the datagram sender
	 * @param port   Port number of the datagram sender
	 * @param reqInfo Context that holds information of the current request.
	 * @return the decoded data, or null if it couldn't be decoded
	 */
	public SnmpDataType process(byte[] datagram,int packetLength, InetAddress
			senderAddr, int port, PacketSender reqInfo) {
		
		SnmpDataType dataType = null;
		try{
		 int version = SnmpDecoder.getSnmpVersion(datagram,packetLength);
		 RequestContext ctx = null;
		 if(version==3){
			  ctx = RequestContext.decodePduMsg(-1,datagram,packetLength,this,2, engineID);
			  dataType = ctx.getResultPdu();
			}else{
				 SnmpDecoder decoder = new SnmpDecoder(datagram,packetLength);
				 dataType = decoder.decodeValue(false);
		 }
		 
		 
		 
		// Only SNMPv3 failures reach the listeners from here. A v1/v2c packet that decodes to null
		// is just logged.
		if(dataType==null){
			Logger2.warn("Received packet couldn't be decoded.");
			if(version==3){
				ProtocolError errorResult = new ProtocolError(null, ctx.getErrorMessage());
				errorResult.setErrorCode(ctx.getErrorCode());
				
				notifyListeners(new Result[]{errorResult});
				
				if(sendReport){
							SnmpPdu reportPdu = new SnmpPdu(); 
							// The report reuses the message ID as its request ID and carries one
							// decryption-error count.
							reportPdu.setRequestID(ctx.getMsgID());
							reportPdu.setCommand(-88);//report
							
							reportPdu.addVarBind(new SnmpVarBind(UsmStats.USM_STATS_DECRYPTION_ERRORS,new SnmpInt(1)));
							
							Logger2.debug("PDU is null, set requestID:"+reportPdu.getRequestID());
							
									
							PduSender.sendPdu(reportPdu,ctx,reqInfo,
								senderAddr,port,engineID,getEngineTime(),_engineBoots,this,false);
				}
			}
			return dataType;
		}
		
		int type = dataType.getType();
		if(version==3 && type==-90){//inform
			// An SNMPv3 inform can't be answered without a receiver engineID, so it is dropped and
			// the listeners are not notified.
			if(engineID==null || engineID.length==0){
				Logger2.warn("Can't receive SNMPv3 inform because engineID is not provided.");
				return dataType;
			}
		}
		
		if(type==320 || type==-90){
			if(version==3){
				int k = V3DiscoveryHandler.checkDiscovery(ctx,engineID,getEngineTime(),_engineBoots, reqInfo,senderAddr,port,this,
						engineTimeCounter,unknownUserCounter,engineBootsCounter);
				// A positive result from discovery handling ends processing here, without
				// notifying listeners.
				if(k>0) return dataType;
			}
			
			SnmpPdu recPdu = (SnmpPdu)dataType;
			if(recPdu.getCommand()==-90){//inform
				Logger2.debug("handle snmpv2 inform request");
				// The received PDU itself becomes the response, so request ID and varbinds are
				// echoed back. Listeners notified later see this object with the response command.
				recPdu.setCommand(-94);//response
				if(version==3){
					// The response is sent before listeners are notified.
					PduSender.sendPdu(recPdu,ctx, reqInfo,senderAddr, port,
									engineID,getEngineTime(),_engineBoots,this,false);
				}else{
					PduSender.sendPdu(recPdu,reqInfo,senderAddr,port,false);
				}
			}
		}
		
		if(type==-92){//v1trap
			((SnmpV1Trap)dataType).setTrapSenderIpAddress(senderAddr);
			
			notifyListeners(new Result[]{dataType});
			
			return dataType;
		}
		
		if(type==-89 || type==-90){//v2 trap or inform
			 SnmpV2Notification sv = (SnmpV2Notification)dataType;
			 sv.setVersion(version);
			 sv.setIpAddress(senderAddr);
			 sv.setSourcePort(port);
			 
			 // Without a socket (port not positive), the destination fields stay unset.
			 if(socket!=null){
				sv.setDestinationAddress(socket.getLocalAddress().getHostAddress());
				sv.setDestinationPort(socket.getLocalPort());
			 }
			 
			 notifyListeners(new Result[]{sv});
		}
		}catch(SnmpDecodingException e){
		 ProtocolError errorResult = new ProtocolError(null, "Error occurred.");
		 errorResult.setErrorCode(9);
		 
		 	notifyListeners(new Result[]{errorResult});
		 
		    Logger2.error(e);
		}catch(Exception e){
		   ProtocolError errorResult = new ProtocolError(null, "Error occurred.");
		   errorResult.setErrorCode(5);
		   
			notifyListeners(new Result[]{errorResult});
	
		    Logger2.error(e);
	}
		
		return dataType;
	}
	
	/**
	 * Package access for code that needs this receiver's worker pool.
	 */
	static PooledExecutor getPooledExecutor(TrapReceiver t){//package visibility
		return t.pooledExecutor;
	}
	
	static DatagramSocket getSocketOf(TrapReceiver t){//package visibility
		return t.socket;
	}
	
	
} //class TrapReceiver
