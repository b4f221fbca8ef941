/*
 * Locates, reads and writes the simulator's properties file. The file lives in a ".isimulator"
 * folder under user.home, created on demand; when user.home is missing, the folder cannot be made,
 * or an error occurs, a "config" folder under the app home is used instead. Each directory lookup
 * also copies the app-home config into the user folder when the user file is missing or a
 * "corrupted" marker exists, so both loading and saving trigger that check.
 */
package com.fenbetix.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Properties;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.Logger2;

public class ConfigStore {
	
	public static final String PREV_PROJECT = "prevProject";
	private static String appHomeDirectory;
	public static Properties getConfig() {
		String f = getConfigFile();
		// Load failures are only logged, and the caller gets empty properties.
		Properties p = new Properties();
		try {
			InputStream in = new FileInputStream(f);
			p.load(in);
		} catch (IOException e) {
			Logger2.warn("Couldn't load config");
		}
		return p;
	}
	
	public static void saveConfig(Properties p) {
		String f = getConfigFile();
		try {
			OutputStream out = new FileOutputStream(f);
			// Stored with an empty header comment.
			p.store(out, "");
		} catch (IOException e) {
			Logger2.warn("Couldn't save config file");
		}
	}
	
	public static final String CONFIG_FILE_NAME = "simulator.conf";

	public static String getConfigFile() {
		// With user.home set to /home/u this gives /home/u/.isimulator/simulator.conf.
		return getConfigDirectory() + "/" + CONFIG_FILE_NAME;
	}
	
	public static String getConfigDirectory() {
		String userHome = System.getProperty("user.home");
		if (userHome == null) {
			return getAppHomeDirectory() + "/config";
		}
		String homEDir = userHome + "/.isimulator";
		try {
			File hd = new File(homEDir);
			if (!hd.exists()) {
				if (!hd.mkdir()) {
					return getAppHomeDirectory() + "/config";
				}
			}
			File f = new File(homEDir + "/" + CONFIG_FILE_NAME);
			File cor = new File(homEDir + "/" + "corrupted");
			// The marker forces the user file to be replaced by the app-home copy, and it is
			// deleted after the copy so this happens only once.
			if (cor.exists()
					|| !f.exists()) {
				String oldConf = getAppHomeDirectory()
						+ "/" + "config" + "/" + CONFIG_FILE_NAME;
				if (new File(oldConf).exists()) {
					String s = FileUtil.readFile(oldConf);
					FileUtil.writeFile(f.getAbsolutePath(), s);
				}
				if (cor.exists()) {
					cor.delete();
				}
			}
		} catch (Exception e) {
			return getAppHomeDirectory() + "/config";
		}
		return homEDir;
	}
	
	/**
	 * Computed on first call and cached. After a failure it stays null, so every later call retries
	 * and returns null.
	 */
	public static String getAppHomeDirectory() {
		if (appHomeDirectory == null) {
			try {
				String myPath = getCodeLocation();
				File f = new File(myPath);
				f = GeneralUtils.getParentFile(f);
				// The app home is two directory levels above the code location.
				f = f.getParentFile();
				appHomeDirectory = f.getCanonicalPath();
			} catch (Exception e) {
				Logger2.error(e);
			}
		}
		return appHomeDirectory;
	}
	
	static String getCodeLocation() {
		try {
		    ProtectionDomain domain = ConfigStore.class.getProtectionDomain();
		    CodeSource cs = domain.getCodeSource();
		    String s = cs.getLocation().getFile();
			// Turns percent escapes in the URL path, such as %20, back into characters.
			s = URLDecoder.decode(s, "UTF-8");
		    return s;
		} catch (Exception e) {
			Logger2.error(e);
		    // A null here makes getAppHomeDirectory fail inside its try block, so the app home
		    // stays null.
		    return null;
		}
	}

	public static void main(String[] args) {
	}
}
