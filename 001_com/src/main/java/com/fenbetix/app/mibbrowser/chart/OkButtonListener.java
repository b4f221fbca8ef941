/*
 * Handles the dialog's OK click. In add mode it calls add through invokeAdd, and in edit mode it
 * calls modify. The dialog is disposed only after a true result, so failed validation leaves it
 * open with the values still entered.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    final AdditionalOidDialog dialog;

    OkButtonListener(AdditionalOidDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean checkResult;
        if (!AdditionalOidDialog.isEdit(dialog)) {
            checkResult = AdditionalOidDialog.invokeAdd(dialog);
            if (checkResult) {
                dialog.dispose();
            }
        } else {
            checkResult = AdditionalOidDialog.isEdit(dialog);
            if (!checkResult) {
                return;
            }
            // modify returns false when check rejects the input, and the dialog then stays open.
            checkResult = dialog.modify();
            if (!checkResult) {
                return;
            }
            dialog.dispose();
        }
    }
}
