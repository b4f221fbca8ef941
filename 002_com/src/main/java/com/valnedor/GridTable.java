package com.valnedor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import com.app.cache.IntDeque;
import com.app.cache.UiUtil;
import com.fenbetix.util.le;

public class GridTable extends PaneContainer {

    static final VerticalLabel EMPTY_LABEL = new VerticalLabel("");
    int selectionMode;

    public static final int MULTIPLE_SELECTION = 0;
    public static final int SINGLE_SELECTION = 1;

    static final SortIcon
        ASCENDING_SORT = new SortIcon(0, false, true),
        DESCENDING_SORT = new SortIcon(1, false, true),
        NO_SORT = new SortIcon();

    Vector
        columns = new Vector(),
        rowLayouts = new Vector();

    TableLayout layout;
    int columnIndex = 0;
    Container
        host;
    JScrollBar
        verticalScrollBar;
    JScrollBar
        horizontalScrollBar;

    int pendingIndex = 0;
    Color background = Color.white;
    int alternateMode = -1;
    Color
        evenRowColor,
        oddRowColor,
        evenColumnColor,
        oddColumnColor,
        sortColumnColor,
        headerColor;

    HashMap columnsByName = new HashMap();

    boolean
        sortEnabled = false,
        rowSelectable = true,
        focused = false,
        horizontalScrollBarEnabled = true;

    SelectionListener eventListeners[] = new SelectionListener[0];

    AWTEvent lastEvent;

    AWTEventListener gridEventListener;

    GridTable(Container _host) {
        super(true, 1);

        boolean all = TexturedPanel.enableFlag;

        this.enableEvents(AWTEvent.COMPONENT_EVENT_MASK
                         |AWTEvent.FOCUS_EVENT_MASK
                         |AWTEvent.MOUSE_MOTION_EVENT_MASK
                         |AWTEvent.WINDOW_EVENT_MASK);

        verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        _host.add(verticalScrollBar, BorderLayout.EAST);
        _host.add(horizontalScrollBar, BorderLayout.SOUTH);
        _host.add(this, BorderLayout.CENTER);
        this.layout = new TableLayout(this, horizontalScrollBar);
        this.setLayout(layout);
        this.setBackground(background);
        this.setDividerTransparent(true);
        this.host = _host;
        verticalScrollBar.addAdjustmentListener(new ScrollListener(this));
        horizontalScrollBar.addAdjustmentListener(new HorizontalScrollListener(this));

        // The listener is registered with the default Toolkit, so it sees key and mouse events
        // from every component in the application, not just this table. The handlers below have to
        // filter out events that don't belong here.
        gridEventListener = new GridEventListener(this);
        Toolkit.getDefaultToolkit().addAWTEventListener(
                gridEventListener,
                AWTEvent.KEY_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK);
        if (le.b) {
            TexturedPanel.enableFlag = !all;
        }
    }

    public void addEventListener(SelectionListener listener) {
        boolean all = TexturedPanel.enableFlag;
        SelectionListener[] newEventListeners = null;

        // Adding a listener that is already registered (same instance) does nothing, so each
        // listener is notified at most once per event.
        for (int i = 0; i<eventListeners.length|all; i++) {
            if (eventListeners[i] == listener) {
                return;
            }
        }

        // A new array is built instead of changing the old one, so a notification already looping
        // over the previous array is not affected by the change.
        newEventListeners = new SelectionListener[eventListeners.length+1];
        System.arraycopy(eventListeners, 0, newEventListeners, 0, eventListeners.length);
        newEventListeners[eventListeners.length] = listener;
        eventListeners = newEventListeners;
    }

    public void removeEventListener(SelectionListener listener) {
        boolean all = TexturedPanel.enableFlag;
        SelectionListener[] newEventListeners = null;

        int n = 0;
        for (int i = 0; i<eventListeners.length|all; i++) {
            if (eventListeners[i] == listener) {
                n = 1;
                break;
            }
        }
        if (!all) {
            if (n == 0) {
                return;
            }
            // Exactly one entry is dropped, because add never stores duplicates.
            n = eventListeners.length - 1;
        }
        newEventListeners = new SelectionListener[n];
        n = 0;
        for (int i = 0; i<eventListeners.length|all; i++) {
            if (eventListeners[i] != listener) {
                newEventListeners[n++] = eventListeners[i];
            }
        }
        eventListeners = newEventListeners;
    }

