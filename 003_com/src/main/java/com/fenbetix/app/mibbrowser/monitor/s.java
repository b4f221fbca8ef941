/*
 * Deletes the selected rows of the watch table when the action fires. When y.z is 0 it first
 * requires a selection and asks the user to confirm. It then removes the rows through oc and
 * passes the returned ID array on to x.removeWatchItemByIDArray.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class s implements ActionListener
{
    public s()
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        removeMultiRows();
    }

    /**
     * The answer variable starts as the row count and is then overwritten by the confirm dialog's
     * result; 0 is JOptionPane.YES_OPTION, so choosing No or closing the dialog deletes nothing.
     */
    private void removeMultiRows()
    {
        int z = y.z;
        int rows[] = oc.getWatchTable().getSelectedRows();
        int answer = rows.length;
        if (z == 0)
        {
            if (answer == 0)
            {
                JOptionPane.showMessageDialog(oc.getWatchTable(), MibBrowserUtil.getString("Please select one row first."), MibBrowserUtil.getString("No Row Selected"), 0);
                return;
            }

            answer = JOptionPane.showConfirmDialog(MainFrame.getFrame(), "Are you sure to delete?", MibBrowserUtil.getString("Confirmation"), 0);
        }

        if (answer == 0)
        {
            // Rows are removed from the table first, and the IDs this returns drive the second
            // removal; a null result stops there when y.z is 0.
            int[] idArray = oc.getInstance().removeWatchItemBySelectedRow(rows);
            if (z == 0)
            {
                if (idArray == null)
                {
                    return;
                }
            }
            x.removeWatchItemByIDArray(idArray);
        }
    }
}
