package com.fenbetix.protocol.snmp.codegen;

import javax.swing.JCheckBox;

// This class is created to sort all check boxes by their name
class CheckBoxItem implements Comparable
{
	JCheckBox checkBox;

	public CheckBoxItem(JCheckBox box) {this.checkBox = box;}
	
	/**
	 * Orders by label using case-sensitive String order, so uppercase names sort before lowercase.
	 */
	public int compareTo(Object o) {
		CheckBoxItem cb = (CheckBoxItem)o;
		return checkBox.getText().compareTo(cb.checkBox.getText());
	}
}
