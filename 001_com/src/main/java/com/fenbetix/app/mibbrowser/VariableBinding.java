/*
 * Holds an OID, a type and an optional value as untyped objects. The copy constructor copies only
 * the OID and type, so the copy's value is null.
 */
package com.fenbetix.app.mibbrowser;

public class VariableBinding {
  Object _oid;
  Object _type;
  Object _value;

  public VariableBinding(VariableBinding copyFrom)
  {
    this._oid = copyFrom._oid;
    this._type = copyFrom._type;
  }

  public VariableBinding(Object oid, Object type)
  {
    this._oid = oid;
    this._type = type;
  }

  public VariableBinding(Object oid, Object type, Object value) {
    this._oid = oid;
    this._type = type;
    this._value = value;
  }

  public Object getOID() {
    return this._oid;
  }

  public Object getType() {
    return this._type;
  }

  public Object getValue() {
    return this._value;
  }

  /**
   * Shows the OID's string form, or an empty string when the OID is null, so a binding in a combo
   * box displays as its OID.
   */
  @Override
  public String toString() {
    int flag = ControlFlags.flag;
    Object oid = this._oid;
    if ((flag == 0) && 
      (oid == null)) {
      return "";
    }

    oid = this._oid;
    return oid.toString();
  }
}
