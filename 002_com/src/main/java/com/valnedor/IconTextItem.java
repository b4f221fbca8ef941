/*
 * Pairs an icon with text for list display; toString returns the text, matching getText.
 */
package com.valnedor;

import com.grid.ListItem;
import javax.swing.Icon;

public class IconTextItem implements ListItem {
	public IconTextItem(Icon icon, String text)
	{
		this.text = text;
		this.icon = icon;
	}
	
	public Icon getIcon()
	{ return icon; }
	
	public String getText()
	{ return text; }
	
	public String toString()
	{ return text; }
	
	Icon icon;
	String text;
	
}
