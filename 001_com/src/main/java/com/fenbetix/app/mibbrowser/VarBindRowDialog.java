/*
 * Dialog for entering one SNMP variable binding (OID or name, data type, value) and writing it to
 * a VarBindTableModel row stored as {oid, value, type}. One constructor adds a new row; the other
 * edits row _modifyRow, prefilled from rowData. Both add and modify run check first, and add also
 * rejects values that SnmpRequestBaseDialog.translate cannot convert. The package-level static
 * accessors expose the mode and the add and modify steps to code outside the class.
 */
package com.fenbetix.app.mibbrowser;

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

public class VarBindRowDialog extends JDialog {

	public final static String TITLE = MibBrowserUtil.getString("Variable Bindings");

	private JButton _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
	private JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));

	private JTextField _oidField;
	private JTextField _valueField;
	private JComboBox _typeField;

	private VarBindTableModel _model;
	private boolean _isEdit = false;

	/**
	 * Row values in the order oid, value, type; set only by the edit constructor.
	 */
	private Object[] _rowData;
	/**
	 * Model row index that modify overwrites; set only by the edit constructor.
	 */
	private int _modifyRow;

	// Create new variable binding
	public VarBindRowDialog(Frame owner, boolean modal, VarBindTableModel model) {
		super(owner, modal);
		setTitle(TITLE);
		_model = model;
		setSize(500, 250);

		// initData must run before initContent, because initContent places the fields that
		// initData creates.
		initData();
		initContent();
	}

	// Edit an existing variable binding
	public VarBindRowDialog(Frame owner, boolean modal, VarBindTableModel model, Object[] rowData, int row) {
		super(owner, modal);
		setTitle(TITLE);
		_isEdit = true;
		_model = model;
		_rowData = rowData;
		_modifyRow = row;
		setSize(500, 250);

		initData();
		initContent();
	}

	private void initData() {
		_okBtn.addActionListener(new VarBindRowOkListener(this));
		_cancelBtn.addActionListener(new VarBindRowCancelListener(this));

		_oidField = new JTextField();
		_valueField = new JTextField();

		// The selected name is stored in column 2 and passed to translate as the type.
		_typeField = new JComboBox();
		_typeField.addItem("OctetString");
		_typeField.addItem("Integer");
		_typeField.addItem("OID");
		_typeField.addItem("Gauge");
		_typeField.addItem("Counter32");
		_typeField.addItem("IpAddress");
		_typeField.addItem("TimeTicks");
		_typeField.addItem("Counter64");
		_typeField.addItem("UnsignedInteger");
		_typeField.addItem("BITS");

		// In add mode the fields stay blank and the combo keeps its first item, OctetString. In
		// edit mode the row data fills the fields and selects the stored type, which takes effect
		// only if it equals one of the items, since the combo is not editable.
		if (AppFlags.flag == 0) {
			if (!_isEdit) {
				return;
			}
			_oidField.setText(_rowData[0].toString());
			_valueField.setText(_rowData[1].toString());
		}
		_typeField.setSelectedItem(_rowData[2]);
	}

	private void initContent() {
		Container contentPane = getContentPane();

		// Two columns (right-aligned labels and a growing field) and seven rows with 3dlu gaps;
		// row 1 stays empty, so the three inputs sit in rows 3, 5 and 7.
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow", "p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(MibBrowserUtil.getString("OID/Name "), cc.xy(1, 3));
		builder.add(_oidField, cc.xy(3, 3));

		builder.addLabel(MibBrowserUtil.getString("Data Type "), cc.xy(1, 5));
		builder.add(_typeField, cc.xy(3, 5));

		builder.addLabel(MibBrowserUtil.getString("Value "), cc.xy(1, 7));
		builder.add(_valueField, cc.xy(3, 7));

		JPanel panel = new JPanel();
		panel.add(_okBtn);
		panel.add(_cancelBtn);

		// Pressing Enter in the dialog activates OK.
		getRootPane().setDefaultButton(_okBtn);

		contentPane.add(builder.getPanel(), BorderLayout.CENTER);
		contentPane.add(panel, BorderLayout.SOUTH);
	}

	/**
	 * Validates the fields, then test-converts the value for the chosen type before appending the
	 * row. A conversion failure shows a message, refocuses the value field and returns false
	 * without touching the model.
	 */
	private boolean add() {
		boolean res = check();

		if (AppFlags.flag == 0) {
			if (res) {
				String oid = _oidField.getText();
				String type = _typeField.getSelectedItem().toString();
				String value = _valueField.getText();

				try {
					SnmpRequestBaseDialog.translate(type, value);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value"));
					_valueField.requestFocus();
					return false;
				}

				Object[] rowData = {oid, value, type};
				_model.addRow(rowData);
				_model.fireTableDataChanged();

				return true;
			} else {
				return false;
			}
		}

		return res;
	}

	/**
	 * Writes the three fields into _modifyRow one column at a time; unlike add, it does not test
	 * the value with translate.
	 */
	private boolean modify() {
		boolean res = check();

		if (AppFlags.flag == 0) {
			if (res) {
				String oid = _oidField.getText();
				String type = _typeField.getSelectedItem().toString();
				String value = _valueField.getText();

				_model.setValueAt(oid, _modifyRow, 0);
				_model.setValueAt(value, _modifyRow, 1);
				_model.setValueAt(type, _modifyRow, 2);
				_model.fireTableDataChanged();
			} else {
				return false;
			}
		}

		return res;
	}

	/**
	 * Shows a message, focuses the offending field and returns false when either trimmed field is
	 * empty, checking the OID first.
	 */
	public boolean check() {
		int flag = AppFlags.flag;
		String oid = _oidField.getText();
		String value = _valueField.getText();
		int length = oid.trim().length();
		if (flag == 0) {
			if (length == 0) {
				JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("oid/name is empty."));
				_oidField.requestFocus();
				return false;
			}

			// length is reused for the value field's trimmed length.
			length = value.trim().length();
		}

		if (flag == 0) {
			if (length == 0) {
				JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("value is empty."));
				_valueField.requestFocus();
				return false;
			}
			// Setting length to 1 makes the bit test below yield true; e.g. the value "  42 "
			// trims to length 2, which would otherwise test false.
			length = 1;
		}

		// true once both fields passed the checks above
		return (length & 1) != 0;
	}

	/**
	 * Static accessor for edit mode.
	 *
	 * @param dialog the dialog
	 * @return true if in edit mode
	 */
	static boolean isEditMode(VarBindRowDialog dialog) {
		return dialog._isEdit;
	}

	/**
	 * Static accessor for add.
	 *
	 * @param dialog the dialog
	 * @return add result
	 */
	static boolean invokeAdd(VarBindRowDialog dialog) {
		return dialog.add();
	}

	/**
	 * Static accessor for modify.
	 *
	 * @param dialog the dialog
	 * @return modify result
	 */
	static boolean invokeModify(VarBindRowDialog dialog) {
		return dialog.modify();
	}
}
