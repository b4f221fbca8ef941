/*
 * Encodes SNMP PDUs and hands the bytes to a PacketSender, through one overload for v3 messages
 * built with a RequestContext and its security settings, and one for community-based messages
 * built with a BerEncoder. Both return at once when the sender is null and hex-dump the outgoing
 * bytes when the logger is at debug level. The community overload retries a failed encoding with
 * an error status instead of giving up.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

import com.fenbetix.util.Logger2;

class PduSender {
    /**
     * Sends a v3 PDU, encoded with the security settings of the given context.
     */
    public static void sendPdu(SnmpPdu pdu, RequestContext context, PacketSender reqInfo,
                               java.net.InetAddress destHost, int destPort, byte[] recvBuf, int recvLen, int recvOffset,
                               ResponseHandler handler, boolean reportable)
            throws IOException
    {
        // A null sender makes the call do nothing, before the PDU is changed.
        if (reqInfo == null) {
            return;
        }
        
        // get engine ID and context name from context
        pdu.setContextEngineID(context.getContextEngineID());
        String ctxName = context.getContextName();
        // A null context name is sent as an empty one.
        if (ctxName == null) {
            ctxName = "";
        }
        pdu.setContextName(ctxName);

        RequestContext pduCtx = new RequestContext(pdu);

        SecurityLevels se = context.user;
        // Without a user on the context, a SecurityLevels is built from the context's user name
        // and recvBuf, with the other arguments fixed.
        if (se == null) {
            se = new SecurityLevels(context.getUserName(), null, 0, (byte) 0, null, null, recvBuf, true);
        }
        // recvLen and recvOffset are stored as authoritative engine time and boots, and are also
        // passed to buildMessage below.
        pduCtx.securityParams.authoritativeEngineTime = recvLen;
        pduCtx.securityParams.authoritativeEngineBoots = recvOffset;
        byte[] data = null; int length = 0;

        try {
            byte securityLevel;
            // When the context carries an error message, the message is built at security level 0
            // instead of the context's own level.
            if (context.getErrorMessage() != null) {
                securityLevel = 0;
            } else {
                securityLevel = context.getSecurityLevel();
            }
            length = pduCtx.buildMessage(recvBuf, recvLen, recvOffset, handler,
                    se,
                    securityLevel,
                    context.getMsgID(), reportable);
            data = pduCtx.getResult();
        } catch (SnmpEncodingException e) {
            Logger2.error(e);
        }

        // level 0 is debug
        if (Logger2.getLevelInt() == 0) {
            Logger2.debug("SEND UDP data length = " + length + ", to " + destHost);
            Logger2.hexDump(data, 0, length);
        }

        if (null != data) {
            if (reqInfo == null) {
                return;
            }
            reqInfo.send(destHost, destPort, data, length);
        }
    }

    /**
     * Encodes a community-based PDU and sends it.
     */
    protected static void sendPdu(SnmpPdu pdu, PacketSender reqInfo, InetAddress destHost, int destPort, boolean reportable)
            throws IOException
    {
        if (reqInfo == null) {
            return;
        }

        int length = 0; byte[] data = null;
        int version = pdu.getVersion();
        String community = pdu.getCommunity();

        BerEncoder encoder = new BerEncoder();
        try {
            // A buffer overflow takes the retry without varbinds and returns without sending if
            // that retry fails; any other encoding error is retried with status 5, and if that
            // also fails it is only logged.
            encoder.encodeMessageWithFlag(pdu, version, community, null, reportable);
        } catch (SnmpBufferOverflowException e) {
            // too big: resend without varbinds, error status 1
            pdu.removeAllVarBinds();
            pdu.setErrorStatus(1);
            try {
                encoder.reset();
                encoder.encodeMessageWithFlag(pdu, version, community, null, reportable);
            } catch (SnmpEncodingException e1) {
                Logger2.error(e1);
                return;
            }
        } catch (SnmpEncodingException e) {
            Logger2.error(e);
            try {
                // general error, error status 5
                pdu.setErrorStatus(5);
                encoder.reset();
                encoder.encodeMessageWithFlag(pdu, version, community, null, reportable);
            } catch (Exception e1) {
                Logger2.error(e1);
            }
        }

        // Reached after success or after the status-5 path, so whatever the encoder holds is sent,
        // even when its last attempt threw.
        data = encoder.getBuffer();
        length = encoder.getLength();

        // level 0 is debug
        if (Logger2.getLevelInt() == 0) {
            Logger2.debug("SEND UDP data length = " + length + ", to " + destHost);
            Logger2.hexDump(data, 0, length);
        }

        reqInfo.send(destHost, destPort, data, length);
    }
}
