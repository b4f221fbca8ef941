package com.fenbetix.app.mibbrowser.chart;

/**
 * A panel that can take the keyboard focus back to the component last focused inside it.
 */
public interface FocusSwitchable {
	/**
	 * Moves the keyboard focus back into this panel.
	 */
	public void switchFocus();
}
