/*
 * Static helpers that route SNMP get, get-next and set requests to proxy targets, each described
 * by a subtree and an included or excluded flag. For get and get-next, only the first entry's flag
 * sets the mode. When it is included, each entry forwards the OIDs under its own subtree; when it
 * is excluded, the first entry's target serves everything outside every listed subtree. The early
 * exits depend on the entries being sorted by subtree in ascending order. Results come back
 * through return values and holder objects: statusHolder is set to true in the cases noted at each
 * method, errIndexHolder receives a failing bind's position, and nextFrom is overwritten with the
 * OID a get-next found.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.BooleanValue;
import com.fenbetix.util.Logger;
import com.fenbetix.util.MutableInt;

import java.util.Hashtable;
import java.util.Vector;

class ProxySubtreeUtil
{
    /**
     * Logs one set of warnings for each included entry whose subtree contains any of the agent's
     * leaf OIDs. Excluded entries are skipped, and a null vector does nothing.
     */
    static void checkSubtreeConflicts(Vector proxySubtrees,
        MibNode2 nodesRoot)
    {
        if (proxySubtrees == null)
        {
            return;
        }

        int len = proxySubtrees.size();
        MibNode[] leaves = nodesRoot.leafNodes();

        for (int i = 0; i < len; i++)
        {
            SnmpTargetEntry proxyEntry = (SnmpTargetEntry)proxySubtrees.get(i);

            if (!proxyEntry.isIncluded())
            {
                continue;
            }

            // The scan stops at the first leaf that sorts past the subtree, so it needs leafNodes
            // to return leaves in ascending OID order.
            for (int j = 0; j < leaves.length; j++)
            {
                SnmpOID oid = (SnmpOID)leaves[j].getName();

                if (oid.startsWith(proxyEntry.subtree))
                {
                    Logger.warn(
                        "Proxy's subtree conflicts with this agent's OID tree:"
                        + proxyEntry.subtree);
                    Logger.warn(
                        "The subtree conflict can result in unpredictable responses for SNMP queries.");
                    Logger.warn(
                        "You need to remove this proxy subtree from agent config");

                    break;
                }
                else if (oid.compareTo(proxyEntry.subtree) > 0)
                {
                    break;
                }
            }
        }
    }

    /**
     * Goes through the entries in turn and sends each one's matching binds as a single set
     * request. The first error ends the loop and its status is returned; otherwise the result is
     * 0. Sets already sent for earlier entries are not undone when a later one fails, and
     * proxySubtrees must not be null here.
     */
    static int collectIncludedBinds(Vector proxySubtrees, SnmpVarBind[] set,
        MutableInt errIndexHolder)
    {
        VarBindList ilist = new VarBindList();
        // Maps a bind's position in ilist to its position in set, because the target's one-based
        // error index refers to the sublist. If set[1] and set[3] are sent, the map is {0→1, 1→3}.
        // An error index with no key leaves errIndexHolder unchanged.
        Hashtable map = new Hashtable();
        int size = proxySubtrees.size();

        for (int i = 0; i < size; i++)
        {
            SnmpTargetEntry proxyEntry = (SnmpTargetEntry)proxySubtrees.get(i);

            // The list and the map are reused for every entry, so they are emptied before each
            // pass.
            ilist.clear();
            map.clear();

            for (int j = 0; j < set.length; j++)
            {
                SnmpVarBind vb = set[j];
                SnmpOID oid = vb.getName();
                boolean b = proxyEntry.isIncluded();

                // included entries take binds inside the subtree, excluded ones take those outside
                if (b == proxyEntry.isInSubtree(oid))
                {
                    map.put(new Integer(ilist.size()), new Integer(j));
                    ilist.add(vb);
                }
            }

            // An entry that matches no bind sends nothing.
            if (ilist.size() > 0)
            {
                SnmpError err = proxyEntry.sendSet(ilist);

                if (err != null)
                {
                    // The target's error index is one-based, hence the minus one. An index of 0
                    // becomes key -1, which is never present, so the holder keeps its old value.
                    Integer cval = (Integer)map.get(new Integer(
                                err.getErrorIndex() - 1));

                    if (cval != null)
                    {
                        errIndexHolder.setValue(cval);
                    }

                    return err.getErrorStatus();
                }
            }
        }

        return 0;
    }

    /**
     * Returns the value a proxy gives for a single get, or null when no proxy answers. A null
     * vector returns null, and an empty vector throws because entry 0 is read before the loop.
     */
    static Object getProxyValue(Vector proxySubtrees, SnmpOID oid,
        BooleanValue statusHolder)
    {
        if (proxySubtrees == null)
        {
            return null;
        }

        int size = proxySubtrees.size();
        SnmpTargetEntry te = (SnmpTargetEntry)proxySubtrees.get(0);

        // The first entry's flag decides the mode for the whole list.
        if (te.isIncluded())
        {
            for (int i = 0; i < size; i++)
            {
                SnmpTargetEntry proxyEntry = (SnmpTargetEntry)proxySubtrees
                    .get(i);
                boolean b = proxyEntry.isInSubtree(oid);

                if (b)
                {
                    SnmpPdu resp = proxyEntry.sendGet(oid);

                    if (resp != null)
                    {
                        if (resp.getErrorStatus() == 0)
                        {
                            SnmpDataType val = resp.getFirstVarBind()
                                .getValue();

                            return val;
                        }
                    }

                    // Reached when a covering target gave no response or an error status.
                    // statusHolder is set to true and the loop continues, so a later entry that
                    // also covers oid can still supply the value.
                    statusHolder.setValue(true);
                }
                else if (proxyEntry.subtree.compareTo(oid) > 0)
                {
                    return null;
                }
            }

            return null;
        }

        // Excluded mode: the first entry's target answers any OID that lies outside every listed
        // subtree.
        int i = 0;
        boolean found = false;

        for (; i < size; i++)
        {
            SnmpTargetEntry proxyEntry = (SnmpTargetEntry)proxySubtrees.get(i);

            if (oid.startsWith(proxyEntry.subtree))
            {
                found = true;

                break;
            }
        }

        if (!found)
        {
            // The flag is set before the request, so it stays true even when the target then fails
            // and null is returned.
            statusHolder.setValue(true);

            SnmpPdu resp = te.sendGet(oid);

            if (resp == null)
            {
                return null;
            }

            if (resp.getErrorStatus() != 0)
            {
                return null;
            }

            SnmpDataType val = resp.getFirstVarBind().getValue();

            return val;
        }
        else
        {
            // An OID inside a listed subtree gets null, and statusHolder is left untouched.
            return null;
        }
    }

    /**
     * Performs a get-next through the proxies, starting after nextFrom and limited by maxOid,
     * where a null maxOid means no limit. On success it writes the found OID into nextFrom and
     * returns that OID's value; otherwise it returns null.
     */
    static Object getNextProxyValue(Vector proxySubtrees, SnmpOID nextFrom,
        SnmpOID maxOid, BooleanValue statusHolder)
    {
        if (proxySubtrees == null)
        {
            return null;
        }

        int size = proxySubtrees.size();
        SnmpTargetEntry te = (SnmpTargetEntry)proxySubtrees.get(0);

        if (te.isIncluded())
        {
            for (int i = 0; i < size; i++)
            {
                SnmpTargetEntry proxyEntry = (SnmpTargetEntry)proxySubtrees
                    .get(i);
                SnmpOID from;

                // Picks the starting point inside this entry. With nextFrom 1.3.6.1.2.1.1.5, an
                // entry for 1.3.6.1.2.1.1 contains it and continues from nextFrom, while an entry
                // for 1.3.6.1.2.1.2 starts from its own subtree.
                if (proxyEntry.subtree.compareTo(nextFrom) <= 0)
                {
                    if (!nextFrom.startsWith(proxyEntry.subtree))
                    {
                        continue;
                    }

                    from = nextFrom;
                }
                else
                {
                    from = proxyEntry.subtree;
                }

                // Once an entry's subtree reaches maxOid, no later entry can return an OID within
                // the limit, so the search ends.
                if ((maxOid != null)
                        && (proxyEntry.subtree.compareTo(maxOid) >= 0))
                {
                    return null;
                }

                SnmpPdu resp = proxyEntry.sendGetNext(from);

                // A missing or failed response moves on to the next entry instead of ending the
                // search.
                if ((resp == null) || (resp.getErrorStatus() > 0))
                {
                    continue;
                }

                SnmpVarBind vb = resp.getFirstVarBind();
                SnmpOID oid = vb.getName();

                // A result outside the entry's subtree means that subtree has nothing more after
                // from, so the next entry is tried.
                if (proxyEntry.isInSubtree(oid))
                {
                    if ((maxOid != null) && (oid.compareTo(maxOid) > 0))
                    {
                        return null;
                    }

                    nextFrom.setValue(oid);

                    return vb.getValue();
                }
            }

            return null;
        }

        // Excluded mode: the first entry's target walks the whole tree, and any result that falls
        // inside a listed subtree is stepped over.
        boolean found = false;

        if (maxOid != null)
        {
            for (int i = 0; i < size; i++)
            {
                SnmpTargetEntry proxyEntry = (SnmpTargetEntry)proxySubtrees
                    .get(i);

                // If maxOid and nextFrom both lie in the same listed subtree, every OID between
                // them lies in it too. Nothing in range can then be returned, so null comes back
                // without sending a request.
                if (maxOid.startsWith(proxyEntry.subtree))
                {
                    found = true;

                    if ((nextFrom != null)
                            && nextFrom.startsWith(proxyEntry.subtree))
                    {
                        return null;
                    }

                    break;
                }
            }
        }

        SnmpPdu resp = te.sendGetNext(nextFrom);

        if ((resp != null) && (resp.getErrorStatus() == 0))
        {
            SnmpVarBind vb = resp.getFirstVarBind();
            SnmpOID oid = vb.getName();
            boolean oids;

            // skip past every excluded subtree the returned OID falls into
            do
            {
                oids = false;

                for (int k = 0; k < size; k++)
                {
                    SnmpTargetEntry proxyEntry = (SnmpTargetEntry)
                        proxySubtrees.get(k);
                    boolean b = oid.startsWith(proxyEntry.subtree);

                    if (b)
                    {
                        oids = true;

                        // Appending Integer.MAX_VALUE builds an OID past every real OID in the
                        // subtree, so the get-next lands on the first OID after it. For subtree
                        // 1.3.6.1.4 the request starts from 1.3.6.1.4.2147483647.
                        SnmpOID afterSubtree = new SnmpOID(proxyEntry.subtree);
                        afterSubtree.append(new int[] { Integer.MAX_VALUE });

                        SnmpPdu lastResp = proxyEntry.sendGetNext(afterSubtree);

                        if (lastResp == null)
                        {
                            return null;
                        }

                        if (lastResp.getErrorStatus() != 0)
                        {
                            return null;
                        }

                        vb = lastResp.getFirstVarBind();
                        oid = vb.getName();

                        // The scan restarts over all entries with the new OID, since it may fall
                        // inside another listed subtree. The loop ends once no entry contains it.
                        break;
                    }
                }
            }
            while (oids);

            // The limit is checked only after skipping, so an OID past maxOid is never written to
            // nextFrom.
            if ((maxOid != null) && (oid.compareTo(maxOid) > 0))
            {
                return null;
            }

            nextFrom.setValue(oid);

            return vb.getValue();
        }

        // statusHolder is set only when the walk found nothing and maxOid is null or lies outside
        // every listed subtree.
        if (!found)
        {
            statusHolder.setValue(true);
        }

        return null;
    }
}
