package com.grid;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import com.quasania.SplitBar;
import com.app.cache.UiUtil;

import static com.valnedor.ContainerBase.enableFlag;

/**
 * A RowHeader contains labels and/or components for each line in a JTable.
 * It also provides a way to calculate the total height of JTable.
 */
public class RowHeader extends SplitContainer {
	JTable table;
	int rowCount;
	/**
	 * Preferred width, 20 until setWidth changes it.
	 */
	int width = 20;
	/**
	 * getPreferredSize returns this cached value. Only the constructor and
	 * calculateHeightAndRevalidate set it.
	 */
	int totalHeight;
	RowLayout layout;

	boolean sameHeight = false; //calculate total row height with same row height?
	/**
	 * Read once when the class loads; getRowHeight() calls UiUtil again on every call.
	 */
	static boolean olderThanJdk13 = UiUtil.isOlderThanJDK13();
	int alignment = JLabel.LEFT;
	/**
	 * Dividers are numbered in the order they are created, starting at 0.
	 */
	int barIndex = 0;
	SplitBar previousBar;

	/**
	 * Construct a RowHeader with one label per row.
	 * The labels contain the numbers "1", "2", ....
	 * @param table associated JTable
	 */
	public RowHeader(JTable table) {
		this(table, null, SwingConstants.LEFT);
	}

	/**
	 * Construct a RowHeader.
	 * The labels contain the list entries. The row count should match the number of rows
	 * in the JTable model.
	 * @param table associated JTable
	 * @param labels list with labels or components
	 * @param alignment left, center or right
	 */
	public RowHeader(JTable table, List labels, final int alignment) {
		// Vertical split: the row cells are stacked, with a split bar after each one.
		super(javax.swing.JSplitPane.VERTICAL_SPLIT, 0);
		this.alignment = alignment;
		// The row count is read once, so rows added to the model later get no header cell.
		this.rowCount = table.getModel().getRowCount();
		// The table is not set yet, so this total uses the default height of 16 for each row;
		// calculateHeightAndRevalidate sets it again later.
		this.totalHeight = getTotalHeight();
		this.layout = new RowLayout(this);
		this.setLayout(layout);
		// Must be set before addItems, because every new cell is styled from this table's header.
		this.table = table;
		addItems(labels);
	}

	public void setSameHeight(boolean sameHeight) {
		this.sameHeight = sameHeight;
	}

	public boolean isSameHeight() {
		return sameHeight;
	}

	/**
	 * With sameHeight the total is the default row height times the row count, for example 16 * 10
	 * = 160, without asking each row.
	 */
	public int getTotalHeight() {
		boolean z = enableFlag;
		int totalHeight = sameHeight ? 1 : 0;
		if (!z) {
			if (totalHeight != 0) {
				return getRowHeight() * rowCount;
			}
			totalHeight = 0;
		}
		// Without sameHeight each row is asked for its height, and a row count of 0 gives 0.
		for (int i = 0; i < rowCount; i++) {
			int rowHeight = getRowHeight(i);
			totalHeight += rowHeight;
			if (z) {
				break;
			}
		}
		return totalHeight;
	}

	/**
	 * The preferred size is the configured width and the total row height.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(width, totalHeight);
	}

	/**
	 * Adds one header cell per table row; without labels the cells read "1", "2" and so on, and
	 * rows after the end of the list get no cell.
	 */
	private void addItems(List labels) {
		boolean z = enableFlag;
		int rows = 0;
		List tmpLabels = labels;
		if (z || tmpLabels != null) {
			tmpLabels = labels;
			rows = tmpLabels.size();
		}
		// i starts at 1 so it can be the label text, and labels.get uses i - 1.
		for (int i = 1; i <= rowCount; i++) {
			if (z) {
				return;
			}
			if (labels == null) {
				appendComponent(new RowHeaderLabel(this, "" + i));
				continue;
			}
			if (i <= rows) {
				Object o = labels.get(i - 1);
				if (o instanceof Component) {
					Component c = (Component) o;
					styleHeaderCell(c);
					appendComponent(c);
					continue;
				}
				String cmp = o.toString();
				int htmlIndex = -1;
				String tip = null;
				//text after the <TIP> marker becomes the tool tip
				htmlIndex = cmp.indexOf("<TIP>");
				// A marker at position 0 is not split, so the whole text, marker included, becomes
				// the label.
				if (htmlIndex > 0) {
					// 5 is the length of "<TIP>". Example: "Total<TIP>Sum of rows" gives the label
					// "Total" and the tip "Sum of rows".
					tip = cmp.substring(htmlIndex + 5);
					cmp = cmp.substring(0, htmlIndex);
				}
				RowHeaderLabel newLabel = new RowHeaderLabel(this, "" + cmp);
				if (tip != null) {
					newLabel.setToolTipText(tip);
				}
				appendComponent(newLabel);
			}
		}
		// The null call adds only the trailing split bar after the last row.
		appendComponent(null);
	}

