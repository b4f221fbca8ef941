package com.valnedor;

import com.grid.MultiPaneBase;

import java.awt.Dimension;

/**
 * A square spacer whose side comes from the owning PaneContainer and is read again on every call.
 */
class PreferredSizeSpacer extends
   com.valnedor.splitbar.SplitBarBase
{

   PreferredSizeSpacer(MultiPaneBase paneContainer)
   {
      owner = paneContainer;
   }

   public synchronized Dimension getPreferredSize()
   {
      return new Dimension(owner.getDividerSize(), owner.getDividerSize());
   }

   final MultiPaneBase owner;

}
