/*
 * A JLabel that sorts by its text and falls back to its icon when neither label has text; a label
 * built with null text is centered, and EMPTY_ITEM is a shared blank instance.
 */
package com.valnedor;

import javax.swing.Icon;
import javax.swing.JLabel;

class ComparableLabel extends JLabel implements Comparable
{
   public ComparableLabel(String text, Icon icon, int horizontalAlignment)
   {
      super(text, icon, horizontalAlignment);

      if (text == null)
      {
         setHorizontalAlignment(JLabel.CENTER);
      }
   }

   public int compareTo(Object ob)
   {
      ComparableLabel pl2 = (ComparableLabel)ob;

      String str1 = getText();
      String str2 = pl2.getText();

      // Null and empty text count alike here: with both blank, a label with an icon sorts after
      // one without, so icon against no icon gives 1.
      if ((str1 == null || str1.length() == 0) && (str2 == null || str2.length() == 0))
      {
         //neither has text, so compare by icon
         Icon ico1 = getIcon();
         Icon ico2 = pl2.getIcon();
         if (ico1 != null)
         {
            return ico2 != null ? 0 : 1;
         }

         return ico2 != null ? -1 : 0; //ie, both are null
      }

      // Reached only when at least one text is non-blank, so a null text here sorts before the
      // other label.
      if (str1 == null)
      {
         return str2 == null ? 0 : -1;
      }

      if (str2 == null)
      {
         return 1;
      }

      return str1.compareTo(str2);

   }

   public static final ComparableLabel EMPTY_ITEM = new ComparableLabel("",
      null, JLabel.LEFT);

}
