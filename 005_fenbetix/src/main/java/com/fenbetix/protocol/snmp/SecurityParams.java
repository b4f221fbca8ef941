package com.fenbetix.protocol.snmp;

import java.io.Serializable;

class SecurityParams implements Serializable
{
    /* engine id of the snmpV3 message sender's snmpEngine */
    byte[] authoritativeEngineId;

    /* number of times snmpEngine has rebooted since last time clock was set  */
    int engineBoots;

    /* number of seconds since Authoritative snmpEngine last time set */
    int engineTime;

    /* user associated with the message */
    String userName;

    /* authentication protocol data*/
    byte[] authenticationParameters;

    /**
     * Neither encoded nor printed.
     */
    int authParamsOffset;

    /* privacy protocol data */
    byte[] privacyParameters;

    int encode(BerEncoder enc) throws SnmpEncodingException
    {
        // secParams is OCT STR, but contains sequence encoding
        enc.beginConstruct(4);
        // The fields below are encoded in this order, and changing the order changes the wire
        // encoding.
        enc.beginSequence();
        try
        {
            enc.encodeOctetString(authoritativeEngineId);
            enc.encodeInt(engineBoots);
            enc.encodeInt(engineTime);
            // getBytes uses the platform default charset, so the encoding of non-ASCII names
            // depends on it.
            enc.encodeOctetString(userName.getBytes());
            enc.encodeOctetString(authenticationParameters);
            enc.encodeOctetString(privacyParameters);

        } finally
        {
            // The two ends close the sequence first and then the OCTET STRING tag, the reverse of
            // the order they were opened.
            enc.endSequence();
            enc.endSequence();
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
                new String(authoritativeEngineId, "ISO-8859-1")).append("\r\n").
                toString();
            res = new StringBuffer().append(res).append(
                "_msgAuthoritativeEngineBoots=").append(engineBoots).append(
                "\r\n").toString();
            res = new StringBuffer().append(res).append(
                "_msgAuthoritativeEngineTime=").append(engineTime).append(
                "\r\n").toString();
            res = new StringBuffer().append(res).append("_msgUserName=").append(
                userName).append("\r\n").toString();
            res = new StringBuffer().append(res).append(
                "_msgAuthenticationParameters=").append(new String(authenticationParameters)).
                append("\r\n").toString();
            res = new StringBuffer().append(res).append("_msgPrivacyParameters=").append(
                new String(privacyParameters)).append("\r\n").toString();
        } catch (Exception ex)
        {
        }
        // Any failure, such as a null field, is swallowed, and the text built up to that point is
        // returned.
        return res;
    }
}
