/*
 * Lets the password dialog's agent properties be edited in an AgentPropertiesDialog centred on the
 * screen.
 */
package com.fenbetix.app.mibbrowser.usm;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.AgentPropertiesDialog;
import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgentPropertiesActionListener implements ActionListener {

    final PasswordDialog dialog;

    /**
     * Inner Constructor
     * @param passwordDialog
     */
    AgentPropertiesActionListener(PasswordDialog passwordDialog) {
    	dialog = passwordDialog;
    }

    /**
     * Under this Action, AgentPropertiesDialog shows.
     */
	public void actionPerformed(ActionEvent event) {
        // The editor receives a new AgentProperties built from the current one. The dialog's field
        // is replaced only when isOk reports true, checked right after setVisible returns;
        // otherwise the field keeps its previous reference.
        AgentProperties prop = new AgentProperties(dialog._agentProperties);
        AgentPropertiesDialog apdialog = new AgentPropertiesDialog(dialog,true, false, prop);
        Flags.centerOnScreen(apdialog);

        apdialog.setVisible(true);
        if (apdialog.isOk()) {
            dialog._agentProperties = apdialog.getAgentProp();
        }
    }
}
