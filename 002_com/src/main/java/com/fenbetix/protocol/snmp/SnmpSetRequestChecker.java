/*
 * Validates the variable bindings of an SNMP SET request before any value is applied.
 * processVarBind handles a binding that already matched a node: it checks the value's type against
 * the node syntax, then the access level, then any row-status change on an existing table row.
 * processRowVarBind handles a binding aimed at a row that is not there yet: it finds or queues the
 * column node and then checks column access and the row-status value. Both methods share the
 * caller's instructors list and vbTable, and they report a failure by filling SnmpError and
 * returning 2.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.CTreeNode;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Helper checks used when processing SNMP SET requests.
 */
class SnmpSetRequestChecker {

    static boolean isRoot(MibNode node) {
        return node.getRoot() == node;
    }

    /**
     * Starts from status 5. A ClassCastException gives 3 under protocol 0 and 7 otherwise. An
     * SnmpException supplies its own status, but a status of 0 or less falls back to 5, so an
     * SnmpException carrying status 0 yields 5.
     */
    static int mapExceptionToErrorStatus(Exception e, int protocol) {
        int ret = 5;
        if (e instanceof ClassCastException) {
            ret = protocol == 0 ? 3 : 7;
            Logger2.error(e);
        }
        if (e instanceof SnmpException) {
            ret = ((SnmpException)e).getErrorStatus();
            if (ret <= 0) {
                ret = 5;
            }
        }
        return ret;
    }

    /**
     * Checks the value type of the var bind against the syntax of the node.
     * Value types are BER tags: 2 INTEGER, 4 OCTET STRING, 6 OBJECT IDENTIFIER,
     * 64 IpAddress, 65 Counter32, 66 Gauge32, 67 TimeTicks, 68 Opaque, 70 Counter64.
     */
    static boolean isTypeCompatible(MibNode node, SnmpVarBind vb) {
        // A table leaf carries no syntax or access of its own, so both are read from its parent.
        MibNode2 valNode = (MibNode2)(node.isTableLeafNode() ?
                node.getParent() : node);
        int syntaxType = valNode.getRealSyntaxType();
        int type = vb.getValue().getType();
        // Syntax 0 accepts only tag 6, so an INTEGER (tag 2) sent to such a node fails the check.
        if (syntaxType == 0) {
            if (type == 6) {
                return true;
            } else {
                return false;
            }
        } else if (syntaxType == 1 || syntaxType == 8 || syntaxType == 9) {
            if (!(type == 64
                    || type == 68
                    || type == 4)) {
                return false;
            } else {
                return true;
            }
        } else if (syntaxType == 2 || syntaxType == 3 || syntaxType == 4
                || syntaxType == 6 || syntaxType == 5 || syntaxType == 7) {
            if (!(type == 2
                    || type == 70
                    || type == 65
                    || type == 66
                    || type == 67)) {
                return false;
            } else {
                return true;
            }
        }
        // Any syntax value not listed above accepts every value type.
        return true;
    }

