/*
 * Decodes one raw AgentX packet from a subagent into one or more PDUs and answers each one. run()
 * first copies the packet bytes, then repeatedly parses a PDU and slices off its 20-byte header
 * plus payload until the buffer is used up. Each PDU is then dispatched on its type against the
 * shared SubagentHandler state (opened, timeout, byte order, pendingRequests). A ResponsePdu
 * carrying the same packet and transaction IDs is written back for each PDU. An incoming response
 * instead wakes the thread waiting on the matching pending request and gets no reply.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.RawPacket;
import com.fenbetix.protocol.snmp.oid.AgentXPdu;
import com.fenbetix.protocol.snmp.oid.RequestPdu;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

class ReceivedPacketTask implements Runnable
{
    Object source;
    RawPacket packet;
    final SubagentHandler session;

    @Override
    public void run()
    {
        byte[] pduBuf = null;
        byte[] buf = packet.getData();
        int dataLen = packet.getLength();
        // The copy trims the data to getLength() bytes, so parsing ignores anything in the array
        // past the packet's length.
        pduBuf = new byte[dataLen];
        System.arraycopy(buf, 0, pduBuf, 0, dataLen);

        java.util.List pdus = new ArrayList();

        try
        {
            AgentXPdu pdu;
            do
            {
                pdu = AgentXReader.parsePDU(pduBuf);
                pdus.add(pdu);
                Logger2.debug("Added new pdu, pktID:"+pdu.getPacketID());

                // PDU size is the fixed 20-byte header plus the payload length, e.g. payload 36
                // gives 56; if the data is 100 bytes, the remaining 44 are parsed as the next PDU.
                int pduLen = (int)(pdu.getPayloadLength()+20);
                if(pduLen < dataLen)
                {
                    // several PDUs may arrive in one packet
                    Logger2.debug("dataLen:"+dataLen+", pduLen="+pduLen);
                    byte[] tmpBuf = new byte[dataLen-pduLen];
                    System.arraycopy(pduBuf, pduLen, tmpBuf, 0, tmpBuf.length);
                    pduBuf = tmpBuf;
                    dataLen = pduBuf.length;
                    Logger2.debug("piggybacked buf:");
                    Logger2.hexDump(pduBuf, 0, pduBuf.length);
                }
                else
                {
                    // The loop ends when the PDU uses up the buffer exactly, or when its computed
                    // size exceeds the remaining data.
                    break;
                }
            }while(true);
        }
        catch (ParseException e)
        {
            // A parse error stops the splitting; PDUs already parsed are still answered, and the
            // unparsed bytes are dropped.
            Logger2.error(e);
        }

        int size = pdus.size();
        for(int i=0; i<size; i++)
        {
            AgentXPdu pdu = (AgentXPdu)pdus.get(i);
            Logger2.debug("process pdu, pktID:"+pdu.getPacketID());

            ResponsePdu responsePdu = new ResponsePdu();

            try
            {
                boolean registered;
                long packetID = pdu.getPacketID();

                if(Logger2.getLevelInt() == 0)
                {
                    Logger2.debug("Received PDU pktID:"+packetID+", transID:"+pdu.getTransactionID()+", type:"+pdu.getType());
                }

                responsePdu.setPacketID(packetID);
                responsePdu.setTransactionID(pdu.getTransactionID());
                int type = pdu.getType();

                //if session is not open yet, ignore other types other than open request
                if(!session.opened && type != AgentXPdu.OPEN_PDU)
                {
                    Logger2.debug("Session is not open yet");
                    responsePdu.setError(ErrorCodes.NOT_OPEN);
                }
                else if(type == AgentXPdu.OPEN_PDU) //open request
                {
                        final RequestPdu openRequestPdu = (RequestPdu)pdu;
                        // The open PDU's byte order is recorded on the session.
                        session.networkByteOrder = pdu.getNetworkByteOrder();
                        // The timeout arrives in seconds and is stored in milliseconds; 0 means
                        // the master agent's default.
                        session.timeout = openRequestPdu.getTimeout()*1000;
                        if(session.timeout==0)
                        {
                            session.timeout = session.agent.defaultTimeout;
                        }

                        // The open reply carries the engine's current sysUpTime.
                        responsePdu.setSysUpTime(SnmpAgentEngine.getSysUpTime());
                        session.opened = true;
                }
                else if(type == AgentXPdu.REGISTER_PDU) //register request
                {
                        // The true flag asks handleRegistration to register; a false result is
                        // answered as a duplicate registration.
                        registered = SubagentHandler.handleRegistration(session, pdu, true, source);
                        if(!registered)
                        {
                            responsePdu.setError(ErrorCodes.DUPLICATE_REGISTRATION);
                        }
                    }
                    else if (type == AgentXPdu.UNREGISTER_PDU) //unregister request
                    {
                        Logger2.debug("Type is UNREGISTER PDU");
                        // The same call with false unregisters; a false result is answered as an
                        // unknown registration.
                        registered = SubagentHandler.handleRegistration(session, pdu, false, source);
                        if(!registered)
                        {
                            responsePdu.setError(ErrorCodes.UNKNOWN_REGISTRATION);
                        }
                    }
                    else if (type == AgentXPdu.CLOSE_PDU)
                    {
                        // A close is still answered, with no error set on the response.
                        SubagentHandler.handleClose(session);
                    }
                else if (type == AgentXPdu.NOTIFY_PDU)
                {
                        SubagentHandler.handleNotify(session, pdu, source);
                }
                else if (type == AgentXPdu.INDEX_ALLOCATE_PDU)
                {
                        // The index allocate and deallocate handlers fill responsePdu themselves.
                        SubagentHandler.handleIndexAllocate(session, pdu, responsePdu);
                    }
                    else if (type == AgentXPdu.INDEX_DEALLOCATE_PDU)
                    {
                        SubagentHandler.handleIndexDeallocate(session, pdu, responsePdu);
                    }
                    else if(type == AgentXPdu.PING_PDU)
                    {
                        //nothing to do but reply
                    }
                    else if (type == AgentXPdu.RESPONSE_PDU) //response
                    {
                        ResponsePdu response = (ResponsePdu)pdu;
                        if(!response.isSuccessful())
                        {
                            Logger2.debug("response error");
                        }

                        // The response is matched by packet ID. The waiter's map entry is replaced
                        // by the received PDU, and the waiter is then marked active and notified.
                        // Locks are taken in the order pendingRequests, then the waiter.
                        synchronized(session.pendingRequests)
                        {
                            Object pending = session.pendingRequests.get(packetID);
                            if (pending != null)
                            {
                                session.pendingRequests.put(packetID, pdu);
                                synchronized (pending)
                                {
                                    ResponseWaiter waitingObj=(ResponseWaiter)pending;
                                    waitingObj.active=true;
                                    // notify() runs while holding pending's lock, as Object.notify
                                    // requires.
                                    pending.notify();
                                }
                            }
                            else
                            {
                                Logger2.debug("pktID:"+packetID+" does not exist");
                            }
                        }

                        //sync sysUpTime
                        response.setSysUpTime(SnmpAgentEngine.getSysUpTime());
                        // a response gets no reply
                        continue;
                    }
            }catch(Throwable t)
            {
                // Any failure while handling still sends a reply, carrying a processing error.
                Logger2.error(t);
                responsePdu.setError(ErrorCodes.PROCESSING_ERROR);
            }

            try
            {
                // Every PDU except a response reaches this write, including rejected ones and ones
                // that failed; a write failure is logged and the next PDU is still handled.
                session.write(responsePdu);
            }
            catch (IOException e)
            {
                Logger2.error(e);
            }
        }
    }

    public ReceivedPacketTask(SubagentHandler session, Object source, RawPacket pdu)
    {
        this.session = session;
        this.source = source;
        this.packet = pdu;
    }
}
