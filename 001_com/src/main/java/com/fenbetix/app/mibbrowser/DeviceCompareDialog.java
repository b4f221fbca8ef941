package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Compare Devices dialog: two agents, an OID and the operation to run on both. Ok starts the
 * comparison (DeviceCompareOkListener).
 */
class DeviceCompareDialog
{
    /**
     * Only these four operations are offered, and the combo preselects the first, GET.
     */
    private static final String[] OPERATIONS = {SnmpOperation.GET, SnmpOperation.GETNEXT, SnmpOperation.GETSUBTREE, SnmpOperation.WALK};

    private JDialog _dialog;
    private JComboBox _address1Combo = new JComboBox();
    private JComboBox _address2Combo = new JComboBox();
    private JComboBox _oidCombo = new JComboBox();
    private JComboBox _operationCombo = new JComboBox(OPERATIONS);

    DeviceCompareDialog()
    {
        // Modal, so showing it blocks the caller until the dialog closes.
        _dialog = new JDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Compare Devices"), true);
        // Address and OID combos are editable so that any value can be typed in.
        _address1Combo.setEditable(true);
        _address2Combo.setEditable(true);
        _oidCombo.setEditable(true);
        // Four rows of label and field. The grid fills row by row in the order added.
        JPanel form = new JPanel(new GridLayout(4, 2, 5, 5));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        form.add(new JLabel(MibBrowserUtil.getString("Device 1") + ":"));
        form.add(_address1Combo);
        form.add(new JLabel(MibBrowserUtil.getString("Device 2") + ":"));
        form.add(_address2Combo);
        form.add(new JLabel(MibBrowserUtil.getString("OID") + ":"));
        form.add(_oidCombo);
        form.add(new JLabel(MibBrowserUtil.getString("Operation") + ":"));
        form.add(_operationCombo);
        JButton ok = new JButton(MibBrowserUtil.getString("Ok"));
        ok.addActionListener(new DeviceCompareOkListener(this));
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        cancel.addActionListener(new DeviceCompareCloseListener(this));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        _dialog.getContentPane().add(form, BorderLayout.CENTER);
        _dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        _dialog.addWindowListener(new ComparingWindowListener(this));
        _dialog.setSize(500, 220);
        com.grid.Flags.centerOnFrame(MainFrame.getFrame(), _dialog);
    }

    JDialog getDeviceCompareDialog()
    {
        return _dialog;
    }

    JComboBox getAddress1Combo()
    {
        return _address1Combo;
    }

    JComboBox getAddress2Combo()
    {
        return _address2Combo;
    }

    void setOidCombo(Object oid)
    {
        // Each call adds the item again, so a repeated OID appears twice in the list.
        _oidCombo.addItem(oid);
        _oidCombo.setSelectedItem(oid);
    }

    Object getOidCombo()
    {
        return _oidCombo.getSelectedItem();
    }

    String getOperation()
    {
        // The operation combo is not editable and holds only OPERATIONS, so the cast holds.
        return (String) _operationCombo.getSelectedItem();
    }
}
