/*
 * Parses one received AgentX packet and routes it by type: a response PDU goes to the reader's
 * session as the reply it awaits, and any other PDU goes to the reader's AgentX SNMP handler. A
 * packet that fails to parse is logged and dropped.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.transport.DataPacket;
import com.fenbetix.agentx.pdu.AgentXPdu;
import com.fenbetix.util.AppLogger2;

import java.text.ParseException;

class PduReceiveTask implements Runnable {
    DataPacket _recvData;

    final ReaderThread _reader;

    public PduReceiveTask(ReaderThread reader, DataPacket pkt) {
        _reader = reader;
        _recvData = pkt;
    }

    public void run() {
        AgentxSession session = null;
        AgentXPdu pdu = null;
        try {
            pdu = ReaderThread.parsePDU(_recvData.getData());
        } catch (ParseException pe) {
            AppLogger2.error(pe, "Corrupted PDU");
            return;
        }

        if (pdu.getType() == 18) { // response PDU
            session = _reader._session;
            if (session != null) {
                // The session takes its ID from the response before the match check, and a
                // response that does not match is dropped.
                _reader._session.setSessionID(pdu.getSessionID());
                session = _reader._session;
            }

            if (!(_reader._session.isResponseTo(pdu)))
                return;

            session.setReceivedPdu(pdu);
        } else {
            if (_reader._agentxSnmpHandler == null)
                return;

            _reader._agentxSnmpHandler.handleAgentXRequest(_reader._session, pdu);
        }
    }
}
