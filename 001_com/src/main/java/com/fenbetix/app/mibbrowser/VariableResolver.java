package com.fenbetix.app.mibbrowser;

import gnu.jel.DVMap;

import java.util.HashMap;

/**
 * The variables of an expression for JEL: each name stands for the value polled for its OID.
 */
public class VariableResolver extends DVMap
{
    private final HashMap _values = new HashMap();

    /**
     * Adding the same name twice replaces the earlier value.
     */
    void addProperty(String name, VariableValue value)
    {
        _values.put(name, value);
    }

    /**
     * "Variable" makes JEL read a name through getVariableProperty; unknown names are no variables.
     */
    public String getTypeName(String name)
    {
        return _values.containsKey(name) ? "Variable" : null;
    }

    /**
     * Returns null for a name that was never added.
     */
    public VariableValue getVariableProperty(String name)
    {
        return (VariableValue) _values.get(name);
    }
}
