/*
 * Lets a Swing file chooser show directories and files ending in ".wav" in any letter case; the
 * owner reference is only stored.
 */
package com.fenbetix.app.mibbrowser.c;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class WavFileFilter extends FileFilter
{
    final e owner;

    WavFileFilter(e outer)
    {
        owner = outer;
    }

    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".wav");
    }

    public String getDescription()
    {
        return "wav File";
    }
}
