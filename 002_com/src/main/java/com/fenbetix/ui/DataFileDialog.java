package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import com.fenbetix.util.Agent;
import com.fenbetix.util.Logger2;

/**
 * Shows an agent's data files, one tab a file; the text can be changed and is written back when
 * the dialog is closed.
 */
public class DataFileDialog extends JDialog {
	/**
	 * Paths and text areas share indexes: area i holds the text of file i.
	 */
	private final String[] dataFiles;
	private final JTextArea[] areas;

	public DataFileDialog(JFrame frame, String[] dataFiles, Agent agent) {
		super(frame, "Data Files of " + agent.getName(), true);
		this.dataFiles = dataFiles;
		areas = new JTextArea[dataFiles.length];
		JTabbedPane tabs = new JTabbedPane();
		for (int i = 0; i < dataFiles.length; i++) {
			areas[i] = new JTextArea();
			// A read failure is logged and the tab is still added, so the indexes stay aligned.
			try {
				FileReader in = new FileReader(dataFiles[i]);
				areas[i].read(in, null);
				in.close();
			} catch (IOException e) {
				Logger2.error(e);
			}
			tabs.addTab(new File(dataFiles[i]).getName(), new JScrollPane(areas[i]));
		}
		getContentPane().add(tabs, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new DialogCloseListener(this));
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Writes every area back to its path and replaces the file's contents. A failure on one file
	 * is logged, and the remaining files are still written.
	 */
	static void saveFiles(DataFileDialog dialog) {
		for (int i = 0; i < dialog.dataFiles.length; i++) {
			try {
				FileWriter out = new FileWriter(dialog.dataFiles[i]);
				dialog.areas[i].write(out);
				out.close();
			} catch (IOException e) {
				Logger2.error(e);
			}
		}
	}
}
