package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.AdaptorHandler;
import com.fenbetix.core.net.AdaptorSettings;
import com.fenbetix.core.net.RawPacket;
import com.fenbetix.core.net.SocketServer;
import com.fenbetix.protocol.snmp.oid.AgentXGetNextPdu;
import com.fenbetix.protocol.snmp.oid.AgentXGetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXVarBind;
import com.fenbetix.protocol.snmp.oid.OidValue;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.protocol.snmp.oid.SearchRangeListPdu;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import javax.management.MBeanServer;

/**
 * The base of a generated agent that takes part in AgentX (RFC 2741). A master agent answers
 * SNMP requests on the port of its configuration file and, after startMasterAgent, accepts
 * subagent sessions on the configuration's masterAgentPort: a GET or GETNEXT of a subtree that
 * a subagent registered is sent to that subagent. A subagent-only agent answers no SNMP port;
 * connect opens its session to a master agent.
 */
public abstract class SnmpAgentX extends SnmpBaseAgent implements AdaptorHandler
{
	/** Listens for subagent sessions once startMasterAgent is called. */
	private AgentXServer masterServer;

	private long packetID;

	/**
	 * A subagent without a configuration file.
	 */
	public SnmpAgentX() throws Exception
	{
		this((MBeanServer) null);
	}

	/**
	 * A subagent without a configuration file.
	 *
	 * @param server the MBeanServer to use, or null for a new one
	 */
	public SnmpAgentX(MBeanServer server) throws Exception
	{
		this(server, null, true);
	}

	/**
	 * @param configFileName the agent's configuration file
	 * @param subAgentOnly   true for a subagent that answers no SNMP port
	 */
	public SnmpAgentX(String configFileName, boolean subAgentOnly) throws Exception
	{
		this(null, configFileName, subAgentOnly);
	}

	/**
	 * @param server         the MBeanServer to use, or null for a new one
	 * @param configFileName the agent's configuration file
	 * @param subAgentOnly   true for a subagent that answers no SNMP port
	 */
	public SnmpAgentX(MBeanServer server, String configFileName, boolean subAgentOnly) throws Exception
	{
		super(server, configFileName, !subAgentOnly);
	}

	/**
	 * Accepts AgentX subagent sessions on the configuration's masterAgentPort.
	 */
	public synchronized void startMasterAgent() throws Exception
	{
		if (masterServer == null)
		{
			masterServer = new AgentXServer(_mbeanServer, config.getMasterAgentPort(), this);
			masterServer.startService();
		}
	}

	/**
	 * Opens a subagent session to the master agent; the session registers the subtrees that the
	 * master sends on to this agent.
	 */
	public SubagentClient connect(String host, int port) throws IOException
	{
		AgentXRequest session = new AgentXRequest(host, port, new AgentXRequestProcessor(this, this), this);
		sessions.add(session);
		return session;
	}

	/**
	 * Sends the trap to the master agent of each session.
	 */
	public void sendTrapToMasterAgents(SnmpTrap trap) throws IOException
	{
		for (int i = 0; i < sessions.size(); i++)
		{
			((SubagentClient) sessions.get(i)).sendTrap(trap);
		}
	}

	public AdaptorSettings newDataHandler()
	{
		return new MasterConnection(this);
	}

	@Override
	Object handleGet(SnmpOID name, RequestContext context, SnmpPdu pdu) throws Exception
	{
		OidEntry registration = null;
		OidEntry[] registrations = registrations();
		for (int i = 0; i < registrations.length; i++)
		{
			// the longest registered subtree holding the name, of those the first priority
			if (name.startsWith(registrations[i].oid) && (registration == null
					|| registrations[i].oid.getLength() > registration.oid.getLength()
					|| registrations[i].oid.getLength() == registration.oid.getLength()
							&& registrations[i].index < registration.index))
				registration = registrations[i];
		}
		if (registration == null)
			return super.handleGet(name, context, pdu);
		AgentXVarBind vb = send(registration.node, new AgentXGetPdu(), new OidValue(name), null);
		return vb == null || vb.getValue().getType() >= 128 ? null : vb.getValue();
	}

