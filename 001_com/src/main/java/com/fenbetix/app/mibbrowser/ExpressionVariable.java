/*
 * Holds one variable name bound to an OID, the last numeric value stored for it and an interval.
 * Each field has its own setter and getter. clone builds a new instance field by field.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

class ExpressionVariable implements Serializable, Cloneable
{
    private String _var;
    private String _oid;
    private double _value;
    private int _interval;

    public ExpressionVariable()
    {
    }

    public ExpressionVariable(String var, String oid)
    {
        _var = var;
        _oid = oid;
    }

    /**
     * Formats as name:oid=value, so name x with OID 1.3.6 and value 2 gives x:1.3.6=2.0, and a
     * null name prints as null.
     */
    public String toString()
    {
        return _var + ":" + _oid + "=" + _value;
    }

    public void setInterval(int interval)
    {
        _interval = interval;
    }

    public int getInterval()
    {
        return _interval;
    }

    public void setVarName(String var)
    {
        _var = var;
    }

    public String getVarName()
    {
        return _var;
    }

    public void setOidName(String oid)
    {
        _oid = oid;
    }

    public String getOidName()
    {
        return _oid;
    }

    public void setOidValue(double value)
    {
        _value = value;
    }

    public double getOidValue()
    {
        return _value;
    }

    public Object clone()
    {
        // The two strings are shared with the copy, not duplicated, and the number fields are
        // copied by value.
        ExpressionVariable var = new ExpressionVariable();
        var._var = _var;
        var._value = _value;
        var._oid = _oid;
        var._interval = _interval;
        return var;
    }

}
