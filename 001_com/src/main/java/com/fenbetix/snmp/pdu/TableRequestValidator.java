package com.fenbetix.snmp.pdu;

import java.util.ArrayList;
import java.util.Hashtable;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.TreeNode2;

/**
 * TableRequestValidator performs validation for SNMP requests targeting table objects.
 */

class TableRequestValidator
{
    /**
     * Checks whether a node is the root of the MIB tree.
     *
     * @param me the MIB entry to inspect
     * @return true if the entry is its own root node
     */
    static boolean isRoot(MibEntry me)
    {
        // Only a node whose getRoot returns the node itself counts as the root.
        return me.getRoot() == me;
    }

    /**
     * Maps an exception to an SNMP error status.
     *
     * @param ex the exception that occurred
     * @param error1 zero for an SNMPv1 request
     * @return the error status to include in the response
     */
    static int mapExceptionToStatus(Exception ex, int error1)
    {
        // Exceptions other than ClassCastException and ConfigException map to genErr.
        int errorStat = 5; // genErr

        if (ex instanceof ClassCastException)
        {
            // A zero error1 marks SNMPv1, which has no wrongType status, so badValue is used
            // instead.
            if (error1 == 0)
            {
                errorStat = 3; // badValue
            }
            else
            {
                errorStat = 7; // wrongType
            }

            AppLogger2.error(ex);
            return errorStat;
        }
        if (ex instanceof ConfigException)
        {
            int status = ((ConfigException) ex).getErrorStatus();
            // A ConfigException status of zero or below falls back to genErr.
            if (status > 0)
            {
                errorStat = status;
            }
        }
        return errorStat;
    }

    /**
     * Validates whether the value contained in a VarBind matches the syntax defined in the MIB.
     *
     * @param me the MIB entry describing the target object
     * @param varbind the VarBind to validate
     * @return true if the value type is compatible with the MIB syntax
     */
    static boolean isValueTypeCompatible(MibEntry me, VarBind varbind)
    {
        MibModel mibData = null;

        // A table leaf node takes its syntax from its parent, not from itself.
        if (me.isTableLeafNode())
        {
            mibData = (MibModel) me.getParent();
        }
        else
        {
            mibData = (MibModel) me;
        }

        //get the syntax type of the parent OID node, and determine the expected variable type.
        byte syntaxType = mibData.getRealSyntaxType();
        // The type tags are BER tags: 6 OID, 4 OCTET STRING, 64 IpAddress, 68 Opaque, 2 INTEGER,
        // 65 Counter32, 66 Gauge32, 67 TimeTicks, 70 Counter64.
        int varType = varbind.getValue().getType();
        if (syntaxType == 0)
        {
            // object identifier
            return varType == 6;
        }

        //compare the value type against the syntax type
        if (syntaxType == 1 || syntaxType == 8 || syntaxType == 9)
        {
            // IpAddress, Opaque or OCTET STRING values
            return varType == 64 || varType == 68 || varType == 4;
        }
        else if (syntaxType >= 2 && syntaxType <= 7)
        {
            // INTEGER, Counter64, Counter32, Gauge32 or TimeTicks values
            return varType == 2 || varType == 70 || varType == 65 || varType == 66 || varType == 67;
        }
        // Syntax types outside 0 to 9 pass without a type check.
        return true;
    }

