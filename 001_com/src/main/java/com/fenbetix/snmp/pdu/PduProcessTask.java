/*
 * Splits one received AgentX data packet into the PDUs it carries and handles each in turn for a
 * subagent connection, answering each with a response PDU. It reads and updates state shared on
 * the SubagentHandler: the open flag, byte order, timeout and the pending-request map. Order
 * matters: until an open PDU sets the open flag, every other PDU is answered with error 257. A
 * response PDU from the subagent is not answered but handed to whoever waits on its packet ID in
 * the request map.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.transport.DataPacket;
import com.fenbetix.agentx.pdu.AgentXPdu;
import com.fenbetix.agentx.pdu.OpenPdu;
import com.fenbetix.agentx.pdu.ResponsePdu;
import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

class PduProcessTask implements Runnable {
    /**
     * Connection object of the sender, passed on to the registration and notify handlers.
     */
    Object _sockData;

    DataPacket _data;

    final SubagentHandler _subagentHandler;

    public PduProcessTask(SubagentHandler handler, Object socket, DataPacket data) {
        _subagentHandler = handler;
        _sockData = socket;
        _data = data;
    }

    public void run() {
        byte[] mb = _data.getData();
        int dataLen = _data.getLength();
        // Copies only the valid bytes, so the buffer can be cut down as PDUs are consumed without
        // touching the packet's own array.
        byte[] buf = new byte[dataLen];
        System.arraycopy(mb, 0, buf, 0, dataLen);

        AgentXPdu pdu = null;

        ArrayList list = new ArrayList();

        try {
            do {
                pdu = ReaderThread.parsePDU(buf);
                list.add(pdu);

                AppLogger2.debug("Added new pdu, pktID:" + pdu.getPacketID());

                // Each PDU takes a 20-byte header plus its payload, and any bytes left over are
                // further PDUs. For example, with dataLen 52 and a 12-byte payload, pduLen is 32,
                // so the last 20 bytes become the new buffer; a next PDU with no payload has
                // pduLen 20, which is not below 20, so the loop ends.
                int pduLen = (int) (20 + pdu.getPayloadLength());
                if (pduLen < dataLen) {
                    AppLogger2.debug("dataLen:" + dataLen + ", pduLen=" + pduLen);
                    byte[] newBuf = new byte[dataLen - pduLen];
                    System.arraycopy(buf, pduLen, newBuf, 0, dataLen - pduLen);
                    buf = newBuf;

                    AppLogger2.debug("piggybacked buf:");
                    AppLogger2.hexDump(buf, 0, buf.length);
                    dataLen = newBuf.length;
                } else {
                    break;
                }
            } while (true);
        } catch (ParseException use) {
            // A parse failure stops the splitting, but PDUs already in the list are still
            // processed; if the first PDU fails, nothing is answered.
            AppLogger2.error(use);
        }

        int len = list.size();
        for (int i = 0; i < len; i++) {
            AgentXPdu mypdu = (AgentXPdu) list.get(i);

            AppLogger2.debug("process pdu, pktID:" + mypdu.getPacketID());

            ResponsePdu responsePdu = new ResponsePdu();

            // every PDU except a handled response PDU is answered
            boolean sendResponse = true;

            try {
                long packetID = mypdu.getPacketID();
                if (AppLogger2.getLevelInt() == 0) {
                    AppLogger2.debug("Received PDU pktID:" + packetID + ", transID:" + mypdu.getTransactionID() + ", type:" + mypdu.getType());
                }

                // The response echoes the request's packet and transaction IDs so the subagent can
                // match it.
                responsePdu.setPacketID(packetID);
                responsePdu.setTransactionID(mypdu.getTransactionID());

                int type = mypdu.getType();

                // session must be opened before any PDU other than an open PDU
                if (!_subagentHandler._isOpened && type != 1) {
                    AppLogger2.debug("Session is not open yet");
                    responsePdu.setError(257); // not open
                } else {
                    switch (type) {
                        case 1: // open
                            OpenPdu openPdu = (OpenPdu) mypdu;
                            _subagentHandler._isNetworkByteOrder = mypdu.getNetworkByteOrder();

                            // The open PDU's timeout is in seconds and is kept in milliseconds, so
                            // 5 becomes 5000; zero falls back to the owner's default timeout.
                            _subagentHandler._timeout = openPdu.getTimeout() * 1000;
                            if (_subagentHandler._timeout == 0) {
                                _subagentHandler._timeout = _subagentHandler.owner._defaultTimeout;
                            }
                            responsePdu.setSysUpTime(SnmpAgent.getSysUpTime());
                            _subagentHandler._isOpened = true;
                            break;
                        case 3: // register
                            // A true flag registers and a false flag unregisters; a false return
                            // is turned into the error code sent back.
                            if (!SubagentHandler.handleRegistration(_subagentHandler, mypdu, true, _sockData)) {
                                responsePdu.setError(263); // duplicate registration
                            }
                            break;
                        case 4: // unregister
                            AppLogger2.debug("Type is UNREGISTER PDU");
                            if (!SubagentHandler.handleRegistration(_subagentHandler, mypdu, false, _sockData)) {
                                responsePdu.setError(264); // unknown registration
                            }
                            break;
                        case 2: // close
                            SubagentHandler.handleClose(_subagentHandler);
                            break;
                        case 12: // notify
                            SubagentHandler.handleNotify(_subagentHandler, mypdu, _sockData);
                            break;
                        case 14: // index allocate
                            SubagentHandler.handleIndexAllocate(_subagentHandler, mypdu, responsePdu);
                            break;
                        case 15: // index deallocate
                            SubagentHandler.handleIndexDeallocate(_subagentHandler, mypdu, responsePdu);
                            break;
                        case 13: // ping
                            break;
                        case 18: // response
                            ResponsePdu resPdu = (ResponsePdu) mypdu;

                            if (!resPdu.isSuccessful()) {
                                AppLogger2.debug("response error");
                            }

                            Object obj;
                            // The map stays locked while the pending entry is looked up and
                            // replaced by the received PDU, so the waiter finds the reply in its
                            // slot when woken. The notified flag records the wakeup for the
                            // waiting side, which the notify call alone does not.
                            synchronized (_subagentHandler._requestMap) {
                                obj = _subagentHandler._requestMap.get(packetID);

                                if (obj != null) {
                                    _subagentHandler._requestMap.put(packetID, mypdu);

                                    synchronized (obj) {
                                        ((PendingRequest) obj).notified = true;
                                        obj.notify();
                                    }
                                } else {
                                    AppLogger2.debug("pktID:" + packetID + " does not exist");
                                }
                            }
                            resPdu.setSysUpTime(SnmpAgent.getSysUpTime());
                            // A response is never answered, so the exchange does not echo back and
                            // forth.
                            sendResponse = false;
                            break;
                        default:
                            break;
                    }
                }
            } catch (Throwable t) {
                AppLogger2.error(t);
                // Any failure, including a failed cast to a PDU subtype, turns the reply into
                // error 268. If it is thrown in the response case before the flag is cleared, that
                // reply is still sent.
                responsePdu.setError(268); // processing error
            }

            if (sendResponse) {
                try {
                    // Write failures are logged only, and the loop goes on to the next PDU.
                    _subagentHandler.write(responsePdu);
                } catch (IOException ioe) {
                    AppLogger2.error(ioe);
                }
            }
        }
    }
}
