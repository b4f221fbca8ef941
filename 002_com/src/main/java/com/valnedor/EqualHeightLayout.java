/*
 * Stacks the visible components of a container top to bottom, each stretched to the width inside
 * the insets, with no gap between them. A first pass finds the component with the greatest
 * preferred height and a height for the others; a second pass places each component at its
 * preferred height, except that this tallest one gets the remaining area height. For example, an
 * area 400 high holding components preferring 50, 120 and 50 gives the others 50 each and the
 * middle one 400 - 2 * 50 = 300.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
   A layout manager that places components in a column.  The tallest
   component is stretched to take up the height the others leave free.
*/
class EqualHeightLayout extends GapLayout
{
   public EqualHeightLayout()
   {
      // Passes 0 to GapLayout.
      super( 0 );
   }
   
   /**
      Perform the layout of the target container.
      @param target The target container
   */
   public void layoutContainer( Container target )
   {
      boolean debugging = TexturedPanel.debugging;
      Insets insets = target.getInsets();
      int startX = insets.left;
      int startY = insets.top;

      Dimension containerBounds = target.getSize();

      int targetWidth = containerBounds.width - insets.left - insets.right;

      int nComponents = target.getComponentCount();
	    int areaHeight = containerBounds.height - insets.top - insets.bottom;
      int componentHeight = 0;

      Component m = null;
      Component tallest = null;
      boolean componentVisible;
      
      int largestHeight = 0;
      
      for ( int i = 0; i < nComponents; i++ )
		{
			m = target.getComponent( i );
			componentVisible = m.isVisible();
         
			if ( debugging || componentVisible )
			{
				Dimension d = m.getPreferredSize();
            
				if ( !debugging && d.height > largestHeight )
				{
                // A new tallest component demotes the previous maximum to the height used for the
                // others; among equal heights the first one stays the tallest.
                componentHeight = largestHeight;
                largestHeight = d.height;
                tallest = m;
				}
				else
               componentHeight = d.height;
			}
         
         if ( debugging )
            break;
      }
      
      // Assumes every other component is componentHeight high, and counts invisible components
      // too, so hidden children still reduce the stretched height.
      int tallestHeight = ( areaHeight - ( nComponents - 1 ) * componentHeight );
      Dimension d = null;
      
      for ( int i = 0; i < nComponents; i++ )
		{
			m = target.getComponent( i );
			componentVisible = m.isVisible();
         
			if ( debugging || componentVisible )
			{
            d = m.getPreferredSize();
            
            if ( !debugging && m == tallest )
               d.height = tallestHeight;

            // Every component spans the full inner width, and the next one starts directly below.
            m.setBounds( startX, startY, targetWidth, d.height );
				startY += d.height;
			}
         
         if ( debugging )
            break;
      }
   }
}
