/*
 * Clears the panel's paused-agent collection, then walks every agent in the panel's keyed map.
 * With enable set, each agent is recreated and the right-side status is refreshed. Otherwise each
 * agent is moved to state 1.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;

import java.util.Collection;

class AgentStateUpdater
implements Runnable {
    private boolean enable = false;
    final NetworkPanel panel;

    public AgentStateUpdater(NetworkPanel panel, boolean enable) {
        this.panel = panel;
        this.enable = enable;
    }

    @Override
    public void run() {
        this.updateAgentStates();
    }

    private void updateAgentStates() {
        NetworkPanel.pausedAgentsOf(this.panel).clear();
        for (Agent agent : (Collection<Agent>) NetworkPanel.agentsByKeyOf(this.panel).values()) {
            if (this.enable) {
                NetworkPanel.createAgentOf(this.panel, agent, true);
                SimMainFrame.getSideRightPanel().updateStatus();
                continue;
            }
            // Agents already in state 1 are skipped, so only agents whose state actually changes
            // go through changeAgentStateOf.
            if (agent.getState() == 1) continue;
            NetworkPanel.changeAgentStateOf(this.panel, agent, 1, true);
        }
    }
}
