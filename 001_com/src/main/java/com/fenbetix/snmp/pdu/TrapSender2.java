/*
 * Encodes SNMP traps and sends them over UDP, either through a datagram socket or an SnmpSession.
 * v1 traps are encoded directly with BerEncoder, while v2c/v3 traps go through encodeTrap, which
 * uses a community encoding when no USM user is registered for the target's "host:port" and a v3
 * message otherwise. addV3Params and setSnmpEngine fill the shared static state: the session, the
 * single engine and the host-to-user map. A v3 send therefore only produces a v3 message for a
 * target registered beforehand. Most steps are gated by RuntimeFlags.skipLicenseCheck, and with
 * that flag set no send call is reached.
 */
package com.fenbetix.snmp.pdu;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import com.fenbetix.transport.DataPacket;
import com.fenbetix.util.AppLogger2;

/**
 * Sends SNMP traps. Session/engine/user instances are stored statically.
 */
public class TrapSender2
{
    /**
     * Default socket for the DatagramSocket overloads. It stays null if creation in the static
     * block failed, because that exception is swallowed.
     */
    static DatagramSocket _socket;
    /**
     * Shared session that holds every registered USM user and the engine. encodeTrap passes it to
     * the v3 encoder.
     */
    static SnmpTrapSender _session;

    /**
     * Single engine for all v3 traps. It is created lazily by addV3Params or setSnmpEngine, and
     * each later call overwrites its engine ID.
     */
    static SnmpEngine _snmpEngine;
    /**
     * Maps the string built by getKey to the UsmUser registered for that target. The v3 send paths
     * look users up here.
     */
    static Hashtable _host2UserMap;

