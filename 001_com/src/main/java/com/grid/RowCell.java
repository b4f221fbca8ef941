/*
 * A panel that holds one item component per row. Rows order themselves by their first child, with
 * empty rows sorting first. Selection swaps the panel and its first child to white-on-blue, saving
 * the previous colors so they can be restored on deselection.
 */
package com.grid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

class RowCell extends JPanel implements Comparable
{
    /**
     * These fields keep the colors from before selection. The item colors are saved only when the
     * row has a child.
     */
    Color _oldBackground, _oldForeground, _itemOldBackground, _itemOldForeground;
    boolean _isSelected;
    Component _item;
    final ColumnGrid grid;

    public RowCell(final ColumnGrid grid)
    {
        super();
        this.grid = grid;
    }

    /**
     * Both add overloads record the added component, so getItem returns the most recently added
     * one.
     */
    public Component add(final Component component)
    {
        super.add(component);
        _item = component;
        return component;

    }

    public void add(final Component component, final String constraints)
    {
        super.add(component, constraints);
        _item = component;
    }

    public Component getItem()
    {
        return _item;
    }

    /**
     * Finds the row's position by scanning the parent's children by identity. It returns -1 when
     * this panel is not among them.
     */
    public int getRowIndex()
    {
        final Component[] comps = getParent().getComponents();
        for (int i = 0; i < comps.length; i++)
            if (comps[i] == this)
                return i;
        return -1;
    }

    /**
     * Two empty rows compare equal. An empty row sorts before a non-empty one. Otherwise the
     * result comes from the first children, which must implement Comparable or the cast throws
     * ClassCastException.
     */
    public int compareTo(final Object obj)
    {
        final RowCell anotherColumn = (RowCell) obj;
        final int n = getComponentCount();
        if (n == 0)
        {
            final int m = anotherColumn.getComponentCount();
            return m == 0 ? 0 : -1;
        }
        else
        {
            if (anotherColumn.getComponentCount() == 0)
                return 1;
            else
            {
                final Comparable c = (Comparable) getComponent(0);
                return c.compareTo((Comparable) anotherColumn.getComponent(0));
            }
        }
    }

    public boolean isSelected()
    {
        return _isSelected;
    }

    public void setSelected(final boolean selected)
    {
        if (selected)
        {
            // Selecting an already selected row is a no-op, so the saved colors are never
            // overwritten with blue and white.
            if (_isSelected)
                return;
            _oldBackground = getBackground();
            _oldForeground = getForeground();
            setBackground(Color.blue);
            setForeground(Color.white);
            if (getComponentCount() > 0)
            {
                final Component comp = getComponent(0);
                _itemOldBackground = comp.getBackground();
                _itemOldForeground = comp.getForeground();
                comp.setBackground(Color.blue);
                comp.setForeground(Color.white);
            }
        }
        else
        {
            // Deselecting before any selection returns here, because no colors have been saved
            // yet.
            if (_oldForeground == null)
                return;
            setBackground(_oldBackground);
            setForeground(_oldForeground);
            if (getComponentCount() > 0)
            {
                final Component comp = getComponent(0);
                comp.setBackground(_itemOldBackground);
                comp.setForeground(_itemOldForeground);
            }
        }
        _isSelected = selected;
    }
}
