/*
 * Builds a multi-column list inside a root container: the grid sits in the center, with one
 * vertical and one horizontal scroll bar shared by all columns. Each column pairs a header with a
 * body panel whose rows are RowCell components laid out by a ScrollLayout bound to both bars.
 * Items are appended through a cursor that walks across the columns and wraps, so rows fill left
 * to right, one row at a time. A row is selected by marking its cell in every column, and
 * selection queries read only the first column. An EventFilter is registered with the AWT Toolkit
 * for key and mouse events, and the key and mouse handlers change the selection and then notify
 * the SelectionListener array.
 */
package com.grid;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.grid.util.IntDeque;
import com.grid.util.UiUtils;

/*
 * Multi-Column List
 */
public class ColumnGrid extends MultiPaneBase {

  /**
   * Allows shift+arrow and ctrl+click to extend the selection.
   */
  public static final int MULTIPLE_SELECTION = 0;

  /**
   * Any shift or ctrl gesture still leaves only the target row selected.
   */
  public static final int SINGLE_SELECTION = 1;

  /**
   * Starts at zero, which is MULTIPLE_SELECTION, until setSelectionMode is called.
   */
  int _selectionMode;

  /**
   * Every Column in creation order, including any sizing column. Indexes into this list drive item
   * placement, selection and coloring, unlike getCurrentColumnPanels, which follows the getPanes
   * order.
   */
  Vector _initialColumnPanels = new Vector();

  // all vertical scroll layouts
  Vector _layouts = new Vector();

  ColumnLayout _horizontalLayout;

  /**
   * Column that receives the next added item; it wraps to zero after the last column, which ends a
   * row.
   */
  int _columnIndex = 0;

  Container _parent;

  JScrollBar _vscroll;

  JScrollBar _hscroll;

  int _preScrollValue = 0;

  Color _backgroundColor = Color.white;

  int _alternate = -1; // 1: alternate column colors
                       // 0: alternate row colors
                       // -1: no alternate colors

  Color _alternateRowColor1, _alternateRowColor2;

  Color _alternateColColor1, _alternateColColor2;

  Color _sortColumnColor, _sortColumnColorOld;

  /**
   * Maps header text to its Column; a repeated header text replaces the earlier entry, so a lookup
   * by name finds the newest column.
   */
  HashMap _columnNameMap = new HashMap();

  boolean _sortEnabled = false;

  boolean _allowMultiSelect = true;

  /**
   * Set only by the mouse handler when a click lands on a cell of this grid, and cleared by any
   * other click; key handling is skipped while it is false.
   */
  boolean _hasFocus = false;

  boolean _enableHorizontalScrollBar = true;

  /**
   * Replaced by a new array on each add or remove rather than changed in place.
   */
  SelectionListener _listeners[] = new SelectionListener[0];

  AWTEvent _prevEvent; // last key event handled, the same event is skipped

  EventFilter _eventFilter;

  static final VerticalLabel EMPTY_LABEL = new VerticalLabel("");

  static final SortArrow UP_ARROW = new SortArrow(0, false, true);

  static final SortArrow DOWN_ARROW = new SortArrow(1, false, true);

  static final SortArrow NO_ARROW = new SortArrow();

  ColumnGrid(Container root) {
    super(true, 1);
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
    _vscroll = new JScrollBar(JScrollBar.VERTICAL);
    _hscroll = new JScrollBar(JScrollBar.HORIZONTAL);
    root.add(_vscroll, BorderLayout.EAST);
    root.add(_hscroll, BorderLayout.SOUTH);
    // Adding to a root that is already displayable calls addNotify here, before _eventFilter is
    // assigned, which is why registerEventFilter checks for null.
    root.add(this, BorderLayout.CENTER);

    _horizontalLayout = new ColumnLayout(this, _hscroll);
    setLayout(_horizontalLayout);
    setBackground(_backgroundColor);
    setDividerTransparent(true);

    _parent = root;
    _vscroll.addAdjustmentListener(new ScrollSyncListener(this));
    _hscroll.addAdjustmentListener(new HScrollListener(this));

    _eventFilter = new EventFilter(this);
    registerEventFilter();
  }

