/*
 * Handles an action event by opening the agent properties dialog for one watch item. It takes the
 * trimmed address from the given text field, refuses an empty one with an error message, writes
 * the address into the watch item's agent properties, and then shows an AgentPropertiesDialog over
 * those same properties, centered at the top of the main frame.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.AgentPropertiesDialog;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AgentPropertiesAction implements ActionListener {
    private JDialog _parent = null;
    private JTextField _agentIP = null;
    private WatchItem _watchItem = null;

    public AgentPropertiesAction(JDialog parent, JTextField sAgentIP, WatchItem watchItem) {
        _parent = parent;
        _agentIP = sAgentIP;
        _watchItem = watchItem;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        String sAgentIP = _agentIP.getText().trim();

        if (sAgentIP.trim().length() == 0) {
            JOptionPane.showMessageDialog(_parent, MibBrowserUtil.getString(
                    "Address is empty. Please input an IP address or host name."),
                    "Message", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The address is written before the dialog opens and stays set whatever the user does in
        // the dialog.
        _watchItem.getAgentProperties().setIPAddress(sAgentIP);
        AgentPropertiesDialog agentDlg = new AgentPropertiesDialog(_parent,
                true, false, _watchItem.getAgentProperties());
        Flags.centerOnFrameTop(MainFrame.getFrame(), agentDlg);
        agentDlg.setVisible(true);
    }
}
