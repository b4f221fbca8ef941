/*
 * Disposes the expression dialog given to the constructor when the user closes its window,
 * releasing that dialog's resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingAdapter extends WindowAdapter {

    WindowClosingAdapter(final ExpressionDialog expressionDialog) {
        dialog = expressionDialog;
    }

    public void windowClosing(WindowEvent windowevent) {
        dialog.dispose();
    }

    final ExpressionDialog dialog;
}
