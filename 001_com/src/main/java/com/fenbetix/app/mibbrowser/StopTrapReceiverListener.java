/*
 * Stops the trap receiver through TrapMenuBar when its control fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopTrapReceiverListener implements ActionListener{
	@Override
   public void actionPerformed(ActionEvent e) {
       TrapMenuBar.stopTrapReceiver();
   }
}
