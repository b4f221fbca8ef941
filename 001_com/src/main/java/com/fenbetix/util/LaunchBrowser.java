package com.fenbetix.util;

import java.io.IOException;

/**
 * Opens a URL in the system's browser by starting the platform's URL opener.
 */
public class LaunchBrowser
{
	public static void openURL(String url) throws IOException
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		String[] cmd;
		if (os.startsWith("windows"))
			cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
		else if (os.startsWith("mac"))
			cmd = new String[] {"open", url};
		else
			cmd = new String[] {"xdg-open", url};
		// The URL goes in as its own argument, so no shell parses it. The opener is not waited
		// for, and its exit status is not checked.
		Runtime.getRuntime().exec(cmd);
	}
}
