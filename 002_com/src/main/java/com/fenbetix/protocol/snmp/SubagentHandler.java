package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import com.fenbetix.protocol.snmp.oid.AgentXRegistrationPdu;
import com.fenbetix.protocol.snmp.oid.AgentXPdu;
import com.fenbetix.protocol.snmp.oid.AgentXVarBind;
import com.fenbetix.protocol.snmp.oid.AgentXVarBindPdu;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;

/**
 * The master agent's side of one AgentX subagent connection (RFC 2741). ReceivedPacketTask hands
 * it the subagent's PDUs: the subtrees the subagent registers are kept, in OID order, with those
 * of every other subagent; its notifications are sent on as traps to the master's trap sinks;
 * and it may allocate index values.
 */
class SubagentHandler
{
	/** The registrations of every subagent, in OID order. */
	static final ArrayList registrations = new ArrayList();

	/** The allocated values of each index object, by the object's OID. */
	static final HashMap allocatedIndexes = new HashMap();

	private static final int[] SYS_UP_TIME = {1, 3, 6, 1, 2, 1, 1, 3, 0};

	/** The master agent; its default timeout applies when the subagent gives none. */
	final SnmpAgentEngine agent;

	final Socket socket;

	boolean opened;

	/**
	 * write applies this byte order to every PDU it sends.
	 */
	boolean networkByteOrder = true;

	/** Milliseconds the master waits for this subagent's responses. */
	int timeout;

	/** The requests sent to the subagent, by packet ID, until their responses arrive. */
	final Hashtable pendingRequests = new Hashtable();

	SubagentHandler(SnmpAgentEngine agent, Socket socket)
	{
		this.agent = agent;
		this.socket = socket;
	}

	/**
	 * write is synchronized so that PDUs sent from different threads do not interleave on the
	 * socket.
	 */
	synchronized void write(AgentXPdu pdu) throws IOException
	{
		pdu.setNetworkByteOrder(networkByteOrder);
		OutputStream out = socket.getOutputStream();
		out.write(pdu.getBytes());
		out.flush();
	}

	/**
	 * Registers or unregisters the subtree (or range of subtrees) of a Register or Unregister
	 * PDU.
	 *
	 * @return false for a duplicate registration or for unregistering what the session did not
	 *         register
	 */
	static boolean handleRegistration(SubagentHandler session, AgentXPdu pdu, boolean register, Object source)
	{
		AgentXRegistrationPdu registration = (AgentXRegistrationPdu) pdu;
		// A range registration expands to one OID for each value of its range subidentifier.
		Vector oids = AgentXSession.expandOidRange(registration.getSubtree().toSnmpOID(),
				registration.getRangeSubid(), registration.getUpperBound());
		int priority = registration.getPriority();
		String context = pdu.getContext();
		// Holding the lock across both the check and the change keeps another session from taking
		// the same key in between.
		synchronized (registrations)
		{
			for (int i = 0; i < oids.size(); i++)
			{
				// A registration's key is OID, priority and context. Every OID is checked first,
				// so one conflict leaves the list unchanged.
				OidEntry found = find((SnmpOID) oids.get(i), priority, context);
				if (register ? found != null : found == null || found.session != session)
					return false;
			}
			for (int i = 0; i < oids.size(); i++)
			{
				SnmpOID oid = (SnmpOID) oids.get(i);
				if (register)
				{
					OidEntry entry = new OidEntry(session.agent, oid, priority, session, context);
					int at = 0;
					// A new entry goes after entries that compare equal to it, so the list stays
					// sorted and earlier registrations come first among equals.
					while (at < registrations.size() && ((OidEntry) registrations.get(at)).compareTo(entry) <= 0)
						at++;
					registrations.add(at, entry);
				}
				else
				{
					registrations.remove(find(oid, priority, context));
				}
			}
		}
		return true;
	}

	private static OidEntry find(SnmpOID oid, int priority, String context)
	{
		for (int i = 0; i < registrations.size(); i++)
		{
			OidEntry entry = (OidEntry) registrations.get(i);
			if (entry.oid.equals(oid) && entry.priority == priority && entry.context.equals(context))
				return entry;
		}
		return null;
	}

	/**
	 * Drops every registration of the closed session.
	 */
	static void handleClose(SubagentHandler session)
	{
		synchronized (registrations)
		{
			// Removing from the end keeps the entries not yet visited at their indexes.
			for (int i = registrations.size() - 1; i >= 0; i--)
			{
				if (((OidEntry) registrations.get(i)).session == session)
					registrations.remove(i);
			}
		}
		session.opened = false;
	}

