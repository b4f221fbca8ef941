package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.fenbetix.util.Agent;

/**
 * Middle of an agent card: the agent's address, coloured by the agent's state.
 */
public class DeviceInfoPanel extends JPanel {
	private final JLabel addressLabel;
	private final Color stoppedColor;

	public DeviceInfoPanel(AgentPanel owner, Agent agent, Color foreground) {
		super(new BorderLayout());
		setOpaque(false);
		// The colour given at construction is also the stopped colour, shown for any state other
		// than started or paused.
		stoppedColor = foreground;
		addressLabel = new JLabel(agent.getIPAddress() + ":" + agent.getPort(), JLabel.CENTER);
		addressLabel.setForeground(foreground);
		add(addressLabel, BorderLayout.CENTER);
	}

	/**
	 * State 1 is started, 3 paused; any other state shows the stopped colour.
	 */
	public void showState(int state) {
		if (state == SimulatedAgent.SIMULATOR_START)
			addressLabel.setForeground(AgentPanel.foregroundColorActive);
		else if (state == SimulatedAgent.SIMULATOR_PAUSE)
			addressLabel.setForeground(AgentPanel.forgroundColorPause);
		else
			addressLabel.setForeground(stoppedColor);
	}
}
