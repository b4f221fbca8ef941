/*
 * A named set of subtree filters that decides whether an OID is visible, checking the filters in
 * the order addItem added them. Identity is the view name alone: equals and hashCode ignore the
 * filters.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

class OidFilterSet implements SerializableMarker
{
    private String viewName;
    private ArrayList subtrees;

    public OidFilterSet(String viewName)
    {
        subtrees = new ArrayList();
        this.viewName = viewName;
    }

    public void addItem(boolean include, String subtreeOID, String mask)
    {
        SubtreeFilter sub = new SubtreeFilter(this, include, subtreeOID, mask);
        subtrees.add(sub);
    }

    public String getViewName()
    {
        return viewName;
    }

    public void setViewName(String viewName)
    {
        this.viewName = viewName;
    }

    /**
     * An empty set returns false. The result is true only when some included filter accepts the
     * OID and no excluded filter visited rejects it; a rejecting excluded filter returns false at
     * once, even after an earlier include matched, while included filters are skipped once allow
     * is set.
     */
    public boolean isOIDAllowed(SnmpOID oid)
    {
        int size = subtrees.size();
        boolean allow = false;
        for(int i = 0; i < size; i++)
        {
            SubtreeFilter sub = (SubtreeFilter)subtrees.get(i);
            // once allowed, further included subtrees cannot change the result
            if(allow && sub.included)
                continue;
            boolean inc = sub.isOIDAllowed(oid);
            if(!inc && !sub.included)
                return false;
            allow |= inc && sub.included;
        }

        return allow;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj == null)
            return false;
        if(!(obj instanceof OidFilterSet))
            return false;
        else
            return com.fenbetix.util.StringUtil.equals(((OidFilterSet)obj).viewName, viewName);
    }

    @Override
    public int hashCode()
    {
        return java.util.Objects.hashCode(viewName);
    }

    /**
     * Chars equal to '1' map to true and all others to false; positions past the string, or all of
     * them for null, default to true, and extra chars are dropped. Example: "10" with length 4
     * gives true, false, true, true.
     */
    private static boolean[] parseBits(String str, int desiredLen)
    {
        int oriLen = str == null ? 0 : str.length();
        boolean bits[] = new boolean[desiredLen];
        for(int i = 0, n = Math.max(desiredLen, oriLen); i < n; i++)
        {
            if (i >= desiredLen)
                break;
            if (i >= oriLen)
              bits[i] = true;
            else
            {
              int ch = str.charAt(i);
              bits[i] = ch == 49;
            }
        }

        return bits;
    }

    static boolean[] toBooleanArray(String str, int len)
    {
        return parseBits(str, len);
    }

}
