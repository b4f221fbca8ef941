/*
 * Wraps the SNMP library's variable binding and adds an integer type code, kept in _type, that
 * getType reports in place of the value's own type. Most constructors convert the agentx Oid to
 * the library Oid through getValue() and build the value object from a raw int, long, String or
 * byte[] chosen by that code, throwing IllegalArgumentException for codes they do not handle.
 * intValue, longValue and bytesValue then cast the stored value according to _type, so the code
 * and the value object must stay in agreement.
 */
package com.fenbetix.agentx.pdu;

import com.fenbetix.snmp.pdu.Counter32;
import com.fenbetix.snmp.pdu.Counter64;
import com.fenbetix.snmp.pdu.Gauge32;
import com.fenbetix.snmp.pdu.HexCodec;
import com.fenbetix.snmp.pdu.IntegerValue;
import com.fenbetix.snmp.pdu.NumericValue;
import com.fenbetix.util.NumberUtils;

/**
 * Wrapper class of <code>com.fenbetix.snmp.pdu.VarBind</code>.
 * This class wraps <code>com.fenbetix.snmp.pdu.VarBind</code> and keeps the
 * value type of the variable binding.
 */

public class VarBind extends com.fenbetix.snmp.pdu.VarBind {

    /**
     * Returned by getType and getValueType; setValueType changes it without touching the value, so
     * the two can drift apart.
     */
    int _type;

    /**
     * Leaves _type at 0, so intValue and longValue throw until a type is set.
     */
    public VarBind() {
    }

    public VarBind(Oid oid) {
        super(new com.fenbetix.snmp.pdu.Oid(oid.getValue()));
    }

    /**
     * Codes 128 to 130 get the shared exception value objects; any other code only records the
     * type.
     */
    public VarBind(Oid oid, int type) {
        this(oid);
        _type = type;
        // 130: endOfMibView, 128: noSuchObject, 129: noSuchInstance
        if (type == 130) {
            _value = END_OF_MIB_VIEW_OBJECT;
        } else if (type == 128) {
            _value = NO_SUCH_OBJECT_OBJECT;
        } else if (type == 129) {
            _value = NO_SUCH_INSTANCE_OBJECT;
        }
    }

    public VarBind(Oid oid, com.fenbetix.snmp.pdu.SnmpVariable value) {
        this(new com.fenbetix.snmp.pdu.Oid(oid.getValue()), value);
    }

    public VarBind(com.fenbetix.snmp.pdu.VarBind vb) {
        this(vb.getName(), vb.getValue());
    }

    /**
     * The type is copied from the value's own getType, so this constructor, and the copy
     * constructor above that relies on it, keep the library's type code.
     */
    public VarBind(com.fenbetix.snmp.pdu.Oid oid, com.fenbetix.snmp.pdu.SnmpVariable value) {
        super(oid, value);
        _type = value.getType();
    }

    /**
     * For example, type 65 with 7 stores Counter32(7); a code outside the five listed, such as 4,
     * throws.
     */
    public VarBind(Oid oid, int type, int value) {
        this(oid);
        _type = type;
        // SMI types: 2 Integer32, 65 Counter32, 66 Gauge32, 67 TimeTicks, 70 Counter64
        switch (type) {
            case 65:
                _value = new Counter32(value);
                break;
            case 66:
                _value = new Gauge32(value);
                break;
            case 2:
                _value = new com.fenbetix.snmp.pdu.IntegerValue(value);
                break;
            case 67:
                _value = new com.fenbetix.snmp.pdu.TimeTicks(value);
                break;
            case 70:
                _value = new Counter64(value);
                break;
            default:
                throw new IllegalArgumentException("unknown type:" + type);
        }
    }

    public VarBind(Oid oid, com.fenbetix.snmp.pdu.Counter64 value) {
        this(oid);
        _type = 70;
        _value = value;
    }

    public VarBind(Oid oid, java.math.BigInteger value) {
        this(oid, new com.fenbetix.snmp.pdu.Counter64(value));
    }

    public VarBind(Oid oid, int value, Oid value1) {
        this(oid, value1);
    }

    /**
     * Records type 6 and stores the value as a new library Oid built from its getValue().
     */
    public VarBind(Oid oid, Oid value) {
        this(oid);
        _type = 6;
        _value = new com.fenbetix.snmp.pdu.Oid(value.getValue());
    }

