/*
 * A split bar base whose preferred size is a square with each side given by
 * PaneContainer.spacerSize for the owning container.
 */
package com.valnedor;

import java.awt.Dimension;

class PreferredSizeSpacer extends
   com.valnedor.splitbar.SplitBarBase
{

   PreferredSizeSpacer(PaneContainer paneContainer)
   {
      owner = paneContainer;
   }

   public synchronized Dimension getPreferredSize()
   {
      return new Dimension(PaneContainer.spacerSize(owner), PaneContainer.spacerSize(owner));
   }

   final PaneContainer owner;

}
