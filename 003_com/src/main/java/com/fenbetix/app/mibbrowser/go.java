/*
 * Runnable that shows a dialog over the main frame saying the named MIB file failed to load, with
 * the error text on a second line and a title from MibBrowserUtil.getString("Warning").
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

class go implements Runnable {
    final String fileName;
    final String errorText;
    final vp owner;

    go(vp owner, String fileName, String errorText) {
        this.owner = owner;
        this.fileName = fileName;
        this.errorText = errorText;
    }

    public void run() {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), "MIB (" + this.fileName + ") was not loaded successfully. Error:\n" + this.errorText, MibBrowserUtil.getString("Warning"), 1);
    }
}
