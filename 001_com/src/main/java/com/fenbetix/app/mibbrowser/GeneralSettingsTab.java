package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The General tab of the trap receiver settings: ports, transport and bind address, forwarding,
 * allowed communities, and what to do with each trap. OK saves it (GeneralSettingsSaveListener).
 */
class GeneralSettingsTab extends JPanel
{
    /**
     * The order is an index. TrapConfig's transport mode selects from it: 0 is UDP, 1 is TCP.
     */
    static final String[] TRANSPORTS = {"UDP", "TCP"};

    private JTextField _port = new JTextField(20);
    private JComboBox _transport = new JComboBox(TRANSPORTS);
    private JComboBox _bindAddress = new JComboBox(new String[] {"0.0.0.0", "127.0.0.1"});
    private JTextField _forwardIP = new JTextField(20);
    private JTextField _forwardPort = new JTextField(6);
    private JPasswordField _community = new JPasswordField(20);
    private JTextField _allowedCommunities = new JTextField(20);
    private JCheckBox _isSave = new JCheckBox("Save traps to the database");
    private JCheckBox _isShowTrapTipsWindow = new JCheckBox("Show a tip window when a trap arrives");
    private JCheckBox _isPlayingSound = new JCheckBox("Play a sound when a trap arrives");
    private JCheckBox _toExecuteCmd = new JCheckBox("Run a command for each trap");
    private JTextField _command = new JTextField(30);

    GeneralSettingsTab()
    {
        super(new BorderLayout());
        // Editable, so any address can be typed besides the two listed.
        _bindAddress.setEditable(true);
        TrapConfig config = TrapConfig.getInstance();
        // With no config, every field keeps its empty default.
        if (config != null) {
            // A null port list falls back to the single default port.
            _port.setText(config.getTrapPorts() == null ? String.valueOf(config.getDefaultTrapPort()) : config.getTrapPorts());
            int mode = config.getTransportMode();
            // A mode out of range leaves the first entry, UDP, selected.
            if (mode >= 0 && mode < TRANSPORTS.length)
                _transport.setSelectedIndex(mode);
            if (config.getBindAddress() != null)
                _bindAddress.setSelectedItem(config.getBindAddress());
            _forwardIP.setText(config.getForwardIP());
            // A zero or negative forward port shows as an empty field.
            _forwardPort.setText(config.getForwardPort() > 0 ? String.valueOf(config.getForwardPort()) : "");
            _community.setText(config.getRemoteTrapdCommunity());
            _allowedCommunities.setText(config.getAllowedCommunities());
            // Stored as strings. Only "true", in any case, checks the box; null leaves it
            // unchecked.
            _isSave.setSelected("true".equalsIgnoreCase(config.getIsSaveTrapToDB()));
            _isShowTrapTipsWindow.setSelected("true".equalsIgnoreCase(config.getIsShowTrapTipsWindow()));
            _isPlayingSound.setSelected("true".equalsIgnoreCase(config.getIsPlayingSound()));
            String command = config.getExecuteCmd();
            // Checked whenever a non-empty command is stored.
            _toExecuteCmd.setSelected(command != null && command.length() > 0);
            _command.setText(command);
        }
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        int row = 0;
        row = addRow(form, row, "Trap ports (separated by commas)", _port);
        row = addRow(form, row, "Transport", _transport);
        row = addRow(form, row, "Bind address", _bindAddress);
        row = addRow(form, row, "Forward traps to IP", _forwardIP);
        row = addRow(form, row, "Forward port", _forwardPort);
        row = addRow(form, row, "Community of the remote trap receiver", _community);
        row = addRow(form, row, "Allowed communities (empty: all)", _allowedCommunities);
        row = addRow(form, row, "", _isSave);
        row = addRow(form, row, "", _isShowTrapTipsWindow);
        row = addRow(form, row, "", _isPlayingSound);
        row = addRow(form, row, "", _toExecuteCmd);
        addRow(form, row, "Command", _command);
        add(form, BorderLayout.NORTH);
    }

    /**
     * Puts the label in column 0 and the field in column 1, which takes the spare width. An empty
     * label gets no colon. Returns the next free row.
     */
    private static int addRow(JPanel form, int row, String label, JComponent field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = row;
        form.add(new JLabel(label.length() == 0 ? "" : label + ":"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(field, c);
        return row + 1;
    }

    JTextField getPortCompoment() { return _port; }
    JTextField getForwardIPComponent() { return _forwardIP; }
    JTextField getForwardPortComponent() { return _forwardPort; }
    JPasswordField getCommunityComponent() { return _community; }
    JCheckBox getIsSaveComponent() { return _isSave; }
    JCheckBox getIsShowTrapTipsWindowComponent() { return _isShowTrapTipsWindow; }
    JCheckBox getIsPlayingSoundComponent() { return _isPlayingSound; }
    JCheckBox getToExecuteCmd() { return _toExecuteCmd; }
    JTextField getCommand() { return _command; }
    JComboBox getTransport() { return _transport; }
    JComboBox getBindAddress() { return _bindAddress; }
    JTextField getAllowedCommunities() { return _allowedCommunities; }
}
