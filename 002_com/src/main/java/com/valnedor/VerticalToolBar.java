/*
 * A non-floatable vertical tool bar that switches vertical buttons, toggle buttons and labels to
 * vertical mode before adding them. The base add then still sets their borders.
 */
package com.valnedor;

import javax.swing.SwingConstants;

public class VerticalToolBar extends ToolBar
{
	public VerticalToolBar() {
        super(SwingConstants.VERTICAL);
		setFloatable(false);
	}

    public java.awt.Component add(java.awt.Component c) {
        if (c instanceof VerticalButton)
             ((VerticalButton)c).setVertical(true);        
        else if (c instanceof ToggleButtonBase)
             ((ToggleButtonBase)c).setVertical(true);
        else if (c instanceof VerticalLabel)
            ((VerticalLabel)c).setVertical(true);

        return super.add(c);
    }
}
