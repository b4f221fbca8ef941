/*
 * Builds an SNMP simulator's data model from an XML file by acting as the callback handler for
 * XmlParser. The constructor parses the file, and the parser drives startElement, cdata and
 * endElement to fill the instance list, trap definitions, threshold traps and named script nodes.
 * Fields such as node, currentElement, currentTrap, currentVariable and the simple-script flags
 * carry state from a start tag to the text that follows it, so results depend on element order.
 * After parsing, linkTraps resolves trap variable scripts against named scripts and attaches
 * threshold traps to their Trap definitions.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.XmlHandler;
import com.fenbetix.util.XmlParser;

public class SimulatorDataHandler implements XmlHandler {
	/**
	 * One ValuedScriptVariable per Instance element, in document order; ScriptOnSet text is
	 * attached to the last entry.
	 */
	ArrayList instances = new ArrayList();
	String valueType;
	/**
	 * Maps trap name to TrapDefinition; a repeated name replaces the earlier definition.
	 */
	Hashtable traps = new Hashtable();
	Hashtable scriptNodes = new Hashtable();//name => scriptVariable
	private Properties simulatorData = null;
	private Properties instanceSettings = null;

	String source;
	/**
	 * Element whose values are being collected; it survives Value and ScriptOnSet end tags so
	 * sibling Value children add to the same list.
	 */
	ValuedScriptVariable node;
	String currentElement;
	/**
	 * Set by isSimpleScript on a Value; consumed by the next text block and reset at every end
	 * tag.
	 */
	boolean simpleValueScript = false;
	String [] valueDependencies = null;
	boolean simpleVariableScript = false;
	String [] variableDependencies = null;
	SnmpErrorStatus errorObject = null;
	TrapDefinition currentTrap = null;
	VariableBinding currentVariable = null;
	/**
	 * Counts Value elements inside the current element: the first Value makes it 0, and any other
	 * end tag resets it to -1.
	 */
	int valueCount = -1;

	SnmpSimulatorAgent agent;
	Thresholds thresholds;

	int delayMin = -1;//delay in 0.01 second
	int delayMax = -1;//delay in 0.01 second
	String scriptInit;
	String scriptDestroy;

	/**
	 * Parsing must finish before linkTraps, because linking needs every trap and every named
	 * script.
	 */
	public SimulatorDataHandler(String filename, SnmpSimulatorAgent agent) throws Exception {
		long t = System.currentTimeMillis();
		this.agent = agent;

		load(filename);
		linkTraps();

		Logger.info("Load data took " + (System.currentTimeMillis() - t));
		
		LicenseCheck.go();

		// exit when the evaluation period has passed or the clock is before the reference time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			// System.exit ends the JVM after the dialog is dismissed, so the constructor never
			// returns in that case.
			System.exit(1);
		}
	}

	private void load(String source) throws Exception {
		this.source = source;
		FileStream file = new FileStream(source, true);
		XmlParser.parse(this, file.getInputStream());
	}

	/**
	 * Returns the value list for the <code>&lt;Value&gt;</code> node, the retuned values are added to variable's value list.
	 * @param same whether this node has "same=yes"
	 * @return the value list of the current node
	 */
	private VarBindList2 getValueList(boolean same) {
		VarBindList2 values;
		// With same=yes the previous entry is repeated, so a list must already exist; otherwise it
		// is created on first use with the valueType of the enclosing Instance.
		if (same) {
			values = node.values;
			if (values == null) {
				throw new LicenseException("Value node can't use the same=yes attribute when it's the first value node");
			}
		} else {
			values = node.values;
			if (values == null) {
				values = node.values = new VarBindList2(valueType);
			}
		}
		return values;
	}

	private void processValueNode(Map attr) {
		// A Value with no attributes is still counted, but it adds nothing until its text arrives.
		valueCount++;
		if (attr == null)
			return;
		String s = (String) attr.get("same");
		boolean same = (s != null && s.startsWith("y"));
		VarBindList2 values = getValueList(same);

		if (same) {
			int nValues = values.size();
			// The same VarBind object is added again, so both list positions share one reference.
			values.add(values.get(nValues - 1));
			return;
		}

		s = (String) attr.get("na");
		if (s != null && s.startsWith("y")) {
			values.add(VarBind.NA);
			return;
		
		}
		
		// Kept in a field so addValueText can attach the same error settings to the value built
		// from this element's text.
		errorObject = buildErrorHandler(attr);

		s = (String) attr.get("script");
		if(s != null){
			VarBind varBind = new VarBind();
			varBind.setErrorObject(errorObject);
			varBind.script = new ScriptedVariable(s);
			values.add(varBind);
			return;
		}

		s = (String) attr.get("isSimpleScript");
		if (s == null)
			return;
		if (!s.startsWith("y"))
			return;
		// A simple script's body arrives later as text; the comma-split dependencies wait in
		// valueDependencies until then.
		simpleValueScript = true;
		s = (String) attr.get("depends");
		if (s != null)
			valueDependencies = StringSplitter.parse(s, ',', true);
	}

	@Override
	public void startElement(String name, Map attributes) {
		currentElement = name;
		if (name.equals("ScriptOnSet"))
			return;

		// A Value element never replaces node, so its entries go to the enclosing element rather
		// than to the Value itself.
		ValuedScriptVariable e = new ValuedScriptVariable(name, attributes);
		if (name.equals("Value")) {
			processValueNode(attributes);
		} else {
			node = e;
		}

		if (name.equals("Instance")){
			// Read at the Instance start tag so the Value children below it create VarBinds of
			// this type.
			valueType = (String)attributes.get("valueType");
		}

		processOtherNodes(e, name, attributes);
	}

	private void processVariable(Map attr) {
		// Requires currentTrap to be set, i.e. Variable inside a Trap; endElement keeps
		// currentTrap across Variable end tags only.
		if (currentTrap.varBinds == null) {
			currentTrap.varBinds = new ArrayList();
		}

		VariableBinding vb = new VariableBinding();
		currentTrap.varBinds.add(vb);
		currentVariable = vb;
		String use = (String) attr.get("use");
		String script = (String) attr.get("script");
		// A use reference binds by name only, with no OID, type or script.
		if (use != null) {
			vb.name = use;
			return;
		}

		String oid_str = (String) attr.get("oid");
		vb.oid = new SnmpOID(oid_str);

		vb.setType((String) attr.get("valueType"));
		if (script != null) {
			vb.script = new ScriptedVariable(script);
			return;
		}

		String s = (String) attr.get("isSimpleScript");
		if (s == null)
			return;
		if (!s.startsWith("y"))
			return;
		simpleVariableScript = true;
		s = (String) attr.get("depends");
		if (s != null)
			variableDependencies = StringSplitter.parse(s, ',', true);
	}

	private SnmpErrorStatus buildErrorHandler(Map attr) {
		String errorOnGet = (String) attr.get("errorOnGet");
		String errorOnSet = (String) attr.get("errorOnSet");
		// Returns null when neither attribute is present; one object can hold both a get error and
		// a set error.
		SnmpErrorStatus eh = null;
		if (errorOnGet != null) {
			eh = new SnmpErrorStatus();
			eh.set(errorOnGet, true);
		}
		if (errorOnSet != null) {
			if (eh == null)
				eh = new SnmpErrorStatus();
			eh.set(errorOnSet, false);
		}
		return eh;
	}

	public Properties getInstanceSettings() {
		return instanceSettings;
	}

	/**
	 * Delays are kept in units of 0.01 second, so seconds are multiplied by 100. Example: "2-5"
	 * gives delayMin 200 and delayMax 500; "7" gives delayMin 700 and leaves delayMax at -1.
	 * Reversed ranges are swapped so delayMin is the smaller bound.
	 */
	private void parseDelayRange() {
		//parse delayRange
		String delayRange = (String) simulatorData.get("delayRange");
		if (delayRange == null)
			return;
		if (delayRange.trim().length() <= 0)
			return;
		int p = delayRange.indexOf("-");
		if (p < 0) {
			delayMin = Integer.parseInt(delayRange) * 100;
			return;
		}

		String range_min_str = delayRange.substring(0, p);
		String range_max_str = delayRange.substring(p + 1);

		int min_delay = Integer.parseInt(range_min_str) * 100;
		int max_delay = Integer.parseInt(range_max_str) * 100;

		// Equal bounds take the else branch, giving the same value for both.
		if (min_delay < max_delay) {
			delayMin = min_delay;
			delayMax = max_delay;
		} else {
			delayMin = max_delay;
			delayMax = min_delay;
		}
	}

	protected void processOtherNodes(ValuedScriptVariable sv, String name, Map attr) {
		// Only the first SnmpSimulatorData and Instances elements count; later ones fall through
		// to the last branch and are ignored.
		if (simulatorData == null && name.equals("SnmpSimulatorData")) {
			simulatorData = new Properties();
			simulatorData.putAll(attr);
			parseDelayRange();
		} else if (instanceSettings == null && name.equals("Instances")) {
			instanceSettings = new Properties();
			instanceSettings.putAll(attr);
		} else if (name.equals("Instance")) {
			instances.add(sv);
		} else if (name.equals("Variable")) {
			processVariable(attr);
		} else if (name.equals("Thresholds")) {
			if (thresholds == null) {
				thresholds = new Thresholds();
			}
			// interval is required: a missing attribute makes Integer.parseInt throw
			// NumberFormatException.
			thresholds.interval = Integer.parseInt((String) attr.get("interval"));
		} else if (name.equals("Threshold")) {
			// Relies on an earlier Thresholds element having created thresholds.
			if (thresholds.thresholdTraps == null) {
				thresholds.thresholdTraps = new ArrayList();
			}

			ThresholdTrap t = new ThresholdTrap();
			t.trapName = (String) attr.get("trapName");
			t.condition = new ScriptedVariable();
			String depends = (String) attr.get("depends");
			// The depends list becomes the condition's script lines; the condition body is set
			// later by setTrapText.
			t.condition.scriptLines = StringSplitter.parse(depends, ',', true);

			String trapCount = (String) attr.get("trapCount");
			t.trapCount = (trapCount == null) ? 1 : Integer.parseInt(trapCount);
			thresholds.thresholdTraps.add(t);
		} else if (name.equals("Trap")) {
			String trapName = (String) attr.get("name");

			currentTrap = new TrapDefinition();
			// createTrap reads sysUpTimeOffset from simulatorData, so SnmpSimulatorData must come
			// before any Trap.
			currentTrap.value = createTrap(attr);
			traps.put(trapName, currentTrap);
		} else {
			//let's check if it's a script var
			String name2;
			if (name.equals("Script")) {
				name2 = (String) attr.get("name");
			} else {
				return;
			}
			// Stored under its name attribute so linkTraps can resolve trap variable scripts by
			// name.
			scriptNodes.put(name2, sv);
		}
	}

	@Override
	public void endElement(String name) {
		if (name.equals("Value") || name.equals("ScriptOnSet")) {
			// the current node stays for Value and ScriptOnSet
		} else {
			node = null;
			valueCount = -1;
		}

		// Clearing currentTrap at any other end tag means only consecutive Variable children reach
		// the open Trap.
		if (!name.equals("Variable")) {
			currentTrap = null;
		}

		// Reset at every end tag so a simple-script attribute only affects the text of its own
		// element.
		simpleValueScript = false;
		simpleVariableScript = false;
		errorObject = null;
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void text(String data) {
	}

	@Override
	public void cdata(String data) {
		// Text that arrives while no element is being filled, such as after the end tag of a
		// non-Value element, is dropped.
		if (node == null)
			return;
		String name = currentElement;
		if (name.equals("Value")) {
			addValueText(data);
		} else if (name.equals("ScriptOnSet")) {
			int size = instances.size();
			if (size > 0) {
				ValuedScriptVariable var = (ValuedScriptVariable) instances.get(size - 1);
				var.getAttributes().put("scriptOnSet", data);
			}
		} else if (name.equals("Variable")) {
			setVariableText(data);
		} else if (name.equals("Threshold")) {
			setTrapText(data);
		} else if (name.equals("Script")) {
			processScriptNode(name, data);
		} else if (name.equals("ScriptInit")) {
			// Empty text is skipped so an earlier non-empty init script is not overwritten.
			if (data.length() <= 0) {
				return;
			}
			scriptInit = data;
		} else if (name.equals("ScriptDestroy")) {
			if (data.length() <= 0) {
				return;
			}
			scriptDestroy = data;
		}
	}

	private void setVariableText(String data) {
		VariableBinding vb = currentVariable;
		// Plain text becomes the literal value; otherwise it becomes a simple script that takes
		// the pending dependencies.
		if (!simpleVariableScript) {
			vb.set(data);
			return;
		}

		vb.script = new ScriptedVariable();
		vb.script.simpleScript = true;
		vb.script.setText(data);
		vb.script.scriptLines = variableDependencies;
		variableDependencies = null;
		simpleVariableScript = false;
	}

	private void addValueText(String data) {
		// Each text block adds one VarBind, parsed with the Instance valueType unless a simple
		// script is pending.
		VarBindList2 values = getValueList(false);
		VarBind v;
		if (!simpleValueScript) {
			v = new VarBind(data, valueType);
			values.add(v);
		} else {
			v = new VarBind();
			v.script = new ScriptedVariable();
			v.script.simpleScript = true;
			v.script.setText(data);
			v.script.scriptLines = valueDependencies;

			values.add(v);
			valueDependencies = null;
			simpleValueScript = false;
		}
		v.setErrorObject(errorObject);
	}

	private void setTrapText(String data) {
		ArrayList thresholdTraps = thresholds.thresholdTraps;
		// Text belongs to the most recently added Threshold.
		ThresholdTrap t = (ThresholdTrap) thresholdTraps.get(thresholdTraps.size() - 1);
		t.condition.setText(data);
	}

	protected void processScriptNode(String name, String data) {
		if (!name.equals("Script"))
			return;
		if (data.length() <= 0)
			return;
		node.setText(data);
	}

	@Override
	public void comment(String data) {
	}

	private SnmpDataType createTrap(Map attr) {
		// The trap timestamp is the agent uptime plus the configured offset; for example, an
		// uptime of 5000 and an offset of 100 give 5100.
		return SnmpTypes.createTrapObject(attr, agent.getConfig().getSysObjectID(), SnmpAgentEngine.getSysUpTime() + getTimeOffset());
	}

	public long getTimeOffset() {
		// Defaults to 0 when sysUpTimeOffset is absent; a non-numeric value makes Long.parseLong
		// throw.
		long timeoffset = 0;
		String timeStr = simulatorData.getProperty("sysUpTimeOffset");
		if (timeStr == null)
			return timeoffset;
		timeoffset = Long.parseLong(timeStr);
		return timeoffset;
	}

	//link trap varBinds with script nodes and threshold traps with Trap definitions
	private void linkTraps() {
		//for traps, link varBinds with script nodes
		for (Iterator ir = traps.entrySet().iterator(); ir.hasNext();) {
			TrapDefinition t = (TrapDefinition) ((Map.Entry) ir.next()).getValue();
			ArrayList varbinds = t.varBinds;
			if (varbinds == null)
				continue;
			for (int i = 0; i < varbinds.size(); i++) {
				VariableBinding vb = (VariableBinding) varbinds.get(i);
				// Each trap variable's script is resolved against the named Script nodes collected
				// during parsing.
				ManagedObject.resolveScript(vb.script, scriptNodes);
			}
		}

		//for thresholds, link the threshold traps with Trap definitions
		if (thresholds == null || thresholds.thresholdTraps == null)
			return;

		ArrayList ts = thresholds.thresholdTraps;
		for (int i = 0, size = ts.size(); i < size; i++) {
			ThresholdTrap t = (ThresholdTrap) ts.get(i);
			// A trapName with no matching Trap leaves t.trap null.
			t.trap = (TrapDefinition) traps.get(t.trapName);
		}
	}
}
