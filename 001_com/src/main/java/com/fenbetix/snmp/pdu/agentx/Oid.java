/*
 * Represents an object identifier as an int array of sub-identifiers, built from dotted strings
 * through SnmpOid, from raw arrays, or by splicing existing Oid values around a single element.
 * The append methods grow the value in place by swapping in a longer copy: length-prefixed
 * variants insert the element count before the new elements, implied variants do not. compareTo
 * and isParentTo walk the arrays element by element to give ordering and prefix tests, and
 * toString joins the elements with dots.
 */
package com.fenbetix.snmp.pdu.agentx;

import com.fenbetix.snmp.pdu.SnmpOid;

import java.io.Serializable;

public class Oid implements Serializable {

    /**
     * The int[] constructor stores and getValue returns this same array reference, so changes to
     * it through either path show up in this Oid.
     */
    protected int[] _oid;
    /**
     * Only set and read through the accessors below; nothing else in this class consults it.
     */
    protected boolean _isIncluded;

    public Oid() {
        _oid = new int[0];
    }

    public Oid(String oid) {
        SnmpOid snmpOid =
                new SnmpOid(oid);
        _oid = snmpOid.getValue();
    }

    public Oid(SnmpOid oid) {
        this(oid.getValue());
    }

    public SnmpOid toSnmpOID() {
        return new SnmpOid(_oid);
    }

    public Oid(int[] oid) {
        _oid = oid;
    }

    /**
     * Prepends one element, e.g. prefix 3 with 1.2 gives 3.1.2.
     */
    public Oid(int prefix, Oid oid) {
        _oid = new int[oid.getLength() + 1];
        _oid[0] = prefix;
        for (int i = 0; i < oid.getLength(); i++)
            _oid[i + 1] = oid._oid[i];
    }

    /**
     * Splices a single element between two OIDs, e.g. 1.3, 6 and 2.1 give 1.3.6.2.1.
     */
    public Oid(Oid oid1, int oid2, Oid oid3) {
        _oid = new int[oid1.getLength() + 1 + oid3.getLength()];
        for (int i = 0; i < oid1.getLength(); i++)
            _oid[i] = oid1._oid[i];
        _oid[oid1.getLength()] = oid2;
        for (int i = 0; i < oid3.getLength(); i++)
            _oid[oid1.getLength() + 1 + i] = oid3._oid[i];
    }

    public Oid(Oid oid1, int oid2) {
        _oid = new int[oid1.getLength() + 1];
        for (int i = 0; i < oid1.getLength(); i++)
            _oid[i] = oid1._oid[i];
        _oid[oid1.getLength()] = oid2;
    }

    public int[] getValue() {
        return _oid;
    }

