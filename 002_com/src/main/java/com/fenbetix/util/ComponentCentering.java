/*
 * Centers a component over a frame's on-screen area, hiding it while it moves and then restoring
 * the visibility it had before.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

public class ComponentCentering {
	
	public static void centerOnFrame(Frame parent, Component showedComp) {
		boolean visible = showedComp.isVisible(); 
		showedComp.setVisible(false);
		Dimension parentSize = parent.getSize(); 
		Dimension frameSize = showedComp.getSize();
		parentSize.height = parentSize.height / 2;
		parentSize.width = parentSize.width / 2;
		frameSize.height = frameSize.height / 2;
		frameSize.width = frameSize.width / 2;
		Point loc = parent.getLocationOnScreen(); 
		// Half the parent's size minus half the component's, offset by the parent's screen
		// position: a parent 800 wide at x=100 with a component 200 wide gives 400-100+100=400.
		int x = (parentSize.width - frameSize.width) + loc.x;
		int y = (parentSize.height - frameSize.height) + loc.y;
		showedComp.setLocation(x, y);
		showedComp.setVisible(visible);
	}
}
