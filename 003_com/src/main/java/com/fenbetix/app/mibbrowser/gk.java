/*
 * Runs a script file on each action: it records the absolute path as a recent script, then starts
 * an lp with the file's parent directory and path. With no file given, it first opens a file
 * dialog in the app home "scripts" folder, or in the app home if that folder is missing.
 * Cancelling does nothing, and a chosen file is kept so later actions reuse it without asking.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class gk implements ActionListener {
    private String _scriptFile = null;

    public gk(String scriptFile) {
        _scriptFile = scriptFile;
    }

    public void actionPerformed(ActionEvent e) {
        if (_scriptFile == null) {
            String scriptDirectory = MibBrowserUtil.getAppHomeDirectory() + File.separator + "scripts";
            File f = new File(scriptDirectory);
            if (!f.exists()) f = new File(MibBrowserUtil.getAppHomeDirectory());
            scriptDirectory = f.getAbsolutePath();

            Frame frame = MainFrame.getFrame();

            Image icon = frame.getIconImage();
            FileDialog fd = com.fenbetix.util.xb.createFileChooser(frame, false, false);
            fd.setIconImage(icon);
            fd.setDirectory(scriptDirectory);

            fd.setVisible(true);

            String fileName = fd.getFile();
            if (fileName == null) return;

            // getFile gives only the name, so the dialog's directory is put in front of it.
            fileName = fd.getDirectory() + fileName;
            _scriptFile = fileName;
        }

        MibBrowserUtil.addRecentScriptFile(new File(_scriptFile).getAbsolutePath());

        final String scriptFilename = _scriptFile;
        File parentFile = new File(_scriptFile);
        final String scriptDir = parentFile.getParent();
        new lp(this, scriptDir, scriptFilename).start();
    }
}
