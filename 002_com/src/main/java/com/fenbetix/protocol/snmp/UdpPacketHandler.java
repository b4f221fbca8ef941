/*
 * Handles one received SNMP datagram on a worker thread. It reads the wire version, decodes the
 * message (v3 through a RequestContext), validates the PDU, checks access, and runs the variable
 * bindings through the agent. It then sends a response, or for v3 decoding errors a report, back
 * over the socket that received the packet. Results build up in locals shared by the try block,
 * both catch blocks and the send section. The agent's config, statistics and engine values are
 * read and updated along the way.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

import com.fenbetix.util.Logger2;

/** Handles a received UDP packet.
 */
class UdpPacketHandler implements Runnable
{

	com.fenbetix.core.net.SocketServer socketSource;
	/**
	 * run casts this to UdpRequest before its try block, so any other type ends run with an
	 * exception and no reply.
	 */
	Object receivedPacket;
	/**
	 * Supplies the bytes and length that are decoded; a length of zero or less makes run return
	 * without replying.
	 */
	com.fenbetix.core.net.RawPacket datagram;
	 SnmpAgentEngine agent;


	/** constructor
	 * @param agent the agent instance associated
	 * @param socketSource the server that receives the packet
	 * @param packet incoming packet
	 * @param data raw data of this packet
	 */
	public UdpPacketHandler(SnmpAgentEngine agent,com.fenbetix.core.net.SocketServer socketSource,Object packet,com.fenbetix.core.net.RawPacket data)
	{
		this.socketSource=socketSource;
		this.receivedPacket=packet;
		datagram=data;
		this.agent=agent;
	}

	/**
	 * Dispatches the request event to the agent first, then sends the v2 authentication-failure
	 * trap only when a config exists and auth traps are enabled.
	 */
	private void sendAuthTrap(SnmpPdu pdu)
	{
		RequestEvent e=new RequestEvent(0,pdu);
		agent.dispatch(e);
		if(agent.config==null)
			return;
		if(! agent.config.isAuthTrapEnabled())
			return;

		agent.sendV2AuthenticationFailureTrap();
	}

