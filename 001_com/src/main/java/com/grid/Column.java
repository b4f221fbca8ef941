/*
 * Represents one grid column as a header title bar, taken from the docking container, plus a body
 * panel whose components are the column's cells. The header is fixed in place, styled like the
 * grid's empty label, and given a mouse listener that reports clicks to the owning grid. Sort
 * state is kept in isSorted and changed by flipSortOrder and removeSortIcon. setSortIcon changes
 * only the header arrow, so callers must keep the icon and the state in step.
 */
package com.grid;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class Column extends DockContainer {

    // 0 = unsorted, 1 = ascending, -1 = descending
    int isSorted=0;
    JPanel body;
    boolean isSizingColumn;
    boolean isFixedWidth;
    boolean isColored;
    /**
     * This is the width returned by getWidth. It is updated on every setBounds call and is always
     * stored as a non-negative value.
     */
    int width;
    boolean sortEnabled=true;
    final ColumnGrid owner;

    public Column ( ColumnGrid owner, JPanel column, String name, int alignment) {
        this(owner,column,name,null,alignment);

    }
    public Column ( ColumnGrid owner,JPanel column, String name, Icon icon, int alignment) {
        // The header cannot float, leave its station or be closed, and it copies its look from
        // ColumnGrid.EMPTY_LABEL.
        super( column, name, icon, null, null,false);
        this.owner=owner;
        this.body=column;
        DockTitleBar tb=_titleBar;
        tb.setFloatable(false);
        tb.setDrawRectWhenMousePressed(false);
        tb.setCanLeaveDockingStation(false);
        tb.removeCloseWindowButton();
        tb.setAddCloseButton(false);
        tb.setColors(null,null,null,null);
        tb._clabelctl.setForeground(ColumnGrid.EMPTY_LABEL.getForeground());
        tb._clabelctl.setBackground(ColumnGrid.EMPTY_LABEL.getBackground());
        tb._clabelctl.setFont(ColumnGrid.EMPTY_LABEL.getFont());
        tb._clabelctl.setHorizontalAlignment(alignment);
        tb.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        tb.addMouseListener(new HeaderMouseListener(owner,this));
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public void setWidth( int width ) {
        // A negative width is stored as its magnitude, so -80 becomes 80.
        if ( width < 0 ) {
            width = -width;
        }
        this.width=width;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The superclass receives the width unchanged; only the copy kept in this class is made
        // non-negative.
        super.setBounds(x, y, width, height);
        setWidth(width);
    }

    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        setWidth(r.width);
    }

    public void setSizingColumn( boolean isSizingColumn ) {
        this.isSizingColumn=isSizingColumn;
        // Clearing the flag does not make the header draggable again.
        if( !isSizingColumn ) {
            return;
        }
        _titleBar.setDraggable(false);
    }

    public boolean isSizingColumn() {
        return isSizingColumn;
    }

    public void setFixedWidth( boolean lockWidth ) {
        isFixedWidth=lockWidth;
    }

    public boolean isFixedWidth() {
        return isFixedWidth;
    }

    public void setColored( boolean isColored ) {
        this.isColored=isColored;
    }

    public boolean isColored() {
        return isColored;
    }

    public JPanel getBody() {
        return body;
    }

    public Component[] getCells() {
        return body.getComponents();
    }

    public void removeSortIcon() {
        // Nothing happens while the column is unsorted. Otherwise an up or down arrow is replaced
        // with NO_ARROW and the state is reset to 0. A custom icon stays in place, but the state
        // is still reset.
        if( isSorted== 0 )return;
        DockTitleBar tb=_titleBar;
        Icon icu=tb._clabelctl.getIcon();
        if( icu == ColumnGrid.UP_ARROW ) {
            tb._clabelctl.setIcon(ColumnGrid.NO_ARROW);
            isSorted=0;
            return;
        }
        if( icu == ColumnGrid.DOWN_ARROW ) {
            tb._clabelctl.setIcon(ColumnGrid.NO_ARROW);
        }
        isSorted=0;
    }

    public void setSortEnabled( boolean isEnabled ) {
        sortEnabled=isEnabled;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public void setSortIcon( boolean ascending ) {
        DockTitleBar tb=_titleBar;
        // The arrow is applied when the header has no icon or already shows one of the three sort
        // icons.
        Icon icu=tb._clabelctl.getIcon();
        // leave a custom header icon untouched
        if( icu != null&&icu !=ColumnGrid.UP_ARROW &&
                icu != ColumnGrid.DOWN_ARROW &&
                icu != ColumnGrid.NO_ARROW ) {
            return;
        }
        if( ascending ) {
            tb._clabelctl.setIcon(ColumnGrid.UP_ARROW);
        }else{
            tb._clabelctl.setIcon(ColumnGrid.DOWN_ARROW);
        }
        // This puts the header text to the left of the arrow icon.
        tb._clabelctl.setHorizontalTextPosition(SwingConstants.LEFT);
    }

    /**
     * Cycles the state from 0 to 1, from 1 to -1, and from -1 back to 1, so the first flip of an
     * unsorted column gives ascending.
     */
    public void flipSortOrder() {
        if( isSorted== 0 ) {
            isSorted= 1;
            return;
        }
        if( isSorted== 1 ) {
            isSorted= -1;
            return;
        }
        isSorted= 1;
    }

    public boolean isDescending() {
        return (isSorted==-1);
    }
}
