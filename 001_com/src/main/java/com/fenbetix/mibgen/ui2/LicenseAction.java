/*
 * Menu action that lets the user pick a license file and copies it into the home directory as
 * license.dat. It then reports success if the copied file passes the license check. A missing
 * source file, or an IOException during the copy, shows a "File not found" error. When DEV is 0,
 * cancelling the file chooser does nothing.
 */
package com.fenbetix.mibgen.ui2;

import com.fenbetix.util.FileCopyUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class LicenseAction extends AbstractAction {
  MibGenApp app;

  final MibGenApp outer;

  protected LicenseAction(MibGenApp frame, MibGenApp app) {
    super("LicenseAction");
    this.outer = frame;
    this.app = app;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    try {
      File licFile = MibGenDialog.chooseFile();
      if (MibGenApp.DEV == 0) {
        if (licFile == null) {
          return;
        }
      }
      if (!licFile.exists()) {
        JOptionPane.showMessageDialog(null, "File not found", "Error",
                                      JOptionPane.ERROR_MESSAGE);
      }
      else {
        String homePath = MibGenDialog.getHomeDirectory();
        String path = homePath + File.separator + "license.dat";
        FileCopyUtil.copy(licFile.getAbsolutePath(), path);
        // No message is shown here when the check returns false, and the copied file is left in
        // the home directory.
        if (MibGenDialog.checkLicenseFile(path)) {
          JOptionPane.showMessageDialog(null,
                                        "License file has been successfully applied!",
                                        "Info", JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
    catch (IOException x) {
      JOptionPane.showMessageDialog(null, "File not found", "Error",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }
}
