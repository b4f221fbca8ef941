/*
 * Draws each list cell by loading one ListItem's text and icon into this single reused label, then
 * applying colours and the icon state that match selection, with the style re-read from the host
 * on every call.
 */
package com.grid;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** ListCellRenderer for ListItem values.  Applies the host's style and
 * the list's selection colours.
 */
class StyledListRenderer extends StyledLabel implements ListCellRenderer
{ final ListHost host;

    StyledListRenderer(ListHost host)
    {
        this.host=host;
        setStyle(translateStyle());
    }

    /**
     * Inverts the host's style: 0 becomes 1 and any other value becomes 0, so 2 gives 0.
     */
    private int translateStyle()
    { int style=host.getStyle();
        if(style==0)
            style=1;
        else
            style=0;
        return style;
    }
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int row, boolean selected, boolean hasFocus)
    {
        // Every list value must be a ListItem, or the cast throws ClassCastException.
        ListItem li = (ListItem) value;
        set(li.getText(), li.getIcon());
        // Re-read on each render so a style change on the host shows at the next paint.
        setStyle(translateStyle());

        if (selected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            applyRollover();
        } else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            restoreIcon();
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        setOpaque(false);
        // The same label serves every cell, so each call must reset every property above.
        return this;
    }
}
