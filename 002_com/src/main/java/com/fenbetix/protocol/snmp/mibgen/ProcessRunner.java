package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.util.Logger2;

/** Runs a command in separate thread */
class ProcessRunner extends Thread
{
	String[] command;
	String commandLine;
	MibGenDialog settings;
	String label;
	final MibGenDialog owner;

	ProcessRunner(MibGenDialog owner, MibGenDialog settings, String label,String commandLine)
	{
		super();
		this.owner = owner;
		this.commandLine = commandLine;
		this.settings = settings;
		this.label = label;
	}

	@Override
	public void run()
	{

		try
		{
		  settings.resultArea.setText("");
		  settings.resultArea.append(label+" starts up ...\n");
		  Process proc = null;
		  if(commandLine!=null)
			  proc = Runtime.getRuntime().exec(commandLine);
		  else
			  proc = Runtime.getRuntime().exec(command);
		  // Only one agent process is tracked. A still-running one is destroyed once the new one
		  // has started.
		  if(MibGenDialog.agentProcess!=null)
			  MibGenDialog.agentProcess.destroy();
		  MibGenDialog.agentProcess = proc;
		  // Both streams are drained before waitFor, so the child cannot stall on full output
		  // pipes.
		  OutputPumper outPumper = new OutputPumper(this.owner, proc);
		  outPumper.start();
		  ErrorStreamReader errReader = new ErrorStreamReader(this.owner, proc);
		  errReader.start();
		  int status = proc.waitFor();
		  // The status is the process exit code. The tracked process is cleared afterwards unless a
		  // newer one has replaced it.
		  this.owner.resultArea.append("\n" + label+" finished (" + status + ")\n");
		  if(MibGenDialog.agentProcess == proc)
			  MibGenDialog.agentProcess = null;
		}
		catch (Exception e)
		{
			Logger2.error(e);
		}
	}
} // end class ProcessRunner
