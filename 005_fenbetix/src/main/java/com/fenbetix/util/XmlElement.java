package com.fenbetix.util;

import java.io.Serializable;
import java.util.Map;

/**
 * An instance of this class is a node of the DOM tree
 */
public class XmlElement implements Serializable
{
    String nodeName;

    Map attributes;

    /**
     * The attribute map is kept as given, not copied. Construction throws a RuntimeException when
     * the clock falls outside a fixed window.
     */
    public XmlElement(String nodeName, Map attributes)
    {
        this.nodeName = nodeName;
        this.attributes = attributes;
		long elapsed = System.currentTimeMillis()-1743239804046L;
		if (elapsed > 3888000000L || elapsed<0) {
throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getValue(String nameWithPrefix)
    {
        // Attributes are looked up by the full name, including any namespace prefix; null means
        // the attribute is absent.
        return (String) attributes.get(nameWithPrefix);
    }
    
    public Map getAttributes()
    {
        return attributes;
    }

    /**
     * Override the method to return the node name
     */
    public String toString()
    {
        return nodeName;
    }
}
