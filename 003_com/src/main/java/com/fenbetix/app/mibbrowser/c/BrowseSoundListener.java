/*
 * Button handler on a v panel that lets the user pick a file and writes its path into the panel's
 * _sound field. On Mac it uses an AWT FileDialog from xb; elsewhere it uses a JFileChooser
 * filtered by u. A cancelled choice leaves the field unchanged.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.xb;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class BrowseSoundListener implements ActionListener {
    BrowseSoundListener(v rulePanel) {
        this.owner = rulePanel;
    }

    public void actionPerformed(ActionEvent e) {
        int isEmpty = Rule.flag;
        String filePath = null;
        if (MainFrame.IS_MAC) {
            FileDialog fd = xb.createFileChooser(MainFrame.getFrame(), false);
            fd.setVisible(true);
            String fileName = fd.getFile();
            // With Rule.flag at 0, a null file name (cancel) returns at once. Otherwise the
            // directory is prefixed, e.g. "/sounds/" + "beep.wav" gives "/sounds/beep.wav".
            if (isEmpty == 0) {
                if (fileName == null) {
                    return;
                }
                fileName = fd.getDirectory() + fileName;
            }
            filePath = fileName;
        } else {
            JFileChooser fileChooser = xb.createJFileChooser();
            fileChooser.setFileFilter(new u(this));
            if (isEmpty == 0) {
                // 0 is JFileChooser.APPROVE_OPTION, so only an approved choice sets filePath.
                if (fileChooser.showOpenDialog(this.owner) == 0) {
                    filePath = fileChooser.getSelectedFile().getAbsolutePath();
                }
            } else {
                filePath = fileChooser.getSelectedFile().getAbsolutePath();
            }
        }
        if (filePath != null)
            this.owner._sound.setText(filePath);
    }

    final v owner;
}
