/*
 * Encodes an SnmpPdu and hands the bytes to SnmpSession.send, in two variants. The first builds an
 * SNMPv3 message whose context engine ID, context name, user, message ID and security level come
 * from the received message sndPdu. The second BER-encodes a community-based pdu and, when
 * encoding fails, re-encodes it once with an error status before sending. Both return without
 * sending when session is null, and both hex-dump the outgoing bytes when the logger level is 0.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.net.InetAddress;

class PduSender
{
    /**
     * The engineId, engineTime and engineBoots arguments, not values taken from sndPdu, are what
     * the encoded message carries as the authoritative engine data.
     */
    public static void sendPdu(SnmpPdu pdu, SnmpV3Message sndPdu, SnmpSession session,
                               InetAddress hostAddr, int port, byte[] engineId,
                               int engineTime, int engineBoots, SnmpTrapSender trapSender, boolean isTrap)
            throws IOException
    {
        if (session == null)
            return;

        pdu.setContextEngineID(sndPdu.getContextEngineID());
        String contextName = sndPdu.getContextName();
        if (!PduBase.skipLicenseCheck)
        {
            // A missing context name becomes the empty string, so setContextName is never given
            // null.
            if (contextName == null)
                contextName = "";
            pdu.setContextName(contextName);
        }

        SnmpV3Message pdu2 = new SnmpV3Message(pdu);

        UsmUser user = sndPdu._user;
        if (!PduBase.skipLicenseCheck)
        {
            if (user == null)
            {
                // Without a user attached to sndPdu, a UsmUser is built from its user name and the
                // given engineId, with the other arguments null or zero.
                user = new UsmUser(sndPdu.getUserName(), null, 0,
                        (byte) 0,
                        null, null, engineId, true);
            }
        }

        if (!PduBase.skipLicenseCheck)
        {
            pdu2._msgSecurityParameters._msgAuthoritativeEngineTime = engineTime;
            pdu2._msgSecurityParameters._msgAuthoritativeEngineBoots = engineBoots;
        }
        byte[] sendingBytes = null;
        int len = 0;
        // encode the message, then send it out
        try
        {
            byte securityLevel = 0;
            if (!PduBase.skipLicenseCheck)
            {
                // security level 0 when the message carries an error
                if (sndPdu.getErrorMessage() != null)
                {
                    securityLevel = 0;
                }
                else
                    securityLevel = sndPdu.getSecurityLevel();
            }
            else
            {
                securityLevel = sndPdu.getSecurityLevel();
            }
            // encode returns the number of valid bytes, and that count, not the length of the
            // array from getResult, bounds both the hex dump and the send.
            len = pdu2.encode(engineId, engineTime, engineBoots, trapSender,
                    user, securityLevel,
                    sndPdu.getMsgID(), isTrap);
            sendingBytes = pdu2.getResult();
        }
        catch (SnmpException e)
        {
            AppLogger2.error(e);
        }

        if (AppLogger2.getLevelInt() == 0)
        {
            AppLogger2.debug("SEND UDP data length = " + len + ", to " + hostAddr);
            AppLogger2.hexDump(sendingBytes, 0, len);
        }

        // If encode threw, the error was already logged, sendingBytes is still null and nothing is
        // sent.
        if (sendingBytes != null)
        {
            if (!PduBase.skipLicenseCheck)
            {
                if (session == null)
                    return;
            }
            session.send(hostAddr, port, sendingBytes, len);
        }
    }

    /**
     * Any failed encode is retried with the same encoder after reset. A SnmpTimeoutException leads
     * to a reply with no varbinds and status 1, and any other SnmpException leads to the original
     * varbinds with status 5.
     */
    protected static void sendPdu(SnmpPdu pdu, SnmpSession session, InetAddress hostAddr, int port, boolean forceV1)
            throws IOException
    {
        if (session == null)
            return;
        byte[] pduBytes = null;
        int len = 0;

        int version = pdu.getVersion();
        String community = pdu.getCommunity();
        BerEncoder encoder = new BerEncoder();
        try
        {
            encoder.encode(pdu, version, community, null,
                    forceV1);
        }
        catch (SnmpTimeoutException e)
        {
            // drop all varbinds and answer with tooBig
            pdu.removeAllVarBinds();
            pdu.setErrorStatus(1);


            try
            {
                encoder.reset();
                encoder.encode(pdu, version, community, null,
                        forceV1);
            }
            catch (SnmpException snmpException)
            {
                AppLogger2.error(snmpException);
                // If even the reply without varbinds cannot be encoded, nothing is sent.
                return;
            }
        }
        catch (SnmpException e)
        {
            AppLogger2.error(e);


            try
            {
                // genErr
                pdu.setErrorStatus(5);
                encoder.reset();
                encoder.encode(pdu, version,
                        community, null, forceV1);

            }
            catch (Exception snmpException)
            {
                // Unlike the branch above, a failed retry here does not return, so whatever the
                // encoder then holds is still read and sent.
                AppLogger2.error(snmpException);
            }
        }

        pduBytes = encoder.getBytes();
        len = encoder.getLength();


        if (!PduBase.skipLicenseCheck)
        {
            if (AppLogger2.getLevelInt() == 0)
            {
                AppLogger2.debug("SEND UDP data length = " + len + ", to " + hostAddr);
                AppLogger2.hexDump(pduBytes, 0, len);
            }
        }
        else
        {
            AppLogger2.hexDump(pduBytes, 0, len);
        }

        if (!PduBase.skipLicenseCheck)
        {
            if (session == null)
                return;
        }
        session.send(hostAddr, port, pduBytes, len);

    }
}