    /**
     * Checks whether the var bind can be set. Returns 2 when processing of the
     * request should stop, 0 otherwise.
     */
    static int processVarBind(int i, MibNode matchedNode, SnmpVarBind var,
            SnmpError err, Hashtable vbTable, ArrayList instructors, int protocol) {
        SnmpOID name = var.getName();

        if (!isTypeCompatible(matchedNode, var)) {
            // This path sets only the status; the status depends on the protocol.
            if (protocol == 0) {
                err.errorStatus = 3;
            } else {
                err.errorStatus = 7;
            }
            return 2;
        }
        int access = matchedNode.isTableLeafNode() ? ((MibNode2)matchedNode.getParent()).getAccess()
                : matchedNode.getAccess();
        // An access value below 3 is rejected, for example 2 under protocol 0 gives status 2 and
        // index i + 1.
        if (access < 3) {
            err.errorIndex = i + 1; //1-base
            err.errorStatus = (protocol == 0) ? 2 : 17;
            return 2;
        }

        if (matchedNode.isTableLeafNode()) {
            // The row node sits three parents above the leaf, and its row-status OID decides
            // whether this binding changes the row's status.
            MibNode2 rowNode = (MibNode2) matchedNode.getParent().getParent().getParent();
            boolean rowSetRequest = name.startsWith(rowNode.getRowStatusOID());
            if (rowNode.isEntryStatus()) {
                Logger2.debug("Window:" + SnmpAgentEngine.getDefaultConfig().getUnderCreationTimeWindow());
                // A leaf of an entry-status row whose creation window has expired stops the
                // request. Every sibling of the leaf's parent is first queued in instructors.
                boolean c = matchedNode.isReadyExpired(SnmpAgentEngine.getDefaultConfig().getUnderCreationTimeWindow());
                if (c) {
                    CTreeNode columnNode = matchedNode.getParent().getFirstChild();
                    while (columnNode != null) {
                        instructors.add(columnNode);
                        columnNode = columnNode.getNextSibling();
                    }
                    if (protocol == 0) {
                        err.errorStatus = 5;
                    } else {
                        err.errorStatus = 10;
                    }
                    return 2;
                }
            }
            if (rowSetRequest) {
                SnmpDataType dt = var.getValue();
                if (dt.getType() == 2) {
                    int newStatus = ((SnmpInt) dt).getValue();
                    // Entry-status rows allow values 1 to 4, and other rows allow 1 to 6. For
                    // example, 7 on a non-entry row gives status 10 under either protocol.
                    int statusSemantic = 0;
                    if (rowNode.isEntryStatus()) {
                        statusSemantic = 1;
                    }
                    if (statusSemantic == 1) {
                        if (newStatus < 1 ||
                                newStatus > 4) {
                            err.errorStatus = 3;
                            err.errorIndex = i + 1; //1-base
                            return 2;
                        }
                    } else {
                        if (newStatus < 1 ||
                                newStatus > 6) {
                            err.errorStatus = 10;
                            err.errorIndex = i + 1; //1-base
                            return 2;
                        }
                    }
                    // Row creation values are not accepted for an existing row
                    if (statusSemantic == 1 && newStatus == 2 ||
                            statusSemantic == 0 && (newStatus == 4 || newStatus == 5)) {
                        err.errorIndex = i + 1; //1-base
                        err.errorStatus = (protocol == 0) ? 5 : 12;
                        return 2;
                    }
                    // On a non-entry row, value 3 is also refused, with status 5 or 10.
                    if (statusSemantic == 0 && newStatus == 3) {
                        err.errorIndex = i + 1; //1-base
                        err.errorStatus = (protocol == 0) ? 5 : 10;
                        return 2;
                    }
                    // Value 1 marks the matching cell position ready in every entry of the row.
                    if (newStatus == 1) {
                        markChildrenReady(rowNode, name);
                    }
                    // Row removal request
                    if (statusSemantic == 0 && newStatus == 6 ||
                            statusSemantic == 1 && newStatus == 4) {
                        if (!isRoot(matchedNode)) {
                            instructors.add(matchedNode);
                        }
                    }
                }
            }
        }
        // Only the first binding per node is stored, so a later duplicate for the same node does
        // not replace it.
        if (vbTable.get(matchedNode) == null) {
            vbTable.put(matchedNode, var);
        }
        return 0;
    }

