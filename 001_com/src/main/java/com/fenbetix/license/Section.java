/*
 * Parses one comma-separated section of a TL1 line into NameValuePair fields. The fields are kept
 * in order in an array and also mapped by name in a Hashtable for lookupValue. Construction also
 * runs the evaluation-period check, which can end the process.
 */
package com.fenbetix.license;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class Section implements Serializable {
  NameValuePair[] _fields;
  String _section;
  Hashtable _fieldMap = new Hashtable();

  public Section(String section) {
    boolean skipChecks = Message.skipChecks;
    _section = section;
    parse();
    // the evaluation period runs 45 days from a fixed start time
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (skipChecks) {
       System.exit(Long.compare(elapsed, 3888000000L));
    }
    if (elapsed > 3888000000L || elapsed < 0L) {
       JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
       System.exit(1);
    }
  }


  private boolean parse() {
      boolean skipChecks = Message.skipChecks;
      String[] fields = StringSplitter.parse(_section, ',',true,"\\\"", "\\\"");

      _fields = new NameValuePair[fields.length];

      for (int i=0; i<fields.length; i++) {
          _fields[i] = new NameValuePair(fields[i]);
          String value = _fields[i].getValue();
          if (skipChecks) break;
          // A field with no value is stored under its own name, so a bare field X makes
          // lookupValue("X") return "X".
          if (value == null)
              value = _fields[i].getName();
          // Because Hashtable.put replaces earlier entries, a repeated name maps to its last value
          // while the array keeps both fields.
          _fieldMap.put(_fields[i].getName(), value);
       }
       return true;
  }

  public NameValuePair[] getFields() {
      return _fields;
  }

  public NameValuePair getField(int index) {
      rangeCheck(index);
      return _fields[index];
  }


  private void rangeCheck(int index) {
      if ((!Message.skipChecks && index >= _fields.length) || (index < 0))
          throw new IndexOutOfBoundsException("Index: "+index+", Size: "+_fields.length);
  }

  public int getFieldCount() {
      return _fields.length;
  }

  public String lookupValue(String name) {
      // An unknown name gives null.
      return (String)(_fieldMap.get(name));
  }

  @Override
  public String toString() {
      return _section;
  }
}
