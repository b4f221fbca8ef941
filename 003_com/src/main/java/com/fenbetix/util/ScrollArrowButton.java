package com.fenbetix.util;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * An arrow button for scrolling tabs. It takes its colours from the current look and feel's
 * TabbedPane settings.
 */
public class ScrollArrowButton extends BasicArrowButton implements UIResource, SwingConstants
{

    public ScrollArrowButton( final ClosableTabbedPaneUI host, int direction )
    {
        // The four colours are read from UIManager when the button is created. They are passed to
        // BasicArrowButton as the background, shadow, dark shadow and highlight colours.
        super( direction, UIManager.getColor( "TabbedPane.selected" ),
            UIManager.getColor( "TabbedPane.shadow" ),
            UIManager.getColor( "TabbedPane.darkShadow" ),
            UIManager.getColor( "TabbedPane.highlight" ) );
    }

    /**
     * Indicates whether this button will scroll views forwards or backwards.
     */
    public boolean scrollsForward()
    {
        // 3 and 5 are the SwingConstants values for EAST and SOUTH.
        int boundary = 3;
        int comparator = direction;
        // When Logger2.checkMode is 0, only EAST and SOUTH arrows scroll forward. NORTH, WEST and
        // any other direction scroll backward.
        if ( Logger2.checkMode == 0 )
        {
            if ( comparator == boundary )
            {
                return true;
            }
            comparator = direction;
            boundary = 5;
            return comparator == boundary;
        }
        // odd directions count as forward
        return ( comparator & 1 ) != 0;
    }

}
