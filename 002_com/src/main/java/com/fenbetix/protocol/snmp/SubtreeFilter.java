/*
 * Holds one subtree entry for an OID filter: a base OID, a mask saying which of its arcs must
 * match, and an include or exclude flag. isOIDAllowed uses these to decide whether an OID passes.
 * The mask text is stored with its dots removed. OidFilterSet.toBooleanArray turns it into a
 * boolean array sized to the base OID's arc count, so changing the OID rebuilds the array from the
 * saved text.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import com.fenbetix.util.StringUtil;

class SubtreeFilter
        implements Serializable {
    SnmpOID subTreeOID;
    String maskText;
    boolean[] mask;
    boolean included;
    final OidFilterSet owner;

    public SubtreeFilter(OidFilterSet owner, boolean included, String subTreeOID, String maskText) {
        this.owner = owner;
        this.included = included;
        this.subTreeOID = new SnmpOID(subTreeOID);
        this.maskText = StringUtil.remove(maskText, '.');
        this.mask = OidFilterSet.toBooleanArray(this.maskText, this.subTreeOID.getLength());
    }

    public boolean isIncluded() {
        return this.included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public SnmpOID getSubTreeOID() {
        return this.subTreeOID;
    }

    public void setSubTreeOID(String oid) {
        this.subTreeOID = new SnmpOID(oid);
        // Rebuilding from the saved text keeps the mask sized to the new OID's arc count.
        this.mask = OidFilterSet.toBooleanArray(this.maskText, this.subTreeOID.getLength());
    }

    public boolean[] getMask() {
        return this.mask;
    }

    public void setMask(String maskText) {
        boolean bool = SnmpOID.flowFlag;
        // Empty or null text keeps the current boolean array but still records the empty text,
        // which the next setSubTreeOID then rebuilds from.
        maskText = StringUtil.remove(maskText, '.');
        if (!bool) {
            if ((maskText != null) && (maskText.length() > 0)) {
                this.mask = OidFilterSet.toBooleanArray(maskText, this.subTreeOID.getLength());
            }
            this.maskText = maskText;
        }
    }

    public boolean isOIDAllowed(SnmpOID oid) {
        boolean bool = SnmpOID.flowFlag;
        int i = 1;
        int j = this.subTreeOID.getLength();
        int k = oid.getLength();
        int m;
        result:
        {
            compare:
            {
                if (!bool) {
                    if (k < j) {
                        i = 0;
                        if (!bool) {
                            break compare;
                        }
                    }
                    k = 0;
                }
                int n = k;
                // The loop does not stop at the first mismatch; it only clears i and keeps going.
                while (n < j) {
                    m = this.mask[n] ? 1 : 0;
                    if (bool) {
                        break result;
                    }
                    masked:
                    {
                        if (!bool) {
                            if (m == 0) {
                                break masked;
                            }
                            m = this.subTreeOID.get(n);
                        }
                        if (!bool) {
                            if (m != oid.get(n)) {
                                m = 0;
                                i = m;
                            }
                        } else {
                            i = m;
                        }
                    }
                    n++;
                    if (bool) {
                        break;
                    }
                }
            }
            m = this.included ? 1 : 0;
        }
        if (!bool) {
            if (m == 0) {
                int n = i;
                if (!bool)
                    n = n == 0 ? 1 : 0;
                i = n;
            }
            m = i;
        }
        return m != 0;
    }
}
