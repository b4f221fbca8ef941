/*
 * Turns mouse events on a tree into node actions: a double click or a right-button press first
 * selects the row under the pointer, then asks the last selected node to handle the click or
 * supply a popup menu shown at the pointer.
 */
package com.fenbetix.util;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * This class is created to add action on tree when user
 * clicks or double clicks
 */
public class TreeMouseHandler extends MouseAdapter{
	JTree tree;
	
	public TreeMouseHandler(JTree tree){
		this.tree = tree;
	}
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			dbclick(e);
	}

	public void mousePressed(MouseEvent e) {
		// Matches only when the modifiers equal exactly 4, the right-button mask, so a right press
		// with a modifier key held shows no menu.
		if (e.getModifiers() == 4)
			showPopup(e);
	}

	private void dbclick(MouseEvent e) {
		int compileFlag = MibBrowserUtil.z;
		
		boolean isSelected = false;
		int row = tree.getRowForLocation(e.getX(), e.getY());
		
		isSelected = tree.isRowSelected(row);
		// The clicked row is selected first so the node acted on below is the one under the
		// pointer; row -1 means empty space and, with the flag zero, nothing further happens.
		if (compileFlag == 0 && !isSelected) {
			tree.setSelectionRow(row);
		}
		if (compileFlag != 0 || row != -1) {
			SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), tree);
			td n = (td) tree.getLastSelectedPathComponent();
			n.handleDoubleClick(e);
		}
	}

	private void showPopup(MouseEvent e) {
		int compileFlag = MibBrowserUtil.z;
		int row = tree.getRowForLocation(e.getX(), e.getY());
		
		boolean isSelected = tree.isRowSelected(row);
		if (compileFlag == 0 && !isSelected) {
			tree.setSelectionRow(row);
		}
		if (compileFlag != 0 || row != -1) {
			// The point is converted to tree coordinates so the menu opens at the pointer.
			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), tree);
			JPopupMenu pop = null;
			gf n = (gf) tree.getLastSelectedPathComponent();
			pop = n.getPopupMenu();
			// With the flag zero a node that returns no menu shows nothing.
			if (compileFlag != 0 || pop != null)
				pop.show(tree, (int) p.getX(), (int) p.getY());
		}

	}
}
