/*
 * Close handler for a switch port view. It ends the view's update thread, then, if the view holds
 * an SNMP session, closes that session and clears the view's reference to it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpSession;

import java.awt.event.MouseEvent;

/**
 * Ends the update thread and closes the session when the view is closed.
 */
class PortViewCloseListener implements com.fenbetix.util.CloseOperationListener {
    final SwitchPortPane portView;
        
    PortViewCloseListener(SwitchPortPane portView){
        this.portView = portView;
    }
    
    @Override
    public void closeOperation(MouseEvent me) {
        portView.endUpdateThread();
        SnmpSession session = SwitchPortPane.getSession(portView);
        if (session != null){        	        	
        	
        	{		//close session
        		SwitchPortPane.getSession(portView).close();
        		// Clearing the reference makes a later close call skip the session instead of
        		// closing it again.
        		SwitchPortPane.setSession(portView, (SnmpSession) null);                
				
        	}
       	
        }
    }            
}
