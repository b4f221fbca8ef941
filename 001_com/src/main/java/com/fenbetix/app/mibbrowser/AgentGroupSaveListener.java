/*
 * Saves the comma-separated agent addresses typed in a text area as a named group in the shared
 * AgentRegistry, under the name selected in a list. After a successful save, the text area and the
 * save button are disabled and the modify button is enabled, so only modify is offered.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.StringSplitter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;

class AgentGroupSaveListener implements ActionListener {
    final JTextArea addressArea;
    final JList nameList;
    final JButton saveButton;
    final JButton modifyButton;
    final AddressGroupsDialog dialog;

    AgentGroupSaveListener(AddressGroupsDialog groupsDialog, JTextArea textArea, JList agentNameList, JButton saveTo,
                           JButton modifyTo) {
        dialog = groupsDialog;
        addressArea = textArea;
        nameList = agentNameList;
        saveButton = saveTo;
        modifyButton = modifyTo;
    }

    public void actionPerformed(ActionEvent e) {
        // Blank or whitespace-only text, or no selected name, makes the click do nothing and
        // leaves the button states unchanged.
        String str = addressArea.getText().trim();
        if (str.length() == 0) {
            return;
        }
        Object selected = nameList.getSelectedValue();
        if (selected == null) {
            return;
        }
        String name = selected.toString();
        if (name == null) {
            return;
        }
        if (name.length() == 0) {
            return;
        }
        // Each piece split at commas becomes one AgentProperties, so "a,b" gives a group of two
        // agents.
        String[] addresses = StringSplitter.parse(str, ',', true);
        List aps = new ArrayList();
        int len = addresses.length;
        for (int i = 0; i < len; ++i) {
            aps.add(AgentProperties.fromString(addresses[i]));
        }

        AgentRegistry.getInstance().addAgentGroup(name, aps);
        addressArea.setEnabled(false);
        saveButton.setEnabled(false);
        modifyButton.setEnabled(true);
    }
}
