/*
 * Reads and writes the SNMP simulator XML file that lives in a "config" folder beside a network
 * configuration file. getConfig parses the file with dom4j and picks a v2 or v3 config object from
 * the version attribute on the properties element. It then fills in the engine ID, engine boots
 * and trap sink, plus the communities for v2 or the users, groups and views for v3.
 * createSnmpConfigFile writes a config back. If the config still holds its parsed Document, that
 * tree is patched in place and serialised, keeping its other content; otherwise
 * buildSnmpConfigFile writes a new document through XmlWriter. Many branches test
 * Logger2.checkMode, and the notes here follow the path taken when it is 0.
 */
package com.fenbetix.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

import com.fenbetix.ui.NetworkConfig;

public class SnmpConfigFiles
{
	/**
	 * Values matched against the properties version attribute when reading and against
	 * getVersion() when writing.
	 */
	public static final int SNMP_V2 = 2;
	public static final int SNMP_V3 = 3;
	public static final String[] SNMP_AUTHS = new String[] {"MD5", "SHA", "SHA224", "SHA256", "SHA384", "SHA512"};
	public static final String[] PRIV_AUTHS = new String[] {"DES", "AES", "AES192", "AES256"};

	/**
	 * Builds the file path from the directory of the network file. For example, a file name of
	 * dir/lab.xml gives dir/config/SnmpSimulator.xml. The file name must contain File.separator,
	 * or lastIndexOf returns -1 and substring throws.
	 */
	public static SnmpConfig getConfig(NetworkConfig config)
	{
		String location = config.getFileName();
		if (Logger2.checkMode == 0)
			if (location == null) return null;
		
		location = location.substring(0, location.lastIndexOf(File.separator));

		location += File.separator + "config";
		location += File.separator + "SnmpSimulator.xml";

		return getConfig(location);
	}

