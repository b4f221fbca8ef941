/*
 * Sorts a column grid when a column header is clicked. The clicked Column's cells are sorted with
 * UiUtils.COMPARATOR, and every other column's cells are moved to the same new rows so each row
 * stays together. Each click flips the column's sort order, and descending order comes from adding
 * the ascending result back in reverse. The rows are then restriped when the grid's _alternate is
 * zero. When _sortColumnColor is set, the clicked column is painted with it and one previously
 * colored column is repainted. The listener reads and writes the ColumnGrid's fields directly.
 */
package com.grid;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import com.grid.util.UiUtils;

import javax.swing.JPanel;

class HeaderMouseListener extends MouseAdapter
{
    /**
     * panel is the column whose header this listener serves. outer supplies the full column list,
     * the sort settings and the colors.
     */
    Column panel;
    final ColumnGrid outer;

    public HeaderMouseListener(ColumnGrid outer, Column panel)
    {
        super();
        this.outer = outer;
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent evt)
    {
        // Clicks are ignored while sorting is off for the whole grid or for this column, and while
        // the column is being resized.
        if (!this.outer._sortEnabled)
        {
            return;
        }
        if (this.panel.isSizingColumn())
        {
            return;
        }
        if (!this.panel.isSortEnabled())
        {
            return;
        }

        // Every column is hidden until all of them have been refilled, and all are shown again
        // together near the end.
        this.panel.setVisible(false);

        // Child 1 of a Column holds its cells, one per row. Every column must hold as many cells
        // as this one, or the copies into columns2 below go out of bounds.
        JPanel containerPanel = (JPanel)this.panel.getComponent(1);

        // this the size of every column panel
        int toRemove = containerPanel.getComponentCount();
        // sort by first panel
        Component[] sortedPanels = containerPanel.getComponents();
        // Sorting the array does not reorder the container. updated is read separately, so it
        // keeps the row order from before the sort.
        Arrays.sort(sortedPanels, UiUtils.COMPARATOR);

        // save the old component ordering
        Component[] updated = containerPanel.getComponents();

        // cells of the other columns in the old order and in the sorted order
        Component[][] columns1 = new Component[this.outer._initialColumnPanels.size() - 1][];
        // Both arrays index the other columns in _initialColumnPanels order with the clicked
        // column skipped. The refill loop below uses the same order.
        Component[][] columns2 = new Component[this.outer._initialColumnPanels.size() - 1][updated.length];
        int c = 0;

        for (int j = 0; j < this.outer._initialColumnPanels.size(); j++)
        {
            Column columnPanel = (Column)this.outer._initialColumnPanels.get(j);
            if (columnPanel != this.panel)
            {
                columns1[c++] = ((JPanel)columnPanel.getComponent(1)).getComponents();
            }
        }

        for (int i = 0; i < updated.length; i++)
        {
            // the search may hit an equal row, so look for the identical component around it
            int start = Arrays.binarySearch(sortedPanels, updated[i], UiUtils.COMPARATOR);
            // binarySearch returns the index of some element that compares equal, not necessarily
            // this one. For sorted rows [A, A, B], the second A may come back as index 0, and the
            // forward scan then finds it at 1. The backward scan covers the case where the
            // identical element lies before the hit.
            int newPos = start;
            boolean found = false;
            while (newPos < updated.length)
            {
                if (updated[i] == sortedPanels[newPos])
                {
                    found = true;
                    break;
                }
                newPos++;
            }
            if (!found)
            {
                newPos = start;
                while (newPos >= 0)
                {
                    if (updated[i] == sortedPanels[newPos])
                    {
                        found = true;
                        break;
                    }
                    newPos--;
                }
            }
            if (!found)
            {
                throw new RuntimeException("not found");
            }

            c = 0;
            for (int k = 0; k < this.outer._initialColumnPanels.size(); k++)
            {
                if (this.outer._initialColumnPanels.get(k) != this.panel)
                {
                    // Row i of each other column moves to newPos, the sorted position of this
                    // column's cell i. For example, if cell 0 sorts to position 2, every other
                    // column's cell 0 also goes to row 2.
                    columns2[c][newPos] = columns1[c][i];
                    c++;
                }
            }
        }

        containerPanel.removeAll();
        // The order is flipped before it is read, so descending reflects this click. sortedPanels
        // is always ascending, and the reversal below produces descending order: with 3 rows it
        // adds indexes 2, 1, 0.
        this.panel.flipSortOrder();
        boolean descending = this.panel.isDescending();
        // toggle sort icon
        this.panel.setSortIcon(!descending);

        // put the sorted column back
        for (int i = 0; i < toRemove; i++)
        {
            containerPanel.add(sortedPanels[descending ? toRemove - i - 1 : i]);
        }

        // add in correct order
        int column = 0;
        for (int k = 0; k < this.outer._initialColumnPanels.size(); k++)
        {
            Column columnPanel = (Column)this.outer._initialColumnPanels.get(k);
            if (columnPanel != this.panel)
            {
                columnPanel.removeSortIcon();
                columnPanel.setVisible(false);
                JPanel host = (JPanel)columnPanel.getComponent(1);
                host.removeAll();
                // row follows the same skip-the-clicked-column order that filled columns1, so it
                // selects this column's entries in columns2.
                int row = column++;
                for (int i = 0; i < toRemove; i++)
                {
                    int pos = descending ? toRemove - i - 1 : i;
                    host.add(columns2[row][pos]);
                }
            }
        }

        // With _alternate zero, every cell is restriped by row parity, color 1 on even rows and
        // color 2 on odd rows. A selected cell is deselected for the change and reselected
        // afterwards, and its first child takes the same background.
        if (this.outer._alternate == 0)
        {
            //Iterates on all panels
            for (int a = 0; a < this.outer._initialColumnPanels.size(); a++)
            {
                JPanel host = (JPanel)((Column)this.outer._initialColumnPanels.get(a)).getComponent(1);
                //Iterates on all cells
                for (int b = 0; b < host.getComponentCount(); b++)
                {
                    RowCell cell = (RowCell)host.getComponent(b);
                    boolean selected = cell.isSelected();
                    if (selected)
                    {
                        cell.setSelected(false);
                    }
                    if (b % 2 == 0)
                    {
                        cell.setBackground(this.outer._alternateRowColor1);
                    }
                    else
                    {
                        cell.setBackground(this.outer._alternateRowColor2);
                    }

                    if (cell.getComponentCount() > 0)
                    {
                        cell.getComponent(0).setBackground(cell.getBackground());
                    }
                    if (selected)
                    {
                        cell.setSelected(true);
                    }
                }
            }
        }

        for (int i = 0; i < this.outer._initialColumnPanels.size(); i++)
        {
            ((Column)this.outer._initialColumnPanels.get(i)).setVisible(true);
        }

        // Without a sort color the work ends here, and the columns keep the stripes set above.
        if (this.outer._sortColumnColor == null)
        {
            return;
        }

        this.outer.deselectAllRows(-1);

        // Each cell of the clicked column gets the sort color. _sortColumnColorOld is overwritten
        // on every pass, so it ends up holding the previous background of the last cell only.
        // Child 0 is cast to CellLabel, so any cell with children must have one there.
        Component[] headerCells = this.panel.getCells();

        // color the sorted column
        for (int i = 0; i < headerCells.length; i++)
        {
            RowCell cell = (RowCell)headerCells[i];
            this.outer._sortColumnColorOld = cell.getBackground();
            cell.setBackground(this.outer._sortColumnColor);
            if (cell.getComponentCount() > 0)
            {
                ((CellLabel)cell.getComponent(0)).setBackground(this.outer._sortColumnColor);
            }
        }

        this.panel.setColored(true);

        // restore the previously colored column
        for (int i = 0; i < this.outer._initialColumnPanels.size(); i++)
        {
            Column columnPanel = (Column)this.outer._initialColumnPanels.get(i);

            // Only the first other column still marked colored is repainted, because the loop
            // breaks after it. Its cells are restriped by parity when _alternate is zero, or all
            // set to _sortColumnColorOld, which was just taken from the clicked column.
            if ((columnPanel == this.panel) || (!columnPanel.isColored()))
            {
                continue;
            }
            columnPanel.setColored(false);
            headerCells = columnPanel.getCells();
            columnPanel.setBackground(this.outer._sortColumnColorOld);

            for (int j = 0; j < headerCells.length; j++)
            {
                RowCell cell = (RowCell)headerCells[j];

                if (this.outer._alternate != 0)
                {
                    cell.setBackground(this.outer._sortColumnColorOld);
                }
                else if (j % 2 == 0)
                {
                    cell.setBackground(this.outer._alternateRowColor1);
                }
                else
                {
                    cell.setBackground(this.outer._alternateRowColor2);
                }

                if (cell.getComponentCount() > 0)
                {
                    ((CellLabel)cell.getComponent(0)).setBackground(cell
                        .getBackground());
                }
            }
            break;
        }
    }
}