	/**
	 * Returns true when processing should go on. REJECT_PACKET drops the PDU silently. Any other
	 * non-error-free result turns the request itself into a response carrying the error, sends it
	 * (v3 with the context's security values and engine ID, time and boots), and returns false
	 * even if sending fails.
	 */
	private boolean checkPduAndReject(SnmpPdu pdu,DatagramSocket socket,boolean isBulkOperation,int version,RequestContext ctx,InetAddress ip,int port)
	{
		SnmpError se;
		if(ctx!=null)
		{
			se=agent.checkPdu(pdu,ctx.securityParams);//check if PDU is valid
		}
		else
		{
			se=agent.checkPdu(pdu,null);//check if PDU is valid
		}
		if(se==SnmpError.NO_ERROR)
		{
			return true;
		}
		if(se==SnmpError.REJECT_PACKET)
		{
			Logger2.debug("packet rejected, stop processing this pdu.");
			return false;
		}

		if(! se.isErrorFree())
		{
			pdu.setErrorIndex(se.getErrorIndex());
			pdu.setErrorStatus(se.getErrorStatus());
			pdu.setCommand(-94);//response
			try
			{
				if(version==3)
				{
					// The v3 branch returns here, so the v1/v2 send below is reached only for
					// other versions.
					preparePduForSend(pdu,ctx);
					PduSender.sendPdu(pdu,ctx,new UdpTransport(socket),ip,port,agent.config.engineID,agent.getEngineTime(),agent.getEngineBoots(), agent.engineOptions, isBulkOperation);//send the pdu out
					return false;
				}
				preparePduForSend(pdu,ctx);
				PduSender.sendPdu(pdu,new UdpTransport(socket),ip,port,isBulkOperation);//send the pdu out
			}
			catch(IOException ioe)
			{
				Logger2.error(ioe);//network exception, logged only
			}
			return false;
		}
		return true;
	}
	private void preparePduForSend(SnmpPdu pdu,RequestContext ctx)
	{
		if(ctx==null)
			this.agent.preSendPdu(pdu,null);
		else
			this.agent.preSendPdu(pdu,ctx.securityParams);
	}
	/**
	 * Returns true only when processBinding or checkSetAccess returns 1. A fatal result (2)
	 * returns false. Bindings and errors collect in v and se for the caller.
	 */
	private boolean isAccessDenied(int command,SnmpPdu pdu,SnmpVarBind[] vbs,SnmpError se,int version,UsmUserEntry ue,VarBindList v)
	{
		int maxRepetitions=0;
		int nonRepeaters=0;

		if(command==-91)//get bulk
		{
			maxRepetitions=pdu.getMaxRepetitions();
			nonRepeaters=pdu.getNonRepeaters();
			Logger2.debug("Get_bulk, maxRepetitions:"+maxRepetitions+"; nonRepetitors:"+nonRepeaters);
		}
		// Normalizes bulk parameters: negatives clamp to 0 and nonRepeaters is capped at the
		// binding count. For non-bulk commands both stay 0, so maxRepetitions becomes 1 and goes
		// unused.
		if(maxRepetitions < 0)
			maxRepetitions = 0;
		if(nonRepeaters < 0)
			nonRepeaters = 0;
		if(nonRepeaters > vbs.length)
			nonRepeaters = vbs.length;
		if (maxRepetitions == 0) {
			if (nonRepeaters == 0)
				maxRepetitions = 1;
		}
		// Reached only with nonRepeaters above zero. For example, maxRepetitions 0 with
		// nonRepeaters 2 falls back to the agent's defaultRepetitions.
		if(maxRepetitions==0)
		{
			maxRepetitions=agent.defaultRepetitions;
		}

		int ret=0;
		com.fenbetix.util.BooleanValue eList=
					new com.fenbetix.util.BooleanValue(false);
		if(command==-91)//--------------get bulk-----------------
		{
			// Each non-repeater binding is processed once, always with binding index 0.
			for(int index=0;index<nonRepeaters;index++)
			{
				SnmpVarBind vb=vbs[index];
				ret=agent.processBinding(0,eList,command,version,pdu,ue,vb,v,se);
				if(ret==1){
					Logger2.debug("Access denied");
					return true;
				}
				if(ret==2)//fatal error
					return false;
			}

			int lineIndex;
			// Each pass hands every repeater binding to processBinding again. With 3 bindings,
			// nonRepeaters 1 and maxRepetitions 2, bindings 1 and 2 are each processed twice. The
			// loop is skipped when every binding is a non-repeater.
			for(int rep=0;rep<maxRepetitions&&nonRepeaters<vbs.length;rep++)
			{
				lineIndex=nonRepeaters;
				for(int vbIndex=lineIndex;vbIndex<vbs.length;vbIndex++)
				{
					SnmpVarBind vb=vbs[vbIndex];
					int type=vb.getValue().getType();
					// endOfMibView bindings are not processed. If every repeater binding has that
					// type, the whole bulk request ends here without denial.
					if(type==130)//endOfMibView
					{
						boolean foundOtherType=false;
						for(int i=nonRepeaters;i<vbs.length;i++)
						{
							int type2=vbs[i].getValue().getType();
							if(type2!=130)
							{
								foundOtherType=true;
								break;//Means found other type of var binding, should continue
							}
						}
						if(!foundOtherType)
						{
						//All endOfMibView have been reached before the final
						//repitition, so no need to continue the whole procedure.
							return false;
						}
					}
					else
					{
						ret=agent.processBinding(0,eList,command,version,pdu,ue,vb,v,se);
						if(ret==1){
							Logger2.debug("Access denied");
							return true;
						}
						if(ret==2){
							return false;
						}

					}
				}
			}
			return false;
		}//-------------------------get bulk end--------------------------------
		else if(command==-93)//----------set-----------------
		{
			// Set access is decided for all bindings in a single call, not binding by binding.
			ret=agent.checkSetAccess(pdu,ue,vbs,v,se);
			if(ret==1)//access denied
			{
				Logger2.debug("Access denied");
				return true;
			}
			else{
				return false;
			}
		}
		// Other commands process each binding with its own index. A fatal result stops the loop
		// but is not a denial.
		for(int i=0;i<vbs.length;i++)//------------------others-------------
		{
			SnmpVarBind vb=vbs[i];
			ret=agent.processBinding(i,eList,command,version,pdu,ue,vb,v,se);
			if(ret==1){
				Logger2.debug("Access denied");
				return true;
			}
			if(ret==2){
				break;
			}

		}
		return false;
	}

