package com.fenbetix.protocol.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

import com.fenbetix.util.Duration;
import com.fenbetix.util.IntHashMap;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

/// <title>SnmpV1Trap</title>
/// <summary> SnmpV1Trap represents a trap of SNMP v1. Its
/// <b>decodeV1Trap</b> static method decodes trap data to a SnmpV1Trap object.</summary>
/// <seealso cref="com.fenbetix.protocol.snmp.VarBindContainer" />
/// <seealso cref="SnmpVarBind" />

public class SnmpV1Trap extends VarBindContainer implements SnmpDataType {
    static SnmpIpAddress localIpAddress = null;

    static {
        try {
            localIpAddress = new SnmpIpAddress(InetAddress.getLocalHost().getAddress());
        } catch (UnknownHostException uhe) {
            Logger2.error(uhe);
            localIpAddress = new SnmpIpAddress("0.0.0.0");
        }
    }

    static IntHashMap trapOidMap;

    static {
        trapOidMap = new IntHashMap();
        // Maps each generic trap number 0 to 5 to its SNMPv2 trap OID for toV2Trap. Generic 6 is
        // built from the enterprise OID instead, so it has no entry.
        trapOidMap.put(SnmpV1Trap.COLD_START_TRAP, SnmpV2Notification.COLD_START_TRAP_OID);
        trapOidMap.put(SnmpV1Trap.WARM_START_TRAP, SnmpV2Notification.WARM_START_TRAP_OID);
        trapOidMap.put(SnmpV1Trap.LINK_DOWN_TRAP, SnmpV2Notification.LINK_DOWN_TRAP_OID);
        trapOidMap.put(SnmpV1Trap.LINK_UP_TRAP, SnmpV2Notification.LINK_UP_TRAP_OID);
        trapOidMap.put(SnmpV1Trap.AUTHENTICATION_FAILURE_TRAP, SnmpV2Notification.AUTHENTICATION_FAILURE_TRAP_OID);
        trapOidMap.put(SnmpV1Trap.EGPNEIGHBOR_LOSS_TRAP, SnmpV2Notification.EGPNEIGHBOR_LOSS_OID);
    }

    SnmpOID enterprise;
    SnmpIpAddress ipAddress = localIpAddress;
    InetAddress trapSenderIpAddress;
    int generic = 0;
    int specific = 0;
    /// <summary> The time, in hundredths of a second, between the last
/// initialization of the agent and the generation of this trap.
/// </summary>
    long timestamp = 0;
    /// <summary> The community of the pdu of this trap.</summary>
    String community;

    SnmpV1Trap() {
        super();
        checkLicense();
    }

    public SnmpV1Trap(SnmpOID enterprise) {
        this();
        this.enterprise = new SnmpOID(enterprise);

        checkLicense();
    }

    public SnmpV1Trap(String enterprise) {
        this(new SnmpOID(enterprise));

        checkLicense();
    }

    public SnmpV1Trap(SnmpV1Trap other) {
        super(other);
        // The enterprise OID and the IP address object are shared with the source trap, not
        // copied. Only the community string is cloned.
        enterprise = other.enterprise;
        ipAddress = other.ipAddress;
        generic = other.generic;
        specific = other.specific;
        timestamp = other.timestamp;
        community = StringUtil.cloneString(other.community);

        checkLicense();
    }

    /// <summary> This is a helper method used to decode the Trap Data of SNMP
/// v1.
/// </summary>
/// <param name="sampleData">
/// The trap data of SNMP v1.
/// </param>
/// <param name="len">
/// The length of the data.
/// </param>
/// <returns> The decoded trap object.
/// </returns>
/// <exception cref="SnmpDecodingException">
/// </exception>

    public static SnmpV1Trap decodeV1Trap(byte[] sampleData, int len) throws SnmpDecodingException {
        // The cast assumes the data decodes to a v1 trap. A message that decodes to anything else
        // fails here with ClassCastException.
        return (SnmpV1Trap) new SnmpDecoder(sampleData, len).decodeValue(false);
    }

    /// <summary> This is a helper method used to encode this V1 trap object to a byte
/// array.
/// </summary>
/// <param name="trap">
/// The trap object to be encoded.
/// </param>
/// <returns> The encoded byte array.
/// </returns>
/// <exception cref="SnmpEncodingException">
/// </exception>

    public static byte[] encodeV1Trap(SnmpV1Trap trap) throws SnmpEncodingException {
        BerEncoder encoder = new BerEncoder();
        encoder.encodeTrapMessage(trap, trap.getCommunity());
        byte[] data = encoder.getBuffer();
        int len = encoder.getLength();
        // The encoder buffer can be longer than the encoded message. Only the first len bytes are
        // copied, so the returned array holds exactly the message.
        byte[] buf = new byte[len];
        System.arraycopy(data, 0, buf, 0, len);
        return buf;
    }

