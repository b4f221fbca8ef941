package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import com.fenbetix.core.net.UdpSocketServer;
import com.fenbetix.util.BooleanValue;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MutableInt;

/**
 * The SNMP agent engine. It reads its configuration (communities, USM users, VACM groups and
 * views, trap sinks) into a TrapSession, listens for requests on its UDP port, checks access
 * through the configuration and answers GET, GETNEXT, GETBULK and SET requests with the values
 * that a subclass supplies through handleGet, handleGetNext and handleSet. Traps and informs go
 * to the trap sinks of the configuration.
 */
public abstract class SnmpAgentEngine
{
	/** The AgentX subagent sessions of this process. */
	static Vector sessions = new Vector();

	private static SnmpAgentConfig defaultConfig;

	private static final long startTime = System.currentTimeMillis();

	SnmpAgentConfig config;

	/** The root of the agent's MIB tree. */
	MibNode2 _root;

	SnmpStats snmpStats = new SnmpStats();

	UsmStats usmStats = new UsmStats();

	/** Holds the local engine and the USM users that v3 requests are checked against. */
	ResponseHandler engineOptions = new ResponseHandler();

	/** The repetitions of a GETBULK that asks for none. */
	int defaultRepetitions = 10;

	/** Milliseconds an AgentX master waits for a subagent that gives no timeout of its own. */
	int defaultTimeout = 5000;

	private final String host;

	private final int port;

	private UdpSocketServer server;

	/** Forwards the traps received on the configured trap forwarder port while the agent runs. */
	private TrapProxy trapProxy;

	/**
	 * @param host   the address to listen on, or null for the configured one
	 * @param port   the UDP port, or 0 or less for the configured one
	 * @param config the configuration: a file name or an InputStream
	 * @param start  true to start listening at once
	 */
	public SnmpAgentEngine(String host, int port, Object config, boolean start) throws Exception
	{
		this.host = host;
		this.port = port;
		this.config = new TrapSession(config);
		this.config.agentEngine = this;
		this.config.usmManager = engineOptions;
		this.config.reloadConfig();
		defaultConfig = this.config;
		if (start)
		{
			start();
		}
	}

	public SnmpAgentConfig getConfig()
	{
		return config;
	}

	/**
	 * The configuration of the agent created last.
	 */
	static SnmpAgentConfig getDefaultConfig()
	{
		return defaultConfig;
	}

	/**
	 * Hundredths of a second since the engine classes were loaded.
	 */
	public static long getSysUpTime()
	{
		return (System.currentTimeMillis() - startTime) / 10;
	}

	int getEngineBoots()
	{
		return config.getEngineBoots();
	}

