/*
 * Starts each agent of a NetworkConfig in list order on a background thread. It builds each
 * simulator through SimMainFrame.buildAgentConfig and sets state 1 on success or 2 on failure.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Logger2;

class AgentStartThread extends Thread {
    NetworkConfig group;

    public AgentStartThread(NetworkConfig g) {
        this.group = g;
    }

    public void run() {
        for (int i = 0; i < group.items.size(); i++) {
            SimulatedAgent agent = group.items.get(i);
            boolean infoOk = agent.initState;

            if (infoOk) {
                // An initialised agent with no data files and no trap file is marked failed
                // without building.
                if (agent.dataFileNames.size() == 0 && agent.trapFileName == null) {
                    infoOk = false;
                }
            }

            if (infoOk) {
                try {
                    agent.simulator = SimMainFrame.buildAgentConfig(agent);
                    agent.changeState(1);
                } catch (Exception ex) {
                    agent.changeState(2);
                    Logger2.error(ex);
                }
            } else {
                agent.changeState(2);
            }
        }
    }
}
