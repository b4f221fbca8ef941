package com.valnedor;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * A list with three view styles; on each resize it works out how many columns or rows fit.
 */
public class DockingManager extends ResizableList
{
  /**
   * Large icon view style.
   **/
  public static final int LARGE_ICON_VIEW_STYLE = 0;

  /**
   * Small icon view style.
   **/
  public static final int SMALL_ICON_VIEW_STYLE = 1;

  /**
   * List view style.
   **/
  public static final int LIST_VIEW_STYLE = 3;

  // The current view style.
  private int style = SMALL_ICON_VIEW_STYLE;

  // If true, the scroll bar policy of the parent scroll pane still has to be set.
  private boolean scrollPending = true;

  /**
   * Constructor accepting a model for the items.
   **/
  public DockingManager(ListModel dataModel) {
    super(dataModel);
    initRenderer();
  }

  public DockingManager(PaneListItem[] listData) {
    super(listData);
    initRenderer();
  }


  /**
   * Default constructor.
   **/
  public DockingManager() {
    initRenderer();
  }

  private void initRenderer() {
    setCellRenderer(new ListItemRenderer(this));
  }

  /**
   * Sets the list view style.
   * @param style The style. One of the following: LARGE_ICON_VIEW_STYLE, SMALL_ICON_VIEW_STYLE or LIST_VIEW_STYLE.
   **/
  public void setStyle(int style) {
    this.style = style;
    // Any value other than the three style constants is stored first and then rejected with an
    // exception.
    if (style == DockingManager.LIST_VIEW_STYLE)
      setLayoutOrientation(JList.VERTICAL_WRAP);
    else if (style == DockingManager.LARGE_ICON_VIEW_STYLE || style == DockingManager.SMALL_ICON_VIEW_STYLE)
        setLayoutOrientation(JList.HORIZONTAL_WRAP);
      else
        throw new IllegalArgumentException("Unknown style");
  }

  /**
   * Returns the current style.
   * @return The style. One of the following: LARGE_ICON_VIEW_STYLE, SMALL_ICON_VIEW_STYLE or LIST_VIEW_STYLE.
   **/
  public int getStyle() {return style;}

  protected void onResize() {
    // A hidden list has no size to measure, so the count is left as it is.
    if (!isVisible())
      return;

    // Width comes from the grandparent (the scroll pane if the list sits in a viewport); height
    // comes from the direct parent.
    int width = getParent().getParent().getSize().width;
    int height = getParent().getSize().height;

    // The scroll bar policy is set only once, on the first visible resize.
    if (scrollPending) {
      scrollPending = false;

      Container container = getParent();
      if (container != null) {
        // The direct parent is usually the viewport, so the scroll pane is one level up.
        if (!(container instanceof JScrollPane))
          container = container.getParent();
      }

      if (container instanceof JScrollPane) {
        JScrollPane scrollPane = (JScrollPane)container;
        // Icon views wrap across and so never scroll sideways; the list view wraps down and never
        // scrolls up and down.
        if (style != LIST_VIEW_STYLE)
          scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        else
          scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      }

      // After the first pass the list's own width is used in place of the grandparent's.
      width = getSize().width;
    }

    // Icon views fill columns, the list view fills rows.
    if (style == SMALL_ICON_VIEW_STYLE || style == LARGE_ICON_VIEW_STYLE) {
      // scrollPending is already false here, so this block never runs.
      if (scrollPending) {
        Container container = getParent();

        if (container instanceof JScrollPane) {
          JScrollPane scrollPane = (JScrollPane)container;

          if (style != LIST_VIEW_STYLE)
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
          else
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        }

        width = getSize().width;
      }

      if (width == 0)
        return;

      int colWidth = getFixedCellWidth();
      // With no fixed cell width, the first cell's bounds are used; an empty list changes nothing.
      if (colWidth <= 0) {
        Rectangle cell = getCellBounds(0, 0);
        colWidth = cell == null ? 0 : cell.width;
      }
      if (colWidth <= 0)
        return;

      // Integer division, e.g. width 250 with cell width 60 gives 4 columns.
      int cols = width / colWidth;

      setVisibleColumnCount(cols);
      return;
    }

    if (height <= 0)
      return;

    int rowHeight = getFixedCellHeight();
    if (rowHeight <= 0) {
      Rectangle cell = getCellBounds(0, 0);
      rowHeight = cell == null ? 0 : cell.height;
    }

    if (rowHeight <= 0)
      return;

    // e.g. height 100 with row height 18 gives 5 rows.
    int rows = height / rowHeight;
    setVisibleRowCount(rows);
  }

  // Returns the style of the given list.
  static int styleOf(DockingManager list) {
    return list.style;
  }
}
