/*
 * Keeps the registries a trap-sending session needs on top of AbstractSession: SNMP engines
 * indexed both by host and port and by engine ID, and USM users indexed by user name plus engine
 * ID. All three tables are Hashtables keyed by strings from the static helpers at the end, so
 * every lookup and removal must rebuild a key exactly as it was stored. Removing an engine by
 * address looks it up by address first and then drops it by engine ID. Receiving through
 * receiveObject is refused with an exception.
 */
package com.fenbetix.snmp.pdu;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.AbstractSession;
import com.fenbetix.protocol.Endpoint;

public class SnmpTrapSender extends AbstractSession {
    Map _engineTable = new Hashtable();
    /**
     * Engines keyed by getByteArrayHashKey of the engine ID; both addEngine overloads write here.
     */
    Map _engineIDTable = new Hashtable();
    /**
     * USM users keyed by usmUserKey(userName, engineID).
     */
    Map _usmUserTable = new Hashtable();
    boolean _inDiscovery = false;

    SnmpTrapSender(CommunityTarget target, int n, InetAddress inetAddress, int n2) throws IOException {
        super(target, n, inetAddress, n2);
        boolean bl = PduBase.skipLicenseCheck;
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        // The same expiry check as elsewhere: a time before the fixed start or past the fixed span
        // shows an error dialog and exits with status 1.
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    SnmpTrapSender(int n) throws SocketException {
        super(0);
        boolean bl = PduBase.skipLicenseCheck;
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    SnmpTrapSender() {
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Returns null for a null or empty host or for a port of zero or less; otherwise it reads the
     * host:port table, so an engine registered only by ID is not found here.
     */
    public SnmpEngine lookupEngine(String string, int n) {
        boolean bl = PduBase.skipLicenseCheck;
        if (!bl && string == null) {
            return null;
        }
        int length = string.length();
        if (!bl) {
            if (length == 0) {
                return null;
            }
            length = n;
        }
        if (length > 0) {
            return (SnmpEngine)this._engineTable.get(SnmpTrapSender.generateMapKey(string, n));
        }
        return null;
    }

    public SnmpEngine lookupEngine(Endpoint endpoint) {
        return this.lookupEngine(endpoint.getHost(), endpoint.getPort());
    }

    /**
     * Keys are built from the byte values, so a different array with the same contents finds the
     * same engine.
     */
    public SnmpEngine lookupEngine(byte[] arrby) {
        return (SnmpEngine)this._engineIDTable.get(SnmpTrapSender.getByteArrayHashKey(arrby));
    }

    /**
     * An engine gets an address entry only when its host is non-empty and its port positive, but
     * it is indexed by engine ID whether or not it has an address.
     */
    public void addEngine(SnmpEngine snmpEngine) {
        boolean bl = PduBase.skipLicenseCheck;
        block0: {
            String string = snmpEngine.getHost();
            int n = snmpEngine.getPort();
            if (bl) break block0;
            if (string != null) {
                if (bl) break block0;
                if (string.length() > 0 && n > 0) {
                    this._engineTable.put(SnmpTrapSender.generateMapKey(string, n), snmpEngine);
                }
            }
            this._engineIDTable.put(SnmpTrapSender.getByteArrayHashKey(snmpEngine.getEngineID()), snmpEngine);
        }
    }

    /**
     * Creates a bare engine from the ID alone; with no address entry it can only be reached by ID.
     */
    public void addEngine(byte[] arrby) {
        this._engineIDTable.put(SnmpTrapSender.getByteArrayHashKey(arrby), new SnmpEngine(arrby));
    }

    public SnmpEngine removeEngine(byte[] arrby) {
        return (SnmpEngine)this._engineIDTable.remove(SnmpTrapSender.getByteArrayHashKey(arrby));
    }

    /**
     * Finds the engine by address, then removes it through its engine ID; returns the engine
     * found, or null when the address matched nothing.
     */
    public SnmpEngine removeEngine(Endpoint endpoint) {
        SnmpEngine snmpEngine = this.lookupEngine(endpoint);
        SnmpEngine snmpEngine2 = snmpEngine;
        boolean bl = PduBase.skipLicenseCheck;
        if (bl) return snmpEngine2;
        if (snmpEngine != null) {
            this.removeEngine(snmpEngine);
        }
        snmpEngine2 = snmpEngine;
        return snmpEngine2;
    }

    public SnmpEngine removeEngine(String string, int n) {
        SnmpEngine snmpEngine = this.lookupEngine(string, n);
        SnmpEngine snmpEngine2 = snmpEngine;
        boolean bl = PduBase.skipLicenseCheck;
        if (bl) return snmpEngine2;
        if (snmpEngine != null) {
            this.removeEngine(snmpEngine);
        }
        snmpEngine2 = snmpEngine;
        return snmpEngine2;
    }

    public SnmpEngine removeEngine(SnmpEngine snmpEngine) {
        SnmpEngine snmpEngine2 = snmpEngine;
        boolean bl = PduBase.skipLicenseCheck;
        if (bl) return snmpEngine2;
        if (snmpEngine == null) {
            return null;
        }
        // Removal goes through the ID table, so the entry is matched by engine ID contents rather
        // than by object identity.
        snmpEngine2 = this.removeEngine(snmpEngine.getEngineID());
        return snmpEngine2;
    }

    public void removeUsmUser(String string, byte[] arrby) {
        this._usmUserTable.remove(SnmpTrapSender.usmUserKey(string, arrby));
    }

    protected UsmUser lookupUsmUser(String string, byte[] arrby) {
        return (UsmUser)this._usmUserTable.get(SnmpTrapSender.usmUserKey(string, arrby));
    }

    /**
     * Returns the first user whose key starts with the name plus a colon; the colon keeps "bob"
     * from matching a "bobby:..." key. When one name exists under several engine IDs, which one
     * comes first depends on Hashtable iteration order.
     */
    UsmUser findUsmUserByName(String string) {
        boolean bl = PduBase.skipLicenseCheck;
        String string2 = string + ":";
        for (Map.Entry entry : (Set<Map.Entry>) this._usmUserTable.entrySet()) {
            Object object = entry.getKey().toString();
            if (!bl) {
                if (!((String) object).startsWith(string2)) continue;
                object = entry.getValue();
            }
            return (UsmUser)object;
        }
        return null;
    }

    void addUsmUser(UsmUser usmUser) {
        this._usmUserTable.put(SnmpTrapSender.usmUserKey(usmUser.getUserName(), usmUser.getEngineID()), usmUser);
    }

    /**
     * updateKeys runs only after all four setters, and the security level comes from
     * UsmUser.getSecurityLevel applied to the two passwords; the user must already carry its
     * engine ID, since addUsmUser builds the key from it.
     */
    void addUsmUserWithPasswords(UsmUser usmUser, String string, String string2, int n, String string3) {
        usmUser.setAuthProtocol(string);
        usmUser.setAuthPassword(string2);
        usmUser.setPrivPassword(string3);
        usmUser.setPrivProtocol(n);
        usmUser.updateKeys();
        usmUser.setSecurityLevel(UsmUser.getSecurityLevel(string2, string3));
        this.addUsmUser(usmUser);
    }

    /**
     * Takes ready-made keys, so unlike addUsmUserWithPasswords it calls neither updateKeys nor
     * setSecurityLevel, leaving the user's security level as it already was.
     */
    void addUsmUserWithKeys(UsmUser usmUser, String string, byte[] arrby, int n, byte[] arrby2) {
        usmUser.setAuthProtocol(string);
        usmUser.setAuthKey(arrby);
        usmUser.setPrivKey(arrby2);
        usmUser.setPrivProtocol(n);
        this.addUsmUser(usmUser);
    }

    /**
     * Writes each byte as a signed decimal followed by a dot, e.g. {1, -2} gives "1.-2."; a null
     * array throws NullPointerException on its length.
     */
    private static String getByteArrayHashKey(byte[] arrby) {
        boolean bl = PduBase.skipLicenseCheck;
        StringBuffer stringBuffer = new StringBuffer();
        int n = 0;
        while (n < arrby.length) {
            stringBuffer.append(arrby[n]).append('.');
            ++n;
            if (!bl) continue;
            break;
        }
        return stringBuffer.toString();
    }

    /**
     * Appends the name, a colon, then the bytes as signed decimals with no separator, e.g. "bob"
     * with {1, 2} gives "bob:12"; findUsmUserByName depends on this "name:" prefix.
     */
    static String usmUserKey(String string, byte[] arrby) {
        boolean bl = PduBase.skipLicenseCheck;
        StringBuffer stringBuffer = new StringBuffer(string);
        stringBuffer.append(':');
        int n = 0;
        while (n < arrby.length) {
            stringBuffer.append(arrby[n]);
            ++n;
            if (!bl) continue;
            break;
        }
        return stringBuffer.toString();
    }

    private static String generateMapKey(String string, int n) {
        return string + ":" + n;
    }

    @Override
    protected Object receiveObject() throws IOException {
        // This class only sends, so reading an incoming object always throws.
        throw new UnsupportedOperationException("receiveObject() is not supported in SnmpTrapSender class");
    }
}
