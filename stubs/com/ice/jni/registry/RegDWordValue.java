/*
 * Stand-in for the native Windows registry library com.ice.jni.registry: a REG_DWORD value.
 */
package com.ice.jni.registry;

public class RegDWordValue extends RegistryValue {
    private final int data;

    public RegDWordValue(RegistryKey key, String name, int type, int data) {
        super(key, name);
        this.data = data;
    }

    public int getData() {
        return data;
    }

    public byte[] getByteData() {
        return new byte[] { (byte) data, (byte) (data >> 8), (byte) (data >> 16), (byte) (data >> 24) };
    }

    String encode() {
        return "D:" + data;
    }
}
