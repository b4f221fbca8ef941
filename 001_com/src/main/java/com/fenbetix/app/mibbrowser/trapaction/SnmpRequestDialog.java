/*
 * Edits the SNMP SET or GET request that a trap rule issues. populate copies the rule's stored
 * OperationOnTrap into the mode buttons, the IP field and the first varbind editor.
 * getSnmpOpOnTrap reads those controls back into an OperationOnTrap. getNorthPanel builds the mode
 * buttons and the IP row and stores the buttons in fields, which populate needs before it runs.
 * _operationMode carries the chosen mode between the listeners and getSnmpOpOnTrap: 0 is SET and 1
 * is GET.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.VarBindEditor;
import com.fenbetix.app.mibbrowser.SnmpRequestBaseDialog;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.AppLogger2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class SnmpRequestDialog extends SnmpRequestBaseDialog
{
    /**
     * The base dialog receives null as its third argument. _rule is assigned only after the super
     * call returns, so anything the base constructor runs sees _rule as null.
     */
    public SnmpRequestDialog(Dialog dialog, boolean modual, ConfigFlags rule)
    {
        super(dialog, modual, null);
        _rule = rule;
        setTitle("Issue SNMP Request");
    }

    /**
     * Preconditions: _modeSet and _modeGet must already be set by getNorthPanel, and _setOIDs must
     * hold at least one editor. Operation 0 selects SET and 1 selects GET. Any other value leaves
     * the buttons and _operationMode unchanged.
     */
    public void populate()
    {
        if (ConfigFlags.flag || _rule != null)
        {
            if (ConfigFlags.flag || _rule.getActions() != null)
            {
                if (ConfigFlags.flag || _rule.getActions().getOpOnTrap() !=
                    null)
                {
                    // Keeps the stored operation object itself. getSnmpOpOnTrap then updates and
                    // returns this instance instead of creating a new one.
                    _opOnTrap = _rule.getActions().getOpOnTrap();
                    _agentProperties = _rule.getActions().getOpOnTrap().
                        getAgentProperties();

                    if (ConfigFlags.flag || _opOnTrap.getOperation() ==
                        0)
                    {
                        _modeSet.setSelected(true);
                        _operationMode = 0;
                    }

                    if (ConfigFlags.flag || _opOnTrap.getOperation() ==
                        1)
                    {
                        _modeGet.setSelected(true);
                        _operationMode = 1;
                    }

                    if (ConfigFlags.flag || _agentProperties != null)
                    {
                        if (ConfigFlags.flag || _agentProperties.getIpAddress() != null)
                        {
                            _ipField.setText(
                                _agentProperties.getIpAddress());
                        }
                    }

                    // Only the first varbind editor is used. getSnmpOpOnTrap reads the same editor
                    // back.
                    VarBindEditor varBindEditor = (VarBindEditor) _setOIDs.get(
                        0);
                    varBindEditor.setType(_opOnTrap.getDataType());
                    varBindEditor.setOid(_opOnTrap.getOid());
                    varBindEditor.setValue(
                        _opOnTrap.getValue());
                }
            }
        }
    }

    /**
     * The two radio buttons share one ButtonGroup, so only one can be on, and SET starts selected
     * to match the initial _operationMode of 0. The buttons are kept in fields so populate can
     * select the stored mode.
     */
    @Override
    protected JComponent getNorthPanel()
    {
        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        JRadioButton setButton = new JRadioButton("SNMP SET");
        setButton.setSelected(true);

        JRadioButton getButton = new JRadioButton("SNMP GET");
        ButtonGroup buttonGroup = new ButtonGroup();
        getButton.addActionListener(new
                                    ManualModeListener(this));

        setButton.addActionListener(new
                                    AutoModeListener(this));
        _modeGet = getButton;
        _modeSet = setButton;
        buttonGroup.add(setButton);
        buttonGroup.add(getButton);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(setButton);
        buttonPanel.add(getButton);
        buttonPanel.setPreferredSize(new Dimension(300, 30));
        buttonPanel.setMaximumSize(new Dimension(300, 30));
        northPanel.add(buttonPanel, BorderLayout.NORTH);
        northPanel.add(createIpField(), BorderLayout.SOUTH);
        if (AppLogger2.licensed)
        {
            ConfigFlags.flag = !ConfigFlags.flag;
        }

        return northPanel;
    }

    /**
     * Reuses the operation and agent properties loaded by populate or by an earlier call, and
     * creates them only when they are absent. It then overwrites the agent IP, type, value, mode
     * and OID from the controls. The IP text is trimmed, so surrounding spaces are never stored.
     */
    public OperationOnTrap getSnmpOpOnTrap()
    {
        if (ConfigFlags.flag || _opOnTrap == null)
        {
            _opOnTrap = new OperationOnTrap();
        }

        if (ConfigFlags.flag || _agentProperties == null)
        {
            _agentProperties = new AgentProperties(_ipField.getText().
                trim());
            if (ConfigFlags.flag)
            {
                _agentProperties.setIPAddress(_ipField.getText().trim());
            }
        }
        else
        {
            // An existing AgentProperties keeps its other settings; only its IP address is
            // replaced.
            _agentProperties.setIPAddress(_ipField.getText().trim());
        }
        _opOnTrap.setAgentProperties(_agentProperties);

        VarBindEditor varBindEditor = (VarBindEditor) _setOIDs.get(0);
        _opOnTrap.setDataType(varBindEditor.getType());
        _opOnTrap.setValue(varBindEditor.getValue());
        // The stored mode comes from _operationMode, which populate() and the mode listeners set,
        // not from the radio buttons directly. With no click it keeps the loaded mode, or 0 (SET).
        _opOnTrap.setOperation(_operationMode);
        // The OID text from the editor is wrapped as-is. Its parsing and handling of an empty
        // string are left to SnmpOID.
        _opOnTrap.setOid(new SnmpOID(varBindEditor.getOid()));
        return _opOnTrap;
    }

    /**
     * Agent settings loaded from the rule by populate or created by getSnmpOpOnTrap.
     */
    AgentProperties _agentProperties;
    OperationOnTrap _opOnTrap;
    /**
     * Chosen mode: 0 for SET and 1 for GET, as populate maps them.
     */
    int _operationMode = 0;
    JRadioButton _modeSet;
    JRadioButton _modeGet;
    ConfigFlags _rule;

    /**
     * The form has five columns and seven rows, but only row 3 is filled: the label, the base
     * class's _ipField in the growing middle column, and the Advanced button. Because this is the
     * same _ipField, getIpField and getSnmpOpOnTrap read the text typed here.
     */
    public JComponent createIpField()
    {
        String ipLabel = MibBrowserUtil.getString("IP Address ");
        FormLayout layout = new FormLayout(
            "right:pref, 3dlu, pref:grow, 3dlu, pref",
            "p, 3dlu, p, 3dlu, p, 3dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.addLabel(ipLabel, cc.xy(1, 3));
        builder.add(_ipField, cc.xy(3, 3));
        JButton editButton
            = new JButton("Advanced...");
        builder.add(editButton, cc.xy(5, 3));
        editButton.addActionListener(new EditAgentListener(this));
        return builder.getPanel();

    }

    /**
     * This helper and setFieldsEnabled both forward to enableTypeValueFields, giving other classes
     * in the package a static way to call it.
     */
    static void enableFields(SnmpRequestDialog dialog, boolean enabled)
    {
        dialog.enableTypeValueFields(enabled);
    }

    static void setFieldsEnabled(SnmpRequestDialog dialog, boolean enabled)
    {
        dialog.enableTypeValueFields(enabled);
    }

    /**
     * Exposes the dialog's IP text field to other classes in this package.
     */
    static JTextField getIpField(SnmpRequestDialog dialog)
    {
        return dialog._ipField;
    }

}
