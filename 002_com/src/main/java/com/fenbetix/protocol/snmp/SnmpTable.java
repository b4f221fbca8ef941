package com.fenbetix.protocol.snmp;

import com.fenbetix.util.CTreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The base of an agent's MIB table: it holds the rows (SnmpTableEntry objects) and attaches
 * itself to the table node of the MIB tree, where each row has a leaf under every column node.
 * Subclasses create the rows and may refresh them through update, which the agent calls once
 * every _updateInterval milliseconds.
 */
public abstract class SnmpTable implements Serializable {
    /** Milliseconds between updates; 0 or less never updates. */
    protected long _updateInterval;
    protected long _lastUpdateTime;
    /** True when the table answers requests itself instead of through the MIB tree. */
    protected boolean _processSnmpRequestDirectly;
    protected Vector _rows = new Vector();
    /** The table node of the MIB tree. */
    protected MibNode2 _tableNode;

    /**
     * @param root the root of the agent's MIB tree
     * @param oid  the OID of the table node, e.g. ".1.3.6.1.2.1.2.2"
     */
    public SnmpTable(MibNode2 root, String oid) {
        // The OID must name a node that is already in the tree.
        _tableNode = (MibNode2) root.search(new SnmpOID(oid));
        _tableNode.setSnmpTable(this);
        _tableNode.setRegistered(true);
    }

    /**
     * Creates a new, empty row of this table.
     */
    public abstract SnmpTableEntry newEntryInstance();

    /**
     * Adds the row and, under each column node, its leaf: the column's OID followed by the row's
     * index suffix. A row whose index suffix is null is not added.
     */
    public void addRow(SnmpTableEntry row) {
        // A null index suffix means the row cannot be placed in the tree, so it is neither stored
        // nor given leaves.
        String suffix = row.getIndexSuffix();
        if (suffix == null) {
            return;
        }
        _rows.add(row);
        // The table node's first child is the entry node, whose children are the columns. Each
        // leaf's name is the column name followed by the suffix text.
        for (CTreeNode column = _tableNode.getFirstChild().getFirstChild(); column != null; column = column.getNextSibling()) {
            ((MibNode) column.addChild(column.getName() + suffix)).setTableEntryObject(row);
        }
    }

    /**
     * Removes the row and the rows that depend on it.
     * @return the rows removed
     */
    public ArrayList deleteRow(SnmpTableEntry row) {
        ArrayList removed = new ArrayList();
        if (_rows.remove(row)) {
            for (CTreeNode column = _tableNode.getFirstChild().getFirstChild(); column != null; column = column.getNextSibling()) {
                for (CTreeNode leaf = column.getFirstChild(); leaf != null; leaf = leaf.getNextSibling()) {
                    // Leaves are matched to the row by identity, and a column holds one leaf per
                    // row, so the search stops at the first match.
                    if (((MibNode) leaf).tableEntry == row) {
                        column.removeChild(leaf);
                        break;
                    }
                }
            }
            removed.add(row);
            // The row's dependent rows are returned with it, after the row itself.
            removed.addAll(row.deleteDependentRows());
        }
        return removed;
    }

    public int getRowCount() {
        return _rows.size();
    }

    public SnmpTableEntry getRow(int index) {
        return (SnmpTableEntry) _rows.get(index);
    }

    public boolean isProcessSnmpRequestDirectly() {
        return _processSnmpRequestDirectly;
    }

    public boolean isTimeToUpdate() {
        // _lastUpdateTime starts at 0, so the first check with a positive interval is due at once.
        return _updateInterval > 0
                && System.currentTimeMillis() - _lastUpdateTime >= _updateInterval;
    }

    public void setLastUpdateTime(long time) {
        _lastUpdateTime = time;
    }

    /**
     * Refreshes the rows for a request on the given OID. Does nothing here.
     */
    public void update(SnmpPdu pdu, SnmpOID oid) {
    }

    /**
     * Refreshes the rows. Does nothing here.
     */
    public void update() {
    }
}
