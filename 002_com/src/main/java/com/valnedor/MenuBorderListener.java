/*
 * When the popup menu hides, resets the DockPane's main button and arrow button: borders are
 * chosen from the enabled and active state, selection is cleared, and then icons are chosen from
 * the active state. All state is read and written through DockPane's static accessors, and the
 * canceled and will-become-visible callbacks do nothing.
 */
package com.valnedor;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class MenuBorderListener implements PopupMenuListener
{
   final DockPane combo;
   
   MenuBorderListener(DockPane combo)
   {
      this.combo=combo;
   }
   
   public void popupMenuCanceled(PopupMenuEvent evt)
   {
   }
   
   public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
   {
      
      {
         // The main button keeps the pressed border only if it is still selected in an enabled,
         // active pane; otherwise it gets the inactive border, and a disabled or inactive pane
         // always gets the normal border.
         if (combo.isEnabled() && DockPane.isActive(combo))
         {
            //set border based on button selected state
            if (DockPane.getButton(combo).isSelected())
               DockPane.getButton(combo).setBorder(DockPane.getPressedBorder(combo));
            else
               DockPane.getButton(combo).setBorder(DockPane.getInactiveBorder(combo));
         }
         else
            DockPane.getButton(combo).setBorder(DockPane.getNormalBorder(combo));
      }
   
      ToolBarButton arrow=DockPane.getArrowButton(combo);
      
      {
         if (combo.isEnabled() && DockPane.isActive(combo))
            arrow.setBorder(DockPane.getInactiveBorder(combo));
         else
            arrow.setBorder(DockPane.getNormalBorder(combo));
      }
   
      // Selection is cleared only after the border checks above have read it, so the chosen border
      // reflects the state at the moment the menu hides.
      DockPane.getButton(combo).setSelected(false);
      DockPane.getArrowButton(combo).setSelected(false);
      
      {
         if (DockPane.isActive(combo))
         {
            
      
         // A null icon leaves the arrow's icon unchanged, and a null main-button icon returns
         // early, leaving that button's current icon in place.
         if (DockPane.getHoverIcon(combo) != null)
            DockPane.getArrowButton(combo).setIcon(DockPane.getHoverIcon(combo));
      
         if(DockPane.getPressedIcon(combo) == null)
            return;
         DockPane.getButton(combo).setIcon(DockPane.getPressedIcon(combo));
         }
         else
         {
         if (DockPane.getDefaultIcon(combo) != null)
            DockPane.getArrowButton(combo).setIcon(DockPane.getDefaultIcon(combo));
         if (DockPane.getDisabledIcon(combo) == null)
            return;
         DockPane.getButton(combo).setIcon(DockPane.getDisabledIcon(combo));
         }
      }
   }
   
   public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
   {
   }

}
