/*
 * Handles only the close request; other window events keep WindowAdapter's empty defaults. The
 * stored dialog is never read, because the work is done through static calls.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ComparingWindowListener extends WindowAdapter
{
    final DeviceCompareDialog dialog;

    ComparingWindowListener(DeviceCompareDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        // The comparing flag is cleared only when DeviceCompareOkListener.isOK() returns false.
        if (DeviceCompareOkListener.isOK())
            return;
        DeviceComparison.setComparing(false);
    }
}
