/*
 * Decides whether an incoming SNMPv3 message must be answered with a report PDU, and sends that
 * report. The single static method first compares the message's authoritative engine ID with the
 * local one. For messages whose security level is above zero, it then either checks boots and time
 * against the local values or maps the message's own error code to a USM statistic. A failure adds
 * one varbind carrying a counter. The report reuses the decoded PDU's request ID when there is
 * one, and PduSender sends it. The returned code is 0 when nothing was reported, 1 for an unknown
 * engine and 2 otherwise.
 */
package com.fenbetix.snmp.pdu;

import java.io.IOException;
import java.net.InetAddress;

import com.fenbetix.util.ArrayUtil;
import com.fenbetix.util.Logger;

/**
 * Checks an incoming SNMPv3 message for engine discovery, time window and user errors,
 * and sends back a report PDU when one is found.
 */
class DiscoveryHandler {

    /**
     * Counters passed in are incremented in place, so the caller's totals grow. A null counter is
     * replaced by a local one, so the report still carries a value, but that count is lost on
     * return.
     */
    public static int checkDiscovery(SnmpV3Message msg, byte[] localEngine, int localEngineTime, int localEngineBoots, SnmpSession session,
            InetAddress ip, int port, SnmpTrapSender trapSender, Counter32 unknownEngineIds, Counter32 notInTimeWindows, Counter32 unknownUserNames) {
        if (msg == null) {
            return 0;
        }
        byte[] authoritiveEngineID = msg.getAuthoritiveEngineID();
        VarBindList varbinds = new VarBindList();
        int errorCode = 0;
        int engineTime = msg.getEngineTime();
        int engineBoots = msg.getEngineBoots();
        // An empty engine ID, as sent in discovery, or one that differs from the local engine
        // gives code 1 whatever the security level.
        if (authoritiveEngineID.length == 0 || !ArrayUtil.compareArray(authoritiveEngineID, localEngine)) {  //Discovery
            errorCode = 1;
            if (unknownEngineIds == null) {
                unknownEngineIds = new Counter32();
            }
            unknownEngineIds.inc();
            varbinds.add(new VarBind(UsmStats.USM_STATS_UNKNOWN_ENGINE_IDS, unknownEngineIds));
        } else {
            int secLevel = msg._msgHeader._securityLevel;
            if (secLevel > 0) {
                Logger.debug("boots:" + engineBoots + "; time:" + engineTime + "; errorCode:" + msg.getErrorCode());
                // Nonzero boots or time means the sender supplied timeliness values. For example,
                // with local time 1000, a message time of 1200 gives a difference of 200, above
                // 150, so code 2; a message time of 1100 gives 100 and stays at code 0 unless the
                // boots differ.
                if (engineBoots != 0 || engineTime != 0) {
                    int timeDiff = engineTime - localEngineTime;
                    // A message is out of the window when it is more than 150 seconds ahead of
                    // or behind local time, or when the boot count differs.
                    if (Math.abs(timeDiff) > 150 || engineBoots != localEngineBoots) {
                        // not in time window
                        errorCode = 2;
                        if (notInTimeWindows == null) {
                            notInTimeWindows = new Counter32();
                        }
                        notInTimeWindows.inc();
                        varbinds.add(new VarBind(UsmStats.USM_STATS_NOT_IN_TIMEWINDOWS, notInTimeWindows));
                    }
                } else {
                    // When boots and time are both zero the result is always code 2. Error code
                    // 1001 reports and counts an unknown user name, 1002 reports wrong digests
                    // with a fresh counter that is not incremented, and any other code reports the
                    // not-in-time-window counter without incrementing it.
                    errorCode = 2;
                    int msgErrorCode = msg.getErrorCode();
                    if (msgErrorCode == 1001) {
                        if (unknownUserNames == null) {
                            unknownUserNames = new Counter32();
                        }
                        unknownUserNames.inc();
                        varbinds.add(new VarBind(UsmStats.USM_STATS_UNKNOWN_USER_NAMES, unknownUserNames));
                    } else if (msgErrorCode == 1002) {
                        varbinds.add(new VarBind(UsmStats.USM_STATS_WRONG_DIGESTS, new Counter32()));
                    } else {
                        if (notInTimeWindows == null) {
                            notInTimeWindows = new Counter32();
                        }
                        varbinds.add(new VarBind(UsmStats.USM_STATS_NOT_IN_TIMEWINDOWS, notInTimeWindows));
                    }
                }
            }
        }
        if (errorCode > 0) {
            SnmpVariable resultPdu = msg.getResultPdu();
            int reqId = -1;
            // The message ID is used when there is no decoded PDU, or when the decoded result is
            // not an SnmpPdu.
            if (resultPdu == null) {
                reqId = msg.getMsgID();
            } else {
                if (resultPdu instanceof SnmpPdu) {
                    reqId = ((SnmpPdu) resultPdu).getRequestID();
                } else {
                    reqId = msg.getMsgID();
                }
            }
            // -88 is the report PDU type
            SnmpPdu pdu = new SnmpPdu(-88, varbinds.toArray(), reqId);
            try {
                // A send failure is only logged, and the error code is still returned, so the
                // caller treats the message as handled either way.
                PduSender.sendPdu(pdu, msg, session, ip, port, localEngine, localEngineTime, localEngineBoots, trapSender, false);
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        return errorCode;
    }
}
