/*
 * Passes each action to the HelpAction given at construction by calling its openPDF method, and
 * does nothing else.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPdfListener implements ActionListener {
  final HelpAction owner;

  OpenPdfListener(HelpAction helpAction) {
    this.owner = helpAction;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.openPDF();
  }
}
