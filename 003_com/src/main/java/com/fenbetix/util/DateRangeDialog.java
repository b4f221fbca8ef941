/*
 * A date-range dialog that lets the user pick a start and an end moment from calendar pop-ups and
 * reports them as epoch milliseconds. The From and To buttons each open a CalendarDialog through
 * getTime. The chosen date is checked against the other bound, then stored in _fromTime or _toTime
 * and shown in a read-only text field. OK closes the dialog only when both fields hold text, and
 * it sets _isOk. Callers read isOK, getFromTime and getToTime after a modal showOut returns.
 */
package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.CalendarDialog;
import com.fenbetix.app.mibbrowser.FillComponentsHelper;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateRangeDialog extends JDialog implements ActionListener {
	public DateRangeDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	private void init() {
		Container cp = getContentPane();
		cp.add(createContentPane(), BorderLayout.CENTER);
		cp.add(createOKPane(), BorderLayout.SOUTH);
		// Listeners are attached only here, because the buttons are created inside
		// createContentPane and createOKPane; registering them earlier would hit null fields.
		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);
		_fromButton.addActionListener(this);
		_toButton.addActionListener(this);
	}

	private JPanel createContentPane() {
		JPanel panel = new JPanel();
		// Eight columns by six rows: labels sit in column 3, text fields in the 150-pixel column
		// 5, and calendar buttons in column 6, with From on row 3 and To on row 5.
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		panel.setLayout(layout);

		JLabel javaresourcecomponentLabel1 = new JLabel();
		javaresourcecomponentLabel1.setText("From");
		panel.add(javaresourcecomponentLabel1, cc.xy(3, 3));

		_fromField = new JTextField();
		// Read-only, so text appears only after a calendar pick; doOK relies on non-empty text
		// meaning a date was chosen.
		_fromField.setEditable(false);

		panel.add(_fromField, cc.xy(5, 3));

		JLabel javaresourcecomponentLabel2 = new JLabel();
		javaresourcecomponentLabel2.setText("To");
		panel.add(javaresourcecomponentLabel2, cc.xy(3, 5));

		_toField = new JTextField();
		_toField.setEditable(false);
		panel.add(_toField, cc.xy(5, 5));
		_fromButton = new JButton(MibBrowserUtil
				.getImage("jdaychoosercolor16.gif"));
		panel.add(_fromButton, cc.xy(6, 3));

		_toButton = new JButton(MibBrowserUtil
				.getImage("jdaychoosercolor16.gif"));
		panel.add(_toButton, cc.xy(6, 5));

		FillComponentsHelper.addFillComponents(panel,
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8 },
				new int[] { 1, 2, 3, 4, 5, 6 });
		return panel;
	}

	private JPanel createOKPane() {
		_okButton = new JButton("Ok");
		_cancelButton = new JButton("Cancel");
		_okButton.setPreferredSize(new Dimension(70, 25));
		_cancelButton.setPreferredSize(new Dimension(70, 25));
		JPanel panel = new JPanel();
		panel.add(_okButton);
		panel.add(_cancelButton);
		return panel;
	}

	public void showOut() {
		pack();
		com.grid.Flags.centerOnFrame(MainFrame.getFrame(), this);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == _okButton) {
			doOK();
		} else if (source == _cancelButton) {
			// Cancel leaves any picked times in place but reports not-OK.
			_isOk = false;
			dispose();
		} else if (source == _fromButton) {
			doFrom();
		} else if (source == _toButton) {
			doTo();
		}
	}

	private void doFrom() {
		Date date = getTime();
		// getTime yields null when the calendar was dismissed, so the stored bound and field stay
		// unchanged.
		if (date == null) {
			return;
		}
		long time = date.getTime();
		// A zero _toTime counts as unset and skips the check. For example, with To at 1000 ms,
		// picking From at 2000 ms is rejected, while From equal to To is accepted.
		if (_toTime != 0 && time > _toTime) {
			JOptionPane.showMessageDialog(this, "Invalid value");
			return;
		}
		_fromTime = time;
		_fromField.setText(getTimeText(date));
	}

	private void doTo() {
		Date date = getTime();
		if (date == null) {
			return;
		}
		long time = date.getTime();
		if (_fromTime != 0 && time < _fromTime) {
			JOptionPane.showMessageDialog(this, "Invalid value");
			return;
		}
		_toTime = time;
		_toField.setText(getTimeText(date));
	}

	private void doOK() {
		// Validation checks the field text, not the stored times.
		if (_fromField.getText().length() == 0
				|| _toField.getText().length() == 0) {
			JOptionPane.showMessageDialog(this,
					"From or To cannot be empty");
			return;
		}
		_isOk = true;
		dispose();
	}

	private Date getTime() {
		CalendarDialog dialog = new CalendarDialog(this, true);
		com.grid.Flags.centerOnFrame(MainFrame.getFrame(), dialog);
		dialog.setVisible(true);
		// The calendar's flag must be true for its date to be used; otherwise this returns null.
		if (!dialog.getFlag()) {
			return null;
		}
		Date date = dialog.getDate();
		return date;
	}


	private JButton _okButton;
	private JButton _cancelButton;

	private JTextField _fromField;
	private JTextField _toField;
	private JButton _fromButton;
	private JButton _toButton;
	private long _fromTime;
	private long _toTime;
	private boolean _isOk;

	/**
	 * Shared by every getTimeText call and created lazily on first use.
	 */
	public static SimpleDateFormat _dateFormat;

	public static String getTimeText(Date d) {
		return getDateFormat().format(d);
	}

	public static SimpleDateFormat getDateFormat() {
		if (_dateFormat == null) {
			// Formats as four-digit year, month and day, then 24-hour hours, minutes and seconds.
			_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return _dateFormat;
	}
	
	public boolean isOK() {
		return _isOk;
	}
	
	/**
	 * Returns 0 if From was never picked.
	 */
	public long getFromTime() {
		return _fromTime;
	}

	public long getToTime() {
		return _toTime;
	}
}
