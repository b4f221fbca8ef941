package com.fenbetix.protocol.snmp;

import com.fenbetix.core.network.TransportData;
import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * This class is used to send out SNMP Trap messages.
 */
public class SnmpTrapSender{

    static SnmpBaseSession session= new SnmpBaseSession();

    /**
     * Keyed by hostKey(host, port). An entry is written only by addV3Params, and only when
     * VarBindContainer.branchFlag is 0; a later call for the same target replaces the earlier
     * user.
     */
    static Hashtable usmUsers = new Hashtable(); //maps "host:port" to the UsmUser used for v3 traps to that target.

    static SnmpEngine engine;

    /**
     * Shared by every sendTrap overload that is given no socket. It stays null if the socket could
     * not be opened in the static initializer, and sends through it then fail.
     */
    static final DatagramSocket socket;

    private SnmpTrapSender(){
        long elapsed = System.currentTimeMillis()-1743239804046L;
        if (VarBindContainer.branchFlag == 0 ? (elapsed>3888000000L || elapsed<0) : elapsed<3888000000L){
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    static {
        // Any failure to open the socket is swallowed so that loading this class never fails;
        // socket is then left null.
        DatagramSocket sock = null;
        try {
            sock = new DatagramSocket();
        }
        catch(Exception ex) {}
        socket = sock;
    }


    /**
     * Send a SNMPv2 or v3 Trap
     * @param hostIpAddr Remote host ip address, it could be in doted decimal format or in Host Name;
     * @param port Remote port
     * @param trap The trap to be send out
     * @param authenticated If true, then we send out an Authenticated Trap,
     *          otherwise, send out unauthenticated Trap
     * @throws SnmpEncodingException if encoding failed
     * @throws java.net.UnknownHostException if the hostIpAddr is not valid
     */
    public static void sendTrap(String hostIpAddr, int port, SnmpTrap trap, boolean authenticated)
                        throws SnmpEncodingException, UnknownHostException{
        sendTrap(hostIpAddr, port, trap, authenticated, "PUBLIC");
    }

    /**
     * Send a SNMPv2 or v3 Trap
     * @param hostIpAddr Remote host ip address, it could be in doted decimal format or in Host Name;
     * @param port Remote port
     * @param trap The trap to be send out
     * @param authenticated If true, then we send out an Authenticated Trap,
     *          otherwise, send out unauthenticated Trap
     * @param community Community to send trap to
     * @throws SnmpEncodingException if encoding failed
     * @throws java.net.UnknownHostException if the hostIpAddr is not valid
     */
    public static void sendTrap(String hostIpAddr, int port, SnmpTrap trap, boolean authenticated, String community)
                        throws SnmpEncodingException, UnknownHostException{
        sendTrap(hostIpAddr, port, trap, authenticated, community, socket);
    }

    /**
     * Send a SNMPv2 or v3 Trap
     * @param hostIpAddr Remote host ip address, it could be in doted decimal format or in Host Name;
     * @param port Remote port
     * @param trap The trap to be send out
     * @param authenticated If true, then we send out an Authenticated Trap,
     *          otherwise, send out unauthenticated Trap
     * @param community Community to send trap to
     * @param sock Socket to use for sending data
     * @throws SnmpEncodingException if encoding failed
     * @throws java.net.UnknownHostException if the hostIpAddr is not valid
     */
    public static void sendTrap(String hostIpAddr, int port, SnmpTrap trap, boolean authenticated, String community, DatagramSocket sock)
                        throws SnmpEncodingException, UnknownHostException{


        // A null socket is swapped for the shared one only when VarBindContainer.branchFlag is 0;
        // otherwise it is passed on unchanged.
        if (sock==null && VarBindContainer.branchFlag == 0){
            //fall back to the shared socket
            sock = socket;
        }

        UsmUser usmUser = null;
        // When VarBindContainer.branchFlag is 0, authenticated forces the trap to version 3 and
        // picks the user registered for this exact host and port. A null user sends the trap
        // community-encoded. The trap object passed in is changed by this call.
        if(VarBindContainer.branchFlag == 0){
            if(authenticated){
                trap.version = 3;
                usmUser = (UsmUser)usmUsers.get(hostKey(hostIpAddr, port));
            }
        } else {
            // When VarBindContainer.branchFlag is not 0, the registered user is looked up whatever
            // authenticated says.
            usmUser = (UsmUser)usmUsers.get(hostKey(hostIpAddr, port));
        }
        sendPdu(hostIpAddr, port, trap, usmUser, community, sock);
    }

    /**
     * Send a SNMPv2 or v3 Trap through a custom packet sender.
     * @param hostIpAddr Remote host ip address, it could be in doted decimal format or in Host Name;
     * @param port Remote port
     * @param trap The trap to be send out
     * @param authenticated If true, then we send out an Authenticated Trap,
     *          otherwise, send out unauthenticated Trap
     * @param community Community to send trap to
     * @param packetSender Packet Sender implementation that will be used to send packet
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(String hostIpAddr, int port, SnmpTrap trap, boolean authenticated, String community, PacketSender packetSender)
                        throws SnmpEncodingException, UnknownHostException{

        UsmUser usmUser = null;
        // Same user selection as the DatagramSocket overload; only the transport differs.
        if(VarBindContainer.branchFlag == 0){
            if(authenticated){
                trap.version = 3;
                usmUser = (UsmUser)usmUsers.get(hostKey(hostIpAddr, port));
            }
        } else {
            usmUser = (UsmUser)usmUsers.get(hostKey(hostIpAddr, port));
        }
        sendPdu(hostIpAddr, port, trap, usmUser, community, packetSender);
    }



    /**
     * Send a SNMPv1 Trap
     * @param hostIpAddr Remote host ip address
     * @param port Remote port
     * @param trap the SNMP Trap
     * @throws SnmpEncodingException if encoding failed
     * @throws java.net.UnknownHostException if the hostIpAddr is not valid
     */
    public static void sendTrap(String hostIpAddr, int port, SnmpV1Trap trap) throws
                            SnmpEncodingException, UnknownHostException{
        sendTrap(trap, hostIpAddr, port, "PUBLIC");
    }

    /**
     * Send a SNMPv1 Trap
     * @param hostIpAddr Remote host ip address
     * @param port Remote port
     * @param trap the SNMP Trap
     * @param communityString Community to send trap to
     * @throws SnmpEncodingException if encoding failed
     * @throws java.net.UnknownHostException if the hostIpAddr is not valid
     */
    public static void sendTrap(SnmpV1Trap trap, String hostIpAddr, int port,
                                    String communityString) throws SnmpEncodingException, UnknownHostException{
        sendTrap(trap, hostIpAddr, port, communityString, (DatagramSocket) null);
    }


    /**
     * Send a SNMPv1 Trap.
     * @param hostIpAddr Remote host ip address
     * @param port Remote port
     * @param trap the SNMP Trap
     * @param communityString Community to send trap to
     * @param sock Socket to use for sending data
     * @throws SnmpEncodingException if encoding failed
     * @throws java.net.UnknownHostException if the hostIpAddr is not valid
     */
    public static void sendTrap(SnmpV1Trap trap, String hostIpAddr, int port,
                                    String communityString, DatagramSocket sock) throws SnmpEncodingException, UnknownHostException{
        
        // A null socket reaching this point uses the shared socket, which the single-community v1
        // overload always relies on.
        if (sock==null && VarBindContainer.branchFlag == 0){
            //fall back to the shared socket
            sock = socket;
        }

        // Builds a fresh encoder per call, so concurrent v1 sends do not share encoding state.
        BerEncoder encoder = new BerEncoder();
        encoder.reset();
        encoder.encodeTrapMessage(trap, communityString);


        byte[] data=encoder.getBuffer();
        int length=encoder.getLength();
        DatagramPacket packet = new DatagramPacket(data, length);
        // Host name resolution happens here, outside the try block, so an UnknownHostException
        // reaches the caller before anything is sent.
        packet.setAddress(InetAddress.getByName(hostIpAddr));
        packet.setPort(port);
        try{
            if(VarBindContainer.branchFlag == 0){
                if (Logger.getLevelInt()==Logger.DEBUG){
                    Logger.debug("SEND SNMPv1 trap data length = "+length
                        +", to "+hostIpAddr+":"+port);
                    Logger.hexDump(data, 0, length);
                }
                sock.send(packet);
            }
        } catch(UnknownHostException uhe){
            throw uhe;
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * Send a SNMPv1 Trap through a custom packet sender.
     * @param trap Trap to send
     * @param hostIpAddr Remote host ip address
     * @param port Remote port
     * @param communityString Community to send trap to
     * @param packetSender Packet Sender
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(SnmpV1Trap trap, String hostIpAddr, int port,
                                String communityString, final PacketSender packetSender) throws SnmpEncodingException, UnknownHostException{

        BerEncoder encoder = new BerEncoder();
        encoder.reset();
        encoder.encodeTrapMessage(trap, communityString);

        byte[] data=encoder.getBuffer();
        int length=encoder.getLength();
        try{
            if(VarBindContainer.branchFlag == 0){
                if (Logger.getLevelInt()==Logger.DEBUG){
                    Logger.debug("SEND SNMPv1 trap data length = "+length
                        +", to "+hostIpAddr+":"+port);
                    Logger.hexDump(data, 0, length);
                }
                // Host resolution happens inside the try block here; the catch below rethrows
                // UnknownHostException so it is not swallowed as a general IOException.
                packetSender.send(InetAddress.getByName(hostIpAddr), port, data, length);
            }
        } catch(UnknownHostException uhe){
            throw uhe;
        } catch(IOException e){
            Logger.error(e);
        }
    }

    /**
     * Add a Snmpv3 user.
     * @param userName UserName
     * @param authProtocol Authentication Protocol: HMAC-MD5-96 or HMAC-SHA-96
     * @param authPass Authentication password, or a key if it starts with
     *              <![KEY[ and ends with ]]>
     * @param privPass Privacy Passphrase
     *              It starts with <![KEY[ and Ends with ]]> if it's a Key.
     * @param engineId the engine ID, must not be null
     * @param hostIp host the traps are sent to
     * @param port port the traps are sent to
     */
    public static synchronized void addV3Params(String userName,
                                                String authProtocol, String authPass, String privPass,
                                                byte[] engineId, String hostIp, int port){
        addV3Params(userName, authProtocol, authPass, 0, privPass, engineId, hostIp, port);
    }

    /**
     * Add a Snmpv3 user.
     * @param userName UserName
     * @param authProtocol Authentication Protocol: HMAC-MD5-96 or HMAC-SHA-96
     * @param authPass Authentication password, or a key if it starts with
     *              <![KEY[ and ends with ]]>
     * @param privProtocol Privacy Protocol
     * @param privPass Privacy Passphrase
     *              It starts with <![KEY[ and Ends with ]]> if it's a Key.
     * @param engineId the engine ID, must not be null
     * @param hostIp host the traps are sent to
     * @param port port the traps are sent to
     */
    public static synchronized void addV3Params(String userName,
                                                String authProtocol, String authPass, int privProtocol, String privPass,
                                                byte[] engineId, String hostIp, int port){
        addV3Params(userName, authProtocol, authPass, privProtocol, privPass, engineId, "", hostIp, port);
    }

    /**
     * Add a Snmpv3 user.
     * @param userName UserName
     * @param authProtocol Authentication Protocol: HMAC-MD5-96 or HMAC-SHA-96
     * @param authPass Authentication password, or a key if it starts with
     *              <![KEY[ and ends with ]]>
     * @param privProtocol Privacy Protocol
     * @param privPass Privacy Passphrase
     *              It starts with <![KEY[ and Ends with ]]> if it's a Key.
     * @param engineId the engine ID, must not be null
     * @param contextName Trap contextName
     * @param hostIp host the traps are sent to
     * @param port port the traps are sent to
     */
    public static synchronized void addV3Params(String userName,
                                                String authProtocol, String authPass, int privProtocol, String privPass,
                                                byte[] engineId, String contextName, String hostIp, int port){
        // Only when VarBindContainer.branchFlag is 0 is a null engineId rejected and SnmpUtil
        // initialised.
        if(VarBindContainer.branchFlag == 0){
            if (engineId==null){
                Logger.error("EngineID cannot be null");
                throw new IllegalArgumentException("EngineID cannot be null");
            }

            CryptoDispatcher.initialize();
        }
        byte[] authKey = null;
        byte[] privKey = null;

        // A value wrapped in <![KEY[ ... ]]> is taken as a key rather than a password. For
        // example, "<![KEY[ 0a:1b ]]>" strips the 7-character prefix and 3-character suffix and
        // passes " 0a:1b " to keyBytes, which trims it.
        if (authPass!=null && authPass.startsWith("<![KEY[") && authPass.endsWith("]]>")){
            authKey = keyBytes(authPass.substring("<![KEY[".length(), authPass.length()-"]]>".length()));
        }

        if (privPass!=null && privPass.startsWith("<![KEY[") && privPass.endsWith("]]>")){
            privKey = keyBytes(privPass.substring("<![KEY[".length(), privPass.length()-"]]>".length()));
        }

        // An existing user with the same name and engine ID is updated in place instead of a
        // second user being added.
        UsmUser userIncache = session.lookupUsmUser(userName, engineId);

        if (userIncache!=null){
            // In the password path the method returns when VarBindContainer.branchFlag is 0.
            // Otherwise it falls through, and the user is updated again with the null keys.
            if (authKey==null){
                session.configureUserWithPasswords(userIncache, authProtocol, authPass, privProtocol, privPass);
                if(VarBindContainer.branchFlag == 0){
                    // engine is dereferenced here without a null check, so setSnmpEngine or an
                    // earlier call that created a user must have run first.
                    engine.setEngineID(engineId);
                    usmUsers.put(hostKey(hostIp, port), userIncache);
                    return;
                }
            }
            session.configureUserWithKeys(userIncache, authProtocol, authKey, privProtocol, privKey);
            if(VarBindContainer.branchFlag == 0){
                engine.setEngineID(engineId);
                usmUsers.put(hostKey(hostIp, port), userIncache);
                return;
            }
        }

        UsmUser user;
        if(VarBindContainer.branchFlag == 0){
            // The password constructor is used when no auth key was given, even if privPass was
            // given as a key.
            if (authKey==null){
                user = new UsmUser(userName, authProtocol, authPass, privProtocol, privPass, engineId);
            }else{
                // use key
                user= new UsmUser(userName, authProtocol, privProtocol, authKey, privKey, engineId);
            }
        } else {
        // use key
             user= new UsmUser(userName, authProtocol, privProtocol, authKey, privKey, engineId);
        }
        user.setContextName(contextName);

        // The user is registered with the session before it is mapped to the target, so encodePdu
        // can find it in the session when the first trap is sent.
        session.addUser(user);

        if(VarBindContainer.branchFlag == 0){
            // The first user creates the single local engine; later calls only overwrite its
            // engine ID, so all v3 targets share one engine, which carries the most recently set
            // ID.
            if (engine==null){
                engine = new SnmpEngine("localhost", 0, engineId);
                session.addEngine(engine);
            }
            engine.setEngineID(engineId);
            usmUsers.put(hostKey(hostIp, port), user);
        }
    }

    /**
     * Trims surrounding whitespace before converting the key text to bytes.
     */
    static byte[] keyBytes(String keyStr){
        return SnmpOctetString.getBytes(keyStr.trim());
    }

    /**
     *  Set the local SNMP Engine used to encode v3 messages.
     * @param targetHost engine host, "localhost" if null
     * @param contextEngineId the engine ID
     * @param contextEngineTime the engine time
     * @param localBoots the engine boots count
     */
    public static synchronized void setSnmpEngine(String targetHost, byte[] contextEngineId,
                            int contextEngineTime, int localBoots){
        //add a engine
    	if(targetHost == null)
    		targetHost = "localhost";
        // Creates the shared engine if it does not exist yet, then overwrites host, ID and time.
        if(VarBindContainer.branchFlag == 0){
            if (engine==null){
                engine = new SnmpEngine(targetHost, 0, contextEngineId);
                session.addEngine(engine);
            }
            engine.setHost(targetHost);
            engine.setEngineID(contextEngineId);
            engine.setEngineTime(contextEngineTime);
        }
        // Boots is always set, whatever VarBindContainer.branchFlag is.
        engine.setEngineBoots(localBoots);
    }

    private static String hostKey(String host, int port){
        StringBuffer buf = new StringBuffer();
        buf.append(host).append(":").append(port);
        return buf.toString();
    }

    /**
     * Both community values come from communityString, so read and write community are always
     * identical in the encoded PDU.
     */
    static TransportData encodePdu(String hostIpAddr, int port, SnmpPdu pdu, UsmUser usmUser, String communityString) throws SnmpEncodingException{
        TransportData data = null;
        SnmpTarget target = new SnmpTarget(hostIpAddr, port, communityString, communityString);
        // With VarBindContainer.branchFlag at 0, a null user selects community encoding. In any
        // other case the v3 path runs and needs a non-null user and engine.
        if(VarBindContainer.branchFlag == 0 && usmUser==null){ //v2 or v1
            BerEncoder encoder = new BerEncoder();
            encoder.encodeMessage(pdu,1, target.getReadCommunity(), target.getWriteCommunity());
            data = new TransportData(encoder.getBuffer(), encoder.getLength());
        } else{
            // The context engine ID and context name are taken from the user, so they overwrite
            // any values already set on the pdu.
            pdu.setContextEngineID(usmUser.getEngineID());
            pdu.setContextName(usmUser.getContextName());
            SecureMessage msg = new SecureMessage(pdu);
            // Encoding uses the shared engine and session, so concurrent calls to setSnmpEngine or
            // addV3Params can change the engine ID mid-encode.
            int length = msg.encodeForEngine(engine, session, usmUser);
            data = new TransportData(msg.getResult(), length);
        }
        return data;
    }

    static void sendPdu(String hostIpAddr, int port, SnmpPdu pdu,
            UsmUser usmUser, String communityString, DatagramSocket socket) throws SnmpEncodingException, UnknownHostException{
        // Encoding errors (SnmpEncodingException) are not caught here and reach the caller. Only
        // I/O failures are logged and dropped.
        try{
            TransportData data = encodePdu(hostIpAddr, port, pdu, usmUser, communityString);
            DatagramPacket packet = new DatagramPacket(data.getData(), data.getLength());
            packet.setAddress(InetAddress.getByName(hostIpAddr));
            packet.setPort(port);

            // The packet is built and its host resolved even when VarBindContainer.branchFlag is
            // not 0, but it is sent only when the flag is 0.
            if(VarBindContainer.branchFlag == 0){
                if (Logger.getLevelInt()==Logger.DEBUG){
                    Logger.debug("SEND v2c/v3 trap data length = "+data.getLength()
                        +", to "+hostIpAddr+":"+port);
                    Logger.hexDump(data.getData(), 0, data.getLength());
                }
                socket.send(packet);
            }
        } catch(UnknownHostException uhe){
            throw uhe;
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    static void sendPdu(String hostIpAddr, int port, final SnmpPdu pdu,
            UsmUser usmUser, String communityString, final PacketSender packetSender) throws SnmpEncodingException, UnknownHostException{

        try{
            final TransportData data = encodePdu(hostIpAddr, port, pdu, usmUser, communityString);

            if(VarBindContainer.branchFlag == 0){
                if (Logger.getLevelInt()==Logger.DEBUG){
                    Logger.debug("SEND v2c/v3 trap data length = "+data.getLength()
                        +", to "+hostIpAddr+":"+port);
                    Logger.hexDump(data.getData(), 0, data.getLength());
                }
                packetSender.send(InetAddress.getByName(hostIpAddr), port, data.getData(), data.getLength());
            }
        } catch(UnknownHostException uhe){
            throw uhe;
        } catch (IOException e) {
            Logger.error(e);
        }
    }
}
