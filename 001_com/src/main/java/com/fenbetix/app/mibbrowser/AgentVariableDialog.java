/*
 * Modal dialog for adding or editing one agent variable: a name, an OID and a GET or GET-NEXT
 * operation. On OK the fields are validated, packed into a Vector in the order name, OID,
 * operation, and handed to the owning AgentDialog through addVar or modifyVar. An add is refused
 * when the name matches an existing variable. The Browse button opens an OidChooser and fills in
 * both the OID and a name translated from it. The constructor shows the dialog itself, so it
 * returns only after the dialog is closed.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.chooser.OidChooser;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class AgentVariableDialog extends JDialog implements ActionListener {

    private JTextField _name;
    private JTextField _oid;
    private JComboBox _ops;
    private JButton _ok;
    private JButton _cancel;
    private JButton _browser;
    /**
     * True when adding a new variable, false when editing the one the parent reports as current;
     * set once in the constructor.
     */
    private boolean _isAdd;
    /**
     * Owner dialog that supplies the current variable and the existing names, and receives the
     * result.
     */
    private AgentDialog _parent;
    private OidChooser _oidChooser;

    private static final String MESSAGE_VARIABLE_EMPTY = "Variable name cannot be empty.";
    private static final String MESSAGE_VARIABLE_DOT = "Variable name cannot contain dot character.";
    private static final String MESSAGE_OID = "OID cannot be empty.";

    public AgentVariableDialog(JDialog parent, String title, boolean isAdd) {
        super(parent, true);
        _isAdd = isAdd;
        // The parent must be an AgentDialog, or this cast throws ClassCastException.
        _parent = (AgentDialog) parent;
        setTitle(title);
        initComponent();
        setSize(new Dimension(700, 200));
        com.grid.Flags.centerOnFrame(parent, this);
        // The dialog is modal, so this call blocks until OK or Cancel disposes it.
        setVisible(true);
    }


    private void initComponent() {
        addWindowListener(new WindowCloseAdapter(this));
        _browser = new JButton("Browse");
        _browser.addActionListener(this);
        _ok = new JButton("Ok");
        _ok.addActionListener(this);
        _cancel = new JButton("Cancel");
        _cancel.addActionListener(this);
        _name = new JTextField(10);
        _oid = new JTextField(10);

        if (Flags.mode == 0) {
            // When editing, name and OID are prefilled from elements 0 and 1 of the current
            // variable, and the name is locked so the edit cannot rename it by typing.
            if (_isAdd == false) {
                _name.setText(_parent.getCurrentVar().get(0).toString());
                _name.setEditable(false);
                _oid.setText(_parent.getCurrentVar().get(1).toString());
            }
        } else {
            _oid.setText(_parent.getCurrentVar().get(1).toString());
        }

        JPanel browserPanel = new JPanel();
        browserPanel.add(_oid);
        browserPanel.add(_browser);

        FormLayout layout = new FormLayout("left:pref,5dlu,pref:grow,5dlu,pref",
                "p,5dlu,p,5dlu,p,5dlu,p,5dlu,p,p,5dlu,p,p,5dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        // Rows are placed OID (row 1), Name (row 3), Operation (row 5), so OID appears first even
        // though Name is added first.
        builder.addLabel("Name:", cc.xy(1, 3));
        builder.add(_name, cc.xy(3, 3));

        builder.addLabel("OID:", cc.xy(1, 1));
        builder.add(_oid, cc.xy(3, 1));
        builder.add(_browser, cc.xywh(5, 1, 1, 1));

        // Index 0 is GET and index 1 is GET-NEXT; actionPerformed maps any non-zero index to
        // GET-NEXT.
        _ops = new JComboBox(new String[]{"GET", "GET-NEXT"});
        builder.addLabel("Operation:", cc.xy(1, 5));
        builder.add(_ops, cc.xy(3, 5));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(builder.getPanel(), BorderLayout.CENTER);

        JPanel panelButton = new JPanel();
        panelButton.add(_ok);
        panelButton.add(_cancel);

        panel.add(panelButton, BorderLayout.SOUTH);
        setContentPane(panel);
    }

    public void actionPerformed(ActionEvent e) {
        if (Flags.mode == 0) {
            if (e.getSource() == _ok) {
                if (checkVar() == false) {
                    return;
                }
                // Element order name, OID matches the way initComponent reads getCurrentVar (0 is
                // the name, 1 the OID).
                Vector data = new Vector();
                data.addElement(_name.getText());
                data.addElement(_oid.getText());
                String op = "GET";

                if (Flags.mode == 0) {
                    op = "GET";
                    if (_ops.getSelectedIndex() != 0) {
                        op = "GET-NEXT";
                    }
                }

                data.addElement(op);

                if (Flags.mode == 0) {
                    if (_isAdd == true) {
                        Vector vars = _parent.getAllVarName();

                        boolean isExisted = false;
                        for (int i = 0; i < vars.size(); i++) {
                            // The comparison is exact and case-sensitive, so "sysName" and
                            // "sysname" count as different names.
                            isExisted = _name.getText().equals(vars.get(i).toString());
                            if (Flags.mode == 0) {
                                if (isExisted) {
                                    isExisted = true;
                                    break;
                                }
                            }
                        }
                        if (isExisted) {
                            // On a duplicate the dialog stays open with its fields intact, so the
                            // user can pick another name.
                            JOptionPane.showMessageDialog(this,
                                    "The variable already exists. " + "You need to choose a different name.");
                            if (Flags.mode == 0) {
                                return;
                            }
                        }
                        _parent.addVar(data);
                    } else {
                        // Edit mode skips the duplicate check.
                        _parent.modifyVar(data);
                    }
                    dispose();
                }
            }
            if (e.getSource() == _cancel) {
                dispose();
            }
        }
        if (e.getSource() == _browser) {
            if (Flags.mode == 0) {
                // The chooser is created on the first press and reused for later presses in this
                // dialog.
                if (_oidChooser == null) {
                    _oidChooser = new OidChooser();
                }

                _oidChooser.open(MainFrame.getFrame());
                // If the chooser was not confirmed, the fields stay unchanged.
                if (_oidChooser.isOK() == false) {
                    return;
                }
            }
            String oid = _oidChooser.getOID();
            _oid.setText(oid);
            // The translated name overwrites any typed name, even in edit mode, because setText
            // ignores the read-only setting.
            String name = com.fenbetix.protocol.snmp.SnmpMibUtil.translateOID(oid, false);
            _name.setText(name);
        }
    }

    /**
     * Shows a message and returns false for the first empty field, checking name before OID. Only
     * emptiness is tested, so a name made of spaces passes.
     */
    private boolean checkVar() {
        boolean flag = true;

        if (Flags.mode == 0) {
            if (_name.getText().length() == 0) {
                JOptionPane.showMessageDialog(this, MESSAGE_VARIABLE_EMPTY);
                return false;
            }
            flag = _oid.getText().length() != 0;
        }

        if (Flags.mode == 0) {
            if (!flag) {
                JOptionPane.showMessageDialog(this, MESSAGE_OID);
                return false;
            }

            flag = true;
        }
        return flag & true;
    }
}