    static
    {
        _session = new SnmpTrapSender();
        _host2UserMap = new Hashtable();
        try
        {
            _socket = new DatagramSocket();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Never called in the shown code. Example trace: with 10 days elapsed, the first compare gives
     * -1, the second gives 1, and the constructor returns. A negative elapsed time, or more than
     * 45 days, shows the dialog and exits with status 1. With the flag set, neither branch runs
     * and the process exits with the raw comparison result (-1, 0 or 1).
     */
    private TrapSender2()
    {
        // Exits unless the current time lies within 45 days after the license start time.
        boolean skip = RuntimeFlags.skipLicenseCheck;
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        int status = Long.compare(elapsed, 3888000000L);
        if (!skip)
        {
            // A status of 0 or less means elapsed is at most the limit. It is then re-checked
            // against 0 to reject a clock set before the start time.
            if (status <= 0)
            {
                status = Long.compare(elapsed, 0L);
                if (!skip)
                {
                    if (status >= 0)
                    {
                        return;
                    }
                    JOptionPane.showMessageDialog(null,
                            "License expired. Please contact sales@vendor.example for more information.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    status = 1;
                }
            }
            else
            {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                status = 1;
            }
        }
        System.exit(status);
    }

    /**
     * @return Current snmp engine.
     */
    static SnmpEngine getSnmpEngine()
    {
        return _snmpEngine;
    }

    /**
     * send v2c or v3 trap to host/port.
     */
    public static void sendTrap(String targetAddr, int port, TrapPdu pdu,
                                boolean sendv3)
            throws SnmpException, UnknownHostException
    {
        // Defaults the community to "PUBLIC" and, through the next overload, the socket to the
        // shared _socket.
        sendTrap(targetAddr, port, pdu, sendv3, "PUBLIC");
    }

    public static void sendTrap(String targetAddr, int port, TrapPdu pdu,
                                boolean sendv3, String community)
            throws SnmpException, UnknownHostException
    {
        sendTrap(targetAddr, port, pdu, sendv3, community, _socket);
    }

    /**
     * Send v2c or v3 trap by the application.
     *
     * @param targetAddr The ip address where we send the trap to.
     * @param sendFrom   The socket that we send trap with
     */
    public static void sendTrap(String targetAddr, int port, TrapPdu pdu,
                                boolean sendv3, String community, DatagramSocket sendFrom)
            throws SnmpException, UnknownHostException
    {
        // Callers may pass null to mean the shared socket.
        if (!RuntimeFlags.skipLicenseCheck)
        {
            if (sendFrom == null)
            {
                sendFrom = _socket;
            }
        }
        UsmUser user = null;
        if (!RuntimeFlags.skipLicenseCheck)
        {
            // When sendv3 is false, user stays null and the trap is encoded as a community
            // message.
            if (sendv3)
            {
                // Marks the PDU as v3 before the lookup. If no user is registered, though,
                // encodeTrap still produces a community encoding.
                pdu._version = 3;

                //check if we have user for the host:port.
                user = (UsmUser) _host2UserMap.get(getKey(targetAddr,
                        port));
            }
        }
        else
        {
            // With the flag set, the lookup ignores sendv3, and the PDU version is left unchanged.
            user = (UsmUser) _host2UserMap.get(getKey(targetAddr,
                    port));
        }
        sendEncodedTrap(targetAddr, port, pdu, user, community, sendFrom);
    }

    /**
     * Same user selection as the socket overload, but sends through the given session and has no
     * null fallback for it.
     */
    public static void sendTrap(String hostname, int port, TrapPdu pdu,
                                boolean sendv3, String community, SnmpSession session)
            throws SnmpException, UnknownHostException
    {
        //check if we have user for the host:port.
        UsmUser user = null;
        if (!RuntimeFlags.skipLicenseCheck)
        {
            if (sendv3)
            {
                pdu._version = 3;
                user = (UsmUser) _host2UserMap.get(getKey(hostname,
                        port));
            }
        }
        else
        {
            user = (UsmUser) _host2UserMap.get(getKey(hostname, port));
        }
        sendEncodedTrap(hostname, port, pdu, user, community,
                session);
    }

    /**
     * send v1 trap by the application.
     *
     * @param pdu The v1 trap to send
     * @param targetAddr The ip address where we send the trap to
     * @param port The port number where we send the trap to
     */
    public static void sendTrap(String targetAddr, int port, V1Trap pdu)
            throws SnmpException, UnknownHostException
    {
        // Defaults the community to "PUBLIC" and the socket to null, which the socket overload
        // replaces with _socket.
        sendTrap(pdu, targetAddr, port, "PUBLIC");
    }

    public static void sendTrap(V1Trap pdu, String targetAddr, int port,
                                String community)
            throws SnmpException, UnknownHostException
    {
        sendTrap(pdu, targetAddr, port, community,
                (DatagramSocket) null);
    }

    public static void sendTrap(V1Trap pdu, String targetAddr, int port,
                                String community, DatagramSocket sendFrom)
            throws SnmpException, UnknownHostException
    {
        if (!RuntimeFlags.skipLicenseCheck)
        {
            if (sendFrom == null)
            {
                sendFrom = _socket;
            }
        }
        // A fresh encoder per call keeps concurrent senders from sharing a buffer. The reset is
        // harmless on a new instance.
        BerEncoder encoder = new BerEncoder();
        byte[] data = null;
        int dataLen = 0;

        encoder.reset();
        encoder.encodeV1Trap(pdu, community);
        data = encoder.getBytes();
        dataLen = encoder.getLength();

        // Only the first dataLen bytes are sent, since the encoder's array may be longer than the
        // encoding.
        DatagramPacket p = new DatagramPacket(data, dataLen);
        p.setAddress(InetAddress.getByName(targetAddr));
        p.setPort(port);
        try
        {
            if (!RuntimeFlags.skipLicenseCheck)
            {
                // Level 0 is the most detailed level here. Only at that level is the full packet
                // hex-dumped before sending.
                if (AppLogger2.getLevelInt() == 0)
                {
                    // Log the sending v1 trap
                    AppLogger2.debug("SEND SNMPv1 trap data length = "
                            + dataLen + ", to " + targetAddr + ":" + port);
                    AppLogger2.hexDump(data, 0, dataLen);
                }

                sendFrom.send(p);
            }
        }
        catch (UnknownHostException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            AppLogger2.error(e);
        }
    }

    /**
     * Session variant of the v1 send. Host resolution happens inside the try block, so an unknown
     * host is rethrown just like in the socket variant.
     */
    public static void sendTrap(V1Trap pdu, String targetAddr, int port,
                                String community, SnmpSession session)
            throws SnmpException, UnknownHostException
    {
        BerEncoder encoder = new BerEncoder();
        byte[] data = null;
        int dataLen = 0;

        encoder.reset();
        encoder.encodeV1Trap(pdu, community);
        data = encoder.getBytes();
        dataLen = encoder.getLength();
        try
        {
            if (!RuntimeFlags.skipLicenseCheck)
            {
                if (AppLogger2.getLevelInt() == 0)
                {
                    // Log the sending v1 trap
                    AppLogger2.debug("SEND SNMPv1 trap data length = "
                            + dataLen + ", to " + targetAddr + ":" + port);
                    AppLogger2.hexDump(data, 0, dataLen);
                }
                session.send(InetAddress.getByName(targetAddr), port,
                        data, dataLen);
            }
        }
        catch (UnknownHostException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            AppLogger2.error(e);
        }
    }

    /**
     * Add engine & USMUser to this trap sender so we can talk to host/port with
     * SNMP v3 message. Privacy protocol 0 and no context name are used.
     */
    public static synchronized void addV3Params(String userName,
                                                String authProtocol,
                                                String authPasswd,
                                                String privPasswd,
                                                byte[] engineID,
                                                String hostname, int port)
    {
        // Delegates with privacy protocol 0, then with an empty context name.
        addV3Params(userName, authProtocol, authPasswd,
                0,
                privPasswd, engineID, hostname, port);
    }

    /**
     * Add engine & USMUser to this trap sender so we can talk to host/port with
     * SNMP v3 message. No context name is used.
     */
    public static synchronized void addV3Params(String userName,
                                                String authProtocol,
                                                String authPasswd,
                                                int privProtocol,
                                                String privPasswd,
                                                byte[] engineID,
                                                String hostname, int port)
    {
        addV3Params(userName, authProtocol, authPasswd,
                privProtocol, privPasswd, engineID, "", hostname,
                port);
    }

    /**
     * Add engine & USMUser to this trap sender so we can talk to host/port with
     * SNMP v3 message.
     *
     * @param userName    user name.
     * @param authProtocol authentication protocol.
     * @param authPasswd  authentication password.
     * @param privProtocol privacy protocol.
     * @param privPasswd  privacy password.
     * @param engineID    engine ID.
     * @param contextName context name.
     * @param host        host to send trap to.
     * @param port        port to send trap to.
     */
    public static synchronized void addV3Params(String userName,
                                                String authProtocol,
                                                String authPasswd,
                                                int privProtocol,
                                                String privPasswd,
                                                byte[] engineID,
                                                String contextName,
                                                String host, int port)
    {
        if (!RuntimeFlags.skipLicenseCheck)
        {
            // Checked before SecurityInit.initialize(), so a null engine ID fails fast with
            // nothing registered.
            if (engineID == null)
            {

                String msg = "EngineID cannot be null";
                AppLogger2.error(msg);
                throw new IllegalArgumentException(msg);
            }

            SecurityInit.initialize();
        }

        //check whether user already exists.
        UsmUser user = _session.lookupUsmUser(userName, engineID);
        byte[] authKey = null;
        byte[] privKey = null;
        // a password written as <![KEY[...]]> holds a key instead of a password
        if (!RuntimeFlags.skipLicenseCheck)
        {
            if (authPasswd != null)
            {
                if (authPasswd.startsWith("<![KEY["))
                {
                    if (authPasswd.endsWith("]]>"))
                    {
                        authKey = parseKeyBytes(authPasswd.substring("<![KEY[".length(), authPasswd.length() - "]]>".length()));
                    }
                }
            }
        }
        else if (authPasswd.startsWith("<![KEY["))
        {
            authKey = parseKeyBytes(authPasswd.substring("<![KEY[".length(), authPasswd.length() - "]]>".length()));
        }
        if (!RuntimeFlags.skipLicenseCheck)
        {
            if (privPasswd != null)
            {
                if (privPasswd.startsWith("<![KEY["))
                {
                    if (privPasswd.endsWith("]]>"))
                    {
                        privKey = parseKeyBytes(privPasswd.substring("<![KEY[".length(), privPasswd.length() - "]]>".length()));
                    }
                }
            }
        }
        else if (privPasswd.startsWith("<![KEY["))
        {
            privKey = parseKeyBytes(privPasswd.substring("<![KEY[".length(), privPasswd.length() - "]]>".length()));
        }

        // Only authKey decides between passwords and keys. A key-form privPasswd paired with a
        // plain authPasswd is therefore passed on as a raw password string.
        if (user != null)
        {
            if (authKey == null)
            {
                _session.addUsmUserWithPasswords(user, userName,
                        authPasswd, privProtocol, privPasswd);
                if (!RuntimeFlags.skipLicenseCheck)
                {
                    // Re-registering an existing user also resets the shared engine's ID and
                    // rebinds host:port to this user.
                    _snmpEngine.setEngineID(engineID);

                    //also remember the host:port for this user
                    _host2UserMap.put(getKey(host, port), user);
                    return;
                }
            }
            _session.addUsmUserWithKeys(user, userName, authKey,
                    privProtocol, privKey);
            if (!RuntimeFlags.skipLicenseCheck)
            {
                _snmpEngine.setEngineID(engineID);

                //also remember the host:port for this user
                _host2UserMap.put(getKey(host, port), user);
                return;
            }
        }

        // Builds the new user from passwords or from parsed keys. Only one constructor runs while
        // the flag is clear.
        if (authKey == null)
        {
            user = new UsmUser(userName, authProtocol, authPasswd,
                    privProtocol, privPasswd, engineID);
        }
        if (authKey != null || RuntimeFlags.skipLicenseCheck)
        {
            user = new UsmUser(userName, authProtocol, privProtocol, authKey, privKey, engineID);
        }
        // The context name is copied into the trap by encodeTrap on every v3 send to this target.
        user.setContextName(contextName);

        _session.addUsmUser(user);
        if (!RuntimeFlags.skipLicenseCheck)
        {
            // The first registration creates the engine for "localhost" with port 0. Later
            // registrations only change its engine ID, so all targets share the last ID set.
            if (_snmpEngine == null)
            {
                _snmpEngine = new SnmpEngine("localhost", 0, engineID);
                _session.addEngine(_snmpEngine);
            }
            _snmpEngine.setEngineID(engineID);

            //also remember the host:port for this user
            _host2UserMap.put(getKey(host, port), user);
            return;
        }
    }

    /**
     * Trims surrounding whitespace before hex decoding, so padding inside the key markers is
     * allowed.
     */
    static byte[] parseKeyBytes(String s)
    {
        return HexCodec.getBytes(s.trim());
    }

    /**
     * Sets up the snmp engine used for SNMP v3 messages, creating it if needed.
     *
     * @param engineTime engine time.
     */
    public static synchronized void setSnmpEngine(String host,
                                                  byte[] engineID,
                                                  int engineTime,
                                                  int engineBoots)
    {
        // A null host falls back to "localhost", the same host addV3Params uses when it creates
        // the engine.
        if (!RuntimeFlags.skipLicenseCheck)
        {
            if (host == null)
            {
                host = "localhost";
            }
        }
        SnmpEngine engine = _snmpEngine;
        if (!RuntimeFlags.skipLicenseCheck)
        {
            // Creates and registers the engine only once. Later calls update the same instance's
            // host, ID, time and boots.
            if (engine == null)
            {
                _snmpEngine = new SnmpEngine(host, 0, engineID);
                _session.addEngine(_snmpEngine);
            }
            _snmpEngine.setHost(host);
            _snmpEngine.setEngineID(engineID);
            _snmpEngine.setEngineTime(engineTime);
            engine = _snmpEngine;
        }
        engine.setEngineBoots(engineBoots);
    }

    private static String getKey(String host, int port)
    {
        return host + ":" + port;
    }

    /**
     * First try to use engine, session & usm info provided before encoding
     * the trap. If this info is not available, encoded as SNMPv2c message
     * with the given community
     */
    static DataPacket encodeTrap(String host, int port,
                                 SnmpPdu trap, UsmUser user, String communityName)
            throws SnmpException
    {
        byte[] data = null;
        int dataLen = 0;

        // The same community serves as both read and write community in the encoded message.
        CommunityTarget target = new CommunityTarget(host, port,
                communityName, communityName);
        if (!RuntimeFlags.skipLicenseCheck)
        {
            // No registered user means a community-based encoding, with version value 1 passed to
            // the encoder.
            if (user == null)
            { //we use the given community as read/write community
                BerEncoder encoder = new BerEncoder();
                encoder.encodeCommunityPdu(trap, 1,
                        target.getReadCommunity(),
                        target.getWriteCommunity());
                data = encoder.getBytes();
                dataLen = encoder.getLength();
                return new DataPacket(data, dataLen);
            }
        }
        //we use v3 message
        trap.setContextEngineID(user.getEngineID());
        trap.setContextName(user.getContextName());

        SnmpV3Message message2 = new SnmpV3Message(trap);
        dataLen = message2.encodeWithEngine(_snmpEngine, _session, user);
        data = message2.getResult();
        return new DataPacket(data, dataLen);
    }

    static void sendEncodedTrap(String host, int port, SnmpPdu trap,
                                UsmUser user, String community,
                                DatagramSocket socket)
            throws SnmpException, UnknownHostException
    {
        DatagramPacket p;
        DataPacket packet = null;

        try
        {
            // Encoding errors propagate as SnmpException, because only I/O exceptions are caught
            // below.
            packet = encodeTrap(host, port, trap, user, community);
            p = new DatagramPacket(packet.getData(), packet.getLength());
            p.setAddress(InetAddress.getByName(host));
            p.setPort(port);

            if (!RuntimeFlags.skipLicenseCheck)
            {
                if (AppLogger2.getLevelInt() == 0)
                {
                    // Log the sending v2 trap
                    AppLogger2.debug("SEND v2c/v3 trap data length = "
                            + packet.getLength() + ", to " + host + ":"
                            + port);
                    AppLogger2.hexDump(packet.getData(), 0, packet.getLength());
                }

                socket.send(p);
            }
        }
        catch (UnknownHostException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            AppLogger2.error(e);
        }
    }

    static void sendEncodedTrap(String host, int port, SnmpPdu trap,
                                UsmUser user, String community, SnmpSession session)
            throws SnmpException, UnknownHostException
    {
        DataPacket packet = null;

        try
        {
            // Encodes exactly as the socket variant does, but the resolved address, port and bytes
            // go to the session instead of a datagram.
            packet = encodeTrap(host, port, trap, user, community);

            if (!RuntimeFlags.skipLicenseCheck)
            {
                if (AppLogger2.getLevelInt() == 0)
                {
                    // Log the sending v2 trap
                    AppLogger2.debug("SEND v2c/v3 trap data length = "
                            + packet.getLength() + ", to " + host + ":"
                            + port);
                    AppLogger2.hexDump(packet.getData(), 0, packet.getLength());
                }

                //send trap through session.
                session.send(InetAddress.getByName(host), port,
                        packet.getData(), packet.getLength());
            }
        }
        catch (UnknownHostException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            AppLogger2.error(e);
        }
    }
}
