package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.Logger2;

/**
 * Opens the user guide PDF from the application home directory with the desktop's default viewer.
 */
class HelpDocOpener implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            String s = ClassPaths.getAppHomeDirectory();
            String s1 = s + "/doc/SimulatorUserGuide.pdf";
            File file = new File(s1);
            if(!SimMainFrame.stubbed)
            {
                Logger2.info("Help doc: " + s1);
                // A missing file is reported to the user, and no open is attempted.
                if(!file.exists())
                {
                    JOptionPane.showMessageDialog(SimMainFrame.getMainFrame(), "Help doc not found");
                    return;
                }
                s = "java.awt.Desktop";
            }
            // java.awt.Desktop is reached by reflection, so the class loads only when help is
            // requested.
            Class class1 = Class.forName(s);
            Object obj = class1.getMethod("getDesktop", null).invoke(null, null);
            class1.getMethod("open", new Class[] {
                File.class
            }).invoke(obj, new Object[] {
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
