/*
 * Asks the user for a new address group name and rejects a blank or already registered name with
 * an error dialog. Otherwise it appends the name to the dialog's group list and switches the
 * address area and buttons into editing mode for that group.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

class AddGroupListener implements ActionListener {

    final JList names;
    final JTextArea addresses;
    final JButton saveBtn;
    final JButton modifyBtn;
    final AddressGroupsDialog dialog;

    AddGroupListener(AddressGroupsDialog dialog, JList names,
                     JTextArea addresses, JButton saveBtn, JButton modifyBtn)
    {
        this.dialog = dialog;
        this.names = names;
        this.addresses = addresses;
        this.saveBtn = saveBtn;
        this.modifyBtn = modifyBtn;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // showInputDialog returns null when the user cancels, and the check below treats that like
        // an empty name, so cancelling also shows the empty-name error.
        String groupName = JOptionPane.showInputDialog("Name of new group");
        {
            if (groupName != null && groupName.trim().length() != 0)
            {
                // Check Duplication
                if (AgentRegistry.getInstance().getAgentsInGroup(groupName) != null)
                {
                    // A group counts as existing when the registry returns a non-null agent list
                    // for the name, even an empty one. The untrimmed name is checked, so " foo"
                    // and "foo" are different names.
                    JOptionPane.showMessageDialog(
                            dialog,
                            "Group already exists.",
                            MibBrowserUtil.getString("Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                DefaultListModel nameModel = (DefaultListModel) names.getModel();
                int index = nameModel.getSize();
                // Adding at index getSize() appends to the end, so the new group is the last row,
                // which the selection below relies on.
                nameModel.add(index, groupName);
                // Set editing mode
                names.setSelectedIndex(nameModel.getSize() - 1);
                // The new group starts with no addresses. The text area and Save are enabled so
                // addresses can be typed and stored, and Modify is turned off during this edit.
                addresses.setText("");
                addresses.setEnabled(true);
                saveBtn.setEnabled(true);
                modifyBtn.setEnabled(false);
                addresses.requestFocus();
            }
            else
                JOptionPane.showMessageDialog(
                        dialog,
                        "Group name cannot be empty",
                        MibBrowserUtil.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
        }
    }

}
