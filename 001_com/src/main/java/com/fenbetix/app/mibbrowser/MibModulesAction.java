/*
 * Builds a ModulesDialog owned by the main frame and titles it MIB Modules; the event is not read.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MibModulesAction implements ActionListener
{
    public void actionPerformed(ActionEvent ie)
    {
        ModulesDialog moduleDlg = new ModulesDialog(MainFrame.getFrame());
        moduleDlg.setTitle("MIB Modules");
    }
}
