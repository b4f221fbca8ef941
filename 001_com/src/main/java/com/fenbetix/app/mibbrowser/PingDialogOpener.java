/*
 * Runnable that builds a 500 by 300 ping dialog holding a PingTracePanel, centres it on the main
 * frame and shows it; modality follows MainFrame.isDialog() and the dialog is disposed when
 * closed.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JDialog;

class PingDialogOpener implements Runnable {
    @Override
    public void run() {
        try {
            JDialog traceDlg = new JDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Ping"), MainFrame.isDialog());
            traceDlg.setContentPane(new PingTracePanel(traceDlg, "Ping"));
            traceDlg.setSize(500,300);
            traceDlg.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            Flags.centerOnFrame(MainFrame.getFrame(), traceDlg);            
            traceDlg.setVisible(true);
        } catch (Exception ex) {
            // Any failure while building or showing the dialog is logged, not thrown, so the
            // calling thread keeps running.
            AppLogger2.error(ex);
        }
    }
} // end of PingDialogOpener
