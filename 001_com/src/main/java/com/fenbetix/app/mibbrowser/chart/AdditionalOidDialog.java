/*
 * Collects an OID or name, an SNMP operation and a display name, and either appends a new
 * CiscoCustomData row to the shared table model or writes the edits back into an existing row. The
 * constructor that is called sets the mode. The four-argument form stores the row and sets the
 * edit flag before initData runs, so the fields start filled from that row. OkButtonListener reads
 * the mode through isEdit and calls add or modify. Both of those run check first, and the listener
 * disposes the dialog only when they return true.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SnmpOperation;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * custom the oid to display the value
 */

public class AdditionalOidDialog extends JDialog {

    /**
     * Resolved once, when the class loads, through MibBrowserUtil.getString, and used by both
     * constructors.
     */
    public static final String TITLE = MibBrowserUtil.getString("Additional OIDs to query");

    private JButton _okBtn, _cancelBtn;
    private boolean _isEdit = false;
    private JTextField _oidField;
    private JTextField _displayNameField;
    private JComboBox _operationField;
    private CustomDataTableModel _model;
    /**
     * The row being edited; it stays null in add mode and is read only when _isEdit is true.
     */
    private CiscoCustomData _dataBasic;

    public AdditionalOidDialog(Frame frm, boolean isModal, CustomDataTableModel model) {
        super(frm, isModal);
        _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
        _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        _model = model;
        this.setTitle(TITLE);
        this.setSize(500, 170);
        initData();
        initContent();
    }

    /**
     * Edit-mode constructor; data must be non-null, because initData reads its name, operation and
     * display name.
     */
    public AdditionalOidDialog(Frame frm, boolean isModal, CustomDataTableModel model, CiscoCustomData data) {
        super(frm, isModal);
        _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
        _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        _model = model;
        _dataBasic = data;
        // Must be set before initData so that the prefill branch runs.
        _isEdit = true;
        this.setTitle(TITLE);
        this.setSize(500, 170);
        initData();
        initContent();
    }

    /**
     * Must run before initContent, which places the components created here; the combo box lists
     * GET, GETNEXT and GETSUBTREE in that order, so GET is preselected in add mode.
     */
    private void initData() {
        _okBtn.addActionListener(new OkButtonListener(this));
        _cancelBtn.addActionListener(new CancelButtonListener(this));
        _oidField = new JTextField();
        _displayNameField = new JTextField();
        _operationField = new JComboBox();
        _operationField.addItem(SnmpOperation.GET);
        _operationField.addItem(SnmpOperation.GETNEXT);
        _operationField.addItem(SnmpOperation.GETSUBTREE);

        if (_isEdit) {
            _oidField.setText(_dataBasic.getName());
            _operationField.setSelectedItem(_dataBasic.getOperation());
            _displayNameField.setText(_dataBasic.getDisplayName());
        }
    }

    private void initContent() {
        Container parent = getContentPane();
        // The label column is right-aligned and the field column grows with the dialog width; row
        // 1 stays empty as top spacing, and the three pairs sit in rows 3, 5 and 7 with 3dlu gaps
        // between them.
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow",
                "p, 3dlu, p, 3dlu, p, 3dlu, p");

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints constraints = new CellConstraints();

        builder.addLabel(MibBrowserUtil.getString("OID/Name "), constraints.xy(1, 3));
        builder.add(_oidField, constraints.xy(3, 3));

        builder.addLabel(MibBrowserUtil.getString("Operation "), constraints.xy(1, 5));
        builder.add(_operationField, constraints.xy(3, 5));

        builder.addLabel(MibBrowserUtil.getString("DisplayName "), constraints.xy(1, 7));
        builder.add(_displayNameField, constraints.xy(3, 7));
        JPanel tmp = new JPanel();
        tmp.add(_okBtn);
        tmp.add(_cancelBtn);
        // Pressing Enter in any field fires OK, so it runs the same validation as a click.
        this.getRootPane().setDefaultButton(_okBtn);

        parent.add(builder.getPanel(), BorderLayout.CENTER);
        parent.add(tmp, BorderLayout.SOUTH);
    }

    /**
     * Adds nothing to the model when check fails, and returns false so the caller keeps the dialog
     * open.
     */
    private boolean add() {
        boolean isCheck = check();
        
        if (isCheck) {
            String oid = _oidField.getText();                          
            // The operation is stored as the string form of the selected combo item.
            String operation = _operationField.getSelectedItem().toString();
            String displayName = _displayNameField.getText();
                     
            CiscoCustomData row = new CiscoCustomData();
            row.setName(oid);
            row.setOperation(operation);
            row.setDisplayName(displayName);
            _model.addRow(row);
            return true;
        }else{
        	return false;
        }
    }

    /**
     * Changes the shared row in place rather than adding one; the table then refreshes through
     * fireTableDataChanged.
     */
    public boolean modify() {
        boolean isCheck = check();
        
        if (isCheck) {
            String oid = _oidField.getText();
            String operation = _operationField.getSelectedItem().toString();          
            String displayNames = _displayNameField.getText();
           
            _dataBasic.setName(oid);
            _dataBasic.setOperation(operation);
            _dataBasic.setDisplayName(displayNames);
            _model.fireTableDataChanged();
            return true;

        }else{
        	return false;
        }
    }

    /**
     * The OID field is checked before the display name, and text made only of whitespace counts as
     * empty (for example "  " trims to length 0). Only the first problem is reported: a message
     * appears over the main frame, focus moves to that field, and false is returned.
     */
    public boolean check() {
    	 boolean isCheck=false;
        String oid = _oidField.getText();     
        
        String displayName = _displayNameField.getText();

        if (oid.trim().length() == 0) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("oid/name is empty."));
            _oidField.requestFocus();
            return isCheck;            
        } else if (displayName.trim().length() == 0) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("value is empty."));
            _displayNameField.requestFocus();
            return isCheck;
        }

        isCheck=true;
        return isCheck;
    }

    /**
     * Static accessors let OkButtonListener read the private mode and call the private add.
     */
    static boolean isEdit(AdditionalOidDialog dialog) {
        return dialog._isEdit;
    }

    static boolean invokeAdd(AdditionalOidDialog dialog) {
        return dialog.add();
    }

}
