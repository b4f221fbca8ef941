package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

/**
 * Tells the user, on the Swing thread, about the parse errors of a MIB file that was loaded.
 */
final class ParseErrorNotifier implements Runnable
{
    final MibTreeLoader loader;
    final String fileName;
    final String text;

    ParseErrorNotifier(MibTreeLoader loader, String fileName, String text)
    {
        this.loader = loader;
        this.fileName = fileName;
        this.text = text;
    }

    public void run()
    {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), "MIB (" + fileName + ") has errors:\n" + text,
            MibBrowserUtil.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    }
}