  private void registerEventFilter() {
    if (_eventFilter == null) return;
    // Removing first keeps a single registration when this runs from both the constructor and
    // addNotify; removing a listener that is not registered does nothing.
    Toolkit.getDefaultToolkit().removeAWTEventListener(_eventFilter);
    Toolkit.getDefaultToolkit().addAWTEventListener(_eventFilter, AWTEvent.KEY_EVENT_MASK |
                                                                  AWTEvent.MOUSE_EVENT_MASK);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    registerEventFilter();
  }

  @Override
  public void removeNotify() {
    super.removeNotify();
    // Unregistering on removal stops the Toolkit from sending global key and mouse events to a
    // grid that is no longer shown; addNotify registers it again.
    if (_eventFilter != null) {
      Toolkit.getDefaultToolkit().removeAWTEventListener(_eventFilter);
    }
  }

  /**
   * Ignores a listener that is already present, compared by identity, and appends any other to a
   * copy of the array that is one slot longer.
   */
  public void addEventListener(SelectionListener l) {
    for (int i = 0; i < _listeners.length; i++)
    {
      if (_listeners[i] == l) return;
    }
    SelectionListener ll[] = new SelectionListener[_listeners.length + 1];
    System.arraycopy(_listeners, 0, ll, 0, _listeners.length);
    ll[_listeners.length] = l;
    _listeners = ll;
  }

  /**
   * Because add rejects duplicates, at most one entry matches. The array shrinks by one only when
   * that entry is found, and an unknown listener leaves it untouched.
   */
  public void removeEventListener(SelectionListener l) {
    boolean found = false;
    for (int i = 0; i < _listeners.length; i++)
    {
      if (_listeners[i] == l)
      {
        found = true;
        break;
      }
    }
    if (!found) return;
    SelectionListener ll[] = new SelectionListener[_listeners.length - 1];
    int j = 0;
    for (int k = 0; k < _listeners.length; k++)
    {
      if (_listeners[k] != l)
      {
        ll[j++] = _listeners[k];
      }
    }
    _listeners = ll;
  }

  protected void notifyListeners(SelectionEvent event) {
    // Listeners are called in the order they were added.
    for (int i = 0; i < _listeners.length; i++)
    {
      _listeners[i].valueChanged(event);
    }
  }

  /**
   * Arrow keys move the selection one row: DOWN starts from the highest selected row and UP from
   * the lowest, clamped to the first and last rows. Without shift, or in SINGLE_SELECTION, every
   * other row is then deselected; with shift in MULTIPLE_SELECTION the new row joins the
   * selection. Example: with rows 2 and 3 selected, shift+DOWN selects 4 and keeps 2 and 3.
   */
  private void processKeyEvent(AWTEvent e) {
    if (e == _prevEvent)
    {
      return;
    }
    // An event object that was already handled returns above, so one key event changes the
    // selection only once.
    _prevEvent = e;

    int mods = ((InputEvent) e).getModifiers();
    // only keys without modifiers or with shift are handled
    if (mods != 0 && mods != InputEvent.SHIFT_MASK)
    {
      return;
    }
    boolean shift = mods == InputEvent.SHIFT_MASK;

    // Keys count only after a click on one of this grid's cells has set _hasFocus.
    if (!_hasFocus)
    {
      return;
    }
    int c = ((KeyEvent) e).getKeyCode();

    // get current lowest and highest selected rows
    int[] selectedRows = getSelectedRows();
    // These bounds are taken before the move, and they are what the event reports.
    int lowest = UiUtils.getMin(selectedRows);
    int highest = UiUtils.getMax(selectedRows);

    int idx = c == KeyEvent.VK_DOWN ? highest : lowest;
    // A negative bound is clamped to row 0.
    if (idx < 0)
    {
      idx = 0;
    }

    int j = idx;
    // At the last row for DOWN, or the first row for UP, j stays equal to idx and no new row is
    // selected.
    if (c == KeyEvent.VK_DOWN)
    {
      if (j < getRowCount() - 1)
      {
        j++;
      }
    }
    else if (c == KeyEvent.VK_UP)
    {
      if (j > 0)
      {
        j--;
      }
    }

    if (j != idx)
    {
      selectRow(j, true);
    }

    if (!shift)
    {
      deselectAllRows(j);
    }
    else if (_selectionMode == SINGLE_SELECTION)
    {
      deselectAllRows(j);
    }

    // isRowVisible returns a sign: positive moves the vertical bar one row height forward,
    // negative moves it one row back, and zero leaves it.
    int visible = isRowVisible(j);
    if (visible > 0)
    {
      scrollOneRow(true);
    }
    else if (visible < 0)
    {
      scrollOneRow(false);
    }

    // UP reports type 0 and any other key reports 1; mouse clicks report 2 and 3.
    int type = c == KeyEvent.VK_UP ? 0 : 1;
    SelectionEvent sevent = new SelectionEvent(this, type, lowest, highest);
    sevent._modifiers = mods;
    notifyListeners(sevent);
  }

