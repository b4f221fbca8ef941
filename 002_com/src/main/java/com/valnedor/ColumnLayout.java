/*
 * Lays out a container's visible components top to bottom, each at its preferred size, or at its
 * minimum size when the inherited preferredLayoutSize is taller than the space inside the insets.
 * Each component is centered in the container's full width when centered is set, otherwise placed
 * ten pixels right of the left inset. Consecutive components are separated by the inherited vgap.
 * Insets and size are read from the container given to the constructor, while the components come
 * from the container passed to layoutContainer, so the two are expected to be the same.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
   A layout manager that places components in a column, centering 
   them horizontally.
*/
class ColumnLayout extends GapLayout
{
   /**
    * Keeps the container whose insets and size drive the layout and starts in centered mode.
    */
   public ColumnLayout( Container c )
   {
      target = c;
      centered = true;
   }

   public void layoutContainer( Container target )
   {
      boolean debugging = TexturedPanel.debugging;
		Insets insets = this.target.getInsets();
      
      int startX = insets.left + 10;
      int startY = insets.top;
      
		Dimension containerBounds = this.target.getSize();

		int nComponents = target.getComponentCount();
      // Vertical space inside the insets, compared with the preferred height below to decide
      // between preferred and minimum sizes.
      int areaHeight = containerBounds.height - insets.top - insets.bottom;
      Dimension minSize = preferredLayoutSize( target );
      boolean minimumHeight = false;
      
      // fall back to minimum sizes when the preferred sizes don't fit
      if ( !debugging )
         minimumHeight = minSize.height > areaHeight;

	    Dimension componentSize = null;
      
      for ( int i = 0; i < nComponents; i++ )
		{
			Component m = target.getComponent( i );
         boolean componentVisible = m.isVisible();
         
			if ( debugging || componentVisible || debugging )
			{
            // From here componentVisible no longer means visibility; it holds whether minimum
            // sizes must be used.
            if ( !debugging )
               componentVisible = minimumHeight;

             componentSize = componentVisible
             ? m.getMinimumSize()
             : m.getPreferredSize();
             
             int actualHeight = componentSize.height;
             int startX2;
             
             // Centering uses the whole container width, ignoring insets: a 300-pixel container
             // and a 100-pixel component give x = 150 - 50 = 100.
             if ( debugging )
                startX2 = centered ? 1 : 0;
             else if ( centered )
                startX2 = containerBounds.width / 2 - componentSize.width / 2;
             else
                startX2 = startX;
            
				m.setBounds( startX2, startY, componentSize.width, componentSize.height );
				
            // Moves the next component below this one plus the vertical gap, so components never
            // overlap.
            startY += actualHeight;
				startY += vgap;
			}
         
         if( debugging )
            break;
		}      
   }
   
   Container target;
   boolean centered;
}
