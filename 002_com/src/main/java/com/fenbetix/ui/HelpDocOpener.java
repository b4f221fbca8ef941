/*
 * Opens the user guide PDF in the application home's doc folder with the desktop's default viewer.
 * It logs the path, and when the file is missing it shows a message and stops. Any failure while
 * opening is shown in a dialog and logged with its exception.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.Logger2;

class HelpDocOpener implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            String s = ClassPaths.getAppHomeDirectory();
            String docPath = s + "/doc/SimulatorUserGuide.pdf";
            File file = new File(docPath);
            if(!SimMainFrame.stubbed)
            {
                Logger2.info("Help doc: " + docPath);
                if(!file.exists())
                {
                    JOptionPane.showMessageDialog(SimMainFrame.getMainFrame(), "Help doc not found");
                    return;
                }
                // s is reused to hold the class name for the reflective lookup below.
                s = "java.awt.Desktop";
            }
            // java.awt.Desktop is looked up and called by reflection, so getDesktop and open are
            // resolved at run time; a missing class or a failed open ends in the catch below.
            Class desktopClass = Class.forName(s);
            // getDesktop is static, so it is invoked with a null target and no arguments.
            Object desktop = desktopClass.getMethod("getDesktop", null).invoke(null, null);
            desktopClass.getMethod("open", new Class[] {
                File.class
            }).invoke(desktop, new Object[] {
                file
            });
        }
        catch(Exception exception)
        {
            JOptionPane.showMessageDialog(SimMainFrame.getMainFrame(), "Couldn't open help doc");
            Logger2.error("", exception);
        }
    }

    HelpDocOpener()
    {
    }
}
