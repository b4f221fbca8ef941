/*
 * Forwards any action from the attached control to SnmpOperation.accessAdvancedButtonPressed and
 * ignores the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AdvancedButtonActionListener
  implements ActionListener
{
  public void actionPerformed(ActionEvent e)
  {
    SnmpOperation.accessAdvancedButtonPressed();
  }
}
