/*
 * Each time the action fires, opens a new ExpressionSelectionDialog on the main frame with the
 * title Manage Expressions.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * opens the "Manage Expressions" dialog
 */
final class ManageExpressionsListener implements ActionListener {

    public void actionPerformed(ActionEvent evt)
    {

        new ExpressionSelectionDialog(MainFrame.getFrame(),
                "Manage Expressions", true, true, true, true, false);
    }

}
