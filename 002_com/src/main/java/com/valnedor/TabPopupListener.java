/*
 * Hands each matching mouse press to OutlookBarItem.showPopupFor with the item it was built for.
 */
package com.valnedor;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
* shows the popup when the item is right-clicked
*/
class TabPopupListener extends MouseAdapter
{
   TabPopupListener(OutlookBarItem tabs)
   {
      this.tabs = tabs;
   }

   public void mousePressed(MouseEvent evt)
   {
      // Exact equality, so a right press with Shift or Ctrl held does not match.
      if (evt.getModifiers() == InputEvent.BUTTON3_MASK)
      {
         OutlookBarItem.showPopupFor(tabs, evt);
      }
   }

   final OutlookBarItem tabs;

}
