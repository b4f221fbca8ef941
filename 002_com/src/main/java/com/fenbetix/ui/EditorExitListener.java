/*
 * Closes the editor's open file first, then disposes the editor's window frame.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorExitListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
        AgentEditorWindow.closeFile();
        AgentEditorWindow.getWindowFrame().dispose();
    }
}
