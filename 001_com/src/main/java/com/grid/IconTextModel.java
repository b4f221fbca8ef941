package com.grid;

import javax.swing.Icon;

/**
 * Supplies an icon and a text.
 */
public interface IconTextModel
{
	/**
	 * Either value may be null if the implementation has none to supply.
	 */
	Icon getIcon();

	/**
	 * The text that goes with getIcon. The null note above applies here too.
	 */
	String	getText();
}
