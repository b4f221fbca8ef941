/*
 * Lays out a StyledLabel's children at their preferred sizes with a 3-pixel gap between them,
 * either in a row from the left inset or in a horizontally centered column, as the owner's
 * layoutMode selects. Preferred and minimum sizes are the same.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

class GapLayout2 implements LayoutManager, Serializable
{
   GapLayout2(StyledLabel label)
   {
      owner = label;
   }

   public void addLayoutComponent(String str, Component c)
   {
   }

   public void removeLayoutComponent(Component c)
   {
   }

   public Dimension preferredLayoutSize(Container parent)
   {
      // Only the first child is measured, so the reported size covers that one component plus the
      // insets in either mode.
      Component c = parent.getComponent(0);
      if (c == null)
      {
         return new Dimension(0, 0);
      }

      Dimension pref = c.getPreferredSize();
      Insets insets = parent.getInsets();
      pref.width  += insets.left + insets.right;
      pref.height += insets.top  + insets.bottom;
      return pref;
   }

   public Dimension minimumLayoutSize(Container parent)
   {
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container parent)
   {
      // Any exception during layout is swallowed, leaving components where the loop last placed
      // them.
      try
      {
         Insets insets = parent.getInsets();
         int ncomponents = parent.getComponentCount();
         int left = insets.left;
         int top = insets.top;

         final int spacing = 3;

         Dimension containerSize = parent.getSize();
         containerSize.width  -= (insets.left + insets.right);
         containerSize.height -= (insets.top  + insets.bottom);

         for (int i = 0 ; i < ncomponents ; ++i)
         {
            Component c = parent.getComponent(i);
            c.setSize(c.getPreferredSize());
            Dimension d = c.getSize();
            int x;

            //mode 0 places components left to right, otherwise they are stacked and centered
            if (owner.layoutMode == 0)
            {
               c.setBounds(left, top, d.width, d.height);
               left += (d.width + spacing);
               continue;
            }

            // Centers within the inner width: inner width 100 and child width 40 gives x = 30; the
            // width is read from the owner's child at the same index.
            x = containerSize.width / 2 -
               owner.getComponent(i).getSize().width / 2;

            c.setBounds(x, top, d.width, d.height);
            top += (d.height + spacing);
         }
      }
      catch(Exception e)
      {
      }
   }

   final StyledLabel owner;

}
