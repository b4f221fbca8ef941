package com.fenbetix.util;

import java.awt.Frame;
import java.io.File;
import java.util.Set;

import javax.swing.JOptionPane;

public class MibFilePrompt
{
	static Frame _parentFrame = null; 

	//-----------------------------------------------------------------------------
	public static void setParentFrame(Frame frame)
	{ 
		_parentFrame = frame;
	}

	//-----------------------------------------------------------------------------
	// if user specified directory, add it to paths
	// if user specified a mib file, add its directory to paths
	// return true if user specified a directory or mib file
	static boolean askForLocation(String objectId, Set paths) 
	{ 
		// With no parent frame set, no prompt is shown and the caller gets false.
		if (_parentFrame == null)
		{
			return false;
		}

		String v;
		// Asks again until the user gives an existing path or cancels the dialog.
		while (true)
		{
				v = JOptionPane.showInputDialog(_parentFrame,
					"\"" + objectId + "\" object not found in known MIBs.\n Please specifiy a directory or a MIB file which defines it.\n");
				if (v == null)
				{
					return false;
				}
				File file = new File(v);
				if (!file.exists())
				{
					JOptionPane.showMessageDialog(_parentFrame, 
						"File or directory not found"); 
					continue;  
				}
				// The path is made absolute before the file's parent directory is looked up.
				file = file.getAbsoluteFile();
				if (file.isFile())
				{
					if ( file.getParentFile() != null )
						paths.add(file.getParentFile().getAbsolutePath());
				}
				else
				{
					// A directory is added as given, once made absolute.
					paths.add(file.getAbsolutePath());
				}
				return true;
		}  
	}
}
