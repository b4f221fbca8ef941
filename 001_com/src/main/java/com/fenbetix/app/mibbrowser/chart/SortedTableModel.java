package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model sorted by a column: a click on a column of the header
 * given to setTableHeader sorts by that column, a second click reverses the order.
 */
public class SortedTableModel extends AbstractTableModel {
    private TableModel _model;
    private Integer[] _rows;
    private int _sortColumn = -1;
    private boolean _ascending = true;

    public SortedTableModel(TableModel model) {
        _model = model;
        // Any change of the wrapped model drops the sorted order, so the next modelRow sorts again
        // with the new values.
        _model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                _rows = null;
                fireTableDataChanged();
            }
        });
    }

    public void setTableHeader(JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JTableHeader h = (JTableHeader) e.getSource();
                int column = h.columnAtPoint(e.getPoint());
                if (column >= 0) sortByColumn(h.getColumnModel().getColumn(column).getModelIndex());
            }
        });
    }

    public void sortByColumn(int column) {
        // Clicking the sorted column again flips the order; a new column always starts ascending.
        _ascending = column == _sortColumn ? !_ascending : true;
        _sortColumn = column;
        _rows = null;
        fireTableDataChanged();
    }

    /**
     * The row of the wrapped model shown at the given row.
     */
    public int modelRow(int row) {
        // Until a column is chosen, rows show in the wrapped model's order.
        if (_sortColumn < 0) return row;
        // Also rebuilt when the row count changed, so the index array never has fewer entries than
        // the model has rows.
        if (_rows == null || _rows.length != _model.getRowCount()) {
            _rows = new Integer[_model.getRowCount()];
            for (int i = 0; i < _rows.length; i++) _rows[i] = Integer.valueOf(i);
            // Arrays.sort on objects is stable, so rows with equal values keep their model order,
            // in both directions.
            Arrays.sort(_rows, new Comparator() {
                public int compare(Object a, Object b) {
                    int c = compareValues(_model.getValueAt(((Integer) a).intValue(), _sortColumn),
                            _model.getValueAt(((Integer) b).intValue(), _sortColumn));
                    return _ascending ? c : -c;
                }
            });
        }
        // row must be below getRowCount, else ArrayIndexOutOfBoundsException.
        return _rows[row].intValue();
    }

    /**
     * Nulls sort first when ascending. Values of the same Comparable class use compareTo; others
     * compare as text, so Integer 10 and Long 9 give "10" before "9".
     */
    private static int compareValues(Object a, Object b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    public int getRowCount() {
        return _model.getRowCount();
    }

    public int getColumnCount() {
        return _model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return _model.getValueAt(modelRow(row), column);
    }
}
