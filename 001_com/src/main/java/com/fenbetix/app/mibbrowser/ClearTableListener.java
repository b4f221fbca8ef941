package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Empties the result table.
 */
final class ClearTableListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        // Acts on MainController's static result model, not on any one table.
        MainController.getResultModel().clear();
    }
}
