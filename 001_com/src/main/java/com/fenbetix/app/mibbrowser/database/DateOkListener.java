/*
 * Copies the date selected in the dialog's calendar into the dialog through its static setDate,
 * then disposes the dialog.
 */
package com.fenbetix.app.mibbrowser.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DateOkListener implements ActionListener
{
   final DateChooserDialog dialog;

   DateOkListener( DateChooserDialog dialog )
   {
      this.dialog = dialog;
   }
   
   @Override
   public void actionPerformed( ActionEvent e )
   {
      DateChooserDialog.setDate( dialog, DateChooserDialog.getCalendar( dialog ).getDate() );
      // Runs after setDate, so the dialog closes only once the date has been stored.
      dialog.dispose();
   }
}
