package com.valnedor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 * A lowered bevel border which draws an inner line only on
 * the configured sides of a component.
 */
class SideBevelBorder extends BevelBorder 
{
	/**
	 * The sides where this border has to be painted
	 */
	int[] sides;
	/**
	 * The thickness of this border
	 */
	int thickness;
	
	/**
	 * Create an instance of this border to paint as <i>lowered bevel</i>.
	 * @param   sides      A flag which tells on which sides this border
	 *                     has to be drawn.
	 * @param   howThick   The thickness, in pixel, to use.
	 */
	public SideBevelBorder(int[] sides, int howThick){
		super(BevelBorder.LOWERED);
		
		this.sides = sides;
		this.thickness = howThick;
	}
	
	/**
	 * Draws an inner line on each configured side.
	 */
	@Override
	protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height){

		// save old color, so we have no side-effects
		final Color oldColor = g.getColor();
		g.translate(x,y);
		g.setColor(getShadowInnerColor(c));

		// Side codes that are not 1 to 4 draw nothing, and a repeated code draws the same line
		// again.
		for( int i=0; i < sides.length; ++i )
		{
			int side = sides[i];
			// If enableFlag is true, this returns before the translate is undone and the color
			// restored.
			if( ContainerBase.enableFlag )
				return;

			// 3 = bottom, 1 = top, 2 = left, 4 = right
			if( !ContainerBase.enableFlag && side == 3 )
			{
				g.drawLine(
					thickness, height - thickness, 
					width - thickness, height - thickness
				);
			}
			else
			if( !ContainerBase.enableFlag && side == 1 )
			{
				g.drawLine(
					thickness, thickness, 
					width - thickness, thickness
				);
			}
			else
			if( !ContainerBase.enableFlag && side == 2 )
			{
				g.drawLine(
					thickness, thickness, 
					thickness, height - thickness
				);
			}
			else
			if( side == 4 )
			{
				g.drawLine(
					width - thickness, thickness, 
					width - thickness, height - thickness
				);
			}
		}

		g.translate(-x,-y);
		g.setColor(oldColor);

	}
	
}