  private void processMouseEvent(AWTEvent e, boolean doubleClicked) {
    int mods = ((InputEvent) e).getModifiers();
    Object source = e.getSource();
    // Cleared first, so any click that does not resolve to a cell of this grid takes key handling
    // away.
    _hasFocus = false;
    if (!(source instanceof Component))
    {
      return;
    }

    Component comp = (Component) source;
    // Walks up from the event source until a RowCell of this grid is found. A click on the grid
    // itself is resolved by a hit test in each column body.
    do
    {
      Component c = null;
      if (comp instanceof ColumnGrid)
      {
        ColumnGrid panel = (ColumnGrid) comp;
        // find the component under the mouse in the column bodies
        for (int i = 0; i < panel._initialColumnPanels.size(); i++)
        {
          JPanel body = ((Column) panel._initialColumnPanels.get(i)).getBody();
          MouseEvent me = (MouseEvent) e;
          // The mouse point is in grid coordinates and is converted into each body's coordinates;
          // the first body with a component at that point wins.
          c = body.getComponentAt(SwingUtilities.convertPoint(panel, me.getX(), me.getY(), body));
          if (c != null)
          {
            break;
          }
        }
      }

      // c is non-null only when comp is the grid itself, so the cell comes from the hit test in
      // that case and from the walk otherwise. A cell outside this grid fails the descendant
      // check, and the walk goes on.
      if (((c != null && c instanceof RowCell) || comp instanceof RowCell) &&
          SwingUtilities.isDescendingFrom(c == null ? comp : c, this))
      {
        _hasFocus = true;
        RowCell cell = (RowCell) (c == null ? comp : c);
        int rowIndex = cell.getRowIndex();

        int[] ints = getSelectedRows();
        // Starting at MAX_VALUE and 0 gives the true bounds of a non-empty selection, so rows 2, 5
        // and 7 give 2 and 7; with nothing selected, both are -1.
        int lowest = Integer.MAX_VALUE;
        int highest = 0;
        if (ints.length > 0)
        {
          for (int i = 0; i < ints.length; i++)
          {
            if (ints[i] > highest)
            {
              highest = ints[i];
            }
            if (ints[i] < lowest)
            {
              lowest = ints[i];
            }
          }
        }
        else
        {
          lowest = -1;
          highest = -1;
        }

        boolean found = false;
        for (int i = 0; i < ints.length; i++)
        {
          if (rowIndex == ints[i])
          {
            found = true;
            break;
          }
        }

        // An already selected row is left as it is, so a plain click on it still drops the other
        // rows below.
        if (!found)
        {
          selectRow(rowIndex, true);
        }

        // Other rows stay selected only when multi-select is allowed, the modifiers are exactly
        // ctrl with the left button, and the mode is MULTIPLE_SELECTION. Because the comparison is
        // exact, ctrl+shift+click does not qualify.
        if (!_allowMultiSelect)
        {
          deselectAllRows(rowIndex);
        }
        // ctrl + left button keeps the other rows selected in multiple selection mode
        else if (mods != (InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK))
        {
          deselectAllRows(rowIndex);
        }
        else if (_selectionMode != MULTIPLE_SELECTION)
        {
          deselectAllRows(rowIndex);
        }

        int type = doubleClicked ? 3 : 2;
        SelectionEvent sevent = new SelectionEvent(this, type, lowest, highest);
        sevent._modifiers = mods;
        notifyListeners(sevent);
        return;
      }

      // Not a cell of this grid here: the walk continues with the parent and returns without
      // notifying at the top of the hierarchy.
      comp = comp.getParent();
    } while (comp != null);
  }

