package com.fenbetix.util.config;

import com.fenbetix.util.XmlNode;
import com.fenbetix.util.DirectoryFiles;
import com.fenbetix.util.AppLogger2;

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

import javax.swing.JOptionPane;

/**
Provides methods for reading, caching, and modifying config files.
Cached config files can be accessed without disk access.
*/
public class ConfigFiles{

	public final static String CONFIG_DIR = AppLogger2.CONFIG_DIR;
	
	/**
	Caches the config files
	*/
	private static Hashtable _readFileMap = new Hashtable();

	private ConfigFiles() {license();}

	// Exits when the current time lies outside the licensed period
	private void license(){
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if(elapsed > 3888000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Adds the config file with the given name to the cache. If the config file
	 * is already cached, function is no-op.
	 *
	 * @param configFileName The configuration file name as passed as parameter
	 * @throws FileNotFoundException when config file not found.
	 */
	public static synchronized void add(Object configFileName) throws FileNotFoundException{
		// Parses on the first call only; later calls are served from the cache.
		readFile(configFileName);
	}

	public static synchronized void setConfigFile(String configFileName, String content) throws IOException{
		// Overwrites the resolved existing file. If nothing resolves, the name as given is created
		// relative to the working directory. Content is encoded with the platform default charset,
		// and the cache is not updated.
		String fullPath = getFullPath(configFileName);
		if(fullPath == null) fullPath = configFileName;
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fullPath));
		bos.write(content.getBytes());
		bos.close();
	}

	public static synchronized String getConfigFile(String configFileName) throws FileNotFoundException{
		// Reads from disk and never consults or fills the cache.
		return DirectoryFiles.readFile(configFileName);
	}

	public static synchronized void remove(Object configFileName){
		// A null name is ignored here, unlike in setFileStale.
		if(configFileName==null) return;
		_readFileMap.remove(configFileName);
	}

	/**
	<pre>
	for example in trapd.xml:

	<trapdTargets>
		<targetTrapd address="127.0.0.1" port="0" r="a" s="1" fwd="j" />
		<targetTrapd address="127.0.0.1" port="0" r="a" s="1" fwd="j" />
		<targetTrapd address="127.0.0.1" port="0" r="a" s="1" fwd="j" />
	</trapdTargets>
	
	getNodes("trapd.xml","targetTrapd") will return all three targetTrapd elements.
	</pre>
	*/
	public static synchronized XmlNode[] getNodes(Object configFileName, String name)throws FileNotFoundException{
		XmlConfigFile xmlConfigFile = readFile(configFileName);
		return xmlConfigFile.getElementsByName(name);
	}

	/**
	<pre>
	for example in trapd.xml:

	<port value="162"/>

	getSimpleNodeValue("trapd.xml","port") will return "162".
	</pre>
	*/
	public static synchronized String getSimpleNodeValue(Object configFileName, String name)throws FileNotFoundException{
		XmlConfigFile config = readFile(configFileName);
		XmlNode element = config.getElementByName(name);
		if(element == null)
			return null;
		return element.getValue("value");
	}
	public static synchronized Properties getProperties(Object configFileName)throws FileNotFoundException{
		XmlConfigFile config = readFile(configFileName);
		XmlNode element = config.getElementByName("properties");
		// Null when the file has no properties element. Otherwise each attribute of the first one
		// becomes a property, e.g. <properties host="x" port="1"/> gives host=x and port=1.
		if(element == null)
			return null;
		Map nodeAttributes = element.getAttributes();
		Properties properties = new Properties();
		for(Iterator iter = nodeAttributes.entrySet().iterator();iter.hasNext();){
			Map.Entry entry = (Map.Entry)iter.next();
			String key = (String)entry.getKey();
			properties.put(key,entry.getValue());
		}
		return properties;
	}
	public static String getFullPath(String configFileName){
		File f = new File(configFileName);
		if(!f.exists()){
			// The two parts are joined without a separator, so CONFIG_DIR must end with one. The
			// method returns null when the file exists neither as given nor under CONFIG_DIR.
			String fileNameWithPath = CONFIG_DIR + configFileName;
			f = new File(fileNameWithPath);
			if(!f.exists()) return null;
			return f.getAbsolutePath();
		}
		return f.getAbsolutePath();
	}

	/**
	Marks the given config file back to "stale" and therefore will
	be re-read the next time they are accessed.
	*/
	public static synchronized void setFileStale(Object configFileName){
		// Anything that is neither an InputStream nor a String fails the cast below with
		// ClassCastException.
		if(configFileName instanceof InputStream){
			_readFileMap.remove((InputStream) configFileName);
			return;
		}
		_readFileMap.remove((String) configFileName);
	}

	/**
	 * read file given either input stream or file name
	 */
	public static synchronized XmlConfigFile readFile(Object fileName)throws FileNotFoundException{
		if(fileName == null)	return null;
		// Same dispatch as setFileStale; other types fail the String cast.
		if(fileName instanceof InputStream) return readFile ((InputStream) fileName);
		return readFile ((String) fileName);
	}

	public static synchronized XmlConfigFile readFile(InputStream fileName)throws FileNotFoundException{
		if(fileName == null)	return null;
		XmlConfigFile xmlConfigFile = null;
		if((xmlConfigFile = (XmlConfigFile) _readFileMap.get(fileName))==null){
		    String errorMsg = "\nConfig file is corrupt or not found. Config file should be located at ./config or you need to give config file a fully qualified file name.\n";
		    try {
					// Parsing consumes the stream, so a later read of the same instance can only
					// be served from the cache.
					xmlConfigFile = new XmlConfigFile(fileName);
		    } catch(Exception e) {
					AppLogger2.error(e);
					throw new FileNotFoundException(errorMsg + e.toString());
		    }
			_readFileMap.put(fileName, xmlConfigFile);
		}
		return xmlConfigFile;
	}

	public static synchronized XmlConfigFile readFile(String fileName) throws FileNotFoundException{
		if(fileName == null)
			return null;
		XmlConfigFile xmlConfigFile;
		if((xmlConfigFile = (XmlConfigFile)_readFileMap.get(fileName)) == null){
			/*
			First try to load the file with the designated name as is,
			if failed, try CONFIG_DIR + file name
			*/
			String errorMsg ="\nConfig file is corrupt or not found. Config file should be located at ./config or you need to give config file a fully qualified file name.\n";
			File tmpFile = new File(fileName);
			// Only the name as given is checked. A file found solely under CONFIG_DIR that fails
			// to parse still gets the "not found" message.
			if(tmpFile.exists()) errorMsg = "Config XML is corrupted.\n";
			
			try{
				String fullPath = getFullPath(fileName);
				if(fullPath == null){
					AppLogger2.error(errorMsg);
					throw new FileNotFoundException(errorMsg);
				}
				xmlConfigFile = new XmlConfigFile(fullPath);
			}catch (Exception exc){
				AppLogger2.error(errorMsg+exc.toString());
				throw new FileNotFoundException(errorMsg+exc.toString());
			}
			// Only successful parses are cached, so a failing file is retried on every call.
			_readFileMap.put(fileName, xmlConfigFile);
		}
		return xmlConfigFile;
	}
}
