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

import com.grid.util.UiUtils;
import com.quasania.SplitBar;

/**
 * Row header of a SortableTable: one label or component per table row, with a split bar under
 * each row that sets the row height when dragged.
 */
public class RowHeader extends MultiPaneBase {
	JTable _table;
	int _rowCount;
	int _width = 20;
	int _height;
	boolean _isSameHeight = false;
	static boolean _isOlderThan13 = UiUtils.isOlderThanJDK13();
	int _alignment = SwingConstants.LEFT;
	private int _barIndex = 0;
	private SplitBar _previousBar;

	public RowHeader(JTable table) {
		this(table, null, SwingConstants.LEFT);
	}

	/**
	 * The labels are the list entries, or "1", "2", ... without a list; text after a "<TIP>"
	 * marker becomes the tool tip.
	 */
	public RowHeader(JTable table, List labels, int alignment) {
		super(false, 0);
		_alignment = alignment;
		_table = table;
		_rowCount = table.getModel().getRowCount();
		setLayout(new RowLayout(this));
		addItems(labels);
		_height = getTotalHeight();
	}

	public void setSameHeight(boolean sameHeight) {
		_isSameHeight = sameHeight;
	}

	public boolean isSameHeight() {
		return _isSameHeight;
	}

	public int getTotalHeight() {
		if (_isSameHeight) return getRowHeight() * _rowCount;
		int total = 0;
		for (int i = 0; i < _rowCount; i++)
			total += getRowHeight(i);
		return total;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(_width, _height);
	}

	private void addItems(List labels) {
		int rows = labels == null ? 0 : labels.size();
		for (int i = 1; i <= _rowCount; i++) {
			if (labels == null) {
				addLast(new OwnerLabel(this, "" + i));
				continue;
			}
			if (i > rows) continue;
			Object o = labels.get(i - 1);
			if (o instanceof Component) {
				registerLabel((Component)o);
				addLast((Component)o);
				continue;
			}
			String text = o.toString();
			String tip = null;
			int tipIndex = text.indexOf("<TIP>");
			if (tipIndex > 0) {
				tip = text.substring(tipIndex + 5);
				text = text.substring(0, tipIndex);
			}
			OwnerLabel label = new OwnerLabel(this, text);
			if (tip != null) label.setToolTipText(tip);
			addLast(label);
		}
		// The bar under the last row lets that row be resized too.
		if (getComponentCount() > 0) addSplitBar();
	}

	@Override
	SplitBar insertSplitBar(int index) {
		SplitBar bar = new SplitBar();
		bar.setIndex(_barIndex++);
		bar.setPreviousBar(_previousBar);
		bar.addListener(new RowHeightDragListener(this));
		bar.setLowerBoundary(true);
		_previousBar = bar;
		if (index < 0) add(bar);
		else add(bar, index);
		return bar;
	}

	public int getRowHeight() {
		if (_table == null) return 16;
		int h = _table.getRowHeight();
		// Older JDKs give the height without the margin.
		if (UiUtils.isOlderThanJDK13()) h += _table.getRowMargin();
		return h;
	}

	public int getRowHeight(int row) {
		if (_table == null) return 16;
		if (_isOlderThan13) return getRowHeight();
		return _table.getRowHeight(row);
	}

	/**
	 * Gives a header cell the table header's border, colours, font and this header's alignment.
	 */
	void registerLabel(Component c) {
		JTableHeader header = _table.getTableHeader();
		if (c instanceof JComponent) {
			((JComponent)c).setOpaque(true);
			((JComponent)c).setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		}
		if (c instanceof JLabel) ((JLabel)c).setHorizontalAlignment(_alignment);
		else if (c instanceof JButton) ((JButton)c).setHorizontalAlignment(_alignment);
		c.setForeground(header.getForeground());
		c.setBackground(header.getBackground());
		c.setFont(header.getFont());
	}

	public void calculateHeightAndRevalidate() {
		_height = getTotalHeight();
		revalidate();
	}

	public void setWidth(int width) {
		_width = width;
	}
}