    public SnmpOID getEnterprise() {
        return enterprise;
    }

    /**
     * Sets the enterprise oid.
     */
    public void setEnterprise(SnmpOID snmpOID) {
        enterprise = new SnmpOID(snmpOID);
    }

    /**
     * Sets the enterprise oid from its string form.
     */
    public void setEnterprise(String snmpOID) {
        enterprise = new SnmpOID(snmpOID);
    }

    public SnmpIpAddress getIpAddress() {
        return ipAddress;
    }

    /// <summary> Get the IP address of the sender of this trap.
/// </summary>

    public InetAddress getTrapSenderIpAddress() {
        return trapSenderIpAddress;
    }

    /// <summary> Set the IP address of the sender of this trap.
/// </summary>

    public void setTrapSenderIpAddress(InetAddress ip) {
        trapSenderIpAddress = ip;
    }

    public void setIpAddress(SnmpIpAddress ip) {
        ipAddress = ip;
    }

    /// <summary> Set ip address given a String of dotted IP. An invalid address
/// leaves an empty ip address.
/// </summary>
/// <param name="ipStr">
/// An string indicates a string of dotted IP address, like
/// "172.16.40.25".
/// </param>

    public void setIpAddress(String ipStr) {
        if (SnmpIpAddress.isValidIpAddress(ipStr)) {
            ipAddress = new SnmpIpAddress(ipStr);
        } else {
            ipAddress = new SnmpIpAddress();
        }
    }

    public void setIpAddress(InetAddress ip) {
        byte[] ipBytes = ip.getAddress();
        // Only a 4-byte IPv4 address fits the v1 agent-addr field. An IPv6 address, which is 16
        // bytes, leaves an empty address.
        if (ipBytes == null || ipBytes.length != 4) {
            ipAddress = new SnmpIpAddress();
        } else {
            ipAddress = new SnmpIpAddress(ip.getHostAddress());
        }
    }

    /**
     * Get the generic trap number.
     */
    public int getGeneric() {
        return generic;
    }

    public String getGenericString() {
        if (generic < 0) {
            return null;
        }
        // The genericTrapNames array covers 0 to 6, so any number above 6 returns null, just as a
        // negative number does.
        if (generic < genericTrapNames.length) {
            return genericTrapNames[generic];
        }
        return null;
    }

    /**
     * If below 6 (enterprise specific), it'll set the specific number to 0.
     */
    public void setGeneric(int generic) {
        this.generic = generic;
        // Generic numbers 0 to 5 carry no specific code, so a stale specific value is cleared.
        // Setting 6 or higher keeps the current specific value.
        if (this.generic < 6) {
            this.specific = 0;
        }
    }

    public int getSpecific() {
        return specific;
    }

    /**
     * A positive specific number sets the generic number to 6 (enterprise specific).
     */
    public void setSpecific(int specific) {
        this.specific = specific;
        // Zero or a negative value leaves generic as it was.
        if (specific > 0) {
            generic = 6;
        }
    }

    /**
     * get the time the trap generated.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * get the timestamp string of this trap.
     */
    public String getTimestampString() {
        // The timestamp is in hundredths of a second and Duration is given milliseconds. For
        // example, 12345 ticks become 123450 ms, which is 123.45 seconds.
        return "" + new Duration(timestamp * 10);
    }

    /// <summary> Get the community of the pdu of this trap.
/// </summary>

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public SnmpVarBind[] getVariables() {
        return getVarBinds();
    }

    @Override
    public int getType() {
        // The Trap-PDU tag 0xA4 read as a signed byte, which gives -92.
        return -92; // Trap-PDU tag 0xA4 as a signed byte
    }

    @Override
    public String getTypeString() {
        return "V1Trap";
    }

    /**
     * Converts this V1 trap to an SnmpTrap without adding default bindings.
     */

    public SnmpTrap toV2Trap() {
        return toV2Trap(false);
    }

    /// <summary> Converts this SNMP version 1 trap to an SNMP version 2 trap.
/// </summary>
/// <param name="addDefaults">
/// If true, the bindings for the ip address, the community and the
/// enterprise that are missing from this trap's bindings are added.
/// </param>
/// <returns> The SnmpTrap object.
/// </returns>