  public void setSelectionMode(int mode)
  {
    _selectionMode = mode;
  }

  public int getSelectionMode()
  {
    return _selectionMode;
  }

  @Override
  public boolean isDroppable(Component comp)
  {
    // Only Column instances are reported as droppable.
    return comp instanceof Column;
  }

  public void setHorizontalScrollBarEnabled(boolean benable)
  {
    _enableHorizontalScrollBar = benable;
  }

  public boolean isHorizontalScrollBarEnabled()
  {
    return _enableHorizontalScrollBar;
  }

  /**
   * Sets whether this panel is resizable or not.
   * @param val boolean
   */
  public void setFixedWidth(int index, boolean val)
  {
    ((Column)_initialColumnPanels.get(index)).setFixedWidth(val);
  }

  @Override
  public boolean hasFocus()
  {
    // Reports the click-based flag rather than Swing keyboard focus.
    return _hasFocus;
  }

  /**
   * Moves the vertical bar by one row height, read from the first column's layout: with height 18
   * and value 36, true gives 54 and false gives 18. JScrollBar clamps the result to its range.
   */
  public void scrollOneRow(boolean up)
  {
    int h = ((ScrollLayout)_layouts.get(0))._rowHeight;
    int val = _vscroll.getValue();
    val += up ? h : -h;
    _vscroll.setValue(val);
  }

  public int isRowVisible(int i)
  {
    // Delegates to the first column's layout, since every body is bound to the same vertical bar.
    return ((ScrollLayout)_layouts.get(0)).isRowVisible(i);
  }

  /**
   * Sets the scroll value to the row's top offset, which is index times row height: row 4 at
   * height 20 gives 80.
   */
  public void ensureVisible(int index)
  {
    int h = ((ScrollLayout)_layouts.get(0))._rowHeight;
    index *= h;
    _vscroll.setValue(index);
  }

  /**
   * Marks this row's cell in every column so the whole row shows as selected; a row index at or
   * beyond the row count makes getComponent throw.
   */
  public void selectRow(int rowIndex, boolean bsel)
  {
    for (int i = 0; i < _initialColumnPanels.size(); i++)
    {
      RowCell cell = (RowCell)((Column)_initialColumnPanels.get(i)).getBody().getComponent(rowIndex);
      cell.setSelected(bsel);
    }
  }

  /**
   * Removes selection of all rows to deselect all.
   */
  public void clearSelection()
  {
    // -1 matches no row, so no row is spared.
    deselectAllRows(-1);
  }

  public void deselectAllRows(int rowIndex)
  {
    // The row count is read from the first column's body, so at least one column must exist.
    int length = ((Column)_initialColumnPanels.get(0)).getBody().getComponentCount();

    // every row except rowIndex is deselected
    for (int j = 0; j < length; j++)
    {
      if (j == rowIndex)
      {
        continue;
      }
      for (int k = 0; k < _initialColumnPanels.size(); k++)
      {
        RowCell cell = (RowCell)((Column)_initialColumnPanels.get(k)).getBody().getComponent(j);
        if (cell.isSelected())
        {
          cell.setSelected(false);
        }
      }
    }
  }

  /* Deselect a row everywhere (for different Columns) */
  public void deselectRow(int rowIndex)
  {
    ((Column)_initialColumnPanels.get(0)).getBody();

    for (int i = 0; i < _initialColumnPanels.size(); i++)
    {
      RowCell cell = (RowCell)((Column)_initialColumnPanels.get(i)).getBody().getComponent(rowIndex);
      if (cell.isSelected())
      {
        cell.setSelected(false);
      }
    }
  }

