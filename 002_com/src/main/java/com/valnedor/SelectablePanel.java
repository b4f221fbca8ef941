/*
 * A row panel that remembers its last added child and finds its own row position among its
 * parent's children. It orders itself by its first child. Selection paints the panel and its first
 * child white on blue, after saving their old colors so that deselecting restores them.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

class SelectablePanel extends JPanel implements Comparable
{
    final GridTable list;
    Color savedBackground;
    Color savedForeground;
    Component item;
    boolean selected;
    Color selectedChildBackground, selectedChildForeground;

    public SelectablePanel(GridTable __list)
    {
        super();
        list = __list;
    }

    public Component add(Component c)
    {
        super.add(c);
        // The most recently added component replaces any earlier item.
        item = c;

        return c;
    }

    public void add(Component c, String constrains)
    {
        super.add(c, constrains);
        item = c;
    }

    public Component getItem() { return item; }

    public int getRowIndex()
    {
        // Searches by identity and returns -1 when this panel is not among its parent's
        // components.
        Component[] children = getParent().getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] == this) {
                return i;
            }
        }

        return -1;
    }

    public int compareTo(Object o) {
        SelectablePanel pane2 = (SelectablePanel)o;
        int count = getComponentCount();
        // A panel with no children sorts before one with children, and two empty panels compare
        // equal.
        if (count == 0)
            return pane2.getComponentCount() == 0 ? 0 : -1;
        else {
            count = pane2.getComponentCount();
            if (count == 0)
                return 1;
            // Both first children must implement Comparable, or the cast throws
            // ClassCastException.
            Comparable c1 = (Comparable)getComponent(0);
            Comparable c2 = (Comparable)pane2.getComponent(0);

            return c1.compareTo(c2);
        }
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean sel)
    {
        if (sel == true)
        {
            // Selecting twice returns here, so the saved colors are not overwritten with blue and
            // white.
            if (selected)
                return;

            savedBackground = getBackground();
            savedForeground = getForeground();
            setBackground(Color.blue);
            setForeground(Color.white);

            int count = getComponentCount();
            if (count > 0) {
                Component child = getComponent(0);
                selectedChildBackground = child.getBackground();
                selectedChildForeground = child.getForeground();
                child.setBackground(Color.blue);
                child.setForeground(Color.white);
            }
        }
        else
        {
            if (savedForeground == null)
                return; // Nothing has been saved yet, so there is nothing to restore.

            setBackground(savedBackground);
            setForeground(savedForeground);

            if (getComponentCount() > 0) {
                Component child = getComponent(0);
                child.setBackground(selectedChildBackground);
                child.setForeground(selectedChildForeground);
            }
        }

        // Set only after the colors change, so the early returns leave the flag unchanged.
        selected = sel;
    }

}
