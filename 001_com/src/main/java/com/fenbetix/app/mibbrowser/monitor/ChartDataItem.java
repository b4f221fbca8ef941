/*
 * Wraps a double and a one-byte type tag as a Number, so chart code can compare, sum and average
 * values and print them. add changes the wrapped value in place, while divide returns a new item
 * tagged 48. getValue formats only items tagged 48 or 50, with at most three fraction digits and
 * no grouping, and returns N/A for every other tag.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.text.NumberFormat;

class ChartDataItem extends Number {

    public static final String NON_NUMBER = "N/A";

    public ChartDataItem(double value, byte type) {
        _value = new Double(value);
        _type = type;
    }

    /**
     * The new item is tagged 0, so it prints as N/A until setType gives it a formatted tag.
     */
    public static ChartDataItem getZero() {
        return new ChartDataItem(0, (byte) 0);
    }

    public double doubleValue() {
        return _value.doubleValue();
    }

    public float floatValue() {
        return _value.floatValue();
    }

    public int intValue() {
        return _value.intValue();
    }

    public long longValue() {
        return _value.longValue();
    }

    public boolean largerThan(ChartDataItem item) {
        return _value.doubleValue() > item.doubleValue();
    }

    public boolean smallerThan(ChartDataItem item) {
		return _value.doubleValue() < item.doubleValue();
    }

    public void add(ChartDataItem item) {
        double newValue = this._value.doubleValue() + item.doubleValue();
        _value = new Double(newValue);
    }

    /**
     * Follows double division, so a zero divisor throws nothing: 5 / 0 gives Infinity and 0 / 0
     * gives NaN.
     */
    public ChartDataItem divide(int divisor) {
        return new ChartDataItem(_value.doubleValue() / divisor, (byte) 48);
    }

    public byte getType() {
        return _type;
    }

    public void setType(byte type) {
        _type = type;
    }

    public void setValue(double value) {
        _value = new Double(value);
    }

    public String getValue() {
        if (_type == 48) {
            return _format.format(this.doubleValue());
        } else if (_type == 50) {
            return _format.format(this.doubleValue());
        }
        return NON_NUMBER;
    }

    public String toString() {
        return getValue();
    }

    private Double _value;
    private byte _type;

    static private final NumberFormat _format = NumberFormat.getNumberInstance();
    static {
        // With these settings, in a locale that uses a period as decimal separator, 1234.56789
        // prints as 1234.568 rather than 1,234.568.
        _format.setMaximumFractionDigits(3);
        _format.setGroupingUsed(false);
    }
}
