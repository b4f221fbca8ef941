/*
 * Modal dialog for adding or replacing an OID suffix on every variable binding in a table model.
 * Building the UI pre-fills the field from the first row's name when that name has a letter start
 * and a dotted instance part. The static package-level accessors expose the field, the model and
 * the string helpers to other classes in the package.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SuffixDialog extends JDialog {
	private JTextField _suffixField = new JTextField(30);
	private VarBindTableModel _model;

	public SuffixDialog(Frame frame, VarBindTableModel varBindTableModel) {
		super(frame, true);
		this._model = varBindTableModel;
		this.showDialog();
	}

	// Prepends a leading dot if missing and strips trailing dots
	private static String adjustInputString(String input) {
		int length = input.length();
		if (length > 0) {
			boolean trimming = true;
			if (input.charAt(0) != '.') {
				input = "." + input;
			}
			// Trailing dots are removed one per pass, so "1.2.." becomes ".1.2.." and then ".1.2".
			// An input of only dots ends as the empty string, and empty input is returned as is.
			while (trimming) {
				length = input.length();
				trimming = false;
				if (length <= 0) continue;
				if (input.charAt(input.length() - 1) == '.') {
					input = input.substring(0, input.length() - 1);
					trimming = true;
				}
			}
		}
		return input;
	}

	private static boolean needUpdateSuffix(String input) {
		// Expects a non-empty string, since charAt(0) is read unconditionally. "sysDescr.0"
		// qualifies, while "1.3.0" or ".0" does not.
		if (Character.isLetter(input.charAt(0))) {
			int dotIndex = input.indexOf(".");
			if (dotIndex > 0) {
				return true;
			}
		}
		return false;
	}

	private static boolean isSuffixValidate(String suffix) {
		// Accepts one or more dot-digit groups such as ".0" or ".1.4"; "", "." and ".a" fail.
		return Pattern.matches("([.](\\d+))+", suffix);
	}

	public void showDialog() {
		this.setSize(500, 150);
		Container container = this.getContentPane();
		container.setLayout(new BorderLayout());
		JLabel jLabel = new JLabel("Add/Update Suffix to all Variable Bindings: ");
		if (this._model != null && this._model.getRowCount() > 0) {
			String firstName = this._model.getValueAt(0, 0).toString();
			if (SuffixDialog.needUpdateSuffix(firstName)) {
				// For a first name like "ifDescr.3" the field starts as ".3".
				this._suffixField.setText(firstName.substring(firstName.indexOf(".")));
			}
		}
		JButton okButton = new JButton("OK");
		this.getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new SuffixApplyListener(this));
		cancelButton.addActionListener(new DialogCloseListener(this));
		JPanel jPanel = new JPanel();
		JPanel jPanel2 = new JPanel();
		jPanel.add(jLabel);
		jPanel.add(this._suffixField);
		jPanel2.add(okButton);
		jPanel2.add(cancelButton);
		container.add(jPanel, "Center");
		container.add(jPanel2, "South");
	}

	static JTextField getSuffixField(SuffixDialog suffixDialog) {
		return suffixDialog._suffixField;
	}

	static String adjustSuffixInput(String input) {
		return SuffixDialog.adjustInputString(input);
	}

	static VarBindTableModel getModel(SuffixDialog suffixDialog) {
		return suffixDialog._model;
	}

	static boolean isSuffixValid(String suffix) {
		return SuffixDialog.isSuffixValidate(suffix);
	}

	static boolean needsSuffixUpdate(String input) {
		return SuffixDialog.needUpdateSuffix(input);
	}
}
