/*
 * Holds one SNMP object: its OID, a list of values indexed by context, an optional set script and
 * up to two toggle traps, all built from a parsed attribute map. Each value slot holds a VarBind,
 * the shared VarBind.NA marker for a slot that is not active yet, or null after deactivate.
 * Comparison, equality and hashing use only the OID, so objects sort by OID and can be matched
 * against a bare SnmpOID.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringSplitter;

public class ManagedObject implements Comparable, Serializable, SnmpVarObject
{
	int index;
	SnmpOID oid;
	VarBindList2 values;
	String name;
	ToggleTrap[] traps;
	ScriptedVariable scriptOnSet;

	public SnmpOID getOID()
	{
		return oid;
	}

	/**
	 * Copies the trimmed text of the script named by sv into sv and splits its "depends" attribute
	 * on commas into scriptLines; returns false and leaves sv untouched when sv, its name, the
	 * named entry or the trimmed text is missing or empty.
	 */
	public static boolean resolveScript(ScriptedVariable sv, Hashtable scripts)
	{
		if (sv == null)
			return false;

		String name = sv.name;
		if (name == null)
			return false;

		ValuedScriptVariable script = (ValuedScriptVariable)scripts.get(name);
		if (script == null)
			return false;

		String text = script.getText().trim();
		if (text.length() == 0)
			return false;

		sv.setText(text);

		String attrValue = (String)script.getAttributes().get("depends");

		sv.scriptLines = StringSplitter.parse(attrValue, ',', true);

		return true;
	}

	/**
	 * Picks the value at scriptType, clamped to the last slot (scriptType 3 with two values uses
	 * index 1), and resolves its script only if its text is still unset and scripts is not null.
	 */
	public void resolveScript(Hashtable scripts, int scriptType)
	{
		if (values.size() == 0)
			return;

		int index = scriptType;
		if (index >= values.size())
			index = values.size() - 1;

		VarBind vb = values.get(index);
		if (vb == null)
			return;

		ScriptedVariable sv = vb.script;
		if (sv == null)
			return;

		if (vb.script.getText() == null && scripts != null)
			resolveScript(vb.script, scripts);
	}

	public ManagedObject(Map attrs, VarBindList2 value, Hashtable scripts, Hashtable trapDefinitions,
	                     ObjectDefinition objectDefinition)
	{
		scriptOnSet = null;
		oid = new SnmpOID((String)attrs.get("oid"));
		this.values = value;

		// More than one value marks the definition as multi-instance before the context's script
		// is resolved.
		if (values.size() > 1)
			objectDefinition.setMultipleInstance(true);

		resolveScript(scripts, objectDefinition.contextIndex);

		name = (String)attrs.get("name");

		String scriptOnSetName = (String)attrs.get("scriptOnSet");
		if (scriptOnSetName != null)
		{
			scriptOnSet = new ScriptedVariable("scriptOnSet");
			// The attribute value itself becomes the script text; it is not looked up in scripts.
			scriptOnSet.setText(scriptOnSetName);
		}

		String toggleTrapOnSetName = (String)attrs.get("trapOnSet");
		String toggleTrapOnGetName = (String)attrs.get("generateTrapForGet");

		// n sizes traps to 1 or 2; when both names are present the set trap sits at index 0 and
		// the get trap at index 1.
		int n = 0;
		if (toggleTrapOnSetName != null)
			++n;

		if (toggleTrapOnGetName != null)
			++n;

		if (n > 0)
		{
			int i = 0;
			traps = new ToggleTrap[n];
			if (toggleTrapOnSetName != null)
			{
				traps[i] = new ToggleTrap(true);
				// A name missing from trapDefinitions leaves trap null, and a non-numeric count
				// makes parseInt throw NumberFormatException.
				traps[i].trap = (TrapDefinition)trapDefinitions.get(toggleTrapOnSetName);
				String count = (String)attrs.get("generateTrapForSetCount");
				if (count != null)
				{
					traps[i].count = Integer.parseInt(count);
				}
				++i;
			}

			if (toggleTrapOnGetName != null)
			{
				traps[i] = new ToggleTrap(false);
				traps[i].trap = (TrapDefinition)trapDefinitions.get(toggleTrapOnGetName);
				String count = (String)attrs.get("generateTrapForGetCount");
				if (count != null)
				{
					traps[i].count = Integer.parseInt(count);
				}
				++i;
			}
		}

		LicenseCheck.go();
		//expires 120 days after the reference time, or when the clock is set before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0)
		{
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public VarBindList2 getValues()
	{
		return values;
	}

	public void deactivate(int ctxt)
	{
		values.set(ctxt, null, true);
	}

	public void updateValue(int ctxt, Object value)
	{
		updateValue(ctxt, value, false);
	}

	/**
	 * An NA slot gets a fresh VarBind instead of writing into the shared marker; a value that is
	 * not already an SnmpDataType is converted from its string form using the list's type.
	 */
	public void updateValue(int ctxt, Object value, boolean active)
	{
		VarBind vb = values.get(ctxt);
		if (vb == VarBind.NA)
		{
			vb = new VarBind();
		}

		int type = values.getType();
		SnmpDataType dt = value instanceof SnmpDataType
		                  ? (SnmpDataType)value :
		                  SnmpTypes.convertToSnmpDataType(type, value.toString());
		vb.value = dt;
		values.set(ctxt, vb, active);
	}

	/**
	 * Both a null slot and an NA slot count as no error, just as getErrorStatus returns 0 for
	 * them.
	 */
	public boolean isError(int c, boolean testValue)
	{
		VarBind vb = values.get(c);
		if (vb == null)
			return false;
		if (vb == VarBind.NA)//means the varbind is not active yet
		{
			return false;
		}
		return vb.isError(testValue);
	}

	public int getErrorStatus(int c, boolean testValue)
	{
		VarBind vb = values.get(c);
		if (vb == null)
			return 0;
		if (vb == VarBind.NA)
		{
			return 0;
		}
		return vb.getErrorStatus(testValue);
	}

	public SnmpDataType getValue(int c)
	{
		VarBind vb = values.get(c);
		if (vb == VarBind.NA)
			return null;

		return vb.value;
	}

	public ScriptedVariable getScriptOnSet()
	{
		return scriptOnSet;
	}

	public ScriptedVariable getScript(int c)
	{
		VarBind vb = values.get(c);
		if (vb == VarBind.NA)
			return null;

		return vb.script;
	}

	/**
	 * Only a slot holding a real VarBind is active; NA and null both give false.
	 */
	public boolean isActive(int c)
	{
		VarBind vb = values.get(c);
		if (vb == VarBind.NA)
			return false;

		return vb != null;
	}

	/**
	 * Accepts either an SnmpOID or another ManagedObject; any other type throws
	 * ClassCastException.
	 */
	public int compareTo(Object o)
	{
		if (o == null)
			return 1;

		if (o instanceof SnmpOID)
		{
			return oid.compareTo((SnmpOID)o);
		}

		ManagedObject mo = (ManagedObject)o;
		return oid.compareTo(mo.oid);
	}

	public boolean equals(Object o)
	{
		return compareTo(o) == 0;
	}

	public int hashCode()
	{
		return oid == null ? 0 : oid.hashCode();
	}

	public String toString()
	{
		return oid == null ? "" : oid.toString();
	}

} //class
