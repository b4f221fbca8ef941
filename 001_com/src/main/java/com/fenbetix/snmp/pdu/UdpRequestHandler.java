/*
 * Handles one received SNMP datagram end to end: checks the packet's version against the
 * configured one, decodes a v1/v2 PDU or a v3 message (answering v3 discovery directly), runs
 * agent and access checks, and resolves each variable binding through the agent. It builds a
 * reply, which is the request copy carrying an error status or a fresh PDU holding the collected
 * bindings. v3 decoding errors turn into counter bindings, and the reply goes back to the sender's
 * address and port. run() drives the flow, calling processPdu, checkPdu, authFailed,
 * handleDecodingException and presend, all of which share the agent passed in.
 */
package com.fenbetix.snmp.pdu;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

import com.fenbetix.transport.DataPacket;
import com.fenbetix.transport.DatagramRequest;
import com.fenbetix.transport.Server;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.BooleanValue;

class UdpRequestHandler implements Runnable {
    Server _server;
    /**
     * Must be a DatagramRequest, since run() casts it to read the sender's address, port and reply
     * socket.
     */
    Object _sockData;
    DataPacket _data;
    /**
     * These three counters are created fresh for each handler and are only handed to the discovery
     * check. They are separate from the agent's _usmstats, which handleDecodingException updates.
     */
    Counter32 _usmStatsUnknownEngineIDs = new Counter32();
    Counter32 _usmStatsUnknownUserNames = new Counter32();
    Counter32 _usmStatsNotInTimeWindows = new Counter32();
    SnmpAgent _agent;

    public UdpRequestHandler(SnmpAgent snmpAgent, Server server, Object obj, DataPacket dataPacket) {
        this._server = server;
        this._sockData = obj;
        this._data = dataPacket;
        this._agent = snmpAgent;
    }

    /**
     * Always fires an agent event of type 0 for the PDU. It sends a v2 authentication-failure trap
     * only when a config exists and has auth traps enabled.
     */
    private void authFailed(SnmpPdu snmpPdu) {
        AgentEvent agentEvent = new AgentEvent(0, snmpPdu);
        this._agent.fireEvent(agentEvent);
        if (this._agent._config == null || !this._agent._config.isAuthTrapEnabled()) {
            return;
        }
        this._agent.sendV2AuthenticationFailureTrap();
    }

