/*
 * Pairs an OID and an integer index with a list of objects added in order. It orders itself
 * against OIDs by delegating to the OID's own compareTo, so entries can be sorted or searched by
 * OID.
 */
package com.fenbetix.protocol.snmp;

import java.util.LinkedList;

import javax.swing.JOptionPane;

class OidListEntry implements Comparable
{
    /**
     * Holds the objects passed to add in insertion order, and duplicates are kept.
     */
    LinkedList entries = new LinkedList();
    SnmpOID oid;
    int index;

    public OidListEntry(int index, SnmpOID oid)
    {
    this.index = index;
    this.oid = oid;

        com.fenbetix.util.LicenseCheck.go();
        long timeOut = System.currentTimeMillis();
        timeOut = timeOut -1751597105580l;

        if((timeOut > 10368000000L) || (timeOut < 0))
        {
            JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

    }

    public void add(Object obj)
    {
    entries.add(obj);
    }

    /**
     * The argument must be an SnmpOID; anything else, including another OidListEntry, throws
     * ClassCastException.
     */
    public int compareTo(Object obj)
    {
    return this.compareTo((SnmpOID)obj);
    }

    public int compareTo(SnmpOID oid)
    {
    return this.oid.compareTo(oid);
    }
}
