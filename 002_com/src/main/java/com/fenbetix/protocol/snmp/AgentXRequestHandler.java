package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.oid.AgentXPdu;

/*
 Handles AgentX requests.
*/
interface AgentXRequestHandler
{
/*
  * @param session The AgentX connection the PDU arrived on.
  * @param requestPdu The AgentX PDU decoded from the request.
*/
public void handleAgentXRequest(AgentXSession session,AgentXPdu requestPdu);


}
