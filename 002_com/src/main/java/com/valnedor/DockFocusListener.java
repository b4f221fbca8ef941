package com.valnedor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Accepts <code>FocusEvent</code>s and hides or removes the docked pane.
 */
class DockFocusListener implements FocusListener{
	/** The associated pane who dispatches this event */
	final DockablePane dockable;
	
	
	/**
	 * Create an instance for <code>pane</code>.
	 */
	DockFocusListener(DockablePane pane){
		this.dockable = pane;
	}
	
	/**
	 * @see FocusListener#focusGained(FocusEvent)
	 */
	@Override
	public void focusGained(FocusEvent e){
		//the state is queried but not acted upon
		if( DockablePane.getState( dockable ) == 0 ){
		}
	}
	
	/**
	 * @see FocusListener#focusLost(FocusEvent)
	 */
	@Override
	public void focusLost(FocusEvent e){
		// Only focus events whose source is a DockFocusSource count; when enableFlag is false, any
		// other source is ignored.
		int state = e.getSource() instanceof DockFocusSource ? 1 : 0;
		if( !ContainerBase.enableFlag )
		{
			if( state == 0 )
				return;
			state = DockablePane.getState( dockable );
		}

		if( state == 0 ){
			DockingEvent evt = new DockingEvent(
				dockable, 103, dockable.getBounds() 
			);

			boolean showing = dockable.isShowing();
			boolean refreshHost = showing;

			if( !ContainerBase.enableFlag ){
				if( showing ){
					//save current size so the dockable frame can be restored to it
					if( dockable.isFloating() ){
						// The size and location are saved before hiding, because they cannot be
						// read from the pane once it is no longer showing.
						dockable.floatSize = dockable.getFloatingFrameSize();
						//set the previous location of this window
						dockable.floatLocation = dockable.dockingHost.frame.getLocationOnScreen();
					}
					else {
						dockable.floatSize = dockable.getSize();
						dockable.floatLocation = dockable.getLocationOnScreen();
					}
				}

				dockable.setVisible(false);
				dockable.wasFloating = true;
				// After hiding, the host is refreshed only for floating panes; docked panes are
				// instead removed from the active target.
				refreshHost = dockable.isFloating();
			}

			if( refreshHost ){
				dockable.dockingHost.refresh();
				if( !ContainerBase.enableFlag )
					dockable.closed = true;
			}
			else if( !ContainerBase.enableFlag )
			{
				if( dockable.dockingHost.activeTarget != null ){

					dockable.dockingHost.activeTarget.removePane(
						dockable
					);
				}

				dockable.closed = true;
			}

			//dispatch the docking event to the pane
			dockable.processEvent( evt );			
		}
	}
	
}
