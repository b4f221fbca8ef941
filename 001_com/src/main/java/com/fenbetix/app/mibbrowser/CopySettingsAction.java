/*
 * Opens a modeless dialog, owned by the agent properties dialog, where the user types IP addresses
 * separated by commas or new lines. The Apply button passes this action, the text area and the
 * dialog to CopySettingsApplyListener, which acts on the typed text. Cancel goes to CancelListener
 * with the dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class CopySettingsAction implements ActionListener
{
    final AgentPropertiesDialog owner;

    CopySettingsAction(AgentPropertiesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        JDialog dialog = new JDialog(this.owner);
        dialog.setTitle("Copy settings to other agents");
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BorderLayout(10, 10));
        panel.add(new JLabel("Enter IP addresses separated by comma or new line"), "North");
        JTextArea area = new JTextArea();
        panel.add(area, "Center");
        JPanel buttonPanel = new JPanel();
        JButton applyButton = new JButton("Apply");
        JButton cancelButton = new JButton("Cancel");
        // The apply listener gets the text area, so it can read the typed addresses, and the
        // dialog, so it can reach the window.
        applyButton.addActionListener(new CopySettingsApplyListener(this, area, dialog));
        cancelButton.addActionListener(new CancelListener(dialog));
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        panel.add(buttonPanel, "South");
        dialog.setContentPane(panel);
        dialog.setSize(500, 300);
        // The size is set first, so the centering call that follows sees the final 500 by 300
        // dialog.
        Flags.centerOnFrame(this.owner, dialog);
        dialog.setVisible(true);
    }
}
