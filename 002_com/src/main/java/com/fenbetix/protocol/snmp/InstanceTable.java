/*
 * Builds a table of OID rows against numbered columns: inc opens a new column and add puts one
 * value into the current column, creating the row in OID order when it is missing. Values sit by
 * position, with XmlPrinter.NA padding each column a row had no value for, and filled records, by
 * entry identity, how many columns each row has reached.
 */
package com.fenbetix.protocol.snmp;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;

import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.MutableInt;

class InstanceTable {
    public void inc() {
        numColumn++;
    }
    public void add(int type, SnmpVarBind vb) {
        SnmpOID oid = vb.getName();

        int idx = Collections.binarySearch(instances, oid);
        String val = vb.getValue().toString();

        if (idx < 0) {
            MutableInt insertIdx = new MutableInt(-1);
            GeneralUtils.binarySearchNextElement(instances, oid, insertIdx);

            OidListEntry entry = new OidListEntry(type, oid);

            // Example: with numColumn at 3, a new row gets two NA values and then val as its
            // third, and filled records 3.
            for (int i = 0; i < numColumn - 1; i++) {
                entry.add(XmlPrinter.NA);
            }
            entry.add(val);
            filled.put(entry, new Integer(numColumn));

            if (insertIdx.getValue() >= 0) {
                instances.add(insertIdx.getValue(), entry);
            } else {
                instances.add(entry);
            }
        } else {
            OidListEntry entry = (OidListEntry)instances.get(idx);
            Integer done = (Integer)filled.get(entry);
            if (done != null) {
                // A row last filled at column 1, with numColumn at 3, gets one NA for column 2
                // before val.
                for (int i = done.intValue(); i < numColumn - 1; i++) {
                    entry.add(XmlPrinter.NA);
                }
            }
            entry.add(val);
            filled.put(entry, new Integer(numColumn));
        }
    }

	LinkedList instances = new LinkedList();

    private final IdentityHashMap filled = new IdentityHashMap();

    int numColumn = 0;
}
