/*
 * A JList with two icon styles that wrap horizontally and one list style that wraps vertically.
 * setStyle stores the style and sets the wrap orientation. onResize reads the stored style and
 * either sizes the visible column count from an available width or the visible row count from the
 * parent's height, dividing by the cell size. On its first run while visible, onResize also turns
 * off the enclosing scroll pane's scroll bar in the wrap direction.
 */
package com.grid;

import java.awt.Container;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class ListHost extends ResizeAwareList
{
    /**
     * The constants are 0, 1 and 3; setStyle rejects every other value, including 2.
     */
    public static final int LARGE_ICON_VIEW_STYLE = 0;
    public static final int SMALL_ICON_VIEW_STYLE = 1;
    public static final int LIST_VIEW_STYLE = 3;

    private int _style = SMALL_ICON_VIEW_STYLE;
    private boolean isFirst = true;

    public ListHost(final ListItem[] grItems)
    {
        super(grItems);
        init();
    }

    public ListHost(final ListModel model)
    {
        super(model);
        init();
    }

    public ListHost()
    {
        super();
        init();
    }

    private void init()
    {
        this.setCellRenderer(new StyledListRenderer(this));
    }

    /**
     * The style is stored before the check, so an unknown value is kept even though the call
     * throws.
     */
    public void setStyle(final int style)
    {
        _style = style;

        if (style == LIST_VIEW_STYLE)
            setLayoutOrientation(JList.VERTICAL_WRAP);
        else if ((style == LARGE_ICON_VIEW_STYLE) || (style == SMALL_ICON_VIEW_STYLE))
            setLayoutOrientation(JList.HORIZONTAL_WRAP);
        else
            throw new IllegalArgumentException("Unknown style");
    }

    public int getStyle()
    {
        return _style;
    }

    protected void onResize()
    {
        if (!this.isVisible())
            return;
        // pax is the grandparent's width, which is the scroll pane when the list sits in a
        // viewport; pay is the direct parent's height.
        final int pax = this.getParent().getParent().getSize().width;
        final int pay = this.getParent().getSize().height;

        int paxGap = pax;
        // This block runs once, on the first visible resize, and then clears isFirst.
        if (isFirst)
        {
            Container c = this.getParent();
            // the direct parent may be a viewport; the scroll pane is then one level up
            if (c != null && !(c instanceof JScrollPane))
                c = c.getParent();
            if (c instanceof JScrollPane)
            {
                final JScrollPane sp = (JScrollPane) c;
                if (_style == LIST_VIEW_STYLE)
                    sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                else
                    sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            }
            isFirst = false;
            // On that first call the column count uses the list's own width rather than the
            // grandparent's.
            paxGap = getSize().width;
        }

        if (_style == SMALL_ICON_VIEW_STYLE || _style == LARGE_ICON_VIEW_STYLE)
        {
            if (isFirst)
            {
                final Container c = getParent();
                if (c instanceof JScrollPane)
                {
                    final JScrollPane sp = (JScrollPane) c;
                    if (_style == LIST_VIEW_STYLE)
                        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                    else
                        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                }
                paxGap = getSize().width;
            }

            // A zero width returns early, so no columns are set from a zero measurement.
            if (paxGap == 0)
                return;
            // A fixed cell width is used when set; otherwise the first cell's bounds are used. An
            // empty list has no bounds, gives 0 and returns before dividing. For example, a width
            // of 400 and cells 96 wide give 400/96 = 4 columns.
            int px = getFixedCellWidth();
            if (px <= 0)
                px = getCellBounds(0, 0) == null ? 0 : getCellBounds(0, 0).width;
            if (px <= 0)
                return;
            final int m = paxGap / px;
            setVisibleColumnCount(m);
            return;
        }

        if (pay <= 0)
            return;
        // The same fallback applies to height. For example, a parent 300 high with cells 24 high
        // gives 12 visible rows.
        int py = getFixedCellHeight();
        if (py <= 0)
            py = getCellBounds(0, 0) == null ? 0 : getCellBounds(0, 0).height;
        if (py <= 0)
            return;
        final int lm = pay / py;
        setVisibleRowCount(lm);
    }

    static int readStyle(ListHost guiList)
    {
        return guiList._style;
    }

}
