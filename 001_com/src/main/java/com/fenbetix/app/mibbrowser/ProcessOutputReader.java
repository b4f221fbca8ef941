package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.swing.JOptionPane;

/**
 * Reads a process's standard output and then its error output in a separate thread,
 * passing each non-empty line to a handler.
 */
class ProcessOutputReader extends Thread
{
	private Process _process;
	private LineHandler _hander;
	/**
	 * Written by the caller's thread and read by the reader thread without synchronization.
	 */
	private boolean _toExit = false;
	
	public ProcessOutputReader(Process process, LineHandler handler)
	{
		_process = process;
		_hander = handler;
	}
	
	/**
	 * Tells the output reading thread to stop.
	 */
	public void exit()
	{
		_toExit = true;
	}
	
	/**
	 * Waits on this object until run finishes and notifies, or the timeout in ms elapses. An
	 * interrupt ends the wait silently.
	 */
	public synchronized void waitForFinish(int timeout)
	{
		try
		{
			wait(timeout);
		}
		catch(Exception ex)
		{
		}
	}
	
	public void run()
	{
		int guard = AppFlags.flag;
		BufferedReader reader = null;
		try
		{
			final StringBuffer errText = new StringBuffer();
			Thread errDrainer = new Thread()
			{
				public void run()
				{
					try
					{
						BufferedReader errReader = new BufferedReader(new InputStreamReader(_process.getErrorStream()));
						String errLine;
						while( (errLine = errReader.readLine()) != null)
						{
							errText.append(errLine).append('\n');
						}
						errReader.close();
					}
					catch(IOException ex)
					{
						AppLogger2.error(ex);
					}
				}
			};
			errDrainer.start();
			reader = new BufferedReader(new InputStreamReader(_process.getInputStream()));
			String line = null;
			// Standard output is read fully before the error stream, which is collected
			// meanwhile by a separate thread so the process cannot block on either pipe.
			while( (line = reader.readLine()) != null)
			{
				line = line.trim();
				int length = line.length();
				boolean flag = length != 0;
				if(guard == 0)
				{
				if(length > 0){
					_hander.handle(line);
				}
				// exit() is checked only after a line arrives, so a blocked read is not
				// interrupted.
				flag = _toExit;
				}
				
				if(flag){
					break;
				}
			}
			reader.close();
			reader = null;
			try
			{
				errDrainer.join();
			}
			catch(InterruptedException ex)
			{
				Thread.currentThread().interrupt();
			}
			reader = new BufferedReader(new StringReader(errText.toString()));
			line = null;
			int length;
			while( (line = reader.readLine()) != null)
			{
				line = line.trim();
				length = line.length();
				boolean flag = length != 0;
				if(guard == 0)
				{
				if(length > 0){
					_hander.handle(line);
				}
				flag = _toExit;
				}
				
				if(flag){
					break;
				}
			}
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(
			MainFrame.getFrame(),
			ex.toString(),
			MibBrowserUtil.getString("Error"),
			JOptionPane.ERROR_MESSAGE);
			AppLogger2.error(ex);
		}
		finally
		{
			try
			{
				if(guard == 0)
				{
				if(reader != null){
					reader.close();
				}
				}
				else
				{
					reader.close();
				}
			}
			catch(IOException ex)
			{
			}
			// Always wakes waitForFinish callers, even after an I/O error.
			synchronized(this)
			{
				notifyAll();
			}
		}
	}
}
