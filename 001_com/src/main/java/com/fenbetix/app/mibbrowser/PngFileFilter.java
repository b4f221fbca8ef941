package com.fenbetix.app.mibbrowser;

import javax.swing.JOptionPane;

/**
 * Png file filter
 */
class PngFileFilter extends javax.swing.filechooser.FileFilter
{
    final GraphPane graphPane;
    
    PngFileFilter(GraphPane graphPane) {
        this.graphPane = graphPane;
    }
	/**
	 * @overide
	 */
	public boolean accept(java.io.File file)
	{
		boolean result = false;
		try
		{
		  // Accepts only names ending in lower-case ".png". Directories are rejected too, unless
		  // their name ends that way.
		  result = file.getName().endsWith(".png");
		}
		catch(Exception e)
		{
			// Any exception is shown in a dialog and the file is rejected.
			JOptionPane.showMessageDialog(graphPane.getRootPane().getParent(),e);
		}
	    return result;
	}

	/**
	 * @overide
	 */
	public String getDescription()
	{
		 return ".png";
	}
}
