package com.fenbetix.ui;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class SimulatedAgentTest
{
    private final SimulatedAgent agent = new SimulatedAgent();
    private final JMenuItem start = new JMenuItem("Start Agent");
    private final JMenuItem stop = new JMenuItem("Stop Agent");
    private final JMenuItem pause = new JMenuItem("Pause Agent");

    /**
     * Each menu item is registered with the action it triggers, so that changeState can switch it
     * on or off.
     */
    SimulatedAgentTest()
    {
        agent.register(start, SimulatedAgent.SIMULATOR_START);
        agent.register(stop, SimulatedAgent.SIMULATOR_STOP);
        agent.register(pause, SimulatedAgent.SIMULATOR_PAUSE);
    }

    private void assertEnabled(boolean s, boolean t, boolean p)
    {
        assertTrue(start.isEnabled() == s && stop.isEnabled() == t && pause.isEnabled() == p,
                "start/stop/pause enabled: " + start.isEnabled() + "/" + stop.isEnabled() + "/" + pause.isEnabled());
    }

    @Test
    void agentMenusFollowTheAgentsState()
    {
        // After start, only stop and pause are offered. After pause, start and stop are offered.
        // After stop, only start is offered.
        agent.changeState(SimulatedAgent.SIMULATOR_START);
        assertEnabled(false, true, true);
        agent.changeState(SimulatedAgent.SIMULATOR_PAUSE);
        assertEnabled(true, true, false);
        agent.changeState(SimulatedAgent.SIMULATOR_STOP);
        assertEnabled(true, false, false);
    }

    @Test
    void stopOrPauseBeforeAnyStartLeavesTheMenus() throws Exception
    {
        // With no simulator created yet, stop and pause do nothing. All three items keep their
        // initial enabled state, and no simulator is made.
        agent.processSimulatorAction(SimulatedAgent.SIMULATOR_STOP);
        agent.processSimulatorAction(SimulatedAgent.SIMULATOR_PAUSE);
        assertEnabled(true, true, true);
        assertNull(agent.getSimulator());
    }
}
