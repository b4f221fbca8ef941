package com.fenbetix.util;

import javax.swing.Icon;

/**
 * Tree nodes that supply their own icon and tooltip.
 */
public interface IconProvider {

    /**
     * May return null to keep the renderer's default icon.
     */
    public Icon getIcon();

    public String getToolTipText();

}
