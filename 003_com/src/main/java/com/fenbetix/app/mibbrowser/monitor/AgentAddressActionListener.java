/*
 * Reads the agent address field and, if it is blank, shows an error over the parent dialog and
 * stops. Otherwise it stores the trimmed address in the watch item's agent properties, then builds
 * a zq dialog on those same properties, centers it on the main frame and shows it.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.zq;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AgentAddressActionListener implements ActionListener {
    private JDialog _parent;
    private JTextField _agentIP;
    private y _watchItem;

    public AgentAddressActionListener(JDialog parent, JTextField agentIP,
                                      y watchItem) {
        _parent = parent;
        _agentIP = agentIP;
        _watchItem = watchItem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String agentIP = _agentIP.getText().trim();
        if(agentIP.trim().length() == 0) {
          JOptionPane.showMessageDialog(_parent,
                                        MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."),
                                        "Message",
                                        JOptionPane.ERROR_MESSAGE);
          return;
        }

        // Stored before the dialog is built, so the zq dialog gets properties that already hold
        // the new address. The address is trimmed, so " host " is saved as "host".
        _watchItem.getAgentProperties().setIPAddress(agentIP);

        zq dlg = new zq(_parent,
                                                                                        true, false,
                                                                                _watchItem.getAgentProperties());
        com.a.jc.centerOnFrameTop(MainFrame.getFrame(), dlg);
        dlg.setVisible(true);
    }
}
