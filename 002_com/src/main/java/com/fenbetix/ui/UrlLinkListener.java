/*
 * Opens the text of the About dialog's link button as a URL through BrowserLauncher. Any exception
 * is printed to standard error and otherwise ignored, so the dialog stays usable.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

class UrlLinkListener implements ActionListener {
  final AboutDialog aboutDialog;

  UrlLinkListener(AboutDialog aboutDialog) {
    super();
    this.aboutDialog = aboutDialog;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      BrowserLauncher.openURL(aboutDialog.linkButton.getText());
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
