package com.fenbetix.util;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * ee is used to describe syntax structure of an ASN1 type.
 * It is associated with MibNode.
 */
public class ee implements Serializable {

    Hashtable _valuesMap;
    String _syntaxString;

    String _size;
    //
    // Type for this node
    // If this type is defined as TEXTUAL CONVENTION then it is TC type
    // otherwise it is ASNType
    String _type;
    // optional
    byte _dataType = -1;


    // for textual convention, its displayHint
    String _displayHint;
    // for textual convention, its refered type, the _type property may be another
    // textual convention, in this case _derivedType is more specialized type.
    String _derivedType;

    ee(String type, String syntaxString)  {
        _syntaxString = syntaxString;
        _type = type;
        if (_syntaxString==null)
            return;

        parse(_syntaxString);
        // The process exits when the current time is more than the fixed span past the fixed
        // instant, or earlier than that instant. With a null syntax string the constructor returns
        // before this check.
        if (System.currentTimeMillis() - 1764723043640L > 3888000000L || System.currentTimeMillis() - 1764723043640L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    ee(byte SnmpDataType, String type)  {
        _dataType = SnmpDataType;
        _type = type;
        // This is the same time-window check. This constructor always runs it because it does no
        // parsing.
        if (System.currentTimeMillis() - 1764723043640L > 3888000000L || System.currentTimeMillis() - 1764723043640L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    ee(byte SnmpDataType, String type, String syntaxString)  {
        _dataType = SnmpDataType;
        _type = type;
        _syntaxString = syntaxString;
        if (_syntaxString==null)
            return;

        parse(_syntaxString);
        if (System.currentTimeMillis() - 1764723043640L > 3888000000L || System.currentTimeMillis() - 1764723043640L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Constructs a empty SyntaxDescription object
     */
    public ee()  {
        if (System.currentTimeMillis() - 1764723043640L > 3888000000L || System.currentTimeMillis() - 1764723043640L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Clone the object.
     */
    public ee copy() {
        // copy goes through the constructor, so the syntax is reparsed and the time check runs
        // again. _valuesMap is then replaced by a new Hashtable holding the same entries.
        ee ret = new ee(_type, _syntaxString);
        ret._dataType = _dataType;
        ret._displayHint = _displayHint;
        ret._size = _size;
        if (_valuesMap != null)
            ret._valuesMap = new Hashtable(_valuesMap);
        ret._derivedType = _derivedType;

        return ret;
    }

    /**
     * Get type.
     */
    public String getType()  {
        return _type;
    }

    /**
     * Set type.
     */
    public void setType(String type)  {
        _type = type;
    }

    /**
     * The type of SMI which this type is derived from.
     */
    public void setDerivedType(String s)  {
		_derivedType= s;
    }

	/**
	 * Get the type of SMI type which this type is derived from. This may be 
	 * null if this type is a simple integer or string etc (i.e AsnInteger, or 
     *AsnOctetsString).
	 */
    public String getDerivedType()  {
        return _derivedType;
	}

    /**
     * Get display hint.
     */
    public String getDisplayHint()  {
        return _displayHint;
    }

    /**
     * Set display hint.
     */
    public void setDisplayHint(String s)  {
        _displayHint = s;
    }

    /**
     * Get the exact SNMP data type. Please refer to <tt>SnmpDataType</tt> class for
     * possible type values.
     */
    byte getDataType()  {
        return _dataType;
    }

    /**
     * Get the raw ASN.1 syntax string for this ASN.1 Object descripition.
     * @return a ASN.1 syntax String.
     */
    public String getSyntaxString()  {
        return _syntaxString;
    }

    /**
     * Set ASN.1 syntax for this ASN.1 Object descripition.
     */
    public void setSyntaxString(String s)  {
        _syntaxString = s;
        // With null, the previously parsed _valuesMap and _size are kept. Otherwise new entries
        // are added to the existing map, and old ones are not cleared.
        if (_syntaxString==null)
            return;

        parse(_syntaxString);
    }

    /**
     * Get size value.
     * @return a String Object representing size value for SNMP textual structure type like
     * OCTET STRING, INTREGER etc.
     */
    public String getSize()  {
        return _size;
    }

    public String toString()  {
        String s = "";
        if (_type != null)
        {
            String type = null;

            if (_derivedType != null)
            {
                if (!_derivedType.equalsIgnoreCase(_type))
                {
                    type = _derivedType + " (" + _type +")";
                }
                else 
                {
                    type = _type;
                }
            }
            else
            {
                type = _type;
            }

            s = type;
            if (_syntaxString != null)
            {
                s += " " + _syntaxString;
            }
        }
        return s;
    }

    public String get(String s)  {
        if (_valuesMap ==null)
            return null;

        if (s==null)
            return null;
        return (String)_valuesMap.get(s);
    }

    public Hashtable getSyntaxMap()  {
        return _valuesMap;
    }

    private void parse(String s)  {
        if (s==null)
            return;

        // Comments are stripped first so that braces or parentheses inside them are not parsed.
        s = removeComments(s);

        // Only the first {...} block is read, as an enumeration. For "{ up(1), down(2) }" the key
        // is the trimmed text in parentheses ("1") and the value is the text before '('.
        int i = s.indexOf("{");
        if (i>=0) {
            int j = s.indexOf("}", i);
            if (j>0)  {
                s = s.substring(i+1, j);
                String[] sa = te.parse(s, ',', true);
                for (i=0; i<sa.length; i++)  {
                    int j1 = sa[i].indexOf('(');
                    if (j1 >= 0) {
                        int j2 = sa[i].indexOf(')', j1);
                        if (j2> 0) {
                            String s1 = sa[i].substring(j1+1, j2).trim();
                            String s2 = sa[i].substring(0, j1);
                            if (_valuesMap ==null)
                                _valuesMap = new Hashtable();
                            _valuesMap.put(s1, s2);
                        }
                    }
                }
            }
        }
        else  {
            int j;
            // With no braces, the first parenthesised clause becomes _size. "(0..100)" gives
            // "0..100".
            i = s.indexOf("(");
            if (i>=0) {
                j = s.indexOf(")", i);
                if (j>0)  {
                    // a SIZE clause has nested parentheses, so keep the inner closing one
                    j = s.indexOf("SIZE", i);
                    if (j>=0)
                        j = s.indexOf(")", i) + 1;
                    else
                        j = s.indexOf(")", i);

                    s = s.substring(i+1, j);
                    _size = s;
                }
            }
        }
    }

    /**
     * Each "--" through the end of its line is removed, and the newline itself is kept. A "--"
     * inside quoted text is removed too.
     */
    private static String removeComments(String s)  {
        int i = s.indexOf("--");
        int j = 0;
        while (i>=0) {
            j = s.indexOf('\n', i);
            if (j<0)
                j = s.length();
            s = s.substring(0, i) + s.substring(j, s.length());

            i = s.indexOf("--");
        }
        return s;
    }

}