    /**
     * Returns true only when a binding is refused (agent result 1); run() then sends no reply at
     * all. A false return means carry on and build the reply from errorResponse and varBindList,
     * which the agent fills in.
     */
    private boolean processPdu(int command, SnmpPdu snmpPdu, VarBind[] varBindArr, ErrorResponse errorResponse, int snmpVersion, UserEntry userEntry, VarBindList varBindList) {
        int maxRepetitions = 0;
        int nonRepeaters = 0;
        if (command == -91) {
            maxRepetitions = snmpPdu.getMaxRepetitions();
            nonRepeaters = snmpPdu.getNonRepeaters();
            AppLogger2.debug("Get_bulk, maxRepetitions:" + maxRepetitions + "; nonRepetitors:" + nonRepeaters);
            // Normalises the bulk counts. For example, nonRepeaters 5 with 3 bindings becomes 3,
            // and maxRepetitions 0 with nonRepeaters 0 becomes 1. Only when maxRepetitions is 0
            // and nonRepeaters is above 0 does the agent's default repetition count apply.
            if (maxRepetitions < 0) {
                maxRepetitions = 0;
            }
            if (nonRepeaters < 0) {
                nonRepeaters = 0;
            }
            if (nonRepeaters > varBindArr.length) {
                nonRepeaters = varBindArr.length;
            }
            if (maxRepetitions == 0 && nonRepeaters == 0) {
                maxRepetitions = 1;
            }
            if (maxRepetitions == 0) {
                maxRepetitions = this._agent._defaultMaxRepetions;
            }
        }
        BooleanValue booleanValue = new BooleanValue();
        if (command == -91) {
            // non-repeating variables are processed once
            for (int index = 0; index < nonRepeaters; index++) {
                VarBind varBind = varBindArr[index];
                int result = this._agent.checkVarBind(0, booleanValue, command, snmpVersion, snmpPdu, userEntry, varBind, varBindList, errorResponse);
                if (result == 1) {
                    AppLogger2.debug("Access denied");
                    return true;
                }
                // Agent result 2 stops all further bindings and goes on to reply with what has
                // been gathered so far.
                if (result == 2) {
                    return false;
                }
            }
            // Each repetition walks every repeating binding again, from index nonRepeaters up.
            // Bindings whose value already has type 130 are skipped.
            for (int repetition = 0; repetition < maxRepetitions; repetition++) {
                for (int index = nonRepeaters; index < varBindArr.length; index++) {
                    VarBind varBind2 = varBindArr[index];
                    if (varBind2.getValue().getType() == 130) {
                        // stop once every repeating variable has reached the end of the MIB view
                        boolean allEnded = true;
                        for (int other = nonRepeaters; other < varBindArr.length; other++) {
                            if (varBindArr[other].getValue().getType() != 130) {
                                allEnded = false;
                                break;
                            }
                        }
                        if (allEnded) {
                            return false;
                        }
                        continue;
                    }
                    // Passes index 0 instead of the binding's position, as the non-repeater loop
                    // also does, unlike the plain per-binding loop below.
                    int result = this._agent.checkVarBind(0, booleanValue, command, snmpVersion, snmpPdu, userEntry, varBind2, varBindList, errorResponse);
                    if (result == 1) {
                        AppLogger2.debug("Access denied");
                        return true;
                    }
                    if (result == 2) {
                        return false;
                    }
                }
            }
            return false;
        }
        // Command -93 hands the whole binding array to the agent in one checkVarBinds call rather
        // than one binding at a time.
        if (command == -93) {
            int checkVarBinds = this._agent.checkVarBinds(snmpPdu, userEntry, varBindArr, varBindList, errorResponse);
            if (checkVarBinds == 1) {
                AppLogger2.debug("Access denied");
                return true;
            }
            return false;
        }
        // All other commands check each binding with its own index. Result 2 ends the loop early
        // but still replies.
        for (int index = 0; index < varBindArr.length; index++) {
            VarBind varBind3 = varBindArr[index];
            int checkVarBind = this._agent.checkVarBind(index, booleanValue, command, snmpVersion, snmpPdu, userEntry, varBind3, varBindList, errorResponse);
            if (checkVarBind == 1) {
                AppLogger2.debug("Access denied");
                return true;
            }
            if (checkVarBind == 2) {
                break;
            }
        }
        return false;
    }

