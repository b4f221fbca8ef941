package com.fenbetix.protocol.snmp;

import java.util.HashSet;

import bsh.Interpreter;

import com.fenbetix.util.Logger2;

/**
 * Checks one threshold: when its script becomes true the threshold's trap is sent (trapCount
 * times); it is sent again only after the script has been false once.
 */
class ThresholdCheckTask implements Runnable
{
	final Interpreter interpreter;
	final ThresholdTrap threshold;
	final ObjectDefinition context;
	/** The thresholds whose condition held at their last check. */
	final HashSet raised;

	ThresholdCheckTask(Interpreter interpreter, ThresholdTrap threshold, ObjectDefinition context, HashSet raised)
	{
		this.interpreter = interpreter;
		this.threshold = threshold;
		this.context = context;
		this.raised = raised;
	}

	public void run()
	{
		// A paused context or a threshold without script text is skipped and leaves the raised
		// state as it is.
		if (context.paused || threshold.condition == null || threshold.condition.getText() == null)
			return;
		try
		{
			Object result = interpreter.eval(threshold.condition.getText());
			// Only Boolean.TRUE counts as reached; any other result, null included, re-arms the
			// threshold.
			boolean reached = Boolean.TRUE.equals(result);
			// The raised set is shared between tasks, so testing it and changing it are done under
			// its lock.
			synchronized (raised)
			{
				if (!reached)
				{
					raised.remove(threshold);
					return;
				}
				// If the threshold is already in the set, its trap was sent at an earlier check
				// and is not sent again.
				if (!raised.add(threshold))
					return;
			}
			// The trap is sent outside the lock, so a slow send does not hold up other checks.
			if (threshold.trap != null)
				context.sendTrap(threshold.trap, threshold.trapCount, new SnmpPdu());
		}
		catch (Exception e)
		{
			// A failing script only logs, and the raised state stays as it was.
			Logger2.error(e);
		}
	}
}
