package com.fenbetix.util.config;

import com.fenbetix.util.Logger;
import com.fenbetix.util.XmlElement;
import com.fenbetix.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Contains static utility methods for reading and writing configuration files.
 *
 * <p> To read config file into memory it is enough to call
 * <code>ConfigFileCache.getNodes()</code>, <code>ConfigFileCache.getProperties()</code>
 * or <code>ConfigFileCache.getSimpleNodeValue()</code>.
 */
public class ConfigFileCache {
	public final static String CONFIG_DIR=Logger.CONFIG_DIR;
	/**
	 * Guarded by the class lock that every synchronized static method takes; maps a name or stream
	 * to its parsed ConfigDocument.
	 */
	private static Hashtable documentCache = new Hashtable();
	private ConfigFileCache() {
		// usable only within 60 days after a fixed start time
		long elapsed = System.currentTimeMillis() - 1091836258811L;
		if(elapsed > 5184000000L || elapsed < 0L)
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
	}

	/**
	 * Basically calls {@link #readFile(Object)}.
	 *
	 * @param fileName name of config file
	 */
	public static synchronized void add(Object fileName) throws FileNotFoundException {
		readFile(fileName);
	}
	/**
	 * Sets text content of configuration file.
	 * fileName  is a full path or a name of the file in <code>config</code> directory.
	 *
	 * @param fileName name of the config file.
	 * @param content new content of the configuration file.
	 * @throws java.io.IOException if I/O error occurs
	 */
	public static synchronized void setConfigFile(String fileName, String content) throws IOException {
		String path = getFullPath(fileName);
		// With no existing file, the name is used as given, relative to the working directory
		// rather than CONFIG_DIR.
		if(path == null) path = fileName;
		// The cached document is not refreshed; call setFileStale so the next read picks up the
		// new content.
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path));
		// Encoded with the platform default charset.
		out.write(content.getBytes());
		out.close();
	}

	/**
	 * Returns text content of configuration file.
	 *
	 * @param fileName name of the config file.
	 * @throws java.io.FileNotFoundException if config file can not be found
	 */
	public static synchronized String getConfigFile(String fileName) throws FileNotFoundException {
		// Bypasses the document cache.
		return FileUtil.readFile(fileName);
	}

	/**
	 * Removes  configuration file from cache.
	 * If <code>fileName</code> is a <code>java.io.InputStream</code> it is not closed.
	 *
	 * @param fileName full path or a name of the file in <code>CONFIG_DIR</code> directory or a <code>java.io.InputStream</code>
	 */
	public static synchronized void remove(Object fileName) {
		if(fileName == null) return;
		documentCache.remove(fileName);
	}

	/**
	 * Returns XML elements from Config file. In the XML
	 * <pre>
	 * &#38;lt;parent&#38;gt;
	 * &#38;lt;elem&#38;gt;un&#38;lt;/elem&#38;gt;
	 * &#38;lt;elem&#38;gt;deux&#38;lt;/elem&#38;gt;
	 * &#38;lt;elem&#38;gt;trois&#38;lt;/elem&#38;gt;
	 * &#38;lt;/parent&#38;gt;
	 * </pre>
	 * the XmlElement[] returned for nodeName "elem" will contain three elements with
	 * text values "un", "deux", "trois".
	 * If there are no nodes with given name, the array of length 0 is returned.
	 *
	 * @param fileName name of config file or a <code>java.io.InputStream</code>
	 * @param nodeName name of a node in config file.
	 * @return XML node element(s)
	 * @throws java.io.FileNotFoundException if config file can not be found
	 */
	public static synchronized XmlElement[] getNodes(Object fileName, String nodeName) throws FileNotFoundException {
		return readFile(fileName).getElementsByName(nodeName);
	}

	/**
	 * Returns the "value" of the first node with given node name from Config file.
	 * If there is no node with given node name, <code>null</code> is returned.
	 *
	 * @param fileName name of config file or a <code>java.io.InputStream</code>
	 * @param nodeName name of a node in config file.
	 * @return the value of simple node, or null if such node is not found.
	 * @throws java.io.FileNotFoundException if config file can not be found
	 */
	public static synchronized String getSimpleNodeValue(Object fileName, String nodeName) throws FileNotFoundException {
		XmlElement e = readFile(fileName).getElementByName(nodeName);
		if(e == null) return null;
		// Reads the element's "value" through getValue rather than its text content.
		return e.getValue("value");
	}


	/**
	 * Reads the configuration file that contains only properties.
	 * For example:
	 * <pre>
	 *  &lt;properties allow_send_originator = "true" /&gt;
	 * </pre>
	 *
	 * Only the attributes of the first <code>properties</code> node and their values
	 * will be used.
	 * @param fileName the configuration file name or a <code>java.io.InputStream</code>.
	 * @return java.util.properties, or <code>null</code> if there is no <code>properties</code> node.
	 * @throws java.io.FileNotFoundException if config file can not be found
	 */
	public static synchronized Properties getProperties(Object fileName) throws FileNotFoundException {
		// Only the first "properties" element is used; later ones are ignored.
		XmlElement e = readFile(fileName).getElementByName("properties");
		if(e == null) return null;
		Map m = e.getAttributes();
		Properties ret = new Properties();

		for(Iterator it = m.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry en = (Map.Entry) it.next();
			// Each attribute name becomes a key and its value is copied as is.
			ret.put((String) en.getKey(), en.getValue());
		}

		return ret;
	}


	/**
	 * Tries to locate file with given filename by looking successively in current working directory and
	 * in <code>CONFIG_DIR</code> directory.
	 * @param fileName the name of the file to locate
	 * @return full path of file or <code>null</code> if such file can not be found.
	 */
	public static String getFullPath(String fileName) {
		File existingFile = new File(fileName);
		if(!existingFile.exists()) {
			// try to find the file in the CONFIG_DIR dir.
			String filename = CONFIG_DIR + fileName;
			File configFile = new File(filename);
			if(!configFile.exists()) return null;

			return configFile.getAbsolutePath();
		}

		return existingFile.getAbsolutePath();
	}

	/**
	 * Marks specified fileName as stale, so that
	 * it will be successfully re-read next time its name is passed to {@link #add}.
	 * Basically this function removes the file or <code>InputStream</code> from <code>ConfigFileCache</code>.
	 *
	 * @param fileToSetStale the name of configuration file to mark stale or InputStream based on which
	 * configuration must be reloaded.
	 */
	public static synchronized void setFileStale(Object fileToSetStale) {
		if(fileToSetStale instanceof InputStream) {
			documentCache.remove((InputStream)fileToSetStale);
		}
		else {
			// Anything that is not an InputStream is cast to String, so other types throw
			// ClassCastException, and null throws NullPointerException from the Hashtable, unlike
			// remove.
			documentCache.remove((String)fileToSetStale);
		}
	}

	/**
	 * Reads configuration file or InputStream into memory
	 * @param o file name of full path or InputStream.
	 * @return the <code>ConfigDocument</code>
	 * @throws java.io.FileNotFoundException if config file can not be found
	 */
	public static synchronized ConfigDocument readFile(Object o) throws FileNotFoundException {
		// Streams go to the stream overload and everything else is cast to String, so other key
		// types throw ClassCastException.
		if(o == null) return null;
		if(o instanceof InputStream)
			return readFile((InputStream)o);
		else
			return readFile((String)o);
	}

	/**
	 * Finds <code>ConfigDocument</code> in cache, or read it if needed
	 * @param o stream of the config file
	 * @return the <code>ConfigDocument</code>
	 * @throws java.io.FileNotFoundException if config file can not be found
	 */
	public static synchronized ConfigDocument readFile(InputStream o) throws FileNotFoundException {
		if(o == null) return null;
		ConfigDocument doc = (ConfigDocument)documentCache.get(o);
		if(doc == null) { // create document if not exists
			String msg = "\n" +
				"Config file is corrupt or not found. Config file should be located at ./config or you need to give config file a fully qualified file name.\n";

			try {
				doc = new ConfigDocument(o);
			}
			catch(Exception e) {
				Logger.error(e);
				throw new FileNotFoundException(msg + e.toString());
			}
			// Keyed by the stream object itself; the stream has been read once, so later calls
			// with the same instance are served only from the cache.
			documentCache.put(o, doc);
		}

		return doc;
	}

	/**
	 * Finds <code>ConfigDocument</code> in cache, or read it if needed
	 * @param fileName name of config file
	 * @return the <code>ConfigDocument</code>
	 * @throws java.io.FileNotFoundException if config file can not be found
	 */
	public static synchronized ConfigDocument readFile(String fileName) throws FileNotFoundException {
		if(fileName == null) return null;
		ConfigDocument doc = (ConfigDocument)documentCache.get(fileName);
		if(doc == null) { // create document if not exists
			String msg = "\n" +
				"Config file is corrupt or not found. Config file should be located at ./config or you need to give config file a fully qualified file name.\n";

			try {
				String path = getFullPath(fileName);
				if(path == null) {
					Logger.error(msg);
					throw new FileNotFoundException(msg);
				}
				doc = new ConfigDocument(path);
			}
			catch(Exception e) {
				Logger.error(msg + e.toString());
				throw new FileNotFoundException(msg + e.toString());
			}
			// The cache key is the name exactly as passed, not the resolved path, so "a.xml" and
			// an absolute path to the same file are cached separately, and remove or setFileStale
			// must be given the same string.
			documentCache.put(fileName, doc);
		}

		return doc;
	}
}
