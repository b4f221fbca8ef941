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
 * The SnmpTrapSender class can send SNMP v1, v2c, v3 traps.
 * <p/>
 * SNMPv3 traps use the User-based Security Model (USM); the user settings for a destination
 * are added with {@link #addV3Params(String, String, String, int, String, byte[], String, int)}.
 */
public class SnmpTrapSender {
    /**
     * Shared by every static send and registration; it holds the USM users and the engine that v3
     * encoding reads.
     */
    static SnmpBaseSession session;
    static Hashtable usersByEngine;
    /**
     * Stays null until addV3Params or setSnmpEngine first runs; both create it only
     * once.
     */
    static SnmpEngine engine;

    /**
     * One unbound socket, used by every send that passes no socket. If creating it throws in the
     * static block, it stays null.
     */
    static DatagramSocket socket;

    static {
        session = new SnmpBaseSession();
        usersByEngine = new Hashtable();
        engine = null;
        try {
            socket = new DatagramSocket();
        } catch (Exception e) {
        }
    }

    private SnmpTrapSender() {
    }

    /**
     * Sends an SNMP v2c or v3 trap using the default UDP socket.
     * To send an SNMP v2c trap, specify the <code>boolean secure</code> parameter as false.
     * To send an SNMP v3 trap, specify the <code>boolean secure</code> parameter as true.
     *
     * @param host   the trap destination IP address
     * @param port   the trap destination port
     * @param trap   a trap PDU
     * @param secure true - send an SNMP v3 trap, false - send an SNMP v2c trap
     * @throws SnmpEncodingException if encoding fails
     * @throws UnknownHostException  if the host name is invalid
     */
    public static void sendTrap(String host, int port, SnmpTrap trap,
                                boolean secure) throws SnmpEncodingException, UnknownHostException {
        // The community defaults to "PUBLIC". It is used whenever no v3 user ends up being passed
        // to the encoder.
        sendTrap(host, port, trap, secure, "PUBLIC");
    }

    /**
     * Sends an SNMP v2c or v3 trap using the default UDP socket.
     * To send an SNMP v2c trap, specify the <code>boolean secure</code> parameter as false.
     * To send an SNMP v3 trap, specify the <code>boolean secure</code> parameter as true.
     *
     * @param host      the trap destination IP address
     * @param port      the trap destination port
     * @param trap      a trap PDU
     * @param secure    true - send an SNMP v3 trap, false - send an SNMP v2c trap
     * @param community the community, used when an SNMPv2c trap is sent
     * @throws SnmpEncodingException if encoding fails
     * @throws UnknownHostException  if the host name is invalid
     */
    public static void sendTrap(String host, int port, SnmpTrap trap,
                                boolean secure, String community) throws SnmpEncodingException, UnknownHostException {
        sendTrap(host, port, trap, secure, community, socket);
    }

    /**
     * Sends a SNMP v2c or v3 trap through the given UDP socket.
     * To send an SNMP v2c trap, specify the <code>boolean secure</code> parameter as false.
     * In case of sending SNMP v3 trap, specify the <code>boolean secure</code> parameter as true.
     *
     * @param host      the trap destination IP address
     * @param port      the trap destination port
     * @param trap      a trap PDU
     * @param secure    true - send an SNMP v3 trap, false - send an SNMPv2c trap
     * @param community the community, used when an SNMP v2c trap is sent
     * @param socket    a UDP socket, or null to use the default socket
     *
     * @throws SnmpEncodingException if encoding fails
     * @throws UnknownHostException  if the host name is invalid
     */
    public static void sendTrap(String host, int port, SnmpTrap trap,
                                boolean secure, String community, DatagramSocket socket) throws SnmpEncodingException, UnknownHostException {
        // A null socket falls back to the shared default socket.
        if (socket == null) {
            socket = SnmpTrapSender.socket;
        }
        UsmUser user = null;
        if (secure) {
            // This changes the caller's own trap object, so reusing the same trap later keeps
            // version 3.
            trap.version = 3;
            user = (UsmUser) usersByEngine.get(engineKey(host, port));
        }
        sendPdu(host, port, trap, user, community, socket);
    }

    /**
     * Sends an SNMP v1 trap using the default UDP socket.
     *
     * @param host the trap destination IP address
     * @param port the trap destination port
     * @param trap a SNMP v1 trap PDU
     * @throws SnmpEncodingException if encoding fails
     * @throws UnknownHostException  if the host name is invalid
     */
    public static void sendTrap(String host, int port, SnmpV1Trap trap)
            throws SnmpEncodingException, UnknownHostException {
        sendTrap(trap, host, port, "PUBLIC");
    }

    /**
     * Sends an SNMPv1 trap using the default UDP socket.
     *
     * @param host      the trap destination IP address
     * @param port      the trap destination port
     * @param community the community, used when an SNMPv1 trap is sent
     * @param trap      a SNMPv1 trap PDU
     * @throws SnmpEncodingException if encoding fails
     * @throws UnknownHostException  if the host name is invalid
     */
    public static void sendTrap(SnmpV1Trap trap, String host, int port, String community)
            throws SnmpEncodingException, UnknownHostException {
        sendTrap(trap, host, port, community, null);
    }

    /**
     * Sends an SNMPv1 trap through the given UDP socket.
     *
     * @param host      the trap destination IP address
     * @param port      the trap destination port
     * @param community the community, used when an SNMPv1 trap is sent
     * @param trap      an SNMPv1 Trap PDU
     * @param socket    an UDP socket, or null to use the default socket
     * @throws SnmpEncodingException if encoding fails
     * @throws UnknownHostException  if the host name is invalid
     */
    public static void sendTrap(SnmpV1Trap trap, String host, int port, String community, DatagramSocket socket)
            throws SnmpEncodingException, UnknownHostException {

        if (socket == null) {
            socket = SnmpTrapSender.socket;
        }
        byte[] data;
        int count;
        BerEncoder encoder = new BerEncoder();
        encoder.reset();
        encoder.encodeV1Trap(trap, community);
        data = encoder.getData();
        count = encoder.getCount();
        DatagramPacket packet = new DatagramPacket(data, count);
        // getByName may do a name lookup. An unknown host throws here, before anything is sent.
        packet.setAddress(InetAddress.getByName(host));
        packet.setPort(port);
        try {
            // Only at log level 0 is the packet logged and hex-dumped.
            if (Logger.getLevelInt() == 0) {
                Logger.debug("SEND SNMPv1 trap data length = " + count + ", to " + host + ":" + port);
                Logger.hexDump(data, 0, count);
            }
            // Send failures other than an unknown host are only logged, so the caller sees no
            // exception.
            socket.send(packet);
        } catch (UnknownHostException uhe) {
            throw uhe;
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * Adds SNMPv3 trap sender settings (parameters), with privacy type 0.
     * Call this method to add settings before sending SNMPv3 traps.
     *
     * @param userName     the user name
     * @param authProtocol the authentication protocol
     * @param authPassword the authentication password
     * @param privPassword the privacy password
     * @param engineID     the engine ID
     * @param host         the SNMP trap destination host
     * @param port         the SNMP trap destination port
     */
    public static synchronized void addV3Params(String userName, String authProtocol, String authPassword,
                                                String privPassword, byte[] engineID, String host, int port) {
        // Privacy type 0 is passed through unchanged.
        addV3Params(userName, authProtocol, authPassword, 0, privPassword, engineID, host, port);
    }

    /**
     * Adds SNMPv3 trap sender settings (parameters), with an empty context name.
     *
     * @param userName     the user name
     * @param authProtocol the authentication protocol
     * @param authPassword the authentication password
     * @param privType     the privacy type
     * @param privPassword the privacy password
     * @param engineID     the engine ID
     * @param host         the SNMP trap destination host
     * @param port         the SNMP trap destination port
     */
    public static synchronized void addV3Params(String userName, String authProtocol, String authPassword, int privType,
                                                String privPassword, byte[] engineID, String host, int port) {
        addV3Params(userName, authProtocol, authPassword, privType, privPassword, engineID, "", host, port);
    }

    /**
     * Adds SNMPv3 trap sender settings (parameters).
     * Passwords of the form <code>&lt;![KEY[...]]&gt;</code> are taken as keys instead of passwords.
     *
     * @param userName     the user name
     * @param authProtocol the authentication protocol
     * @param authPassword the authentication password
     * @param privType     the privacy type
     * @param privPassword the privacy password
     * @param engineID     the engine ID, must not be null
     * @param contextName  the context name
     * @param host         the SNMP trap destination host
     * @param port         the SNMP trap destination port
     */
    public static synchronized void addV3Params(String userName, String authProtocol, String authPassword, int privType,
                                                String privPassword, byte[] engineID, String contextName, String host,
                                                int port) {

        // A null engine ID is rejected here, while SnmpTrapdSession turns it into an empty array.
        if (engineID == null) {
            String strMessage = "EngineID cannot be null";

            Logger.error(strMessage);
            throw new IllegalArgumentException(strMessage);
        }
        SnmpUtil.initialize();
        UsmUser user = session.getOrCreateUser(userName, engineID);

        byte[] authKey = null;
        byte[] privKey = null;

        if (authPassword != null) {
            // Only a value wrapped exactly in "<![KEY[" and "]]>" is a key. For example, "<![KEY[
            // abc ]]>" becomes SnmpOctetString.getBytes("abc").
            if (authPassword.startsWith("<![KEY[") && authPassword.endsWith("]]>"))
            {
                authKey = keyBytes(authPassword.substring("<![KEY[".length(),
                        authPassword.length() - "]]>".length()));
            }
        }

        if (privPassword != null) {
            // privKey is used only when authKey is also a key. If only the privacy value is
            // wrapped, the whole wrapped string is passed on as a password.
            if (privPassword.startsWith("<![KEY[") && privPassword.endsWith("]]>"))
            {
                privKey = keyBytes(privPassword.substring("<![KEY[".length(),
                        privPassword.length() - "]]>".length()));
            }
        }

        // An existing user for this name and engine ID is reconfigured in place. contextName is
        // not applied to it.
        if (user != null) {
            if (authKey != null) {
                session.configureUser(user, authProtocol, authKey, privType, privKey);
            } else {
                session.configureUser(user, authProtocol, authPassword, privType, privPassword);
            }
        } else {
            if (authKey != null) {
                user = new UsmUser(userName, authProtocol, privType,
                        authKey, privKey, engineID);
            } else {
                user = new UsmUser(userName, authProtocol, authPassword,
                        privType, privPassword, engineID);
            }

            // The context is kept on the user, and encodePdu copies it into each v3 PDU.
            user.setContext(contextName);
            session.registerUser(user);
        }

        // Only the first call creates the shared engine; later calls reuse it.
        if (engine == null) {
            engine = new SnmpEngine("localhost", 0, engineID);
            session.addEngine(engine);
        }
        // The single shared engine always carries the engine ID from the latest call, whatever the
        // destination.
        engine.setEngineID(engineID);
        // A later call for the same host and port replaces the earlier user.
        usersByEngine.put(engineKey(host, port), user);
    }

    /**
     * Whitespace around the key text is trimmed before conversion.
     */
    static byte[] keyBytes(String s) {
        return SnmpOctetString.getBytes(s.trim());
    }

    /**
     * Sets the SNMPv3 engine settings (engine ID, engine boots, engine time). Every time the method is called,
     * the engine's settings are replaced.
     *
     * @param host        the engine host, or null for "localhost"
     * @param engineID    the engine ID
     * @param engineTime  the engine time
     * @param engineBoots the number of times the engine has booted
     */
    public synchronized static void setSnmpEngine(String host, byte[] engineID, int engineTime, int engineBoots) {

        // Every call overwrites host, ID, time and boots on the one shared engine. It is added to
        // the session only when first created.
        if (host == null)
            host = "localhost";
        if (engine == null) {
            engine = new SnmpEngine(host, 0, engineID);
            session.addEngine(engine);
        }

        engine.setHost(host);
        engine.setEngineID(engineID);
        engine.setEngineTime(engineTime);
        engine.setEngineBoots(engineBoots);
    }

    private static String engineKey(String host, int port) {
        return host + ":" + port;
    }


    static TransportData encodePdu(String host, int port, SnmpPdu pdu, UsmUser user, String community) throws SnmpEncodingException {
        int count = 0;
        byte[] data = null;

        // One community serves as both the read and the write community.
        SnmpTarget snmpTarget = new SnmpTarget(host, port, community, community);

        // A null user means community-based encoding; otherwise a USM v3 message is built for the
        // user.
        if (user == null) {
            BerEncoder encoder = new BerEncoder();
            encoder.encodePdu(pdu, 1, snmpTarget.getReadCommunity(), snmpTarget.getWriteCommunity());
            data = encoder.getData();
            count = encoder.getCount();
        } else {
            // This overwrites the context fields on the caller's PDU object.
            pdu.setContextEngineID(user.getEngineID());
            pdu.setContextName(user.getContext());
            SnmpV3Message msg = new SnmpV3Message(pdu);
            // Only the first count bytes of the result are sent.
            count = msg.encodeForEngine(engine, session, user);
            data = msg.getResult();
        }
        return new TransportData(data, count);
    }

    static void sendPdu(String host, int port, SnmpPdu pdu, UsmUser user, String community, DatagramSocket socket) throws SnmpEncodingException, UnknownHostException {

        try {
            TransportData td = encodePdu(host, port, pdu, user, community);
            DatagramPacket packet = new DatagramPacket(td.getData(), td.getLength());
            packet.setAddress(InetAddress.getByName(host));
            packet.setPort(port);
            if (Logger.getLevelInt() == 0) {
                Logger.debug("SEND v2c/v3 trap data length = " + td.getLength() + ", to "
                        + host + ":" + port);
                Logger.hexDump(td.getData(), 0, td.getLength());
            }
            socket.send(packet);
        } catch (UnknownHostException uhe) {
            throw uhe;
        } catch (IOException e) {
            Logger.error(e);
        }
    }
}
