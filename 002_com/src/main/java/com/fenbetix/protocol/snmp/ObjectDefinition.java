package com.fenbetix.protocol.snmp;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.Random;

import bsh.EvalError;
import bsh.Interpreter;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MutableInt;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

/**
 * The simulated agent of one data file. Its managed objects, kept in OID order, answer GET,
 * GETNEXT and SET requests. An object may hold one value per data set (contextIndex picks the
 * one in use, moving on every "interval" seconds of uptime) and a value may be a BeanShell
 * script. Objects may send traps when they are read or set, and threshold traps are checked
 * in the background.
 */
public class ObjectDefinition
{
	/** The free edition flag. */
	public static boolean IS_FREE;

	/** Runs the scripts of a trap file whose agent has no data file. */
	private static Interpreter trapInterpreter = new Interpreter();

	/** Runs the value, set and threshold scripts of this data file, in a namespace of its own. */
	final Interpreter interpreter = new Interpreter();

	private static final Random random = new Random();

	final SnmpSimulatorAgent agent;

	final SimulatorDataHandler simData;

	/** The managed objects in OID order. */
	ArrayList records;

	/** The records are all held in memory; no database table holds any (-1). */
	int tableId = -1;

	/** The data set whose values are in use. */
	int contextIndex;

	boolean multipleInstance;

	MibIndex mibMaps;

	boolean paused;

	private final int interval;

	private PooledExecutor executor;

	public ObjectDefinition(SnmpSimulatorAgent agent, String dataFile, MibIndex mibMaps) throws Exception
	{
		this.agent = agent;
		this.mibMaps = mibMaps;
		simData = new SimulatorDataHandler(dataFile, agent);
		Properties settings = simData.getInstanceSettings();
		String s = settings == null ? null : settings.getProperty("interval");
		interval = s == null ? 0 : Integer.parseInt(s);

		records = new UniqueArrayList(this);
		for (int i = 0; i < simData.instances.size(); i++)
		{
			// the evaluation edition answers only the first 1000 instances
			if (Logger2.IS_EVAL && records.size() >= 1000)
				break;
			ValuedScriptVariable instance = (ValuedScriptVariable) simData.instances.get(i);
			if (instance.getValues() != null)
				records.add(new ManagedObject(instance.getAttributes(), instance.getValues(),
						simData.scriptNodes, simData.traps, this));
		}
		Collections.sort(records);

		interpreter.set("simulatorContext", new SimulatorContextImpl(this, this));
		interpreter.eval("importObject(simulatorContext);");
		if (simData.scriptInit != null)
			interpreter.eval(simData.scriptInit);

		if (simData.thresholds != null && simData.thresholds.thresholdTraps != null)
		{
			executor = new PooledExecutor(4);
			RequestDispatcher dispatcher = new RequestDispatcher(simData.thresholds, this, executor);
			dispatcher.setDaemon(true);
			dispatcher.start();
		}
	}

	public String getReadCommunity()
	{
		Properties settings = simData.getInstanceSettings();
		return settings == null ? null : settings.getProperty("readCommunity");
	}

	public String getWriteCommunity()
	{
		Properties settings = simData.getInstanceSettings();
		return settings == null ? null : settings.getProperty("writeCommunity");
	}

	void setMibMaps(MibIndex mibMaps)
	{
		this.mibMaps = mibMaps;
	}

	void setMultipleInstance(boolean multipleInstance)
	{
		this.multipleInstance = multipleInstance;
	}

