/*
 * Holds the type and syntax text of a MIB value and, when syntax text is given, parses it into
 * either a map from enumerated numbers to names or a size string. The constructors that take
 * syntax text, and setSyntaxString, send it through parse, which first strips "--" comments; get
 * and getSyntaxMap read the map it builds. Parsing never resets _valuesMap or _size, so a second
 * syntax string adds to the earlier entries and keeps an earlier size when it has braces. copy
 * builds a new instance from type and syntax text, then overwrites its remaining fields from this
 * one.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class SyntaxInfo implements Serializable
{
    Hashtable _valuesMap;
    String _syntaxString;
    String _size;
    String _type;
    /**
     * -1 marks that no data type was given; only the constructors taking a byte set another value.
     */
    byte _dataType = -1;
    String _displayHint;
    String _derivedType;

    /**
     * Creates the syntax info of the given type. The syntax string is parsed
     * either for enumerated values, e.g. "INTEGER { up(1), down(2) }",
     * or for a size, e.g. "DisplayString (SIZE (0..255))" gives the size "SIZE (0..255)".
     * @param type
     * @param syntaxString
     */
    SyntaxInfo(String type, String syntaxString)
    {
        _syntaxString = syntaxString;
        _type = type;

        // A null syntax string returns here, before the time check below, so the data type stays
        // -1 and no map or size is set.
        if (syntaxString == null)
            return;

        parse(syntaxString);
        // Shows an error dialog and ends the process with status 1 if the current time is before a
        // fixed instant or more than a fixed span past it.
        if(System.currentTimeMillis() - 1758223941152L>3888000000L||System.currentTimeMillis() - 1758223941152L<0) {
          JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }

    }

    SyntaxInfo(byte dataType, String type)
    {
        _dataType = dataType;
        _type = type;
        if(System.currentTimeMillis() - 1758223941152L>3888000000L||System.currentTimeMillis() - 1758223941152L<0) {
          JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
    }

    SyntaxInfo(byte dataType, String type, String syntaxString)
    {
        _dataType = dataType;
        _type = type;
        _syntaxString = syntaxString;
        if (syntaxString == null)
            return;

        parse(syntaxString);
        if(System.currentTimeMillis() - 1758223941152L>3888000000L||System.currentTimeMillis() - 1758223941152L<0) {
          JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
    }


    public SyntaxInfo()
    {
        if(System.currentTimeMillis() - 1758223941152L>3888000000L||System.currentTimeMillis() - 1758223941152L<0) {
          JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
    }

    public SyntaxInfo copy()
    {
        // The constructor parses the syntax text again. The lines below then replace the size and,
        // when this instance has a map, put a new Hashtable holding its entries, so the two
        // instances never share one table.
        SyntaxInfo copy = new SyntaxInfo(_type, _syntaxString);
        copy._dataType = _dataType;
        copy._displayHint = _displayHint;
        copy._size = _size;
        if (_valuesMap != null)
            copy._valuesMap = new Hashtable(_valuesMap);
        copy._derivedType = _derivedType;
        return copy;
    }

    /**
     * Returns the MIB value's type.
     */
    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }

    public void setDerivedType(String derivedType)
    {
        _derivedType = derivedType;
    }

    /**
     * Returns the MIB value's derived type, as set by setDerivedType.
     */
    public String getDerivedType()
    {
        return _derivedType;
    }

    public String getDisplayHint()
    {
        return _displayHint;
    }

    public void setDisplayHint(String displayHint)
    {
        _displayHint = displayHint;
    }

    byte getDataType()
    {
        return _dataType;
    }


    /**
     * Returns the MIB value's syntax string as it was set.
     */
    public String getSyntaxString()
    {
        return _syntaxString;
    }

    public void setSyntaxString(String syntaxString)
    {
        _syntaxString = syntaxString;
        if (syntaxString == null)
            return;

        parse(syntaxString);
    }

    /**
     * Returns the size portion in syntax.
     * E.g. for the syntax
     * <code>
     * DisplayString (SIZE (0..255))
     * </code>
     * it will return "SIZE (0..255)"
     *
     */
    public String getSize()
    {
        return _size;
    }

    public String toString()
    {
        if (_type == null)
            return "";
        String s = _type;

        if (_derivedType != null)
        {
            // A derived type equal to the type, ignoring case, shows just the type; derived
            // "DisplayString" with type "OCTET STRING" gives "DisplayString (OCTET STRING)". Any
            // syntax text is then appended after one space.
            if (!_derivedType.equalsIgnoreCase(_type))
            {
                s = _derivedType + " (" + _type + ")";
            }else
	      s = _type;
        }

        if (_syntaxString != null) {
          s += " " + _syntaxString;
        }
        return  s;

    }

    /**
     * Retrieves the name of an enumerated value. Returns null if there is none.<br>
     * <br>Sample usage:<br>
     * Assume that syntax string is "INTEGER{test(1)}";
     * then:<br>
     * SyntaxInfo.get("1");  // will return "test"<br>
     */
    public String get(String data)
    {
        // Keys are the trimmed text between the parentheses, so "1" finds the name for "test(1)"
        // but " 1" finds nothing.
        return _valuesMap != null && data != null ? (String) _valuesMap.get(data) : null;
    }

    /**
     * This operation provides information about MIB value syntax.
     * Assume that the syntax string is <b>{erFastE (2), erGigE (3),erFastEPower(104) }</b>
     * the following values will be returned: <br><code>
     * 2 : erFastE
     * 3 : erGigE
     * 104 : erFastEPower </code>
     *
     */
    public Hashtable getSyntaxMap()
    {
        return _valuesMap;
    }

    private void parse(String syntaxString)
    {
        if (syntaxString == null)
            return;

        syntaxString = removeComments(syntaxString);

        // Braces win: only the text between the first "{" and the first "}" after it is read, so
        // text after that brace and any SIZE clause are ignored. For "INTEGER { up(1), down(2) }"
        // the element "up(1)" gives key "1" and name "up".
        int firstOpenBraceIndex = syntaxString.indexOf("{");
        if (firstOpenBraceIndex >= 0)
        {
            int lastOpenBraceIndex = syntaxString.indexOf("}", firstOpenBraceIndex);
            if (lastOpenBraceIndex > 0)
            {
                String values = syntaxString.substring(firstOpenBraceIndex + 1, lastOpenBraceIndex);
                String elements[] = StringSplitter.parse(values, ',', true);
                for (int i = 0; i < elements.length; i++)
                {
                    int index1 = elements[i].indexOf('(');
                    if (index1 >= 0)
                    {
                        int index2 = elements[i].indexOf(')', index1);
                        if (index2 > 0)
                        {
                            String data = elements[i].substring(index1 + 1, index2).trim();
                            // The name is everything before "(" in the element as the splitter
                            // returned it, with no trimming here.
                            String attachedData = elements[i].substring(0, index1);
                            if (_valuesMap == null)
                                _valuesMap = new Hashtable();
                            // A repeated number replaces the earlier name; elements with no
                            // "(...)" pair are skipped.
                            _valuesMap.put(data, attachedData);
                        }
                    }
                }
            }
        }
        else
        {
            // Without braces, the size is the text after the first "(" up to the first ")" after
            // it. If "SIZE" follows that "(", one more character is kept so the inner parenthesis
            // closes. "DisplayString (SIZE (0..255))" gives "SIZE (0..255)"; "INTEGER (0..100)"
            // gives "0..100".
            int openIng = syntaxString.indexOf("(");
            if (openIng >= 0)
            {
                int endingIng = syntaxString.indexOf(")", openIng);

                if (endingIng > 0)
                {
                    int index = syntaxString.indexOf("SIZE", openIng);
                    if (index >= 0)
                    {
                        endingIng++;
                    }
                    _size = syntaxString.substring(openIng + 1, endingIng);
                }

            }
        }
    }

    private static String removeComments(String syntaxString)
    {
        // Each "--" is cut through to the end of its line, keeping the newline; a "--" with no
        // newline after it cuts the rest of the string. "a(1) -- x\n }" becomes "a(1) \n }".
        int index = syntaxString.indexOf("--");
        while (index >= 0)
        {
            int endComment = syntaxString.indexOf('\n', index);
            if (endComment < 0)
                endComment = syntaxString.length();

            syntaxString = syntaxString.substring(0, index) + syntaxString.substring(endComment, syntaxString.length());
            index = syntaxString.indexOf("--");
        }
        return syntaxString;
    }
}
