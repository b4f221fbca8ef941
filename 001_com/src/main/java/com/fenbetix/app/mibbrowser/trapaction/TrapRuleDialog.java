/*
 * Modal form for adding or editing one trap rule. It holds the conditions (trap OID, source IPs
 * and a varbind keyword) and the actions (severity, description, email, command, sound, SNMP
 * request, trap, and ignore). initializePanel fixes the order: the form is built, populate fills
 * it from the rule, and then listeners are attached. populate also keeps the rule's stored
 * operation and trap data in package-visible fields that have no control on the form. getRule
 * exposes the rule field.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.AppLogger2;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TrapRuleDialog extends JDialog
{
    /**
     * Returns the rule field. It is null when the dialog was opened to add a rule and nothing has
     * assigned the field since.
     */
    public ConfigFlags getRule()
    {
        return _rule;
    }

    public TrapRuleDialog(Frame frame, ConfigFlags configFlags)
    {
        super(frame, true);
        _rule = configFlags;
        // A null rule means a new rule, and this choice picks the title.
        setTitle(_rule == null ? "Add Rule" : "Edit Rule");
        // The severity choices must exist before populate runs inside initializePanel, because
        // JComboBox.setSelectedItem on a non-editable combo ignores an item it does not hold.
        _severity.addItem("Low");
        _severity.addItem("Medium");
        _severity.addItem("High");
        initializePanel();
    }

    /**
     * Copies the rule into the controls and returns early when the rule is null (add mode),
     * leaving the form empty.
     */
    private void populate()
    {
        if (!ConfigFlags.flag && _rule == null)
        {
            return;
        }

        _ruleName.setText(_rule.getName());
        _severity.setSelectedItem(_rule.getSeverityString());
        _description.setText(_rule.getDescription());

        TrapFilter trapFilter = _rule.getConditions();
        if (ConfigFlags.flag || trapFilter != null)
        {
            String oid = trapFilter.getTrapOID();
            _snmpTrapOID.setText(oid);
            // When the name field is still empty after the rule's name is loaded, it is filled
            // with the trap OID translated by SnmpMibUtil.translateOID. A nameless rule therefore
            // still shows a name.
            if (ConfigFlags.flag || _ruleName.getText() != null)
            {
                if (ConfigFlags.flag || _ruleName.getText().length() == 0)
                {
                    _ruleName.setText(SnmpMibUtil.translateOID(oid, false));
                }
            }
            else
            {
                _ruleName.setText(SnmpMibUtil.translateOID(oid, false));
            }

            Vector sourceIPs = trapFilter.getSourceIPs();
            if (ConfigFlags.flag || sourceIPs != null)
            {
                // Vector.toString wraps the elements in brackets. Replacing each bracket with a
                // space and trimming turns elements h1 and h2 into "[h1, h2]", then " h1, h2 ",
                // then "h1, h2". An empty vector gives "[]", which becomes "".
                String ips = sourceIPs.toString().replace('[', ' ').
                                 replace(']', ' ');
                _sourceIPs.setText(ips.trim());
            }

            _vbKeyword.setText(trapFilter.getVbKeyword());
        }

        TrapAction trapAction = _rule.getActions();
        if (ConfigFlags.flag || trapAction != null)
        {
            _sound.setText(trapAction.getSoundAction());
            _emailTo.setText(trapAction.getSendEmail());
            _command.setText(trapAction.getCmdAction());
            _ignore.setSelected(trapAction.isIgnoreIt());
            // These two values have no control on the form and are only held in package-visible
            // fields.
            _opOnTrap = trapAction.getOpOnTrap();
            _trapData = trapAction.getTrapData();
        }

    }

    /* Puts a 10x10 rigid area into every listed column of row 1 and every
     * listed row of column 1; cell (1,1) is filled only once. */
    void addSpacers(Container addTo, int[] columns, int[] rows)
    {
        Dimension size = new Dimension(10, 10);
        boolean filledCorner = false;
        CellConstraints cc = new CellConstraints();
        // The corner cell is placed first only when both arrays start with 1. filledCorner then
        // keeps both loops from adding a second area at (1,1). With the arrays createPanel passes
        // (columns 1 to 6, rows 1 to 27), the method adds 1 + 5 + 26 = 32 rigid areas.
        if (columns.length > 0 && rows.length > 0 &&
            columns[0] == 1 && rows[0] == 1)
        {
            addTo.add(Box.createRigidArea(size), cc.xy(1, 1));
            filledCorner = true;
        }

        // Each entry of columns is a column index in row 1, and each entry of rows is a row index
        // in column 1. Empty arrays add nothing.
        for (int i = 0; i < columns.length; i++)
        {
            if (ConfigFlags.flag || columns[i] != 1 || !filledCorner)
            {
                addTo.add(Box.createRigidArea(size),
                          cc.xy(columns[i], 1));
            }
        }

        for (int i = 0; i < rows.length; i++)
        {
            if (ConfigFlags.flag || rows[i] != 1 || !filledCorner)
            {
                addTo.add(Box.createRigidArea(size),
                          cc.xy(1, rows[i]));
            }
        }
    }

    /**
     * Builds a six-column, 27-row FormLayout. Column 2 holds the labels at 268 pixels, and column
     * 4 holds the inputs at 299 pixels; column 4 is the only column that grows. Column 5 holds the
     * "..." and Configure buttons, and columns 1, 3 and 6 hold only spacers, except that the
     * section headers span columns 2 to 4 through xywh(2, row, 3, 1). Inputs sit on even rows 2 to
     * 8 and odd rows 11 to 25, with headers on rows 3, 10 and 14.
     */
    public JPanel createPanel()
    {

        JPanel jpanel = new JPanel();
        FormLayout formlayout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:268PX:NONE,FILL:DEFAULT:NONE,FILL:299PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        jpanel.setLayout(formlayout);
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("snmpTrapOID is:");
            jpanel.add(jlabel, cc.xy(2, 4));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("Allowed trap source IPs:");
            jpanel.add(jlabel, cc.xy(2, 6));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("Raw values of variable bindings contain:");
            jpanel.add(jlabel, cc.xy(2, 8));
        }
        {
            _vbKeyword.setName("vbKeyword");
            jpanel.add(_vbKeyword, cc.xy(4, 8));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("Set severity:");
            jpanel.add(jlabel, cc.xy(2, 11));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("Set description:");
            jpanel.add(jlabel, cc.xy(2, 13));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("<html><h1><font color=#4169E1>Conditions:");
            jpanel.add(jlabel, cc.xywh(2, 3, 3, 1));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("<html><h1><font color=#4169E1>If above non-empty conditions are all satisfied, then:");
            jpanel.add(jlabel, cc.xywh(2, 10, 3, 1));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("<html>Rule name <font color=red><sup>*</sup></font>:");
            jpanel.add(jlabel, cc.xy(2, 2));
        }
        {
            _ruleName.setName("ruleName");
            jpanel.add(_ruleName, cc.xy(4, 2));
        }
        {
            _severity.setName("severity");
            jpanel.add(_severity, cc.xy(4, 11));
        }
        {
            _description.setName("description");
            jpanel.add(_description, cc.xy(4, 13));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("<html>Send email to:<br>(SMTP must be configured first)");
            jpanel.add(jlabel, cc.xy(2, 15));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("Run command:");
            jpanel.add(jlabel, cc.xy(2, 17));
        }
        {
            _command.setName("command");
            jpanel.add(_command, cc.xy(4, 17));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("Play sound:");
            jpanel.add(jlabel, cc.xy(2, 19));
        }
        {
            // The user cannot edit or focus the sound field. Its text is set from code, and in
            // this file only by populate.
            _sound.setBackground(new Color(236, 233, 216));
            _sound.setEditable(false);
            _sound.setEnabled(false);
            _sound.setName("sound");
            jpanel.add(_sound, cc.xy(4, 19));
        }
        {
            _browse.setActionCommand("...");
            _browse.setName("browse");
            _browse.setText("...");
            jpanel.add(_browse, cc.xy(5, 19));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("Send SNMP request:");
            jpanel.add(jlabel, cc.xy(2, 21));
        }
        {
            // Both Configure buttons pass this dialog to their listener, and the package-visible
            // _rule, _opOnTrap and _trapData fields are reachable through it.
            JButton configureSnmpButton = new JButton("Configure");
            jpanel.add(configureSnmpButton, cc.xy(5, 21));
            configureSnmpButton.addActionListener(new
                SendSnmpConfigListener(this));
        }
        {
            JLabel jlabel = new JLabel();
            jlabel.setText("Send Trap");
            jpanel.add(jlabel, cc.xy(2, 23));
        }

        {
            JButton button
                = new JButton("Configure");
            jpanel.add(button, cc.xy(5, 23));
            button.addActionListener(new
                SendTrapConfigListener(this));
        }

        {
            JLabel jlabel = new JLabel();
            jlabel.setText("<html><h3><font color=#4169E1>\tActions:");
            jpanel.add(jlabel, cc.xywh(2, 14, 3, 1));
        }
        {
            _emailTo.setName("emailTo");
            jpanel.add(_emailTo, cc.xy(4, 15));
        }
        {
            _sourceIPs.setName("sourceIPs");
            jpanel.add(_sourceIPs, cc.xy(4, 6));
        }
        {
            _snmpTrapOID.setName("snmpTrapOID");
            jpanel.add(_snmpTrapOID, cc.xy(4, 4));
        }
        {
            _ignore.setActionCommand("Ignore and delete it");
            _ignore.setName("ignore");
            _ignore.setText("Ignore and delete it");
            jpanel.add(_ignore, cc.xy(2, 25));
        }
        // The arrays list every column (1 to 6) and every row (1 to 27) of the layout, so empty
        // rows and gap columns still keep a 10 by 10 minimum. If the layout grows, these arrays
        // must grow with it, or the new rows lose their spacing.
        addSpacers(jpanel,
                   new int[]
                   {1, 2, 3, 4, 5, 6},
                   new int[]
                   {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
                   18, 19, 20, 21, 22, 23, 24, 25, 26, 27});

        if (ConfigFlags.flag)
        {
            AppLogger2.licensed = !AppLogger2.licensed;
        }

        return jpanel;
    }

    /**
     * The controls are created with the dialog, so createPanel can name and place them and
     * populate can then fill them.
     */
    JTextField _vbKeyword = new JTextField();
    JTextField _ruleName = new JTextField();
    JComboBox _severity = new JComboBox();
    JTextField _description = new JTextField();
    JTextField _command = new JTextField();
    JTextField _sound = new JTextField();
    JButton _browse = new JButton();
    JTextField _emailTo = new JTextField();
    JTextField _sourceIPs = new JTextField();
    JTextField _snmpTrapOID = new JTextField();
    JCheckBox _ignore = new JCheckBox();

    /**
     * The rule being edited, or null when a rule is being added.
     */
    ConfigFlags _rule;
    OperationOnTrap _opOnTrap;
    TrapData _trapData;

    /**
     * createPanel must run before populate, because populate fills the controls that createPanel
     * has placed. The severity items were already added by the constructor.
     */
    protected void initializePanel()
    {
        setLayout(new BorderLayout());
        add(createPanel(), BorderLayout.CENTER);
        populate();
        // The browse listener receives the dialog, through which the read-only _sound field is
        // reachable.
        _browse.addActionListener(new BrowseSoundListener(this));

        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("Ok");
        JButton cancelButton = new JButton("Cancel");
        okButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.addActionListener(new CancelRuleListener(this));
        okButton.addActionListener(new OkRuleListener(this));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        okButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        add(buttonPanel, BorderLayout.SOUTH);
    }
}