	/**
	 * Sends the subagent's notification on as an SNMPv2 trap: the variables are an optional
	 * sysUpTime.0, snmpTrapOID.0, then the trap's own variables.
	 */
	static void handleNotify(SubagentHandler session, AgentXPdu pdu, Object source)
	{
		Vector binds = ((AgentXVarBindPdu) pdu).getVarBindList();
		// A first variable named sysUpTime.0 is skipped; the next variable must then be
		// snmpTrapOID.0.
		int first = binds.size() > 0
				&& java.util.Arrays.equals(((SnmpVarBind) binds.get(0)).getName().getValue(), SYS_UP_TIME) ? 1 : 0;
		// A notification without a trap OID sends nothing.
		if (binds.size() <= first)
			return;
		SnmpOID trapOid = (SnmpOID) ((SnmpVarBind) binds.get(first)).getValue();
		SnmpVarBind[] rest = new SnmpVarBind[binds.size() - first - 1];
		for (int i = 0; i < rest.length; i++)
			rest[i] = new SnmpVarBind((SnmpVarBind) binds.get(first + 1 + i));
		SnmpAgentEngine.sendV2Trap(trapOid, rest, session.agent.getConfig());
	}

	/**
	 * Allocates the index values asked for: the given values, or with the new-index or
	 * any-index flag an integer value not allocated yet. The response carries the values
	 * allocated, or the error and the index of the variable that failed.
	 */
	static void handleIndexAllocate(SubagentHandler session, AgentXPdu pdu, ResponsePdu response)
	{
		Vector binds = ((AgentXVarBindPdu) pdu).getVarBindList();
		boolean pick = pdu.isNewIndex() || pdu.isAnyIndex();
		AgentXVarBind[] allocated = new AgentXVarBind[binds.size()];
		synchronized (allocatedIndexes)
		{
			for (int i = 0; i < binds.size(); i++)
			{
				AgentXVarBind vb = (AgentXVarBind) binds.get(i);
				HashSet values = valuesOf(vb.getName());
				SnmpDataType value = vb.getValue();
				if (pick)
				{
					if (!(value instanceof SnmpInt))
					{
						fail(response, 260, i, allocated);
						return;
					}
					// The lowest value from 1 not yet allocated is taken; with 1, 2 and 4
					// allocated, the value is 3.
					int next = 1;
					while (values.contains(new SnmpInt(next)))
						next++;
					value = new SnmpInt(next);
				}
				else if (values.contains(value))
				{
					fail(response, 259, i, allocated);
					return;
				}
				// Allocated values are kept per index object and shared by every session.
				values.add(value);
				allocated[i] = new AgentXVarBind(vb.getName(), value);
			}
		}
		response.addVarBinds(allocated);
	}

	/**
	 * Undoes the allocations made so far by this request and reports the error.
	 */
	private static void fail(ResponsePdu response, int error, int index, AgentXVarBind[] allocated)
	{
		// Only the variables before the failing one were allocated, so only those are released.
		for (int i = 0; i < index; i++)
			valuesOf(allocated[i].getName()).remove(allocated[i].getValue());
		response.setError(error);
		// The response index is 1-based.
		response.setIndex(index + 1);
	}

	/**
	 * A set is created and kept on first lookup. Callers hold the allocatedIndexes lock.
	 */
	private static HashSet valuesOf(SnmpOID index)
	{
		HashSet values = (HashSet) allocatedIndexes.get(index);
		if (values == null)
		{
			values = new HashSet();
			allocatedIndexes.put(index, values);
		}
		return values;
	}

	/**
	 * Releases the index values; none is released when one of them is not allocated.
	 */
	static void handleIndexDeallocate(SubagentHandler session, AgentXPdu pdu, ResponsePdu response)
	{
		Vector binds = ((AgentXVarBindPdu) pdu).getVarBindList();
		synchronized (allocatedIndexes)
		{
			// Every value is checked before any is released, so a failing request releases
			// nothing.
			for (int i = 0; i < binds.size(); i++)
			{
				AgentXVarBind vb = (AgentXVarBind) binds.get(i);
				if (!valuesOf(vb.getName()).contains(vb.getValue()))
				{
					response.setError(ErrorCodes.INDEX_NOT_ALLOCATED);
					response.setIndex(i + 1);
					return;
				}
			}
			for (int i = 0; i < binds.size(); i++)
			{
				AgentXVarBind vb = (AgentXVarBind) binds.get(i);
				valuesOf(vb.getName()).remove(vb.getValue());
			}
		}
		response.addVarBinds(toArray(binds));
	}

	private static AgentXVarBind[] toArray(Vector binds)
	{
		AgentXVarBind[] array = new AgentXVarBind[binds.size()];
		binds.copyInto(array);
		return array;
	}
}
