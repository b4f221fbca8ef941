package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.RawPacket;
import com.fenbetix.core.net.SocketServer;
import com.fenbetix.protocol.snmp.oid.AgentXGetNextPdu;
import com.fenbetix.protocol.snmp.oid.AgentXGetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXPdu;
import com.fenbetix.protocol.snmp.oid.AgentXTestSetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXUndoSetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXVarBind;
import com.fenbetix.protocol.snmp.oid.CleanUpSetPdu;
import com.fenbetix.protocol.snmp.oid.CommitSetPdu;
import com.fenbetix.protocol.snmp.oid.OidValue;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.protocol.snmp.oid.SearchRangeListPdu;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import javax.management.MBeanServer;

/**
 * The base of a generated agent that takes part in AgentX (RFC 2741). A master agent answers
 * SNMP requests on the port of its configuration file and, after startMasterAgent, accepts
 * subagent sessions on the configuration's masterAgentPort: a GET, GETNEXT or SET of a subtree
 * that a subagent registered is sent to that subagent. A subagent-only agent answers no SNMP port;
 * connect opens its session to a master agent.
 */
public abstract class SnmpAgentX extends SnmpBaseAgent implements com.fenbetix.core.net.DataHandlerFactory
{
	/** Listens for subagent sessions once startMasterAgent is called. */
	private AgentXServer masterServer;