  /**
   * Returns visible column header panels.
   */
  private Vector getCurrentColumnPanels()
  {
    // Copies getPanes into a new Vector; its order, not the creation order, is what getCellAt(int,
    // int) and the sizing methods index by.
    Component comps[] = getPanes();
    Vector v = new Vector();
    for (int i = 0; i < comps.length; i++)
    {
      v.add(comps[i]);
    }
    return v;
  }

  public Component getCellAt(int row, int col)
  {
    // col counts in getPanes order, and the result is the item the RowCell holds, not the cell
    // itself.
    return ((RowCell)((Column)getCurrentColumnPanels().get(col)).
                 getBody().getComponent(row)).getItem();
  }

  public Component getCellAt(int row, String sil)
  {
    // Finds the column by header text through _columnNameMap; an unknown name yields null from the
    // map, and getBody then throws a NullPointerException.
    return ((RowCell)((Column)_columnNameMap.get(sil)).
                 getBody().getComponent(row)).getItem();
  }

  /**
   *
   * Returns the first selected row if any selected or -1.
   *
   */
  public int getSelectedRow()
  {
    // Reads only the first column, relying on selectRow and the deselect methods to keep every
    // column's cells in step; with rows 1 and 3 selected, it returns 1.
    JPanel panel = ((Column)_initialColumnPanels.get(0)).getBody();
    Component comps[] = panel.getComponents();

    for (int i = 0; i < comps.length; i++)
    {
      RowCell cell = (RowCell)panel.getComponent(i);
      if (cell.isSelected())
      {
        return i;
      }
    }
    return -1;
  }

  public int getSelectedRowCount()
  {
    return getSelectedRows().length;
  }

  public int[] getSelectedRows()
  {
    // Collects the indexes of selected cells in the first column's body, scanning rows top to
    // bottom, so rows 1 and 3 selected give 1 and 3.
    IntDeque inds = new IntDeque();
    JPanel panel = ((Column)_initialColumnPanels.get(0)).getBody();
    Component comps[] = panel.getComponents();

    for (int i = 0; i < comps.length; i++)
    {
      RowCell cell = (RowCell)panel.getComponent(i);
      if (cell.isSelected())
      {
        inds.add(i);
      }
    }

    return inds.toArray();
  }

  boolean isLastColumnSizing()
  {
    // Checks the last column in getPanes order.
    Vector v = getCurrentColumnPanels();
    Column panel = (Column)v.get(v.size() - 1);
    return panel.isSizingColumn();
  }

  /**
   * Appends a sizing column only if the last displayed column is not one already, and returns
   * false otherwise. The new column gets one empty left-aligned cell per existing row, counted
   * from the first displayed column. The item cursor is saved and restored because each added cell
   * advances it.
   */
  boolean addSizingColumn(int newWidth)
  {
    Vector v = getCurrentColumnPanels();
    Column panel = (Column)v.get(v.size() - 1);
    if (panel.isSizingColumn()) return false;

    // The header text is a single space, so this column is also stored in _columnNameMap under
    // that key.
    panel = createColumn(" ", null, 0, newWidth);
    panel.setSizingColumn(true);
    JPanel trunk = ((Column)v.get(0)).getBody();
    int savedColumnIndex = _columnIndex;
    for (int i = 0; i < trunk.getComponentCount(); i++)
    {
      addComponentToColumn(panel, StyledLabel.EMPTY_ITEM, SwingConstants.LEFT); // one empty cell per row
    }
    _columnIndex = savedColumnIndex;
    return true;
  }

  public void addColumnHeader(String sil)
  {
    addColumnHeader(sil, SwingConstants.LEFT);
  }

  public void addColumnHeader(String sil, int alignment)
  {
    addColumnHeader(sil, alignment, 0);
  }

  public void addColumnHeader(String sil, int alignment, int width)
  {
    createColumn(sil, null, alignment, width);
  }

  public void addColumnHeader(String sil, Icon icon, int alignment, int width)
  {
    createColumn(sil, icon, alignment, width);
  }

