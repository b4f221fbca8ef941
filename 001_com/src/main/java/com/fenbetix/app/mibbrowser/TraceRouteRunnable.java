/*
 * Builds and shows a 500 by 300 trace route dialog holding a PingTracePanel, centered on the main
 * frame, with its modality taken from MainFrame.isDialog. Any exception while building or showing
 * it is logged rather than passed on, so the calling thread is not stopped.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JDialog;

class TraceRouteRunnable implements Runnable {
    TraceRouteRunnable() {
    }

    public void run() {
        try {
            JDialog dialog = new JDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Trace Route"), MainFrame.isDialog());
            dialog.setContentPane(new PingTracePanel(dialog, "Trace Route"));
            dialog.setSize(500, 300);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            Flags.centerOnFrame(MainFrame.getFrame(), dialog);
            dialog.setVisible(true);
        } catch (Exception e) {
            AppLogger2.error(e);
        }
    }
}