    /**
     * Validates a single VarBind using the MIB information and prior context.
     *
     * @param i the index of the current VarBind
     * @param me the MIB entry associated with the VarBind
     * @param varbind the VarBind to validate
     * @param response the shared ErrorResponse container
     * @param setItem cache mapping MIB entries to VarBinds
     * @param undoAvailable list of nodes collected for removal
     * @param error1 zero for an SNMPv1 request
     * @return 0 when the VarBind is valid, 2 when it fails
     */
    static int validateVarBind(int i, MibEntry me, VarBind varbind, ErrorResponse response, Hashtable setItem, ArrayList undoAvailable, int error1)
    {
        Oid varOid = varbind.getName();

        // A type mismatch sets only errorStatus and leaves errorIndex unchanged, unlike the checks
        // that follow.
        if (!isValueTypeCompatible(me, varbind))
        {
            if (error1 == 0)
            {
                response.errorStatus = 3; // badValue
            }
            else
            {
                response.errorStatus = 7; // wrongType
            }

            return 2;
        }

        int access;
        if (me.isTableLeafNode())
        {
            //use the access information of the parent node.
            MibModel mibData = (MibModel) me.getParent();
            access = mibData.getAccess();
        }
        else
        {
            access = me.getAccess();
        }

        // the object has to be writable
        if (access < 3)
        {
            // errorIndex is 1-based, so the VarBind at index 0 reports 1.
            response.errorIndex = i + 1;
            if (error1 == 0)
            {
                response.errorStatus = 2; // noSuchName
            }
            else
            {
                response.errorStatus = 17; // notWritable
            }
            return 2;
        }

        // Works to handle RowStatus colum of a table.
        if (me.isTableLeafNode())
        {
            // The model three levels above the leaf carries the RowStatus OID and the EntryStatus
            // flag.
            MibModel mibData = (MibModel) me.getParent().getParent().getParent();
            boolean isRowStatus = varOid.startsWith(mibData.getRowStatusOID());

            if (mibData.isEntryStatus()) //apply the check for EntryStatus type
            {
                AppLogger2.debug("Window:" + SnmpAgent.getDefaultConfig().getUnderCreationTimeWindow());

                // When the under-creation window has expired, every sibling of the leaf, the leaf
                // included, is queued for removal, and errorIndex is left unset.
                if (me.isReadyExpired(SnmpAgent.getDefaultConfig().getUnderCreationTimeWindow()))
                {
                    TreeNode2 tn = me.getParent().getFirstChild();
                    while (tn != null)
                    {
                        undoAvailable.add(tn);
                        tn = tn.getNextSibling();
                    }
                    if (error1 == 0)
                    {
                        response.errorStatus = 5; // genErr
                    }
                    else
                    {
                        response.errorStatus = 10; // wrongValue
                    }
                    return 2;
                }
            }
            if (isRowStatus)
            {
                SnmpVariable var = varbind.getValue();
                // A non-INTEGER value on the status column skips every status check below.
                if (var.getType() == 2)
                {
                    int entryStatusVal = ((IntegerValue) var).getValue();
                    boolean isEntryStatus = mibData.isEntryStatus();
                    if (!isEntryStatus)
                    {
                        // RowStatus values run from active(1) to destroy(6)
                        if (entryStatusVal < 1 || entryStatusVal > 6)
                        {
                            response.errorStatus = 10; // wrongValue
                            response.errorIndex = i + 1;
                            return 2;
                        }
                    }
                    else
                    {
                        // EntryStatus values run from valid(1) to invalid(4)
                        if (entryStatusVal < 1 || entryStatusVal > 4)
                        {
                            response.errorStatus = 3; // badValue
                            response.errorIndex = i + 1;
                            return 2;
                        }
                    }
                    // createRequest(2) for EntryStatus, createAndGo(4) and createAndWait(5) for RowStatus
                    if ((isEntryStatus && entryStatusVal == 2)
                            || (!isEntryStatus && (entryStatusVal == 4 || entryStatusVal == 5)))
                    {
                        response.errorIndex = i + 1;
                        if (error1 == 0)
                        {
                            response.errorStatus = 5; // genErr
                        }
                        else
                        {
                            response.errorStatus = 12; // inconsistentValue
                        }
                        return 2;
                    }
                    // notReady(3) cannot be set on a RowStatus
                    if (!isEntryStatus && entryStatusVal == 3)
                    {
                        response.errorIndex = i + 1;
                        if (error1 == 0)
                        {
                            response.errorStatus = 5; // genErr
                        }
                        else
                        {
                            response.errorStatus = 10; // wrongValue
                        }
                        return 2;
                    }
                    // Marking the row ready happens during validation, so it stays in effect even
                    // if a later VarBind in the same request fails.
                    if (entryStatusVal == 1)
                    {
                        markRowsReady(mibData, varOid);
                    }
                    // destroy(6) for RowStatus, invalid(4) for EntryStatus
                    if ((!isEntryStatus && entryStatusVal == 6) || (isEntryStatus && entryStatusVal == 4))
                    {
                        // The root is never queued for removal.
                        if (!isRoot(me))
                        {
                            undoAvailable.add(me);
                        }
                    }
                }
            }
        }

        // When several VarBinds hit the same entry, only the first is kept.
        Object obj = setItem.get(me);
        if (obj == null)
        {
            setItem.put(me, varbind);
        }
        return 0;
    }

