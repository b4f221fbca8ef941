/*
 * Swing action that evaluates its Expression on a background thread and gives that thread a
 * blocking way to send SNMP requests. actionPerformed starts an ExpressionEvaluatorThread, which
 * reads the expression through getExpression and calls requestSnmp. Each request runs an
 * SnmpRequestThread on the caller's thread and returns the VariableBinding objects from column 0
 * of a fresh ResultTableModel, in row order.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

class ExpressionAction extends AbstractAction implements ActionListener {
    private Expression expression;
    public static final long MAX_COUNTER64 =
            Long.parseUnsignedLong(
                    "18446744073709551615");
    /**
     * 2^32 - 1; the evaluator adds it to a negative difference of two Counter32 samples.
     */
    public static final long MAX_COUNTER32 = 4294967295l;

    public ExpressionAction(Expression expression) {
        this.expression = expression;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        (new ExpressionEvaluatorThread(this)).start();
    }

    private static List snmpOp(String op,
                               List varList,
                               AgentProperties prop) {
        boolean bool = AppFlags.flag != 0;
        ArrayList<VariableBinding> list = new ArrayList<VariableBinding>();
        SnmpRequestThread snmpRequestThread = new SnmpRequestThread(MainFrame.
                getFrame(),
                op,
                MainFrame.
                        getConfig(), prop, varList);
        ResultTableModel model = new ResultTableModel();
        snmpRequestThread.setModel(model);
        // This calls run() rather than start(), so the request completes before the row count is
        // read.
        snmpRequestThread.run();

        int rowCount = model.getRowCount();
        for (int i = 0; bool || (!bool && i < rowCount); i++) {
            VariableBinding vb = (VariableBinding) model.getValueAt(i, 0);
            list.add(vb);

            if (bool) {
                break;
            }

        }

        return list;
    }

    static Expression getExpression(ExpressionAction action) {
        return action.expression;
    }

    static List requestSnmp(String op,
                            List varList,
                            AgentProperties prop) {
        return snmpOp(op, varList, prop);
    }
}
