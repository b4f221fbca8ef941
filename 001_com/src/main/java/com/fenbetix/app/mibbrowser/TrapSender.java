package com.fenbetix.app.mibbrowser;

import com.fenbetix.chooser.OidChooser;
import com.grid.Flags;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The trap sender form: destination, version (SNMPv1/v2c/v3 trap or inform), the trap's
 * enterprise, generic and specific type or notification OID, timestamp, and its variable
 * bindings. Send builds a TrapData from the form and sends it; the Bookmarks menu keeps saved
 * traps (TrapStore).
 */
public class TrapSender
{
    /**
     * VERSIONS[0] is the only SNMPv1 entry, and prepare and fill test against it. SNMPv3 entries
     * are recognised by their "SNMPv3" prefix.
     */
    static final String[] VERSIONS = {"SNMPv1 Trap", "SNMPv2 Trap", "SNMPv3 Trap", "SNMPv2 Inform", "SNMPv3 Inform"};
    /**
     * Each position equals the generic trap number, so the combo index is used as the value. Index
     * 6 is enterpriseSpecific.
     */
    static final String[] GENERIC_TYPES = {"coldStart(0)", "warmStart(1)", "linkDown(2)", "linkUp(3)",
        "authenticationFailure(4)", "egpNeighborLoss(5)", "enterpriseSpecific(6)"};

    /**
     * Static: the most recently shown sender dialog. It is shared by all instances and used as the
     * parent for messages.
     */
    protected static JDialog _trapSenderDlg;

    /**
     * Static form state, shared by every TrapSender instance. The default of 6 below means
     * enterpriseSpecific.
     */
    private static String _trapVersion = VERSIONS[0];
    private static int _genericType = 6;
    private static int _trapType = 6;
    private static String _savedOid = "";
    private static String _v1Enterprise = "";
    private static String _v2Enterprise = "";
    private static long _timestamp;
    /**
     * Holds host:port of the last trap sent without an exception. It is empty until then.
     */
    private static String _destination = "";

    JMenu _menu;
    private String _oidText;
    /**
     * Null until set by the SNMPv3 dialog or a bookmark. prepare rejects SNMPv3 types while it is
     * null.
     */
    private SnmpV3Credentials _v3Credentials;
    /**
     * Set only by a successful prepare.
     */
    private TrapData _trapData;

    private JComboBox _versionBox = new JComboBox(VERSIONS);
    /**
     * Defaults: local host, port 162, community "public", retries 1 and a timeout of 5000 ms.
     */
    private JTextField _hostField = new JTextField("127.0.0.1", 15);
    private JTextField _portField = new JTextField("162", 5);
    private JLabel _communityLabel = new JLabel(MibBrowserUtil.getString("Community") + ":");
    private JTextField _communityField = new JTextField("public", 15);
    private JTextField _sourceIpField = new JTextField(15);
    private JPanel _v3SettingsPanel = new JPanel(new BorderLayout());
    private JTextField _enterpriseField = new JTextField(25);
    private JTextField _oidField = new JTextField(25);
    private JButton _selectButton = new JButton(MibBrowserUtil.getString("Select"));
    private JLabel _genericLabel = new JLabel(MibBrowserUtil.getString("Generic") + ":");
    private JComboBox _genericBox = new JComboBox(GENERIC_TYPES);
    private JTextField _genericField = new JTextField("6", 4);
    private JLabel _specificLabel = new JLabel(MibBrowserUtil.getString("Specific") + ":");
    private JTextField _specificField = new JTextField("0", 6);
    private JLabel _timestampLabel = new JLabel(MibBrowserUtil.getString("Timestamp (sec)") + ":");
    private JTextField _timestampField = new JTextField("0", 10);
    private JLabel _retriesLabel = new JLabel(MibBrowserUtil.getString("Retries") + ":");
    private JTextField _retriesField = new JTextField("1", 4);
    private JLabel _timeoutLabel = new JLabel(MibBrowserUtil.getString("Timeout (ms)") + ":");
    private JTextField _timeoutField = new JTextField("5000", 6);
    private VarBindTableModel _varBindTableModel = new VarBindTableModel();
    private JTable _varBindTable = new JTable(_varBindTableModel);
    private JButton _editButton = new JButton(MibBrowserUtil.getString("Edit"));
    private JLabel _statusLabel = new JLabel(" ");

