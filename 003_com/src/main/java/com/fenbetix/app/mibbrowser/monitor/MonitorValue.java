/*
 * Wraps a monitored reading as a mutable double plus a type byte, so it can be used as a Number,
 * compared, summed and averaged. Only types 48 and 50 print as numbers; any other type prints as
 * N/A.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.text.NumberFormat;

class MonitorValue extends Number {
    private byte _type;
    private Double _value;
    public static final String NON_NUMBER = "N/A";
    private static final NumberFormat _format = NumberFormat.getNumberInstance();

    public MonitorValue(double value, byte type) {
        this._value = new Double(value);
        this._type = type;
    }

    /**
     * Type 0, so this zero prints as N/A until its type is changed.
     */
    public static MonitorValue getZero() {
        return new MonitorValue(0.0, (byte) 0);
    }

    @Override
    public double doubleValue() {
        return this._value;
    }

    @Override
    public float floatValue() {
        return this._value.floatValue();
    }

    @Override
    public int intValue() {
        return this._value.intValue();
    }

    @Override
    public long longValue() {
        return this._value.longValue();
    }

    /**
     * Strict comparison; if either side is NaN, both largerThan and smallerThan return false.
     */
    public boolean largerThan(MonitorValue value) {
        if ((this._value > value.doubleValue() ? 1 : (this._value == value.doubleValue() ? 0 : -1)) > 0) {
            return true;
        }
        return false;
    }

    public boolean smallerThan(MonitorValue value) {
        if ((this._value < value.doubleValue() ? -1 : (this._value == value.doubleValue() ? 0 : 1)) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Mutates this value in place and keeps its type.
     */
    public void add(MonitorValue anotherValue) {
        this._value = new Double(this._value.doubleValue() + anotherValue.doubleValue());
    }

    /**
     * Returns a new value of type 48, so the result always prints as a number; dividing by zero
     * yields infinity or NaN rather than throwing.
     */
    public MonitorValue divide(int i) {
        return new MonitorValue(this._value / ((double) i), (byte) 48);
    }

    public byte getType() {
        return this._type;
    }

    public void setType(byte type) {
        this._type = type;
    }

    public void setValue(double value) {
        this._value = new Double(value);
    }

    public String getValue() {
        if (this._type == 48 || this._type == 50) {
            return _format.format(this.doubleValue());
        }
        return "N/A";
    }

    @Override
    public String toString() {
        return getValue();
    }

    static {
        // At most three fraction digits and no grouping, so 12345.6789 prints as 12345.679, with
        // the default locale's decimal separator.
        _format.setMaximumFractionDigits(3);
        _format.setGroupingUsed(false);
    }
}
