/*
 * Closes the popup tip window on a mouse click, cancelling its timer first when one is set and
 * then disposing the window.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tip mouse listener.
 */
class TipMouseListener extends MouseAdapter
{
	/**
	 * @overide
	 */
	public void mouseClicked(MouseEvent e)
	{
		if(popupTipWindow.getTimer() != null)
		{
			popupTipWindow.getTimer().cancel();
		}
		popupTipWindow.dispose();
	}
	
	TipMouseListener(PopupTipWindow popupTipWindow) {
		this.popupTipWindow = popupTipWindow;
	}
	
	final PopupTipWindow popupTipWindow;
}
