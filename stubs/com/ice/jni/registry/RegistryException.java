/*
 * Stand-in for the native Windows registry library com.ice.jni.registry (no registry serves it):
 * a failed registry access.
 */
package com.ice.jni.registry;

public class RegistryException extends Exception {
    public RegistryException(String message) {
        super(message);
    }
}
