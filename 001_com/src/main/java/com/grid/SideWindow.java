/*
 * Frame-owned window filled with a background color, black unless given, whose paint draws
 * nothing.
 */
package com.grid;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JWindow;

class SideWindow extends JWindow 
{
	
	SideWindow( Frame owner )
	{
		this(owner,Color.black);
	}
	
	SideWindow(Frame owner, Color inColor) 
	{
		super(owner);
		setBackground(inColor);
	}

	/**
	 * Empty override, so neither content nor children are painted here.
	 */
	public void paint(Graphics g) 
	{// overridden to not paint
	}
}
