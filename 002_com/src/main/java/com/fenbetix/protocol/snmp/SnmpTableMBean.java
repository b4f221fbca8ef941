package com.fenbetix.protocol.snmp;

/**
 * The interface that the MBean interface of each generated table extends.
 */
public interface SnmpTableMBean {
}
