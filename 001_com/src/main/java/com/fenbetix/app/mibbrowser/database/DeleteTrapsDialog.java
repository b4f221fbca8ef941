/*
 * Lets the user pick a cut-off time and asks for all earlier traps to be deleted. The time comes
 * from the embedded TimePickerPanel, which holds 0 until a date is picked. Pressing OK with 0
 * shows a message and keeps the dialog open. Otherwise the request goes to
 * TrapDatabase.deleteTrapsRecordBeforeTime, the result is reported and the dialog is disposed.
 * Cancel only disposes.
 */
package com.fenbetix.app.mibbrowser.database;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog to delete traps received before the chosen time from the database.
 */
public class DeleteTrapsDialog extends JDialog implements ActionListener {
    
	/**
	 * Time picker panel
	 */
	private TimePickerPanel _timePickerPanel;
     
    public DeleteTrapsDialog(Frame parent, boolean modal, String title) {
    	super(parent, modal);
    	// The panel receives this dialog as the parent for its calendar pop-up, and it must exist
    	// before createPanel places it in the center.
    	_timePickerPanel = new TimePickerPanel(this);
        setSize(380, 220);
        setTitle(title);
        createPanel();
    }

    private void createPanel() {
    	Container content = getContentPane();
        content.setLayout(new BorderLayout());
        JPanel top = new JPanel();
        JPanel pickPanel = _timePickerPanel;
        JPanel buttonPanel = new JPanel();
        JLabel description = new JLabel("<html><h3>Delete all traps before:</h3></html>");
        JButton ok = new JButton("Ok");
        JButton cancel = new JButton("Cancel");
        JLabel space = new JLabel("     ");

        // These command strings must match OP_OK and OP_CANCEL, which actionPerformed compares
        // ignoring case.
        addAction(ok, "OK");
        addAction(cancel, "Cancel");
        
        top.add(description);
        buttonPanel.add(ok);
        buttonPanel.add(space);
        buttonPanel.add(cancel);
        
        content.add(top, BorderLayout.NORTH);
        content.add(pickPanel, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);        
    }

    private void addAction(AbstractButton button, String command) {
        button.addActionListener(this);
        button.setActionCommand(command);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (OP_OK.equalsIgnoreCase(command)) {
            // Reduces the time to its sign. Only exactly 0, meaning no date was picked, is
            // rejected, so a negative time still goes on to deletion.
            int comp = _timePickerPanel.getBeforeTime() < 0 ? -1 :
                        _timePickerPanel.getBeforeTime() == 0 ? 0 : 1;
            if (comp == 0)
                JOptionPane.showMessageDialog(null, "Time can't be null",
                        MibBrowserUtil.getString("Info"),
                        JOptionPane.INFORMATION_MESSAGE);
            else {
                // The flag comes from deleteTrapsRecordBeforeTime, which sends a request rather
                // than running the delete itself.
                boolean result = TrapDatabase.deleteTrapsRecordBeforeTime(_timePickerPanel.getBeforeTime());
                if (result)
                    JOptionPane.showMessageDialog(null, "Deletion succeeded.",
                            MibBrowserUtil.getString("Info"),
                            JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(null, "Failed to delete.",
                            MibBrowserUtil.getString("Info"),
                            JOptionPane.INFORMATION_MESSAGE);
                // Disposed only on this branch, so after the zero-time message the dialog stays
                // open for another pick.
                this.dispose();
            }
        } else if (OP_CANCEL.equalsIgnoreCase(command)) {
            this.dispose();
        }
    }

    private static final String OP_OK = "OK";
    private static final String OP_CANCEL = "Cancel";

}
