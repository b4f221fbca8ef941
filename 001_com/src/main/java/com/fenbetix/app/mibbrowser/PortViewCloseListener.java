package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpSession;

import java.awt.event.MouseEvent;

/**
 * Ends the update thread and closes the session when the view is closed.
 */
class PortViewCloseListener implements com.fenbetix.util.CloseOperationListener {
    final PortViewState historyView;
        
    PortViewCloseListener(PortViewState historyView){
        this.historyView = historyView;
    }
    
    @Override
    public void closeOperation(MouseEvent me) {
        // The update thread is ended before the session is closed.
        historyView.endUpdateThread();
        SnmpSession session = PortViewState.getSession(historyView);
        if (session != null){        	        	
        	
        	{		//close session
        		PortViewState.getSession(historyView).close();
        		// Clearing the field means a later close finds no session and does nothing.
        		PortViewState.setSession(historyView, (SnmpSession) null);                
				
        	}
       	
        }
    }            
}
