/*
 * A button listener that disposes the given SNMP request dialog, which releases its window instead
 * of only hiding it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the SNMP request dialog.
 *
 */
class CloseWindowAction implements ActionListener
{
    final SnmpRequestBaseDialog dialog;

    CloseWindowAction(SnmpRequestBaseDialog dialog)
    {
	this.dialog = dialog;
    }

    /**
     * Closes the window.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
	this.dialog.dispose();
    }
}
