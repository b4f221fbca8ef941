package com.fenbetix.protocol.snmp.mibgen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** a class runnning in a separate thread that stores output stream of subprocess to
 the result area in controller */
class OutputPumper extends Thread
{
	Process process;
	final MibGenDialog settings;

	OutputPumper(MibGenDialog settings,Process process)
	{
		super();
		this.settings = settings;
		this.process = process;
	}

	/**
	 * Drains the child's stdout into the result area, line by line, until end of stream. A read
	 * error ends the thread quietly.
	 */
	@Override
	public void run()
	{
		try
		{
			BufferedReader reader =	new BufferedReader(new InputStreamReader(process.getInputStream()));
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
} // end class OutputPumper
