package com.fenbetix.protocol.snmp.mibgen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** a class runnning in a separate thread that stores error stream of subprocess to
 the result area in controller */
class ErrorStreamReader extends Thread
{
	Process process;
	final MibGenDialog settings;

	ErrorStreamReader(MibGenDialog settings,Process process)
	{
		super();
		this.settings = settings;
		this.process = process;
	}

	/**
	 * Draining stderr keeps the child process from blocking on a full pipe. The loop ends at end
	 * of stream, and a read error ends it quietly.
	 */
	@Override
	public void run()
	{
		try
		{
			BufferedReader reader =	new BufferedReader(new InputStreamReader(process.getErrorStream()));
			String line = null;
			while ( (line = reader.readLine()) != null)
			{
				settings.resultArea.append(line);
				settings.resultArea.append("\n");
			}
		}
		catch (IOException e)
		{
		}
	}
} // end class ErrorStreamReader
