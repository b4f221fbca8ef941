package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds in add mode or modifies in edit mode; the dialog closes only when validation passes.
 */
class OkButtonListener implements ActionListener {
    final AdditionalOidDialog this$0;

    OkButtonListener(AdditionalOidDialog this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean checkResult;
        if (!AdditionalOidDialog.isEdit(this$0)) {
            checkResult = AdditionalOidDialog.invokeAdd(this$0);
            if (checkResult) {
                this$0.dispose();
            }
        } else {
            // Always true on this branch, so this return is never taken.
            checkResult = AdditionalOidDialog.isEdit(this$0);
            if (!checkResult) {
                return;
            }
            checkResult = this$0.modify();
            if (!checkResult) {
                return;
            }
            this$0.dispose();
        }
    }
}
