/*
 * Closes the date chooser dialog on an action event without calling setDate, so no date is stored.
 */
package com.fenbetix.app.mibbrowser.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DateCancelListener implements ActionListener
{
   final DateChooserDialog dialog;

   DateCancelListener( DateChooserDialog dialog )
   {
      this.dialog = dialog;
   }
   
   @Override
   public void actionPerformed( ActionEvent e )
   {
      dialog.dispose();
   }
}