	/**
	 * Incremented under this object's lock, so the first ID is 1 and a transaction ID of 0 can
	 * mean "none".
	 */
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
		// Later calls do nothing while a server exists.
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
		AgentXSession session = new AgentXSession(host, port, new AgentXRequestProcessor(this, this), this);
		// sessions is static, so traps from any agent in the process go through this session too.
		sessions.add(session);
		return session;
	}

	/**
	 * Sends the trap to the master agent of each session.
	 */
	public void sendTrapToMasterAgents(SnmpTrap trap) throws IOException
	{
		// An exception from one session stops the loop, and later sessions get no trap.
		for (int i = 0; i < sessions.size(); i++)
		{
			((SubagentClient) sessions.get(i)).sendTrap(trap);
		}
	}

	public DataHandler newDataHandler()
	{
		return new MasterConnection(this);
	}

	@Override
	Object handleGet(SnmpOID name, RequestContext context, SnmpPdu pdu) throws Exception
	{
		OidEntry registration = registration(name);
		if (registration == null)
			return super.handleGet(name, context, pdu);
		AgentXVarBind vb = send(registration.session, new AgentXGetPdu(), new OidValue(name), null);
		// Types of 128 and above are AgentX exception values, answered as no instance.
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
			// Registrations come in OID order: subtrees wholly before the name are skipped, and
			// the search stops once a range starts at or beyond the best binding found so far.
			boolean inside = name.startsWith(subtree);
			if (!inside && subtree.compareTo(name) < 0)
				continue;
			SnmpOID from = inside ? name : subtree;
			if (next != null && from.compareTo(next.getName()) >= 0)
				break;
			// The range end is the subtree with its last subidentifier plus one, so 1.3.6.1.4.1.9
			// searches up to 1.3.6.1.4.1.10. The copy leaves the registration unchanged.
			int[] end = subtree.getValue().clone();
			end[end.length - 1]++;
			AgentXVarBind vb = send(registrations[i].session, new AgentXGetNextPdu(), new OidValue(from), new OidValue(end));
			if (vb != null && vb.getValue().getType() < 128 && (next == null || vb.getName().compareTo(next.getName()) < 0))
				next = vb;
		}
		return next;
	}

	/**
	 * Sets the variables of the agent's own tree, and sends those of the subtrees that subagents
	 * registered to their subagents as one AgentX transaction: a TestSet to each subagent; when
	 * every test succeeds, a CommitSet to each and then the set of the agent's own variables; when
	 * a commit or the own set fails, an UndoSet to each subagent that took the CommitSet; in the
	 * end a CleanupSet to each subagent that took the TestSet.
	 */
	@Override
	int handleSet(SnmpPdu pdu, UsmUserEntry entry, SnmpVarBind[] varbinds, VarBindList respVB,
			SnmpError snmpError)
	{
		// the subagent of each variable, as its index in subagents; -1 for the agent's own tree
		int[] owner = new int[varbinds.length];
		Vector subagents = new Vector();
		Vector tests = new Vector();
		Vector local = new Vector();
		for (int i = 0; i < varbinds.length; i++)
		{
			// One denied variable denies the whole SET before anything is sent.
			if (config.checkViewAccess(entry, pdu, varbinds[i].getName()) != 0)
				return 1;
			OidEntry registration = registration(varbinds[i].getName());
			// indexOf finds the group of a session already seen for an earlier variable.
			owner[i] = registration == null ? -1 : subagents.indexOf(registration.session);
			if (registration == null)
			{
				local.add(varbinds[i]);
				continue;
			}
			if (owner[i] < 0)
			{
				owner[i] = subagents.size();
				subagents.add(registration.session);
				tests.add(new AgentXTestSetPdu());
			}
			((AgentXTestSetPdu) tests.get(owner[i])).addVarBind(new AgentXVarBind(varbinds[i]));
		}
		// Without subagents this is a plain SET of the agent's own tree.
		if (subagents.isEmpty())
			return super.handleSet(pdu, entry, varbinds, respVB, snmpError);
		// A zero ID lets the first TestSet take its packet ID, which then holds for the rest of
		// the transaction.
		long transactionID = 0;
		int tested = 0;
		boolean ok = true;
		while (ok && tested < tests.size())
		{
			AgentXPdu test = (AgentXPdu) tests.get(tested);
			ok = sendSet(subagents, tested++, test, transactionID, owner, snmpError);
			// the transaction takes the packet ID of the first TestSet
			transactionID = test.getTransactionID();
		}
		int committed = 0;
		// committed also counts a CommitSet that failed, so that subagent also gets an UndoSet.
		while (ok && committed < subagents.size())
			ok = sendSet(subagents, committed++, new CommitSetPdu(), transactionID, owner, snmpError);
		// The own set runs only after every commit, into a throwaway list; its error index is
		// relative to the own variables and is mapped back to the request.
		if (ok && !local.isEmpty() && super.handleSet(pdu, entry,
				(SnmpVarBind[]) local.toArray(new SnmpVarBind[local.size()]), new VarBindList(), snmpError) != 0)
		{
			ok = false;
			snmpError.errorIndex = position(owner, -1, snmpError.errorIndex);
		}
		for (int i = 0; !ok && i < committed; i++)
			sendSet(subagents, i, new AgentXUndoSetPdu(), transactionID, owner, snmpError);
		// Every subagent that got a TestSet, including a failed one, gets a CleanupSet, whose
		// outcome is ignored.
		for (int i = 0; i < tested; i++)
			sendSet(subagents, i, new CleanUpSetPdu(), transactionID, owner, null);
		if (!ok)
		{
			// a subagent judges every set as SNMPv2; a v1 response takes only the statuses 0 to 5
			if (pdu.getVersion() == 0 && snmpError.errorStatus > 5)
				snmpError.errorStatus = v1ErrorStatus(snmpError.errorStatus);
			return 2;
		}
		respVB.add(varbinds);
		return 0;
	}

	/**
	 * The SNMPv1 error status for an SNMPv2 one, as RFC 2576 section 4.4 maps them.
	 */
	private static int v1ErrorStatus(int status)
	{
		switch (status)
		{
			case 7: case 8: case 9: case 10: case 12:
				// badValue.
				return 3;
			case 6: case 11: case 16: case 17: case 18:
				// noSuchName.
				return 2;
			default:
				// genErr.
				return 5;
		}
	}

	/**
	 * Sends a PDU of a SET transaction to the subagent of the group.
	 *
	 * @param snmpError takes, when the PDU fails, the subagent's error (genErr for an AgentX error
	 *                  or no response) and the position in the request of the variable it names;
	 *                  null when the outcome does not count
	 * @return false when the PDU fails
	 */
	private boolean sendSet(Vector subagents, int group, AgentXPdu request, long transactionID,
			int[] owner, SnmpError snmpError)
	{
		ResponsePdu response = null;
		try
		{
			response = send((SubagentHandler) subagents.get(group), request, transactionID);
		}
		catch (Exception e)
		{
			Logger2.error(e);
		}
		// With no snmpError the outcome is ignored and true is returned.
		if (snmpError == null || response != null && response.isSuccessful())
			return true;
		// AgentX errors of 256 and above and a missing response both become genErr; a missing
		// response points at the group's first variable.
		snmpError.errorStatus = response == null || response.getError() >= 256 ? 5 : response.getError();
		snmpError.errorIndex = position(owner, group, response == null ? 0 : response.getIndex());
		return false;
	}

	/**
	 * The position in the request, counted from 1, of the index-th variable of the group; of its
	 * first for an index of 0.
	 */
	private static int position(int[] owner, int group, int index)
	{
		for (int i = 0; i < owner.length; i++)
		{
			// Index 0 and 1 both give the first variable. With owner {-1, 0, 0}, group 0 and index
			// 2, the result is 3. A variable that is not found gives 0.
			if (owner[i] == group && --index <= 0)
				return i + 1;
		}
		return 0;
	}

	/**
	 * The registration that a request for the name goes to: the longest registered subtree holding
	 * the name, of those the first priority; null when there is none.
	 */
	private static OidEntry registration(SnmpOID name)
	{
		OidEntry registration = null;
		OidEntry[] registrations = registrations();
		for (int i = 0; i < registrations.length; i++)
		{
			// The longest match wins, and ties go to the lower priority value; 1.3.6.1.4.1.5 picks
			// 1.3.6.1.4.1 over 1.3.6.1.4.
			if (name.startsWith(registrations[i].oid) && (registration == null
					|| registrations[i].oid.getLength() > registration.oid.getLength()
					|| registrations[i].oid.getLength() == registration.oid.getLength()
							&& registrations[i].priority < registration.priority))
				registration = registrations[i];
		}
		return registration;
	}

	/**
	 * The subtrees registered by subagents, in OID order.
	 */
	private static OidEntry[] registrations()
	{
		// A copy taken under the lock, so callers iterate without holding it.
		synchronized (SubagentHandler.registrations)
		{
			return (OidEntry[]) SubagentHandler.registrations.toArray(new OidEntry[0]);
		}
	}

	/**
	 * Sends a request for the search range to the subagent.
	 *
	 * @return the first variable of the response, or null when the subagent reports an error or
	 *         does not answer in time
	 */
	private AgentXVarBind send(SubagentHandler session, SearchRangeListPdu request, OidValue from, OidValue to)
			throws IOException, InterruptedException
	{
		request.addOIDs(from, to);
		ResponsePdu response = send(session, request, 0);
		if (response != null && response.isSuccessful())
		{
			Vector varBinds = response.getVarBindList();
			if (varBinds.size() > 0)
				return (AgentXVarBind) varBinds.get(0);
		}
		return null;
	}

	/**
	 * Sends the request to the subagent and waits for its response as long as the session's
	 * timeout; a CleanupSet, which gets no response, is sent without waiting.
	 *
	 * @param transactionID the transaction of the request, or 0 for one of its own
	 * @return the response, or null when there is none in time
	 */
	private ResponsePdu send(SubagentHandler session, AgentXPdu request, long transactionID)
			throws IOException, InterruptedException
	{
		Long id;
		synchronized (this)
		{
			id = Long.valueOf(++packetID);
		}
		request.setPacketID(id.longValue());
		request.setTransactionID(transactionID == 0 ? id.longValue() : transactionID);
		ResponseWaiter waiter = new ResponseWaiter();
		// Registered before the write, so a quick response finds its waiter.
		session.pendingRequests.put(id, waiter);
		Object response;
		try
		{
			synchronized (waiter)
			{
				session.write(request);
				if (!waiter.active && request.getType() != AgentXPdu.CLEAN_UP_SET_PDU)
					waiter.wait(session.timeout);
			}
		}
		finally
		{
			// If no response replaced the waiter, the removed object is the waiter itself, and
			// null is returned.
			response = session.pendingRequests.remove(id);
		}
		return response instanceof ResponsePdu ? (ResponsePdu) response : null;
	}

	/**
	 * Hands the PDUs of one subagent connection to its master session.
	 */
	private static class MasterConnection implements DataHandler
	{
		private final SnmpAgentX agent;

		private SubagentHandler session;

		MasterConnection(SnmpAgentX agent)
		{
			this.agent = agent;
		}

		public void initialize()
		{
		}

		public int handleNewConnection(SocketServer conn, Object connData)
		{
			// Each connection gets its own session, because copy makes a fresh handler per
			// connection.
			session = new SubagentHandler(agent, (Socket) connData);
			return 0;
		}

		public int handleData(SocketServer conn, Object connData, RawPacket data)
		{
			// Runs on the thread that read the packet, before the next packet is read.
			new ReceivedPacketTask(session, agent, data).run();
			return 0;
		}

		public void cleanup()
		{
			SubagentHandler.handleClose(session);
		}

		public boolean shouldExit()
		{
			return false;
		}

		public DataHandler copy()
		{
			return new MasterConnection(agent);
		}
	}
}
