/*
 * Abstract base for Swing dialogs that show a subclass-supplied center pane above a row of Ok and
 * Cancel buttons. Each constructor builds this layout and makes Ok the Enter-key default. It then
 * runs LicenseCheck.go and a time-window check against a fixed timestamp, which can show an error
 * dialog and end the process. Subclasses supply getCenterPane and doOK. By default, doCancel only
 * disposes the window. Because addPanes runs inside the constructor, getCenterPane is called
 * before a subclass's own field initializers have run.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.fenbetix.util.LicenseCheck;

public abstract class OkCancelDialog extends JDialog{
	protected JButton _okButton;
	protected JButton _cancelButton;

	public OkCancelDialog() {
		super();
		boolean spongecheck = SimMainFrame.stubbed;

		// addPanes must come before setDefaultButton, because _okButton is first assigned inside
		// getConfirmPane.
		addPanes();
		getRootPane().setDefaultButton(_okButton);
		LicenseCheck.go();

		// exit when the clock is before the build time or more than 120 days after it
		long timeGap = System.currentTimeMillis() - new Long("1751597105580").longValue();
		// The first status is -1 inside the window, 0 exactly at its end and 1 beyond it; a gap of
		// 121 days gives 1 and leads to the error dialog.
		int status = timeGap < 10368000000L ? -1 : (timeGap == 10368000000L ? 0 : 1);
		if (!spongecheck) {
			if (status > 0) {
				JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
				status = 1;
			} else {
				// Inside the window, status is re-derived from the sign of the gap alone, so a
				// clock reading earlier than the fixed timestamp gives -1 and fails.
				status = timeGap < 0L ? -1 : (timeGap == 0L ? 0 : 1);
				if (!spongecheck) {
					if (status < 0) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						status = 1;
					} else {
						// This return is the only way the constructor finishes without ending the
						// process.
						return;
					}
				}
			}
		}

		// Every path that does not return above ends here and terminates the whole JVM, not just
		// this dialog.
		System.exit(status);
	}

	/**
	 * Same build, license and time-window sequence as the no-argument constructor, with the dialog
	 * owned by a parent dialog and the modality as given.
	 */
	public OkCancelDialog(Dialog parent, String title, boolean modal) {
		super(parent, title, modal);
		boolean spongecheck = SimMainFrame.stubbed;

		addPanes();
		getRootPane().setDefaultButton(_okButton);
		LicenseCheck.go();

		// exit when the clock is before the build time or more than 120 days after it
		long timeGap = System.currentTimeMillis() - new Long("1751597105580").longValue();
		int status = timeGap < 10368000000L ? -1 : (timeGap == 10368000000L ? 0 : 1);
		if (!spongecheck) {
			if (status > 0) {
				JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
				status = 1;
			} else {
				status = timeGap < 0L ? -1 : (timeGap == 0L ? 0 : 1);
				if (!spongecheck) {
					if (status < 0) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						status = 1;
					} else {
						return;
					}
				}
			}
		}

		System.exit(status);
	}

	/**
	 * Same sequence again, with the dialog owned by a parent frame.
	 */
	public OkCancelDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		boolean spongecheck = SimMainFrame.stubbed;

		addPanes();
		getRootPane().setDefaultButton(_okButton);
		LicenseCheck.go();

		// exit when the clock is before the build time or more than 120 days after it
		long timeGap = System.currentTimeMillis() - new Long("1751597105580").longValue();
		int status = timeGap < 10368000000L ? -1 : (timeGap == 10368000000L ? 0 : 1);
		if (!spongecheck) {
			if (status > 0) {
				JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
				status = 1;
			} else {
				status = timeGap < 0L ? -1 : (timeGap == 0L ? 0 : 1);
				if (!spongecheck) {
					if (status < 0) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						status = 1;
					} else {
						return;
					}
				}
			}
		}

		System.exit(status);
	}

	/**
	 * The center pane in BorderLayout.CENTER takes the leftover space, while the button row stays
	 * pinned to SOUTH.
	 */
	private void addPanes() {
		Container contentPane = getContentPane();
		contentPane.add(getCenterPane(), BorderLayout.CENTER);
		contentPane.add(getConfirmPane(), BorderLayout.SOUTH);
	}

	/**
	 * The button is created once, at 100 by 30 pixels, and the same instance is returned on later
	 * calls.
	 */
	public JButton getOKButton() {
		if (!SimMainFrame.stubbed && _okButton == null) {
			_okButton = new JButton("Ok");
			_okButton.setPreferredSize(new Dimension(100, 30));
		}
		return _okButton;
	}

	public JButton getCancelButton() {
		if (!SimMainFrame.stubbed && _cancelButton == null) {
			_cancelButton = new JButton("Cancel");
			_cancelButton.setPreferredSize(new Dimension(100, 30));
		}
		return _cancelButton;
	}

	protected JPanel getConfirmPane() {
		JPanel confirmPane;
		// Both buttons register this one DialogButtonListener, which is built around this dialog.
		DialogButtonListener buttonListener = new DialogButtonListener(this);
		confirmPane = new JPanel();

		_okButton = getOKButton();
		_cancelButton = getCancelButton();
		_okButton.addActionListener(buttonListener);
		_cancelButton.addActionListener(buttonListener);
		confirmPane.add(_okButton);
		confirmPane.add(_cancelButton);

		return confirmPane;
	}

	abstract protected JPanel getCenterPane();

	abstract protected void doOK();

	/**
	 * Overriding subclasses replace this dispose call and must close the window themselves if that
	 * is wanted.
	 */
	protected void doCancel() {
		dispose();
	}

}
