package com.fenbetix.protocol.snmp;

/**
 * The properties of a data file that a FileEntry refers to.
 */
public class FileProperties {
}
