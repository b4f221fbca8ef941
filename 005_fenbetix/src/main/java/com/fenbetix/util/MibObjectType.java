/*
 * Holds one MIB object-type definition's name, type, syntax, status, description and display hint;
 * toString shows only syntax, name and type.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MibObjectType
    implements Serializable
{
    protected String _name;
    protected String _type;
    protected SyntaxDescriptor _syntax;
    protected String _status;
    protected String _description;
    protected String _displayHint;

	public MibObjectType()
	{
	}
   
    public String toString()
    {
        return "syntax=" + _syntax + "; name=" + _name + "; type=" + _type;
    }
}
