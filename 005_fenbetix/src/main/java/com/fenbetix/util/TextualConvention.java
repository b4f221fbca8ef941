/*
 * Serializable holder for name, type, syntax and description; toString joins syntax, name and type
 * as semicolon-separated key=value pairs, leaving out description.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class TextualConvention implements Serializable
{
    protected String _name;
    protected String _type;

    protected SyntaxDescriptor _syntax;
    protected String _description;

    @Override
    public String toString()
    {
        String ret = "syntax=" + _syntax + "; " +
                "name=" + _name + "; " +
                "type=" + _type;

        return ret;
    }
}
