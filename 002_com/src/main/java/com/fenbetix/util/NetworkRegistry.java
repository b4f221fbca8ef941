/*
 * Keeps a process-wide registry of network projects, keyed by network name, plus a running ID
 * counter, both loaded once from an XML file under the app home directory when the class is first
 * used. The add and remove methods change only the in-memory map, and saveNetworksConfig writes
 * the map and counter back to the same file. Several methods behave differently when
 * Logger2.checkMode is nonzero.
 */
package com.fenbetix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fenbetix.protocol.snmp.SnmpTypes;
import com.fenbetix.ui.NetworkConfig;
import org.apache.log4j.Logger;
import org.dom4j.Element;

public class NetworkRegistry {
	private static Logger log = Logger
			.getLogger(NetworkRegistry.class.getName());

	private static String configFileName = "networks_config.xml";
	private static String configPath = null;
	private static int lastId = 0;

	/**
	 * Hashtable makes single calls thread-safe, but iteration in saveNetworksConfig is not guarded
	 * against concurrent add or remove.
	 */
	private static Map<String, NetworkConfig> networks = new Hashtable<String, NetworkConfig>();

	static {
		loadConfig();
	}

	private static void loadConfig() {
		String homeDirectory = SnmpTypes.getAppHomeDirectory();
		String projFolder = homeDirectory + "/projects/networks";
		File projFolderF = new File(projFolder);
		// The folder must exist before the default file can be written; mkdir does not create
		// missing parent folders.
		projFolderF.mkdir();
		configPath = projFolder + "/" + configFileName;

		File riFile = new File(configPath);
		if (!riFile.exists()) {
			// The map stays empty and lastId stays 0 for this run, though the written file records
			// lastID 1 for the next load.
			createDefaultConfig(configPath);
			return;
		}

		try {

			Element rootElement = XmlUtil.read(configPath).getRootElement();
			String atrVal = XmlUtil.getAttributeValue(rootElement, "lastID");
			if (atrVal == null) {
				lastId = 0;
			} else {
				lastId = Integer.parseInt(atrVal);
			}
			// Each child element becomes one entry; a repeated name replaces the earlier entry,
			// since put overwrites.
			List networksList = rootElement.elements();
			for (Iterator itt = networksList.iterator(); itt.hasNext();) {
				Element el = (Element) itt.next();
				String networkName = XmlUtil.getAttributeValue(el, "name");

				Element pathElement = el.element("Path");
				String fname = XmlUtil.getAttributeValue(pathElement, "name");

				NetworkConfig networkConfig = new NetworkConfig(fname);
				networkConfig.setNetworkName(networkName);
				networks.put(networkName, networkConfig);
			}

		} catch (Exception ex) {
			// Entries read before the failure stay in the map.
			ex.printStackTrace();
		}
	}

	public static Map<String, NetworkConfig> getAllNetworks() {
		// Returns the live map itself, so callers' changes affect the registry directly.
		return networks;
	}

	public synchronized static void addSimulatorProject(NetworkConfig nc) {
		int checkMode = Logger2.checkMode;
		NetworkConfig existing = networks.get(nc.getNetworkName());
		// With checkMode 0, an existing name is kept and the new config is ignored.
		if (checkMode == 0 && existing == null) {
			networks.put(nc.getNetworkName(), nc);
		}
	}

	public synchronized static void removeSimulatorProject(
			String projectName) {
		int checkMode = Logger2.checkMode;
		if (checkMode == 0) {
			if (projectName == null)
				return;
			networks.remove(projectName);
		}
	}

	public static boolean exists(String projectName) {

		NetworkConfig network = networks.get(projectName);
		if (network != null) {
			File file = new File(network.getFileName());
			// True only when the name is registered and its project file is on disk.
			return file.exists();
		}
		return false;
	}

	private static void createDefaultConfig(String path) {
		try {
			XmlWriter xmlWriter = new XmlWriter(path);
			xmlWriter.startDoc();
			xmlWriter.setAttribute("lastID", "1");
			xmlWriter.printElement("NetworksConfig");
			xmlWriter.close();
		} catch (FileNotFoundException ex) {
			log.error("Write defalt networks config", ex);
		} catch (IOException ex2) {
			log.error("Close xml writer", ex2);
		}
	}

	public static void saveNetworksConfig() {
		int checkMode = Logger2.checkMode;
		try {
			XmlWriter xmlWriter = new XmlWriter(configPath);
			// write it
			xmlWriter.startDoc();
			xmlWriter.setAttribute("lastID", lastId);
			xmlWriter.printElement("NetworksConfig");
			// Each network is written as a Network element with one nested Path element holding
			// its file name, matching what loadConfig reads.
			xmlWriter.goDown();
			Iterator itt = networks.values().iterator();

			while (itt.hasNext()) {
				NetworkConfig esc = (NetworkConfig) itt.next();
				xmlWriter.setAttribute("name", esc.getNetworkName());
				xmlWriter.printElement("Network");
				xmlWriter.goDown();
				xmlWriter.setAttribute("name", esc.getFileName());
				xmlWriter.printElement("Path");
				xmlWriter.goUp();
				if (checkMode != 0) {
					return;
				}
				if (checkMode != 0) {
					break;
				}
			}
			xmlWriter.close();
		} catch (FileNotFoundException ex) {
			log.error("save networks config, file not found.", ex);
		} catch (IOException ex2) {
			log.error("Close xml writer error", ex2);
		}
	}

	public synchronized static int nextID() {
		lastId = lastId + 1;
		int result = lastId;
		int checkMode = Logger2.checkMode;
		if (checkMode == 0) {
			// Wraps at the top, e.g. lastId MAX_VALUE-1 becomes MAX_VALUE here, is reset to 1, and
			// 1 is returned.
			if (lastId >= Integer.MAX_VALUE) {
				lastId = 1;
			}

			result = lastId;
		}
		return result;
	}

	public static int lastID() {
		return lastId;
	}

	public synchronized static void updateID(int delta) {
		int checkMode = Logger2.checkMode;
		if (checkMode != 0) {
			lastId = lastId - delta;
			return;
		}
		// With checkMode 0 this only undoes the newest ID, e.g. lastId 5: updateID(5) gives 4,
		// updateID(3) leaves 5.
		if (lastId == delta) {
			lastId = lastId - 1;
		}
	}

	public static String getProjectFile(String projectName) {
		NetworkConfig nc = networks.get(projectName);
		if (Logger2.checkMode == 0) {
			// With checkMode 0 an unknown name gives null.
			if (nc == null)
				return null;
		}
		return nc.getFileName();
	}
}
