/*
 * A file chooser that stores its current directory in ChooserState each time the directory is
 * read, and falls back to the Metal look and feel when installing the given UI throws a
 * NullPointerException. After such a failure it sets ChooserState's flag, and from then on every
 * setUI call installs Metal directly.
 */
package com.fenbetix.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

class SafeFileChooser extends JFileChooser
{
    public SafeFileChooser (String iDefaultDirectory)
    {
        super (iDefaultDirectory);
    }

    public SafeFileChooser ()
    {
    }

    public File getCurrentDirectory ()
    {
        File iDirectory = super.getCurrentDirectory ();
        if (iDirectory != null)
        {
            ChooserState.setDefaultDirectory (iDirectory.getAbsolutePath ());
        }
        return iDirectory;
    }

    protected void setUI (ComponentUI newUI)
    {
        if (ChooserState.getFileDialogFlag ())
        {
            super.setUI (new MetalFileChooserUI (this));
            return;
        }
        try
        {
            super.setUI (newUI);
        }
        catch (NullPointerException e)
        {
            // Clearing the UI first, and failing that setting the field directly, removes the
            // partly installed UI before the Metal UI replaces it.
            try
            {
                super.setUI (null);
            }
            catch (NullPointerException e2)
            {
                this.ui = null;
            }
            super.setUI (new MetalFileChooserUI (this));
            ChooserState.setFileDialogFlag (true);
        }
    }
}
