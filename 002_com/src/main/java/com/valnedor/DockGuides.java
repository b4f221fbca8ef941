package com.valnedor;

import java.awt.Color;
import java.awt.Frame;

class DockGuides 
{
	/**
	 * The background-color shown while the dockable floats
	 */
	public final static Color FLOATING_COLOR = Color.gray;
	
	/**
	 * The background-color shown while the dockable can be docked
	 */
	public final static Color DOCKABLE_COLOR = Color.blue;
	
	/**
	 * A guide on the right-rim of the desktop
	 */
	DockTarget rightBar;
	
	/**
	 * A guide on the left-rim of the desktop
	 */
	DockTarget leftBar;
	
	/**
	 * A two-pixel high window on the top side of the desktop.
	 * This panel's background becomes blue if a dockable
	 * can be docked and grey otherwise.
	 */
	DockTarget topBar;

	/**
	 * A two-pixel high window on the botttom side of the desktop.
	 * This panel's background becomes blue if a dockable
	 * can be docked and grey otherwise.
	 */
	DockTarget bottomBar;
	
	// ---------------------------------------------------------------------
	// Section: Constructor
	// ---------------------------------------------------------------------
	
	public DockGuides(Frame owner){
		if( !ContainerBase.enableFlag )
		{
			if( topBar == null ){
				topBar = new DockTarget( owner );
			}
		}
		if( !ContainerBase.enableFlag )
		{
			if( leftBar == null ){
				leftBar = new DockTarget( owner );
			}
		}
		if( !ContainerBase.enableFlag )
		{
			if( rightBar == null ){
				rightBar = new DockTarget( owner );	
			}
		}
		if( !ContainerBase.enableFlag )
		{
			if( bottomBar == null ){
				bottomBar = new DockTarget( owner );	
			}
		}
		//show this guides
		bottomBar.setVisible( true );
		topBar.setVisible( true );
		leftBar.setVisible( true );
		rightBar.setVisible( true );
	}
	
	// ---------------------------------------------------------------------
	// Section: Operations
	// ---------------------------------------------------------------------
	
	/**
	 * Switches the dock guides between the floating and the dockable state.
	 * They are set into a color which indicates if a dockable can be dropped
	 * or not.
	 * @param floatable Indicates if the current dockable is floatable
	 */
	public void setFloatable( boolean floatable ){
		if( !ContainerBase.enableFlag )
		{
			if( floatable ){
				leftBar.setBackground( FLOATING_COLOR );
				topBar.setBackground( FLOATING_COLOR );
				rightBar.setBackground( FLOATING_COLOR );
				bottomBar.setBackground( FLOATING_COLOR );
				return;
			}
			leftBar.setBackground( DOCKABLE_COLOR );
			topBar.setBackground( DOCKABLE_COLOR );
			rightBar.setBackground( DOCKABLE_COLOR );
		}
		// The bottom bar always ends up blue, even when enableFlag is true and the other bars are
		// left unchanged.
		bottomBar.setBackground( DOCKABLE_COLOR );
	}
	
	/**
	 * Sets the absolute bounds of the four guide-bars.
	 */
	public void setBounds(int x, int y, int width, int height){
		// Each bar is 2 pixels thick. The top and bottom bars are inset by 2 at both ends so they
		// do not overlap the side bars; for example width 100 gives them a length of 96.
		leftBar.setBounds( x, y, 2, height );
		topBar.setBounds( x+2, y, width-4, 2 );
		rightBar.setBounds( x + width - 2, y, 2, height );
		bottomBar.setBounds( x+2, y+height-2, width - 4, 2 );
	}
	
	/**
	 * Repaint all four rims
	 */
	public void repaint(){
		leftBar.repaint();
		topBar.repaint();
		rightBar.repaint();
		bottomBar.repaint();
	}
	
	/**
	 * Removes all bars
	 */
	public void dispose(){
		// Each field is set to null after disposal, so any call to this object after dispose
		// throws.
		leftBar.dispose();
		leftBar = null;
		topBar.dispose();
		topBar = null;
		rightBar.dispose();
		rightBar = null;
		bottomBar.dispose();
		bottomBar= null;
	}
}