	@Override
	SplitBar createDivider() {
		// Each new divider gets the next index, a link to the divider before it, and a
		// RowHeightDragListener.
		SplitBar bar = super.createDivider();
		bar.setIndex(barIndex++);
		bar.setPreviousBar(previousBar);
		bar.addListener(new RowHeightDragListener(this));
		bar.setLowerBoundary(true);
		previousBar = bar;
		return bar;
	}

	/**
	 * Call this after the table or its row heights change; otherwise the cached preferred height
	 * stays stale.
	 */
	public void calculateHeightAndRevalidate() {
		totalHeight = getTotalHeight();
		this.revalidate();
	}

	/**
	 * @return Default height of a row in JTable.
	 */
	public int getRowHeight() {
		boolean z = enableFlag;
		JTable tmpTable = table;
		if (!z) {
			// The default of 16 is used while the table is not set yet, as happens during
			// construction.
			if (tmpTable == null) {
				return 16;
			}
			tmpTable = table;
		}
		int rowHeight = tmpTable.getRowHeight();
		boolean olderFlag = UiUtil.isOlderThanJDK13();
		if (!z) {
			if (olderFlag) {
				// Older JDKs give the height without the margin, so it is added here.
				rowHeight += table.getRowMargin();
			}
		}
		return rowHeight;
	}

	/**
	 * @return Returns the given row height.
	 */
	public int getRowHeight(int row) {
		// Same default of 16 as getRowHeight() when no table is set.
		if (table == null) {
			return 16;
		}
		boolean older = olderThanJdk13;
		if (!enableFlag) {
			// On older JDKs every row is taken to have the default row height.
			if (older) {
				return getRowHeight();
			}
		}
		return table.getRowHeight(row);
	}

	private void styleHeaderCell(Component component) {
		boolean z = enableFlag;
		JTableHeader header = table.getTableHeader();
		Component cmp = component;
		if (!z) {
			// JComponents are made opaque, so the header background they are given is actually
			// painted.
			if (cmp instanceof JComponent) {
				JComponent jcmp = (JComponent) component;
				jcmp.setOpaque(true);
				jcmp.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				cmp = component;
				// Horizontal alignment is applied only to labels and buttons. Every other
				// JComponent keeps its own alignment.
				if (!(cmp instanceof JLabel)) {
					cmp = component;
					if (cmp instanceof JButton) {
						cmp = component;
						((JButton) cmp).setHorizontalAlignment(alignment);
					}
					component.setForeground(header.getForeground());
					component.setBackground(header.getBackground());
					cmp = component;
				} else {
					cmp = component;
					((JLabel) cmp).setHorizontalAlignment(alignment);
					component.setForeground(header.getForeground());
					component.setBackground(header.getBackground());
					cmp = component;
				}
			} else {
				component.setForeground(header.getForeground());
				component.setBackground(header.getBackground());
				cmp = component;
			}
		}
		// Every component, JComponent or not, always gets the header font.
		cmp.setFont(header.getFont());
	}

	/**
	 * @param width Sets the width of this RowHeader.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Replaces the current label/component on row given position by the given component.
	 * @param component JComponent to be added instead of the current label/componenent
	 * @param index row-index (0, 1, ...). The index is multiplied by 2 because splitbars are
	 *              added between the components
	 */
	public void setValueAt(JComponent component, int index) {
		Component old = this.getComponent(index * 2);
		this.addSplitComponent(component, old);
		this.detachComponent(old);
		// The replacement is styled the same way as the cells built in addItems.
		styleHeaderCell(component);
	}

	/**
	 * Static bridge so RowHeaderLabel can call the private styling method.
	 */
	static void styleHeader(RowHeader panel, Component component) {
		panel.styleHeaderCell(component);
	}
}