	/**
	 * Seconds since the engine classes were loaded.
	 */
	int getEngineTime()
	{
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	public synchronized void start() throws Exception
	{
		startAgent();
	}

	/**
	 * Builds the MIB tree, registers the MBeans and the local engine and opens the UDP port; a
	 * thread then reads the requests until stop.
	 */
	void startAgent() throws Exception
	{
		if (server != null)
		{
			return;
		}
		setOIDTree();
		registerMBeans();
		config.mibTree = _root;
		if (config.hasProxies() && _root != null)
		{
			ProxySubtreeUtil.checkSubtreeConflicts(config.getProxies(), _root);
		}
		config.incrementEngineBoots();
		engineOptions.addEngine(config.getEngineID());

		String address = host != null ? host : config.getIpAddress();
		InetAddress bindAddr = address == null || address.length() == 0 ? null : InetAddress.getByName(address);
		final UdpSocketServer udp = new UdpSocketServer();
		udp.setDataHandlerFactory(new DataHandlerFactory(this));
		udp.open(port > 0 ? port : config.getPort(), config.getMaxPacketSize(), bindAddr);
		server = udp;
		Thread listener = new Thread("SNMP agent " + address + ":" + port)
		{
			@Override
			public void run()
			{
				try
				{
					udp.process();
				}
				catch (IOException e)
				{
					Logger2.error(e);
				}
			}
		};
		listener.start();
		if (config.getTrapForwarderPort() > 0)
		{
			trapProxy = new TrapProxy(config.getTrapForwarderPort(), this, config);
			trapProxy.start();
		}
	}

	public synchronized void stop()
	{
		if (server != null)
		{
			server.close();
			server = null;
		}
		if (trapProxy != null)
		{
			trapProxy.close();
			trapProxy = null;
		}
	}

	/**
	 * Builds the agent's MIB tree in _root.
	 */
	protected abstract void setOIDTree();

	protected abstract void registerMBeans() throws SnmpException;

	/**
	 * @return the value (an SnmpVarBind or SnmpDataType) of the instance, or null if there is none
	 */
	abstract Object handleGet(SnmpOID name, RequestContext context, SnmpPdu pdu) throws Exception;

	/**
	 * @return the SnmpVarBind that follows name, or null after the last one
	 */
	abstract Object handleGetNext(SnmpOID name, RequestContext context, SnmpPdu pdu,
			UsmUserEntry entry, RequestContext nextContext) throws Exception;

	/**
	 * @return 0 when every variable was set (they are then added to respVB), 1 when access is
	 *         denied, otherwise an error that snmpError describes
	 */
	abstract int handleSet(SnmpPdu pdu, UsmUserEntry entry, SnmpVarBind[] varbinds,
			VarBindList respVB, SnmpError snmpError);

	/**
	 * Accepts requests (GET, GETNEXT, GETBULK, SET) and rejects every other PDU.
	 */
	SnmpError checkPdu(SnmpPdu pdu, Object securityInfo)
	{
		int command = pdu.getCommand();
		if (command == -96 || command == -95 || command == -91 || command == -93)
		{
			return SnmpError.NO_ERROR;
		}
		return SnmpError.REJECT_PACKET;
	}

	/**
	 * Called before a response is sent.
	 */
	void preSendPdu(SnmpPdu pdu, Object securityInfo)
	{
	}

	void recordCommand(int command)
	{
		snmpStats.addSnmpInPkts(1);
		if (command == -96)
			snmpStats.addSnmpInGetRequests(1);
		else if (command == -95)
			snmpStats.addSnmpInGetNexts(1);
		else if (command == -91)
			snmpStats.addSnmpInGetBulks(1);
		else if (command == -93)
			snmpStats.addSnmpInSetRequests(1);
	}

	void finishRequest(SnmpPdu response, int command)
	{
		snmpStats.addSnmpOutPkts(1);
		snmpStats.addSnmpOutGetResponses(1);
	}

	void dispatch(RequestEvent event)
	{
		Logger2.debug("Request event " + event.type + " from " + event.pdu.getSourceAddress());
	}

	/**
	 * Tells of a change of one of the AgentX subagent sessions (opened, registered, closed) and
	 * the subtrees concerned.
	 */
	void handleSubagentEvent(SubagentEvent event)
	{
		Logger2.info("Subagent event " + event.getType() + ", subtrees " + event.getOIDs());
	}

	/**
	 * Answers one variable of a GET, GETNEXT or GETBULK. For a GETNEXT or GETBULK the variable
	 * itself is moved to the binding found, so that the next repetition goes on from there.
	 *
	 * @return 0 when the variable was answered, 2 when the request failed with an error in se
	 */
	int processBinding(int index, BooleanValue forwarded, int command, int version, SnmpPdu pdu,
			UsmUserEntry user, SnmpVarBind vb, VarBindList result, SnmpError se)
	{
		SnmpOID oid = vb.getName();
		forwarded.setValue(false);
		try
		{
			if (command == -96)
			{
				SnmpVarBind found = null;
				if (config.hasProxies())
				{
					// a request forwarded to a proxy target is not answered here too
					found = toVarBind(oid, ProxySubtreeUtil.getProxyValue(config.getProxies(), oid, forwarded));
				}
				if (found == null && !forwarded.getValue() && config.checkViewAccess(user, pdu, oid) == 0)
				{
					found = toVarBind(oid, handleGet(oid, null, pdu));
				}
				if (found == null)
				{
					if (version == 0)
						return noSuchName(index, se);
					found = new SnmpVarBind(oid, SnmpDataType.NO_SUCH_OBJECT_OBJECT);
				}
				result.add(found);
				return 0;
			}
			SnmpOID from = oid;
			SnmpVarBind found;
			while (true)
			{
				found = toVarBind(null, handleGetNext(from, null, pdu, user, null));
				if (found == null || config.checkViewAccess(user, pdu, found.getName()) == 0)
					break;
				from = found.getName();
			}
			if (config.hasProxies())
			{
				// a proxy target's binding comes first when it lies before the agent's own
				SnmpOID nextFrom = new SnmpOID(oid);
				Object proxied = ProxySubtreeUtil.getNextProxyValue(config.getProxies(), nextFrom,
						found == null ? null : found.getName(), forwarded);
				if (proxied != null)
					found = new SnmpVarBind(nextFrom, (SnmpDataType) proxied);
			}
			if (found == null)
			{
				if (version == 0)
					return noSuchName(index, se);
				found = new SnmpVarBind(oid, SnmpDataType.END_OF_MIB_VIEW_OBJECT);
			}
			vb.setName(found.getName());
			vb.setValue(found.getValue());
			result.add(new SnmpVarBind(found));
			return 0;
		}
		catch (SnmpException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			Logger2.error(e);
			se.errorStatus = 5;
			se.errorIndex = index + 1;
			return 2;
		}
	}

	private static int noSuchName(int index, SnmpError se)
	{
		se.errorStatus = 2;
		se.errorIndex = index + 1;
		return 2;
	}

	private static SnmpVarBind toVarBind(SnmpOID oid, Object value)
	{
		if (value == null || value instanceof SnmpVarBind)
			return (SnmpVarBind) value;
		return new SnmpVarBind(oid, (SnmpDataType) value);
	}

	/**
	 * Sets the variables of a SET request.
	 *
	 * @return 1 when access is denied, otherwise 0 with any error in se
	 */
	int checkSetAccess(SnmpPdu pdu, UsmUserEntry user, SnmpVarBind[] varbinds, VarBindList result,
			SnmpError se)
	{
		SnmpVarBind[] local = varbinds;
		if (config.hasProxies())
		{
			// the variables that a proxy target takes are set there, the others here
			MutableInt errorIndex = new MutableInt(-1);
			int status = ProxySubtreeUtil.collectIncludedBinds(config.getProxies(), varbinds, errorIndex);
			if (status != 0)
			{
				se.errorStatus = status;
				se.errorIndex = errorIndex.getValue() + 1;
				return 0;
			}
			Vector own = new Vector();
			for (int i = 0; i < varbinds.length; i++)
			{
				if (isProxied(varbinds[i].getName()))
					result.add(varbinds[i]);
				else
					own.add(varbinds[i]);
			}
			local = (SnmpVarBind[]) own.toArray(new SnmpVarBind[own.size()]);
		}
		int ret = local.length == 0 ? 0 : handleSet(pdu, user, local, result, se);
		if (ret == 1)
			return 1;
		if (ret != 0 && se.errorStatus == 0)
		{
			// no data set accepts the request's community
			se.errorStatus = pdu.getVersion() == 0 ? 2 : 6;
			se.errorIndex = 1;
		}
		return 0;
	}

	private boolean isProxied(SnmpOID oid)
	{
		Vector proxies = config.getProxies();
		for (int i = 0; i < proxies.size(); i++)
		{
			SnmpTargetEntry proxy = (SnmpTargetEntry) proxies.get(i);
			if (proxy.isIncluded() == proxy.isInSubtree(oid))
				return true;
		}
		return false;
	}

	void sendV2AuthenticationFailureTrap()
	{
		sendV2Trap(new SnmpTrap(getSysUpTime(), new SnmpOID(".1.3.6.1.6.3.1.1.5.5")), config);
	}

	/**
	 * Sends a v1 trap to every SNMPv1 trap sink of the configuration.
	 */
	static void sendV1Trap(SnmpV1Trap trap, SnmpAgentConfig config)
	{
		TrapSinkConfig[] sinks = config.getTrapSinks();
		for (int i = 0; i < sinks.length; i++)
		{
			if (!sinks[i].enabled || sinks[i].version != 1)
				continue;
			try
			{
				UsmKeys.sendTrap(trap, sinks[i].hostName, sinks[i].port, sinks[i].community);
			}
			catch (Exception e)
			{
				Logger2.error("Trap was not sent to " + sinks[i].hostName, e);
			}
		}
	}

	/**
	 * Builds a v1 trap with the agent's sysObjectID as enterprise and sends it.
	 */
	static void sendV1Trap(int generic, int specific, SnmpVarBind[] varBinds, SnmpAgentConfig config)
	{
		SnmpV1Trap trap = new SnmpV1Trap(config.getSysObjectID());
		trap.setGeneric(generic);
		trap.setSpecific(specific);
		trap.setTimestamp(getSysUpTime());
		if (varBinds != null)
		{
			for (int i = 0; i < varBinds.length; i++)
				trap.addVarBind(varBinds[i]);
		}
		sendV1Trap(trap, config);
	}

	static void sendV2Trap(SnmpTrap trap, SnmpAgentConfig config)
	{
		sendV2Trap(trap, config, null);
	}

	static void sendV2Trap(SnmpOID trapOid, SnmpVarBind[] varBinds, SnmpAgentConfig config)
	{
		sendV2Trap(new SnmpTrap(getSysUpTime(), trapOid, varBinds), config);
	}

	/**
	 * Sends a v2 trap to every SNMPv2c and SNMPv3 trap sink; sinks marked as inform receive an
	 * inform request through their session. A non-null socket is the socket the traps are sent
	 * from.
	 */
	static void sendV2Trap(SnmpTrap trap, SnmpAgentConfig config, DatagramSocket socket)
	{
		TrapSinkConfig[] sinks = config.getTrapSinks();
		for (int i = 0; i < sinks.length; i++)
		{
			TrapSinkConfig sink = sinks[i];
			if (!sink.enabled || sink.version == 1)
				continue;
			try
			{
				SnmpSession session = sink.inform ? config.getTrapSession(sink) : null;
				if (session != null)
				{
					session.snmpInformRequest(trap.getSysUpTime(), trap.getSnmpTrapOID(), trap.getObjects());
				}
				else if (socket != null)
				{
					UsmKeys.sendTrap(sink.hostName, sink.port, trap, sink.version == 3, sink.community, socket);
				}
				else
				{
					UsmKeys.sendTrap(sink.hostName, sink.port, trap, sink.version == 3, sink.community);
				}
			}
			catch (Exception e)
			{
				Logger2.error("Trap was not sent to " + sink.hostName, e);
			}
		}
	}
}