    /**
     * Same mapping as the int constructor, but type 2 narrows the long with a cast, so 4294967297L
     * becomes 1.
     */
    public VarBind(Oid oid, int type, long value) {
        this(oid);
        _type = type;
        switch (_type) {
            case 65:
                _value = new Counter32(value);
                break;
            case 66:
                _value = new Gauge32(value);
                break;
            case 2:
                _value = new com.fenbetix.snmp.pdu.IntegerValue((int) value);
                break;
            case 67:
                _value = new com.fenbetix.snmp.pdu.TimeTicks(value);
                break;
            case 70:
                _value = new Counter64(value);
                break;
            default:
                throw new IllegalArgumentException("unknown type:" + type);
        }
    }

    /**
     * Codes 4, 64 and 68 map to HexCodec, IpAddress and OctetString; for 68 the string is first
     * turned into bytes by NumberUtils.toBytes.
     */
    public VarBind(Oid oid, int type, String value) {
        this(oid);
        _type = type;
        switch (_type) {
            case 4:
                _value = new com.fenbetix.snmp.pdu.HexCodec(value);
                break;
            case 64:
                _value = new com.fenbetix.snmp.pdu.IpAddress(value);
                break;
            case 68:
                _value = new com.fenbetix.snmp.pdu.OctetString(NumberUtils.toBytes(value));
                break;
            default:
                throw new IllegalArgumentException("unknown type:" + type);
        }
    }

    public VarBind(Oid oid, int type, byte[] value) {
        this(oid);
        _type = type;
        switch (_type) {
            case 4:
                _value = new com.fenbetix.snmp.pdu.HexCodec(value);
                break;
            case 64:
                _value = new com.fenbetix.snmp.pdu.IpAddress(value);
                break;
            case 68:
                _value = new com.fenbetix.snmp.pdu.OctetString(value);
                break;
            default:
                throw new IllegalArgumentException("unknown type:" + type);
        }
    }

    /**
     * Builds a new agentx Oid from the stored name on every call.
     */
    public Oid getOID() {
        return new Oid(_name);
    }

    public void setOID(Oid oid) {
        _name = new com.fenbetix.snmp.pdu.Oid(oid.getValue());
    }

    /**
     * Check the value type and cast the value to an <code>int</code>.
     */
    public int intValue() {
        // Type 2 is read directly; 65, 66 and 67 are read as a long and cast, keeping the low 32
        // bits; 70 goes through BigInteger.intValue, which also keeps the low-order 32 bits. A
        // value whose class does not match _type fails the cast with ClassCastException.
        int retValue = 0;
        if (getType() == 2) {
            retValue = ((IntegerValue) _value).getValue();
            return retValue;
        } else if (getType() == 66 ||
                getType() == 65 ||
                getType() == 67) {
            retValue = (int) ((NumericValue) _value).getValue();
            return retValue;
        } else if (getType() == 70) {
            retValue = ((Counter64) _value).getValue().intValue();
            return retValue;
        }
        throw new IllegalArgumentException("Unknown type:" + getType());
    }

    /**
     * Check the value type and cast the value to a <code>long</code>.
     */
    public long longValue() {
        // Unlike intValue, the 65 to 67 and 70 branches return the full 64-bit value, so a
        // Counter64 of 2^32 reads as 4294967296 here but 0 from intValue.
        int retValue = 0;
        if (getType() == 2) {
            retValue = ((IntegerValue) _value).getValue();
            return retValue;
        } else if (getType() == 66 ||
                getType() == 65 ||
                getType() == 67) {
            return ((NumericValue) _value).getValue();
        } else if (getType() == 70) {
            return ((Counter64) _value).getValue().longValue();
        }
        throw new IllegalArgumentException("Unknown type:" + getType());
    }

    /**
     * Returns the string value.
     * This is the same with <code>getValue().toString()</code>
     */
    public String stringValue() {
        // Delegates to the stored value's toString without looking at _type.
        return _value.toString();
    }

    /**
     * Returns vbValue as an array of bytes.
     */
    public byte[] bytesValue() {
        // The cast succeeds only for HexCodec values, which the String and byte[] constructors
        // create for type 4; any other value class throws ClassCastException.
        return ((HexCodec) _value).getValue();
    }

    public int getValueType() {
        return getType();
    }

    @Override
    public int getType() {
        return _type;
    }

    /**
     * Changes only the tag that getType and the typed accessors rely on.
     */
    public void setValueType(int type) {
        _type = type;
    }
}
