package com.fenbetix.util;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor for a tree table. The editor component returned is
 * the tree of the tree table.
 */
public class TreeTableCellEditor extends k implements TableCellEditor
{
	public TreeTableCellEditor(sg ttable)
	{
		treeTable = ttable;
	}

	/**
	 * Return the tree of the tree table.
	 */
	public Component getTableCellEditorComponent(JTable table,
												 Object value,
												 boolean isSelected,
												 int r, int c)
	{
		return treeTable.tree;
	}

	/**
	 * Forwards a mouse event to the tree, translated into the coordinates
	 * of the tree column. Cells are never editable, so this always returns
	 * false.
	 */
	public boolean isCellEditable(EventObject event)
	{
		if (event instanceof MouseEvent)
		{
			for (int counter = treeTable.getColumnCount() - 1;
					counter >= 0; counter--)
			{
				// Scans from the last column and uses only the first tree column found.
				if (treeTable.getColumnClass(counter) == xe.class)
				{
					MouseEvent me = (MouseEvent)event;
					MouseEvent newME = new MouseEvent
							(treeTable.tree, me.getID(),
									me.getWhen(), me.getModifiers(),
									me.getX() - treeTable.getCellRect
											(0, counter, true).x,
									me.getY(), me.getClickCount(),
									me.isPopupTrigger());
					treeTable.tree.dispatchEvent(newME);
					break;
				}
			}
		}
		// Returning false keeps the table from starting an edit, so the tree alone handles the
		// click.
		return false;
	}

	/**
	 * The tree table this editor belongs to.
	 */
	final sg treeTable;
}
