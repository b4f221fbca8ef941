/*
 * While the editor window is closing, closes its file through AgentEditorWindow and then disposes
 * that window's frame.
 */
package com.fenbetix.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent event) {
	AgentEditorWindow.closeFile();
	AgentEditorWindow.getWindowFrame().dispose();
    }
}