    public TrapSender()
    {
    }

    /**
     * A sender for the notification or trap defined by this MIB node.
     */
    public TrapSender(MibNode node)
    {
        // Any node with an OID preselects enterpriseSpecific (index 6).
        if (node != null && node.getOID() != null) {
            _oidText = node.getOID().toString();
            _genericBox.setSelectedIndex(6);
        }
        if (node instanceof TrapNode) {
            // Sets the static _v1Enterprise, so every sender sees it. Example: "x (1.3.6.1.4.1.9)"
            // yields "1.3.6.1.4.1.9"; text without '(' is kept whole.
            TrapNode trap = (TrapNode) node;
            // The enterprise reads "name (OID)" once its OID is known.
            _v1Enterprise = trap.getEnterprise().substring(trap.getEnterprise().indexOf('(') + 1).replace(")", "");
            // The generic type is used as a combo index. Outside 0 to 6, setSelectedIndex throws
            // IllegalArgumentException.
            _genericBox.setSelectedIndex(trap.getGeneric());
            _specificField.setText(String.valueOf(trap.getSpecific()));
        }
    }

    /**
     * Opens the sender in its own window over the main frame.
     */
    public void showTrapSender()
    {
        showTrapSender(MainFrame.getFrame(), false, null);
    }

    /**
     * Each call builds a new dialog and replaces the static _trapSenderDlg. When modal, this
     * returns only after the dialog closes.
     */
    public void showTrapSender(Window owner, boolean modal, TrapData data)
    {
        _trapSenderDlg = new JDialog(owner, MibBrowserUtil.getString("Trap Sender"),
            modal ? JDialog.ModalityType.APPLICATION_MODAL : JDialog.ModalityType.MODELESS);
        JPanel content = new JPanel(new BorderLayout());
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu(MibBrowserUtil.getString("Bookmarks"));
        menuBar.add(menu);
        // The menu lists the bookmarks stored at this moment.
        createMenu(menu);
        _trapSenderDlg.setJMenuBar(menuBar);
        content.add(buildPanel(data), BorderLayout.CENTER);
        content.add(createSouthPanel(), BorderLayout.SOUTH);
        _trapSenderDlg.setContentPane(content);
        _trapSenderDlg.setSize(950, 800);
        Flags.centerOnFrame(owner, _trapSenderDlg);
        _trapSenderDlg.setVisible(true);
    }

    /**
     * The button bar of the sender's own dialog: Send and Close.
     */
    protected JPanel createSouthPanel()
    {
        JButton close = new JButton(MibBrowserUtil.getString("Close"));
        close.addActionListener(new TrapSenderCloseListener(this));
        return createSouthPanel(close);
    }

