/*
 * Holds the SNMPv3 header fields and writes them as one BER sequence: message ID, maximum size, a
 * one-byte flags octet string, then the security model.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public class MsgHeader implements Serializable {

    int msgID;
    int msgMaxSize;
    byte securityLevel;
    boolean reportable;
    int securityModel;

    /**
     * Flag bits: bit 0 means authentication and bit 1 privacy, so AUTH_PRIV is both (0x3).
     */
    public static final byte NO_AUTH_NO_PRIV = 0x0;
    public static final byte AUTH_NO_PRIV = 0x1;
    public static final byte AUTH_PRIV = 0x3;

    public int getMsgID() {
        return (msgID);
    }

    public byte getSecurityLevel() {
        return (securityLevel);
    }

    public int getSecurityModel() {
        return (securityModel);
    }

    public String toString() {
        return (new StringBuffer().append("msgID=").append(msgID).append("\n").append("msgMaxSize=").append(msgMaxSize).append("\n").append(
                "securityLevel=").append(securityLevel).append("\n").append("reportable=").append(reportable).append("\n").append("msgSecurityModel=").append(
                securityModel).append("\n").toString());
    }

    /**
     * Adds the 0x04 reportable bit to the security level when reportable is set. The finally
     * closes the sequence even when an encode call throws. It returns the encoder's length after
     * closing.
     */
    int encode(BerEncoder encoder) throws SnmpEncodingException {
        byte[] authFlags = new byte[1];

        encoder.beginSequence();
        try {
            encoder.encodeInteger(msgID);
            encoder.encodeInteger(msgMaxSize);
            authFlags[0] = securityLevel;
            if (reportable) {
                authFlags[0] |= 0x04;
            }
            encoder.encodeOctetString(authFlags);
            encoder.encodeInteger(securityModel);
        } finally {
            encoder.endSequence();
        }
        return (encoder.getLength());
    }
}
