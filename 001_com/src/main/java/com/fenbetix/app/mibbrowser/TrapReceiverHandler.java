/*
 * Server listener for trap messages. A type 1 message carries a TrapContext, which is passed to
 * BrowserMenus.addTrap and, unless it is marked no-action, to TrapProcessor for further actions.
 * Other message types are ignored, and every call returns 0.
 */
package com.fenbetix.app.mibbrowser;

import java.net.SocketException;

import javax.swing.JOptionPane;

import com.fenbetix.server.ServerListener;
import com.fenbetix.util.AppLogger2;

final class TrapReceiverHandler implements ServerListener  {
    @Override
    public int handleMsg(byte msgType, int clientIp, Object msg) {
       boolean runActions = true;
		
        if (msgType != 1) {
            return 0;
        }
        
        TrapContext trap = (TrapContext)msg;
        if(trap != null) {
            BrowserMenus.addTrap(((TrapContext)msg));
            if(trap.isNoAction()) {
                runActions = false;
            }

            if(runActions) {
                TrapProcessor.trapOtherActions(MainFrame.getConfig(), ((TrapContext)msg));
            }
        }

        return 0;
    }
    
    @Override
    public void handleException(Exception e) {
    	 if(e instanceof SocketException) {
             AppLogger2.error("Connection to the trap service was closed.");
             if(ConnectionManager.getInstance().isConnected()) {
                 JOptionPane.showMessageDialog(ServerTrapReceiver.getParentWindow(), "Connection to the trap service was closed.", "Error", JOptionPane.ERROR_MESSAGE);
             }
            
             ConnectionManager.getInstance().resetConnection();
         }
    	 
    	 ServerTrapReceiver.setRunning(false);
    	 TrapReceiver.setClosedUi();	
    }
}
