/*
 * Holds a named list of ViewItem entries, each marked included or excluded with an OID and a mask,
 * and decides whether an OID belongs to the view by walking the entries in the order they were
 * added. Views compare and hash by name only. A static helper turns a string of '0' and '1'
 * characters into a boolean array of a fixed size, with positions past the end of the string set
 * to true.
 */
package com.fenbetix.snmp.pdu;

import java.util.ArrayList;

import com.fenbetix.util.FileUtils;
import com.fenbetix.util.NumberUtils;

class View implements ViewFilter
{
    private String _viewName;
    /**
     * Raw list of ViewItem in insertion order, which isOIDAllowed depends on.
     */
    private ArrayList _items;

    public View(String viewName)
    {
        this._items = new ArrayList();
        this._viewName = viewName;
    }

    /**
     * Appends an entry that holds a reference back to this view; nothing rejects duplicates.
     */
    public void addItem(boolean isIncluded, String oidString, String maskString)
    {
        ViewItem item = new ViewItem(this, isIncluded, oidString, maskString);
        this._items.add(item);
    }

    public String getViewName()
    {
        return this._viewName;
    }

    public void setViewName(String viewName)
    {
        this._viewName = viewName;
    }

    /**
     * Starts denied. An included item whose check passes allows the OID, while an excluded item
     * whose check fails denies it at once, even after an earlier item allowed it. An empty view
     * allows nothing.
     */
    public boolean isOIDAllowed(Oid oid)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        int size = this._items.size();
        boolean allowed = false;

        for(int i = 0; i < size; ++i) {
            ViewItem item = (ViewItem)this._items.get(i);
            if (skipCheck) {
                return allowed;
            }

            // Once allowed, further included items need not be checked
            if (allowed && item._isIncluded) {
                continue;
            }

            boolean matched = item.isOIDAllowed(oid);
            if (!matched && !item._isIncluded) {
                return false;
            }

            allowed |= matched && item._isIncluded;
        }

        return allowed;
    }

    /**
     * Two views are equal when NumberUtils.equals finds their names equal, whatever items they
     * hold.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        Object target = obj;
        if (!skipCheck) {
            if (obj == this) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            target = obj;
            if (!(obj instanceof View)) {
                return false;
            }
        }

        View v = (View)target;
        return NumberUtils.equals(v._viewName, this._viewName);
    }

    @Override
    public int hashCode()
    {
        // Hashes the name only, like equals.
        return FileUtils.hashCode(this._viewName);
    }

    /**
     * The same reference, including both null, gives true; a single null gives false; otherwise
     * Oid.equals decides.
     */
    private static boolean equals(Oid a, Oid b)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        Oid target = a;
        if (!skipCheck) {
            if (a == b) {
                return true;
            }

            if (a == null) {
                return false;
            }

            target = b;
            if (b == null) {
                return false;
            }

            target = a;
        }

        return target.equals(b);
    }

    /**
     * Example: "101" with size 5 gives true, false, true, true, true. A null string counts as
     * length 0 and gives all true, and characters beyond size are ignored.
     */
    private static boolean[] convertBinary(String binary, int size)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        int length = 0;
        if (skipCheck || binary != null) {
            length = binary.length();
        }

        boolean[] bits = new boolean[size];
        int end = length;
        int start = size;
        if (!skipCheck) {
            if (size > end) {
                end = size;
            }

            start = 0;
        }

        for(int i = start; i < end; ++i) {
            if (skipCheck) {
                bits[i] = true;
                break;
            }

            if (i >= size) {
                return bits;
            }

            // Positions past the end of the string count as set
            bits[i] = i >= length || binary.charAt(i) == '1';
        }

        return bits;
    }

    /**
     * Package-level entry point to convertBinary that returns the same array.
     */
    static boolean[] parseBinary(String binary, int size)
    {
        return convertBinary(binary, size);
    }
}
