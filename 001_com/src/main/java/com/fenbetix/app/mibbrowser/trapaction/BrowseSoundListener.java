/*
 * Lets the user pick a sound file for a trap rule and writes its path into the rule dialog's sound
 * field. On a Mac it uses a native FileDialog from ChooserState. Elsewhere it uses a JFileChooser,
 * filtered by WavFileFilter and shown over the rule dialog.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.ChooserState;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

import static com.fenbetix.app.mibbrowser.trapaction.ConfigFlags.debugFlag;

class BrowseSoundListener implements ActionListener {
  final TrapRuleDialog ruleDialog;

  BrowseSoundListener(TrapRuleDialog trapRuleDialog) {
    ruleDialog = trapRuleDialog;
  }

  public void actionPerformed(ActionEvent e) {
    String selectedFile = null;
    if (MainFrame.IS_MAC) {
      FileDialog browseFrame = ChooserState.createFileChooser(MainFrame.getFrame(), false);
      browseFrame.setVisible(true);
      String fileName = browseFrame.getFile();
      if (!debugFlag) {
        if (fileName != null) {
          // getFile returns null when the dialog is cancelled. Otherwise the directory and the
          // file name come back separately and are joined here into one path string.
          selectedFile = browseFrame.getDirectory() + fileName;
        }
        else {
          return;
        }
      }
      else {
        selectedFile = fileName;
      }
    }
    else {
      JFileChooser browseFrame = ChooserState.createJFileChooser();
      browseFrame.setFileFilter(new WavFileFilter(this));
      if (!debugFlag) {
        if (browseFrame.showOpenDialog(ruleDialog) == JFileChooser.APPROVE_OPTION) {
          selectedFile = browseFrame.getSelectedFile().getAbsolutePath();
        }
      }
      else {
        selectedFile = browseFrame.getSelectedFile().getAbsolutePath();
      }
    }
    // Null means the user cancelled on either path, so the field keeps its previous text.
    if (selectedFile != null) {
      ruleDialog._sound.setText(selectedFile);
    }
  }

}
