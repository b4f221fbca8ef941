/*
 * Closes the poll selection dialog when its button is pressed, by disposing the dialog given at
 * construction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener
{
  public void actionPerformed(ActionEvent e)
  {
    _dialog.dispose();
  }

  CloseButtonListener(PollSelectionDialog dialog)
  {
    _dialog = dialog;
  }

  private PollSelectionDialog _dialog;
}
