/*
 * Lets the user pick one directory for saving poll results and writes it into the owning
 * PollSettingsDialog; cancelling the chooser instead unchecks the save option, clears the path and
 * disables the browse button.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.ChooserState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * @exclude
 */
class DirectoryChooserListener implements ActionListener {
    private final PollSettingsDialog dialog;

    DirectoryChooserListener(PollSettingsDialog pollSettingsDialog) {
        this.dialog = pollSettingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String directoryPath = null;
        JFileChooser jfilechooser = ChooserState.createJFileChooser();
        jfilechooser.setMultiSelectionEnabled(false);
        jfilechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only an approved choice sets directoryPath; cancelling or closing leaves it null, which
        // leads to the reset branch below.
        if (jfilechooser.showSaveDialog(dialog) == JFileChooser.APPROVE_OPTION) {
            File selectDirectory = jfilechooser.getSelectedFile();


            directoryPath = selectDirectory.getPath();
        }
        if (directoryPath != null) {
            // WatchPanel.forceFlag skips the existence check, so the path is stored even when
            // nothing exists there on disk.
            if (WatchPanel.forceFlag || new File(directoryPath).exists()) {
                PollSettingsDialog.getSaveResult(dialog).setSelected(true);
                PollSettingsDialog.getSaveResultDirectoryPathField(dialog).setText(directoryPath);
                // Returning here skips the error dialog when the directory exists and forceFlag is
                // off.
                if (!WatchPanel.forceFlag) return;
            }
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    "Directory does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            PollSettingsDialog.getSaveResult(dialog).setSelected(false);
            PollSettingsDialog.getSaveResultDirectoryPathField(dialog).setText("");
            PollSettingsDialog.getBrowseBtn(dialog).setEnabled(false);
        }
    }
}
