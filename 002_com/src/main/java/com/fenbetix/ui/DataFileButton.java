package com.fenbetix.ui;

import javax.swing.JToggleButton;

/**
 * A button of the data file editor naming one of the agent's data files; it carries the index of
 * that file and is down while the file is the one shown.
 */
class DataFileButton extends JToggleButton {
	private Object data;

	DataFileButton(String name) {
		super(name);
	}

	/**
	 * The index is boxed, so getData returns it as an Object; it is null until this is called.
	 */
	void setData(int index) {
		data = Integer.valueOf(index);
	}

	Object getData() {
		return data;
	}

	/**
	 * up is the state of a file that is not shown.
	 */
	void setState(boolean up) {
		setSelected(!up);
	}
}
