package com.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Stacks the visible components from top to bottom at the full inner width. All but the tallest
 * keep their preferred height.
 */
class EqualHeightLayout extends AbstractLayout {
    
    
    /**
     * Creates an instance of EqualHeightLayout.
     */
    public EqualHeightLayout() {
        // Zero passed to AbstractLayout.
        super(0);
    }

    /**
     *  Lays out the container in the specified panel.
     *  The tallest component gets the height left over by the others.
     */
    @Override
    public void layoutContainer(Container parent) {
        Insets insets=parent.getInsets();
        int x = insets.left;
        int y = insets.top;
        Dimension d = parent.getSize();
        // Every component gets the full inner width.
        int w = d.width-insets.left-insets.right;
        int h = d.height-insets.top-insets.bottom;
            
        /* Total number of components, of which some may
         * be stubbed (ie, invisible), and should be
         * filtered out. */
        int 
        nmembers = parent.getComponentCount(),
        maxHeight=0,
        eachCompHeight=0,
        nvisible=0;
        Component
        maxComp=null;
        // First pass finds the tallest visible component and a height for the others. With no
        // visible components, the second pass places nothing.
        for (int i = 0; i < nmembers; i++) {
            Component c = parent.getComponent(i);
            if( c.isVisible() ) {
                nvisible++;
                Dimension ps = c.getPreferredSize();
                // On ties the first component reaches maxHeight and is the one that stretches.
                if( ps.height>maxHeight ) {
                    // The component that was tallest so far becomes one of the others.
                    eachCompHeight=maxHeight;
                    maxHeight=ps.height;
                    maxComp=c;
                } else {
                    // Holds the last non-tallest preferred height, so all the other components are
                    // taken to be the same height.
                    eachCompHeight=ps.height;
                }
            }
        }
        // Counts only visible components. Example: h 500, 3 visible members, others 25 high gives
        // the tallest 450.
        int totalSplitPaneHeight = h-(nvisible-1)*eachCompHeight;
        // Second pass goes in container order and puts each visible component directly below the
        // one before.
        for (int i = 0; i < nmembers; i++) {
            Component c = parent.getComponent(i);
            if( c.isVisible() ) {
                Dimension ps = c.getPreferredSize();
                if(c==maxComp){
                    // The tallest component gets the leftover height instead of its preferred
                    // height.
                    ps.height=totalSplitPaneHeight;
                } 
                // y moves on by the height actually given, so the stretched component pushes the
                // rest down.
                c.setBounds( x, y, w, ps.height );
                y+=ps.height;
            }
        }
    }

}