    @Override // java.lang.Runnable
    public void run() {
        AppLogger2.debug("About to handle received UDP packet.");
        DatagramRequest datagramRequest = (DatagramRequest) this._sockData;
        InetAddress address = datagramRequest.getAddress();
        int port = datagramRequest.getPort();
        SnmpV3Message snmpV3Message = null;
        SnmpPdu snmpPdu = null;
        SnmpPdu snmpPdu2 = null;
        SnmpPdu snmpPdu3 = null;
        int snmpVersion = 0;
        boolean isGetBulk = false;
        DatagramSocket datagramSocket = null;
        int command = 0;
        try {
            if (this._data.getLength() <= 0) {
                AppLogger2.debug("Data length is 0");
                return;
            }
            BerDecoder berDecoder = new BerDecoder(this._data);
            snmpVersion = BerDecoder.getSnmpVersion(this._data.getData(), this._data.getLength());
            // Maps the configured version onto the wire numbering used by the decoder. For
            // example, config 2 becomes 1, so a PDU with version 3 is dropped while versions 0 and
            // 1 pass. Without a config, everything up to 3 is allowed.
            int configVersion = 3;
            if (this._agent._config != null) {
                configVersion = this._agent._config.getVersion();
                if (configVersion < 3) {
                    configVersion--;
                }
            }
            // Versions other than 0, 1 and 3 are counted as bad but are only dropped if they also
            // exceed configVersion.
            if (snmpVersion != 0 && snmpVersion != 1 && snmpVersion != 3) {
                this._agent._stats.addSnmpInBadVersions(1L);
            } else if (snmpVersion > configVersion) {
                this._agent._stats.addSnmpInBadVersions(1L);
            }
            if (snmpVersion > configVersion) {
                AppLogger2.error("SNMP version of PDU is newer than the version in config file. PDU version:" + snmpVersion + ", config snmp version:" + configVersion);
                return;
            }
            if (snmpVersion != 3) {
                snmpPdu = (SnmpPdu) berDecoder.decodePdu(false);
            } else {
                snmpV3Message = SnmpV3Message.decodePduMsg(-1, this._data.getData(), this._data.getLength(), this._agent._session, 1, this._agent._config._engineID);
                // A positive result means the discovery handler has already answered or consumed
                // the message, so nothing more is done here.
                if (DiscoveryHandler.checkDiscovery(snmpV3Message, this._agent._config._engineID, this._agent.getEngineTime(), this._agent._config._engineBoots, new UdpPacketSender(datagramRequest.getServerSocket()), address, port, this._agent._session, this._usmStatsUnknownEngineIDs, this._usmStatsNotInTimeWindows, this._usmStatsUnknownUserNames) > 0) {
                    return;
                }
                snmpPdu = (SnmpPdu) snmpV3Message.getResultPdu();
            }
            // When no PDU was decoded, an empty one stands in, so the later v3 error handling
            // still has a reply to send. For v3 it takes the message ID as its request ID so the
            // sender can match it.
            if (snmpPdu == null) {
                snmpPdu = new SnmpPdu();
                if (snmpVersion == 3) {
                    snmpPdu.setRequestID(snmpV3Message.getMsgID());
                    AppLogger2.debug("PDU is null, set requestID:" + snmpPdu.getRequestID());
                }
                command = snmpPdu.getCommand();
            } else {
                command = snmpPdu.getCommand();
            }
            snmpPdu.setSourceAddress(address.getHostAddress());
            snmpPdu.setSourcePort(port);
            snmpPdu.setVersion(snmpVersion);
            // The destination fields come from the server's socket, while replies are sent through
            // the request's own socket saved just below.
            DatagramSocket datagramSocket2 = (DatagramSocket) this._server.getServerSocket();
            snmpPdu.setDestinationAddress(datagramSocket2.getLocalAddress().getHostAddress());
            snmpPdu.setDestinationPort(datagramSocket2.getLocalPort());
            isGetBulk = command == -91;
            datagramSocket = datagramRequest.getServerSocket();
            // Keeps a copy of the request, whose bindings are echoed back in any error reply.
            snmpPdu2 = new SnmpPdu(snmpPdu);
            snmpPdu2.setRequestID(snmpPdu.getRequestID());
            AppLogger2.debug("pdu's reqID:" + snmpPdu.getRequestID());
            // A false result means checkPdu has either dropped the packet or already sent an error
            // reply itself.
            if (!checkPdu(snmpPdu, datagramSocket, isGetBulk, snmpVersion, snmpV3Message, address, port)) {
                return;
            }
            this._agent.recordCommand(command);
            UserEntry userEntry = null;
            if (snmpV3Message != null) {
                userEntry = this._agent._config.getUser(snmpV3Message.getUserName());
            }
            VarBind[] varBinds = snmpPdu.getVarBinds();
            VarBindList varBindList = new VarBindList();
            ErrorResponse errorResponse = new ErrorResponse();
            // Presets the reply to the request copy with command -94, so that an exception thrown
            // later still has a reply to set an error status on.
            snmpPdu3 = snmpPdu2;
            snmpPdu3.setCommand(-94);
            int checkAccess = this._agent._config.checkAccess(userEntry, snmpPdu, snmpV3Message);
            if (checkAccess == 0) {
                // v3 messages that carry a decoding error skip binding processing; the block after
                // the try handles them.
                if (snmpV3Message == null || snmpV3Message.getErrorMessage() == null) {
                    if (processPdu(command, snmpPdu, varBinds, errorResponse, snmpVersion, userEntry, varBindList)) {
                        return;
                    }
                }
            } else {
                AppLogger2.debug("Authentication failed.");
                authFailed(snmpPdu);
                // Community counters are updated only for non-v3 PDUs: check result 8 counts as a
                // bad name, 100 as a bad use.
                if (snmpVersion != 3) {
                    if (checkAccess == 8) {
                        this._agent._stats.addSnmpInBadCommunityNames(1L);
                    } else if (checkAccess == 100) {
                        this._agent._stats.addSnmpInBadCommunityUses(1L);
                    }
                }
                // Unless the config is v3, an access failure ends here without a reply. Under v3,
                // result 11 replies with status 16, result 9 drops the packet, and any other
                // result replies without an error status.
                if (configVersion != 3) {
                    return;
                }
                if (checkAccess == 11) {
                    errorResponse.errorStatus = 16;
                } else if (checkAccess == 9) {
                    return;
                }
            }
            // Error replies echo the request's bindings; successful replies carry only what
            // processPdu put into varBindList.
            if (errorResponse.errorStatus != 0) {
                AppLogger2.debug("assign requestPdu to newPdu, reqID:" + snmpPdu2.getRequestID());
                snmpPdu3 = snmpPdu2;
                snmpPdu3.setCommand(-94);
            } else {
                snmpPdu3 = new SnmpPdu(-94, varBindList.toArray(), snmpPdu.getRequestID());
            }
            snmpPdu3.setErrorStatus(errorResponse.errorStatus);
            snmpPdu3.setErrorIndex(errorResponse.errorIndex);
        } catch (ConfigException e) {
            AppLogger2.error(e);
            int errorStatus = e.getErrorStatus();
            if (snmpPdu3 != null) {
                snmpPdu3.setErrorStatus(errorStatus);
            } else {
                // Builds an error reply from the request copy when the exception struck before the
                // reply was preset.
                snmpPdu3 = new SnmpPdu(-94, snmpPdu2.getVarBinds(), snmpPdu.getRequestID());
                snmpPdu3.setErrorStatus(errorStatus);
            }
        } catch (Exception e2) {
            AppLogger2.error(e2);
            // For other exceptions a reply is only sent if one already existed, now with status 5.
            // Otherwise nothing is sent unless the v3 handling below applies.
            if (snmpPdu3 != null) {
                snmpPdu3.setErrorStatus(5);
            }
        }
        int errorCode = 0;
        if (snmpV3Message != null) {
            String errorMessage = snmpV3Message.getErrorMessage();
            if (errorMessage != null) {
                errorCode = snmpV3Message.getErrorCode();
                // Per handleDecodingException, these codes are wrong digests, unknown user names,
                // decryption errors and unsupported security levels. They turn the reply into
                // command -88 and raise an authentication-failure event that carries only the
                // source IP. All other codes count as ASN parse errors and set status 5.
                if (errorCode == 1002 || errorCode == 1001 || errorCode == 1006 || errorCode == 1007) {
                    if (snmpPdu3 != null) {
                        snmpPdu3.setCommand(-88);
                    }
                    SnmpPdu authFailurePdu = new SnmpPdu();
                    authFailurePdu.setIpAddress(address.getHostAddress());
                    authFailed(authFailurePdu);
                } else {
                    this._agent._stats.addSnmpInASNParseErrs(1L);
                    if (snmpPdu3 != null) {
                        snmpPdu3.setErrorStatus(5);
                    }
                }
                AppLogger2.warn("SNMPv3 decoding warning:" + errorMessage);
                // Replaces the reply's bindings with the matching USM counter, where the code has
                // one.
                handleDecodingException(errorCode, snmpPdu3);
            }
        }
        if (snmpPdu3 != null) {
            try {
                if (snmpVersion == 3) {
                    presend(snmpPdu3, snmpV3Message);
                    int engineTime = this._agent.getEngineTime();
                    int engineBoots = this._agent._config._engineBoots;
                    // For an unknown user name, the reply reports engine time and boots as 0
                    // instead of the agent's values.
                    if (errorCode == 1001) {
                        engineTime = 0;
                        engineBoots = 0;
                    }
                    AppLogger2.debug("To send out V3 PDU, requestID:" + snmpPdu3.getRequestID());
                    PduSender.sendPdu(snmpPdu3, snmpV3Message, new UdpPacketSender(datagramSocket), address, port, this._agent._config._engineID, engineTime, engineBoots, this._agent._session, isGetBulk);
                } else {
                    snmpPdu3._version = snmpVersion;
                    snmpPdu3._community = snmpPdu2.getCommunity();
                    presend(snmpPdu3, snmpV3Message);
                    AppLogger2.debug("To send out v1/v2 PDU, requestID:" + snmpPdu3.getRequestID());
                    PduSender.sendPdu(snmpPdu3, new UdpPacketSender(datagramSocket), address, port, isGetBulk);
                }
                this._agent.afterSend(snmpPdu3, command);
            } catch (IOException e3) {
                AppLogger2.error(e3);
            }
        }
        AppLogger2.debug("Returned from handleData");
    }

