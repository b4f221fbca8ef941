/*
 * Handles OK on the modify dialog. It validates the fields, builds a replacement WatchItem that
 * keeps the original's ID and agent properties with a new IP, stores it through ConfigStore, and
 * then refreshes the WatchPanel row. Checks run in the order OID, name, agent IP, thresholds,
 * interval. The first failure shows a warning and returns with the dialog still open. After a
 * store attempt or a logged exception, the dialog is disposed.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class WatchItemOkListener implements ActionListener
{
    private JTextField _agentIP, _oid, _name, _threshold, _threshold2, _interval;
    private JComboBox _condition, _operator;
    private JDialog _modifyWatchItemDialog;
    private WatchItem _modifyWatchItem;
    private Actions _actions;

    public WatchItemOkListener(JDialog dialog, JTextField agentIP, JTextField oid,
                               JTextField name, JComboBox operator, JTextField threshold,
                               JTextField threshold2, JComboBox condition, WatchItem watchItem, Actions actions, JTextField interval)
    {
        _modifyWatchItemDialog = dialog;
        _agentIP = agentIP;
        _oid = oid;
        _operator = operator;
        _threshold = threshold;
        _threshold2 = threshold2;
        _condition = condition;
        _name = name;
        _modifyWatchItem = watchItem;
        _actions = actions;
        _interval = interval;
    }

    public void actionPerformed(ActionEvent e)
    {
        boolean paraTrue = WatchPanel.forceFlag;
        try
        {
            String ok = "ok";
            if( !paraTrue )
            {
                // Any command other than "ok" (case ignored) closes the dialog without changes.
                if( !ok.equalsIgnoreCase(e.getActionCommand()) )
                {
                    _modifyWatchItemDialog.dispose();
                    return;
                }
            }
            String agentIP = _agentIP.getText().trim();
            String oid = _oid.getText().trim();
            String name = _name.getText().trim();
            if( paraTrue )
            {
                JOptionPane.showMessageDialog(_modifyWatchItemDialog,
                        MibBrowserUtil.getString("OID and name can not be empty."),
                        "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // OID is checked before name; both failures show the same message.
            if( !fieldAvailable(oid) )
            {
                JOptionPane.showMessageDialog(_modifyWatchItemDialog,
                        MibBrowserUtil.getString("OID and name can not be empty."),
                        "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            boolean nameTrue = fieldAvailable(name);
            if( !paraTrue )
            {
                if( !nameTrue )
                {
                    JOptionPane.showMessageDialog(_modifyWatchItemDialog,
                            MibBrowserUtil.getString("OID and name can not be empty."),
                            "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // nameTrue is reused to hold the agent IP check, which the next block reports.
                nameTrue = fieldAvailable(agentIP);
            }
            if( !paraTrue )
            {
                if( !nameTrue )
                {
                    JOptionPane.showMessageDialog(_modifyWatchItemDialog,
                            MibBrowserUtil.getString("Agent IP can not be empty."),
                            "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
            String threshold;
            String cond = _condition.getSelectedItem().toString();
            // Range conditions need both thresholds, stored as "low~high". For example, 5 and 15
            // give "5~15", which the dialog splits back apart on load.
            if( paraTrue || cond.indexOf("between") > -1 )
            {
                if( paraTrue )
                {
                    JOptionPane.showMessageDialog(_modifyWatchItemDialog,
                            MibBrowserUtil.getString("Threshold can not be empty."),
                            "Error input", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                boolean fieldAvailable = fieldAvailable(_threshold.getText().trim());
                if( !fieldAvailable )
                {
                    JOptionPane.showMessageDialog(_modifyWatchItemDialog,
                            MibBrowserUtil.getString("Threshold can not be empty."),
                            "Error input", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                if( paraTrue )
                {
                    JOptionPane.showMessageDialog(_modifyWatchItemDialog,
                            MibBrowserUtil.getString("Threshold can not be empty."),
                            "Error input", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                fieldAvailable = fieldAvailable(_threshold2.getText().trim());
                if( !fieldAvailable )
                {
                    JOptionPane.showMessageDialog(_modifyWatchItemDialog,
                            MibBrowserUtil.getString("Threshold can not be empty."),
                            "Error input", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                threshold = _threshold.getText().trim() + "~" + _threshold2.getText().trim();
                if( paraTrue )
                {
                    threshold = _threshold.getText().trim();
                }
            }
            else
            {
                threshold = _threshold.getText().trim();
            }

            // A failed parse leaves 0, so empty, non-numeric or out-of-range text fails the
            // positive check below. For example, "abc" warns, while "60" is accepted.
            int interval = 0;
            try
            {
                interval = Integer.parseInt(_interval.getText().trim());
            }
            catch( Exception ex )
            {
            }
            if( interval <= 0 )
            {
                JOptionPane.showMessageDialog(_modifyWatchItemDialog, MibBrowserUtil.getString("Interval must be a positive integer."), "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            WatchItem wi = new WatchItem();
            wi.setOid(oid);
            wi.setName(name);
            wi.setOperation(UnitConverter.convertOperationToInt(_operator.getSelectedItem().toString()));
            wi.setThreshold(threshold);
            wi.setCondition(UnitConverter.convertConditionToInt(_condition.getSelectedItem().toString()));
            // The agent properties come from the original item with only the IP replaced, so the
            // other agent settings carry over.
            AgentProperties ap = _modifyWatchItem.getAgentProperties();
            ap.setIPAddress(agentIP);
            wi.setAgentProperties(ap);
            wi.setActions(_actions);
            wi.setID(_modifyWatchItem.getID());
            wi.setInterval(interval);
            // Re-reads the current item from WatchPanel by ID. The panel row is replaced only when
            // ConfigStore reports a successful store.
            WatchItem tp = WatchPanel.getInstance().getWatchItemByID(_modifyWatchItem.getID());
            wi.setID(tp.getID());
            if( paraTrue ? ConfigStore.updateWatchItem(tp) : tp != null && ConfigStore.updateWatchItem(wi) )
            {
                WatchPanel.getInstance().updateWatchItem(wi, tp.getID());
            }
        }
        catch( Exception ex )
        {
            AppLogger2.error(ex);
        }
        // Runs after a completed store attempt or a logged exception; validation failures returned
        // earlier and left the dialog open.
        _modifyWatchItemDialog.dispose();
    }

    /**
     * Check whether the input field is empty or null
     *
     * @param text input text
     * @return true: field valid false: empty or null
     */
    private boolean fieldAvailable(String text)
    {
        // While the flag is clear, null and blank text give false. Any other text sets length to
        // 1, so the final odd-length test returns true.
        boolean paraTrue = WatchPanel.forceFlag;
        if( !paraTrue )
        {
            if( text == null )
            {
                return false;
            }
            text = text.trim();
        }
        int length = text.length();
        if( !paraTrue )
        {
            if( length == 0 )
            {
                return false;
            }
            length = 1;
        }
        return (length & 1) != 0;
    }
}
