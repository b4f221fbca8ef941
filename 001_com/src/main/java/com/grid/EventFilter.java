package com.grid;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Application-wide AWT listener that hands mouse presses and key presses to the grid, which
 * picks out the events that concern it.
 */
class EventFilter implements AWTEventListener {
  final ColumnGrid columnGrid;

  EventFilter(ColumnGrid grid) {
    columnGrid = grid;
  }

  public void eventDispatched(AWTEvent ev) {
    int id = ev.getID();
    // Other mouse events are dropped. A press counts as a double click only when the click count
    // is exactly 2.
    if (ev instanceof MouseEvent) {
      if (id == MouseEvent.MOUSE_PRESSED)
        ColumnGrid.dispatchMouseEvent(columnGrid, ev, ((MouseEvent) ev).getClickCount() == 2);
      return;
    }
    // Only the id is checked here, not the event class.
    if (id == KeyEvent.KEY_PRESSED)
      ColumnGrid.dispatchKeyEvent(columnGrid, ev);
  }
}
