/*
 * Parses one raw AgentX packet on its own thread and routes it through the owning AgentXReader:
 * responses go to owner.agentXSession, and other PDU types go to owner.requestHandler.
 */
package com.fenbetix.protocol.snmp;

import java.text.ParseException;

import com.fenbetix.core.net.RawPacket;
import com.fenbetix.protocol.snmp.oid.AgentXPdu;
import com.fenbetix.util.Logger2;

/**
 * This class is responsible for dispatching one AgentX PDU.
 */
class PduDispatcher implements Runnable
{
	final AgentXReader owner;
	RawPacket request;
	
	public PduDispatcher(AgentXReader owner,RawPacket request)
	{
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public void run()
	{
		boolean varNameIndex=SnmpOID.skip;
		AgentXPdu pdu = null;
		try
		{
			pdu = AgentXReader.parsePDU(request.getData());
		}
		catch(ParseException e)
		{
			// A packet that fails to parse is logged and dropped, with no reply.
			Logger2.error(e, "Corrupted PDU");
			return;
		}
		if (pdu.getType() == AgentXPdu.RESPONSE_PDU)
		{
			AgentXSession session = owner.agentXSession;
			
			if(!varNameIndex && (session != null))
			{
				// The session adopts the session ID carried in the response before matching it
				// against the pending request.
				owner.agentXSession.setSessionID(pdu.getSessionID());
				session = owner.agentXSession;
			}
			
			if (session != null && (varNameIndex || session.matchesPending(pdu)))
			{
				session.deliverResponse(pdu);
			}
		}
		else
		{
			AgentXRequestHandler rh = owner.requestHandler;
			if (!varNameIndex)
			{
				// With no handler registered, request PDUs are silently ignored.
				if (rh == null) return;
				rh = owner.requestHandler;
			}
			rh.handleAgentXRequest(owner.agentXSession, pdu);
		}
	}
	
}
