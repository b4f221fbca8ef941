package com.grid;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellEditor;

/**
 * Mouse input listener of SelectionTableUI: a left press selects the cell under the mouse, with
 * ctrl toggling it and shift extending the selection.
 */
class TableMouseHandler extends BasicTableUI.MouseInputHandler {
	final SelectionTableUI ui;

	TableMouseHandler(SelectionTableUI ui) {
		ui.super();
		this.ui = ui;
	}

	public void mousePressed(MouseEvent evt) {
		super.mousePressed(evt);
		if (!SwingUtilities.isLeftMouseButton(evt)) return;
		Point p = evt.getPoint();
		int rowIndex = ui.getTable().rowAtPoint(p);
		int columnIndex = ui.getTable().columnAtPoint(p);
		// A press outside the cells leaves the selection unchanged.
		if (rowIndex == -1 || columnIndex == -1) return;
		TableCellEditor editor = ui.getTable().getCellEditor();
		if (editor != null && !editor.shouldSelectCell(evt)) return;
		ui.getTable().requestFocus();
		ui.updateTableSelectionModel(rowIndex, columnIndex, evt.isControlDown(), evt.isShiftDown());
		ui.getTable().repaint();
	}
}
