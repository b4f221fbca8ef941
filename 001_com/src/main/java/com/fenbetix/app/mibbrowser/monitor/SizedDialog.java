/*
 * A dialog tied to an SMTP configuration listener whose pack makes the window larger than its
 * content needs.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JDialog;

class SizedDialog extends JDialog {
  final SmtpConfigListener listener;

  SizedDialog(SmtpConfigListener smtpconfiglistener, Dialog dialog) {
    super(dialog);
    listener = smtpconfiglistener;
  }

  // Sizes the dialog somewhat larger than its preferred size
  @Override
  public void pack() {
    Dimension d = getPreferredSize();
    // A preferred size of 300 by 200 gives 330 by 250; the int casts drop any fraction.
    setSize(new Dimension((int)(d.width * 1.1), (int)(d.height * 1.25)));
  }
}
