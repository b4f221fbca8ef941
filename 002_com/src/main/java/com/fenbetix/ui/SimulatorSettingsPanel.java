package com.fenbetix.ui;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.fenbetix.util.IntegerTextField;

/**
 * The form of the record dialog: the agent to walk, the OID range, the output file, how many data
 * sets to take and how far apart, and the SNMPv3 user when version 3 is chosen.
 */
public class SimulatorSettingsPanel extends JPanel {
	JTextField ipField = new JTextField("localhost");
	IntegerTextField portField = new IntegerTextField(161);
	/**
	 * Indexes 0, 1 and 2 are versions 1, 2 and 3; updateVersionFields tests index 2.
	 */
	JComboBox versionCombo = new JComboBox(new String[] { "1", "2", "3" });
	JTextField communityField = new JTextField("public");
	JTextField userField = new JTextField();
	JComboBox authCombo = new JComboBox(new String[] { "MD5", "SHA", "SHA224", "SHA256", "SHA384", "SHA512" });
	JPasswordField authPasswordField = new JPasswordField();
	JComboBox privCombo = new JComboBox(new String[] { "DES", "AES", "AES192", "AES256", "3DES" });
	JPasswordField privPasswordField = new JPasswordField();
	/**
	 * The walk starts at .1.3 by default, and the ending OID starts empty.
	 */
	JTextField startOidField = new JTextField(".1.3");
	JTextField endOidField = new JTextField();
	JTextField fileNameField = new JTextField();
	/**
	 * Defaults to one data set, with an interval of 0 seconds between sets.
	 */
	IntegerTextField countField = new IntegerTextField(1);
	IntegerTextField intervalField = new IntegerTextField(0);
	final RecordDialog owner;

	public SimulatorSettingsPanel(RecordDialog owner, RecordDialog dialog) {
		// Two columns and any number of rows, so each addRow places a label and then its field.
		super(new GridLayout(0, 2, 5, 5));
		this.owner = owner;
		addRow("IP Address:", ipField);
		addRow("Port:", portField);
		addRow("SNMP Version:", versionCombo);
		addRow("Community:", communityField);
		addRow("User Name:", userField);
		addRow("Authentication:", authCombo);
		addRow("Auth Password:", authPasswordField);
		addRow("Privacy:", privCombo);
		addRow("Privacy Password:", privPasswordField);
		addRow("Starting OID:", startOidField);
		addRow("Ending OID:", endOidField);
		addRow("Save to File:", fileNameField);
		addRow("Number of Data Sets:", countField);
		addRow("Interval (seconds):", intervalField);
		// The listener handles later version changes; the call below sets the fields for the
		// default, version 1.
		versionCombo.addActionListener(new VersionComboListener(this));
		updateVersionFields(this);
	}

	private void addRow(String label, Component field) {
		add(new JLabel(label));
		add(field);
	}

	/**
	 * Version 3 uses the user fields instead of the community.
	 */
	static void updateVersionFields(SimulatorSettingsPanel panel) {
		// Versions 1 and 2 enable only the community field among these.
		boolean v3 = panel.versionCombo.getSelectedIndex() == 2;
		panel.communityField.setEnabled(!v3);
		panel.userField.setEnabled(v3);
		panel.authCombo.setEnabled(v3);
		panel.authPasswordField.setEnabled(v3);
		panel.privCombo.setEnabled(v3);
		panel.privPasswordField.setEnabled(v3);
	}
}
