/*
 * Validates and saves the cleanup span and query interval typed into the default settings dialog.
 * Both fields must be non-empty integers and the interval at least 10; any failure shows an error
 * and keeps the dialog open. On success the two trimmed strings are written to ConfigStore under
 * "cleanup" and "interval", a restart notice is shown and the dialog is disposed.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JOptionPane;

class SettingsSaveAction implements ActionListener {
    final DefaultSettingsDialog dialog;

    SettingsSaveAction(DefaultSettingsDialog settingsDialog) {
        dialog = settingsDialog;

    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String sCleanup = dialog._cleanupSpan.getText().trim();
        String sInterval = dialog._queryInterval.getText().trim();

        if (sCleanup.length() == 0 || sInterval.length() == 0) {
            JOptionPane.showMessageDialog(dialog, "Values cannot be empty",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int _cleanup;
        int _interval;
        try {
            _cleanup = Integer.parseInt(sCleanup);
            _interval = Integer.parseInt(sInterval);
            // Only the interval has a lower bound: 10 passes and 9 is rejected, while the cleanup
            // value needs only to parse.
            if (_interval < 10) {
                JOptionPane.showMessageDialog(dialog,
                        "Interval must be greater than 10 seconds", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(dialog, "Value must be an integer",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        Properties props = new Properties();
        // The trimmed text is stored, not the parsed number, so "007" is saved as "007".
        props.setProperty("cleanup",
                sCleanup);
        props.setProperty("interval",
                sInterval);
        ConfigStore.replaceProperties(props);

        JOptionPane
                .showMessageDialog(dialog,
                        "Server needs to be restarted for settings to take effect.",
                        "Info", JOptionPane.INFORMATION_MESSAGE);
        dialog.dispose();
    }
}
