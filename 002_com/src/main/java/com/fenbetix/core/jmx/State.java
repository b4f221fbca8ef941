package com.fenbetix.core.jmx;

/**
 * A service or session with a life-cycle state: 0 starting, 1 started, 2 stopping, 3 stopped.
 */
public interface State {
	/** The state names, indexed by the state. */
	String[] STATES = { "Starting", "Started", "Stopping", "Stopped" };

	int getState();

	/**
	 * The entry of STATES at getState(); only states 0 to 3 index it.
	 */
	String getStateString();
}