    /**
     * Bumps the agent's USM counter that matches the error code and wraps its new value as the
     * only binding of the reply. For example, code 1003 increments not-in-time-window and sends
     * that count. Unlisted codes, or a null PDU, leave the PDU unchanged.
     */
    private void handleDecodingException(int errorCode, SnmpPdu snmpPdu) {
        VarBind varBind = null;
        if (errorCode == 1001) {
            this._agent._usmstats.addUsmStatsUnknownUserNames(1L);
            varBind = new VarBind(UsmStats.USM_STATS_UNKNOWN_USER_NAMES, new IntegerValue((int) this._agent._usmstats.getUsmStatsUnknownUserNames()));
        } else if (errorCode == 1002) {
            this._agent._usmstats.addUsmStatsWrongDigests(1L);
            varBind = new VarBind(UsmStats.USM_STATS_WRONG_DIGESTS, new IntegerValue((int) this._agent._usmstats.getUsmStatsWrongDigests()));
        } else if (errorCode == 1003) {
            this._agent._usmstats.addUsmStatsNotInTimeWindows(1L);
            varBind = new VarBind(UsmStats.USM_STATS_NOT_IN_TIMEWINDOWS, new IntegerValue((int) this._agent._usmstats.getUsmStatsNotInTimeWindows()));
        } else if (errorCode == 1006) {
            this._agent._usmstats.addUsmStatsDecryptionErrors(1L);
            varBind = new VarBind(UsmStats.USM_STATS_DECRYPTION_ERRORS, new IntegerValue((int) this._agent._usmstats.getUsmStatsDecryptionErrors()));
        } else if (errorCode == 1004) {
            this._agent._usmstats.addUsmStatsUnknownEngineIDs(1L);
            varBind = new VarBind(UsmStats.USM_STATS_UNKNOWN_ENGINE_IDS, new IntegerValue((int) this._agent._usmstats.getUsmStatsUnknownEngineIDs()));
        } else if (errorCode == 1007) {
            this._agent._usmstats.addUsmStatsUnsupportedSecLevels(1L);
            varBind = new VarBind(UsmStats.USM_STATS_UNSUPPORTED_SEC_LEVELS, new IntegerValue((int) this._agent._usmstats.getUsmStatsUnsupportedSecLevels()));
        }
        if (snmpPdu != null && varBind != null) {
            snmpPdu.removeAllVarBinds();
            snmpPdu.addVarBind(varBind);
        }
    }

