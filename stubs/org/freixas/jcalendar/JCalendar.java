/*
 * Stand-in for the JCalendar date/time picker (org.freixas.jcalendar, not served by any
 * registry): a spinner over a date, showing the date, the time or both, starting at now.
 */
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class JCalendar extends JPanel {
    public static final int DISPLAY_DATE = 1;
    public static final int DISPLAY_TIME = 2;

    private JSpinner _spinner;

    /**
     * @param selectedComponents DISPLAY_DATE, DISPLAY_TIME or both or'ed together
     * @param isTodayButtonVisible kept for the caller's form; the spinner starts at today
     */
    public JCalendar(int selectedComponents, boolean isTodayButtonVisible) {
        // The flag is ignored here; the real JCalendar shows a Today button when it is true.
        super(new BorderLayout());
        _spinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        String pattern = ((selectedComponents & DISPLAY_DATE) != 0 ? "yyyy-MM-dd" : "")
                + (selectedComponents == (DISPLAY_DATE | DISPLAY_TIME) ? " " : "")
                + ((selectedComponents & DISPLAY_TIME) != 0 ? "HH:mm:ss" : "");
        _spinner.setEditor(new JSpinner.DateEditor(_spinner, pattern));
        add(_spinner, BorderLayout.CENTER);
    }

    public Date getDate() {
        return (Date) _spinner.getValue();
    }

    public void setDate(Date date) {
        _spinner.setValue(date);
    }
}
