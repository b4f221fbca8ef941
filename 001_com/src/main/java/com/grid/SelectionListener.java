package com.grid;

import java.util.EventListener;

/**
 * Callback for selection changes in grid components.
 */
public interface SelectionListener extends EventListener{
	
	/**
		<p>Notifies the listener that the selection value has changed</p>
	 */
	public void valueChanged(SelectionEvent e);
	
}