  Column createColumn(String sil, Icon icon, int alignment, int width)
  {
    JPanel trunk = new JPanel();
    // Each column gets its own body panel and ScrollLayout bound to the same two scroll bars. The
    // layout is kept in _layouts for onResize and for row-height queries.
    ScrollLayout layout = new ScrollLayout(trunk, _vscroll, _hscroll);
    trunk.setLayout(layout);
    _layouts.add(layout);
    trunk.setBackground(Color.white);

    Column col = new Column(this, trunk, sil, icon, alignment);
    col.setWidth(width);
    _initialColumnPanels.add(col);
    addPane(col);
    _columnNameMap.put(sil, col);
    return col;
  }

  public void setSortEnabled(boolean val) {
    _sortEnabled = val;
  }

  public void setSortEnabled(int colIndex, boolean val)
  {
    Column column = (Column) _initialColumnPanels.get(colIndex);
    column.setSortEnabled(val);
  }

  public void setColorSortColumn(boolean setColorSortedColumn, Color color) {
    // Turning the color on also enables sorting; turning it off only clears the color and leaves
    // _sortEnabled as it was.
    if (!setColorSortedColumn) {
      _sortColumnColor = null;
    }
    else {
      _sortColumnColor = color;
      setSortEnabled(true);
    }
  }

  public void setAlternate(Color alternateColor1, Color alternateColor2,
                           boolean isSetRowColor) {
    // Only the chosen pair of colors is stored, and the other pair is kept. Coloring happens in
    // addComponentToColumn, so only cells added afterwards are affected.
    _alternate = isSetRowColor ? 0 : 1;

    if (isSetRowColor) {
      _alternateRowColor1 = alternateColor1;
      _alternateRowColor2 = alternateColor2;
      return;
    }
    _alternateColColor1 = alternateColor1;
    _alternateColColor2 = alternateColor2;
  }

  public void disableAlternate() {
    // Cells that were already added keep their colors.
    _alternate = -1;
  }

  public Color setColumnColor(int colIdx, Color color)
  {
    Color oldColor = null;
    // Component 1 of a column is its body. Every cell and its first child, cast to CellLabel, get
    // the new color. The result is the first cell's old background, or null for an empty column;
    // colIdx counts in creation order.
    JPanel pac = (JPanel) ((JPanel)_initialColumnPanels.get(colIdx)).getComponent(1);
    int count = pac.getComponentCount();

    for (int i = 0; i < count; i++)
    {
      RowCell cell = (RowCell) pac.getComponent(i);
      if (oldColor == null)
      {
        oldColor = cell.getBackground();
      }

      cell.setBackground(color);

      if (cell.getComponentCount() > 0)
      {
        CellLabel label = (CellLabel) cell.getComponent(0);
        label.setBackground(color);
      }
    }
    return oldColor;
  }

  /**
   * Recolors the row's cell in every column, along with its first child cast to CellLabel, and
   * returns the first column's old background.
   */
  public Color setRowColor(int rowIndex, Color color)
  {
    Color ret = null;

    for (int i = 0; i < _initialColumnPanels.size(); i++)
    {
      RowCell cell = (RowCell) ((Column) _initialColumnPanels.get(
                                  i)).getBody().getComponent(rowIndex);
      if (ret == null)
      {
        ret = cell.getBackground();
      }

      cell.setBackground(color);

      if (cell.getComponentCount() > 0)
      {
        CellLabel label = (CellLabel) cell.getComponent(0);
        label.setBackground(color);
      }
    }

    return ret;
  }

  public void addItem(String label, Icon icon) {
    addItem(label, icon, SwingConstants.LEFT);
  }

  public void addItem(String label, Icon icon, int alignment) {
    ItemLabel item;

    // A null or empty label with no icon maps to the shared EMPTY_ITEM instead of a new label.
    if ((label == null || label.length() == 0) && icon == null)
    {
      item = ItemLabel.EMPTY_ITEM;
    }
    else
    {
      // A non-empty item is always built left-aligned. The alignment argument only places it
      // within the cell.
      item = new ItemLabel(label, icon, SwingConstants.LEFT);
    }
    addItem(item, alignment);
  }

