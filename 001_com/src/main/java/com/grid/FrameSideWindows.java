/*
 * Draws a rectangle outline on the screen with four 2-pixel windows, one per side. The constructor
 * creates all four windows and shows them at once. After that, setBounds places them, setFloatable
 * colours them gray or blue, and repaint refreshes them. dispose nulls every side, so it must be
 * the last call made on the object.
 */
package com.grid;

import java.awt.Color;
import java.awt.Frame;

/**
 * Four thin side windows that outline a rectangle on the screen, colored
 * according to whether the outlined frame is floating or dockable.
 */
class FrameSideWindows {
    public final static Color FLOATING_COLOR = Color.gray;
    public final static Color DOCKABLE_COLOR = Color.blue;
    SideWindow _rightSide;
    SideWindow _leftSide;
    SideWindow _upperSide;
    SideWindow _lowerSide;

    public FrameSideWindows(Frame owner) {    
		if (_upperSide == null) {
			_upperSide = new SideWindow(owner);
		}
		
		if (_leftSide == null) {
			_leftSide = new SideWindow(owner);
		}
		
		if (_rightSide == null) {
			_rightSide = new SideWindow(owner);
		}
		
		if (_lowerSide == null) {
			_lowerSide = new SideWindow(owner);
		}
		
		_lowerSide.setVisible(true);
		_upperSide.setVisible(true);
		_leftSide.setVisible(true);
		_rightSide.setVisible(true);
    }

    public void setFloatable(boolean floatable) {
		if (floatable) {
			_leftSide.setBackground(FrameSideWindows.FLOATING_COLOR);
			_upperSide.setBackground(FrameSideWindows.FLOATING_COLOR);
			_rightSide.setBackground(FrameSideWindows.FLOATING_COLOR);
			_lowerSide.setBackground(FrameSideWindows.FLOATING_COLOR);
		} else {
			_leftSide.setBackground(FrameSideWindows.DOCKABLE_COLOR);
			_upperSide.setBackground(FrameSideWindows.DOCKABLE_COLOR);
			_rightSide.setBackground(FrameSideWindows.DOCKABLE_COLOR);
			_lowerSide.setBackground(FrameSideWindows.DOCKABLE_COLOR);
		}
    }

    /**
     * The left and right strips span the full height and so cover the corners. The top and bottom
     * strips start 2 pixels in and are 4 pixels shorter. For example, (100,50,200,80) puts the
     * left strip at x 100 and the right at x 298, each 80 high. The top strip goes at (102,50) and
     * the bottom at (102,128), each 196 wide.
     */
    public void setBounds(int x, int y, int width, int height) {
	    _leftSide.setBounds(x, y, 2, height);				
		_upperSide.setBounds(x + 2, y, width - 4, 2);				
		_rightSide.setBounds(x + width - 2, y, 2, height);
		_lowerSide.setBounds(x + 2, y + height - 2, width - 4, 2);
    }

	public void repaint() {
		_leftSide.repaint();
		_upperSide.repaint();
		_rightSide.repaint();
		_lowerSide.repaint();
	}
    
	public void dispose() {
    	_leftSide.dispose();
    	_leftSide = null;

    	_upperSide.dispose();
		_upperSide = null;
		
    	_rightSide.dispose();
    	_rightSide = null;
    	
    	_lowerSide.dispose();
    	_lowerSide = null;
    }
}
