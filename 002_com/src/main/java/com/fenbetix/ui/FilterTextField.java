package com.fenbetix.ui;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

import com.fenbetix.util.LicenseCheck;

/**
 * Text field that shows a grey placeholder prompt while no filter has been typed. filterText is
 * the trimmed text as of the last key release, and focus handling depends on it alone.
 */
public class FilterTextField extends JTextField implements KeyListener, FocusListener {

	/**
	 * Starts empty, so the first focus clears the placeholder.
	 */
	private String filterText = "";

	public FilterTextField() {

		super();
		setupFilterField();
		LicenseCheck.go();
		// Exit when more than 120 days have passed since the build timestamp or the clock is before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// 10368000000 ms is 120 × 86,400,000 ms. A negative difference means the system clock is
		// earlier than the reference instant.
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			// Ends the whole JVM, not just this component, so no caller code runs after this line.
			System.exit(1);
		}
	}

	public FilterTextField(String text) {
		super(text);
		setupFilterField();
		LicenseCheck.go();
		// Exit when more than 120 days have passed since the build timestamp or the clock is before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public FilterTextField(int columns) {
		super(columns);
		setupFilterField();
		LicenseCheck.go();
		// Exit when more than 120 days have passed since the build timestamp or the clock is before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public FilterTextField(String text, int columns) {
		super(text, columns);
		setupFilterField();
		LicenseCheck.go();
		// Exit when more than 120 days have passed since the build timestamp or the clock is before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public FilterTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		setupFilterField();
		LicenseCheck.go();
		// Exit when more than 120 days have passed since the build timestamp or the clock is before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Keeps any initial text as the filter. Without one it sets the placeholder text directly, so
	 * getText() returns the prompt until focus first clears it. Callers must read filterText, not
	 * getText(), to tell an empty filter from the prompt.
	 */
	private void setupFilterField() {
		filterText = this.getText().trim();
		if (filterText.length() == 0) {
			this.setText(" Filter by IP or Device Name");
		}
		this.addKeyListener(this);
		this.addFocusListener(this);
		this.setBorder(BorderFactory.createLineBorder(Color.gray));
	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {
	}

	@Override
	public void keyPressed(KeyEvent keyEvent) {
	}

	@Override
	public void keyReleased(KeyEvent keyEvent) {
		// Only key releases update filterText. Text set by setText or by a paste without a key
		// release is not recorded here.
		filterText = this.getText().trim();
	}

	@Override
	public void focusGained(FocusEvent e) {
		// A non-empty filter is kept as typed. Only an empty filter has its placeholder cleared.
		if (filterText != null && filterText.length() != 0) {
			return;
		}
		this.setText("");
		this.setForeground(Color.black);
	}

	@Override
	public void focusLost(FocusEvent e) {
		// If only whitespace was typed, trim leaves filterText empty, so the prompt is restored.
		if (filterText != null && filterText.length() != 0) {
			return;
		}
		this.setText(" Filter by IP or Device Name");
		this.setForeground(Color.gray);
	}
}
