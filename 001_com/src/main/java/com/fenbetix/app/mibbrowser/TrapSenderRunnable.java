package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

/**
 * Opens the trap sender, for the trap node selected in the MIB tree if there is one.
 */
final class TrapSenderRunnable implements Runnable {
    private final MibNode node;

    /**
     * The node is captured when the runnable is built; the sender itself is created only when it
     * runs.
     */
    TrapSenderRunnable(MibNode node) {
        this.node = node;
    }

    public void run() {
        new TrapSender(node).showTrapSender();
    }
}
