package com.fenbetix.protocol.snmp;

/**
 * The owner of a configuration that a ConfigRef points at.
 */
interface ConfigOwner {
}
