package com.grid;

import java.awt.Component;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.valnedor.ContainerBase;

/**
* Include an arrow up or down, depending on the sorting order.
**/
class SortHeaderRenderer extends DefaultTableCellRenderer implements TableCellRenderer, Serializable {
	/**
	* Icon for columns that are not sorted.
	**/
	public static Icon NONSORTED = new SortArrow();
	/**
	* Icon for a column sorted in ascending order.
	**/
	public static Icon ASCENDING = new SortArrow(0, false, true);
	/**
	* Icon for a column sorted in descending order.
	**/
	public static Icon DECENDING = new SortArrow(1, false, true);

	/**
	* Create an opaque, centered label with the text left of the sorting status icon.
	**/
	public SortHeaderRenderer() {
		this.setOpaque(true);
		this.setHorizontalTextPosition(SwingConstants.LEFT);
		this.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * Produce the column header. Also sets the sort arrow up/down icon and its sort order
	 * depending on the current table model sortable attributes.
	**/
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
		boolean z = ContainerBase.enableFlag;
		int validColIndex = -1;
		boolean validAscending = true;
		JTable tmpTable = table;
		if (!z) {
			if (tmpTable instanceof SortableTable) {
				SortableTable t = (SortableTable) table;
				validColIndex = t.getSortedColumnIndex();
				validAscending = t.isSortedColumnAscending();
			}
			tmpTable = table;
		}
		JTableHeader header = null;
		if (z || tmpTable != null) {
			header = tmpTable.getTableHeader();
			if (z) {
				this.setFont(header.getFont());
			} else {
				if (header != null) {
					this.setForeground(header.getForeground());
					this.setBackground(header.getBackground());
					this.setFont(header.getFont());
				}
			}
		}

		// The icon follows the sort direction of the table; ascending shows ASCENDING and
		// descending shows DECENDING.
		Icon icon = validAscending ? ASCENDING : DECENDING;
		// Only the sorted column gets a direction icon; a table that is not a SortableTable keeps
		// -1, so every column shows NONSORTED.
		this.setIcon(colIndex == validColIndex ? icon : NONSORTED);
		Object val = value;
		if (!z) {
			if (value == null) {
				// A null header value turns into empty text so that toString below does not fail.
				value = "";
			}
			val = value;
		}

		//Check if a multi-line header
		String txt = toHtml(val.toString());
		this.setText(txt);
		this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}

	/**
	 * Text with line breaks becomes HTML lines joined with <br>; empty lines are dropped because
	 * the tokenizer merges adjacent separators.
	 */
	private String toHtml(String txt) {
		boolean z = ContainerBase.enableFlag;
		String val = txt;
		if (!z) {
			if (val.indexOf("\n") >= 0) {
				// Both \r and \n are separators, so \r\n line ends also give a single break.
				StringTokenizer st = new StringTokenizer(txt, "\r\n");
				val = "<html>";
				int i = 0;
				int max = st.countTokens();
				while (st.hasMoreTokens()) {
					val = val + st.nextToken();
					i++;
					if (i != max) {
						val = val + "<br>";
					}
				}
			}
		}

		return val;
	}
}
