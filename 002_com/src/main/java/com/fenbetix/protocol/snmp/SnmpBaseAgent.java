package com.fenbetix.protocol.snmp;

import com.fenbetix.core.jmx.BaseAgent;
import com.fenbetix.core.jmx.MBeanManager;

import javax.management.Attribute;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The base of a generated agent: the SnmpAgentEngine, configured from a file, over a
 * MIB tree whose groups and tables are MBeans. setOIDTree builds the tree in _root and
 * registerMBeans registers the groups and tables in _mbeanServer. A GET or GETNEXT calls the
 * getter of the group or table that holds the variable, a SET its preSet and set methods.
 */
public abstract class SnmpBaseAgent extends SnmpAgentEngine
{
	/** The MBeanServer that holds the groups and tables. */
	protected MBeanServer _mbeanServer;

	/** The root of the agent's MIB tree. */
	protected MibNode2 _root;

	/** True when the generated methods take and return SnmpDataType values. */
	boolean useSnmpDataType;

	/**
	 * @param configFileName the agent's configuration file
	 */
	public SnmpBaseAgent(String configFileName) throws Exception
	{
		this(null, configFileName);
	}

	/**
	 * Starts the agent on the port of its configuration file.
	 *
	 * @param server         the MBeanServer to use, or null for a new one
	 * @param configFileName the agent's configuration file
	 */
	public SnmpBaseAgent(MBeanServer server, String configFileName) throws Exception
	{
		this(server, configFileName, true);
	}

	/**
	 * @param server         the MBeanServer to use, or null for a new one
	 * @param configFileName the agent's configuration file, or null for none
	 * @param listen         true to start the agent on the port of its configuration file, false
	 *                       only to build the tree and register the MBeans
	 */
	SnmpBaseAgent(MBeanServer server, String configFileName, boolean listen) throws Exception
	{
		// The engine is created without starting it, so _mbeanServer is set before anything builds
		// the tree or registers MBeans.
		super(null, 0, configFileName, false);
		_mbeanServer = new BaseAgent(server).getMBeanServer();
		if (listen)
		{
			start();
		}
		else
		{
			// Without listen, startAgent never runs from here, so the tree is built and the MBeans
			// registered directly.
			setOIDTree();
			registerMBeans();
		}
	}

	public void setUseSnmpDataType(boolean flag)
	{
		useSnmpDataType = flag;
	}

	/**
	 * Builds the tree first, so that the engine serves the same root as the generated code.
	 */
	@Override
	void startAgent() throws Exception
	{
		setOIDTree();
		// The engine has its own _root field, which this class's _root hides; both must hold the
		// same tree or the engine serves a different root.
		super._root = _root;
		super.startAgent();
	}

	@Override
	Object handleGet(SnmpOID name, RequestContext context, SnmpPdu pdu) throws Exception
	{
		// A null node means no variable has that name, and null is returned.
		MibNode node = MibNode2.snmpGet(_root, name, pdu);
		return node == null ? null : getValue(node, pdu);
	}

	@Override
	Object handleGetNext(SnmpOID name, RequestContext context, SnmpPdu pdu, UsmUserEntry entry,
			RequestContext nextContext) throws Exception
	{
		MibNode node = MibNode2.snmpGetNext(_root, name, pdu);
		// The varbind carries the name found, because GETNEXT answers with the next variable
		// rather than the one asked for.
		return node == null ? null : new SnmpVarBind((SnmpOID) node.getName(), getValue(node, pdu));
	}

