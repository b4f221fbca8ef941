/*
 * When the favourites selection changes, makes that expression the dialog's selected one and shows
 * its expression text and description. It then clears the other list's selection and enables the
 * edit buttons according to canModifyExpr.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FavoriteExpressionSelectionListener implements ListSelectionListener {
  final ExpressionSelectionDialog dialog;

  FavoriteExpressionSelectionListener(ExpressionSelectionDialog dialog) {
    this.dialog = dialog;
  }

  public void valueChanged(ListSelectionEvent ev) {
    boolean T = AppFlags.flag==0;
    int selectedIndex = ExpressionSelectionDialog.getFavoritesList(dialog).getSelectedIndex();
    // An empty selection gives index -1, which is ignored when the flag is zero.
    if (T&&selectedIndex < 0) {
      return;
    }
    // Acts only when the index is within the favourites model, so an index past its end changes
    // nothing.
    if (selectedIndex < ExpressionSelectionDialog.getFavoriteListModel(dialog)
        .size()) {
      ExpressionSelectionDialog.assignSelectedExpression(dialog, (Expression) ExpressionSelectionDialog.getFavoriteListModel(
          dialog).getElementAt(selectedIndex));
      ExpressionSelectionDialog.getExprValueField(dialog).setText(ExpressionSelectionDialog.fetchSelectedExpression(dialog).getExpression());
      ExpressionSelectionDialog.getExprDescrField(dialog).setText(ExpressionSelectionDialog.fetchSelectedExpression(dialog).getDescription());

      // Clearing the other list leaves only one list holding a selection.
      ExpressionSelectionDialog.getOthersList(dialog).clearSelection();
      boolean isTable = ExpressionSelectionDialog.canModifyExpr(dialog,
          ExpressionSelectionDialog.fetchSelectedExpression(dialog).getExpressionName());
      ExpressionSelectionDialog.setButtonsEnabled(dialog, isTable);
    }

  }
}
