package com.fenbetix.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * A specific subclass of JFileChooser that will monitor the accessed
 * path (with method getCurrentDirectory) and pass it to ChooserState.
 */
class PathTrackingFileChooser extends JFileChooser
{

    /**
     * Creates a instance of PathTrackingFileChooser
     *
     * @param currentDir - the default path
     */
    public PathTrackingFileChooser(String currentDir)
    {
        super(currentDir);
    }
    public PathTrackingFileChooser()
    {
        super();
    }

    /**
     * Invoke getcurrentDirectory in super class and save the returned
     * value in ChooserState
     *
     * @return the current directory pointed by the JFileChooser
     */
    @Override
    public File getCurrentDirectory()
    {
        // Every call records the directory, including calls the UI makes itself, so ChooserState
        // keeps the last directory shown. A null directory leaves the stored value unchanged.
        File file = super.getCurrentDirectory();
        if(file != null)
        {
            //remember the path
            ChooserState.setDefaultDirectory(file.getAbsolutePath());
        }

        return file;
    }

    /**
     * Same fallback as FallbackFileChooser: after the first NullPointerException from a look and
     * feel, the shared flag makes all later choosers use Metal.
     */
    @Override
    protected void setUI(ComponentUI newUI)
    {
        if(ChooserState.getFileDialogFlag())
        {
            //force to use Metal look and feel
            super.setUI(new MetalFileChooserUI(this));
        }
        else
        {
            try
            {

                super.setUI(newUI);
            }
            catch(NullPointerException e)
            {
                try
                {
                    super.setUI(null);
                }
                catch(NullPointerException ex)
                {
                    this.ui = null;
                }
                super.setUI(new MetalFileChooserUI(this));
                ChooserState.setFileDialogFlag(true);
            }
        }
    }
}
