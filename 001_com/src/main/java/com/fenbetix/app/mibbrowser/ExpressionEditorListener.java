/*
 * Opens the expression editor dialog centered on the main frame. After setVisible returns, it
 * rebuilds the expressions menu only if the dialog reports OK, so a cancel leaves the menu
 * unchanged.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpressionEditorListener implements ActionListener {
    ExpressionEditorListener() {
    }

    public void actionPerformed(ActionEvent e) {
        ExpressionDialog expressionEditor = new ExpressionDialog(MainFrame.getFrame());
        Flags.centerOnFrame(MainFrame.getFrame(), expressionEditor);
        expressionEditor.setVisible(true);
        if (expressionEditor.isOk()) {
            BrowserMenus.rebuildExpressionsMenu();
        }
    }
}
