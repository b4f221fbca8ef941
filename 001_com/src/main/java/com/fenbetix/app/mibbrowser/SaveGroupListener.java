package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;

/**
 * Stores the addresses typed for the selected group (separated by commas) and saves the agent file.
 */
final class SaveGroupListener implements ActionListener {
    final AddressGroupsDialog dialog;
    private final JTextArea addresses;
    private final JList names;
    private final JButton saveBtn;
    private final JButton modifyBtn;

    SaveGroupListener(AddressGroupsDialog dialog, JTextArea addresses, JList names, JButton saveBtn, JButton modifyBtn) {
        this.dialog = dialog;
        this.addresses = addresses;
        this.names = names;
        this.saveBtn = saveBtn;
        this.modifyBtn = modifyBtn;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String group = (String) names.getSelectedValue();
        // With no group selected, nothing is stored and the buttons keep their state.
        if (group == null)
            return;
        AgentRegistry registry = AgentRegistry.getInstance();
        List agents = new ArrayList();
        // Blank entries, such as those from "a,,b" or a trailing comma, are dropped. Each address
        // is trimmed before it is looked up.
        String[] items = addresses.getText().split(",");
        for (int i = 0; i < items.length; i++) {
            String address = items[i].trim();
            if (address.length() > 0)
                agents.add(registry.getAgent(new AgentProperties(address)));
        }
        registry.addAgentGroup(group, agents);
        registry.save();
        // After saving, the address text stays locked until Modify enables it again.
        addresses.setEnabled(false);
        saveBtn.setEnabled(false);
        modifyBtn.setEnabled(true);
    }
}