	long getSysUpTime()
	{
		return agent.getSimulatorUpTime();
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public void stop()
	{
		if (executor != null)
		{
			// The dispatcher re-reads the list each cycle, so it finds nothing more to check.
			simData.thresholds.thresholdTraps = new ArrayList();
			executor.shutdownNow();
			executor = null;
		}
		if (simData.scriptDestroy != null)
		{
			try
			{
				interpreter.eval(simData.scriptDestroy);
			}
			catch (EvalError e)
			{
				Logger2.error(e);
			}
		}
	}

	/** The interpreter of one of the agent's data files, where a trap file's scripts run. */
	static Interpreter getInterpreter(SnmpSimulatorAgent agent)
	{
		if (agent != null && agent.singleAgent == null && !agent.agentsByCommunity.isEmpty())
			return ((ObjectDefinition) agent.agentsByCommunity.values().iterator().next()).interpreter;
		return agent != null && agent.singleAgent != null ? agent.singleAgent.interpreter : trapInterpreter;
	}

	static Random getRandom()
	{
		return random;
	}

	static int getRecordCount(Connection connection, int tableId)
	{
		return 0;
	}

	static ManagedObject searchNext(ObjectDefinition context, Connection connection, SnmpOID oid,
			int tableId, int count, MutableInt index)
	{
		return null;
	}

	static ManagedObject getRecord(ObjectDefinition context, Connection connection, int tableId, int index)
	{
		return null;
	}

	private void selectDataSet()
	{
		if (multipleInstance && interval > 0)
			contextIndex = (int) (getSysUpTime() / (interval * 100L));
	}

	private void delay()
	{
		int min = simData.delayMin;
		if (min <= 0)
			return;
		int max = simData.delayMax;
		try
		{
			// The delays are in 0.01 second.
			Thread.sleep((max > min ? min + random.nextInt(max - min) : min) * 10L);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The current value of an object: its script's result, or its stored value. An object that
	 * holds an error throws an SnmpException with that error status.
	 */
	SnmpDataType evaluate(SnmpVarObject object, int ctx) throws EvalError
	{
		if (object.isError(ctx, true))
			throw new SnmpException(object.getErrorStatus(ctx, true));
		ScriptedVariable script = object.getScript(ctx);
		if (script != null && script.getText() != null)
		{
			if (script.scriptLines != null)
			{
				for (int i = 0; i < script.scriptLines.length; i++)
				{
					ManagedObject dependency = findByName(script.scriptLines[i]);
					if (dependency != null)
						interpreter.set(script.scriptLines[i], dependency.getValue(ctx));
				}
			}
			Object result = interpreter.eval("ret=" + script.getText());
			if (result != null)
				object.updateValue(ctx, result);
		}
		return object.getValue(ctx);
	}

	private ManagedObject findByName(String name)
	{
		for (int i = 0; i < records.size(); i++)
		{
			ManagedObject mo = (ManagedObject) records.get(i);
			if (name.equals(mo.name))
				return mo;
		}
		return null;
	}

	/**
	 * @return the value of the instance, or null if the data file has none
	 */
	Object snmpGet(SnmpOID oid, SnmpPdu pdu) throws EvalError
	{
		delay();
		selectDataSet();
		int index = Collections.binarySearch(records, oid);
		if (index < 0)
			return null;
		ManagedObject mo = (ManagedObject) records.get(index);
		if (!mo.isActive(contextIndex))
			return null;
		SnmpDataType value = evaluate(mo, contextIndex);
		sendToggleTraps(mo, false, pdu);
		return value;
	}

	/**
	 * @return the binding of the first active instance after oid, or null after the last one
	 */
	Object snmpGetNext(SnmpOID oid, SnmpPdu pdu) throws EvalError
	{
		delay();
		selectDataSet();
		int index = Collections.binarySearch(records, oid);
		index = index < 0 ? -index - 1 : index + 1;
		for (; index < records.size(); index++)
		{
			ManagedObject mo = (ManagedObject) records.get(index);
			if (mo.isActive(contextIndex))
			{
				SnmpDataType value = evaluate(mo, contextIndex);
				sendToggleTraps(mo, false, pdu);
				return new SnmpVarBind(mo.getOID(), value);
			}
		}
		return null;
	}

	/**
	 * Sets the values of the data file's instances and runs their set scripts and traps.
	 *
	 * @return 0 when every variable was set, 2 when one failed (snmpError tells which)
	 */
	int snmpSet(SnmpVarBind[] varbinds, SnmpError snmpError, SnmpPdu pdu)
	{
		selectDataSet();
		boolean v1 = pdu.getVersion() == 0;
		ManagedObject[] targets = new ManagedObject[varbinds.length];
		for (int i = 0; i < varbinds.length; i++)
		{
			int index = Collections.binarySearch(records, varbinds[i].getName());
			if (index < 0)
			{
				snmpError.errorStatus = v1 ? 2 : 11;
				snmpError.errorIndex = i + 1;
				return 2;
			}
			targets[i] = (ManagedObject) records.get(index);
			if (varbinds[i].getValue().getType() != targets[i].getValues().getType())
			{
				snmpError.errorStatus = v1 ? 3 : 7;
				snmpError.errorIndex = i + 1;
				return 2;
			}
		}
		for (int i = 0; i < varbinds.length; i++)
		{
			targets[i].updateValue(contextIndex, varbinds[i].getValue(), true);
			if (targets[i].getScriptOnSet() != null)
				new SetScriptRunner(this, targets[i], pdu).start();
			sendToggleTraps(targets[i], true, pdu);
		}
		return 0;
	}

	private void sendToggleTraps(ManagedObject mo, boolean onSet, SnmpPdu pdu)
	{
		if (mo.traps == null)
			return;
		for (int i = 0; i < mo.traps.length; i++)
		{
			ToggleTrap toggle = mo.traps[i];
			if (toggle.onSet == onSet && toggle.trap != null)
				sendTrap(toggle.trap, toggle.count, pdu);
		}
	}

	/**
	 * Sends the trap of a trap definition count times, with its variables evaluated now.
	 */
	void sendTrap(TrapDefinition definition, int count, SnmpPdu pdu)
	{
		try
		{
			VarBindContainer trap = (VarBindContainer) definition.value.copy();
			if (definition.varBinds != null)
			{
				for (int i = 0; i < definition.varBinds.size(); i++)
				{
					VariableBinding vb = (VariableBinding) definition.varBinds.get(i);
					if (vb.oid == null && vb.name != null)
					{
						ManagedObject mo = findByName(vb.name);
						if (mo != null)
							trap.addVarBind(new SnmpVarBind(mo.getOID(), evaluate(mo, contextIndex)));
					}
					else if (vb.oid != null)
					{
						trap.addVarBind(new SnmpVarBind(vb.oid, evaluate(vb, contextIndex)));
					}
				}
			}
			for (int i = 0; i < count; i++)
				agent.sendTrap((SnmpDataType) trap);
		}
		catch (Exception e)
		{
			Logger2.error("Trap was not sent", e);
		}
	}
}
