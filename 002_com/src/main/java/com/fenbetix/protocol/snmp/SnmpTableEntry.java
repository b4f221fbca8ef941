package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * An abstract base class for table entries.  All table entries must extend this class.
 */
public abstract class SnmpTableEntry implements Serializable {
    protected String _suffix = ""; // the suffix of the OID of this table entry
    protected SnmpTable _table;
    protected Vector _dependents;
    protected SnmpOID _oid;

    /**
     * Creates a table entry for the given table
     *
     * @param table The table to create row in
     */
    public SnmpTableEntry(SnmpTable table) {
        _table = table;
    }

    /**
     * Used to add this row to the table.
     */
    public void addRow() {
        _table.addRow(this);
    }

    /**
     * Gets the index suffix in this row
     */
    public abstract String getIndexSuffix();

    /**
     * Sets a value to a cell of this row.
     *
     * @param index Index of the cell
     */
    public abstract void set(int index, SnmpDataType value);

    /**
     * Sets the index suffix
     */
    public void setIndexSuffix(String s) {
        _suffix = s;
    }

    /**
     * A character other than a digit or dot becomes its decimal code followed by a dot, unless a
     * dot or the end follows: "ab" gives "97.98". A trailing dot or the second of two dots becomes
     * 46: "1..2" gives "1.46.2".
     */
    private static String encodeIndexChars(String str, boolean putInDots) {
        StringBuffer sb = new StringBuffer();
        int last = str.length() - 1;
        for(int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if(!Character.isDigit(c) && (c != '.')) {
                sb.append((int) c);
                if(i != last) {
                    if(str.charAt(i + 1) != '.') {
                        sb.append('.');
                    }
                }
            } else {
                if(c == '.') {
                    if(i == last) {
                        sb.append(c).append((int) c);
                        continue;
                    } else if(i > 0) {
                        if(str.charAt(i - 1) == '.') {
                            sb.append((int) c);
                            if(i != last) {
                                sb.append('.');
                            }
                            continue;
                        }
                    }
                } else if(putInDots) {
                    sb.append((int) c);
                    if(i != last) {
                        if(str.charAt(i + 1) != '.') {
                            sb.append('.');
                        }
                    }
                    continue;
                }
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Returns the index string of the given index.  The index string can be used as both the index suffix
     * in SnmpTableEntry and the table index.
     * <br>
     * This is like calling <code>getIndexString(index, startsWithCount, false)</code>
     *
     * @param index Index values
     * @param startsWithCount if true, the number of instance ids will be inserted at the beginning of the instance
     */
    public static String getIndexString(String index, boolean startsWithCount) {
        return getIndexString(index, startsWithCount, false);
    }

    /**
     * Returns the index string of the given index.  The index string can be used as both the index suffix
     * in SnmpTableEntry and the table index.
     *
     * @param index Index values
     * @param startsWithCount if true, the number of instance ids will be inserted at the beginning of the instance
     * @param putInDots if true, digits are additionally encoded as character codes
     */
    public static String getIndexString(String index, boolean startsWithCount, boolean putInDots) {
        // If index starts with ".", remove it.
        if(index.startsWith(".")) {
            // Only one leading dot is removed; any further dot is encoded as 46.
            index = index.substring(1);
        }
        index = encodeIndexChars(index, putInDots);

        // The count is the number of dot-separated parts after encoding: "ab" gives "2.97.98".
        if(startsWithCount) {
            String parts[] = StringSplitter.parse(index, '.');
            int length = parts.length;
            index = "" + length + "." + index;
        }

        return index;
    }


    /**
     * Convert the physical address to the index suffix.
     * Each byte of the address is prefixed with a dot in the returned index suffix.
     *
     * @param physAddr physical address
     */
    public static String physAddressToIndexSuffix(String physAddr) {
        byte addr[] = StringUtil.toBytes(physAddr);
        String ret = "";
        for(int i = 0; i < addr.length; i++) {
            // Bytes are signed in Java, so negatives are shifted to 0..255: bytes 0x00 and 0xFF
            // give ".0.255".
            int v = addr[i];
            if(v < 0) {
                v += 256;
            }
            ret += "." + v;
        }
        return ret;
    }


    /**
     * Registers a row of the given table that depends on this row.
     * @param table  the dependent table
     * @param entry  the dependent row
     */
    public void addDependentRow(SnmpTable table, SnmpTableEntry entry) {
        if (_dependents == null) {
            _dependents = new Vector();
        }
        _dependents.add(new DependentRow(table, entry));
    }


    /**
     * Delete all the dependent rows.
     * @return  the rows deleted from the dependent tables
     */
    public ArrayList deleteDependentRows() {
        ArrayList r = new ArrayList();
        if (_dependents == null) {
            return r;
        }
        for (int i = 0, size = _dependents.size(); i < size; i++) {
            DependentRow dependent = (DependentRow) _dependents.get(i);
            r.addAll(dependent.table.deleteRow(dependent.row));
        }

        _dependents.clear();
        _dependents = null;
        
        return r;
    }

    public SnmpOID getOID() {
        return _oid;
    }

    public void setOID(SnmpOID oid) {
        _oid = oid;
    }
}
