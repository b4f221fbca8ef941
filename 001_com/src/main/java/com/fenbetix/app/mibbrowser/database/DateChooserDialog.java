/*
 * Shows a calendar dialog, modal or not, with OK and Cancel buttons, and holds the date the user
 * chose. Both button listeners receive the dialog itself. The static accessors let other code in
 * the package read the calendar and store the chosen date. getDate returns that date, and it stays
 * null until setDate is called, so null means no date was stored.
 */
package com.fenbetix.app.mibbrowser.database;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.freixas.jcalendar.JCalendar;

/**
 * Dialog to choose a day.
 */
public class DateChooserDialog extends JDialog {
    /**
     * Dialog title.
     */
    private final static String TITLE = "Calendar";
    private JCalendar _calendar;
    /**
     * Null until setDate stores a value; TimePickerPanel treats null as no choice and keeps its
     * previous time.
     */
    private Date _date;

    public DateChooserDialog(JDialog parent, boolean modal) {
        super(parent, TITLE, modal);
        initComponent();
    }

    public DateChooserDialog(JFrame parent, boolean modal) {
        super(parent, TITLE, modal);
        initComponent();
    }

    private void initComponent() {
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        DateOkListener okListener = new DateOkListener(this);
        DateCancelListener cancelListener = new DateCancelListener(this);
        okButton.addActionListener(okListener);
        cancelButton.addActionListener(cancelListener);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        this.setSize(new Dimension(500, 300));
        Container content = getContentPane();
        content.add(getBodyPanel(), BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        // pack() resizes the dialog to its components' preferred sizes, so the final size comes
        // from the calendar panel and buttons rather than from the 500x300 set above.
        this.pack();
    }

    private JPanel getBodyPanel() {
        _calendar = new JCalendar(3, true);
        JPanel panel = new JPanel();
        panel.add(_calendar);
        return panel;
    }

    protected Date getDate() {
        return _date;
    }

    /**
     * Assigns the date and returns that same value, so a caller can store and use it in one
     * expression.
     */
    static Date setDate(DateChooserDialog dialog, Date date) {
        return dialog._date = date;
    }

    static JCalendar getCalendar(DateChooserDialog dialog) {
        return dialog._calendar;
    }
}
