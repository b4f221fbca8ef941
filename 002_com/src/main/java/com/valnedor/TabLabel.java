/*
 * A JLabel holding its RowHeaderPanel and styled through that panel's styleHeader helper as soon
 * as it is built.
 */
package com.valnedor;

import javax.swing.JLabel;

class TabLabel extends JLabel
{
   public TabLabel(RowHeaderPanel rowHeader, String str)
   {
      super(str);
      this.rowHeader = rowHeader;
      RowHeaderPanel.styleHeader(rowHeader, this);
   }

   final RowHeaderPanel rowHeader;

}
