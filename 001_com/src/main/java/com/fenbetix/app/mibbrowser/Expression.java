/*
 * A named formula whose variables are bound to SNMP OIDs. getResult(session, suffix, interval)
 * reads all variable OIDs in one GET request and stores each value, or its change since the last
 * sample, into the matching variable. It then evaluates the formula with an ExpressionEvaluator
 * that is created on first use. Identity, ordering and hashing depend on the name alone, and
 * previous samples are kept per sample interval, so each interval has its own history.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class Expression implements Serializable, Comparable, Cloneable
{
	
	private String _name;

	
	private String _expression;

	private String _description = "";

	private String _unit = "";

	
	private java.util.List<ExpressionVariable> _varList;

	private int _favorite;

	/**
	 * Transient, so it is null after deserialization and getResult creates it again.
	 */
	private transient ExpressionEvaluator _calculator = null;

	public Expression()
	{
		_varList = new ArrayList<ExpressionVariable>();
	}

	public Expression(String name, String expr, String description)
	{
		this();
		// The name and expression are trimmed and the description is stored as given; a null name
		// or expression throws NullPointerException.
		this._name = name.trim();
		this._expression = expr.trim();
		this._description = description;
	}

	/**
	 * Returns a copy of the given expression whose variables are cloned too,
	 * or null if cloning fails.
	 */
	public static Expression copy(Expression expr)
	{
		try
		{
			Expression copy = (Expression) expr.clone();
			// The clone starts out sharing the source's list, so a new list of cloned variables
			// replaces it and edits to the copy's variables leave the original's untouched.
			copy._varList = new ArrayList<ExpressionVariable>();
			int size = expr._varList.size();
			for (int i = 0; i < size; i++)
			{
				ExpressionVariable var = expr._varList.get(i);
				copy._varList.add((ExpressionVariable) var.clone());
			}
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			System.out.println(e);
			return null;
		}
	}

	public void setExpressionName(String name)
	{
		_name = name;
	}

	public String getExpressionName()
	{
		return _name;
	}

	public void setExpression(String oid)
	{
		_expression = oid;
	}

	public String getExpression()
	{
		return _expression;
	}

	public void setFavorite(int fav)
	{
		_favorite = fav;
	}

	public int getFavorite()
	{
		return _favorite;
	}

	public java.util.List<ExpressionVariable> getVarList()
	{
		return _varList;
	}

	public ExpressionVariable getVar(int ind)
	{
		return _varList.get(ind);
	}

	public void addVarList(java.util.List vars)
	{
		this._varList.addAll(vars);
	}

	public void addVar(ExpressionVariable var)
	{
		this._varList.add(var);
	}

	/**
	 * Each row holds the name, the OID name and a Boolean that is true when the interval is
	 * positive; setVars reads the same layout.
	 */
	public Vector getVars()
	{
		Vector v = new Vector();
		for (int i = 0; i < _varList.size(); i++)
		{
			ExpressionVariable var = _varList.get(i);
			Vector aVar = new Vector();
			aVar.add(var.getVarName());
			aVar.add(var.getOidName());
			aVar.add(var.getInterval() > 0 ? true : false);
			v.add(aVar);
		}
		return v;
	}

	public void setVars(Vector vars)
	{
		this._varList.clear();
		for (int i = 0; i < vars.size(); i++)
		{
			Vector aVar = (Vector) vars.get(i);
			ExpressionVariable var = new ExpressionVariable(((String) aVar
					.get(0)).trim(), ((String) aVar.get(1)).trim());
			// A missing third column leaves the interval as the constructor set it. True maps to
			// 10 and false to 0, so a round trip through getVars turns an interval of 30 into 10.
			if (aVar.size() == 3)
			{
				boolean isDelta = ((Boolean) aVar.get(2)).booleanValue();
				var.setInterval(isDelta ? 10 : 0);
			}
			this._varList.add(var);
		}
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		this._description = description;
	}

	
	public void setUnit(String unit)
	{
		_unit = unit;
	}

	public String getUnit()
	{
		// A null unit, for example after setUnit(null), is reported as an empty string.
		if (this._unit == null)
		{
			return "";
		}
		return _unit;
	}

	public double getResult() throws Throwable
	{
		if (_calculator == null)
		{
			_calculator = new ExpressionEvaluator(this);
		}
		return _calculator.getExpressionResult(this);
	}

	@Override
	public String toString()
	{
		return this._name;
	}

	@Override
	public final int compareTo(Object o)
	{
		Expression anotherExpr = (Expression) o;
		return this._name.compareTo(anotherExpr._name);
	}

	@Override
	public boolean equals(Object anObject)
	{
		return compareTo(anObject) == 0;
	}

	@Override
	public int hashCode()
	{
		return this._name.hashCode();
	}

	public boolean isDelta()
	{
		
		boolean isDelta = false;
		for (ExpressionVariable var : _varList)
		{
			if (var.getInterval() > 0)
			{
				isDelta = true;
				break;
			}
		}
		return isDelta;
	}

	public double getResult(SnmpSession session, String objsuffix,
			int sampleInterval) throws Throwable
	{
		int size = _varList.size();
		String oids[] = new String[size];
		for (int i = 0; i < size; i++)
		{
			ExpressionVariable var = _varList.get(i);
			// A trailing dot marks a column OID that needs the instance suffix:
			// ".1.3.6.1.2.1.2.2.1.10." with suffix "3" becomes ".1.3.6.1.2.1.2.2.1.10.3". Other
			// OIDs are sent unchanged.
			if (!var.getOidName().endsWith("."))
			{
				oids[i] = var.getOidName(); 
			}
			else
			{
				oids[i] = var.getOidName() + objsuffix;
			}
		}
		SnmpVarBind[] rets = session.snmpGetRequest(oids).getVarBinds();
		boolean isDelta = isDelta();
		SnmpVarBind[] preBinds = null;
		if (isDelta)
		{
			preBinds = (SnmpVarBind[]) _preValues.get(sampleInterval);
			if (preBinds == null)
			{
				// first sample only records the values, no delta yet
				this._preValues.put(sampleInterval, rets);
				
				// Double.MAX_VALUE is returned in place of a result, and the next call with the
				// same interval has a baseline to subtract.
				return Double.MAX_VALUE;
			}
		}

		for (SnmpVarBind var : rets)
		{
			String bindName = var.getName().toString();
			for (int i = 0; i < size; i++)
			{
				ExpressionVariable expVar = _varList.get(i);
				// Each binding goes to the first variable, in list order, whose OID name is a
				// prefix of the binding name.
				if (bindName.startsWith(expVar.getOidName()))
				{
					// Values are parsed from their text, so a non-numeric value throws
					// NumberFormatException out of this method.
					double val = Double.parseDouble(var.getValue().toString());
					if (preBinds != null)
					{
						for (SnmpVarBind preBind : preBinds)
						{
							if (preBind.getName().equals(var.getName()))
							{
								val -= Double.parseDouble(preBind.getValue()
										.toString());
								// counter wrapped around since the previous sample
								if (val < 0)
								{
									// Negative differences of any type other than the two counter
									// types are kept as they are.
									if (preBind.getValue().getType() == SnmpDataType.COUNTER32)
									{
										// Adding 2^32-1 undoes one wrap, e.g. 4294967290 to 5
										// gives 10.
										val += ExpressionAction.MAX_COUNTER32;
									}
									else if (preBind.getValue().getType() == SnmpDataType.COUNTER64)
									{
										val += ExpressionAction.MAX_COUNTER64;
									}
								}
								// Only the first previous binding with the same name is
								// subtracted.
								break;
							}
						}
					}
					expVar.setOidValue(val);
					break;
				}
			}
		}
		if (isDelta)
		{
			// The current bindings become the baseline for the next call with this interval.
			_preValues.put(sampleInterval, rets);
		}
		
		return getResult();
	}

	/**
	 * Maps each sample interval to the bindings from its latest call; entries are stored only for
	 * delta expressions.
	 */
	private Hashtable _preValues = new Hashtable();
}
