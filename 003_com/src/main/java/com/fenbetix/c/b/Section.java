/*
 * Parses one comma-separated section string into i fields and a name-to-value table, all inside
 * the constructor before the licence check runs. The array keeps the fields in their order for
 * index access, lookupValue reads the table, and toString returns the unparsed string.
 */
package com.fenbetix.c.b;

import com.fenbetix.util.te;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class Section
    implements Serializable
{
    String _section;
    i[] _fields;
    Hashtable _fieldMap = new Hashtable();

    public Section(String section) {
        _section = section;
        parse();
        // the program stops once the licence period has run out or the clock lies before its start
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed >= 0L && elapsed <= 3888000000L) {
            return;
        }
        JOptionPane.showMessageDialog(null,
                "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    private boolean parse()
    {
        String[] str = te.parse(_section, ',', true, "\\\"", "\\\"");
        _fields = new i[str.length];
        for (int index = 0; index < str.length; index++) {
            _fields[index] = new i(str[index]);

            String value = _fields[index].getValue();
            // A field without a value maps to its own name, so a bare entry x looks up as x.
            if (value == null) {
                value = _fields[index].getName();
            }
            // Hashtable rejects null keys and values, so a field whose name is null throws
            // NullPointerException here. With duplicate names, the later field's value replaces
            // the earlier one in the table, though both stay in _fields.
            _fieldMap.put(_fields[index].getName(), value);
        }

        return true;
    }

    public i[] getFields()
    {
        return _fields;
    }

    public i getField(int index) {
        rangeCheck(index);

        return _fields[index];
    }

    private void rangeCheck(int index) {
        if ((index < _fields.length) && (index >= 0)) {
            return;
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + _fields.length);
    }

    public int getFieldCount()
    {
        return _fields.length;
    }

    public String lookupValue(String name)
    {
        return (String)_fieldMap.get(name);
    }

    @Override
    public String toString()
    {
        return _section;
    }
}