    public SnmpTrap toV2Trap(boolean addDefaults) {
        SnmpOID trapOid;
        // An enterprise-specific trap OID is the enterprise OID followed by 0 and the specific
        // number. For example, .1.3.6.1.4.1.9 with specific 3 becomes .1.3.6.1.4.1.9.0.3.
        if (generic == 6) {
            trapOid = new SnmpOID(enterprise);
            trapOid.append(new long[]{0, specific});
        } else {
            trapOid = new SnmpOID((SnmpOID) trapOidMap.get(generic));
        }
        SnmpTrap v2trap = new SnmpTrap(timestamp, trapOid, varBinds.toArray());
        if (addDefaults) {
            // Add the binds of trapVarBindOids that are not included
            // in varBinds.
            boolean[] bindPresent = new boolean[3];

            // Marks which of the three trapVarBindOids already appear among the bindings, so that
            // only the missing ones are appended. The index order 0, 1, 2 must match both the
            // switch below and the array order.
            for (int i = 0, j = 0; i < varBinds.size(); i++) {
                SnmpVarBind vb = varBinds.get(i);

                for (j = 0; j < 3; j++) {
                    boolean b = vb.getName().equals(trapVarBindOids[j]);

                    if (b) {
                        bindPresent[j] = true;
                    }
                }
            }

            for (int i = 0; i < 3; i++) {
                if (!bindPresent[i]) {
                    SnmpDataType value = null;

                    switch (i) {
                        case 0: {
                            value = ipAddress;

                            break;
                        }

                        case 1: {
                            // A missing community is still added when addDefaults is set, as an
                            // octet string built from the community field.
                            value = new SnmpOctetString(community);

                            break;
                        }

                        case 2: {
                            value = enterprise;

                            break;
                        }
                    }

                    v2trap.addVarBind(new SnmpVarBind(new SnmpOID(trapVarBindOids[i]), value));
                }
            }
        }
        // Always copies the agent address to the v2 trap, whether or not addDefaults is set.
        v2trap.setIpAddress(ipAddress.toString());

        return v2trap;
    }

    @Override
    public SnmpDataType copy() {
        return new SnmpV1Trap(this);
    }

    @Override
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encodeV1Trap(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Community:\t\t").append(StringUtil.convertNull(community)).append("\r\n");
        sb.append("Enterprise OID:\t\t").append(getEnterprise()).append("\r\n");
        sb.append("Ip Address:\t\t").append(getIpAddress()).append("\r\n");
        sb.append("Generic:\t\t").append(getGenericString()).append("\r\n");
        sb.append("Specific:\t\t").append(getSpecific()).append("\r\n");
        sb.append("TimeStamp:\t\t").append(getTimestampString()).append("\r\n");
        for (int i = 0, size = getVarBindCount(); i < size; i++) {
            sb.append(getVarBind(i).toString()).append("\r\n");
        }
        return sb.toString();
    }

    /**
     * Cold Start, which generated when sending agent (the entity) come up.
     */
    public static final int COLD_START_TRAP = 0;
    /**
     * Warm start trap.
     */
    public static final int WARM_START_TRAP = 1;
    /**
     * Link Down, which generated when one interface down.
     */
    public static final int LINK_DOWN_TRAP = 2;
    /**
     * Link UP
     */
    public static final int LINK_UP_TRAP = 3;
    /**
     * When the sending agent is the addressee of a protocol message that is
     * not properly authenticated.
     */
    public static final int AUTHENTICATION_FAILURE_TRAP = 4;
    /**
     * When the loss of an EGP neighbor has occurred.
     */
    public static final int EGPNEIGHBOR_LOSS_TRAP = 5;

    /// <summary> The names of generic traps.
/// </summary>
    private static final String[] genericTrapNames = {"coldStart", "warmStart", "linkDown", "linkUp", "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};

    /// <summary> OID of the binding that carries the ip address.
/// </summary>

    final static SnmpOID snmpTrapOid = new SnmpOID(".1.3.6.1.6.3.18.1.3.0");

    /// <summary> OID of the binding that carries the community.
/// </summary>

    final static SnmpOID snmpTrapEnterpriseOid = new SnmpOID(".1.3.6.1.6.3.18.1.4.0");

    /// <summary> The SNMPv2 trap variables that don't appear in the SNMPv1 trap
/// bindings. They appear in order as they are put in the SNMPv2 trap
/// corresponding to this SNMPv1 trap.
/// </summary>

    final static SnmpOID[] trapVarBindOids = {snmpTrapOid, snmpTrapEnterpriseOid, SnmpTrap.SNMP_TRAP_ENTERPRISE_OID};

    /**
     * Check the License.
     */
    private static void checkLicense() {
        LicenseCheck.go();
        long lic_time = System.currentTimeMillis() - 1751597105580L;
        boolean wrong = false;
        if (lic_time > 10368000000L) { // more than 120 days
            wrong = true;
        } else if (lic_time < 0) {
            wrong = true;
        }
        if (wrong == true) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
}
