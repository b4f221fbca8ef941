/*
 * Builds and shows a JDialog owned by the main frame, with a DiscoveryPane as its content, a size
 * of 980 by 400, modality from MainFrame.isDialog and a DiscoveryCloseListener attached; it is
 * centered on the frame. Any exception is logged, not thrown.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JDialog;

class DiscoveryDialogOpener implements Runnable {
   public void run() {
      try {
         JDialog dialog = new JDialog(
            MainFrame.getFrame(), MibBrowserUtil.getString("Network Discovery"), MainFrame.isDialog()
         );
         DiscoveryPane pane = new DiscoveryPane();
         dialog.setContentPane(pane);
         dialog.setSize(980, 400);
         dialog.addWindowListener(new DiscoveryCloseListener(this, pane, dialog));
         Flags.centerOnFrame(MainFrame.getFrame(), dialog);
         dialog.setVisible(true);
      } catch (Exception e) {
         com.fenbetix.util.AppLogger2.error(e);
      }
   }
}
