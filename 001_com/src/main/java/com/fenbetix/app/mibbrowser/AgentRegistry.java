/*
 * Keeps the SNMP agents and named agent groups and stores them in an XML file: agent.xml in the
 * config directory, unless the agent.conf system property names another path. getInstance loads
 * the document and caches the registry. loadAgents must run before loadGroups, so that group
 * members can reuse the registered agent objects. Agents live in a Hashtable where each
 * AgentProperties maps to itself, and groups map a name to a List of agents. save clears the
 * document root and writes agents, then groups; community strings and passwords are read through
 * BrowserConfig.getDecryptedAttribute and written through writeAttribute.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.Element;

public class AgentRegistry implements Serializable {
   /**
    * Parsed agent file; set by load and rebuilt in place by save.
    */
   private Document _doc;
   private String _fileName;
   /**
    * Each AgentProperties maps to itself, so keySet is the set of agents and get returns the
    * stored instance equal to a probe.
    */
   private Hashtable _agents;
   /**
    * Group name to List of AgentProperties; null until loadGroups runs.
    */
   private Hashtable _agentGroups;
   /**
    * Set only after a successful load and cleared by reset.
    */
   private static AgentRegistry _instance = null;

   private AgentRegistry() {
   }

   /**
    * Returns the cached registry, or builds one on the path from createFileName. A failed load or
    * any exception returns null without caching anything, so the next call tries again.
    */
   public static AgentRegistry getInstance() {
      if (_instance != null) {
         return _instance;
      } else {
         try {
            String fileName = createFileName();
            AgentRegistry registry = new AgentRegistry();
            registry._fileName = fileName;
            if (!registry.load()) {
               return null;
            } else {
               com.fenbetix.util.AppLogger2.info("agent.xml exists:" + fileName);
               _instance = registry;
            }
         } catch (Exception e) {
            com.fenbetix.util.AppLogger2.info("agent.xml does not exist.");
            return null;
         }

         return _instance;
      }
   }

   /**
    * Drops the cached registry so the next getInstance rereads the file.
    */
   public static void reset() {
      _instance = null;
   }

   private static String createFileName() {
      String property = System.getProperty("agent.conf");
      return property != null
         ? property
         : MibBrowserUtil.getConfigDirectory() + File.separator + "agent.xml";
   }

   public Element getRootElement() {
      return this._doc.getRootElement();
   }

   // Rebuilds the document from the agents and groups in memory, then writes it to the file.
   public synchronized void save() {
      int z = AppFlags.flag;
      if (z != 0 || this._doc != null) {
         try {
            // Removes the root's existing children so the elements added below do not sit next to
            // the old agents and groups.
            Element root = this._doc.getRootElement();
            Iterator iterator = root.elements().iterator();

            while (iterator.hasNext()) {
               Element child = (Element)iterator.next();
               root.remove(child);
               if (z != 0) {
                  break;
               }
            }

            // Agents are written before groups, the same order in which loadAgents and loadGroups
            // must read them back.
            iterator = this._agents.keySet().iterator();

            while (iterator.hasNext()) {
               AgentProperties agent = (AgentProperties)iterator.next();
               addAgent2Root(root, agent);
               if (z != 0) {
                  break;
               }
            }

            iterator = this.getAgentGroups().entrySet().iterator();

            while (iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               this.addGroup2Root(root, (String)entry.getKey(), (List)entry.getValue());
               if (z != 0) {
                  return;
               }
            }

            // A write error, like any failure above, is only logged, so the caller gets no signal
            // that the save failed.
            com.fenbetix.util.XmlUtil.write(this._doc, this._fileName);
         } catch (Exception e) {
            com.fenbetix.util.AppLogger2.error(e);
         }
      }
   }

   /**
    * Reads each group element's name and the ipAddress and port of its agent children. _agents
    * must already be filled, or the lookup throws. A member equal to a registered agent is
    * replaced by that instance, so it carries the full settings; otherwise a bare address-and-port
    * AgentProperties is kept. A repeated group name overwrites the earlier group.
    */
   public void loadGroups(Element element) {
      List groups = element.elements("group");
      int size = groups.size();
      if (this._agentGroups == null) {
         this._agentGroups = new Hashtable();
      }

      for (int i = 0; i < size; i++) {
         Element group = (Element)groups.get(i);
         String name = com.fenbetix.util.XmlUtil.getAttributeValue(group, "name");
         List agentElements = group.elements("agent");
         List members = new ArrayList(agentElements.size());

         for (Element agentElement : (List<Element>)agentElements) {
            String ipAddress = com.fenbetix.util.XmlUtil.getAttributeValue(agentElement, "ipAddress");
            // A port that is not a decimal integer throws NumberFormatException, which stops the
            // loading of the remaining groups.
            int port = Integer.parseInt(com.fenbetix.util.XmlUtil.getAttributeValue(agentElement, "port"));
            AgentProperties properties = new AgentProperties(ipAddress, port);
            Object known = this._agents.get(properties);
            if (known == null) {
               members.add(properties);
            } else {
               members.add(known);
            }
         }

         this._agentGroups.put(name, members);
      }
   }

   /**
    * Writes only ipAddress and port for each member, which is all that loadGroups reads back.
    */
   private void addGroup2Root(Element element, String name, List agents) {
      int z = AppFlags.flag;
      Element group = element.addElement("group");
      group.addAttribute("name", name);
      Iterator iterator = agents.iterator();

      while (iterator.hasNext()) {
         AgentProperties agent = (AgentProperties)iterator.next();
         Element agentElement = group.addElement("agent");
         agentElement.addAttribute("ipAddress", agent.getIpAddress());
         agentElement.addAttribute("port", "" + agent.getPort());
         if (z != 0) {
            break;
         }
      }
   }

   /**
    * Creates the table on first use. For a later agent equal to an earlier one, Hashtable.put
    * replaces the value but keeps the first key object, and that key is what getAgents returns.
    */
   public void loadAgents(Element element) {
      List agentElements = element.elements("agent");
      int size = agentElements.size();
      if (this._agents == null) {
         this._agents = new Hashtable();
      }

      for (int i = 0; i < size; i++) {
         Element agentElement = (Element)agentElements.get(i);
         AgentProperties agent = this.getAgent(agentElement);
         this._agents.put(agent, agent);
      }
   }

   /**
    * Builds a full AgentProperties from one agent element. port and version must parse as decimal
    * ints, or NumberFormatException propagates. engineID is converted from hex. engineID, authKey
    * and privKey are set only when non-null, and keyExpansionWithEngineID defaults to true when
    * the attribute is absent.
    */
   public AgentProperties getAgent(Element element) {
      String ipAddress = com.fenbetix.util.XmlUtil.getAttributeValue(element, "ipAddress");
      int port = Integer.parseInt(com.fenbetix.util.XmlUtil.getAttributeValue(element, "port"));
      int version = Integer.parseInt(com.fenbetix.util.XmlUtil.getAttributeValue(element, "version"));
      String writeCommunity = BrowserConfig.getDecryptedAttribute(element, "writeCommunity");
      String readCommunity = BrowserConfig.getDecryptedAttribute(element, "readCommunity");
      String user = BrowserConfig.getAttribute(element, "user");
      String auth = BrowserConfig.getAttribute(element, "auth");
      String authPasswd = BrowserConfig.getDecryptedAttribute(element, "authPasswd");
      String priv = BrowserConfig.getAttribute(element, "priv");
      String contextName = BrowserConfig.getAttribute(element, "contextName");
      String privPasswd = BrowserConfig.getDecryptedAttribute(element, "privPasswd");
      AgentProperties properties = new AgentProperties(ipAddress, port, version, readCommunity, writeCommunity);
      properties.setV3Params(user, auth, authPasswd, priv, privPasswd, contextName);
      String engineID = BrowserConfig.convertHexString(BrowserConfig.getAttribute(element, "engineID"));
      String authKey = BrowserConfig.getAttribute(element, "authKey");
      String privKey = BrowserConfig.getAttribute(element, "privKey");
      if (engineID != null) {
         properties.setEngineID(engineID);
      }

      if (authKey != null) {
         properties.setAuthKey(authKey);
      }

      if (privKey != null) {
         properties.setPrivKey(privKey);
      }

      properties.setKeyExpansionWithEngineID(BrowserConfig.getBooleanAttributeOrDefault(element, "keyExpansionWithEngineID", true));
      return properties;
   }

   /**
    * Replaces any group of the same name; the given list object itself is stored.
    */
   public void addAgentGroup(String name, List agents) {
      this._agentGroups.put(name, agents);
   }

   /**
    * The remove matters because Hashtable.put on an equal key swaps only the value and keeps the
    * old key. getAgents and save read the keys, so without the remove the old settings would still
    * show.
    */
   public void addAgent(AgentProperties properties) {
      this._agents.remove(properties);
      this._agents.put(properties, properties);
   }

   /**
    * Probes with address and port only; whether it matches a stored agent depends on
    * AgentProperties equals and hashCode.
    */
   public AgentProperties getAgent(String ipAddress, int port) {
      return this.getAgent(new AgentProperties(ipAddress, port));
   }

   /**
    * With AppFlags.flag at zero, an unknown agent returns the probe itself rather than null, so
    * callers get a bare address-and-port object for an unregistered agent.
    */
   public AgentProperties getAgent(AgentProperties properties) {
      Object found = this._agents.get(properties);
      if (AppFlags.flag == 0 && found == null) {
         return properties;
      }

      return (AgentProperties)found;
   }

   public boolean agentExists(AgentProperties properties) {
      return this._agents.get(properties) != null;
   }

   public Hashtable getAgentGroups() {
      return this._agentGroups;
   }

   /**
    * Returns null for an unknown group name.
    */
   public List getAgentsInGroup(String name) {
      return (List)this._agentGroups.get(name);
   }

   /**
    * With AppFlags.flag at zero, returns an empty array when no agents were loaded; otherwise
    * returns the keys in Hashtable order, which is unspecified.
    */
   public AgentProperties[] getAgents() {
      Hashtable agents = this._agents;
      if (AppFlags.flag == 0 && agents == null) {
         return new AgentProperties[0];
      }

      AgentProperties[] result = new AgentProperties[agents.size()];
      return (AgentProperties[])this._agents.keySet().toArray(result);
   }

   /**
    * Registers each AgentProperties item of the combo through addAgent, scanning from the end
    * toward index 0 and skipping other item types; nothing is written to disk here.
    */
   public synchronized void save(JComboBox box) {
      int z = AppFlags.flag;
      int index = box.getItemCount();

      while (index >= 0) {
         Object item = box.getItemAt(index);
         if (z != 0) {
            break;
         }

         if (z == 0) {
            if (item instanceof AgentProperties) {
               this.addAgent((AgentProperties)item);
            }

            index--;
         }
      }
   }

   /**
    * Only parses the file into _doc; agents and groups are filled separately. A missing file is
    * first created holding an empty MibBrowser root. Returns false if the file still does not
    * exist or reading fails, and on failure also marks the file for deletion when the JVM exits.
    */
   private boolean load() {
      try {
         File file = new File(this._fileName);
         if (!file.exists()) {
            com.fenbetix.util.FileUtil.writeFile(
               this._fileName,
               "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <MibBrowser/>"
            );
         }

         if (!file.exists()) {
            return false;
         } else {
            this._doc = com.fenbetix.util.XmlUtil.read(this._fileName);
            return true;
         }
      } catch (Exception e) {
         com.fenbetix.util.AppLogger2.error(e);

         try {
            new File(this._fileName).deleteOnExit();
         } catch (Exception e1) {
            com.fenbetix.util.AppLogger2.error("Can't create file");
         }

         return false;
      }
   }

   /**
    * Builds a new agent table from the model rows. Columns 0 to 4 hold address, port, version,
    * read community and write community, and columns 5 to 10 hold the v3 fields when isSnmpV3 is
    * true. A row with a non-integer port or version, or a null cell, is logged and skipped. At the
    * end _agents is replaced, so agents missing from the model are dropped.
    */
   public void saveAgents(DefaultTableModel model) {
      int z = AppFlags.flag;
      Vector rows = model.getDataVector();
      Hashtable agents = new Hashtable();
      int i = 0;

      while (i < rows.size()) {
         Vector row = (Vector)rows.get(i);

         try {
            AgentProperties properties = new AgentProperties(
               row.get(0).toString(),
               Integer.parseInt(row.get(1).toString()),
               Integer.parseInt(row.get(2).toString()),
               row.get(3).toString(),
               row.get(4).toString()
            );
            if (z != 0) {
               return;
            }

            if (z == 0) {
               if (properties.isSnmpV3()) {
                  properties.setV3Params(
                     row.get(5).toString(),
                     row.get(6).toString(),
                     row.get(7).toString(),
                     row.get(8).toString(),
                     row.get(9).toString(),
                     row.get(10).toString()
                  );
               }

               agents.put(properties, properties);
            }

            this.addAgent(properties);
         } catch (Exception e) {
            com.fenbetix.util.AppLogger2.error(e);
         }

         i++;
         if (z != 0) {
            break;
         }
      }

      this._agents = agents;
   }

   /**
    * Writes one agent element with every field that getAgent reads back: secrets through
    * writeAttribute, engineID as hex, and the key-expansion flag as true or false.
    */
   public static void addAgent2Root(Element element, AgentProperties properties) {
      int z = AppFlags.flag;
      Element agentElement = element.addElement("agent");
      agentElement.addAttribute("ipAddress", properties.getIpAddress());
      agentElement.addAttribute("port", "" + properties.getPort());
      agentElement.addAttribute("version", "" + properties.getVersion());
      BrowserConfig.writeAttribute(agentElement, "readCommunity", properties.getReadCommunity());
      BrowserConfig.writeAttribute(agentElement, "writeCommunity", properties.getWriteCommunity());
      BrowserConfig.writeAttribute(agentElement, "authPasswd", properties.getAuthPasswd());
      BrowserConfig.writeAttribute(agentElement, "privPasswd", properties.getPrivPasswd());
      agentElement.addAttribute("user", properties.getUser());
      agentElement.addAttribute("auth", properties.getAuth());
      agentElement.addAttribute("engineID", BrowserConfig.toHexString(properties.getEngineID()));
      agentElement.addAttribute("authKey", properties.getAuthKey());
      agentElement.addAttribute("privKey", properties.getPrivKey());
      agentElement.addAttribute("keyExpansionWithEngineID", String.valueOf(properties.getKeyExpansionWithEngineID()));
      // priv codes map to names: 1 is AES, 2 AES192, 3 AES256, 4 3DES and anything else DES. For
      // example, priv 3 writes priv="AES256" followed by contextName.
      String privName = "DES";
      int priv = properties.getPriv();
      if (z == 0 && priv == 1) {
         privName = "AES";
         if (z == 0) {
            agentElement.addAttribute("priv", privName);
            agentElement.addAttribute("contextName", properties.getContextName());
            return;
         }
      }

      if (z == 0 && priv == 2) {
         privName = "AES192";
         if (z == 0) {
            agentElement.addAttribute("priv", privName);
            agentElement.addAttribute("contextName", properties.getContextName());
            return;
         }
      }

      if (z == 0 && priv == 3) {
         privName = "AES256";
         if (z == 0) {
            agentElement.addAttribute("priv", privName);
            agentElement.addAttribute("contextName", properties.getContextName());
            return;
         }
      }

      if (priv == 4) {
         privName = "3DES";
      }

      agentElement.addAttribute("priv", privName);
      agentElement.addAttribute("contextName", properties.getContextName());
   }
}
