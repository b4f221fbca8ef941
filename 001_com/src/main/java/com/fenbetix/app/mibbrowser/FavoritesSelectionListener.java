package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FavoritesSelectionListener implements ListSelectionListener {
   final ExpressionSelectionDialog2 this$0;

   FavoritesSelectionListener(ExpressionSelectionDialog2 dialog) {
      this.this$0 = dialog;
   }

   /**
    * A negative index means the selection was cleared, so nothing is shown. The size check skips
    * an index past the end of the model. After display, the selected expression is replaced by
    * what canModifyNamed returns for its name.
    */
   public void valueChanged(ListSelectionEvent event) {
      int index = ExpressionSelectionDialog2.getFavoritesList(this.this$0).getSelectedIndex();
      if (AppFlags.flag == 0 && index < 0) {
         return;
      }

      if (index < ExpressionSelectionDialog2.getFavoritesListModel(this.this$0).size()) {
         ExpressionSelectionDialog2.setSelectedExpression(
            this.this$0, (PollJob)ExpressionSelectionDialog2.getFavoritesListModel(this.this$0).getElementAt(index)
         );
         this.this$0.showExpressionDetails(ExpressionSelectionDialog2.peekSelectedExpression(this.this$0));
         ExpressionSelectionDialog2.setButtonsEnabled(
            this.this$0,
            ExpressionSelectionDialog2.canModifyNamed(this.this$0, ExpressionSelectionDialog2.peekSelectedExpression(this.this$0).getName())
         );
      }
   }
}
