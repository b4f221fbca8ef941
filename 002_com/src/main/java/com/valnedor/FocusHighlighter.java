/*
 * Highlights a StyledLabel while it has focus by painting its inner label white on blue and
 * showing a rollover copy of its icon; on focus loss the normal foreground and icon come back.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

class FocusHighlighter implements FocusListener
{
   FocusHighlighter(StyledLabel owner)
   {
      this.owner = owner;
   }

   public void focusGained(FocusEvent evt)
   {
      if (owner.innerLabel != null)
      {
         owner.innerLabel.setBackground(Color.blue);
         owner.innerLabel.setForeground(Color.white);
      }

      if (owner.iconLabel == null) return;
      if (owner.normalIcon == null) return;

      // normalIcon must be an ImageIcon here, since its image is what gets filtered.
      owner.iconLabel.setIcon(SwingUtils.getRolloverImage(((ImageIcon)owner.normalIcon).getImage()));
   }

   public void focusLost(FocusEvent evt)
   {
      if (owner.innerLabel != null)
      {
         owner.innerLabel.setForeground(owner.normalForeground);
      }

      if (owner.iconLabel == null) return;

      owner.iconLabel.setIcon(owner.normalIcon);
   }

   final StyledLabel owner;

}
