package com.fenbetix.protocol.snmp;

/**
 * Reference to a config owner, with a flag telling whether the 
 * reference is active. A new reference is inactive.
 */
class ConfigRef
{
    /**
     * A new reference starts inactive until it is switched on.
     */
    final ConfigOwner owner;
    boolean active;

    ConfigRef(ConfigOwner owner)
    {
        this.owner = owner;
        this.active = false;
    }
}
