/*
 * Integer codes for the status of a table row entry, and the interface is serializable.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public interface EntryStatus extends Serializable
{
    int VALID = 1;
    int CREATE_REQUEST = 2;
    int UNDER_CREATION = 3;
    int INVALID = 4;
}
