package com.grid;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Application-wide AWT listener that forwards mouse presses and key presses to the ItemDefaults.
 */
class GlobalInputListener implements AWTEventListener{
  final ItemDefaults itemDefaults;
  GlobalInputListener(ItemDefaults itemDef){
    super();
    itemDefaults = itemDef;
  }
  public void eventDispatched(AWTEvent ev){
    if(Flags.mode == 0){
      int eventID = ev.getID();
      if(ev instanceof MouseEvent){
        int clicks = ((MouseEvent)ev).getClickCount();
        // Exactly two clicks count as a double click; a triple click does not.
        boolean dbleClick = clicks == 2;
        if(eventID == MouseEvent.MOUSE_PRESSED){
          ItemDefaults.dispatchMouseEvent(itemDefaults,ev,dbleClick);
        }
        // Mouse events never reach the key check below.
        return;
      }
      if(eventID == KeyEvent.KEY_PRESSED){
        ItemDefaults.dispatchKeyEvent(itemDefaults,ev);
      }
    }
  }
}
