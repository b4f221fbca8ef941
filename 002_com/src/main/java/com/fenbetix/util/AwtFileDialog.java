package com.fenbetix.util;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * The native file dialog, opened in the given directory when there is one.
 */
class AwtFileDialog extends FileDialog
{
    AwtFileDialog(Frame owner, String directory)
    {
        super(owner);
        // A null directory leaves the dialog at its default starting directory.
        if (directory != null)
        {
            setDirectory(directory);
        }
    }
}