    protected void notifyListeners(SelectionEvent event) {
        boolean all = TexturedPanel.enableFlag;

        for (int i = 0; i<eventListeners.length|all; i++) {
            eventListeners[i].valueChanged(event);
        }
    }

    private void handleKeyEvent(AWTEvent event) {
        boolean all = TexturedPanel.enableFlag;

        if (!all) {
            // The same event object can reach this handler more than once, so remembering the last
            // one makes a repeated delivery a no-op.
            if (event == lastEvent) {
                return;
            }
            lastEvent = event;
        }

        int modifiers = ((InputEvent)event).getModifiers();

        // Only unmodified keys and Shift+key move the selection. Ctrl, Alt or mixed combinations
        // are ignored.
        if (!all &&
            (modifiers != 0 &&
             modifiers != InputEvent.SHIFT_MASK)) {
            return;
        }
        boolean extendingSelection = false;
        if (!all) {
            extendingSelection = (modifiers == InputEvent.SHIFT_MASK);
        }
        if (!all) {
            // Arrow keys only act once a mouse click has landed on one of this table's cells. The
            // mouse handler sets and clears this flag.
            if (!focused) {
                return;
            }
        }

        int keyCode = ((KeyEvent)event).getKeyCode();
        int[] selectedRows = getSelectedRows();
        // These bounds describe the selection before the move, and they are what listeners
        // receive. With no selection the anchor below can come out negative.
        int startingRow = UiUtil.getMin(selectedRows);
        int endingRow = UiUtil.getMax(selectedRows);
        // the row the cursor moves from: the last selected row when moving down, the first otherwise
        int anchorRow = keyCode == KeyEvent.VK_DOWN
            ? endingRow
            : startingRow;
        // With nothing selected, navigation starts from row 0.
        if (anchorRow < 0) {
            anchorRow = 0;
        }
        int newSelectedRow = anchorRow;
        if (keyCode == KeyEvent.VK_DOWN) {
            // Movement stops at the first and last rows, with no wrap-around. At an edge the row
            // does not change and nothing new is selected.
            if (newSelectedRow < (getRowCount() - 1)) {
                newSelectedRow++;
            }
        }
        else if (keyCode == KeyEvent.VK_UP) {
            if (newSelectedRow > 0) {
                newSelectedRow--;
            }
        }
        // The new row is selected before the others are cleared, so at least one row stays
        // selected throughout.
        if (newSelectedRow != anchorRow) {
            selectRow(newSelectedRow, true);
        }
        if (!extendingSelection) {
            deselectAllRows(newSelectedRow);
        }
        else if (selectionMode == SINGLE_SELECTION) {
            deselectAllRows(newSelectedRow);
        }
        // The sign of the result picks the scroll direction. A positive result calls
        // scrollOneRow(true), which adds one row height to the scroll value; a negative result
        // subtracts one.
        int visibility = isRowVisible(newSelectedRow);
        if (!all) {
            if (visibility > 0) {
                scrollOneRow(true);
            }
        }
        if (!all) {
            if (visibility < 0) {
                scrollOneRow(false);
            }
        }
        if (!all) {
            // The visibility variable is reused as the event's action code: 0 for Up and 1 for any
            // other key. So both action values are fixed here, regardless of the scroll result.
            visibility = keyCode == KeyEvent.VK_UP
                ? 0
                : 1;
        }

        SelectionEvent newEvent = new SelectionEvent(this,
                visibility,
                startingRow,
                endingRow);
        newEvent.modifiers = modifiers;
        this.notifyListeners(newEvent);
    }

