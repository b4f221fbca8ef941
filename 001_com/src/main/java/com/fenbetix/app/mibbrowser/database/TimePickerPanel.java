package com.fenbetix.app.mibbrowser.database;

import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for user to choose a time by picking a date in the Calendar.
 */
public class TimePickerPanel extends JPanel implements ActionListener {
	/**
	 * Parent of the pop up Calendar dialog.
	 */
	private JDialog _parent;
	/**
	 * Time text field.
	 */
	private JTextField _beforeTime;
	/**
	 * Time in milliseconds.
	 */
	private long _tbeforeTime;

	public TimePickerPanel(JDialog parent) {
		_beforeTime = new JTextField(22);
		_parent = parent;
		// Disabled so the time can only be set through the calendar.
		_beforeTime.setEnabled(false);
		createPanel();
	}

	/**
	 * initialize time picker panel.
	 */
	private void createPanel() {
		JButton pick = new JButton("...");
		pick.addActionListener(this);
		pick.setActionCommand("pick");
		add(_beforeTime);
		add(pick);		
	}
	
	/**
	 * Milliseconds since the epoch, or 0 until a date is picked.
	 */
	public long getBeforeTime() {
		return _tbeforeTime;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if("pick".equals(command)){
			// With no parent, a new hidden JDialog is used as owner.
			if (_parent == null) {
				_parent = new JDialog();
			}
			DateChooserDialog calendar = new DateChooserDialog(_parent, true);
			Flags.centerOnScreen(calendar);			
			// The dialog is modal, so this blocks until it closes.
			calendar.setVisible(true);
			if (calendar.getDate() != null) {
				_beforeTime.setText(calendar.getDate().toString());
			} else {
				// With no date chosen, the previous text and time are kept.
				return;
			}
			_tbeforeTime = calendar.getDate().getTime();
		}
	}

}
