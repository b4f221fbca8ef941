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
		  // Accepts directories and names ending in ".png", in any letter case.
		  result = file.isDirectory()
		      || file.getName().toLowerCase(java.util.Locale.ROOT).endsWith(".png");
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
