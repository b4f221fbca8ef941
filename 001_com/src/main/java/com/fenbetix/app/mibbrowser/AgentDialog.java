package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.PollUpdate;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * The Create Poll dialog: a poll name, an interval, the agents to poll and the variables (name,
 * OID, operation) to read from each. Ok sends the poll to the server.
 */
class AgentDialog extends JDialog implements ActionListener
{
    /**
     * Column order is relied on: savePoll, loadFrom and modifyVar read column 0 as the name, 1 as
     * the OID and 2 as the operation.
     */
    private static final String[] VAR_COLUMNS = {"Name", "OID", "Operation"};

    private boolean _isOk;
    private JTextField _nameField = new JTextField(20);
    /**
     * 60 seconds by default; savePoll accepts only a positive whole number.
     */
    private JTextField _intervalField = new JTextField("60", 6);
    /**
     * Read-only; it shows _agents as text.
     */
    private JTextField _agentsField = new JTextField(30);
    /**
     * The agents to poll. savePoll sends a copy of this list, so later edits here don't alter a
     * poll that was already sent.
     */
    private ArrayList<AgentProperties> _agents = new ArrayList<AgentProperties>();
    /**
     * Set by buildContent each time the Add Agent dialog is built, and null until then.
     */
    private JComboBox _agentCombo;
    private DefaultTableModel _varModel = new DefaultTableModel(VAR_COLUMNS, 0);
    private JTable _varTable = new NonEditableTable(this, _varModel);
    private JButton _addVar = new JButton(MibBrowserUtil.getString("Add"));
    private JButton _editVar = new JButton(MibBrowserUtil.getString("Edit"));
    private JButton _removeVar = new JButton(MibBrowserUtil.getString("Remove"));
    private JButton _ok = new JButton(MibBrowserUtil.getString("Ok"));
    private JButton _cancel = new JButton(MibBrowserUtil.getString("Cancel"));

    public AgentDialog(Frame owner)
    {
        super(owner, MibBrowserUtil.getString("Create Poll"), true);
        init();
    }

