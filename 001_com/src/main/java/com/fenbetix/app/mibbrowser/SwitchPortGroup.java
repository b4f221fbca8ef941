/*
 * Groups the interface links that share one anchor link's base port. toString shows the anchor's
 * ifDescr, and getChildren wraps each link with the same base port in an InterfaceIndexEntry
 * numbered from 1.
 */
package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;

class SwitchPortGroup {
   List _links;
   InterfaceLink _link;

   public SwitchPortGroup(InterfaceLink link, List links) {
      this._links = links;
      this._link = link;
   }

   public List getChildren() {
      int z = AppFlags.flag;
      List children = new ArrayList();
      String basePort = this._link.getBasePort();
      int number = 1;
      int i = 0;
      int size = this._links.size();

      while (i < size) {
         InterfaceLink link = (InterfaceLink)this._links.get(i);
         if (z != 0) {
            break;
         }

         if (z == 0) {
            // Matches by string equality and needs a non-null base port on the anchor. For
            // example, links with base ports A, B, A against anchor A give entries numbered 1 and
            // 2.
            if (basePort.equals(link.getBasePort())) {
               children.add(new InterfaceIndexEntry(link, number++));
            }

            i++;
         }
      }

      return children;
   }

   @Override
   public String toString() {
      return this._link.getIfDescr();
   }

   public InterfaceLink getSwitchPortNode() {
      return this._link;
   }
}
