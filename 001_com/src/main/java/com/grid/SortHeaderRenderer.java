package com.grid;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Column header renderer of a SortableTable: the sorted column shows the look and feel's
 * ascending or descending sort icon; header text with line breaks becomes HTML lines.
 */
class SortHeaderRenderer extends DefaultTableCellRenderer {

	public SortHeaderRenderer() {
		setOpaque(true);
		setHorizontalTextPosition(SwingConstants.LEFT);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		int sorted = -1;
		boolean ascending = true;
		if (table instanceof SortableTable) {
			sorted = ((SortableTable)table).getSortedColumnIndex();
			ascending = ((SortableTable)table).isSortedColumnAscending();
		}
		JTableHeader header = table == null ? null : table.getTableHeader();
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		if (column == sorted)
			setIcon(UIManager.getIcon(ascending ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
		else
			setIcon(null);
		setText(toHtml(value == null ? "" : value.toString()));
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}

	private String toHtml(String text) {
		if (text.indexOf("\n") < 0) return text;
		StringTokenizer st = new StringTokenizer(text, "\r\n");
		StringBuffer sb = new StringBuffer("<html>");
		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
			if (st.hasMoreTokens()) sb.append("<br>");
		}
		return sb.toString();
	}
}
