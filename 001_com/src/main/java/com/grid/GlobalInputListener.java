/*
 * Handles AWT events only while Flags.mode is 0, routing each one through the static dispatch
 * methods on StyledLabel together with the label given at construction.
 */
package com.grid;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Application-wide AWT listener that forwards mouse presses and key presses to the StyledLabel.
 */
class GlobalInputListener implements AWTEventListener{
  final StyledLabel styledLabel;
  GlobalInputListener(StyledLabel label){
    super();
    styledLabel = label;
  }
  public void eventDispatched(AWTEvent ev){
    if(Flags.mode == 0){
      int eventID = ev.getID();
      if(ev instanceof MouseEvent){
        int clicks = ((MouseEvent)ev).getClickCount();
        // A double click means a click count of exactly 2, so a triple click is passed as not
        // double.
        boolean dbleClick = clicks == 2;
        if(eventID == MouseEvent.MOUSE_PRESSED){
          StyledLabel.dispatchMouseEvent(styledLabel,ev,dbleClick);
        }
        // Any other mouse event, such as a release or a move, ends here and is never tested as a
        // key event.
        return;
      }
      if(eventID == KeyEvent.KEY_PRESSED){
        StyledLabel.dispatchKeyEvent(styledLabel,ev);
      }
    }
  }
}
