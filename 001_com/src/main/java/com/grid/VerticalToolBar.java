package com.grid;

import java.awt.Component;

/**
 * Extends DockToolBar to contain more vertical components such as buttons, toggle 
 * buttons, and labels.
 */
public class VerticalToolBar extends DockToolBar {
	/**
	 * Creates a vertical toolbar
	 */
	public VerticalToolBar() {
		super(VERTICAL);		
		this.setFloatable(false);
	}
	
	/**
     * Adds the component comp to this container.  If comp is a vertical toggle button, 
     * a vertical button, or a vertical label, this method sets its orientation to vertical;
     * in every case the component is then added by the superclass.
     *
     * @param comp The component to be added
	 */
	public Component add(Component comp){
		// Vertical-capable components are switched to vertical before being added, so the toolbar
		// lays them out in their vertical form.
		if (comp instanceof VerticalButton)
			((VerticalButton)comp).setVertical(true);
		
		else if (comp instanceof VerticalButton)
			((VerticalButton)comp).setVertical(true);
		
		else if (comp instanceof VerticalLabel)
			((VerticalLabel)comp).setVertical(true);
						
		return super.add(comp);
	}	
}
