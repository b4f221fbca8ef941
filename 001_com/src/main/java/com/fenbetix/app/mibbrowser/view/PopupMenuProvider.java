package com.fenbetix.app.mibbrowser.view;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * A table view that offers a popup menu for the cell at a point of the table.
 */
public interface PopupMenuProvider {
    /**
     * All three methods take a point that locates one cell of the table.
     */
    public JPopupMenu getPopupMenu(Point point);

    public String getCellOid(Point point);

    public void setSelectCell(Point point);
}
