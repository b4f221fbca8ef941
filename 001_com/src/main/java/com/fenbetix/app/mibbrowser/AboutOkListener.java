package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Ok button of the About dialog.
 */
final class AboutOkListener implements ActionListener {
    private final AboutDialog dialog;

    AboutOkListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The Ok handling itself is in AboutDialog.pressOkButton; this listener only forwards the
        // event to it.
        AboutDialog.pressOkButton(dialog);
    }
}
