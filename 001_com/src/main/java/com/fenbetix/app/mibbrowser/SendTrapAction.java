/*
 * Trap send action. It sends only if TrapSender.prepare succeeds, then reports the destination in
 * the status label and starts a DelayedClearThread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SendTrapAction extends AbstractAction
{
	final TrapSender trapSender;
	SendTrapAction(TrapSender sender, String action)
	{
		super(action);
		trapSender = sender;
	}

	public void actionPerformed(ActionEvent event)
	{ 
		int guard = AppFlags.flag;
		boolean flag = TrapSender.prepare(trapSender,true);
		if(guard == 0)
		{
		if(!flag){
			return;
		}
		else 
		{

		flag = TrapSender.send(trapSender);
		
		}
		
		}
		
		if(!flag){
			return;
		}

		TrapSender.getStatusLabel(trapSender).setText("<html><i>Packet has been sent to "+TrapSender.getDestination()+"</i></html>");
		new DelayedClearThread(this).start();
	}
}