    public int getLength() {
        return _oid.length;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException on an empty OID.
     */
    public int getColumn() {
        return _oid[0];
    }

    /**
     * Drops the first element, so 4.7.1 yields 7.1; the length guard makes an empty OID yield an
     * empty one.
     */
    public Oid getInstance() {
        int[] instanceID = new int[(_oid.length - 1) < 0 ? 0 : (_oid.length - 1)];
        for (int i = 1; i < _oid.length; i++) {
            instanceID[i - 1] = _oid[i];
        }
        return new Oid(instanceID);
    }

    public Oid getSuffix(Oid oid) {
        int[] instanceID = new int[(_oid.length - oid.getLength()) < 0 ? 0 : (_oid.length - oid.getLength())];
        for (int i = oid.getLength(); i < _oid.length; i++) {
            instanceID[i - oid.getLength()] = _oid[i];
        }
        return new Oid(instanceID);
    }

    public void append(int i) {
        int[] newOidValue = new int[_oid.length + 1];
        for (int j = 0; j < _oid.length; j++) {
            newOidValue[j] = _oid[j];
        }
        newOidValue[_oid.length] = i;
        _oid = newOidValue;
    }

    /**
     * Writes the argument's length first, so 1.2 appended with 5.6 becomes 1.2.2.5.6.
     */
    public void append(Oid oid) {
        int[] newOidValue = new int[_oid.length + 1 + oid.getLength()];
        for (int i = 0; i < _oid.length; i++) {
            newOidValue[i] = _oid[i];
        }
        newOidValue[_oid.length] = oid.getLength();
        for (int i = 0; i < oid.getLength(); i++) {
            newOidValue[_oid.length + 1 + i] = oid.getValue()[i];
        }
        _oid = newOidValue;
    }

    /**
     * Same as append(Oid) without the length element: 1.2 with 5.6 becomes 1.2.5.6.
     */
    public void appendImplied(Oid oid) {
        int[] newOidValue = new int[_oid.length + oid.getLength()];
        for (int i = 0; i < _oid.length; i++) {
            newOidValue[i] = _oid[i];
        }
        for (int i = 0; i < oid.getLength(); i++) {
            newOidValue[_oid.length + i] = oid.getValue()[i];
        }
        _oid = newOidValue;
    }

    public void append(int[] oid) {
        int[] newOidValue = new int[_oid.length + oid.length];
        for (int i = 0; i < _oid.length; i++) {
            newOidValue[i] = _oid[i];
        }
        for (int i = 0; i < oid.length; i++) {
            newOidValue[_oid.length + i] = oid[i];
        }
        _oid = newOidValue;
    }

    /**
     * Bytes are widened without sign, so values from 128 to 255 stay positive elements; the length
     * element precedes them as in append(Oid).
     */
    public void append(byte[] index) {
        int[] newOidValue = new int[_oid.length + 1 + index.length];
        for (int i = 0; i < _oid.length; i++) {
            newOidValue[i] = _oid[i];
        }
        newOidValue[_oid.length] = index.length;
        for (int i = 0; i < index.length; i++) {
            newOidValue[_oid.length + 1 + i] = index[i] & 0xFF;
        }
        _oid = newOidValue;
    }

    public void appendImplied(byte[] index) {
        int[] newOidValue = new int[_oid.length + index.length];
        for (int i = 0; i < _oid.length; i++) {
            newOidValue[i] = _oid[i];
        }
        for (int i = 0; i < index.length; i++) {
            newOidValue[_oid.length + i] = index[i] & 0xFF;
        }
        _oid = newOidValue;
    }

    /**
     * The magnitude is the 1-based position of the first difference and the sign gives the order,
     * e.g. 1.3.6 against 1.3.4 returns 3 and 1.3 against 1.3.6 returns -3; a non-Oid argument
     * throws ClassCastException.
     */
    public int compareTo(Object oid) {
        for (int i = 0; i < _oid.length; i++) {
            // '_oid' is longer, but otherwise equal
            if (i >= ((Oid) oid)._oid.length) {
                return i + 1;
            }

            // '_oid' is greater at position 'i'
            if (_oid[i] > ((Oid) oid)._oid[i]) {
                return i + 1;
            }

            // '_oid' is less at position 'i'
            if (_oid[i] < ((Oid) oid)._oid[i]) {
                return -(i + 1);
            }

            // The first 'i' elements matched, so matching continues
        }

        // Every element matched, so equal lengths mean equal OIDs.
        if (((Oid) oid)._oid.length == _oid.length) {
            return 0;
        }

        // '((Oid) oid)._oid' is longer, but otherwise equal
        return -(_oid.length + 1);
    }

    /**
     * True when this OID is a prefix of the argument, including when both are equal or this one is
     * empty.
     */
    public boolean isParentTo(Object oid) {
        for (int i = 0; i < _oid.length; i++) {
            if (i >= ((Oid) oid)._oid.length || _oid[i] != ((Oid) oid)._oid[i]) {
                return false;
            }
        }
        return true;
    }

    public void setIncluded(boolean flag) {
        _isIncluded = flag;
    }

    public boolean isIncluded() {
        return _isIncluded;
    }

    @Override
    public String toString() {
        // An empty OID gives the empty string.
        String sid = new String();
        for (int i = 0; i < _oid.length; i++) {
            if (i > 0) {
                sid += ".";
            }
            sid += _oid[i];
        }
        return sid;
    }
}
