/*
 * Validates the address and port typed into an agent-properties dialog. On the first bad value it
 * shows an error box and returns, leaving the dialog open. Otherwise it copies every field into
 * the dialog's AgentProperties and closes the dialog. It reads and writes the dialog's
 * package-visible fields directly; _isChanged and _isOk are set only on the success path, just
 * before dispose.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

class ConnectionSettingsListener
    implements ActionListener
{
    ConnectionSettingsListener(AgentPropertiesDialog agentPropertiesDialog)
    {
        dialog = agentPropertiesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        String host = dialog._addressField.getText();
        // Only an exactly empty string is rejected here; text made only of spaces is left to the
        // host lookup below.
        if(host.equals(""))
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Address cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try
        {
            // Both results are discarded; the calls act only as checks. getByName throws
            // UnknownHostException when the name cannot be resolved, and parseInt has no range
            // check, so 0 or 70000 pass.
            InetAddress.getByName(host = dialog._addressField.getText());
            Integer.parseInt(dialog._portField.getText());
        }
        catch(UnknownHostException une)
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Invalid value.\nAddress must be an IP address or host name.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch(NumberFormatException nfe)
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Invalid value.\nPort must be a number.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // When the port differs from the stored one, a new AgentProperties for the address
        // replaces the old object, and set below is applied to that new object.
        if(dialog._agentProp.getPort() != Integer.parseInt(dialog._portField.getText()))
            dialog._agentProp = new AgentProperties(dialog._addressField.getText());
        dialog._isChanged = dialog._agentProp.set(dialog._addressField.getText(), dialog._portField.getText(), dialog._versionField.getSelectedItem().toString(), new String(dialog._rcommField.getText()), new String(dialog._wcommField.getText()), dialog._userField.getText(), dialog._authAlgorithm.getSelectedItem().toString(), new String(dialog._authField.getText()), dialog._privAlgorithm.getSelectedItem().toString(), new String(dialog._privField.getText()), new String(dialog._contextName.getText()), dialog._keyExpansion.isSelected());
        dialog._isOk = true;
        dialog.dispose();
    }

    final AgentPropertiesDialog dialog;
}
