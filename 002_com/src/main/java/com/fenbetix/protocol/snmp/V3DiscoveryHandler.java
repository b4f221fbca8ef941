/*
 * Decides whether an incoming SNMPv3 request must be answered with a Report PDU and, if so, builds
 * and sends it. An engine ID that is empty or does not match data is reported first; otherwise,
 * for a nonzero security level, zero boots and time are reported by error code, and other boots
 * and time values are checked against the expected window. The matching usm counter is incremented
 * and sent in the report, and the returned code tells the caller which case applied.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.Logger2;

/** V3 EngineID discovery process
 */
class V3DiscoveryHandler
{
	//return 0 if no report is needed
	//return 1 after reporting an unknown engine ID, 2 after reporting a time window or authentication problem
	public static int checkDiscovery(RequestContext request, byte[] data, int offset, int discoverLimit, PacketSender requestInfo,
			InetAddress agentAddr, int destPort, ResponseHandler respHandler, 
			SnmpCounter32 counter1, SnmpCounter32 counter3, SnmpCounter32 counter2)
	{
		if (request == null)
			return 0;
		int resultCode = 0;
		byte[] engineID = request.getAuthoritiveEngineID();
		VarBindList varBinds = new VarBindList();
		int etime = request.getEngineTime();
		int eboots = request.getEngineBoots();
		if (engineID.length == 0 || !GeneralUtils.compareArray(engineID, data))
		{
			//usmStatsUnknownEngineIDs
			resultCode = 1;
			// A null counter is replaced by a local one, so that increment does not reach the
			// caller.
			if (counter1 == null)
				counter1 = new SnmpCounter32();
			counter1.inc();
			varBinds.add(new SnmpVarBind(UsmStats.USM_STATS_UNKNOWN_ENGINE_IDS, counter1));
		}
		else if (request.header.securityLevel > 0)
		{
			Logger2.debug("boots:" + eboots + "; time:" + etime + "; errorCode:" + request.getErrorCode());
			// With boots and time both zero, the error code picks the stat: 1001 unknown user
			// name, 1002 wrong digest, anything else not in time window.
			if (eboots == 0 && etime == 0)
			{
				resultCode = 2;

				int errCode = request.getErrorCode();
				if (errCode == 1001){//unknown user name
					if (counter2 == null)
						counter2 = new SnmpCounter32();
					counter2.inc();
					varBinds.add(new SnmpVarBind(UsmStats.USM_STATS_UNKNOWN_USER_NAMES, counter2));
				}
				else if (errCode == 1002){//wrong digest
					SnmpVarBind binding2 = new SnmpVarBind(UsmStats.USM_STATS_WRONG_DIGESTS, new SnmpCounter32());
					varBinds.add(binding2);
				}
				else{//default to "UsmStatsNotInTimeWindow"
					if (counter3 == null)
						counter3 = new SnmpCounter32();
					counter3.inc();
					varBinds.add(new SnmpVarBind(UsmStats.USM_STATS_NOT_IN_TIMEWINDOWS, counter3));
				}
			}
			else
			{
				//check etime and boots against the agent's value
				etime = etime - offset;//use offset
				if ((Math.abs(etime) > 150) || (eboots != discoverLimit))
				{
					if (counter3 == null)
						counter3 = new SnmpCounter32();
					counter3.inc();
					varBinds.add(new SnmpVarBind(UsmStats.USM_STATS_NOT_IN_TIMEWINDOWS, counter3));
					resultCode = 2;
				}
			}
		}

		if (resultCode > 0)
		{
			// The report reuses the result PDU's request ID when one exists, otherwise the
			// request's message ID.
			int messageID;
			SnmpDataType dt = request.getResultPdu();
			if (dt == null)
			{
				messageID = request.getMsgID();
			}
			else
			{
				if (dt instanceof SnmpPdu)
					messageID = ((SnmpPdu) dt).getRequestID();
				else
					messageID = request.getMsgID();
			}

			//-88: report PDU
			SnmpPdu discoveryPDU = new SnmpPdu(-88, varBinds.toArray(), messageID);
			try
			{
				PduSender.sendPdu(discoveryPDU, request, requestInfo, agentAddr, destPort, data, offset, discoverLimit,
						respHandler, false);
			}
			catch (IOException ex)
			{
				// A send failure is only logged; the result code is still returned.
				Logger2.error(ex);
			}
		}

		return resultCode;
	}

}
