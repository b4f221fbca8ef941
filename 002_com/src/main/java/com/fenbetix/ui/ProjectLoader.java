/*
 * Runnable that loads a project file into the right panel's simulator container, showing a wait
 * cursor and status messages meanwhile.
 */
package com.fenbetix.ui;

import java.awt.Cursor;

import com.fenbetix.util.Logger2;

class ProjectLoader implements Runnable
{
	String path;
	public ProjectLoader(String path)
	{
		this.path = path;
	}

	@Override
	public void run()
	{
		SimMainFrame.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			SimMainFrame.setStatusMessage("To load project file: " + path);
			SideRightPanel right = SimMainFrame.getRightPanelRef();
			right.getSimulatorContainer().loadNetwork(path);
			SimMainFrame.setStatusMessage("Finished loading.");
		}
		catch(Exception e)
		{
			Logger2.error(e);
		}
		// Reached after both success and a logged exception, so the cursor returns to default
		// either way.
		SimMainFrame.getMainFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

}
