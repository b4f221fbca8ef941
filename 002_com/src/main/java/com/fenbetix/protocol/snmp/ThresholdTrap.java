/*
 * Plain holder that groups a trap count and name with its condition and trap definition.
 */
package com.fenbetix.protocol.snmp;

class ThresholdTrap {
    int trapCount;
    String trapName;
    ScriptedVariable condition;
    TrapDefinition trap;
}
