/*
 * Reacts to the trap receiver's start status. A type 4 message carries a Byte, and a nonzero value
 * shows a could-not-start error naming the default trap port, marks the receiver stopped and
 * switches the UI to closed.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.ServerListener;

final class TrapReceiverStartHandler implements ServerListener  {
	@Override
	public void handleException(Exception exp) {
	}
    @Override
    public int handleMsg(byte msgType, int clientIp, Object msg) {
    	int flag = AppFlags.flag;
    	int result = 0;
        // Other message types are ignored and return 0.
        if(msgType == 4) {
            // a status of 0 means the trap receiver started
            if(((byte)(((Byte)msg)))==0) {
                TrapReceiver.setOpenUi();
                if(flag == 0) {
                    return result;
                }
            }

            TrapReceiver.cantStartTrapReceiverError(ServerTrapReceiver.getParentWindow(), MainFrame.getConfig().getDefaultTrapPort());
            ServerTrapReceiver.setRunning(false);

            TrapReceiver.setClosedUi();
        }

        return result;
    }
}