	@Override
	public void run()
	{
		Logger2.debug("About to handle received UDP packet.");

		// Locals are declared before the try so the catch blocks and the send section after it can
		// use whatever was built.
		com.fenbetix.core.net.UdpRequest packet=(com.fenbetix.core.net.UdpRequest)receivedPacket;
		InetAddress ip=packet.getAddress();
		int port=packet.getPort();

		SnmpPdu requestPdu=null;
		RequestContext ctx=null;

		SnmpPdu requestCopy=null;
		SnmpPdu newPdu=null;
		boolean isBulkOperation=false;
		int command=0;
		int version=0;
		DatagramSocket socket=null;

		try
		{
			if(datagram.getLength()<=0)
			{
				Logger2.debug("Data length is 0");
				return;
			}

			SnmpDecoder decoder=new SnmpDecoder(datagram);
			//Try to decode the message's version, if it is v3,don't known yet whether it has been encoded or not
			version=SnmpDecoder.getSnmpVersion(datagram.getData(),datagram.getLength());

			// Maps the configured version to the wire numbering: config 1 becomes 0 and 2 becomes
			// 1, while 3 stays 3. With no config, everything up to v3 is accepted.
			int dataVersion=3;
			SnmpAgentConfig agentConfig=agent.config;
			if(agentConfig!=null)
			{
				dataVersion=agentConfig.getVersion();
				if(dataVersion<3)
					dataVersion--;
			}

			// A version outside 0, 1 and 3, or one newer than the config, is counted once as bad.
			// Only a version newer than the config stops processing.
			if(version!=0&&version!=1&&version!=3)
			{
				agent.snmpStats.addSnmpInBadVersions(1);//bad version
			}
			else if(version>dataVersion)
				agent.snmpStats.addSnmpInBadVersions(1);//bad version

			if(version>dataVersion)
			{
				Logger2.error("SNMP version of PDU is newer than the version in config file. PDU version:"+version+", config snmp version:"+dataVersion);
				return;//version not supported
			}
			if(version!=3)
			{
				requestPdu=(SnmpPdu)decoder.decodeValue(false);
			}
			else//v3, need to decode
			{
				// v3 messages are decoded against the local engine ID. Processing stops when
				// checkDiscovery returns a positive value.
				ctx=RequestContext.decodePduMsg(-1,datagram.getData(),datagram.getLength(),agent.engineOptions,1, agent.config.engineID);
				if(V3DiscoveryHandler.checkDiscovery(ctx,agent.config.engineID,agent.getEngineTime(),agent.getEngineBoots(),new UdpTransport(packet.getServerSocket()),ip,port,agent.engineOptions,this.discoveryCounter,this.requestCounter,this.responseCounter)>0)
				{
					return;
				}
				requestPdu=(SnmpPdu)ctx.getResultPdu();
			}
			// A missing PDU is replaced by an empty one. For v3 it takes the message ID as request
			// ID so a report can still be matched to the request.
			if(requestPdu==null)
			{
				requestPdu=new SnmpPdu();
				if(version==3)
				{
					requestPdu.setRequestID(ctx.getMsgID());

					Logger2.debug("PDU is null, set requestID:"+requestPdu.getRequestID());
				}
				command=requestPdu.getCommand();
			}
			else
			{
				command=requestPdu.getCommand();
			}

			requestPdu.setSourceAddress(ip.getHostAddress());
			requestPdu.setSourcePort(port);
			requestPdu.setVersion(version);

			// The destination fields come from the server's socket, while replies go out through
			// the socket carried by the packet.
			DatagramSocket socketToSend=(DatagramSocket)socketSource.getServerSocket();
			requestPdu.setDestinationAddress(
								socketToSend.getLocalAddress().getHostAddress());
			requestPdu.setDestinationPort(socketToSend.getLocalPort());

			isBulkOperation=(command==-91);//get bulk
			socket=packet.getServerSocket();//need the original socket that receives the packet
			UsmUserEntry ue=null;
			// The copy is taken before any checks and serves as the base for error responses; its
			// request ID is set explicitly.
			requestCopy=new SnmpPdu(requestPdu);
			requestCopy.setRequestID(requestPdu.getRequestID());

			Logger2.debug("pdu's reqID:"+requestPdu.getRequestID());
			// The PDU is validated before recordCommand, so rejected or errored PDUs are not
			// recorded.
			if(checkPduAndReject(requestPdu,socket,isBulkOperation,version,ctx,ip,port)==false)
				return;
			agent.recordCommand(command);
			// Only v3 requests have a context, so ue stays null for v1/v2c.
			if(ctx!=null)
			{
				String uName=ctx.getUserName();
				ue=agent.config.getUser(uName);
			}
			SnmpVarBind[] vbs=requestPdu.getVarBinds();
			VarBindList v=new VarBindList();
			SnmpError se=new SnmpError();
			// newPdu is set here so the exception handlers always have a response to mark once
			// this point is reached.
			newPdu=requestCopy;
			newPdu.setCommand(-94);//response
			int ret=agent.config.checkAccess(ue,requestPdu,ctx);
			if(ret==0)
			{//access is OK, process the request unless decoding reported an error
				// Binding processing is skipped when v3 decoding reported an error, leaving the
				// report handling below to build the reply.
				if(ctx==null||ctx.getErrorMessage()==null)
				{
					ret=isAccessDenied(command,requestPdu,vbs,se,version,ue,v)?1:0;
					// A denied request returns without any reply.
					if(ret==1)
						return;
				}
			}
			else
			{
				Logger2.debug("Authentication failed.");
				sendAuthTrap(requestPdu);
				// Community failures are counted only for v1/v2c: 8 as a bad community name and
				// 100 as a bad community use.
				if(version!=3)
				{
					if(ret==8)
					{
						agent.snmpStats.addSnmpInBadCommunityNames(1);
					}
					if(ret==100)
						agent.snmpStats.addSnmpInBadCommunityUses(1);
				}
				// When the configured version is not v3, no reply is sent after an access failure.
				// Code 11 becomes error status 16 (authorizationError) and code 9 sends nothing;
				// other codes fall through with no error status.
				if(dataVersion!=3)
					return;
				if(ret==11)
				{
					se.errorStatus=16;
				}
				else if(ret==9)
					return;
			}

			// Without an error, a fresh response carries the bindings collected in v. With an
			// error, the request copy is returned with the error status.
			if(se.errorStatus==0)
			{
				newPdu=new SnmpPdu(-94,v.toArray(),
								requestPdu.getRequestID());
			}
			else
			{
				Logger2.debug("assign requestPdu to newPdu, reqID:"+requestCopy.getRequestID());
				newPdu=requestCopy;
				newPdu.setCommand(-94);
			}

			newPdu.setErrorStatus(se.errorStatus);
			newPdu.setErrorIndex(se.errorIndex);
		}
		catch(SnmpException snmpEx)
		{
			Logger2.error(snmpEx);
			// The exception's status goes onto the response. If only the copy exists, a response
			// is built from its bindings; before the copy exists, nothing is sent.
			int errorStatus=snmpEx.getErrorStatus();
			if(newPdu!=null)
			{
				newPdu.setErrorStatus(errorStatus);
			}
			else if(requestCopy!=null)
			{
				newPdu=new SnmpPdu(-94,requestCopy.getVarBinds(),
								requestPdu.getRequestID());
				newPdu.setErrorStatus(errorStatus);
			}
		}
		catch(Exception ex)
		{
			Logger2.error(ex);
			if(newPdu!=null)
			{
				// Other exceptions mark an existing response with genErr (5).
				newPdu.setErrorStatus(5);
			}
		}
		int errorCode=0;
		if(ctx!=null)
		{
			String errorMessage=ctx.getErrorMessage();
			if(errorMessage!=null)
			{
				errorCode=ctx.getErrorCode();
				// These USM codes turn the reply into a report and trigger an auth trap carrying
				// only the sender's address. Other codes count as ASN parse errors and set genErr.
				// Code 1004 takes that branch yet still gets its USM statistic binding below.
				if(errorCode==1002
				||errorCode==1001
				||errorCode==1003
				||errorCode==1006
				||errorCode==1007){
					if(newPdu!=null)
					{
						newPdu.setCommand(-88);//report
					}
					SnmpPdu trapPdu=new SnmpPdu();
					trapPdu.setIpAddress(ip.getHostAddress());
					sendAuthTrap(trapPdu);
				}
				else
				{
					agent.snmpStats.addSnmpInASNParseErrs(1);
					if(newPdu!=null)
						newPdu.setErrorStatus(5);
				}

				Logger2.warn("SNMPv3 decoding warning:"+errorMessage);
				//need to set appropriate value to error pdu
				addUsmStatsVarBind(errorCode,newPdu);
			}
		}
		if(newPdu!=null)
		{
			try
			{
				if(version==3)
				{
					preparePduForSend(newPdu,ctx);
					int engineBoots=agent.getEngineBoots();

					int engineTime=agent.getEngineTime();
					// For code 1001 the report carries engine boots and time of zero.
					if(errorCode==1001)
					{
						engineBoots=0;
						engineTime=0;
					}

					Logger2.debug("To send out V3 PDU, requestID:"+newPdu.getRequestID());
					PduSender.sendPdu(newPdu,ctx,new UdpTransport(socket),ip,port,
											agent.config.engineID,engineTime,engineBoots, agent.engineOptions, isBulkOperation);
				}
				else
				{
					// v1/v2c replies take version and community from the request copy.
					newPdu.version=version;
					newPdu.community=requestCopy.getCommunity();
					preparePduForSend(newPdu,ctx);
					Logger2.debug("To send out v1/v2 PDU, requestID:"+newPdu.getRequestID());
					PduSender.sendPdu(newPdu,new UdpTransport(socket),ip,port,isBulkOperation);
				}
				// Reached only after a successful send; an IOException skips finishRequest.
				agent.finishRequest(newPdu,command);
			}
			catch(IOException ioe)//when sending out, just log it
			{
				Logger2.error(ioe);
			}
		}
		Logger2.debug("Returned from handleData");
	}

