/*
 * Stand-in for the native Windows registry library com.ice.jni.registry: a REG_SZ value.
 */
package com.ice.jni.registry;

public class RegStringValue extends RegistryValue {
    private final String data;

    public RegStringValue(RegistryKey key, String name, String data) {
        super(key, name);
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public byte[] getByteData() {
        return data.getBytes();
    }

    String encode() {
        return "S:" + data;
    }
}