    private void handleMouseEvent(AWTEvent event, boolean extendingSelection) {
        boolean all = TexturedPanel.enableFlag;
        int modifiers = ((InputEvent)event).getModifiers();

        Object source = event.getSource();
        // Any mouse event anywhere clears focus. Focus is set again only when the event resolves
        // to a GridCell, which enables keyboard navigation.
        focused = false;
        if (!all) {
            if (!(source instanceof Component)) {
                return;
            }
        }

        Component possible = (Component)source;
        // Walk up from the event source through its parents until a GridCell is found, or until
        // the table itself is reached and the point is mapped into a column body.
        do {
            Component possible2 = null;
            // a click on the table itself is mapped to the cell under the pointer
            if (possible instanceof GridTable) {
                GridTable table = (GridTable)possible;
                for (int i = 0; i<table.columns.size()|all; i++) {
                    Container column = ((TableColumnHeader)table.columns.get(i)).getBody();
                    // The mouse position is converted from table coordinates into each column
                    // body's coordinates, and the first column that has a component there wins.
                    possible2 = column.getComponentAt(SwingUtilities.convertPoint(table,
                                        ((MouseEvent)event).getX(),
                                        ((MouseEvent)event).getY(),
                                        column));
                    if (!all) {
                        if (possible2 != null) {
                            break;
                        }
                    }
                }
            }
            if ((possible2 instanceof GridCell || possible instanceof GridCell) &&
                SwingUtilities.isDescendingFrom(possible2 == null ? possible : possible2, this)) {
                focused = true;

                GridCell cell = possible2 == null ? (GridCell)possible : (GridCell)possible2;
                int targetRow = cell.getRowIndex();
                int[] selectedRows = getSelectedRows();
                // These bounds are the selection before the click, and listeners get them. An
                // empty selection reports -1 for both.
                int minRow = Integer.MAX_VALUE, maxRow = 0;

                if (selectedRows.length > 0) {
                    for (int i = 0; i<selectedRows.length|all; i++) {
                        if (!all) {
                            if (selectedRows[i] > maxRow) {
                                maxRow = selectedRows[i];
                            }
                        }
                        if (!all) {
                            if (selectedRows[i] < minRow) {
                                minRow = selectedRows[i];
                            }
                        }
                    }
                }
                else {
                    maxRow = minRow = -1;
                }

                boolean selected = false;
                for (int i = 0; i<selectedRows.length|all; i++) {
                    if (!all) {
                        if (targetRow == selectedRows[i]) {
                            selected = true;
                            if (!all) {
                                break;
                            }
                        }
                    }
                }
                // Clicking an unselected row selects it. Clicking an already selected row leaves
                // it selected.
                if (!all) {
                    if (!selected) {
                        selectRow(targetRow, true);
                    }
                }
                // other rows stay selected only on a control-click in multiple selection mode
                if (!rowSelectable ||
                    modifiers != (InputEvent.CTRL_MASK|InputEvent.BUTTON1_MASK) ||
                    selectionMode != MULTIPLE_SELECTION) {
                    deselectAllRows(targetRow);
                }

                // The action code is 3 when the caller marks the click as extending the selection,
                // and 2 otherwise.
                int action = extendingSelection ? 3 : 2;

                SelectionEvent newEvent = new SelectionEvent(this, action, minRow, maxRow);
                newEvent.modifiers = modifiers;
                this.notifyListeners(newEvent);
                return;
            }
            possible = possible.getParent();
        } while (possible != null);
    }

    /**
     @param _selectionMode either <code>MULTIPLE_SELECTION</code> or
       <code>SINGLE_SELECTION</code>
     */
    public void setSelectionMode(int _selectionMode) {
        this.selectionMode = _selectionMode;
    }

    /**
     @return selection mode, either <code>MULTIPLE_SELECTION</code> or
       <code>SINGLE_SELECTION</code>
     */
    public int getSelectionMode() {
        return this.selectionMode;
    }

    @Override
    public boolean isDroppable(Component possibleTransferItem) {
        boolean all = TexturedPanel.enableFlag;
        if (!all) {
            if (possibleTransferItem instanceof TableColumnHeader) {
                return true;
            }
        }
        return false;
    }