	/**
	 * Returns null for a null name, a missing file or any exception while parsing; the exception's
	 * stack trace is printed. A version other than 2 or 3 builds a v2 object, fills its shared
	 * fields, and then reaches the final return null.
	 */
	public static SnmpConfig getConfig(String configFileName)
	{
		if (configFileName == null) return null;
		if (!new File(configFileName).exists())
		{
			return null;
		}

		try
		{
			Document doc = XmlUtil.read(configFileName);
			Element root = doc.getRootElement();
			Element versionElement = root.element("properties");
			Element trapElement = root.element("trapSink");

			// A missing properties element or version attribute throws here, and the catch turns
			// that into a null result.
			int version = Integer.parseInt(versionElement.attributeValue("version"));

			SnmpConfig config = null;
			if (version == SNMP_V2)
			{
				config = new SnmpConfigV2();
			}
			else if (version == SNMP_V3)
			{
				config = new ConfigSection();
			}
			else
			{
				config = new SnmpConfigV2();
			}

			// The parsed Document stays on the config, so that createSnmpConfigFile can later
			// patch this same tree.
			config.setConfigXMLDoc(doc);

			String engineID = XmlUtil.getAttributeValue(versionElement, "engineID");
			if (Logger2.checkMode == 0)
			{
				// Without a configured engine ID, derive one from the local host
				if (StringUtil.isEmpty(engineID))
				{
					try
					{
						InetAddress address = InetAddress.getLocalHost();
						// Masking with 0xffffffffl reads the 32-bit hash as unsigned, so a hash of
						// -1 becomes 4294967295 and then the decimal string "4294967295". If the
						// host lookup fails, the empty or null value is passed on to
						// StringUtil.toBytes.
						long engineIDLong = (long) address.hashCode() & 0xffffffffl;
						engineID = engineIDLong + "";
					}
					catch (UnknownHostException e)
					{
						Logger2.error("Unknown local host", e);
					}
				}
			}
			config.setEngineID(StringUtil.toBytes(engineID));

			if (Logger2.checkMode == 0)
			{
				String engineBootsS = XmlUtil.getAttributeValue(versionElement, "engineBoots");
				int engineBoots = 0;
				if (!StringUtil.isEmpty(engineBootsS))
				{
					// A value that is not an integer throws, and the whole load returns null; a
					// missing attribute leaves the boots count at 0.
					engineBoots = Integer.parseInt(engineBootsS);
				}
				config.setEngineBoots(engineBoots);
			}

			// In mode 0 the trap sink is read only if a trapSink element exists. If it does,
			// missing port or version attributes make parseInt throw and fail the load. isInform
			// is true only for the exact string "yes".
			if (Logger2.checkMode != 0 || trapElement != null)
			{
				String hostname = XmlUtil.getAttributeValue(trapElement, "hostname");
				int port = Integer.parseInt(XmlUtil.getAttributeValue(trapElement, "port"));
				int trapVersion = Integer.parseInt(XmlUtil.getAttributeValue(trapElement, "version"));
				String community = XmlUtil.getAttributeValue(trapElement, "community");
				String description = XmlUtil.getAttributeValue(trapElement, "description");
				boolean isInform = "yes".equals(XmlUtil.getAttributeValue(trapElement, "isInform"));
				TrapSink trapSink = new TrapSink(hostname, port, community, trapVersion, isInform);
				trapSink.setDescription(description);
				config.setTrapSink(trapSink);
			}

			if (version == SNMP_V2)
			{
				// The cast matches the SnmpConfigV2 created for version 2 above.
				SnmpConfigV2 v2Config = (SnmpConfigV2) config;
				String readCommunity = versionElement.attributeValue("readCommunity");
				String writeCommunity = versionElement.attributeValue("writeCommunity");
				v2Config.setReadCommunity(readCommunity);
				v2Config.setWriteCommunity(writeCommunity);
				return v2Config;
			}
			else if (version == SNMP_V3)
			{
				ConfigSection v3Config = (ConfigSection) config;
				// Each list holds the direct children of root with that name, in document order.
				List users = root.elements("user");
				List groups = root.elements("group");
				List views = root.elements("view");

				if (Logger2.checkMode == 0)
				{
					if (users != null)
					{
						if (users.size() > 0)
						{
							// Array slot i follows the file order of the user elements, and
							// createSnmpConfigFile later reuses elements by that same position. An
							// empty list skips setUsers.
							SnmpUser[] snmpUsers = new SnmpUser[users.size()];
							for (int i = 0, count = users.size(); i < count; i++)
							{
								Element elemUser = (Element) users.get(i);
								SnmpUser user = new SnmpUser(elemUser.attributeValue("name"));
								snmpUsers[i] = user;
								user.setAuth(elemUser.attributeValue("auth"));
								user.setAuthPassword(elemUser.attributeValue("authPassword"));
								user.setPriv(elemUser.attributeValue("priv"));
								user.setPrivPassword(elemUser.attributeValue("privPassword"));
								user.setGroup(elemUser.attributeValue("group"));
								if (Logger2.checkMode != 0)
									break;
							}
							v3Config.setUsers(snmpUsers);
						}
					}
				}

				if (Logger2.checkMode == 0)
				{
					if (groups != null)
					{
						if (groups.size() > 0)
						{
							SnmpAccessEntry[] snmpGroups = new SnmpAccessEntry[groups.size()];
							for (int i = 0, count = groups.size(); i < count; i++)
							{
								Element elemGroup = (Element) groups.get(i);
								SnmpAccessEntry group = new SnmpAccessEntry(elemGroup.attributeValue("name"));
								snmpGroups[i] = group;
								group.setSecurityLevel(elemGroup.attributeValue("securityLevel"));
								group.setContextPrefix(elemGroup.attributeValue("contextPrefix"));
								group.setMatch(elemGroup.attributeValue("match"));
								group.setReadView(elemGroup.attributeValue("readView"));
								group.setWriteView(elemGroup.attributeValue("writeView"));
								group.setNotifyView(elemGroup.attributeValue("notifyView"));
								if (Logger2.checkMode != 0)
									break;
							}
							v3Config.setGroups(snmpGroups);
						}
					}
				}

				if (Logger2.checkMode == 0)
				{
					// With no view elements the method returns before setViews is ever called.
					if (views == null)
					{
						return v3Config;
					}
					if (views.size() <= 0)
						return v3Config;
				}
				// Each view is built from its name, type, subTree and mask attributes, in file
				// order.
				View2[] snmpViews = new View2[views.size()];
				for (int i = 0, count = views.size(); i < count; i++)
				{
					Element elemView = (Element) views.get(i);
					View2 view = new View2(elemView.attributeValue("name"));
					snmpViews[i] = view;
					view.setType(elemView.attributeValue("type"));
					view.setSubTree(elemView.attributeValue("subTree"));
					view.setMask(elemView.attributeValue("mask"));
					if (Logger2.checkMode != 0)
					{
						return v3Config;
					}
				}
				v3Config.setViews(snmpViews);
				return v3Config;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		// Reached only when the version was neither 2 nor 3.
		return null;
	}

	/**
	 * Uses the same path as getConfig, but first creates the config directory. mkdir makes one
	 * level only, and its result is ignored when the directory already exists.
	 */
	public static String createSnmpConfigFile(NetworkConfig config, SnmpConfig snmpConfig)
	{
		if (snmpConfig == null)
		{
			return null;
		}

		String location = config.getFileName();
		location = location.substring(0, location.lastIndexOf(File.separator));
		String configFileLocation = location + File.separator + "config";
		new File(configFileLocation).mkdir();
		configFileLocation += File.separator + "SnmpSimulator.xml";
		return createSnmpConfigFile(configFileLocation, snmpConfig);
	}

	/**
	 * Writes a new document to location and returns location, or returns null on IOException.
	 * Attributes are staged with setAttribute and go onto the next printed element. So version,
	 * engineID and engineBoots end up on the properties element, where getConfig looks for them.
	 */
	private static String buildSnmpConfigFile(String location, SnmpConfig snmpConfig)
	{
		XmlWriter writer = null;
		try
		{
			writer = new XmlWriter(location);
			writer.startDoc();
			writer.printElement("SnmpAgent");
			writer.goDown();

			int version = snmpConfig.getVersion();
			writer.setAttribute("version", version);
			writer.setAttribute("engineID", StringUtil.byteToString(snmpConfig.getEngineID()));
			writer.setAttribute("engineBoots", snmpConfig.getEngineBoots());

			TrapSink trapSink = snmpConfig.getTrapSink();

			// For version 2 the community attributes join the staged ones, and properties and
			// trapSink are written before the writer is closed.
			if (Logger2.checkMode == 0)
			{
				if (version == SNMP_V2)
				{
					writer.setAttribute("readCommunity", ((SnmpConfigV2) snmpConfig).getReadCommunity());
					writer.setAttribute("writeCommunity", ((SnmpConfigV2) snmpConfig).getWriteCommunity());
					writer.printElement("properties");
					writeTrapSink(writer, trapSink);

					if (Logger2.checkMode == 0)
					{
						writer.close();
						return location;
					}
				}
			}

			// A version 3 file is laid out as properties, then trapSink, then all user elements,
			// then group elements, then view elements.
			if (version == SNMP_V3)
			{
				writer.printElement("properties");
				writeTrapSink(writer, trapSink);

				SnmpUser[] users = ((ConfigSection) snmpConfig).getUsers();
				if (users != null)
				{
					if (users.length > 0)
					{
						for (SnmpUser user : users)
						{
							writer.setAttribute("name", user.getName());
							writer.setAttribute("auth", user.getAuth());
							writer.setAttribute("authPassword", user.getAuthPassword());
							writer.setAttribute("priv", user.getPriv());
							writer.setAttribute("privPassword", user.getPrivPassword());
							writer.setAttribute("group", user.getGroup());
							writer.printElement("user");
							if (Logger2.checkMode != 0)
								return location;
						}
					}
				}

				SnmpAccessEntry[] groups = ((ConfigSection) snmpConfig).getGroups();
				if (groups != null)
				{
					if (groups.length > 0)
					{
						for (SnmpAccessEntry group : groups)
						{
							writer.setAttribute("name", group.getName());
							writer.setAttribute("securityLevel", group.getSecurityLevel());
							writer.setAttribute("contextPrefix", group.getContextPrefix());
							writer.setAttribute("match", group.getMatch());
							writer.setAttribute("readView", group.getReadView());
							writer.setAttribute("writeView", group.getWriteView());
							writer.setAttribute("notifyView", group.getNotifyView());
							writer.printElement("group");
							if (Logger2.checkMode != 0)
								return location;
						}
					}
				}

				View2[] views = ((ConfigSection) snmpConfig).getViews();
				if (Logger2.checkMode != 0)
					return location;
				if (views != null)
				{
					// An empty views array closes the writer and returns here; a null array falls
					// through to the close below.
					if (views.length <= 0)
					{
						writer.close();
						return location;
					}
					for (View2 view : views)
					{
						writer.setAttribute("name", view.getName());
						writer.setAttribute("type", view.getType());
						writer.setAttribute("subTree", view.getSubTree());
						writer.setAttribute("mask", view.getMask());
						writer.printElement("view");
						if (Logger2.checkMode != 0)
							return location;
					}
				}
			}
			writer.close();
		}
		catch (IOException e)
		{
			Logger2.error(e);
			return null;
		}
		return location;
	}

	/**
	 * Does nothing if either argument is null, so no trapSink element is written when the config
	 * has no sink.
	 */
	private static void writeTrapSink(XmlWriter writer, TrapSink trapSink)
	{
		if (writer != null && trapSink != null)
		{
			writer.setAttribute("hostname", trapSink.getHostName());
			writer.setAttribute("port", trapSink.getPort());
			writer.setAttribute("community", trapSink.getCommunity());
			writer.setAttribute("version", trapSink.getVersion());
			writer.setAttribute("isInform", trapSink.isInform() ? "yes" : "no");
			writer.printElement("trapSink");
		}
	}

	/**
	 * Removes elements from index from to the end of the list. For example, 5 listed elements with
	 * from = 3 removes indexes 3 and 4, and from at or past the size removes nothing.
	 */
	private static void removeSurplus(Element root, List elems, int from)
	{
		for (int i = from; i < elems.size(); i++)
		{
			root.remove((Element) elems.get(i));
		}
	}

	/**
	 * Patches the config's stored Document and writes it to location, returning location, or null
	 * when snmpConfig is null or an IOException occurs. Without a stored Document it builds a new
	 * file instead. dom4j addAttribute replaces an attribute already present under that name.
	 */
	public static String createSnmpConfigFile(String location, SnmpConfig snmpConfig)
	{
		if (snmpConfig == null)
		{
			return null;
		}

		BufferedWriter bw = null;

		try
		{
			if (new File(location).exists())
			{
			}

			Document document = snmpConfig.getConfigXMLDoc();
			if (Logger2.checkMode == 0)
			{
				if (document == null)
				{
					return buildSnmpConfigFile(location, snmpConfig);
				}
			}

			Element root = document.getRootElement();

			int version = snmpConfig.getVersion();
			if (version == SNMP_V2)
			{
				Element properties = root.element("properties");
				// For v2 only the two community attributes on properties are updated; the rest of
				// the tree is written back unchanged.
				properties.addAttribute("readCommunity", ((SnmpConfigV2) snmpConfig).getReadCommunity());
				properties.addAttribute("writeCommunity", ((SnmpConfigV2) snmpConfig).getWriteCommunity());
			}
			else if (version == SNMP_V3)
			{
				SnmpUser[] users = ((ConfigSection) snmpConfig).getUsers();
				if (users != null)
				{
					if (users.length > 0)
					{
						// Reuse existing user elements in order, appending new ones as needed
						List elemUsers = root.elements("user");
						// i counts the existing elements reused so far. For example, 4 user
						// elements and 2 users leave i = 2, and the last two elements are then
						// removed. With 2 elements and 3 users, a third element is added and
						// nothing is removed.
						int i = 0;
						int count = elemUsers.size();
						for (SnmpUser user : users)
						{
							Element elemUser = null;
							if (i < count)
							{
								elemUser = (Element) elemUsers.get(i++);
							}
							else
							{
								// addElement appends the new element as the last child of root,
								// after any other children.
								elemUser = root.addElement("user");
							}

							if (Logger2.checkMode == 0 && elemUser != null)
							{
								elemUser.addAttribute("name", user.getName());
								elemUser.addAttribute("auth", user.getAuth());
								elemUser.addAttribute("authPassword", user.getAuthPassword());
								elemUser.addAttribute("priv", user.getPriv());
								elemUser.addAttribute("privPassword", user.getPrivPassword());
								elemUser.addAttribute("group", user.getGroup());
							}
						}
						removeSurplus(root, elemUsers, i);
					}
					else
					{
						// An empty users array removes every user element, while a null array
						// leaves them untouched.
						removeSurplus(root, root.elements("user"), 0);
					}
				}

				SnmpAccessEntry[] groups = ((ConfigSection) snmpConfig).getGroups();
				// Groups and views follow the user scheme, reusing elements by index j. An empty
				// array removes all of them, because removeSurplus starts at 0; a null array
				// leaves them as they are.
				if (groups != null)
				{
					List elemGroups = root.elements("group");
					for (int j = 0; j < groups.length; j++)
					{
						Element elemGroup = j < elemGroups.size() ? (Element) elemGroups.get(j) : root.addElement("group");
						elemGroup.addAttribute("name", groups[j].getName());
						elemGroup.addAttribute("securityLevel", groups[j].getSecurityLevel());
						elemGroup.addAttribute("contextPrefix", groups[j].getContextPrefix());
						elemGroup.addAttribute("match", groups[j].getMatch());
						elemGroup.addAttribute("readView", groups[j].getReadView());
						elemGroup.addAttribute("writeView", groups[j].getWriteView());
						elemGroup.addAttribute("notifyView", groups[j].getNotifyView());
					}
					removeSurplus(root, elemGroups, groups.length);
				}

				View2[] views = ((ConfigSection) snmpConfig).getViews();
				if (views != null)
				{
					List elemViews = root.elements("view");
					for (int j = 0; j < views.length; j++)
					{
						Element elemView = j < elemViews.size() ? (Element) elemViews.get(j) : root.addElement("view");
						elemView.addAttribute("name", views[j].getName());
						elemView.addAttribute("type", views[j].getType());
						elemView.addAttribute("subTree", views[j].getSubTree());
						elemView.addAttribute("mask", views[j].getMask());
					}
					removeSurplus(root, elemViews, views.length);
				}
			}

			TrapSink trapSink = snmpConfig.getTrapSink();
			// The trapSink element is created if it is missing. A null trap sink leaves any
			// existing element unchanged.
			if (trapSink != null)
			{
				Element trapElement = root.element("trapSink");
				if (trapElement == null)
				{
					trapElement = root.addElement("trapSink");
				}
				trapElement.addAttribute("hostname", trapSink.getHostName());
				trapElement.addAttribute("port", String.valueOf(trapSink.getPort()));
				trapElement.addAttribute("version", String.valueOf(trapSink.getVersion()));
				trapElement.addAttribute("community", trapSink.getCommunity());
				trapElement.addAttribute("isInform", trapSink.isInform() ? "yes" : "no");
				trapElement.addAttribute("description", trapSink.getDescription());
			}

			// Overwrites the file with the whole serialised document. OutputStreamWriter without a
			// charset encodes with the platform default.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(location)));
			String desc = document.asXML();
			bw.write(desc, 0, desc.length());
			bw.flush();
			bw.close();
		}
		catch (IOException e)
		{
			Logger2.error(e);
			return null;
		}
		return location;
	}

}