    /**
     * Checks a var bind that addresses a table row, see
     * {@link #processVarBind(int, MibNode, SnmpVarBind, SnmpError, Hashtable, ArrayList, int)}.
     * Returns 2 when processing of the request should stop, 0 otherwise.
     */
    static int processRowVarBind(MibNode2 rowNode, int i, ArrayList instructors,
            SnmpVarBind var, SnmpError err, ArrayList vbList, Hashtable vbTable, int protocol) {
        boolean found = false;
        MibNode2 columnNode = null;
        SnmpOID name = var.getName();
        // A column node already queued in instructors whose name prefixes this OID is reused. The
        // binding is then only appended to vbList, so queuing and vbTable recording happen once
        // per column.
        for (int j = 0; j < instructors.size(); j++) {
            columnNode = (MibNode2) instructors.get(j);
            if (name.startsWith((SnmpOID) columnNode.getName())) {
                found = true;
                vbList.add(var);
                break;
            }
        }
        if (!found) {
            // An OID that matches no table node gives status 2 or 11.
            columnNode = rowNode.findTableNode(name);
            if (columnNode == null) {
                err.errorIndex = i + 1; //1-base
                err.errorStatus = (protocol == 0) ? 2 : 11;
                return 2;
            }
            // A column without a row-status OID cannot create rows and is rejected.
            if (columnNode.getRowStatusOID() == null) {
                err.errorIndex = i + 1; //1-base
                err.errorStatus = (protocol == 0) ? 5 : 11;
                return 2;
            }
            SnmpTable st = columnNode.getSnmpTable();
            boolean directAccessible = false;
            if (st != null) {
                directAccessible = st.isProcessSnmpRequestDirectly();
            }
            // The column is queued only when its table does not handle SNMP requests directly, or
            // has no table at all.
            if (!directAccessible) {
                instructors.add(columnNode);
            }
            vbList.add(var);
            // The key is a string of object name, "#" and OID, which keeps it apart from the node
            // keys that processVarBind uses.
            vbTable.put(columnNode.getObjectName() + "#" + var.getName(), var);
        }
        // Check the access of the column the var bind belongs to
        MibNode2 node = (MibNode2) columnNode.getFirstChild().getFirstChild();
        boolean entryStatusSemantic = columnNode.isEntryStatus();
        for (; node != null; node = (MibNode2) node.getNextSibling()) {
            SnmpOID colName = (SnmpOID) node.getName();
            if (name.startsWith(colName)) {
                int access = node.getAccess();
                // Creating a row needs access 4 on non-entry rows and exactly 3 on entry-status
                // rows.
                if (!entryStatusSemantic && access != 4 ||
                        entryStatusSemantic && access != 3) {
                    if (protocol == 0) {
                        err.errorStatus = 5;
                    } else {
                        err.errorStatus = 11;
                    }
                    err.errorIndex = i + 1; //1-base
                    return 2;
                }
                break;
            }
        }
        SnmpOID rowStatusOID = columnNode.getRowStatusOID();
        // A new row's status binding must be 2 on entry-status rows, or 4 or 5 on other rows, and
        // a mismatch gives status 2. Non-integer values skip this check.
        if (name.startsWith(rowStatusOID)) {
            SnmpDataType dt = var.getValue();
            if (dt.getType() == 2) {
                int newStatus = ((SnmpInt) dt).getValue();
                int statusSemantic = 0;
                if (columnNode.isEntryStatus()) {
                    statusSemantic = 1;
                }
                if (statusSemantic == 1) {
                    if (newStatus != 2) {
                        err.errorIndex = i + 1; //1-base
                        err.errorStatus = 2;
                        return 2;
                    }
                } else {
                    if (newStatus != 4 &&
                            newStatus != 5) {
                        err.errorIndex = i + 1; //1-base
                        err.errorStatus = 2;
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Marks every cell of the row addressed by varName as ready.
     * @param rowNode
     * @param varName
     */
    static void markChildrenReady(MibNode2 rowNode, SnmpOID varName) {
        MibNode2 entryNode = (MibNode2) rowNode.getFirstChild().getFirstChild();
        // The first pass records the position of the cell whose name prefixes varName within a
        // matching entry. The count restarts for each matching entry, so the last matching entry
        // decides the position.
        int columnPos = -1;
        while (entryNode != null) {
            SnmpOID entryOID = (SnmpOID) entryNode.getName();
            if (varName.startsWith(entryOID)) {
                columnPos = -1;
                MibNode cellNode = (MibNode) entryNode.getFirstChild();
                while (cellNode != null) {
                    columnPos++;
                    if (varName.startsWith((SnmpOID) cellNode.getName())) {
                        break;
                    }
                    cellNode = (MibNode) cellNode.getNextSibling();
                }
            }
            entryNode = (MibNode2) entryNode.getNextSibling();
        }

        // The second pass marks that same position ready in every entry long enough to have it.
        // For example, position 2 marks the third cell of each entry, and shorter entries are
        // skipped.
        if (columnPos >= 0) {
            entryNode = (MibNode2) rowNode.getFirstChild().getFirstChild();
            while (entryNode != null) {
                if (columnPos < entryNode.getChildNodeCount()) {
                    MibNode cellNode = (MibNode) entryNode.getChildNode(columnPos);
                    if (cellNode != null) {
                        cellNode.setReady(true);
                    }
                }
                entryNode = (MibNode2) entryNode.getNextSibling();
            }
        }
    }
}
