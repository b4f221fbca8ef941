/*
 * Turns the address combo's current selection into agent properties, parsing typed text as a bare
 * host, host@port or host:port and filling in defaults and the frame's community. It then shows a
 * modal properties dialog for that agent. On OK, an agent that was typed in, got a new port or was
 * edited is put at the top of the combo, selected and added to the configuration.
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

class AddressComboListener implements ActionListener {
	private JComboBox _addressCombo = null;

	public AddressComboListener(JComboBox addressCombo) {
		this._addressCombo = addressCombo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Object selObj = _addressCombo.getSelectedItem();
		AgentProperties agentProp = null;
		String input = null;
		// set when the agent was typed in, or when its port gets changed
		boolean isNewEntry = false;
		// A selection that already holds AgentProperties is used as it is; anything else must be a
		// String.
		if (selObj instanceof AgentProperties) {
			agentProp = (AgentProperties) selObj;
		} else {
			input = (String) selObj;
			int atIdx = input.indexOf("@");
			int colonIdx = input.indexOf(":");
			// With no "@" or ":" after the first character, the whole input is the host and the
			// port comes from the defaults, e.g. "router1".
			if (atIdx <= 0 && colonIdx <= 0) {
				agentProp = new AgentProperties(input);
				agentProp = AgentDefaults.getInstance().fillAgentPropWithDefault(agentProp);
				if ( MainFrame.getCommunity() != null) {
			        agentProp.setCommunity(MainFrame.getCommunity());
			    }
			} else {
				String ip = input;
				// This port stays when there are several colons and no "@", e.g. "fe80::1" keeps
				// the whole text as the address with port 161.
				int port = 161;
				try {
					if (atIdx > 0) {
						ip = input.substring(0, atIdx);
						port = Integer.parseInt(input.substring(atIdx + 1));
					} else if (input.indexOf(":", colonIdx + 1) < 0) {
						// only a single colon separates host and port; with more colons the whole input is the address
						ip = input.substring(0, colonIdx);
						port = Integer.parseInt(input.substring(colonIdx + 1));
					}
				} catch (NumberFormatException ex) {
					AppLogger2.error(ex);
					JOptionPane.showMessageDialog(MainFrame.getFrame(), "Invalid value.\nPort must be an Integer.", "Error", JOptionPane.ERROR_MESSAGE);
					// A port that is not a number aborts before the dialog, leaving the combo
					// unchanged.
					return;
				}
				agentProp = new AgentProperties(ip);
				agentProp = AgentDefaults.getInstance().fillAgentPropWithDefault(agentProp);
				agentProp.setPort(port);
				if (MainFrame.getCommunity() != null) {
					agentProp.setCommunity(MainFrame.getCommunity());
				}
			}
			isNewEntry = true;
		}

		// The port is saved before the dialog so that a port edited there can be seen below and
		// handled as a new entry.
		int oldPort = agentProp.getPort();
		if (agentProp.getIpAddress() == null || agentProp.getIpAddress().trim().length() < 1) {
			JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
			_addressCombo.requestFocus();

			return;
		} else {
			AgentPropertiesDialog dialog = new AgentPropertiesDialog(MainFrame.getFrame(), true, false, agentProp);
			Flags.centerOnScreen(dialog);
			dialog.setVisible(true);

			// Cancelling the dialog discards everything, so nothing is added to the combo or the
			// configuration.
			if (!dialog.isOk()) {
				return;
			} else {
				if (!dialog.isOk()) {
					return;
				}
				agentProp = dialog.getAgentProp();
			}

			if (oldPort != agentProp.getPort()) {
				isNewEntry = true;
			}
			// An edited existing entry is first removed from SnmpOperation's address combo and
			// then put back in at index 0.
			if (dialog.isChanged() || isNewEntry) {
				// remove the old one
				if (!isNewEntry) {
					SnmpOperation.getAddressCombo().removeItem(agentProp);
				}

				_addressCombo.insertItemAt(agentProp, 0);
				_addressCombo.setSelectedItem(agentProp);
				_addressCombo.updateUI();
				MainFrame.getConfig().addAgent(agentProp);
			}
		}

	}

}
