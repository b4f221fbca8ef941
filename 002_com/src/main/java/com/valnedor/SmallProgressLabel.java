/*
 * A progress label whose preferred size is always 100 by 20 pixels, whatever its text; the owner
 * panel is only stored.
 */
package com.valnedor;

import java.awt.Dimension;

class SmallProgressLabel extends ProgressLabel
{
   final OwnerPanel host;
   
   SmallProgressLabel(OwnerPanel ownerPanel)
   {
      super();
      host=ownerPanel;
   }
   
   public Dimension getPreferredSize()
   {
      Dimension size=new Dimension(100,20);
      return size;
   }
}
