/*
 * Runs a script file on a new RunScriptThread, first asking for the file through a file dialog
 * when none was given. The chosen path is kept in the field, so later actions on the same listener
 * rerun that file without asking again. Each run also adds the file's absolute path to the recent
 * scripts list.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class RunScriptListener implements ActionListener
{
    private String _scriptFile;

    public RunScriptListener(String file)
    {
        _scriptFile = file;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(_scriptFile == null)
        {
            // The dialog opens in the scripts folder under the app home directory, or in the home
            // directory itself when that folder does not exist.
            String dir = MibBrowserUtil.getAppHomeDirectory() + File.separator + "scripts";
            File file = new File(dir);
            if(!file.exists())
            {
                file = new File(MibBrowserUtil.getAppHomeDirectory());
            }
            dir = file.getAbsolutePath();
            Frame frame = MainFrame.getFrame();
            Image icon = frame.getIconImage();
            FileDialog dlg = ChooserState.createFileChooser(frame, false, false);
            dlg.setIconImage(icon);
            dlg.setDirectory(dir);
            dlg.setVisible(true);
            String name = dlg.getFile();
            // A null name means the dialog was cancelled, so nothing runs and the field stays
            // null.
            if(name == null)
            {
                return;
            }
            name = dlg.getDirectory() + name;
            _scriptFile = name;
        }
        MibBrowserUtil.addRecentScriptFile(new File(_scriptFile).getAbsolutePath());
        String path = _scriptFile;
        File file = new File(path);
        // The parent directory is passed along with the path. getParent returns null for a bare
        // file name with no directory part.
        String dir = file.getParent();
        RunScriptThread thread = new RunScriptThread(this, dir, path);
        thread.start();
    }
}
