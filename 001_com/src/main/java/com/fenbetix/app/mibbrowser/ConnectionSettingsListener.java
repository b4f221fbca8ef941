package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

/**
 * Ok handler of AgentPropertiesDialog: checks the address and port, then writes all fields into
 * the agent properties.
 */
class ConnectionSettingsListener
    implements ActionListener
{
    ConnectionSettingsListener(AgentPropertiesDialog _at)
    {
        this$0 = _at;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        String host = this$0._addressField.getText();
        // Only an exactly empty string is rejected here; a blank with spaces goes on to host
        // lookup.
        if(host.equals(""))
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Address cannot be empty.", "Error", 0);
            return;
        }
        try
        {
            // getByName may do a DNS lookup on the event thread, which can block the UI.
            InetAddress.getByName(host = this$0._addressField.getText());
            Integer.parseInt(this$0._portField.getText());
        }
        catch(UnknownHostException une)
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Invalid value.\nAddress must be an IP address or host name.", "Error", 0);
            return;
        }
        catch(NumberFormatException nfe)
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Invalid value.\nPort must be a number.", "Error", 0);
            return;
        }
        // A port change replaces _agentProp with a new object built from the address, instead of
        // updating the old one in place.
        if(this$0._agentProp.getPort() != Integer.parseInt(this$0._portField.getText()))
            this$0._agentProp = new AgentProperties(this$0._addressField.getText());
        // _isChanged keeps whatever set() reports.
        this$0._isChanged = this$0._agentProp.set(this$0._addressField.getText(), this$0._portField.getText(), this$0._versionField.getSelectedItem().toString(), new String(this$0._rcommField.getText()), new String(this$0._wcommField.getText()), this$0._userField.getText(), this$0._authAlgorithm.getSelectedItem().toString(), new String(this$0._authField.getText()), this$0._privAlgorithm.getSelectedItem().toString(), new String(this$0._privField.getText()), new String(this$0._contextName.getText()), this$0._keyExpansion.isSelected());
        this$0._isOk = true;
        this$0.dispose();
    }

    final AgentPropertiesDialog this$0;
}
