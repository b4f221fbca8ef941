/*
 * XML element that carries a script text and a VarBindList2 of values. values starts as null and
 * has no setter here, so getValues returns null unless code in the package sets it.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.XmlElement;

import java.util.Map;

class ValuedScriptVariable extends XmlElement
{
    String text;
    VarBindList2 values;
    
    public ValuedScriptVariable(final String tag, final Map attributes) {
        super(tag, attributes);
        this.values = null;
    }
    
    public String getText() {
        return this.text;
    }
    
    public void setText(final String text) {
        this.text = text;
    }
    
    public VarBindList2 getValues() {
        return this.values;
    }
}
