/*
 * Runs the switch-port operation through MainController.goAction when the action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SwitchPortActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent ae)
    {
        MainController.goAction(SnmpOperation.SWITCHPORT);
    }
}
