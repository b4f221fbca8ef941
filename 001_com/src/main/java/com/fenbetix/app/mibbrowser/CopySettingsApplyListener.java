package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * Gives every address entered (separated by commas or new lines) the settings of the agent in the
 * agent properties dialog, saves them as known agents and adds them to the address combo.
 */
final class CopySettingsApplyListener implements ActionListener {
    final CopySettingsAction owner;
    private final JTextArea area;
    private final JDialog dialog;

    CopySettingsApplyListener(CopySettingsAction owner, JTextArea area, JDialog dialog) {
        this.owner = owner;
        this.area = area;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AgentPropertiesDialog source = owner.owner;
        // Runs of commas, CR and LF count as one separator, so "a,,b" yields a and b.
        String[] addresses = area.getText().split("[,\\r\\n]+");
        for (int i = 0; i < addresses.length; i++) {
            String address = addresses[i].trim();
            // Entries that are blank after trimming, such as from a leading separator, are
            // skipped.
            if (address.length() == 0)
                continue;
            AgentProperties ap = new AgentProperties(address);
            // Address and port come from the new agent; every other setting is copied from the
            // source dialog's fields.
            ap.set(ap.getIpAddress(), String.valueOf(ap.getPort()), source._versionField.getSelectedItem().toString(),
                source._rcommField.getText(), source._wcommField.getText(), source._userField.getText(),
                source._authAlgorithm.getSelectedItem().toString(), source._authField.getText(),
                source._privAlgorithm.getSelectedItem().toString(), source._privField.getText(),
                source._contextName.getText(), source._keyExpansion.isSelected());
            AgentRegistry.getInstance().addAgent(ap);
            SnmpOperation.getAddressCombo().addItem(ap);
        }
        // Saved once, after all addresses are added.
        AgentRegistry.getInstance().save();
        dialog.dispose();
    }
}
