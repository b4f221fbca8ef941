package com.fenbetix.util;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * A JFileChooser instance which falls back to the Metal look and feel
 * when setting the given UI fails
 */
class FallbackFileChooser extends JFileChooser
{

    /**
     * Creates a instance of FallbackFileChooser
     *
     * @param currentDir - the default path
     */
    public FallbackFileChooser(String currentDir)
    {
        super(currentDir);
    }

    /**
     * Once the shared flag is set, every chooser goes straight to the Metal UI. Otherwise a
     * NullPointerException from the look and feel's UI switches this chooser to Metal and sets the
     * flag for all later ones.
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
                    // If clearing the old UI throws as well, the field is cleared directly so the
                    // Metal UI can still be installed.
                    this.ui = null;
                }
                super.setUI(new MetalFileChooserUI(this));
                ChooserState.setFileDialogFlag(true);
            }
        }
    }
}
