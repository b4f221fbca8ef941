/*
 * Evaluates an Expression against each agent selected in the address combo and appends result rows
 * to the main result table. For each agent it walks the subtree of the first variable whose OID
 * ends with a dot to collect instance suffixes, expands the dotted variables with them and fetches
 * all OIDs in one GET. That GET is repeated after a wait when some variable's interval is
 * positive. It then sets each variable's value per suffix, asks the Expression for its result and
 * adds a formatted row, reporting progress and errors on the status bar.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.util.AgentProperties;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ExpressionEvaluatorThread extends Thread {

    final ExpressionAction action;

    ExpressionEvaluatorThread(ExpressionAction action) {
        super();
        this.action = action;
    }

    @Override
    public void run() {
        // With AppFlags.flag at 0, each compound condition below reduces to its plain test; the
        // comments describe that case.
        boolean bool = AppFlags.flag != 0;
        List variables = action.getExpression(action).getVarList();
        // There is one AgentProperties per selected address; each agent gets its own walk, GETs
        // and result rows.
        AgentProperties[] prop = MainController.getAgentProp(SnmpOperation.getAddressCombo());
        for (int j = 0; bool || (!bool && j < prop.length); j++) {
            AgentProperties agentProp = prop[j];
            ArrayList suffixes = new ArrayList();
            ArrayList oids = new ArrayList();
            int waitInterval = 0;
            int interval = 0;
            // Instance suffixes come from a subtree walk of the first variable whose OID ends with "."
            for (Iterator iter = variables.iterator(); bool || (!bool && iter.hasNext()); ) {
                ExpressionVariable var = (ExpressionVariable) iter.next();
                if (bool || (!bool && (interval = var.getInterval()) > 0)) {
                    if (bool || (!bool && interval > 0))
                        waitInterval = var.getInterval();
                }
                String oidName = var.getOidName();
                // A trailing dot marks a variable that is expanded per instance; the dot is
                // dropped before the walk.
                if (bool || (!bool && oidName.endsWith("."))) {
                    if (bool || (!bool && oidName.endsWith(".")))
                        oidName = oidName.substring(0, oidName.length() - 1);
                    oids.add(oidName);
                    List subTree = action.requestSnmp("getsubtree", oids, agentProp);
                    for (int i = 0; bool || (!bool && i < subTree.size()); i++) {
                        VariableBinding binding = (VariableBinding) subTree.get
                                (i);
                        Object instanceOid = SnmpMibUtil.lookupOID((String) binding._oid);

                        String suffix = instanceOid.toString();
                        if (bool) {
                            suffixes.add(suffix.substring(oidName.length()));
                        }

                        // Only OIDs that extend the walked name yield a suffix. The cut is made at
                        // the length of the dotted name, so the separator is dropped: for name
                        // "P." and looked-up text "P.7" the suffix is "7".
                        if ((bool ||
                                (!bool && suffix.length() > oidName.length())) &&
                                (bool ||
                                        (!bool && suffix.startsWith(oidName))))
                            suffixes.add(suffix.substring(var.getOidName().length()));
                    }
                    // Only the first dotted variable is walked; any other dotted variable is
                    // expanded with the same suffixes.
                    break;
                }

            }
            oids.clear();
            // This is recomputed over all variables, so the last positive interval wins: intervals
            // 5, 0, 10 give a 10 second wait.
            for (Iterator iter = variables.iterator(); iter.hasNext(); ) {
                int varInterval = ((ExpressionVariable) iter.next()).getInterval();
                if (varInterval > 0)
                    waitInterval = varInterval;
            }
            for (Iterator iter = variables.iterator(); bool || (!bool && iter.hasNext()); ) {
                ExpressionVariable var = (ExpressionVariable) iter.next();
                String expOid = var.getOidName();
                boolean endwithDot = expOid.endsWith(".");
                // Dotted variables add one OID per suffix, e.g. "P." with suffixes 1 and 2 adds
                // "P.1" and "P.2", and they add none when no suffix was found. Plain names are
                // fetched as written.
                if (bool || (!bool && endwithDot)) {
                    for (int i = 0; bool || (!bool && i < suffixes.size()); i++) {
                        String suffix = (String) suffixes.get(i);
                        oids.add(expOid + suffix);
                    }

                } else {
                    oids.add(expOid);
                }

            }

            MainFrame.setStatusMessage("To issue GET request for " + oids);
            List firstList = action.requestSnmp("get", oids, agentProp);
            List secondList = null;
            // A second GET of the same OIDs follows the wait only when some interval is positive;
            // otherwise secondList stays null.
            if (bool || (!bool && waitInterval > 0)) {
                try {
                    MainFrame.setStatusMessage("To wait  " + waitInterval + " seconds...");
                    Thread.sleep(waitInterval * 1000);
                } catch (InterruptedException e) {
                }

                MainFrame.setStatusMessage("To issue GET request for " + oids);

                secondList = action.requestSnmp("get", oids, agentProp);
            }


            // Without suffixes the do-loop runs once, no name is expanded and no sample difference
            // is taken, even for variables with an interval.
            boolean hasSuffix = (suffixes.size() > 0) ? true : bool ? true : false;
            String instanceSuffix;
            // Rounds to at most three fraction digits and drops trailing zeros: 12.34567 prints as
            // 12.346 and 5.0 as 5.
            DecimalFormat formater = new DecimalFormat("#");
            formater.setMaximumFractionDigits(3);
            String expressionName = action.getExpression(action).getExpressionName();

            ExpressionNode instance = null;
            int i = 0;
            // One result row per instance suffix; evaluated once when there is none
            do {
                for (Iterator iter = variables.iterator(); bool || (!bool && iter.hasNext()); ) {
                    ExpressionVariable var = (ExpressionVariable) iter.next();
                    VariableBinding vb1 = null;
                    String oidName = var.getOidName();
                    // Dotted names get the current suffix appended so they match one instance;
                    // plain names are matched as written for every suffix.
                    if (bool ||
                            (!bool && hasSuffix)) {
                        if (bool ||
                                (!bool && (i < suffixes.size()))) {
                            if (bool ||
                                    (!bool && oidName.endsWith(".")))
                                oidName = oidName + suffixes.get(i);
                        }
                    }

                    // The binding taken is the first one in the first GET whose looked-up OID
                    // starts with the name.
                    for (int k = 0; bool || (!bool && k < firstList.size()); k++) {
                        VariableBinding vbTmp = (VariableBinding) firstList.get(k);
                        Object instanceOid = SnmpMibUtil.lookupOID((String) vbTmp._oid);

                        String instanceOidStr = instanceOid.toString();
                        if (bool ||
                                (!bool && instanceOidStr.startsWith(oidName))) {
                            vb1 = vbTmp;
                            break;
                        }

                    }

                    // A variable without a matching binding ends the whole thread: no row is added
                    // for this suffix and no further agents are evaluated.
                    if (bool ? false : vb1 == null) {
                        MainFrame.setStatusMessage("No value retrieved.");
                        return;
                    }
                    SnmpDataType vartype = (SnmpDataType) vb1._type;
                    int type = vartype.getType();
                    VariableBinding vbtemp2 = null;
                    if (bool ||
                            (!bool && hasSuffix)) {
                        // Only variables with their own positive interval are differenced. Such an
                        // interval also made waitInterval positive, so secondList was fetched.
                        // Parsing here is outside the try below, so a non-numeric value ends the
                        // thread with an uncaught exception.
                        if (bool ||
                                (!bool && var.getInterval() > 0 &&
                                        vb1 != null)) {
                            // Replace the first value with the difference between the two samples
                            for (int t = 0; bool || (!bool && t < secondList.size()); t++) {
                                vbtemp2 = (VariableBinding) secondList.get(t);
                                Object instanceOid = SnmpMibUtil.lookupOID((String) vbtemp2._oid);
                                String instanceOidStr = instanceOid.toString();
                                if (bool || (!bool && instanceOidStr.startsWith(oidName))) {
                                    // These are the integer-valued SNMP types: Integer32,
                                    // Counter32, Gauge32, TimeTicks and Counter64.
                                    // Counter64 is subtracted as unsigned longs, the others as
                                    // signed longs; every other type is subtracted as a double.
                                    if (bool || (!bool && (type == SnmpDataType.INTEGER ||
                                            type == SnmpDataType.COUNTER32 ||
                                            type == SnmpDataType.COUNTER64 ||
                                            type == SnmpDataType.GAUGE32 ||
                                            type == SnmpDataType.TIMETICKS))) {
                                        long value = type == SnmpDataType.COUNTER64 ? Long.parseUnsignedLong(vbtemp2._value
                                                .toString()) -
                                                Long.parseUnsignedLong(vb1._value
                                                        .toString()) :
                                                Long.parseLong(vbtemp2._value.toString()) -
                                                Long.parseLong(vb1._value.toString());
                                        // Example: Counter32 samples 4294967290 then 5 differ by
                                        // -4294967285, and adding MAX_COUNTER32 gives 10.
                                        if (bool ||
                                                (!bool && value < 0)) {
                                            // Counter wrapped around between the samples
                                            if (bool || (!bool && type == SnmpDataType.COUNTER32))
                                                value += ExpressionAction.MAX_COUNTER32;
                                            if (bool || (!bool && type == SnmpDataType.COUNTER64))
                                                value += ExpressionAction.MAX_COUNTER64;
                                        }
                                        // The difference replaces the first sample's value in the
                                        // binding, so the conversion below treats it like a
                                        // sample.
                                        vb1._value = new Long(value);
                                    } else {
                                        double dValue = Double.parseDouble
                                                (vbtemp2._value.toString()) -
                                                Double.parseDouble(vb1._value.toString());
                                        vb1._value = new Double(dValue);
                                    }
                                    break;
                                }

                                if (bool) {
                                    break;
                                }

                            }

                        }

                    }

                    try {
                        // Type codes 2, 65, 66, 67 and 70 are stored as long values, with 70
                        // parsed as unsigned; every other type is stored as a double. A failed
                        // parse is shown on the status bar and ends the thread.
                        if (bool ||
                                (!bool && (type == 2 ||
                                        type == 65 ||
                                        type == 70 ||
                                        type == 66 ||
                                        type == 67))) {
                            Object vbrs = vb1._value;
                            String strValue = vbrs.toString();
                            long longValue = type == 70 ?
                                    Long.parseUnsignedLong(strValue
                                            ) : Long.parseLong(strValue);
                            var.setOidValue(longValue);
                        } else {
                            var.setOidValue(Double.parseDouble(vb1._value.toString
                                    ()));
                        }
                        if (bool ||
                                (!bool && bool)) {
                            var.setOidValue(Double.parseDouble(vb1._value.toString
                                    ()));
                        }
                    } catch (Exception e) {
                        MainFrame.setStatusMessage("Error: " + e.getMessage());
                        return;
                    }
                    // The row's instance is the part of the binding OID past the variable's full
                    // name: "P." with "P.7" gives "7", and plain "P" with "P.0" gives ".0". The
                    // node persists across variables and suffixes until it is replaced.
                    oidName = var.getOidName();
                    String instanceName = SnmpMibUtil.lookupOID((String) vb1._oid).toString();
                    if (bool ||
                            (!bool && instanceName.length() > oidName.length() &&
                                    instanceName.startsWith(oidName))) {
                        instanceSuffix = instanceName.substring(oidName.length());
                        instance = new ExpressionNode(expressionName,
                                instanceSuffix, action.
                                getExpression(action));
                    }

                }

                try {
                    // getResult uses the values just set on the variables. The texts "Infinity"
                    // and "NaN" show as "-"; any other result shows as the formatted number, a
                    // space and the unit.
                    double result = action.getExpression(action).getResult();
                    String strResult = String.valueOf(result);
                    if (strResult.equals("Infinity") ||
                            strResult.equals("NaN"))
                        strResult = "-";
                    else
                        strResult = formater.format(result) + " " +
                                action.getExpression(action).getUnit();
                    // The row name gains "." and the instance index once a node exists. The result
                    // text fills two columns, and the agent's address ends the row.
                    MainController.getResultTableModel().addRow(instance ==
                            null ?
                            expressionName :
                            expressionName + "." +
                                    instance.getIndex(), strResult,
                            strResult, instance, "Expression",
                            agentProp.getIpAddress());
                } catch (Throwable e) {
                    // Failures here are only reported; the loop goes on with the next suffix.
                    e.printStackTrace();
                    MainFrame.setStatusMessage("Error: " + e.getMessage());
                }
                // A do-while produces a row even when there is no suffix; three suffixes give rows
                // for i = 0, 1 and 2.
                i++;
            } while (i < suffixes.size());

        }
    }
}
