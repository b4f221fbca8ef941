/*
 * Stacks the visible children of a container from top to bottom, each one either centred on the
 * container's width or, when isVertical is false, set at a fixed left indent. The children's
 * insets and size are read from the container given to the constructor, while the children
 * themselves come from the container being laid out.
 */
package com.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

class CenteredVerticalLayout extends AbstractLayout {

    Container _container;
    boolean isVertical=true;
    
    public CenteredVerticalLayout( Container container ) {
        _container = container;
    }

    @Override
    public void layoutContainer(Container target) {

        Insets insets=_container.getInsets();
        int bx = insets.left+10;
        int by = insets.top;
        Dimension d = _container.getSize();
                
        /* Total number of components, of which some may
         * be stubbed (ie, invisible), and should be
         * filtered out. */
        int nmembers = target.getComponentCount();

        int availableHeight = d.height - insets.top - insets.bottom;
        Dimension preferredSize = preferredLayoutSize( target );
        // This is decided once for all children: either every child gets its preferred size, or
        // every child gets its minimum size.
        boolean usePreferred = (preferredSize.height <= availableHeight);

        /* Place each visible component below the previous one. */
        for (int i = 0; i < nmembers; i++) {

            Component c = target.getComponent(i);
            boolean isVisible = c.isVisible();

            if( !isVisible ) {
                continue;
            }

            Dimension size = (usePreferred) ? c.getPreferredSize() : c.getMinimumSize();
            int x=bx;
            if(isVertical){
                // Example: a container width of 300 and a child 100 wide give x = 150 - 50 = 100.
                // Insets are not considered when centring.
                x=d.width/2-size.width/2;
            }
            c.setBounds( x, by, size.width, size.height);
            by += (size.height+vgap);
        }
    }
}