	/**
	 * The next variable of the agent's own tree, unless a subagent holds one before it in a
	 * registered subtree.
	 */
	@Override
	Object handleGetNext(SnmpOID name, RequestContext context, SnmpPdu pdu, UsmUserEntry entry,
			RequestContext nextContext) throws Exception
	{
		SnmpVarBind next = (SnmpVarBind) super.handleGetNext(name, context, pdu, entry, nextContext);
		OidEntry[] registrations = registrations();
		for (int i = 0; i < registrations.length; i++)
		{
			SnmpOID subtree = registrations[i].oid;
			boolean inside = name.startsWith(subtree);
			if (!inside && subtree.compareTo(name) < 0)
				continue;
			SnmpOID from = inside ? name : subtree;
			if (next != null && from.compareTo(next.getName()) >= 0)
				break;
			int[] end = (int[]) subtree.getValue().clone();
			end[end.length - 1]++;
			AgentXVarBind vb = send(registrations[i].node, new AgentXGetNextPdu(), new OidValue(from), new OidValue(end));
			if (vb != null && vb.getValue().getType() < 128 && (next == null || vb.getName().compareTo(next.getName()) < 0))
				next = vb;
		}
		return next;
	}

	/**
	 * The subtrees registered by subagents, in OID order.
	 */
	private static OidEntry[] registrations()
	{
		synchronized (SnmpSession2.registrations)
		{
			return (OidEntry[]) SnmpSession2.registrations.toArray(new OidEntry[0]);
		}
	}

	/**
	 * Sends a request for the search range to the subagent and waits for its response as long as
	 * the session's timeout.
	 *
	 * @return the first variable of the response, or null when the subagent reports an error or
	 *         does not answer in time
	 */
	private AgentXVarBind send(SnmpSession2 session, SearchRangeListPdu request, OidValue from, OidValue to)
			throws IOException, InterruptedException
	{
		Long id;
		synchronized (this)
		{
			id = Long.valueOf(++packetID);
		}
		request.setPacketID(id.longValue());
		request.setTransactionID(id.longValue());
		request.addOIDs(from, to);
		ResponseWaiter waiter = new ResponseWaiter();
		session.pendingRequests.put(id, waiter);
		Object response;
		try
		{
			synchronized (waiter)
			{
				session.write(request);
				if (!waiter.active)
					waiter.wait(session.timeout);
			}
		}
		finally
		{
			response = session.pendingRequests.remove(id);
		}
		if (response instanceof ResponsePdu && ((ResponsePdu) response).isSuccessful())
		{
			Vector varBinds = ((ResponsePdu) response).getVarBindList();
			if (varBinds.size() > 0)
				return (AgentXVarBind) varBinds.get(0);
		}
		return null;
	}

	/**
	 * Hands the PDUs of one subagent connection to its master session.
	 */
	private static class MasterConnection implements AdaptorSettings
	{
		private final SnmpAgentX agent;

		private SnmpSession2 session;

		MasterConnection(SnmpAgentX agent)
		{
			this.agent = agent;
		}

		public void initialize()
		{
		}

		public int handleNewConnection(SocketServer conn, Object connData)
		{
			session = new SnmpSession2(agent, (Socket) connData);
			return 0;
		}

		public int handleData(SocketServer conn, Object connData, RawPacket data)
		{
			new ReceivedPacketTask(session, agent, data).run();
			return 0;
		}

		public void cleanup()
		{
			SnmpSession2.handleClose(session);
		}

		public boolean shouldExit()
		{
			return false;
		}

		public AdaptorSettings copy()
		{
			return new MasterConnection(agent);
		}
	}
}
