/*
 * A button listener for kc that asks for one existing directory. If the user picks one that
 * exists, it marks kc.c(owner) selected and writes the path into kc.g(owner); if the path does not
 * exist, it shows an error and changes nothing.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.xb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class ob
  implements ActionListener
{
  final kc owner;

  ob(kc net)
  {
    owner = net;
  }

  public void actionPerformed(ActionEvent e) {
    String path = null;
    JFileChooser fileChooser = xb.createJFileChooser();
    fileChooser.setMultiSelectionEnabled(false);
    // Mode 1 is JFileChooser.DIRECTORIES_ONLY; 0 in the next test is APPROVE_OPTION.
    fileChooser.setFileSelectionMode(1);
    if (fileChooser.showSaveDialog(owner) == 0) {
      path = fileChooser.getSelectedFile().getPath();
    }
    if (path != null) {
      File file = new File(path);
      if (file.exists()) {
        kc.c(owner).setSelected(true);
        kc.g(owner).setText(path);
      } else {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), "Directory does not exist.", 
          "Error", 0);
      }
    } else {
      // On cancel the selection is undone, the text is cleared and kc.d(owner) is disabled.
      kc.c(owner).setSelected(false);
      kc.g(owner).setText("");
      kc.d(owner).setEnabled(false);
    }
  }
}
