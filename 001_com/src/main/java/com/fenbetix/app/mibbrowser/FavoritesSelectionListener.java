package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FavoritesSelectionListener implements ListSelectionListener {
   final PollSelectionDialog dialog;

   FavoritesSelectionListener(PollSelectionDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * A negative index means the selection was cleared, so nothing is shown. The size check skips
    * an index past the end of the model. After display, the Modify and Delete buttons are enabled
    * by what canModifyNamed returns for the selected poll's name.
    */
   public void valueChanged(ListSelectionEvent event) {
      int index = PollSelectionDialog.getFavoritesList(this.dialog).getSelectedIndex();
      if (AppFlags.flag == 0 && index < 0) {
         return;
      }

      if (index < PollSelectionDialog.getFavoritesListModel(this.dialog).size()) {
         PollSelectionDialog.setSelectedPoll(
            this.dialog, (PollJob)PollSelectionDialog.getFavoritesListModel(this.dialog).getElementAt(index)
         );
         this.dialog.showPollDetails(PollSelectionDialog.peekSelectedPoll(this.dialog));
         PollSelectionDialog.setButtonsEnabled(
            this.dialog,
            PollSelectionDialog.canModifyNamed(this.dialog, PollSelectionDialog.peekSelectedPoll(this.dialog).getName())
         );
      }
   }
}
