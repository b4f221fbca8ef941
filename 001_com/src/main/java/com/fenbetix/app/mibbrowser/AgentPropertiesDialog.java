package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The agent properties dialog: address, port, version, communities and the SNMPv3 user settings of
 * one agent. Ok stores the values into the agent properties (ConnectionSettingsListener).
 */
public class AgentPropertiesDialog extends JDialog
{
    /**
     * These strings match String.valueOf(getVersion()), so initValues can select the version by
     * item.
     */
    static final String[] VERSIONS = {"1", "2", "3"};
    /**
     * The index is the level given to setSecurityLevel: 0 is no auth, 1 is auth, 2 is auth with
     * privacy.
     */
    static final String[] SECURITY_LEVELS = {"noAuthNoPriv", "authNoPriv", "authPriv"};

    AgentProperties _agentProp;
    boolean _isOk;
    boolean _isChanged;

    JTextField _addressField = new JTextField(20);
    JTextField _portField = new JTextField(6);
    JComboBox _versionField = new JComboBox(VERSIONS);
    /**
     * Password fields keep the communities hidden from view while they are typed.
     */
    JPasswordField _rcommField = new JPasswordField(20);
    JPasswordField _wcommField = new JPasswordField(20);
    JComboBox _secLevels = new JComboBox(SECURITY_LEVELS);
    JTextField _userField = new JTextField(20);
    JComboBox _authAlgorithm = new JComboBox(OptionsDialog.AUTHITEMS);
    JPasswordField _authField = new JPasswordField(20);
    JComboBox _privAlgorithm = new JComboBox(OptionsDialog.PRIVITEMS);
    JPasswordField _privField = new JPasswordField(20);
    JTextField _contextName = new JTextField(20);
    JCheckBox _keyExpansion = new JCheckBox(MibBrowserUtil.getString("Key expansion with engine ID"));

