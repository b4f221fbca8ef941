package com.fenbetix.protocol.snmp;

/**
 * A plain field holder with package access and no behavior.
 */
class ThresholdTrap {
    int flags;
    String label;
    ScriptedVariable syntax;
    TrapDefinition value;
}
