/*
 * Asks the user for a single file and, if it exists, hands it to a new NumericalChecker and starts
 * it; a missing file gets an error message instead. On macOS an AWT FileDialog is used, elsewhere
 * a Swing chooser.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class OpenFileAction implements ActionListener
{
    public void actionPerformed(ActionEvent e)
    {
        String filetoLoad = null;
        if(MainFrame.IS_MAC)
        {
            FileDialog jfcFileChooser = com.fenbetix.util.ChooserState.
                createFileChooser(MainFrame.getFrame(), false);
            jfcFileChooser.setVisible(true);
            String fileName = jfcFileChooser.getFile();
            // A null file name means the AWT dialog was dismissed, so the action ends without any
            // message.
            if(fileName == null)
            {
                return;
            }
            filetoLoad = jfcFileChooser.getDirectory() + fileName;
        }
        else
        {
            JFileChooser jfcFileChooser = com.fenbetix.util.ChooserState.createJFileChooser();
            int ret = jfcFileChooser.showOpenDialog(MainFrame.getFrame());
            if (ret == JFileChooser.APPROVE_OPTION)
            {
                filetoLoad = jfcFileChooser.getSelectedFile().
                                    getAbsolutePath();
            }
        }
        // The path stays null when the Swing dialog is cancelled or closed, which also ends the
        // action quietly.
        if (filetoLoad != null)
        {
            File file = new File(filetoLoad);
            if (file.exists())
            {
                new NumericalChecker(file).start();
            }
            else
            {
                JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                              MibBrowserUtil.getString("File does not exist.")); //$NON-NLS-1$
            }
        }
    }
}
