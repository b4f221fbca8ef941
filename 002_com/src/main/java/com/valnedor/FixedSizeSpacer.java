/*
 * A split bar whose preferred size is a square with both sides taken from the owning container's
 * location field.
 */
package com.valnedor;

import java.awt.Dimension;

class FixedSizeSpacer extends com.valnedor.splitbar.SplitBar
{

   FixedSizeSpacer(BarContainer container)
   {
      owner = container;
   }

   @Override
   public synchronized Dimension getPreferredSize()
   {
      return new Dimension(owner.location, owner.location);
   }

   final BarContainer owner;

}