    /**
     * The status line with the Send button and the given close button.
     */
    public JPanel createSouthPanel(JButton closeButton)
    {
        JButton send = new JButton(new SendTrapAction(this, MibBrowserUtil.getString("Send")));
        send.setPreferredSize(new Dimension(100, 30));
        closeButton.setPreferredSize(new Dimension(100, 30));
        JPanel buttons = new JPanel();
        buttons.add(send);
        buttons.add(closeButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(_statusLabel, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.CENTER);
        return south;
    }

    /**
     * The Bookmarks menu: save the current trap, remove saved ones, and one item per saved trap
     * that sends it.
     */
    public void createMenu(JMenu menu)
    {
        // Kept so that handleAction can rebuild this menu after a new bookmark.
        _menu = menu;
        JMenuItem save = new JMenuItem(MibBrowserUtil.getString("Bookmark this Trap"));
        save.addActionListener(new TrapSenderAction(this));
        menu.add(save);
        JMenuItem remove = new JMenuItem(MibBrowserUtil.getString("Remove Bookmarks"));
        remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                showRemoveDialog();
            }
        });
        menu.add(remove);
        TrapData[] traps = TrapStore.getInstance().getTraps();
        // With no saved traps, the menu has only the two fixed items and no separator.
        if (traps != null && traps.length > 0) {
            menu.addSeparator();
            for (int i = 0; i < traps.length; i++) {
                JMenuItem item = new JMenuItem(traps[i].getName());
                item.addActionListener(new SendBookmarkedTrapAction(this, traps[i]));
                menu.add(item);
            }
        }
    }

    private void showRemoveDialog()
    {
        // The parent is the sender dialog once one has been shown, otherwise the main frame.
        JDialog dialog = new JDialog(_trapSenderDlg != null ? _trapSenderDlg : (Window) MainFrame.getFrame(),
            MibBrowserUtil.getString("Remove Bookmarks"), JDialog.ModalityType.APPLICATION_MODAL);
        TrapData[] traps = TrapStore.getInstance().getTraps();
        // A null store result shows an empty list.
        JList list = new JList(traps == null ? new TrapData[0] : traps);
        JButton remove = new JButton(MibBrowserUtil.getString("Remove"));
        remove.addActionListener(new RemoveTrapsListener(this, list, dialog));
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        cancel.addActionListener(new CloseDialogListener(this, dialog));
        JPanel buttons = new JPanel();
        buttons.add(remove);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.setSize(350, 300);
        // Centered on the main frame even when its parent is the sender dialog.
        Flags.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * The form, filled from data when given.
     */
    public JPanel buildPanel(TrapData data)
    {
        JPanel form = new JPanel(new GridBagLayout());
        int row = 0;
        row = addRow(form, row, new JLabel(MibBrowserUtil.getString("Version") + ":"), _versionBox, null);
        row = addRow(form, row, new JLabel(MibBrowserUtil.getString("Destination host") + ":"), _hostField, null);
        row = addRow(form, row, new JLabel(MibBrowserUtil.getString("Port") + ":"), _portField, null);
        row = addRow(form, row, _communityLabel, _communityField, null);
        JButton v3Button = new JButton(MibBrowserUtil.getString("SNMPv3 Settings..."));
        v3Button.addActionListener(new TrapSenderButtonListener(this));
        _v3SettingsPanel.add(v3Button, BorderLayout.WEST);
        // The empty label keeps the v3 button in the field column.
        row = addRow(form, row, new JLabel(""), _v3SettingsPanel, null);
        row = addRow(form, row, new JLabel(MibBrowserUtil.getString("Source IP") + ":"), _sourceIpField, null);
        row = addRow(form, row, new JLabel(MibBrowserUtil.getString("Enterprise") + ":"), _enterpriseField, null);
        _selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                OidChooser chooser = new OidChooser();
                chooser.open(JOptionPane.getFrameForComponent(_selectButton));
                if (chooser.isOK())
                    _oidField.setText(chooser.getOID());
            }
        });
        row = addRow(form, row, new JLabel(MibBrowserUtil.getString("OID") + ":"), _oidField, _selectButton);
        row = addRow(form, row, _genericLabel, _genericBox, null);
        row = addRow(form, row, _specificLabel, _specificField, null);
        row = addRow(form, row, _timestampLabel, _timestampField, null);
        row = addRow(form, row, _retriesLabel, _retriesField, null);
        addRow(form, row, _timeoutLabel, _timeoutField, null);

        _varBindTable.addMouseListener(new TrapSenderMouseListener(this));
        JButton add = new JButton(MibBrowserUtil.getString("Add"));
        add.addActionListener(new OpenTrapDialogListener(this));
        _editButton.addActionListener(new EditTrapRowAction(this));
        JButton delete = new JButton(MibBrowserUtil.getString("Delete"));
        delete.addActionListener(new TrapSenderDeleteRowsListener(this));
        JButton suffix = new JButton(MibBrowserUtil.getString("Add Suffix"));
        suffix.addActionListener(new AddSuffixListener(this));
        JPanel tableButtons = new JPanel();
        tableButtons.add(add);
        tableButtons.add(_editButton);
        tableButtons.add(delete);
        tableButtons.add(suffix);
        JPanel varPanel = new JPanel(new BorderLayout());
        varPanel.setBorder(BorderFactory.createTitledBorder(MibBrowserUtil.getString("Variable Bindings")));
        varPanel.add(new JScrollPane(_varBindTable), BorderLayout.CENTER);
        varPanel.add(tableButtons, BorderLayout.SOUTH);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(form, BorderLayout.NORTH);
        panel.add(varPanel, BorderLayout.CENTER);

        // Copies the constructor's node OID into the shared static before fill can replace
        // _oidText.
        if (_oidText != null)
            _savedOid = _oidText;
        if (data != null)
            fill(data);
        // The listeners are added after fill, so the selections fill makes fire none of them. The
        // direct call below applies the current state once.
        _versionBox.addActionListener(new TrapTypeListener(this));
        _genericBox.addActionListener(new TrapTypeListener(this));
        new TrapTypeListener(this).actionPerformed(null);
        return panel;
    }

    /**
     * Puts the label in column 0, the field in column 1 taking all extra width, and the optional
     * extra in column 2. Returns the next row index.
     */
    private static int addRow(JPanel form, int row, JComponent label, JComponent field, JComponent extra)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 3, 2, 3);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = row;
        c.gridx = 0;
        form.add(label, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(field, c);
        if (extra != null) {
            c.gridx = 2;
            c.weightx = 0;
            form.add(extra, c);
        }
        return row + 1;
    }

    private void fill(TrapData data)
    {
        if (data.type != null)
            _versionBox.setSelectedItem(data.type);
        _hostField.setText(data.host);
        _portField.setText(String.valueOf(data.port));
        _communityField.setText(data.community);
        _sourceIpField.setText(data.sourceIP);
        _enterpriseField.setText(data.enterprise);
        // For SNMPv1 the enterprise goes to the static _v1Enterprise, otherwise to _oidText.
        if (VERSIONS[0].equals(data.type))
            _v1Enterprise = data.enterprise == null ? "" : data.enterprise;
        else
            _oidText = data.enterprise;
        // A null or non-numeric timestamp counts as 0, while the field below still shows the raw
        // text.
        try {
            _timestamp = Long.parseLong(data.timestamp);
        } catch (NumberFormatException ex) {
            _timestamp = 0;
        }
        // An out-of-range generic value leaves the combo as it was.
        if (data.generic >= 0 && data.generic < GENERIC_TYPES.length)
            _genericBox.setSelectedIndex(data.generic);
        _specificField.setText(String.valueOf(data.specific));
        _timestampField.setText(data.timestamp);
        if (data.timeout != null)
            _timeoutField.setText(data.timeout);
        _retriesField.setText(String.valueOf(data.retries));
        _v3Credentials = data.v3prams;
        // Existing rows are dropped before the saved bindings are added.
        _varBindTableModel.setRowCount(0);
        for (int i = 0; data.varbinds != null && i < data.varbinds.length; i++) {
            SnmpVarBind vb = data.varbinds[i];
            _varBindTableModel.addRow(new Object[] {String.valueOf(vb.getName()), String.valueOf(vb.getValue()),
                SnmpRequestBaseDialog.getTypeItemByType(vb.getValue())});
        }
    }

    /**
     * The trap of the form, or null (after a message when showErrors is set) if it is incomplete.
     */
    public TrapData getTrapData()
    {
        return prepare(this, true) ? _trapData : null;
    }

    /**
     * Checks run in order and only the first error is reported. A failure leaves sender._trapData
     * as it was.
     */
    static boolean prepare(TrapSender sender, boolean showErrors)
    {
        String error = null;
        TrapData data = new TrapData();
        data.type = (String) sender._versionBox.getSelectedItem();
        data.host = sender._hostField.getText().trim();
        data.sourceIP = sender._sourceIpField.getText().trim();
        data.community = sender._communityField.getText();
        data.timestamp = sender._timestampField.getText().trim();
        data.generic = sender._genericBox.getSelectedIndex();
        data.timeout = sender._timeoutField.getText().trim();
        data.v3prams = sender._v3Credentials;
        boolean v1 = VERSIONS[0].equals(data.type);
        // SNMPv1 takes the Enterprise field, other versions take the OID field. Example for
        // non-v1: linkDown (generic 2) is replaced below by .1.3.6.1.6.3.1.1.5.3.
        data.enterprise = (v1 ? sender._enterpriseField.getText() : sender._oidField.getText()).trim();
        // A generic trap sent as v2c/v3 is the standard notification of RFC 3584.
        if (!v1 && data.generic < 6)
            data.enterprise = ".1.3.6.1.6.3.1.1.5." + (data.generic + 1);
        try {
            data.port = Integer.parseInt(sender._portField.getText().trim());
            // Parsed as int, so a value above 2147483647 is rejected.
            data.specific = Integer.parseInt(sender._specificField.getText().trim());
            data.retries = Integer.parseInt(sender._retriesField.getText().trim());
            // Timestamp and timeout are only checked as ints and stay strings in data. A timestamp
            // of 2147483648 fails here.
            Integer.parseInt(data.timestamp);
            Integer.parseInt(data.timeout);
        } catch (NumberFormatException ex) {
            error = "Port, specific type, timestamp, retries and timeout must be numbers.";
        }
        if (error == null && !data.isValid())
            error = "Destination host and port are required.";
        if (error == null && data.enterprise.length() == 0)
            error = v1 ? "Enterprise OID is required." : "snmpTrapOID is required.";
        // Matches both "SNMPv3 Trap" and "SNMPv3 Inform".
        if (error == null && data.type.startsWith("SNMPv3") && data.v3prams == null)
            error = "Please enter the SNMPv3 settings.";
        if (error == null) {
            try {
                // Bindings are parsed last, so their error shows only when every other check
                // passed.
                data.varbinds = getVarBinds(sender._varBindTableModel);
            } catch (Exception ex) {
                error = "Invalid variable binding: " + ex.getMessage();
            }
        }
        if (error != null) {
            // With showErrors false, a failure returns false without any message.
            if (showErrors)
                JOptionPane.showMessageDialog(_trapSenderDlg != null ? (java.awt.Component) _trapSenderDlg : MainFrame.getFrame(),
                    MibBrowserUtil.getString(error), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        sender._trapData = data;
        return true;
    }

    /**
     * Column 0 holds the name, 1 the value and 2 the type. A name the MIB lookup does not know is
     * passed to SnmpOID as text. The first bad row aborts the whole array.
     */
    private static SnmpVarBind[] getVarBinds(VarBindTableModel model) throws Exception
    {
        SnmpVarBind[] vbs = new SnmpVarBind[model.getRowCount()];
        for (int i = 0; i < vbs.length; i++) {
            String name = String.valueOf(model.getValueAt(i, 0)).trim();
            SnmpOID oid = SnmpMibUtil.lookupOID(name);
            if (oid == null)
                oid = new SnmpOID(name);
            vbs[i] = new SnmpVarBind(oid, SnmpRequestBaseDialog.translate(String.valueOf(model.getValueAt(i, 2)),
                String.valueOf(model.getValueAt(i, 1))));
        }
        return vbs;
    }

    /**
     * Sends the trap prepared from the form.
     */
    static boolean send(TrapSender sender)
    {
        // Uses the data of the last successful prepare. Without one, the data is null and this
        // returns false.
        return sendTrap(sender, sender._trapData);
    }

    static boolean sendTrap(TrapSender sender, TrapData trap)
    {
        if (trap == null)
            return false;
        try {
            trap.sendTrap();
        } catch (Exception ex) {
            AppLogger2.error(ex);
            JOptionPane.showMessageDialog(MainFrame.getFrame(), ex.toString(), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Recorded only after a send without an exception.
        _destination = trap.host + ":" + trap.port;
        return true;
    }

    static String getDestination()
    {
        return _destination;
    }

    /**
     * Saves the form's trap under a name the user gives, as a bookmark.
     */
    static void handleAction(TrapSender sender)
    {
        // A stored bookmark with the same trimmed name is replaced, and the new one goes last.
        if (!prepare(sender, true))
            return;
        String name = JOptionPane.showInputDialog(_trapSenderDlg, MibBrowserUtil.getString("Bookmark name") + ":");
        // Cancel, which returns null, or a blank name saves nothing.
        if (name == null || name.trim().length() == 0)
            return;
        sender._trapData.setName(name.trim());
        TrapStore store = TrapStore.getInstance();
        TrapData[] traps = store.getTraps();
        ArrayList list = new ArrayList();
        for (int i = 0; traps != null && i < traps.length; i++)
            if (!name.trim().equals(traps[i].getName()))
                list.add(traps[i]);
        list.add(sender._trapData);
        store.save((TrapData[]) list.toArray(new TrapData[list.size()]));
        if (sender._menu != null) {
            sender._menu.removeAll();
            sender.createMenu(sender._menu);
        }
    }

    /**
     * Edits the SNMPv3 user the trap is sent as.
     */
    static void handleButtonAction(TrapSender sender)
    {
        // The credentials change only on OK. Cancel keeps the old ones, including null.
        SnmpV3TrapDialog dialog = new SnmpV3TrapDialog(sender._v3Credentials);
        dialog.setVisible(true);
        if (dialog.isOk())
            sender._v3Credentials = dialog.getTrapProperties();
    }

    /**
     * The specific type is editable only for enterpriseSpecific (6). Any other generic forces it
     * to "0".
     */
    static void applyGenericType(TrapSender sender, int generic)
    {
        boolean specific = generic == 6;
        sender._specificField.setEnabled(specific);
        if (!specific)
            sender._specificField.setText("0");
    }

    /**
     * Several accessors return the same field under different names, such as getGenericBox and
     * getTypeCombo.
     */
    static JTable getVarBindTable(TrapSender sender) { return sender._varBindTable; }
    static VarBindTableModel getVarBindTableModel(TrapSender sender) { return sender._varBindTableModel; }
    static VarBindTableModel getDialogArgument(TrapSender sender) { return sender._varBindTableModel; }
    static JTable getTable(TrapSender sender) { return sender._varBindTable; }
    static VarBindTableModel getTableModel(TrapSender sender) { return sender._varBindTableModel; }
    static JButton getSelectionButton(TrapSender sender) { return sender._editButton; }
    static JLabel getStatusLabel(TrapSender sender) { return sender._statusLabel; }
    static JComboBox getVersionBox(TrapSender sender) { return sender._versionBox; }
    static JComboBox getGenericBox(TrapSender sender) { return sender._genericBox; }
    static JComboBox getTypeCombo(TrapSender sender) { return sender._genericBox; }
    static JTextField getGenericField(TrapSender sender) { return sender._genericField; }
    static JLabel getCommunityLabel(TrapSender sender) { return sender._communityLabel; }
    static JTextField getCommunityField(TrapSender sender) { return sender._communityField; }
    static JComponent getV3SettingsPanel(TrapSender sender) { return sender._v3SettingsPanel; }
    static String getOidText(TrapSender sender) { return sender._oidText; }
    static JTextField getOidField(TrapSender sender) { return sender._oidField; }
    static JTextField getEnterpriseField(TrapSender sender) { return sender._enterpriseField; }
    static JTextField getTimestampField(TrapSender sender) { return sender._timestampField; }
    static JLabel getGenericLabel(TrapSender sender) { return sender._genericLabel; }
    static JLabel getTimestampLabel(TrapSender sender) { return sender._timestampLabel; }
    static JLabel getSpecificLabel(TrapSender sender) { return sender._specificLabel; }
    static JTextField getSpecificField(TrapSender sender) { return sender._specificField; }
    static JButton getSelectButton(TrapSender sender) { return sender._selectButton; }
    static JTextField getRetriesField(TrapSender sender) { return sender._retriesField; }
    static JTextField getTimeoutField(TrapSender sender) { return sender._timeoutField; }
    static JLabel getRetriesLabel(TrapSender sender) { return sender._retriesLabel; }
    static JLabel getTimeoutLabel(TrapSender sender) { return sender._timeoutLabel; }

    /**
     * getTrapVersion and getSelectedVersion read the same static field.
     */
    static String getTrapVersion() { return _trapVersion; }
    static void setTrapVersion(String version) { _trapVersion = version; }
    static String getSelectedVersion() { return _trapVersion; }
    static int getGenericType() { return _genericType; }
    static void setGenericType(int type) { _genericType = type; }
    static int getTrapType() { return _trapType; }
    static void setTrapType(int type) { _trapType = type; }
    static String getSavedOid() { return _savedOid; }
    static void setSavedOid(String oid) { _savedOid = oid; }
    static String getV1Enterprise() { return _v1Enterprise; }
    static String getV2Enterprise() { return _v2Enterprise; }
    static long getTimestamp() { return _timestamp; }
}
