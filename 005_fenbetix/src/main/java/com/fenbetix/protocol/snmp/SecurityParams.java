package com.fenbetix.protocol.snmp;

import java.io.Serializable;

class SecurityParams implements Serializable
{
    /* engine id of the snmpV3 message sender's snmpEngine */
    byte[] msgAuthoritativeEngineID;

    /* number of times snmpEngine has rebooted since last time clock was set  */
    int msgAuthoritativeEngineBoots;

    /* number of seconds since Authoritative snmpEngine last time set */
    int msgAuthoritativeEngineTime;

    /* user associated with the message */
    String msgUserName;

    /* authentication protocol data*/
    byte[] msgAuthenticationParameters;

    /**
     * Neither encoded nor printed.
     */
    int reserved;

    /* privacy protocol data */
    byte[] msgPrivacyParameters;

    int encode(SnmpEncoder enc) throws SnmpEncodingException
    {
        // secParams is OCT STR, but contains sequence encoding
        enc.beginTag(4);
        // The fields below are encoded in this order, and changing the order changes the wire
        // encoding.
        enc.beginSequence();
        try
        {
            enc.encodeOctetString(msgAuthoritativeEngineID);
            enc.encodeInt(msgAuthoritativeEngineBoots);
            enc.encodeInt(msgAuthoritativeEngineTime);
            // getBytes uses the platform default charset, so the encoding of non-ASCII names
            // depends on it.
            enc.encodeOctetString(msgUserName.getBytes());
            enc.encodeOctetString(msgAuthenticationParameters);
            enc.encodeOctetString(msgPrivacyParameters);

        } finally
        {
            // The two ends close the sequence first and then the OCTET STRING tag, the reverse of
            // the order they were opened.
            enc.end();
            enc.end();
        }

        return enc.getLength();
    }

    public String toString()
    {
        String res = "";
        try
        {
            // ISO-8859-1 maps every byte to exactly one char, so any engine ID bytes convert.
            res = new StringBuffer().append("_msgAuthoritativeEngineID=").append(
                new String(msgAuthoritativeEngineID, "ISO-8859-1")).append("\r\n").
                toString();
            res = new StringBuffer().append(res).append(
                "_msgAuthoritativeEngineBoots=").append(msgAuthoritativeEngineBoots).append(
                "\r\n").toString();
            res = new StringBuffer().append(res).append(
                "_msgAuthoritativeEngineTime=").append(msgAuthoritativeEngineTime).append(
                "\r\n").toString();
            res = new StringBuffer().append(res).append("_msgUserName=").append(
                msgUserName).append("\r\n").toString();
            res = new StringBuffer().append(res).append(
                "_msgAuthenticationParameters=").append(new String(msgAuthenticationParameters)).
                append("\r\n").toString();
            res = new StringBuffer().append(res).append("_msgPrivacyParameters=").append(
                new String(msgPrivacyParameters)).append("\r\n").toString();
        } catch (Exception ex)
        {
        }
        // Any failure, such as a null field, is swallowed, and the text built up to that point is
        // returned.
        return res;
    }
}
