package com.grid;

import javax.swing.Icon;

/**
 * An entry of a ListHost: the text and icon its renderer shows.
 */
public interface ListItem {
    public String getText();

    /**
     * The same pair as IconTextModel, but nothing here allows null.
     */
    public Icon getIcon();
}
