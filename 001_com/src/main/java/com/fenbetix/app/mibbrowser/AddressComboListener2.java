/*
 * Handles an action on the agent address combo box by turning its selection into agent properties
 * and showing them in a modal properties dialog. If the user confirms, the agent moves to the top
 * of the shared address combo and is passed to the configuration. A picked list item is used as it
 * is. Typed text is parsed into host and port, filled with defaults, and given the main frame's
 * community when one is set. Typed entries and port edits are always stored, while a picked agent
 * confirmed without change stays where it is.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

class AddressComboListener2 implements ActionListener {
    private JComboBox _addressCombo = null; 
    
    public AddressComboListener2(JComboBox agentAddressTf) {
       _addressCombo = agentAddressTf; 
    }

    @Override
    public void actionPerformed(ActionEvent e) {
     
        // The item is either AgentProperties picked from the list or typed text; any other type
        // fails the String cast below.
        Object selected = _addressCombo.getSelectedItem();
        AgentProperties v = null;
        boolean typed = false; // address was typed in rather than picked from the list
        
        if (selected instanceof AgentProperties) {
            v = (AgentProperties) selected;
        } else {
            // parse the typed address
            String address = (String) selected;
            
            int separatorIndex = address.indexOf("@");
            boolean inputtedAgentString = false;

            int colonIndex = address.indexOf(":");
            // An '@' or ':' after position 0 marks host-with-port input; a separator at index 0
            // counts as none, so the whole text becomes the address.
            if (separatorIndex > 0 | colonIndex > 0) {
                inputtedAgentString = true;
            }

            if (!inputtedAgentString) {
                // plain address without a port
               v = new AgentProperties(address);
               v = AgentDefaults.getInstance().fillAgentPropWithDefault(v);

                if (MainFrame.getCommunity() != null)
                    v.setCommunity(MainFrame.getCommunity());
            } else {
                String ipaddress = address;
                // 161 stays as the port when neither branch sets one, e.g. "fe80::1" has a second
                // colon at index 5, so the whole text is the host.
                int port = 161;
                    try {
                        if (separatorIndex > 0) {
                            ipaddress = address.substring(0, separatorIndex);
                            port = Integer.parseInt(address.substring(separatorIndex + 1));
                        } else {
                            // a second colon means an IPv6 address without a port
                            separatorIndex = address.indexOf(":", colonIndex + 1);
                            if (separatorIndex < 0) {
                                ipaddress = address.substring(0, colonIndex);
                                port = Integer.parseInt(address.substring(colonIndex + 1));
                            }
                        }

                    } catch (NumberFormatException ex) {
                        // A non-numeric port such as "router@abc" ends the action after the error
                        // dialog, with nothing added to the combo or config.
                        AppLogger2.error(ex);
                        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                "Invalid value.\n"
                                + "Port must be an Integer.",
                                "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                v = new AgentProperties(ipaddress);
                v = AgentDefaults.getInstance().fillAgentPropWithDefault(v);
                v.setPort(port);
                if (MainFrame.getCommunity() != null)
                    v.setCommunity(MainFrame.getCommunity());
            }

            typed = true;
        }
        // Saved before the dialog so that an edit of only the port can be detected afterwards.
        int port = v.getPort();
      
        // A null or blank host skips the dialog and asks for input instead.
        if(v.getIpAddress() != null && v.getIpAddress().trim().length() >= 1){	
	        AgentPropertiesDialog dialog = new AgentPropertiesDialog(MainFrame.getFrame(), true, false, v);
	        Flags.centerOnScreen(dialog);
	        dialog.setVisible(true);
	        if (!dialog.isOk()) {
	            return;
	        }
	        v = dialog.getAgentProp();
	
	        if (!dialog.isOk()) {
	            return;
	        } else {
	            v = dialog.getAgentProp();
	            
	            // A changed port is handled like a new entry, so the old item is kept and the new
	            // one is inserted at the top.
	            if (port != v.getPort()) {
	                typed = true;
	            }
	            // A picked agent confirmed with no change and the same port leaves the combo and
	            // config untouched.
	            if (!dialog.isChanged() && !typed) {
	                return;
	            }
	
	            // For an edited picked agent the matching entry is removed first, so the insert at
	            // index 0 moves it to the top instead of listing it twice.
	            if (!typed) {
	                SnmpOperation.getAddressCombo().removeItem(v);
	            }
	            SnmpOperation.getAddressCombo().insertItemAt(v,0);
	            SnmpOperation.getAddressCombo().setSelectedItem(v);
	            SnmpOperation.getAddressCombo().updateUI();
	            MainFrame.getConfig().addAgent(v);
	        }
        } else {
        	  JOptionPane.showMessageDialog(MainFrame.getFrame(),MibBrowserUtil.getString(
        	        "Address is empty. Please input an IP address or host name."));	   
        	  _addressCombo.requestFocus();       	
        }
    }
}
