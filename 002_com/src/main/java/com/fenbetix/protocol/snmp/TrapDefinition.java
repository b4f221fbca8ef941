/*
 * Pairs a trap's SNMP value with the list of its variable bindings.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

class TrapDefinition
{
    SnmpDataType value;
    ArrayList varBinds;
}
