/*
 * A date picker dialog that wraps a JCalendar with OK and Cancel buttons. Both constructors build
 * the buttons and set the title, then call create, which lays out the calendar and wires both
 * buttons to this dialog's actionPerformed through the "ok" and "cancel" action commands. After
 * the dialog closes, callers read getFlag to learn whether OK was pressed and getDate for the
 * chosen day.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.freixas.jcalendar.JCalendar;

public class CalendarDialog extends JDialog implements Serializable, ActionListener {

    private JButton _okButton;
    private JButton _cancelButton;
    private JCalendar _calendar;
    /**
     * Becomes true only when OK is pressed. It stays false after Cancel or after the window is
     * closed.
     */
    private boolean _flag;
    /**
     * Stays null until OK copies the calendar's date.
     */
    private Date _date;

    public CalendarDialog(JDialog parent, boolean modal) {
        super(parent, modal);

        _okButton = new JButton(MibBrowserUtil.getString("OK"));
        _cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));

        setTitle(MibBrowserUtil.getString("Calendar"));
        // create adds the buttons built above and registers listeners on them, so it must run
        // after they exist.
        create();
    }

    public CalendarDialog(JFrame parent, boolean modal) {
        super(parent, modal);

        _okButton = new JButton(MibBrowserUtil.getString("OK"));
        _cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));

        setTitle(MibBrowserUtil.getString("Calendar"));
        create();
    }

    /**
     * Dispatches on the command strings set in create; any other command is ignored.
     */
    public void actionPerformed(ActionEvent ev) {
        String s = ev.getActionCommand();
        if (s.equals("ok")) {
            _date = _calendar.getDate();
            _flag = true;
            this.dispose();
        } else if (s.equals("cancel")) {
            this.dispose();
        }
    }

    private void create() {

        _calendar = new JCalendar(3, true);
        JPanel pnlCal = new JPanel(new FlowLayout());
        _calendar.setSize(new Dimension(500, 500));
        pnlCal.add(_calendar);
        this.getContentPane().add(pnlCal, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(_okButton);
        _okButton.addActionListener(this);
        _okButton.setActionCommand("ok");
        buttonPanel.add(_cancelButton);
        _cancelButton.addActionListener(this);
        _cancelButton.setActionCommand("cancel");

        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    public Date getDate() {
        return _date;
    }

    /**
     * Check this before getDate, because false means the dialog was cancelled or closed and the
     * date is null.
     */
    public boolean getFlag() {
        return _flag;
    }
}