	/** add varBinds for USM usm stats */
	private void addUsmStatsVarBind(int errorCode,SnmpPdu newPdu)
	{
		// Increments the USM counter matching the code and replaces every binding with a single
		// one holding the new count, cast to int. The counter is bumped even when newPdu is null,
		// and an unknown code leaves the bindings as they are.
		SnmpVarBind vb=null;
		if(errorCode==1001)
		{
			agent.usmStats.addUsmStatsUnknownUserNames(1);
			vb=new SnmpVarBind(UsmStats.USM_STATS_UNKNOWN_USER_NAMES,
					new SnmpInt((int)agent.usmStats.getUsmStatsUnknownUserNames()));
		}
		if(errorCode==1002)
		{
			agent.usmStats.addUsmStatsWrongDigests(1);
			vb=new SnmpVarBind(UsmStats.USM_STATS_WRONG_DIGESTS,
					new SnmpInt((int)agent.usmStats.getUsmStatsWrongDigests()));
		}
		if(errorCode==1003)
		{
			agent.usmStats.addUsmStatsNotInTimeWindows(1);
			vb=new SnmpVarBind(UsmStats.USM_STATS_NOT_IN_TIMEWINDOWS,
					new SnmpInt((int)agent.usmStats.getUsmStatsNotInTimeWindows()));
		}
		if(errorCode==1006)
		{
			agent.usmStats.addUsmStatsDecryptionErrors(1);
			vb=new SnmpVarBind(UsmStats.USM_STATS_DECRYPTION_ERRORS,
					new SnmpInt((int)agent.usmStats.getUsmStatsDecryptionErrors()));
		}
		if(errorCode==1004)
		{
			agent.usmStats.addUsmStatsUnknownEngineIDs(1);
			vb=new SnmpVarBind(UsmStats.USM_STATS_UNKNOWN_ENGINE_IDS,
					new SnmpInt((int)agent.usmStats.getUsmStatsUnknownEngineIDs()));
		}
		if(errorCode==1007)
		{
			agent.usmStats.addUsmStatsUnsupportedSecLevels(1);
			vb=new SnmpVarBind(UsmStats.USM_STATS_UNSUPPORTED_SEC_LEVELS,
					new SnmpInt((int)agent.usmStats.getUsmStatsUnsupportedSecLevels()));
		}
		if(newPdu!=null&&vb!=null)
		{
			newPdu.removeAllVarBinds();
			newPdu.addVarBind(vb);
		}
	}

	/**
	 * These counters are passed to checkDiscovery and belong to this handler instance rather than
	 * to the agent.
	 */
	SnmpCounter32 discoveryCounter = new SnmpCounter32();
	SnmpCounter32 responseCounter = new SnmpCounter32();
	SnmpCounter32 requestCounter = new SnmpCounter32();

}