    public AgentDialog(Window owner, boolean modal)
    {
        // Modal blocks the application's other windows; modeless lets the user keep working while
        // the dialog is open.
        super(owner, MibBrowserUtil.getString("Create Poll"), modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        init();
    }

    private void init()
    {
        addWindowListener(new WindowCloseDisposer(this));
        _agentsField.setEditable(false);

        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
        fields.add(new JLabel(MibBrowserUtil.getString("Name") + ":"));
        fields.add(_nameField);
        fields.add(new JLabel(MibBrowserUtil.getString("Interval (sec)") + ":"));
        fields.add(_intervalField);
        fields.add(new JLabel(MibBrowserUtil.getString("Agents") + ":"));
        JPanel agentPanel = new JPanel(new BorderLayout(5, 5));
        agentPanel.add(_agentsField, BorderLayout.CENTER);
        JPanel agentButtons = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton addAgent = new JButton(MibBrowserUtil.getString("Add"));
        addAgent.addActionListener(new AddAgentActionListener(this));
        JButton clear = new JButton(MibBrowserUtil.getString("Clear"));
        clear.addActionListener(new ClearActionListener(this));
        agentButtons.add(addAgent);
        agentButtons.add(clear);
        agentPanel.add(agentButtons, BorderLayout.EAST);
        fields.add(agentPanel);

        JPanel varButtons = new JPanel();
        varButtons.add(_addVar);
        varButtons.add(_editVar);
        varButtons.add(_removeVar);
        JPanel varPanel = new JPanel(new BorderLayout());
        varPanel.setBorder(BorderFactory.createTitledBorder(MibBrowserUtil.getString("Variables")));
        varPanel.add(new JScrollPane(_varTable), BorderLayout.CENTER);
        varPanel.add(varButtons, BorderLayout.SOUTH);

        JPanel buttons = new JPanel();
        buttons.add(_ok);
        buttons.add(_cancel);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.NORTH);
        content.add(varPanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);

        _addVar.addActionListener(this);
        _editVar.addActionListener(this);
        _removeVar.addActionListener(this);
        _ok.addActionListener(this);
        _cancel.addActionListener(this);
        setSize(650, 450);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == _addVar) {
            // The variable dialog is modal and shows itself in its constructor, so this returns
            // only after it is closed.
            new AgentVariableDialog(this, MibBrowserUtil.getString("Add Variable"), true);
        } else if (src == _editVar) {
            // Edit does nothing without a selected row, because the edit dialog fills itself from
            // the selected row.
            if (_varTable.getSelectedRow() >= 0)
                new AgentVariableDialog(this, MibBrowserUtil.getString("Edit Variable"), false);
        } else if (src == _removeVar) {
            int row = _varTable.getSelectedRow();
            if (row >= 0)
                _varModel.removeRow(row);
        } else if (src == _ok) {
            // On a validation or connection failure the dialog stays open, so the input is not
            // lost.
            if (savePoll()) {
                // _isOk becomes true only after the poll was sent; callers read it through isOk
                // once the dialog is closed.
                _isOk = true;
                dispose();
            }
        } else if (src == _cancel) {
            dispose();
        }
    }

    private boolean savePoll()
    {
        String name = _nameField.getText().trim();
        int interval;
        try {
            // A non-numeric interval becomes -1, so the positive-interval check below fails for
            // it.
            interval = Integer.parseInt(_intervalField.getText().trim());
        } catch (NumberFormatException ex) {
            interval = -1;
        }
        String error = null;
        // The checks run in order and only the first failure is reported; the message is also the
        // key looked up for translation.
        if (name.length() == 0)
            error = "Poll name can't be empty";
        else if (interval <= 0)
            error = "Interval must be a positive number";
        else if (_agents.isEmpty())
            error = "Please add an agent";
        else if (_varModel.getRowCount() == 0)
            error = "Please add a variable";
        if (error != null) {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString(error), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        PollJob poll = new PollJob(name, interval, new ArrayList<AgentProperties>(_agents));
        for (int i = 0; i < _varModel.getRowCount(); i++) {
            // The operation is stored as 0 for GET and 1 for anything else, e.g. GET-NEXT;
            // loadFrom reads 0 back as GET.
            int op = "GET".equals(_varModel.getValueAt(i, 2)) ? 0 : 1;
            poll.addVar(new OidRequest(_varModel.getValueAt(i, 0).toString(), _varModel.getValueAt(i, 1).toString(), op));
        }
        // The poll is built before connecting; if the connection fails nothing is sent and the
        // dialog stays open.
        ConnectionManager connMgr = ConnectionManager.getInstance();
        if (!connMgr.connect()) {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Can't connect to the server."), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        connMgr.send(new PollUpdate(poll));
        // Runs only after the poll was sent.
        ExpressionPollRegistry.resetPolls();
        return true;
    }

    /**
     * Fills the dialog from a saved poll, for editing it.
     */
    void loadFrom(PollJob poll)
    {
        _nameField.setText(poll.getName());
        // The name can't be changed here, so an edited poll keeps its saved name.
        _nameField.setEditable(false);
        _intervalField.setText(String.valueOf(poll.getInterval()));
        // The poll's agents and variables replace the current ones; they are not merged.
        _agents.clear();
        // A poll without agents or variables leaves the list and the table empty.
        if (poll.getAgents() != null)
            _agents.addAll(poll.getAgents());
        _agentsField.setText(_agents.toString());
        _varModel.setRowCount(0);
        List vars = poll.getVars();
        for (int i = 0; vars != null && i < vars.size(); i++) {
            OidRequest var = (OidRequest) vars.get(i);
            // Any operation code other than 0 is shown as GET-NEXT.
            _varModel.addRow(new Object[] {var.name, var.oid, var.op == 0 ? "GET" : "GET-NEXT"});
        }
    }

    public boolean isOk()
    {
        return _isOk;
    }

    /**
     * The selected variable row as name, OID, operation.
     */
    Vector getCurrentVar()
    {
        // With no selected row every element is an empty string, so callers still get three
        // elements.
        int row = _varTable.getSelectedRow();
        Vector var = new Vector();
        for (int i = 0; i < VAR_COLUMNS.length; i++)
            var.add(row < 0 ? "" : _varModel.getValueAt(row, i));
        return var;
    }

    Vector getAllVarName()
    {
        Vector names = new Vector();
        for (int i = 0; i < _varModel.getRowCount(); i++)
            names.add(_varModel.getValueAt(i, 0));
        return names;
    }

    void addVar(Vector data)
    {
        _varModel.addRow(data);
    }

    /**
     * Replaces the row whose name matches the edited variable's name.
     */
    void modifyVar(Vector data)
    {
        for (int i = 0; i < _varModel.getRowCount(); i++) {
            // Rows are matched on name with equals, and only the first matching row changes; if
            // none matches, nothing changes.
            if (_varModel.getValueAt(i, 0).equals(data.get(0))) {
                // At most three columns are copied, and fewer if data is shorter.
                for (int j = 0; j < data.size() && j < VAR_COLUMNS.length; j++)
                    _varModel.setValueAt(data.get(j), i, j);
                return;
            }
        }
    }

    /**
     * The content of the Add Agent dialog: an editable combo of the known agents with Ok and Cancel.
     */
    static JPanel buildContent(AgentDialog owner, JDialog dialog)
    {
        // A new combo is built each time, and items are copied into it, so the address combo
        // itself is not changed.
        JComboBox combo = new JComboBox();
        combo.setEditable(true);
        // The address combo may be null; the combo then starts empty and the user types an
        // address.
        JComboBox addressCombo = SnmpOperation.getAddressCombo();
        for (int i = 0; addressCombo != null && i < addressCombo.getItemCount(); i++)
            combo.addItem(addressCombo.getItemAt(i));
        // AddAgentOkListener reads the address from this field, so it has to be set before the Ok
        // button can be pressed.
        owner._agentCombo = combo;

        JPanel north = new JPanel(new BorderLayout(5, 5));
        north.add(new JLabel(MibBrowserUtil.getString("Address") + ":"), BorderLayout.WEST);
        north.add(combo, BorderLayout.CENTER);
        JButton ok = new JButton(MibBrowserUtil.getString("Ok"));
        // Both buttons close only the Add Agent dialog, not this poll dialog.
        ok.addActionListener(new AddAgentOkListener(owner, dialog));
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        cancel.addActionListener(new AddAgentCancelListener(owner, dialog));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(north, BorderLayout.NORTH);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    static JComboBox getAgentCombo(AgentDialog dialog)
    {
        return dialog._agentCombo;
    }

    static List getAgentList(AgentDialog dialog)
    {
        return dialog._agents;
    }

    static JTextField getAgentsField(AgentDialog dialog)
    {
        return dialog._agentsField;
    }
}
