/*
 * Handles the add-watch-item dialog's OK button. It gathers the agents chosen in the main address
 * combo plus any comma-separated extra hosts. For each agent it checks the OID, name and threshold
 * fields and builds a watch item, saving it as new or updating a matching existing item, and the
 * watch table is then updated. The watch tab is opened, and awaited if needed, before each item is
 * added. A validation error leaves the dialog open; in every other case the dialog is disposed at
 * the end, including when an exception has been logged.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.a.ne;
import com.fenbetix.app.mibbrowser.lg;
import com.fenbetix.app.mibbrowser.so;
import com.fenbetix.app.mibbrowser.wd;
import com.fenbetix.app.mibbrowser.ws;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.xc;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class AddWatchItemListener implements ActionListener {
    /**
     * Together these form an expression watch item's OID as IDX:<index>@<name>; for example index
     * 3 and name total give IDX:3@total.
     */
    public static final String EXPRESSION_INDEX = "IDX:";
    public static final String EXPRESSION_INDEX_NAME_SEPARATOR = "@";
    private JTextField _oid;
    private JComboBox _operator;
    private JTextField _threshold;
    private JTextField _threshold2;
    private JComboBox _condition;
    private JDialog _addWatchItemDialog;
    private JTextField _name;
    private Actions _actions;
    private JTextField _otherAgents;
    private JTextField _interval;
    /**
     * When non-null, the watch item's OID is replaced by the expression form, so the typed OID
     * then only has to be non-empty.
     */
    private so _expression;

    public AddWatchItemListener(JDialog dlg, JTextField oid, JTextField name, JComboBox operator, JTextField threshold, JTextField threshold2, JComboBox condition, Actions actions, JTextField otherAgents, JTextField interval, so expression) {
        this._addWatchItemDialog = dlg;
        this._oid = oid;
        this._operator = operator;
        this._threshold = threshold;
        this._threshold2 = threshold2;
        this._condition = condition;
        this._name = name;
        this._actions = actions;
        this._otherAgents = otherAgents;
        this._interval = interval;
        this._expression = expression;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Any command other than ok skips straight to the dispose call at the end.
            if ("ok".equalsIgnoreCase(e.getActionCommand())) {
                ArrayList addrList = new ArrayList();
                AgentProperties[] agentProps = wd.getAgentProp(lg.getAddressCombo());
                for (AgentProperties agentProperties : agentProps) {
                    if (y.z != 0) {
                        break;
                    }
                    addrList.add(agentProperties);
                    if (y.z != 0) {
                        break;
                    }
                }
                String others = this._otherAgents.getText().trim();
                if (others.length() > 0) {
                    // additional agents share the settings of the first agent
                    String[] hosts = others.split(",");
                    for (String host : hosts) {
                        host = host.trim();
                        if (y.z != 0) break;
                        // Blank entries, such as the middle one in "h1,,h2" or one after a
                        // trailing comma, are skipped rather than creating an agent with an empty
                        // address.
                        if (host.length() == 0) continue;
                        AgentProperties aProp = new AgentProperties(agentProps[0]);
                        aProp.setIPAddress(host);
                        addrList.add(aProp);
                    }
                }
                // One watch item is built per agent, all with the same OID, name, threshold,
                // actions and interval. The fields are re-read on each pass but do not change, so
                // a validation failure happens on the first pass, before anything is saved.
                for (int startIndex = 0; startIndex < addrList.size(); ++startIndex) {
                    AgentProperties aProps = (AgentProperties)addrList.get(startIndex);
                    String oid = this._oid.getText().trim();
                    String name = this._name.getText().trim();
                    if (!this.fieldAvailable(oid)) {
                        JOptionPane.showMessageDialog(this._addWatchItemDialog, MibBrowserUtil.getString("OID and name cannot be empty."), "Error", 2);
                        // Returning here bypasses the dispose call at the end, so the dialog stays
                        // open for the user to correct the field.
                        return;
                    }
                    if (!this.fieldAvailable(name)) {
                        JOptionPane.showMessageDialog(this._addWatchItemDialog, MibBrowserUtil.getString("OID and name cannot be empty."), "Error", 2);
                        return;
                    }
                    String condition = this._condition.getSelectedItem().toString();
                    String threshold = "";
                    // Only conditions whose text contains "between" need both thresholds; they are
                    // joined with '~', so 10 and 20 become "10~20". Other conditions take the
                    // first threshold as typed, and it may be empty.
                    if (condition.indexOf("between") <= -1) {
                        threshold = this._threshold.getText().trim();
                    } else {
                        if (!this.fieldAvailable(this._threshold.getText().trim())) {
                            JOptionPane.showMessageDialog(this._addWatchItemDialog, MibBrowserUtil.getString("Threshold cannot be empty."), "Error", 2);
                            return;
                        }
                        if (!this.fieldAvailable(this._threshold2.getText().trim())) {
                            JOptionPane.showMessageDialog(this._addWatchItemDialog, MibBrowserUtil.getString("Threshold cannot be empty."), "Error", 2);
                            return;
                        }
                        threshold = this._threshold.getText().trim() + '~' + this._threshold2.getText().trim();
                    }
                    try {
                        int newid = -1;
                        ws watchTab = wd.getMainTabbedPane();
                        // The watch panel must be in the tabbed pane and selected before items are
                        // added; a freshly added tab is waited on until it reports ready.
                        int tabIndex = watchTab.indexOfComponent(oc.getInstance());
                        if (tabIndex < 0) {
                            watchTab.addTab(oc.WATCH_TITLE, oc.getInstance(), oc.getInstance().getCloseListener());
                            boolean ready = oc.getInstance().isReady();
                            if (!ready) {
                                oc.getInstance().wait2();
                            }
                            watchTab.setSelectedComponent(oc.getInstance());
                        } else {
                            watchTab.setSelectedComponent(oc.getInstance());
                        }
                        y watchItem = new y();
                        watchItem.setOid(oid);
                        watchItem.setName(name);
                        if (this._expression != null) {
                            watchItem.setOid("IDX:" + this._expression.getIndex() + EXPRESSION_INDEX_NAME_SEPARATOR + this._expression.getName());
                        }
                        watchItem.setOperation(l.convertOperationToInt(this._operator.getSelectedItem().toString()));
                        watchItem.setThreshold(threshold);
                        watchItem.setCondition(l.convertConditionToInt(this._condition.getSelectedItem().toString()));
                        watchItem.setAgentProperties(aProps);
                        watchItem.setActions(this._actions);
                        // A non-numeric interval throws here; the inner catch logs it and the loop
                        // moves on to the next agent, so nothing is saved for this one.
                        watchItem.setInterval(Integer.parseInt(this._interval.getText().trim()));
                        // A matching existing item is updated under its own ID instead of being
                        // saved twice. Only a new item gets its ID from the save call, and a
                        // returned ID of zero or below leaves the panel unchanged.
                        if (!oc.getInstance().hasSameWatchItem(watchItem)) {
                            newid = x.saveWatchItem(watchItem);
                            if (newid > 0) {
                                watchItem.setID(newid);
                                oc.getInstance().addWatchItem(watchItem, false);
                                ne table = oc.getWatchTable();
                                if (table != null) {
                                    // Rebuilds the table's row header once a new row has been
                                    // added.
                                    table.removeHeader(2);
                                    table.recreateRowHeader();
                                }
                            }
                        } else {
                            y sameItem = oc.getInstance().getSameWatchItem(watchItem);
                            watchItem.setID(sameItem.getID());
                            if (sameItem != null) {
                                if (x.updateWatchItem(watchItem)) {
                                    watchItem.setID(sameItem.getID());
                                    oc.getInstance().updateWatchItem(watchItem, sameItem.getID());
                                }
                            }
                        }
                        // Selects and scrolls to the table's last row; a missing or empty table
                        // skips to the next agent.
                        JTable jtab = oc.getWatchTable();
                        if (jtab == null) continue;
                        int lastRow = jtab.getRowCount() - 1;
                        if (lastRow <= -1) continue;
                        oc.getWatchTable().setRowSelectionInterval(lastRow, lastRow);
                        Rectangle rectangle = oc.getWatchTable().getCellRect(lastRow, 0, true);
                        oc.getWatchTable().scrollRectToVisible(rectangle);
                    }
                    catch (Exception ex2) {
                        xc.error(ex2);
                    }
                }
            }
        }
        catch (Exception ex2) {
            xc.error(ex2);
        }
        this._addWatchItemDialog.dispose();
    }

    /**
     * True only for a non-null string with at least one non-whitespace character, so "  " gives
     * false.
     */
    private boolean fieldAvailable(String st) {
        if (y.z == 0) {
            if (st == null) {
                return false;
            }
            st = st.trim();
        }
        boolean bl = st.length() != 0;
        if (y.z != 0) return bl;
        if (bl) return true;
        return false;
    }
}
