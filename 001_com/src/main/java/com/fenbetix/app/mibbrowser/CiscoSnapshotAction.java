/*
 * Forwards any action event to BrowserMenus.doCiscoDeviceSnapshot and ignores the event's
 * contents.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CiscoSnapshotAction implements ActionListener {
   public void actionPerformed(ActionEvent event) {
      BrowserMenus.doCiscoDeviceSnapshot();
   }
}
