package com.fenbetix.ui;

import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * "Generate from MIBs" of the data files panel: makes a data file from MIBs and remembers it, so
 * the panel can add it to the agent's data files.
 */
class MibDataGeneratorDialog {
	private static MibDataGeneratorDialog dialog;
	private final String dataFile;

	private MibDataGeneratorDialog(String dataFile) {
		this.dataFile = dataFile;
	}

	static void createAndShowUI(Container owner) {
		// Accepts any container: a window is used as it is, and anything else through its nearest
		// window ancestor.
		Window window = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
		dialog = new MibDataGeneratorDialog(MibDataGenerator.generate(window));
	}

	static MibDataGeneratorDialog getDialog() {
		return dialog;
	}

	boolean isOk() {
		// A null result from the generator makes the dialog not OK.
		return dataFile != null;
	}

	String getDataFile() {
		return dataFile;
	}
}
