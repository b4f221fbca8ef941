/*
 * Stand-in for the native Windows registry library com.ice.jni.registry: a named value of a key.
 */
package com.ice.jni.registry;

public abstract class RegistryValue {
    final RegistryKey key;
    final String name;

    protected RegistryValue(RegistryKey key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract byte[] getByteData();

    /** The text the value is kept under in the stand-in's store. */
    abstract String encode();
}
