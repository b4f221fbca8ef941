package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.ProtocolSession;
import com.fenbetix.protocol.Target;

/**
 * <code>ResponseHandler</code> is a repository class to store
 * information for communicating with SNMPv3 engines and user keys.<p>
 *
 * Engines are kept by host and port and by engine ID; USM users are
 * kept by user name and engine ID.
 */
public class ResponseHandler extends ProtocolSession {
    /**
    * Cache of engines accessed by host+port, only filled for engines with
    * a non-empty host and a port > 0
    */
    Map enginesByAddress = new Hashtable();
    /**
    * Cache of engines accessed by engine ID byte (octet) array
    */
    Map enginesById = new Hashtable();
    /** USM users keyed by user name and engine ID */
    Map usmUsers = new Hashtable();
    boolean initialized = false;
    /** Set while an engine is being discovered; RequestContext then takes the peer's engine. */
    boolean discovering;


    /**
     * Construct a ResponseHandler for the specified target on the specified port.
     *
     * @param defaultTarget Default target for this ProtocolSession
     * @param timeout
     * @param localAddress
     * @param localPort
     * @throws IOException
     */
    ResponseHandler(SnmpV1V2Target defaultTarget, int timeout,
        InetAddress localAddress, int localPort)
        throws IOException {
        super(defaultTarget, timeout, localAddress, localPort);
        com.fenbetix.util.LicenseCheck.go();
        // the license is valid for 120 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Same check as the other constructors: 120 days is 10,368,000,000 ms, and a negative
        // elapsed also exits. showMessageDialog blocks until dismissed; in a headless JVM it
        // throws HeadlessException.
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
    * Construct a protocol session on port 0.
     *
     * @param localPort not used; the session is always created with port 0
     * @exception SocketException if an error occurs creating the socket
     */
    ResponseHandler(int localPort) throws SocketException {
        super(0);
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
    * Construct an empty ResponseHandler
    */
    ResponseHandler() {
        super();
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
     * Find the engine associated with a given target.
     *
     * @param hostname
     * @param port
     * @return
     */
    public SnmpEngine lookupEngine(String hostname, int port) {
        // An empty host or a port of 0 or less returns null. This matches addEngine, which indexes
        // only engines that have both.
        if (hostname == null || hostname.length() == 0) {
            return null;
        } else if (port > 0) {
            return (SnmpEngine) enginesByAddress.get(addressKey(hostname, port));
        } else {
            return null;
        }
    }

    /**
     * Lookup an SnmpEngine for this Target.
     *
     * @param target
     * @return
     */
    public SnmpEngine lookupEngine(Target target) {
        return lookupEngine(target.getHost(), target.getPort());
    }

    /**
     * Attempt to lookup a SNMP engine based on the engine identification.
     *
     * @param engineID
     * @return
     */
    public SnmpEngine lookupEngine(byte[] engineID) {
        return (SnmpEngine) enginesById.get(toDottedString(engineID));
    }

    /**
     * Populate the caches with an engine using information already
     * available in the SnmpEngine object. The key fields are the
     * engineID and hostname and port; the engineId is required,
     * but the other fields are optional.
     *
     * @param engine
     */
    public void addEngine(SnmpEngine engine) {
        String hostname = engine.getHost();
        int port = engine.getPort();

        // Engines without a usable host and port are reachable only by engine ID.
        if (hostname != null && hostname.length() > 0 && port > 0) {
            enginesByAddress.put(addressKey(hostname, port), engine);
        }
        // An engine with the same ID replaces the earlier entry.
        enginesById.put(toDottedString(engine.getEngineID()), engine);
    }

    /**
     * Add an engine record, known only by its engine ID, to the cache.
     * 
     * @param engineID
     */
    public void addEngine(byte[] engineID) {
        // This replaces any engine already stored under this ID, including one that carries a host
        // and port.
        enginesById.put(toDottedString(engineID), new SnmpEngine(engineID));
    }

    /**
     * Remove an engine from the cache.
     *
     * @param engineID
     * @return
     */
    public SnmpEngine removeEngine(byte[] engineID) {
        // The engine is removed from the engine-ID map and from the host-port map.
        SnmpEngine engine = (SnmpEngine) enginesById.remove(toDottedString(engineID));
        if (engine != null) {
            enginesByAddress.values().remove(engine);
        }
        return engine;
    }

    /**
     * Remove the engine for the specified target from the cache.
     * @param target
     * @return
     */
    public SnmpEngine removeEngine(Target target) {
        SnmpEngine engine = lookupEngine(target);
        if (engine != null) {
            removeEngine(engine);
            enginesByAddress.remove(addressKey(target.getHost(), target.getPort()));
        }
        return engine;
    }

    /**
     *
     * @param hostname
     * @param port
     * @return
     */
    public SnmpEngine removeEngine(String hostname, int port) {
        SnmpEngine engine = lookupEngine(hostname, port);
        if (engine != null) {
            removeEngine(engine);
            enginesByAddress.remove(addressKey(hostname, port));
        }
        return engine;
    }

    /**
     *
     * @param engine
     * @return
     */
    public SnmpEngine removeEngine(SnmpEngine engine) {
        if (engine == null) {
            return null;
        } else {
            return removeEngine(engine.getEngineID());
        }
    }

    /**
     * Remove the specified USM user.
     * @param userName
     * @param engineID
     */
    public void removeUsmUser(String userName, byte[] engineID) {
        usmUsers.remove(userKey(userName, engineID));
    }

    /**
     * Find the specified USM user for this engine.
     *
     * @param userName
     * @param engineID
     * @return
     */
    protected SecurityLevels lookupUsmUser(String userName, byte[] engineID) {
        return (SecurityLevels) usmUsers.get(userKey(userName, engineID));
    }

    /**
     * Find the specified USM user (by security name) for any engine.
     *
     * @param securityName
     * @return
     */
     SecurityLevels findUsmUserByName(String securityName) {
        // Matches any engine ID for this name. Hashtable order is unspecified, so with several
        // engines the user returned is not fixed.
        String key = securityName + ":";
        Iterator entries = usmUsers.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String k = entry.getKey().toString();
            if (k.startsWith(key)) {
                return (SecurityLevels) entry.getValue();
            }
        }
        return null;
    }
    /**
     * Add the specified user to the USM users repository.
     *
     * @param secLevels
     */
    void addUsmUser(SecurityLevels secLevels) {
        String userName = secLevels.getUserName();
        byte[] engineID = secLevels.getEngineID();
        // A second user with the same name and engine ID replaces the first.
        usmUsers.put(userKey(userName, engineID), secLevels);
    }
    /**
     * Set the protocols and passphrases of the user, update its keys and
     * security level, and store it.
     *
     * @param secLevels
     * @param authProtocol
     * @param authPassphrase
     * @param privProtocol
     * @param privPassphrase
     */
    void configureUser(SecurityLevels secLevels, String authProtocol, 
        String authPassphrase, int privProtocol, String privPassphrase) {
        secLevels.setAuthProtocol(authProtocol);
        secLevels.setAuthPassword(authPassphrase);
        secLevels.setPrivPassword(privPassphrase);
        secLevels.setPrivProtocol(privProtocol);
        // Called after the four setters, so it works from the values just set.
        secLevels.updateKeys();
        // derive the security level from the passphrases
        int secError = SecurityLevels.securityLevelFromPasswords(
        	authPassphrase, privPassphrase);
        // The level follows from which passphrases were given.
        secLevels.setSecurityLevel((byte) secError);
        addUsmUser(secLevels);
    }

    /**
     * Store the specified keys with the user object and store the user.
     *
     * @param secLevels
     * @param authProtocol
     * @param authkey the authentication key
     * @param privProtocol
     * @param privkey the privacy key
     */
    void configureUserKeys(SecurityLevels secLevels, String authProtocol,
         byte[] authkey, int privProtocol, byte[] privkey) {

        // Unlike configureUser, this leaves the security level unchanged.
        secLevels.setAuthProtocol(authProtocol);
        secLevels.setAuthKey(authkey);
        secLevels.setPrivKey(privkey);
        secLevels.setPrivProtocol(privProtocol);

        addUsmUser(secLevels);
    }
    /**
     * Generate a string representation of a byte array similar to what is used
     * for normal OID dotted notation.
     *
     * @param arr
     * @return
     */
    private static String toDottedString(byte[] arr) {
        // Bytes are signed: {0x80, 1} gives "-128.1.", with a trailing dot. An empty array gives
        // "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i]).append('.');
        }
        return sb.toString();
    }
    /**
     * Create a containment mapping key value based on the specified user name
     * and engine ID.
     *
     * @param userName
     * @param engineID
     * @return
     */
    static String userKey(String userName, byte[] engineID) {
        // "bob" with engine ID {1, 2} gives "bob:12". Negative bytes keep their minus sign.
        StringBuffer sb = new StringBuffer(userName);
        sb.append(':');
        for (int i = 0; i < engineID.length; i++) {
            sb.append(engineID[i]);
        }
        return sb.toString();
    }
    /**
     * Convert a host name and port to a key value that can be used in the
     * host-to-engine hashtables.
     *
     * @param host
     * @param port The port of the agent on the host
     * @return
     */
    private static String addressKey(String host, int port) {
        return host + ":" + port;
    }

    /**
     * Not supported in this class.
     * @see com.fenbetix.protocol.ProtocolSession#receiveObject()
     */
    @Override
    protected Object receiveObject() throws IOException
    {
        throw new UnsupportedOperationException("receiveObject() is not supported in SnmpTrapSender class");
    }
}
