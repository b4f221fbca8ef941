package com.fenbetix.util;

import java.io.Serializable;

/**
 * This class is used to store syntax definition.
 */
public class SyntaxDefinition implements Serializable
{
	/** String reference name. */
	protected String _name;
	/** Syntax type. */
	protected String _type;
	/** Syntax. */
	protected SyntaxDescriptor _syntax;
	/** The description of SyntaxDefinition. */
	protected String _description;
    
    /**
     * Output the syntax specification
     * @return Syntax specification
     */
	public String toString()
	{
		// Formats the fields for diagnostics. Null fields print as "null".
		return "syntax=" + _syntax + "; name=" + _name + "; type=" + _type;
	}
}