    /**
     Sets the table header to horizontally scrollable or not.
     */
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        this.horizontalScrollBarEnabled = enabled;
    }

    /**
     @return true if the table header is horizontally scrollable, false otherwise.
     */
    public boolean isHorizontalScrollBarEnabled() {
        return this.horizontalScrollBarEnabled;
    }

    public void setFixedWidth(int column, boolean flag) {
        ((TableColumnHeader)this.columns.get(column)).setFixedWidth(flag);
    }

    @Override
    public boolean hasFocus() {
        return focused;
    }

    public void scrollOneRow(boolean up) {
        // Row height is taken from the first column's layout, so every column is expected to use
        // the same row height and at least one column must exist.
        ScrollRow row = (ScrollRow)rowLayouts.get(0);
        int amount = row.rowHeight;
        int value = verticalScrollBar.getValue();
        verticalScrollBar.setValue(value + (up ? amount : -amount));
    }

    public int isRowVisible(int rowNumber) {
        return ((ScrollRow)rowLayouts.get(0)).isRowVisible(rowNumber);
    }

    /**
     Scrolls the table to a given row.
     */
    public void ensureVisible(int row) {
        // Rows are assumed to be of equal height. For example, row 5 with a row height of 20
        // scrolls to position 100.
        int position = row*((ScrollRow)rowLayouts.get(0)).rowHeight;
        this.verticalScrollBar.setValue(position);
    }

    /**
     Selects or deselects a row.
     */
    public void selectRow(int rowNumber, boolean flag) {
        boolean all = TexturedPanel.enableFlag;
        for (int i = 0; i<this.columns.size()|all; i++) {
            // The row index is also the component index inside each column body, so it must be
            // within 0 to getRowCount()-1.
            GridCell cell = (GridCell)((TableColumnHeader)this.columns.get(i)).getBody().getComponent(rowNumber);
            cell.setSelected(flag);
        }
    }

    public void clearSelection() {
        deselectAllRows(-1);
    }

    /**
     Deselects all rows except the given one.
     */
    public void deselectAllRows(int rowNumber) {
        boolean all = TexturedPanel.enableFlag;

        // The row count comes from the first column's body. Every column is expected to hold the
        // same number of cells.
        Container TableColumnHeader = (JPanel)(((TableColumnHeader)columns.get(0)).getBody());
        for (int j = 0, n = TableColumnHeader.getComponentCount(); j<n|all; j++) {
            if (!all) {
                if (j == rowNumber) {
                    continue;
                }
            }
            for (int i = 0; i<columns.size()|all; i++) {
                GridCell cell = (GridCell)((TableColumnHeader)this.columns.get(i)).getBody().getComponent(j);
                if (!all) {
                    if (cell.isSelected()) {
                        cell.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     Deselects a row.
     */
    public void deselectRow(int rowNumber) {
        boolean all = TexturedPanel.enableFlag;
        Container paneContainer = (((TableColumnHeader)columns.get(0)).getBody());
        for (int i = 0; i<columns.size()|all; i++) {
            Container cell = ((TableColumnHeader)this.columns.get(i)).getBody();
            cell = (Container)cell.getComponent(rowNumber);
            if (!all) {
                if (((GridCell)cell).isSelected()) {
                    ((GridCell)cell).setSelected(false);
                }
            }
        }
    }

    private Vector getPaneVector() {
        boolean all = TexturedPanel.enableFlag;
        Component[] panes = this.getPanes();
        Vector paneVector = new Vector();
        for (int i = 0; i<panes.length|all; i++) {
            paneVector.add(panes[i]);
        }
        return paneVector;
    }

    /**
     @param row The row position of the cell to get.
     @param col The column position of the cell to get.
     @return Component at a given row and column position.
     */
    public Component getCellAt(int row, int col) {
        // Columns are looked up in current pane order here, whereas most other methods index into
        // the columns vector.
        return ((GridCell)((TableColumnHeader)getPaneVector().get(col)).getBody().getComponent(row)).getItem();
    }

    /**
     @param row The row position of the cell to get.
     @param colName The column header name of the cell to get.
     @return Component at given row and column header name.
     */
    public Component getCellAt(int row, String colName) {
        // Lookup is by header name. When two columns share a name, the one added last is found.
        return ((GridCell)((TableColumnHeader)columnsByName.get(colName)).getBody().getComponent(row)).getItem();
    }

    /**
     @return the position of the selected row.  If multiple rows are selected,
       the first instance encountered will be returned.  -1 means no rows are
       selected.
     */
    public int getSelectedRow() {
        boolean all = TexturedPanel.enableFlag;
        Container first = ((TableColumnHeader)this.columns.get(0)).getBody();
        Component[] components = first.getComponents();

        for (int j = 0, n = components.length; j<n|all; j++) {
            GridCell item = (GridCell)first.getComponent(j);
            if (!all) {
                if (item.isSelected()) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     @return the number of selected rows
     */
    public int getSelectedRowCount() {
        return getSelectedRows().length;
    }

    /**
     @return the positions of selected rows, all guaranteed to be non-negative.
       If no rows are selected, the array length is zero.
     */
    public int[] getSelectedRows() {
        boolean all = TexturedPanel.enableFlag;
        IntDeque array = new IntDeque();
        Container first = (((TableColumnHeader)this.columns.get(0)).getBody());
        Component[] components = first.getComponents();

        for (int j = 0, n = components.length; j<n|all; j++) {
            GridCell item = (GridCell)first.getComponent(j);
            if (!all) {
                if (item.isSelected()) {
                    array.add(j);
                }
            }
        }
        return array.toArray();
    }

    boolean hasSizingColumn() {
        Vector panes = getPaneVector();
        return ((TableColumnHeader)panes.get(panes.size() - 1)).isSizingColumn();
    }

    /**
     * A sizing column is a blank trailing column. It is added only if the last pane isn't one
     * already, and returns false in that case. It is then filled with one empty cell per existing
     * row so that all columns keep equal lengths.
     */
    boolean ensureSizingColumn(int width) {
        boolean all = TexturedPanel.enableFlag;
        Vector paneVector = getPaneVector();
        TableColumnHeader sizingColumn = (TableColumnHeader)paneVector.get(paneVector.size() - 1);
        if (!all) {
            if (sizingColumn.isSizingColumn()) {
                return false;
            }
        }
        if (!all) {
            sizingColumn = this.addColumn(" ", null, 0, width);
        }
        sizingColumn.setSizingColumn(true);

        int savedColumnIndex = columnIndex;
        Container first = (((TableColumnHeader)paneVector.get(0)).getBody());
        for (int i = 0, n = first.getComponentCount(); i<n|all; i++) {
            addCellToColumn(sizingColumn, StyledLabel.EMPTY_ITEM, 2);
        }
        columnIndex = savedColumnIndex;
        return true;
    }

    /**
     Adds a new column with a given label name.
     @param name The label name of the column.
     */
    public void addColumnHeader(String name) {
        addColumnHeader(name, 2);
    }

    /**
     Adds a new column with a given label name and justification.
     @param name The label name of the column.
     @param justification Justification of the column.
     */
    public void addColumnHeader(String name, int justification) {
        addColumnHeader(name, justification, 0);
    }

    /**
     Adds a new column with a given label name and justification.
     @param name The label name of the column.
     @param justification Justification of the column.
     @param fixedWidth The fixed width of the column.
     */
    public void addColumnHeader(String name, int justification, int fixedWidth) {
        addColumn(name, null, justification, fixedWidth);
    }

    /**
     Adds a new column with a given label name, icon and justification.
     @param name The label name of the column.
     @param justification Justification of the column.
     @param fixedWidth The fixed width of the column.
     */
    public void addColumnHeader(String name, Icon icon, int justification, int fixedWidth) {
        addColumn(name, icon, justification, fixedWidth);
    }

    /**
     * Each column gets its own ScrollRow, and rowLayouts and columns are appended together. Index
     * 0 of rowLayouts therefore belongs to the first column.
     */
    TableColumnHeader addColumn(String name, Icon icon, int justification, int fixedWidth) {
        JPanel component = new JPanel();
        final ScrollRow rowLayout = new ScrollRow(component, this.verticalScrollBar, this.horizontalScrollBar);
        component.setLayout(rowLayout);
        rowLayouts.add(rowLayout);
        component.setBackground(Color.white);
        TableColumnHeader column = new TableColumnHeader(this, component, name, icon, justification);
        column.setWidth(fixedWidth);
        columns.add(column);
        addPane(column);
        // A duplicate name replaces the earlier map entry, but both columns stay in the table.
        columnsByName.put(name, column);
        return column;
    }

    /**
     Sets whether or not sorting is enabled for all columns.
     */
    public void setSortEnabled(boolean flag) {
        this.sortEnabled = flag;
    }

    /**
     Sets whether or not sorting is enabled for a specific column.
     */
    public void setSortEnabled(int index, boolean flag) {
        ((TableColumnHeader)this.columns.get(index)).setSortEnabled(flag);
    }

    /**
     Sets whether or not the sorted column should be colored.  Enabling it
     also enables sorting.
     @param flag True if the sorted column should be colored, false otherwise
     @param column The color for the sorted column.
     */
    public void setColorSortColumn(boolean flag, Color column) {
        boolean all = TexturedPanel.enableFlag;
        if (!all) {
            if (!flag) {
                sortColumnColor = null;
                return;
            }
            // A non-null colour also turns sorting on for all columns. Passing false clears the
            // colour but leaves sorting as it was.
            sortColumnColor = column;
            setSortEnabled(true);
        }
        if (!all) {
            return;
        }
        sortColumnColor = null;
    }

    /**
     Sets alternate colors for every other row or column.
     @param even The color for all even rows/columns.
     @param odd The color for all odd rows/columns.
     @param isRow True if row-by-row coloring, false for column-by-column.
     */
    public void setAlternate(Color even, Color odd, boolean isRow) {
        boolean all = TexturedPanel.enableFlag;
        if (!all) {
            // The modes are 0 for alternating rows, 1 for alternating columns and -1 for none.
            // Only one mode is active, and the colours for the other mode are kept.
            alternateMode = isRow ? 0 : 1;
        }
        if (!all) {
            if (isRow) {
                evenRowColor = even;
            }
        }
        if (!all) {
            if (isRow) {
                oddRowColor = odd;
                return;
            }
        }
        evenColumnColor = even;
        oddColumnColor = odd;
    }

    public void disableAlternate() {
        alternateMode = -1;
    }

    /**
     Sets the color for all the cells in a given column.
     */
    public Color setColumnColor(int col, Color color) {
        boolean all = TexturedPanel.enableFlag;

        TableColumnHeader column = (TableColumnHeader)this.columns.get(col);
        // Child 1 of a column header is its body panel, which holds one GridCell per row.
        JPanel component = (JPanel)(column.getComponent(1));
        Color old = null;

        for (int i = 0, n = component.getComponentCount(); i<n|all; i++) {
            GridCell cell = (GridCell)component.getComponent(i);
            if (!all) {
                // The colour returned is the first cell's old background, taken from before the
                // change. An empty column returns null.
                if (old == null) {
                    old = cell.getBackground();
                }
            }
            if (!all) {
                cell.setBackground(color);
            }
            if (!all) {
                if (cell.getComponentCount() > 0) {
                    ((CellComponent)cell.getComponent(0)).setBackground(color);
                }
            }
        }
        return old;
    }

    /**
     Sets the color for all the cells in a row.
     */
    public Color setRowColor(int row, Color color) {
        boolean all = TexturedPanel.enableFlag;
        Color old = null;
        for (int i = 0; i<this.columns.size()|all; i++) {
            GridCell cell = (GridCell)((TableColumnHeader)this.columns.get(i)).getBody().getComponent(row);
            if (!all) {
                // The colour returned is the old background of the row's cell in the first column.
                if (old == null) {
                    old = cell.getBackground();
                }
            }
            if (!all) {
                cell.setBackground(color);
            }
            if (!all) {
                if (cell.getComponentCount() > 0) {
                    ((CellComponent)cell.getComponent(0)).setBackground(color);
                }
            }
        }
        return old;
    }

    /**
     Adds an item to the next column position in the row currently
     being defined.
     @param text The label of the comparable label.
     @param icon The icon of the comparable label.
     */
    public void addItem(String text, Icon icon) {
        addItem(text, icon, 2);
    }

    /**
     Adds an item to the next column position in the row currently
     being defined.
     @param text The label of the comparable label.
     @param icon The icon of the comparable label.
     @param justification The justification of the item in the row.
     */
    public void addItem(String text, Icon icon, int justification) {
        ComparableLabel label = null;
        if (!TexturedPanel.enableFlag) {
            // Items with no text and no icon share the single EMPTY_ITEM instance instead of
            // getting a new label each time.
            if ((text == null ||
                text.length() == 0) &&
                icon == null) {
                label = ComparableLabel.EMPTY_ITEM;
                addItem(label, justification);
                return;
            }
        }
        addItem(new ComparableLabel(text, icon, 2), justification);
    }

    /**
     Adds an empty item to the next column position in the row currently
     being defined.
     */
    public void addEmptyItem() {
        addItem(null, null);
    }

    /**
     Adds a JComponent to the next column position in the row currently being
     defined.
     @param newComponent The component to add to the table.
     @param justification The justification of the component in the row.
     */
    public void addItem(JComponent newComponent, int justification) {
        // Items fill the row under construction from left to right. After the last column the
        // position wraps back to column 0 for the next row.
        addCellToColumn((TableColumnHeader)columns.get(columnIndex), newComponent, justification);
    }

    void addCellToColumn(TableColumnHeader column, JComponent newComponent, int justification) {
        boolean all = TexturedPanel.enableFlag;
        Container component = (JPanel)column.getComponent(1);

        GridCell cell = new GridCell(this);
        cell.setBackground(component.getBackground());
        component.add(cell);

        // The new cell's row index is computed after it is added. For example, the first cell gets
        // 0, so it takes the even colour.
        int rowNumber = component.getComponentCount() - 1;
        // Alternate colours apply only to cells added while the mode is set. Cells that already
        // exist keep their colours.
        if (!all) {
            if (alternateMode == 0) {
                if (rowNumber%2 == 0) {
                    cell.setBackground(evenRowColor);
                }
                else {
                    cell.setBackground(oddRowColor);
                }
            }
        }
        if (!all) {
            if (alternateMode == 1) {
                boolean sizing = column.isSizingColumn();
                if (!all) {
                    // The sizing column is never striped, so it keeps the body background.
                    if (!sizing) {
                        // Column striping uses the position being filled, which is the column's
                        // index counted from the left.
                        if (columnIndex%2 == 0) {
                            cell.setBackground(evenColumnColor);
                        }
                        else {
                            cell.setBackground(oddColumnColor);
                        }
                    }
                }
            }
        }

        // The item takes the cell's final background, so the two look like a single cell.
        newComponent.setBackground(cell.getBackground());
        cell.setLayout(new BorderLayout());
        // Justification 2 places the item on the left (WEST), 0 centres it, and any other value
        // places it on the right (EAST).
        if (justification == 2) {
            cell.add(newComponent, BorderLayout.WEST);
        }
        else if (justification == 0) {
            cell.add(newComponent, BorderLayout.CENTER);
        }
        else {
            cell.add(newComponent, BorderLayout.EAST);
        }
        // The position advances only after the cell is added, so the wrap check compares against
        // the column count at this moment.
        columnIndex++;
        if (!all) {
            if (columnIndex == columns.size()) {
                columnIndex = 0;
            }
        }
    }

    /**
     @return The number of rows in the table.
     */
    public int getRowCount() {
        boolean all = TexturedPanel.enableFlag;
        Object o = this.columns;
        if (!all) {
            // A table without columns has zero rows, and this check keeps the lookup below from
            // failing.
            if (this.columns.size() == 0) {
                return 0;
            }
        }
        if (!all) {
            o = this.columns.get(0);
        }
        JPanel panel = (JPanel)o;
        return ((JPanel)panel.getComponent(1)).getComponentCount();
    }

    @Override
    protected void onResize() {
        boolean all = TexturedPanel.enableFlag;
        for (int i = 0; i<rowLayouts.size()|all; i++) {
            ((ScrollRow)rowLayouts.get(i)).clear();
            if (all) {
                return;
            }
        }
        ((JComponent)this.getParent()).revalidate();
    }

    @Override
    public synchronized Dimension getMinimumSize() {
        return new Dimension(20, 20);
    }

    @Override
    public synchronized Dimension getPreferredSize() {
        // The preferred width follows the parent and the height follows the host, so the table
        // fills the space it is placed in.
        return new Dimension(this.getParent().getSize().width, this.host.getSize().height);
    }

    /**
     * These static entry points let the global event listener reach the private handlers.
     */
    static void dispatchMouseEvent(GridTable table, AWTEvent event, boolean extendingSelection) {
        table.handleMouseEvent(event, extendingSelection);
    }

    static void dispatchKeyEvent(GridTable table, AWTEvent event) {
        table.handleKeyEvent(event);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        Toolkit.getDefaultToolkit().addAWTEventListener(
                gridEventListener,
                AWTEvent.KEY_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void removeNotify() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(gridEventListener);
        super.removeNotify();
    }
}
