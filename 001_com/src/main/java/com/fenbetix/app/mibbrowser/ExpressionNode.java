/*
 * Carries a name, an index and an Expression inside an SNMP octet-string subclass; the constructor
 * stores them and the getters return them as they are.
 */
package com.fenbetix.app.mibbrowser;

public class ExpressionNode extends com.fenbetix.protocol.snmp.SnmpOctetString
{
    String _name;
    String _index;

    Expression _expression;

    public ExpressionNode(String name, String index, Expression expression)
    {
        this._name = name;
        this._index = index;
        this._expression = expression;
    }

    public int getType()
    {
        // A fixed code, the same for every instance whatever it holds.
        return 241;
    }

    public String getIndex()
    {
        return _index;
    }

    public String getName()
    {
        return _name;
    }

    /*
     * Returns the type name of this node.
     */
    public String getTypeString()
    {
        return "Expression";//$NON-NLS-1$
    }

    public Expression getExpression()
    {
        return _expression;
    }
}
