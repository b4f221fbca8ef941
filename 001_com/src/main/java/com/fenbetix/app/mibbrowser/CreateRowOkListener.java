package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts the index values of the new row and closes the dialog.
 */
final class CreateRowOkListener implements ActionListener {
    private final RowCreateDialog dialog;

    CreateRowOkListener(RowCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When pressOk returns false the dialog stays open for another try.
        if (RowCreateDialog.pressOk(dialog))
            dialog.dispose();
    }
}
