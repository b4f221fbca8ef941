package com.fenbetix.ui;

/**
 * Thread tied to a popup menu and an index; run does nothing.
 */
class AgentThread
extends Thread {
    int index;
    final ProjectPopupMenu owner;

    public AgentThread(ProjectPopupMenu owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
    }
}
