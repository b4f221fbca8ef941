/*
 * Handles a popup menu choice on a poll table cell that holds an OID. When AppFlags.flag is 0, a
 * non-null OID is added to the SNMP operation OID combo and selected there, and then the graph
 * action runs. Under any other flag value, the OID string itself is passed as the command to
 * MainController.goAction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the cell with oid pop up menu.
 */
class OidCellActionListener implements ActionListener
{
    /**
     * Constructor for the action listener.
     */
    public OidCellActionListener(PollTableView tableView, String cellOid)
    {
    	this.tableView = tableView;
        _oid = cellOid;
    }
    
    /**
     * action performed
     */
    public void actionPerformed(ActionEvent e)
    {
        String command = _oid;
    	if (AppFlags.flag==0) {
	        if (command == null)
	        {
	            return;
	        }
	
	        SnmpOperation.getOIDCombo().addItem(_oid);
	        SnmpOperation.getOIDCombo().setSelectedItem(_oid);
    		command = SnmpOperation.GRAPH;
    	}
        
        MainController.goAction(command);
    }
    
    final PollTableView tableView;
    final String _oid;
    
}
