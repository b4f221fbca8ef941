/*
 * Holds a mutable pair of name and value strings. The constructor stores both fields and then runs
 * a time check, which throws a RuntimeException if the current time is outside the allowed window,
 * so no instance is created then.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public class NameValue implements Serializable {

    String name;
    String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
        checkExpire();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String toString() {
        return "name:" + this.name + ", value:" + this.value;
    }

    private void checkExpire() {
        long current_timestamp = System.currentTimeMillis();
        // Milliseconds since a fixed stamp: negative before it, and a failure once it exceeds
        // 3888000000.
        long check_stamp = current_timestamp - 1743239804046L;
        // fail if the current time is outside the licensed period
        if (check_stamp > 3888000000L || check_stamp < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

}
