package com.fenbetix.protocol.snmp.mibgen;

import com.ice.jni.registry.RegistryKey;

/**
 * The root keys of the Windows registry that the extension agent settings are kept under.
 */
class RegistryRoot
{
    /**
     * Built from the root key's name; this is the only root defined here.
     */
    static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");
}
