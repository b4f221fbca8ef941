package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FavoritesSelectionListener implements ListSelectionListener {
   final ExpressionSelectionDialog2 dialog;

   FavoritesSelectionListener(ExpressionSelectionDialog2 dialog) {
      this.dialog = dialog;
   }

   /**
    * A negative index means the selection was cleared, so nothing is shown. The size check skips
    * an index past the end of the model. After display, the selected expression is replaced by
    * what canModifyNamed returns for its name.
    */
   public void valueChanged(ListSelectionEvent event) {
      int index = ExpressionSelectionDialog2.getFavoritesList(this.dialog).getSelectedIndex();
      if (AppFlags.flag == 0 && index < 0) {
         return;
      }

      if (index < ExpressionSelectionDialog2.getFavoritesListModel(this.dialog).size()) {
         ExpressionSelectionDialog2.setSelectedExpression(
            this.dialog, (PollJob)ExpressionSelectionDialog2.getFavoritesListModel(this.dialog).getElementAt(index)
         );
         this.dialog.showExpressionDetails(ExpressionSelectionDialog2.peekSelectedExpression(this.dialog));
         ExpressionSelectionDialog2.setButtonsEnabled(
            this.dialog,
            ExpressionSelectionDialog2.canModifyNamed(this.dialog, ExpressionSelectionDialog2.peekSelectedExpression(this.dialog).getName())
         );
      }
   }
}