    /**
     * Validates a VarBind that belongs to a specific table row.
     *
     * @param tableModel the MIB model used to look up the row node
     * @param rowNumber the index of the VarBind in the original request
     * @param rowsNeeded list of row nodes already found for the request
     * @param varbind the VarBind extracted from the row
     * @param response the shared ErrorResponse container
     * @param varsNeeded list of VarBinds that must be processed for the row
     * @param cloningVB mapping from row name and VarBind name to the VarBind
     * @param error1 zero for an SNMPv1 request
     * @return 0 when the VarBind is valid, 2 when it fails
     */
    static int validateRowVarBind(MibModel tableModel, int rowNumber, ArrayList rowsNeeded, VarBind varbind, ErrorResponse response, ArrayList varsNeeded, Hashtable cloningVB, int error1)
    {
        boolean cloneinprogress = false;
        MibModel rowModel = null;
        Oid varOid = varbind.getName();
        // A VarBind under a row already found in this request joins that row, and rowModel keeps
        // the matched row.
        for (int k = 0; k < rowsNeeded.size(); k++)
        {
            rowModel = (MibModel) (rowsNeeded.get(k));
            if (varOid.startsWith((Oid) rowModel.getName()))
            {
                cloneinprogress = true;
                varsNeeded.add(varbind);
                break;
            }
        }

        if (!cloneinprogress)
        {
            // When no earlier row matched, rowModel is replaced by the table lookup before it is
            // used.
            rowModel = tableModel.findTableNode(varOid);
            if (rowModel == null)
            {
                response.errorIndex = rowNumber + 1;
                if (error1 == 0)
                {
                    response.errorStatus = 2; // noSuchName
                }
                else
                {
                    response.errorStatus = 11; // noCreation
                }

                return 2;
            }
            // Rows can only be created in tables that have a status column.
            if (rowModel.getRowStatusOID() == null) //if this table does not have a row status column
            {
                response.errorIndex = rowNumber + 1;
                if (error1 == 0)
                {
                    response.errorStatus = 5; // genErr
                }
                else
                {
                    response.errorStatus = 11; // noCreation
                }
                return 2;
            }
            SnmpTable2 table = rowModel.getSnmpTable();
            // if the table processes requests directly, the row is not added to the list
            boolean skipRow = false;
            if (table != null)
            {
                skipRow = table.isProcessSnmpRequestDirectly();
            }
            // When skipRow is set, the VarBind is still added to varsNeeded and cloningVB.
            if (!skipRow)
            {
                rowsNeeded.add(rowModel);
            }
            varsNeeded.add(varbind);
            // The key is the row's object name, "#", then the VarBind OID.
            cloningVB.put(rowModel.getObjectName() + "#" + varbind.getName(), varbind);
        }
        // Columns are scanned in order, and only the first column whose OID prefixes varOid is
        // access-checked; if none matches, no access check runs.
        MibModel mibData = (MibModel) rowModel.getFirstChild().getFirstChild();

        boolean isEntryStatus = rowModel.isEntryStatus(); //apply the check for EntryStatus type
        Oid varbindOid = null;
        Oid newbindOid = null;
        while (mibData != null)
        {
            varbindOid = (Oid) mibData.getName();
            if (varOid.startsWith(varbindOid))
            {
                int access = mibData.getAccess();
                // RowStatus columns need read-create, EntryStatus columns read-write
                if ((!isEntryStatus && access == 4) || (isEntryStatus && access == 3))
                {
                    // this is fine, go ahead
                    break;
                }
                else
                {
                    response.errorIndex = rowNumber + 1;
                    if (error1 == 0)
                    {
                        response.errorStatus = 5; // genErr
                    }
                    else
                    {
                        response.errorStatus = 11; // noCreation
                    }
                    return 2;
                }
            }
            mibData = (MibModel) mibData.getNextSibling();
        }

        newbindOid = rowModel.getRowStatusOID();
        // The create-value check also runs for VarBinds that joined an earlier row.
        if (varOid.startsWith(newbindOid))
        {
            SnmpVariable var = varbind.getValue();
            if (var.getType() == 2)
            {
                int entryStatusVal = ((IntegerValue) var).getValue();
                boolean entryStatus = rowModel.isEntryStatus();
                if (entryStatus)
                {
                    // only createRequest(2) is available
                    if (entryStatusVal != 2)
                    {
                        response.errorIndex = rowNumber + 1;
                        // errorStatus 2 is used here whatever the value of error1.
                        response.errorStatus = 2;
                        return 2;
                    }
                }
                // only createAndGo(4) and createAndWait(5) are available
                if (!entryStatus)
                {
                    if (entryStatusVal != 4 && entryStatusVal != 5)
                    {
                        response.errorIndex = rowNumber + 1;
                        response.errorStatus = 2;
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Marks rows ready for use when an active rowStatus is received.
     *
     * @param tableModel the top-level table MIB model
     * @param activeOid the OID carrying the rowStatus value
     */
    static void markRowsReady(MibModel tableModel, Oid activeOid)
    {
        MibModel mibData = (MibModel) tableModel.getFirstChild().getFirstChild();

        Oid varbindOid = null;
        Oid dataOid = null;

        // index stays -1 when no column prefixes activeOid, and then nothing is marked.
        int index = -1;
        while (mibData != null)
        {
            varbindOid = (Oid) mibData.getName();
            if (activeOid.startsWith(varbindOid))
            {
                // position of the matching row within the column
                index = -1;
                MibEntry me = (MibEntry) mibData.getFirstChild();
                while (me != null)
                {
                    index++;
                    dataOid = (Oid) me.getName();
                    if (activeOid.startsWith(dataOid))
                        break;
                    me = (MibEntry) me.getNextSibling();
                }
            }
            mibData = (MibModel) mibData.getNextSibling();
        }

        // With index 2, the third child of every column is set ready.
        if (index >= 0)
        {
            mibData = (MibModel) tableModel.getFirstChild().getFirstChild();

            TreeNode2 parentNode = null;
            while (mibData != null)
            {
                // A column with no child at that position is passed over.
                if (index < mibData.getChildNodeCount())
                {
                    MibEntry me = (MibEntry) mibData.getChildNode(index);
                    if (me != null)
                    {
                        me.setReady(true);
                    }
                    parentNode = mibData.getNextSibling();
                }
                else
                {
                    parentNode = mibData.getNextSibling();
                }
                mibData = (MibModel) parentNode;
            }
        }
    }
}
