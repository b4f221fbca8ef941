/*
 * Asks the user for a time range through an embedded TimeRangePanel and records whether it was
 * accepted. On OK, both ends must be nonzero and the start must be strictly before the end. Only
 * then is isOk set and the dialog disposed, so a caller showing it modally reads isOk and
 * getTimeRange after it returns. Any failed check shows a message and leaves the dialog open.
 * Cancel disposes it with isOk still false.
 */
package com.fenbetix.app.mibbrowser.database;

import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog to choose a time range.
 */
public class TimeRangeDialog extends JDialog implements ActionListener {
	/**
	 * Time range chooser.
	 */
	private TimeRangePanel _timeRange;
	/**
	 * Whether the action is ok or cancel.
	 */
	private boolean _isOk;

	public TimeRangeDialog(Frame parent, boolean modal, String title) {                 
		super(parent, modal);
		_timeRange = new TimeRangePanel(this,true);
		// Reset here so that isOk reports true only after a valid OK press on this instance.
		_isOk = false;
		setSize(480, 220);
		setTitle(title);
		createContent();
	}

	private void createContent() {
		// 9 columns and 11 rows. Every cell used in createContent must lie within this grid.
		FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:6DLU:NONE,"
				+ "FILL:23PX:GROW(1.0),FILL:60PX:NONE,FILL:25PX:NONE,FILL:80PX:NONE,FILL:43PX:GROW(1.0),FILL:20DLU:NONE",
				"CENTER:DEFAULT:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,"
                + "CENTER:12DLU:NONE,CENTER:4DLU:NONE,CENTER:12DLU:NONE,CENTER:12DLU:NONE,"
                + "CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		JButton ok = new JButton("Ok");
		JButton cancel = new JButton("Cancel");
		
		builder.add(ok, cc.xy(5,10));
		builder.add(cancel, cc.xy(7,10));
		builder.addLabel("Time Range :", cc.xy(2,3));
		// The range panel spans columns 4 to 8 and rows 3 to 8, so the buttons in row 10 sit below
		// it.
		builder.add(_timeRange, cc.xywh(4,3, 5,6));
		ok.addActionListener(this);		
		ok.setActionCommand("ok");
		cancel.addActionListener(this);	
		cancel.setActionCommand("cancel");
		
		getContentPane().add(builder.getPanel());
	}

	public TimeRangePanel getTimeRange() {
		return _timeRange;
	}

	public boolean isOk() {
		return _isOk;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if("ok".equals(command))
		{
			// A value of 0 means that end was never set; negative values pass this check.
			int comp = _timeRange.getFrom() < 0 ? -1 :
						_timeRange.getFrom() == 0 ? 0 : 1;
			if(comp == 0)
			{
				JOptionPane.showMessageDialog(null, "The time can't be null", MibBrowserUtil.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			comp = _timeRange.getTo() < 0 ? -1 :
						_timeRange.getTo() == 0 ? 0 : 1;
			if(comp == 0)
			{
				JOptionPane.showMessageDialog(null, "The time can't be null", MibBrowserUtil.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Example: from 1000 and to 2000 gives -1 and is accepted. Equal ends such as 1000 and
			// 1000 give 0 and are rejected, just like a reversed range.
			comp = _timeRange.getFrom() < _timeRange.getTo() ? -1 : 
						_timeRange.getFrom() == _timeRange.getTo() ? 0 : 1;
			if(comp < 0)
			{
				_isOk = true;
				this.dispose();
			}
			else
			{
				JOptionPane.showMessageDialog(null, "Time span is wrong", MibBrowserUtil.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		else if("cancel".equals(command))
		{
			this.dispose();
		}
	}
}