  public void addEmptyItem()
  {
    addItem(null, null);
  }

  public void addItem(JComponent item, int alignment)
  {
    // Goes to the column under the cursor: with 3 columns, 6 calls fill row 0 in columns 0, 1 and
    // 2, and then row 1.
    Column panel = (Column)_initialColumnPanels.get(_columnIndex);
    addComponentToColumn(panel, item, alignment);
  }

  void addComponentToColumn(Column panel, JComponent item, int alignment)
  {
    // Component 1 of a Column is its body; after the add, the new cell's row index is the row
    // count minus one.
    JPanel pan = (JPanel) panel.getComponent(1);

    RowCell cell = new RowCell(this);
    cell.setBackground(pan.getBackground());
    pan.add(cell);
    int rowIndex = pan.getComponentCount() - 1;

    // In row mode, even rows use color 1 and odd rows color 2, so row 3 gets color 2. Column mode
    // uses the cursor's column index and leaves the sizing column at the body's color.
    if (_alternate == 0)
    {
      if ((rowIndex % 2) == 0)
        cell.setBackground(_alternateRowColor1);
      else
        cell.setBackground(_alternateRowColor2);
    }
    else if (_alternate == 1)
    {
      if (!panel.isSizingColumn()) // don't color sizing column
      {
        if ((_columnIndex % 2) == 0)
          cell.setBackground(_alternateColColor1);
        else
          cell.setBackground(_alternateColColor2);
      }
    }

    // Copies the cell's final background to the item.
    item.setBackground(cell.getBackground());
    cell.setLayout(new BorderLayout());

    // LEFT puts the item at the west edge, CENTER centers it, and any other value puts it at the
    // east edge.
    if (alignment == SwingConstants.LEFT)
    {
      cell.add(item, BorderLayout.WEST);
    }
    else if (alignment == SwingConstants.CENTER)
    {
      cell.add(item, BorderLayout.CENTER);
    }
    else
    {
      cell.add(item, BorderLayout.EAST);
    }

    // items are added row by row, one column after the other
    _columnIndex++;
    // Wrapping ends a row once the last column has its item.
    if (_columnIndex == _initialColumnPanels.size())
    {
      _columnIndex = 0;
    }
  }

  public int getRowCount()
  {
    // Zero columns give 0 rows; otherwise the count is the number of cells in the first column's
    // body, which is component 1 of the Column.
    if (_initialColumnPanels.size() == 0)
    {
      return 0;
    }
    else
    {
      JPanel trunk = (JPanel)_initialColumnPanels.get(0);
      JPanel pane = (JPanel)trunk.getComponent(1);
      return pane.getComponentCount();
    }
  }

  @Override
  protected void onResize()
  {
    // Calls clear on every column layout, then revalidates the parent, which must be a JComponent,
    // so the layouts run again.
    for (int i = 0; i < _layouts.size(); i++)
    {
      ((ScrollLayout)_layouts.get(i)).clear();
    }
    ((JComponent)getParent()).revalidate();
  }

  @Override
  public synchronized Dimension getMinimumSize() {
    return new Dimension(20, 20);
  }

  @Override
  public synchronized Dimension getPreferredSize() {
    // The width comes from getParent and the height from the root given to the constructor; the
    // constructor adds the grid to that root, so while the grid stays there it fills the root.
    return new Dimension(getParent().getSize().width, _parent.getSize().height);
  }

  /**
   * Static package-level entry points to the private mouse and key handlers.
   */
  static void dispatchMouseEvent(ColumnGrid gridco, AWTEvent e, boolean isDoubleClick)
  {
    gridco.processMouseEvent(e, isDoubleClick);
  }

  static void dispatchKeyEvent(ColumnGrid ctxt, AWTEvent e)
  {
    ctxt.processKeyEvent(e);
  }


  /**
   * The grid keeps no filler column after its last column: spare width goes to the last column.
   */
  boolean hasFillColumn()
  {
    return false;
  }

  /**
   * Adds no filler column (see hasFillColumn) and says so, so the caller widens the last column.
   */
  boolean addFillColumn(int spareWidth)
  {
    return false;
  }
}
