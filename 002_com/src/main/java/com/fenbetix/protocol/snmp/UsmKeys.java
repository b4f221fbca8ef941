package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import com.fenbetix.core.net.RawPacket;
import com.fenbetix.util.Logger2;

/**
 * <code>UsmKeys</code> is a repository class for SNMPv3 user keys.<p>
 *
 * It also keeps the local SnmpEngine and maps target hosts and ports
 * to the USM users configured for them through addV3Params().
 */
public class UsmKeys {
    /**
     * Registry for engines and usm users.
     */
    static ResponseHandler registry = new ResponseHandler();
    static Hashtable userByAddress = new Hashtable();

    // the v3 local SnmpEngine object
    static SnmpEngine localEngine;
    /**
     * One socket, bound to an ephemeral local port, shared by every sendTrap call that passes no
     * socket of its own.
     */
    static DatagramSocket trapSocket;
    static {
		try {
			trapSocket = new DatagramSocket();
		} catch (Exception e) {
			// the socket stays null if it cannot be created
		}
    }

    /**
     * No code in this class calls this constructor, but the same check runs at class load through
     * new ResponseHandler() in registry. The limit of 120 days is 120 × 86,400,000 =
     * 10,368,000,000 ms. A clock set before the start time gives a negative elapsed and also
     * exits.
     */
    private UsmKeys() {
        com.fenbetix.util.LicenseCheck.go();
        // the license is valid for 120 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Null until addV3Params or setSnmpEngine has run.
     */
    static SnmpEngine getLocalEngine() {
        return localEngine;
    }

    /**
     * Send a trap packet to the specified host using the community
     * "PUBLIC".
     *
     * @param host
     * @param port
     * @param trap
     * @param isver3
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(String host, int port, SnmpTrap trap,
            boolean isver3)
            throws SnmpEncodingException, UnknownHostException {
        sendTrap(host, port, trap, isver3, "PUBLIC");
    }

    /**
     * Send a trap packet to the specified host and community string.
     *
     * @param host
     * @param port
     * @param trap
     * @param isver3
     * @param community
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(String host, int port, SnmpTrap trap,
            boolean isver3, String community)
            throws SnmpEncodingException, UnknownHostException {
        sendTrap(host, port, trap, isver3, community, trapSocket);
    }

    /**
     * @param host
     * @param port
     * @param trap
     * @param isver3
     * @param community
     * @param socket    if null, the shared trap socket is used
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(String host, int port, SnmpTrap trap, boolean isver3,
            String community, DatagramSocket socket)
            throws SnmpEncodingException, UnknownHostException {

        // A null socket falls back to trapSocket, which is itself null if it could not be created.
        if (socket == null) {
            socket = trapSocket;
        }

        SecurityLevels usmUser = null;
        // Version 3 is written into the caller's trap object. If no user is stored for this exact
        // host:port, usmUser stays null and buildTrapPacket takes its community branch.
        if (isver3) {
            trap.version = 3;
            usmUser = (SecurityLevels) userByAddress.get(addressKey(host, port));
        }
        sendTrapPacket(host, port, trap, usmUser, community, socket);
    }

    /**
     * @param host
     * @param port
     * @param trap
     * @param isver3
     * @param community
     * @param reqInfo   used to send the trap
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(String host, int port, SnmpTrap trap, boolean isver3,
            String community, PacketSender reqInfo)
            throws SnmpEncodingException, UnknownHostException {

        SecurityLevels usmUser = null;
        // Same user lookup as the socket variant; the trap object is changed in the same way.
        if (isver3) {
            trap.version = 3;
            usmUser = (SecurityLevels) userByAddress.get(addressKey(host, port));
        }
        sendTrapVia(host, port, trap, usmUser, community, reqInfo);
    }

    /**
     * Send a V1 trap to the specified host and port using the community
     * "PUBLIC".
     *
     * @param host
     * @param port
     * @param trap
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(String host, int port, SnmpV1Trap trap)
            throws SnmpEncodingException, UnknownHostException {
        sendTrap(trap, host, port, "PUBLIC");
    }

    /**
     * Send a V1 trap to the specified host and port with the specified community string.
     *
     * @param trap
     * @param host
     * @param port
     * @param community
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(SnmpV1Trap trap, String host, int port,
            String community)
            throws SnmpEncodingException, UnknownHostException {
        sendTrap(trap, host, port, community, (DatagramSocket) null);
    }

    /**
     * Send a V1 trap to the specified host, port, and using the specified
     * community string.
     *
     * @param trap
     * @param host
     * @param port
     * @param community
     * @param socket    if null, the shared trap socket is used
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(SnmpV1Trap trap, String host, int port,
            String community, DatagramSocket socket)
            throws SnmpEncodingException, UnknownHostException {

        if (socket == null) {
            socket = trapSocket;
        }

        // Encode Trap
        BerEncoder ber = new BerEncoder();
        // Only the first getLength() bytes of getData() go into the packet, not the whole array.
        ber.reset();
        ber.encodeTrapMessage(trap, community);
        byte[] result = ber.getBuffer();
        int length = ber.getLength();

        DatagramPacket dp = new DatagramPacket(result, length);

        // Resolved outside the try, so an unknown host reaches the caller directly.
        InetAddress addr = InetAddress.getByName(host);
        dp.setAddress(addr);
        dp.setPort(port);

        try {
            // The debug text and hex dump are built only when the logger level is 0.
            if (Logger2.getLevelInt() == 0) {
                Logger2.debug("SEND SNMPv1 trap data length = "
                        + length + ", to " + host + ":" + port);
                Logger2.hexDump(result, 0, length);
            }
            socket.send(dp);
        } catch (UnknownHostException e) {
            // UnknownHostException extends IOException, so it must be caught first to be rethrown.
            // Any other send failure is only logged, and the method returns normally.
            throw e;
        } catch (IOException e) {
            Logger2.error(e);
        }

    }

    /**
     * @param trap
     * @param host
     * @param port
     * @param community
     * @param reqInfo   used to send the trap
     * @throws SnmpEncodingException
     * @throws UnknownHostException
     */
    public static void sendTrap(SnmpV1Trap trap, String host, int port,
            String community, PacketSender reqInfo)
            throws SnmpEncodingException, UnknownHostException {

        // Encode Trap
        BerEncoder ber = new BerEncoder();
        ber.reset();
        ber.encodeTrapMessage(trap, community);
        byte[] result = ber.getBuffer();
        int length = ber.getLength();

        try {
            if (Logger2.getLevelInt() == 0) {
                Logger2.debug("SEND SNMPv1 trap data length = "
                        + length + ", to " + host + ":" + port);
                Logger2.hexDump(result, 0, length);
            }
            // Resolution happens inside the try here, so the rethrow below is what lets an unknown
            // host reach the caller.
            reqInfo.send(InetAddress.getByName(host), port, result, length);
        } catch (UnknownHostException e) {
            throw e;
        } catch (IOException e) {
            Logger2.error(e);
        }
    }

    /**
     * Configure SNMPv3 parameters for a specified host and port, with
     * privacy protocol 0.
     *
     * @param userName
     * @param auth
     * @param password
     * @param priv
     * @param engineID
     * @param host
     * @param port
     */
    public static synchronized void addV3Params(String userName, String auth,
            String password, String priv, byte[] engineID, String host, int port) {
        addV3Params(userName, auth, password, 0, priv, engineID, host, port);
    }

    /**
     * Configure SNMPv3 parameters for a specified host and port, with
     * an empty context name.
     * 
     * @param userName
     * @param auth
     * @param password
     * @param priv
     * @param encryptKey
     * @param engineID
     * @param host
     * @param port
     */
    public static synchronized void addV3Params(String userName, String auth,
    		String password, int priv, String encryptKey, byte[] engineID, String host, int port) {
    	addV3Params(userName, auth, password, priv, encryptKey, engineID, "", host, port);
    }

    /**
     * Configure SNMPv3 parameters for a specified host and port.
     * 
     * A password or encryptKey written as <code>&lt;![KEY[...]]&gt;</code>
     * is taken as a key in octet string form instead of a passphrase.
     * 
     * @param userName
     * @param auth
     * @param password
     * @param priv
     * @param encryptKey
     * @param engineID must not be null
     * @param contextName the default context name for this user
     * @param host
     * @param port
     */
    public static synchronized void addV3Params(String userName, String auth,
            String password, int priv, String encryptKey, byte[] engineID, 
            String contextName, String host, int port) {
        // Checked before any lookup: userKey reads engineID.length and would otherwise fail with a
        // NullPointerException.
        if (engineID == null) {
            Logger2.error("EngineID cannot be null");
            throw new IllegalArgumentException("EngineID cannot be null");
        }
    	// initialize the cipher support
    	CryptoDispatcher.initialize();

        SecurityLevels secu = registry.lookupUsmUser(userName, engineID);

        byte[] authKeyBuffer = null;
        byte[] privKeyBuffer = null;
        // A value counts as a raw key only if it starts with "<![KEY[" (7 chars) and also ends
        // with "]]>" (3 chars). For a 20-char value, the inner text is substring(7, 17).
        if (password != null && (password.startsWith("<![KEY[")) && password.endsWith("]]>"))
        {
        	authKeyBuffer = toOctetBytes(password.substring("<![KEY[".length(), 
        			password.length() - "]]>".length()));
        	
        }
        // privKeyBuffer is used only on the key path, and the password alone selects that path. A
        // key-form encryptKey paired with a plain password is passed on as a passphrase string.
        if (encryptKey != null && (encryptKey.startsWith("<![KEY[")) && encryptKey.endsWith("]]>"))
        {
        	privKeyBuffer = toOctetBytes(encryptKey.substring("<![KEY[".length(),
        			encryptKey.length() - "]]>".length()));
        }
        
        // An existing user for this name and engine ID is reconfigured in place. Its context name
        // is left unchanged, and this branch never creates localEngine.
        if (secu != null) {
			if (authKeyBuffer == null) {
				registry.configureUser(secu, auth, password, priv, encryptKey);
				localEngine.setEngineID(engineID);
				userByAddress.put(addressKey(host, port), secu);
				return;
			}
			registry.configureUserKeys(secu, auth, authKeyBuffer, priv,
					privKeyBuffer);
			localEngine.setEngineID(engineID);
			userByAddress.put(addressKey(host, port), secu);
			return;

		}

        if (authKeyBuffer == null) {
            secu = new SecurityLevels(userName,
                    auth, password, priv, encryptKey, engineID);
        } else {
            secu = new SecurityLevels(userName,
                    auth, priv, authKeyBuffer, privKeyBuffer, engineID);
        }

        secu.setContextName(contextName);
        registry.addUsmUser(secu);

        // Created only for the first new user, with port 0, so addEngine indexes it by engine ID
        // alone.
        if (localEngine == null) {
            localEngine = new SnmpEngine("localhost", 0, engineID);
            // the local engine takes the same engineID as the remote target
            registry.addEngine(localEngine);
        }
        // Every call moves the local engine to the latest engineID, so with several targets the
        // last one configured wins.
        localEngine.setEngineID(engineID);
        userByAddress.put(addressKey(host, port), secu);
    }

    /**
     * Decode a key stored in octet string form.
     *
     * @param octetStr
     * @return
     */
    static byte[] toOctetBytes(String octetStr) {
        // Whitespace inside the KEY markers is trimmed before decoding.
        return SnmpOctetString.getBytes(octetStr.trim());
    }

    /**
     * Set up the local SnmpEngine, creating and registering it if needed.
     *
     * @param hostname the host of the engine; "localhost" if null
     * @param engineID
     * @param engineTime
     * @param engineBoots
     */
    public static synchronized void setSnmpEngine(String hostname,
            byte[] engineID, int engineTime, int engineBoots) {

        if (hostname == null) {
            hostname = "localhost";
        }

        // Port 0 means addEngine stores the engine under its engine ID only.
        if (localEngine == null) {
            localEngine = new SnmpEngine(hostname, 0, engineID);
            registry.addEngine(localEngine);
        }
        // An existing engine is updated in place, so its registration is not repeated.
        localEngine.setHost(hostname);
        localEngine.setEngineID(engineID);
        localEngine.setEngineTime(engineTime);
        localEngine.setEngineBoots(engineBoots);
    }

    /**
     * Convert a host name and port to a key value that can be used in the
     * host-to-user hashtables.
     *
     * @param host
     * @param port The port of the agent on the host
     * @return
     */
    private static String addressKey(String host, int port) {
        return host + ":" + port;
    }

    /**
     * Encode the PDU for the given target: with the community when there is
     * no user, otherwise as an SNMPv3 message for that user.
     *
     * @param dstIP
     * @param dstPort
     * @param reqPdu
     * @param user
     * @param community
     * @exception SnmpEncodingException
     */
    static RawPacket buildTrapPacket(String dstIP, int dstPort, SnmpPdu reqPdu,
            SecurityLevels user, String community)
            throws SnmpEncodingException {

        RawPacket outPacket = null;
        int length = 0;

        // The single community string serves as both read and write community.
        SnmpV1V2Target target = new SnmpV1V2Target(dstIP, dstPort, community, community);

        // A null user means a community-based encoding; otherwise the PDU is encoded as a v3
        // message for that user.
        if (user == null) {

            BerEncoder ber = new BerEncoder();
            ber.encodeMessage(reqPdu, 1, target.getReadCommunity(),
                    target.getWriteCommunity());
            byte[] result = ber.getBuffer();
            length = ber.getLength();
            outPacket = new RawPacket(result, length);

        } else {

            // This changes the caller's PDU. localEngine must already be set, because the encoder
            // below receives it.
            reqPdu.setContextEngineID(user.getEngineID());
            reqPdu.setContextName(user.getContextName());

            RequestContext req = new RequestContext(reqPdu);
            length = req.encodeForEngine(localEngine, registry, user);
            byte[] result = req.getResult();
            outPacket = new RawPacket(result, length);
        }

        return outPacket;
    }

    /**
     * Build a trap packet and send it to the specified host,
     * over the specified socket.
     *
     * @param dstIP
     * @param dstPort
     * @param outPdu the PDU to encode
     * @param user
     * @param community
     * @param socket
     * @exception SnmpEncodingException
     */
    static void sendTrapPacket(String dstIP, int dstPort, SnmpPdu outPdu,
            SecurityLevels user, String community, DatagramSocket socket
    )
            throws SnmpEncodingException, UnknownHostException {
        // Building happens inside the try, so encoding errors propagate while send errors are only
        // logged.
        try {
            RawPacket packet = buildTrapPacket(dstIP,
                    dstPort, outPdu, user, community);

            DatagramPacket dp = new DatagramPacket(packet.getData(),
                    packet.getLength());
            InetAddress addr = InetAddress.getByName(dstIP);
            dp.setAddress(addr);
            dp.setPort(dstPort);

            if (Logger2.getLevelInt() == 0) {
                Logger2.debug("SEND v2c/v3 trap data length = "
                        + packet.getLength() + ", to " + dstIP + ":" + dstPort);
                Logger2.hexDump(packet.getData(), 0, packet.getLength());
            }
            socket.send(dp);
        } catch (UnknownHostException e) {
            // UnknownHostException extends IOException; it is rethrown here and not swallowed by
            // the catch below.
            throw e;
        } catch (IOException e) {
            Logger2.error(e);
        }
    }

    /**
     * Build a trap packet and send it to the specified host
     * through the given PacketSender.
     *
     * @param dstIP
     * @param dstPort
     * @param outPdu the PDU to encode
     * @param user
     * @param ri     RequestInfo
     * @throws SnmpEncodingException
     */
    static void sendTrapVia(String dstIP, int dstPort, SnmpPdu outPdu,
            SecurityLevels user, String community, PacketSender ri)
            throws SnmpEncodingException, UnknownHostException {
        // Same flow as sendTrapPacket, but the bytes go out through the request info instead of a
        // socket.
        try {
            RawPacket packet = buildTrapPacket(dstIP,
                    dstPort, outPdu, user, community);

            if (Logger2.getLevelInt() == 0) {
                Logger2.debug("SEND v2c/v3 trap data length = "
                        + packet.getLength() + ", to " + dstIP + ":" + dstPort);
                Logger2.hexDump(packet.getData(), 0, packet.getLength());
            }
            ri.send(InetAddress.getByName(dstIP), dstPort,
                    packet.getData(), packet.getLength());
        } catch (UnknownHostException e) {
            throw e;
        } catch (IOException e) {
            Logger2.error(e);
        }
    }
}
