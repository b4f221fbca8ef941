package com.fenbetix.util;

/**
 * Tells the loader of a MIB file whether to go on with the file's further modules.
 */
public class MibLoadChecker
{
	private final DisplayHintRegistry _mib;

	public MibLoadChecker(DisplayHintRegistry mib, Object unused)
	{
		_mib = mib;
	}

	/**
	 * True when the parser gave no module, so the rest of the file is not read.
	 */
	public boolean stopFurtherProcessing()
	{
		return _mib.getRoot() == null;
	}
}
