/*
 * Receives hierarchy change events and ignores them; the title bar it is given is only stored.
 */
package com.valnedor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class NoOpHierarchyListener implements HierarchyListener
{
   final TitleBar owner;
   
   NoOpHierarchyListener(TitleBar owner)
   {
      this.owner=owner;
   }
   
   public void hierarchyChanged(HierarchyEvent evt)
   {
   }
   
}
