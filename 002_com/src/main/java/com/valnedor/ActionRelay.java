/*
 * Forwards each action event it receives, unchanged, to the title bar given at construction
 * through that bar's fireActionPerformed.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener
{
   final TitleBar titleBar;
   
   ActionRelay(TitleBar bar)
   {
      titleBar=bar;
   }

   public void actionPerformed(ActionEvent evt)
   {
      titleBar.fireActionPerformed(evt);
   }
}
