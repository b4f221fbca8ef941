/*
 * Static helpers that build Swing and AWT file choosers, opening them in the directory held in a
 * shared static field whenever one has been stored. The AWT dialog can be put in save mode or made
 * multi-select, and its selected files are read back through reflection. Any reflection failure is
 * passed to xc.error and swallowed, so callers still get a dialog or a null result.
 */
package com.fenbetix.util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooserUtil
{
    public static final qb EMPTY_MENU_ICON = new qb(23, 22);
    private static boolean _useMetal = false;
    /**
     * Null means no directory is remembered yet, so the no-argument choosers fall back to their
     * own default start location.
     */
    private static String _lastDirectory = null;
    public static JFileChooser createJFileChooser()
    {
        if(_lastDirectory == null)
            return new lg();
        else
            return new lg(_lastDirectory);
    }

    public static JFileChooser createJFileChooser(final String s)
    {
        return new mg(s);
    }

    public static FileDialog createFileChooser(final Frame owner, final boolean b)
    {
        return createFileChooser(owner, b, true);
    }

    public static FileDialog createFileChooser(final Frame owner, final boolean b, final boolean b2)
    {
        FileDialog fileChooser = null;
        if(_lastDirectory == null)
            fileChooser = new g(owner, (String)null);
        else
            fileChooser = new g(owner, _lastDirectory);
        if(b)
        {
            // Mode 1 is FileDialog.SAVE. Returning here skips the multiple-selection setup, so a
            // save dialog is always single-select.
            fileChooser.setMode(1);
            return fileChooser;
        }
        if(b2)
        {
            try
            {
                // The method is looked up by reflection. If it cannot be found or invoked, the
                // error is logged and the dialog stays single-select.
                FileDialog.class.getDeclaredMethod("setMultipleMode", new Class[] {
                    Boolean.TYPE
                }).invoke(fileChooser, new Object[] {
                    Boolean.TRUE
                });
            }
            catch (final Exception ex)
            {
                xc.error(ex);
            }
        }
        return fileChooser;
    }

    public static File[] getSelectedFiles(final FileDialog fileChooser)
    {
        File[] array = null;
        try
        {
            // Returns null if the reflective getFiles call fails, so callers must check for null
            // before using the result.
            array = (File[])FileDialog.class.getMethod("getFiles", new Class[0]).invoke(fileChooser, new Object[0]);
            return array;
        }
        catch (final Exception ex)
        {
            xc.error(ex);
            return array;
        }
    }

    static String setLastDirectory(final String lastDirectory)
    {
        // The assignment expression yields the value just stored, so callers get back the same
        // string they passed in.
        return FileChooserUtil._lastDirectory = lastDirectory;
    }

    static boolean isUseMetal()
    {
        return FileChooserUtil._useMetal;
    }

    static boolean setUseMetal(final boolean useMetal)
    {
        return FileChooserUtil._useMetal = useMetal;
    }
}
