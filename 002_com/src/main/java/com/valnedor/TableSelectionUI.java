/*
 * Installs a TableMouseHandler and turns a clicked cell into a change of the SelectableTable's
 * per-column selection model: control toggles the cell, shift extends from the clicked column's
 * anchor, and a plain click leaves just that cell selected.
 */
package com.valnedor;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI delegate that handles the cell selection of a SelectableTable.
 */
class TableSelectionUI extends BasicTableUI {
	public static ComponentUI createUI(JComponent x) {
		return new TableSelectionUI();
	}

	@Override
	protected MouseInputListener createMouseInputListener() {
		return new TableMouseHandler(this);
	}

	protected JTable getTable() {
		return table;
	}

	/**
	 * The table must be a SelectableTable or the cast fails; columnIndex is a view index and is
	 * converted to the model index.
	 */
	protected void updateTableSelectionModel(int rowIndex, int columnIndex, boolean isControl, boolean isShiftDown) {
		boolean z = ContainerBase.enableFlag;
		SelectableTable stable = (SelectableTable) getTable();
		int columnModelIndex = stable.convertColumnIndexToModel(columnIndex);
		ListSelectionModelWrapper model = stable.getTableSelectionModel();
		// The anchor is read before the selection changes, because the shift branch extends from
		// it.
		int oldAnchor = model.getListSelectionModelAt(columnModelIndex).getAnchorSelectionIndex();
		boolean control = isControl;
		if (!z) {
			if (control) {
				//Control toggles the clicked cell
				if (model.isSelected(rowIndex, columnModelIndex)) {
					model.removeSelection(rowIndex, columnModelIndex);
					if (!z) {
						return;
					}
				}
				model.addSelection(rowIndex, columnModelIndex);
				if (!z) {
					return;
				}
			}
			control = isShiftDown;
		}
		if (!z) {
			if (!control) {
				model.clearSelection();
				model.setSelection(rowIndex, columnModelIndex);
				return;
			}
			// Shift with no anchor (-1) falls through to the single-cell selection at the end.
			control = oldAnchor != -1;
		}
		if (control) {
			//Extend the selection from the anchor
			model.setSelectionInterval(oldAnchor, rowIndex, columnModelIndex);
			if (!z) {
				return;
			}
		}
		model.clearSelection();
		model.setSelection(rowIndex, columnModelIndex);
	}
}
