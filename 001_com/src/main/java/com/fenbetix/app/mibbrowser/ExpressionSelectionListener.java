/*
 * Reacts to selection changes in the dialog's others list by making the chosen expression current,
 * showing its expression and description, and clearing any selection in the favorites list. The
 * buttons are enabled only if canModifyExpr accepts the expression's name.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ExpressionSelectionListener implements ListSelectionListener
{
	final ExpressionSelectionDialog dialog;

	ExpressionSelectionListener(ExpressionSelectionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void valueChanged(ListSelectionEvent ev)
	{
		int selectedIndex = ExpressionSelectionDialog.getOthersList(dialog).getSelectedIndex();
		// Index -1 means nothing is selected; indices past the model's size are ignored as well.
		if (selectedIndex < 0)
		{
			return;
		}
		if (selectedIndex < ExpressionSelectionDialog.getListModel(dialog).size())
		{
			// This must run first, because the following lines read the expression back through
			// fetchSelectedExpression.
			ExpressionSelectionDialog.assignSelectedExpression(dialog, (Expression) ExpressionSelectionDialog
					.getListModel(dialog).getElementAt(selectedIndex));
			ExpressionSelectionDialog.getExprValueField(dialog).setText(
					ExpressionSelectionDialog.fetchSelectedExpression(dialog).getExpression());
			ExpressionSelectionDialog.getExprDescrField(dialog).setText(
					ExpressionSelectionDialog.fetchSelectedExpression(dialog).getDescription());
			ExpressionSelectionDialog.getFavoritesList(dialog).clearSelection();
			
			ExpressionSelectionDialog.setButtonsEnabled(dialog, ExpressionSelectionDialog.canModifyExpr(
					dialog, ExpressionSelectionDialog.fetchSelectedExpression(dialog).getExpressionName()));
		}
	}
}
