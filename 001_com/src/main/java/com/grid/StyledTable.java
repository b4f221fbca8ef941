/*
 * A sortable table that can be built from arrays, vectors, models or a CSV source. It can give
 * chosen rows their own text color through a lazily created map from row index to color, which
 * getCellRenderer reads each time a cell is rendered. prepareRenderer attaches an HTML tooltip
 * with the cell text and row position.
 */
package com.grid;

import com.grid.util.IntMap;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class StyledTable extends SortableTable
{
    /**
     * This field stays null until the first color is set.
     */
    IntMap _rowForegroundrMap;

    public StyledTable()
    {
        this(new BaseTableModel());
    }

    public StyledTable(final int numRows, final int numColumns)
    {
        this(new BaseTableModel(numRows, numColumns));
    }

    public StyledTable(final Object[][] rowData, final Object[] columnNames)
    {
        this(new BaseTableModel(rowData, columnNames));
    }

    public StyledTable(final Vector rowData, final Vector columnNames)
    {
        this(new BaseTableModel(rowData, columnNames));
    }

    public StyledTable(final TableModel dm)
    {
        super(dm);
        // Only this constructor sets the 24-pixel row height. The constructors that delegate to it
        // get that height, while those taking a column model keep the inherited default.
        setRowHeight(24);
    }

    public StyledTable(final TableModel dm, final TableColumnModel cm)
    {
        super(dm, cm);
    }

    public StyledTable(final TableModel dm, final TableColumnModel cm, final ListSelectionModel sm)
    {
        super(dm, cm, sm);
    }

    /**
     * The CSV source is parsed into a table model, and any IOException from loading passes to the
     * caller.
     */
    public StyledTable(final URL url, final boolean isFirstLineHeader) throws IOException
    {
        this(new CsvFile(isFirstLineHeader, true).load(url));
    }

    public StyledTable(final String fileName, final boolean isFirstLineHeader) throws IOException
    {
        this(new CsvFile(isFirstLineHeader, true).load(fileName));
    }

    public void setRowForegroundColor(final int rowIndex, final Color color)
    {
        if (_rowForegroundrMap == null) // first time
            _rowForegroundrMap = new IntMap();
        _rowForegroundrMap.put(rowIndex, color);
    }

    /**
     * The entries are cleared but the map is kept, so later colors reuse it.
     */
    public void removeRowForegroundColor()
    {
        if (_rowForegroundrMap == null)
            return;
        _rowForegroundrMap.clear();
    }

    public TableCellRenderer getCellRenderer(final int row, final int column)
    {
        try
        {
            // The renderer is cast to Component to set its foreground. Rows without a mapped color
            // are reset to black so a color set for one row does not carry over to the next cell
            // painted with the same renderer.
            TableCellRenderer renderer = super.getCellRenderer(row, column);
            final Component c = (Component) renderer;

            final Object foreground = _rowForegroundrMap == null ? null : _rowForegroundrMap.get(row);

            final Color color = (Color) foreground;
            if (color != null)
                c.setForeground(color);
            else
                c.setForeground(Color.BLACK);

            super.getCellRenderer(row, column);

            return renderer;
        }
        catch (final Exception e)
        {
            // Catch any and ignore.
            return null;
        }
    }

    public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column)
    {
        final Component c = super.prepareRenderer(renderer, row, column);
        if (c instanceof JComponent)
        {
            final JComponent jc = (JComponent) c;
            //  Get the value of the current cell
            final Object value = this.getValueAt(row, column);
            if (value != null)
            {
                String text = value.toString();
                text = "<html>" + text.replaceAll("\\n", "<br>");
                text += "<br>Row: " + (row + 1) + "; Total rows: " + this.getRowCount();
                jc.setToolTipText(text);
            }
        }
        return c;
    }
}