    /**
     * Returns true to continue processing. REJECT_PACKET drops the packet silently. Any other
     * error rewrites the request itself into a -94 reply carrying the error index and status,
     * sends it at once, and returns false so run() stops.
     */
    private boolean checkPdu(SnmpPdu snmpPdu, DatagramSocket datagramSocket, boolean isGetBulk, int snmpVersion, SnmpV3Message snmpV3Message, InetAddress inetAddress, int port) {
        ErrorResponse checkPdu = snmpV3Message != null ? this._agent.checkPdu(snmpPdu, snmpV3Message._user) : this._agent.checkPdu(snmpPdu, null);
        if (checkPdu == ErrorResponse.NO_ERROR) {
            return true;
        }
        if (checkPdu == ErrorResponse.REJECT_PACKET) {
            AppLogger2.debug("packet rejected, stop processing this pdu.");
            return false;
        }
        if (!checkPdu.isErrorFree()) {
            snmpPdu.setErrorIndex(checkPdu.getErrorIndex());
            snmpPdu.setErrorStatus(checkPdu.getErrorStatus());
            snmpPdu.setCommand(-94);
            try {
                if (snmpVersion == 3) {
                    presend(snmpPdu, snmpV3Message);
                    PduSender.sendPdu(snmpPdu, snmpV3Message, new UdpPacketSender(datagramSocket), inetAddress, port, this._agent._config._engineID, this._agent.getEngineTime(), this._agent._config._engineBoots, this._agent._session, isGetBulk);
                    return false;
                }
                presend(snmpPdu, snmpV3Message);
                PduSender.sendPdu(snmpPdu, new UdpPacketSender(datagramSocket), inetAddress, port, isGetBulk);
            } catch (IOException e) {
                AppLogger2.error(e);
            }
            return false;
        }
        return true;
    }

    /**
     * Lets the agent adjust an outgoing PDU just before sending, passing the v3 user, or null for
     * v1/v2.
     */
    private void presend(SnmpPdu snmpPdu, SnmpV3Message snmpV3Message) {
        if (snmpV3Message == null) {
            this._agent.preSendPdu(snmpPdu, null);
            return;
        }
        this._agent.preSendPdu(snmpPdu, snmpV3Message._user);
    }
}
