/*
 * Runnable that shows a MIB load failure in an information dialog over the main frame, naming the
 * file and giving the error text passed in at construction.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

final class MibLoadErrorNotifier
    implements Runnable
{
	final String fileName;
	final String text;
    MibLoadErrorNotifier(String fileName, String text)
    {
        this.fileName=fileName;
        this.text=text;
    }

    public void run()
    {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), "MIB (" + fileName + ") was not loaded successfully. Error:\n" + text, MibBrowserUtil.getString("Warning"), JOptionPane.INFORMATION_MESSAGE);
    }
}
