package com.fenbetix.ui;

/**
 * Thread tied to a project file node and an index; run does nothing.
 */
class AgentThread
extends Thread {
    int index;
    final ProjectFileNode owner;

    public AgentThread(ProjectFileNode owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
    }
}
