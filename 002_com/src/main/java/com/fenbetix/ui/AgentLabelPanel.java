package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.fenbetix.util.Agent;

/**
 * Bottom line of an agent card: the agent's state in words.
 */
public class AgentLabelPanel extends JPanel {
	private final JLabel stateLabel;

	/**
	 * The label reads Stopped until the first showState call.
	 */
	public AgentLabelPanel(AgentPanel owner, Agent agent, Color foreground) {
		super(new BorderLayout());
		setOpaque(false);
		stateLabel = new JLabel("Stopped");
		stateLabel.setForeground(foreground);
		add(stateLabel, BorderLayout.CENTER);
	}

	public void showState(int state) {
		// Any state other than start, pause or error, including an unknown code, shows as Stopped.
		if (state == SimulatedAgent.SIMULATOR_START)
			stateLabel.setText("Running");
		else if (state == SimulatedAgent.SIMULATOR_PAUSE)
			stateLabel.setText("Paused");
		else if (state == Agent.SIMULATOR_ERROR)
			stateLabel.setText("Error");
		else
			stateLabel.setText("Stopped");
	}
}
