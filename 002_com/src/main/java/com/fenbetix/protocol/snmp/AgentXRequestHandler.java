package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.oid.AgentXPdu;

/*
 Handles AgentX requests.
*/
interface AgentXRequestHandler
{
/*
  * @param sr The AgentX request.
  * @param decodingSession The session the request was decoded in.
*/
public void handleAgentXRequest(AgentXRequest sr,AgentXPdu decodingSession);


}
