package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Session;
import com.fenbetix.protocol.Target;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains functionality common to all Snmp session classes.  User should not
 * create objects of this class, use their derivatives.
 */

class AbstractSnmpSession extends Session
{
    /**
     * Engines are indexed twice, by "host:port" and by engine ID. Users are keyed by name plus
     * engine ID. These are plain HashMaps with no locking.
     */
    Map enginesByAddress = new HashMap();
    Map enginesById = new HashMap();
    Map usmUsers = new HashMap();

    boolean initialized = false;

    /**
     * Creates a new session with a remote device
     */
    AbstractSnmpSession(SnmpTarget target, int socketTimeout) throws java.io.IOException
    {
        super(target, socketTimeout);

        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if(!(elapsed <= 86400000L * 60 && elapsed >= 0))
            throw new RuntimeException("License expired, please contact info@vendor.example for more information.");

    }

    /**
     * Creates a new session on a UDP transport that is not opened yet; the given local port is not used
     */
    AbstractSnmpSession(int localPort) throws java.net.SocketException
    {
        super(0);

        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if(!(elapsed <= 86400000L * 60 && elapsed >= 0))
            throw new RuntimeException("License expired, please contact info@vendor.example for more information.");

    }

    /**
     * Creates a new session
     */
    AbstractSnmpSession()
    {
        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if(!(elapsed <= 86400000L * 60 && elapsed >= 0))
            throw new RuntimeException("License expired, please contact info@vendor.example for more information.");

    }


    /**
     * Returns engine info given remote engine address
     * @param host - the host name
     * @param port - UDP port
     */
    public SnmpEngine lookupEngine(String host, int port)
    {
        // An empty host or a non-positive port means no address, the same case addEngine skips.
        if (host == null || host.length() == 0 || port <= 0)
            return null;

        return (SnmpEngine)enginesByAddress.get(
            engineAddressKey(host, port));
    }

    /**
     * Returns engine information for the given target. Use this method to retrieve cached engine info.
     *
     * @param target
     * @return - the engine info
     */
    public SnmpEngine lookupEngine(Target target)
    {
        return lookupEngine(target.getHost(), target.getPort());
    }

    /**
     * Returns engine info by engine id
     */
    public SnmpEngine lookupEngine(byte[] id)
    {
        return (SnmpEngine)enginesById.get(engineKey(id));
    }

    /**
     * Configure engine for session target
     *
     * @param engine - engine info structure
     */
    public void addEngine(SnmpEngine engine)
    {
        String host = engine.getHost();
        int port = engine.getPort();

        // can be empty for inform target
        if (host != null && host.length() > 0 && port > 0)
            enginesByAddress.put(engineAddressKey(host, port), engine);

        // Always indexed by ID, even when the engine has no address.
        enginesById.put(engineKey(engine.getEngineID()), engine);
    }

    /**
     * Configure engine by its engine id
     *
     * @param engineID - engine id
     */
    public void addEngine(byte[] engineID)
    {
        enginesById.put(engineKey(engineID), new SnmpEngine(engineID));
    }

    /**
     * Removes engine from the list of engines
     *
     * @param id - engine id
     */
    public SnmpEngine removeEngine(byte[] id)
    {
        // Removes the engine from both the ID and the address index.
        SnmpEngine se = (SnmpEngine)enginesById.remove(engineKey(id));
        if (se != null)
            enginesByAddress.values().remove(se);
        return se;

    }

    public SnmpEngine removeEngine(Target target)
    {
        SnmpEngine se = lookupEngine(target);
        if (se != null)
            removeEngine(se);
        return se;
    }

    public SnmpEngine removeEngine(String host, int port)
    {
        SnmpEngine se = lookupEngine(host, port);
        if (se != null)
            removeEngine(se);
        return se;
    }

    /**
     * Removes engine from the list of engines
     *
     * @param engine - engine structure
     */
    public SnmpEngine removeEngine(SnmpEngine engine)
    {
        if (engine == null)
            return null;
        SnmpEngine se = removeEngine(engine.getEngineID());
        enginesByAddress.remove(engineAddressKey(engine.getHost(), engine.getPort()));
        return se;
    }

    public void removeUsmUser(String name, byte[] engineID)
    {
        usmUsers.remove(userKey(name, engineID));
    }

    /**
     * The address is not used; users are matched on name and engine ID only.
     */
    protected UsmUser lookupUsmUser(String name, byte[] engineID, InetAddress address)
    {
        return (UsmUser)usmUsers.get(userKey(name, engineID));
    }

    UsmUser findUser(String name, byte[] engineID)
    {
        return lookupUsmUser(name, engineID, null);
    }

    /**
     * Adds user to the list of known users
     *
     * @param user - user
     */
    void addUser(UsmUser user)
    {
        // Keyed by the engine ID current at the time of adding. A later setEngineID on the user
        // leaves the entry under the old key.
        usmUsers.put(userKey(user.getUserName(), user.getEngineID()), user);
    }

    void configureUser(UsmUser user, String authProtocol, String authPass, int privProtocol, String privPass)
    {
        // Setters come first and updateKeys after, because the password setters only recompute the
        // level. Keys come from deriveKeys.
        user.setAuthProtocol(authProtocol);
        user.setAuthPassword(authPass);
        user.setPrivPassword(privPass);
        user.setPrivProtocol(privProtocol);

        user.updateKeys();

        addUser(user);
    }

    void configureUserWithKeys(UsmUser user, String authProtocol, byte[] authKey, int privProtocol, byte[] privKey)
    {
        // No derivation happens here; the given keys are stored as they are.
        user.setAuthProtocol(authProtocol);
        user.setAuthKey(authKey);
        user.setPrivKey(privKey);
        user.setPrivProtocol(privProtocol);

        addUser(user);
    }

    /**
     *  Computes map key for this engine id
     */
    private static String engineKey(byte[] engineID)
    {
        // Each byte is written as a signed decimal followed by '.', e.g. {0x80, 0x01} gives
        // "-128.1.". A null ID throws NullPointerException.
        StringBuffer sb = new StringBuffer();
        for(int i=0; i < engineID.length;i++)
        {
            sb.append(engineID[i]).append('.');
        }
        return sb.toString();
    }

    static String userKey(String userName, byte[] engineID)
    {
        // Name, then ':', then the signed bytes with no separator, e.g. "bob" with {0x01, 0x80}
        // gives "bob:1-128".
        StringBuffer sb = new StringBuffer(userName);
        sb.append(':');
        for(int i=0; i < engineID.length;i++)
        {
            sb.append(engineID[i]);
        }
        return sb.toString();
    }

    /**
     *  Computes map key for this host and port
     */
    private static String engineAddressKey(String host, int port)
    {
        return new StringBuffer().append(host).append(":").append(port).toString();
    }

    protected Object receiveObject() throws IOException
    {
        // Always throws; this session type does not receive objects.
        throw new UnsupportedOperationException("receiveObject() is not supported in SnmpTrapSender class");
    }

}