    /**
     * @param editAddress whether the address and port may be edited (a new agent); otherwise they
     *        show the agent the dialog was opened for.
     */
    public AgentPropertiesDialog(Window owner, boolean modal, boolean editAddress, AgentProperties agentProp)
    {
        super(owner, MibBrowserUtil.getString("Agent Properties"),
            modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        // Without an agent, the dialog starts from a new agent at 127.0.0.1.
        _agentProp = agentProp != null ? agentProp : new AgentProperties("127.0.0.1");
        // When these fields are not editable, the address and port only show the agent's values.
        _addressField.setEditable(editAddress);
        _portField.setEditable(editAddress);

        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        int row = 0;
        // addRow returns the next free grid row, so each call places its field one row lower.
        row = addRow(form, row, "Address", _addressField);
        row = addRow(form, row, "Port", _portField);
        row = addRow(form, row, "SNMP Version", _versionField);
        row = addRow(form, row, "Read Community", _rcommField);
        row = addRow(form, row, "Write Community", _wcommField);
        row = addRow(form, row, "Security Level", _secLevels);
        row = addRow(form, row, "User Name", _userField);
        row = addRow(form, row, "Auth Algorithm", _authAlgorithm);
        row = addRow(form, row, "Auth Password", _authField);
        row = addRow(form, row, "Privacy Algorithm", _privAlgorithm);
        row = addRow(form, row, "Privacy Password", _privField);
        row = addRow(form, row, "Context Name", _contextName);
        addRow(form, row, "", _keyExpansion);

        JPanel buttons = new JPanel();
        JButton copy = new JButton(MibBrowserUtil.getString("Copy settings to other agents"));
        copy.addActionListener(new CopySettingsAction(this));
        JButton ok = new JButton(MibBrowserUtil.getString("Ok"));
        ok.addActionListener(new ConnectionSettingsListener(this));
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        cancel.addActionListener(new DisposeActionListener(this));
        buttons.add(copy);
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // Values are filled before the listeners are added, so filling them fires no version,
        // level or privacy changes.
        initValues();
        _versionField.addActionListener(new VersionChangeListener(this));
        _secLevels.addActionListener(new SecurityLevelListener(this));
        _privAlgorithm.addActionListener(new PrivAlgorithmActionListener(this));
        // The enabled state is set by hand here, because no listener was attached yet when
        // initValues selected the version.
        setSnmpV3Enabled(this, _agentProp.getVersion() == 3);
        // The key expansion box is shown only for privacy items from index 2 on.
        _keyExpansion.setVisible(_privAlgorithm.getSelectedIndex() >= 2);

        // Packed before centering so the centering uses the final size; without an owner the
        // position is left to Swing.
        pack();
        if (owner != null)
            Flags.centerOnFrame(owner, this);
    }

    private static int addRow(JPanel form, int row, String label, JComponent field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = row;
        c.gridx = 0;
        // An empty label gets neither a colon nor a string lookup.
        form.add(new JLabel(label.length() == 0 ? "" : MibBrowserUtil.getString(label) + ":"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The field column takes all extra width, while the label column keeps its preferred size.
        c.weightx = 1;
        form.add(field, c);
        return row + 1;
    }

    private void initValues()
    {
        AgentProperties ap = _agentProp;
        _addressField.setText(ap.getIpAddress());
        _portField.setText(String.valueOf(ap.getPort()));
        // If the version is not one of VERSIONS, the selection stays unchanged.
        _versionField.setSelectedItem(String.valueOf(ap.getVersion()));
        _rcommField.setText(ap.getReadCommunity());
        _wcommField.setText(ap.getWriteCommunity());
        _userField.setText(ap.getUser());
        // With no auth algorithm the combo keeps its first item.
        if (ap.getAuth() != null)
            _authAlgorithm.setSelectedItem(ap.getAuth());
        _authField.setText(ap.getAuthPasswd());
        // The privacy setting is an index into PRIVITEMS; an out-of-range value keeps the default
        // selection.
        int priv = ap.getPriv();
        if (priv >= 0 && priv < OptionsDialog.PRIVITEMS.length)
            _privAlgorithm.setSelectedIndex(priv);
        _privField.setText(ap.getPrivPasswd());
        _contextName.setText(ap.getContextName());
        _keyExpansion.setSelected(ap.getKeyExpansionWithEngineID());
        // The level follows from the passwords: no auth password gives 0, auth only gives 1, both
        // give 2. A privacy password without an auth password still gives 0.
        int level = 0;
        if (ap.getAuthPasswd() != null && ap.getAuthPasswd().length() > 0)
            level = (ap.getPrivPasswd() != null && ap.getPrivPasswd().length() > 0) ? 2 : 1;
        _secLevels.setSelectedIndex(level);
    }

    public boolean isOk()
    {
        return _isOk;
    }

    public boolean isChanged()
    {
        return _isChanged;
    }

    public AgentProperties getAgentProp()
    {
        return _agentProp;
    }

    /**
     * Enables the auth fields from level 1 (authNoPriv) and the privacy fields at level 2
     * (authPriv); leaving a level clears the fields it no longer uses.
     */
    static void setSecurityLevel(AgentPropertiesDialog dialog, int level)
    {
        boolean auth = level >= 1;
        boolean priv = level >= 2;
        dialog._authAlgorithm.setEnabled(auth);
        dialog._authField.setEnabled(auth);
        dialog._privAlgorithm.setEnabled(priv);
        dialog._privField.setEnabled(priv);
        // Leaving a level clears its passwords, while the algorithm choices are kept.
        if (!auth)
            dialog._authField.setText("");
        if (!priv)
            dialog._privField.setText("");
    }

    static void setSnmpV3Enabled(AgentPropertiesDialog dialog, boolean enabled)
    {
        // Communities are used for versions 1 and 2 and the user fields for version 3, so one of
        // the two groups is always disabled.
        dialog._rcommField.setEnabled(!enabled);
        dialog._wcommField.setEnabled(!enabled);
        dialog._secLevels.setEnabled(enabled);
        dialog._userField.setEnabled(enabled);
        dialog._contextName.setEnabled(enabled);
        dialog._keyExpansion.setEnabled(enabled);
        // Under version 3 the auth and privacy fields follow the selected level; otherwise all of
        // them are disabled and their text is left as it is.
        if (enabled)
            setSecurityLevel(dialog, dialog._secLevels.getSelectedIndex());
        else {
            dialog._authAlgorithm.setEnabled(false);
            dialog._authField.setEnabled(false);
            dialog._privAlgorithm.setEnabled(false);
            dialog._privField.setEnabled(false);
        }
    }
}
