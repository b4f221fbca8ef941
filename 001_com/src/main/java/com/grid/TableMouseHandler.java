/*
 * Handles mouse presses on a table whose UI is a SelectionTableUI: after the base handling, a left
 * press on a cell focuses the table and hands the row, column and control/shift state to the UI's
 * selection update.
 */
package com.grid;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellEditor;

import com.valnedor.ContainerBase;

/**
 * Mouse input listener for SelectionTableUI that updates the cell selection on left clicks.
 * @see SelectableTable
 */
public class TableMouseHandler extends BasicTableUI.MouseInputHandler {
	final SelectionTableUI ui;

	public TableMouseHandler(SelectionTableUI ui) {
		// ui.super() runs the constructor of the inner class MouseInputHandler with ui as its
		// enclosing BasicTableUI instance.
		ui.super();
		this.ui = ui;
	}

	/**
	 * Left mouse button click. Selects the clicked cell.
	 */
	public void mousePressed(MouseEvent evt) {
		boolean z = ContainerBase.enableFlag;
		// The base handling runs first for every button; only the selection code below is limited
		// to left presses.
		super.mousePressed(evt);
		MouseEvent e = evt;
		if (!z) {
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			e = evt;
		}

		Point p = e.getPoint();
		boolean crossbar;
		int rowIndex = ui.getTable().rowAtPoint(p);
		int columnIndex = ui.getTable().columnAtPoint(p);
		int columnIndexAtPoint = columnIndex;
		if (!z) {
			if (columnIndexAtPoint == -1) {
				return;
			}
			// After the column check this variable takes the row index, so the next test also
			// needs a row under the point.
			columnIndexAtPoint = rowIndex;
		}

		if (columnIndexAtPoint != -1) {
			TableCellEditor tableEditor = ui.getTable().getCellEditor();
			if (tableEditor != null) {
				// An active editor can refuse the press; then focus and selection stay as they
				// are.
				if (!tableEditor.shouldSelectCell(evt)) {
					return;
				}
			}
			ui.getTable().requestFocus();
			ui.updateTableSelectionModel(rowIndex, columnIndex, evt.isControlDown(), evt.isShiftDown());
			// Only a shift press forces a repaint here.
			crossbar = evt.isShiftDown();
			if (!crossbar) {
				return;
			}
			ui.getTable().repaint();
		}
	}
}
