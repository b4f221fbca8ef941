/*
 * Checks an incoming SNMPv3 message against the local engine and, when the check fails, sends a
 * Report PDU back to the sender. For every non-null message it compares the authoritative engine
 * ID. For messages whose header security level is above zero, it also compares engine boots and
 * engine time. A failure picks one USM statistics counter and increments it in place when it is
 * first added. That counter goes into a single-binding report, which is handed to PduSender. The
 * return code is 0 for a null or accepted message, 1 for an unknown engine ID and 2 for any
 * failure in the security-level branch.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;
import com.fenbetix.util.FileUtils;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

class DiscoveryChecker {
    /**
     * A null counter argument is replaced by a fresh local SnmpCounter32. The caller's reference
     * stays null, so that increment is not kept between calls.
     */
    public static int checkDiscovery(SnmpV3Message message, byte[] localEngineId, int localEngineTime, int localEngineBoots, DatagramSocket socket, InetAddress address, int port, SnmpBaseSession session, SnmpCounter32 unknownEngineIds, SnmpCounter32 notInTimeWindows, SnmpCounter32 unknownUserNames) {
        if (message == null) {
            return 0;
        } else {
            byte[] engineId = message.getAuthoritiveEngineID();
            SnmpVarBindList varBinds = new SnmpVarBindList();
            int result = 0;
            int engineTime = message.getEngineTime();
            int engineBoots = message.getEngineBoots();
            // A zero-length engine ID never matches. A discovery request carrying an empty ID
            // therefore takes the else branch and returns 1.
            if (engineId.length != 0 && FileUtils.compareArray(engineId, localEngineId)) {
                if (message.header.securityLevel > 0) {
                    Logger.debug("boots:" + engineBoots + "; time:" + engineTime + "; errorCode:" + message.getErrorCode());
                    // Boots and time both zero is handled by error code: 1001 counts an unknown
                    // user name, 1002 reports a new wrong-digests counter, and anything else
                    // reports the caller's not-in-time-window counter without incrementing it.
                    if (engineBoots == 0 && engineTime == 0) {
                        result = 2;
                        int errorCode = message.getErrorCode();
                        if (errorCode == 1001) {
                            if (unknownUserNames == null) {
                                unknownUserNames = new SnmpCounter32();
                            }

                            unknownUserNames.inc();
                            varBinds.add(new SnmpVarBind(AgentUsmStats.USM_STATS_UNKNOWN_USER_NAMES, unknownUserNames));
                        } else if (errorCode == 1002) {
                            varBinds.add(new SnmpVarBind(AgentUsmStats.USM_STATS_WRONG_DIGESTS, new SnmpCounter32()));
                        } else {
                            varBinds.add(new SnmpVarBind(AgentUsmStats.USM_STATS_NOT_IN_TIMEWINDOWS, notInTimeWindows));
                        }
                    } else if (Math.abs(engineTime - localEngineTime) > 150 || engineBoots != localEngineBoots) {
                        result = 2;
                        if (notInTimeWindows == null) {
                            notInTimeWindows = new SnmpCounter32();
                        }

                        notInTimeWindows.inc();
                        varBinds.add(new SnmpVarBind(AgentUsmStats.USM_STATS_NOT_IN_TIMEWINDOWS, notInTimeWindows));
                    }
                }
            } else {
                result = 1;
                if (unknownEngineIds == null) {
                    unknownEngineIds = new SnmpCounter32();
                }

                unknownEngineIds.inc();
                varBinds.add(new SnmpVarBind(AgentUsmStats.USM_STATS_UNKNOWN_ENGINE_IDS, unknownEngineIds));
            }

            // Each failing branch adds exactly one binding, so the report always carries one
            // counter.
            if (result > 0) {
                int errorIndex = -1;
                SnmpDataType resultPdu = message.getResultPdu();
                int requestId;
                // The request ID comes from the decoded PDU when one is present, otherwise from
                // the message ID, so the sender can match the report to its request.
                if (resultPdu != null && resultPdu instanceof SnmpPdu) {
                    requestId = ((SnmpPdu)resultPdu).getRequestID();
                } else {
                    requestId = message.getMsgID();
                }

                // report PDU
                SnmpPdu reportPdu = new SnmpPdu(-88, varBinds.toArray(), requestId);

                try {
                    // Send failures are only logged; the result code is still returned to the
                    // caller.
                    PduSender.sendPdu(reportPdu, message, socket, address, port, localEngineId, localEngineTime, localEngineBoots, session, false);
                } catch (IOException e) {
                    Logger.error(e);
                }
            }

            return result;
        }
    }
}
