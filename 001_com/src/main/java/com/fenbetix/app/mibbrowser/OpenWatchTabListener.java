/*
 * Holds no state; each action event simply calls BrowserMenus.openWatchTab().
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenWatchTabListener implements ActionListener {
  public void actionPerformed(ActionEvent event) {
    BrowserMenus.openWatchTab();
  }
}
