/*
 * Opens a single-selection open-file dialog over the owner view's container. If the user approves
 * and a file is returned, it replaces the whole text of the given document with that file's path.
 * A BadLocationException from the edit is ignored, so the document keeps whatever state it
 * reached.
 */
package com.fenbetix.ui.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class FileChooserListener implements ActionListener {
  final BaseFormView owner;
  private AttributeSet attributes;
  private Document document;

  FileChooserListener(BaseFormView owner, AttributeSet attr, Document doc) {
    this.owner = owner;
    attributes = attr;
    document = doc;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {

    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setMultiSelectionEnabled(false);

    int retval = fileChooser.showOpenDialog(owner.getContainer());
    if (retval == JFileChooser.APPROVE_OPTION) {
      File f = fileChooser.getSelectedFile();
      if (f == null) {
        return;
      }
      try {
        // Clearing first makes the path replace earlier text instead of being added before it; an
        // empty document skips the remove.
        if (document.getLength() > 0) {
          document.remove(0, document.getLength());
        }
        document.insertString(0, f.getPath(), null);
      }
      catch (BadLocationException be) {
      }
    }
  }
}