	/**
	 * Sets scalars and table cells: access is checked for every variable first, then each is
	 * handed to the preSet and set methods of its group, or of its table with its row first.
	 */
	@Override
	int handleSet(SnmpPdu pdu, UsmUserEntry entry, SnmpVarBind[] varbinds, VarBindList respVB,
			SnmpError snmpError)
	{
		// Access is checked for every variable before any is set, so one denied variable leaves
		// all of them unchanged.
		for (int i = 0; i < varbinds.length; i++)
		{
			if (config.checkViewAccess(entry, pdu, varbinds[i].getName()) != 0)
				return 1;
		}
		for (int i = 0; i < varbinds.length; i++)
		{
			// errorIndex is 1-based and set before each variable, so any failure below reports the
			// variable that failed.
			snmpError.errorIndex = i + 1;
			MibNode node = MibNode2.snmpGet(_root, varbinds[i].getName(), pdu);
			// A table cell's leaf holds the row; its parent column node gives the MBean name, the
			// operation name and the access.
			boolean cell = node != null && node.isTableLeafNode();
			MibNode valueNode = cell ? (MibNode) node.getParent() : node;
			// A missing node and a node with access below 3 fail alike; only the status differs
			// for version 0 PDUs.
			if (node == null || valueNode.getAccess() < 3)
			{
				snmpError.errorStatus = pdu.getVersion() == 0 ? 2 : 17;
				return 2;
			}
			Object value = varbinds[i].getValue();
			// Without useSnmpDataType, MBeans get an Integer or a String; IpAddress and Opaque
			// values, though octet strings, stay SnmpDataType objects.
			if (!useSnmpDataType && value instanceof SnmpInt)
				value = Integer.valueOf(((SnmpInt) value).getValue());
			else if (!useSnmpDataType && value instanceof SnmpOctetString
					&& !(value instanceof SnmpIpAddress) && !(value instanceof SnmpOpaque))
				value = ((SnmpOctetString) value).toString2();
			try
			{
				ObjectName objectName = new ObjectName(valueNode.getObjectName());
				String mibName = valueNode.getMibNodeName();
				Object[] params = cell ? new Object[] {node.tableEntry, value, pdu} : new Object[] {value, pdu};
				// An MBean named with noPdu=true gets no preSet call; its cells go through
				// set<Name>(row, value) and its scalars are set as attributes.
				if (!isNoPdu(objectName))
				{
					// preSet runs before set so that it can throw and reject the value; a missing
					// operation is skipped, because invoke then returns null.
					invoke(objectName, "preSet" + mibName + "Value", params);
					invoke(objectName, "set" + mibName + "Value", params);
				}
				else if (cell)
				{
					invoke(objectName, "set" + mibName, new Object[] {node.tableEntry, value});
				}
				else
				{
					MBeanManager.getInstance().setAttribute(objectName, new Attribute(mibName, value));
				}
			}
			catch (Exception e)
			{
				// An exception thrown inside the MBean can arrive wrapped; its cause, when it is
				// an Exception, is what gets mapped to a status.
				Exception cause = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
				snmpError.errorStatus = SnmpSetRequestChecker.mapExceptionToErrorStatus(cause, pdu.getVersion());
				// Variables before this one have already been set when this one fails.
				return 2;
			}
		}
		// On success errorIndex is reset to 0 and the request's varbinds are echoed in the
		// response.
		snmpError.errorIndex = 0;
		respVB.add(varbinds);
		return 0;
	}

	/**
	 * Sends a coldStart trap (generic 0) to the SNMPv1 trap sinks of the agent created last.
	 */
	public static void sendV1ColdStartTrap()
	{
		sendV1Trap(0, 0, null, getDefaultConfig());
	}

	/**
	 * Sends a coldStart notification to the SNMPv2c and SNMPv3 trap sinks of the agent created
	 * last.
	 */
	public static void sendV2ColdStartTrap()
	{
		sendV2Trap(new SnmpOID(".1.3.6.1.6.3.1.1.5.1"), null, getDefaultConfig());
	}

	/**
	 * Calls get&lt;Name&gt;(pdu) on the group of a scalar, or get&lt;Name&gt;(row, pdu) on the table
	 * of a table cell; an MBean whose name has noPdu=true takes no PDU, and its scalars are read as
	 * attributes.
	 */
	private SnmpDataType getValue(MibNode node, SnmpPdu pdu) throws Exception
	{
		boolean cell = node.isTableLeafNode();
		MibNode valueNode = cell ? (MibNode) node.getParent() : node;
		ObjectName objectName = new ObjectName(valueNode.getObjectName());
		String mibName = valueNode.getMibNodeName();
		Object value;
		if (!isNoPdu(objectName))
			value = invoke(objectName, "get" + mibName, cell ? new Object[] {node.tableEntry, pdu} : new Object[] {pdu});
		else if (cell)
			value = invoke(objectName, "get" + mibName, new Object[] {node.tableEntry});
		else
			value = MBeanManager.getInstance().getAttribute(objectName, mibName);
		// Values that are already SnmpDataType are returned as they are; other values go through
		// their string form and the node's syntax.
		if (value == null || value instanceof SnmpDataType)
			return (SnmpDataType) value;
		return com.fenbetix.util.MibNode.toSnmpObject(((MibNode2) valueNode).getRealSyntaxType(), value.toString());
	}

	private static boolean isNoPdu(ObjectName objectName)
	{
		// The comparison is exact, so noPdu=TRUE does not count.
		return "true".equals(objectName.getKeyProperty("noPdu"));
	}

	/**
	 * Invokes the MBean's operation of that name that takes as many arguments.
	 *
	 * @return the operation's result, or null when the MBean has no such operation
	 */
	private static Object invoke(ObjectName objectName, String operation, Object[] params) throws Exception
	{
		MBeanManager mm = MBeanManager.getInstance();
		// Operations match by name and argument count only, and the first match wins; overloads
		// with equal counts cannot be told apart.
		MBeanOperationInfo[] operations = mm.getMBeanInfo(objectName).getOperations();
		for (int i = 0; i < operations.length; i++)
		{
			MBeanParameterInfo[] signature = operations[i].getSignature();
			if (operations[i].getName().equals(operation) && signature.length == params.length)
			{
				String[] types = new String[signature.length];
				for (int j = 0; j < types.length; j++)
				{
					types[j] = signature[j].getType();
				}
				return mm.invoke(objectName, operation, params, types);
			}
		}
		// With no matching operation the result is null, so getValue answers null and handleSet
		// skips the call.
		return null;
	}
}
