package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Moves the pane's button back into the button panel and docks the pane.
 */
class DockButtonListener implements ActionListener 
{
	/** The associated pane who dispatches this event */
	final DockablePane dockable;
	
	
	/**
	 * Create an instance for <code>pane</code>.
	 */
	DockButtonListener(DockablePane pane){
		this.dockable = pane;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt){
		final JPanel buttonPanel = dockable.dockingHost.getButtonPanel();
		// The button is removed first so that it is not present twice in the panel before being
		// re-added.
		buttonPanel.remove( DockablePane.getCurrentButton( dockable ) );

		if( !ContainerBase.enableFlag )
		{
			// A vertical title places the button at NORTH; otherwise it goes at WEST.
			if( dockable.verticalTitle )
			{
				buttonPanel.add(
					DockablePane.getButton( dockable ), BorderLayout.NORTH
				);	
			}
			else
			{
				buttonPanel.add(
					DockablePane.getButton( dockable ), BorderLayout.WEST
				);
			}
		}
		else
		{
			dockable.add(
				DockablePane.getButton( dockable ), BorderLayout.WEST
			);
		}
		
		//de-highlight the button
		DockablePane.getButton( dockable ).setFlat();
		DockablePane.getButton( dockable ).revalidate();
		buttonPanel.revalidate();
		
		dockable.dockingHost.activeTarget = DockablePane.getTarget( dockable );
		
		dockable.closed = true;
		dockable.wasFloating = false;

		if( !ContainerBase.enableFlag ){
			if( dockable.getParent() != DockablePane.getTarget( dockable ) ){
				if( !ContainerBase.enableFlag && DockablePane.hadFloatingState( this.dockable ) ){
					//add this pane
					dockable.nextPane = DockablePane.getTarget( dockable ).getPanes()[0];
					dockable.weight = DockablePane.getWeight( dockable );
					//remove it from this docking-host.
					dockable.restore();
				}
				else{
					Component[] panes = DockablePane.getTarget( dockable ).getPanes();
					//add this pane
					dockable.previousPane = panes[ panes.length-1 ];
					dockable.weight = DockablePane.getWeight( dockable );
					//remove it from this docking-host.
					dockable.restore();
				}
			}

			DockablePane.setState( dockable, 1 );
		}
		dockable.setDockable( true );
	}
	
}
