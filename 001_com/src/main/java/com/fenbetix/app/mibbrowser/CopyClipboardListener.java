package com.fenbetix.app.mibbrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

/**
 * Copies the whole text of the Raw Data pane to the system clipboard.
 */
final class CopyClipboardListener implements ActionListener {
    private final JTextComponent pane;

    CopyClipboardListener(JTextComponent pane) {
        this.pane = pane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The text is taken when the button fires, not when the listener is built.
        StringSelection text = new StringSelection(pane.getText());
        // The selection is its own clipboard owner, so nothing else is told when the contents are
        // replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
    }
}
