package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpSession;

import java.awt.event.MouseEvent;

/**
 * Ends the update thread and closes the session when the view is closed.
 */
class PortViewCloseListener implements com.fenbetix.util.CloseOperationListener {
    final PortViewState portView;
        
    PortViewCloseListener(PortViewState portView){
        this.portView = portView;
    }
    
    @Override
    public void closeOperation(MouseEvent me) {
        // The update thread is ended before the session is closed.
        portView.endUpdateThread();
        SnmpSession session = PortViewState.getSession(portView);
        if (session != null){        	        	
        	
        	{		//close session
        		PortViewState.getSession(portView).close();
        		// Clearing the field means a later close finds no session and does nothing.
        		PortViewState.setSession(portView, (SnmpSession) null);                
				
        	}
       	
        }
    }            
}
