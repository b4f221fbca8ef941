/*
 * Logging interface with fatal, error, debug, warn and info calls, each also accepting a
 * Throwable, plus a settable integer level.
 */
package com.fenbetix.util;

interface LogAdapter {
	public void fatal(Object o);
	public void fatal(Object o, Throwable t);
	public void error(Object o);
	public void error(Object o, Throwable t);
	public void error(Throwable t);
	
	public void debug(Object o);
	public void debug(Object o, Throwable t);
	
	public void warn(Object o);
	public void warn(Object o, Throwable t);
	
	public void info(Object o);
	public void info(Object o, Throwable t);
	
	public void setLevel(int level);
	public int getLevel();
}
