/*
 * Stores SNMP agent settings (trap sinks, proxies, views, groups and users) as elements of an
 * XmlConfig that ConfigFileManagerBase reads from configSource, which is either a file name or an
 * InputStream. Readers turn matching elements into attribute maps. Each add or remove method reads
 * the config, edits elements, calls the inherited save() and fires a ConfigChangeEvent when
 * something changed. Writing goes through saveConfig, which uses saveDelayTime to write at once,
 * skip the write, or hand it to a single ConfigSaveThread. Most methods also branch on
 * SnmpOID.flowFlag; the comments below describe the path taken when it is false.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AttributedNode;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.config.ConfigFileManagerBase;
import com.fenbetix.util.config.XmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TrapSession extends SnmpAgentConfig {
  /**
   * Either a String file name or an InputStream. It is the key passed to ConfigFileManagerBase for
   * reading, marking stale and properties lookup, and reloadConfig(InputStream) replaces it.
   */
  private Object configSource;
  
  /**
   * Zero writes immediately, a negative value turns saving off, and a positive value defers the
   * write to a ConfigSaveThread.
   */
  private long saveDelayTime = 0L;
  
  /**
   * At most one delayed save is created; while this is set, later delayed saves return without
   * starting another thread. Being transient, it is left out of Java serialization.
   */
  transient ConfigSaveThread saveThread;
  
  public TrapSession() {}
  
  public TrapSession(Object source) throws IOException {
    this.configSource = source;
  }
  
  /**
   * Assigns the other session's field references rather than copying their contents, so any
   * mutable objects held in these fields are shared between the two sessions.
   */
  public TrapSession(TrapSession other) throws IOException {
    this.trapSinks = other.trapSinks;
    this.proxies = other.proxies;
    this.vacmViews = other.vacmViews;
    this.vacmGroups = other.vacmGroups;
    this.users = other.users;
    this.communityReadViews = other.communityReadViews;
    this.communityWriteViews = other.communityWriteViews;
    this.readCommunities = other.readCommunities;
    this.writeCommunities = other.writeCommunities;
    this.engineID = other.engineID;
    this.engineBoots = other.engineBoots;
    this.port = other.port;
    this.ipAddress = other.ipAddress;
    this.maxPacketSize = other.maxPacketSize;
    this.informTimeout = other.informTimeout;
    this.informRetries = other.informRetries;
    this.saveDelayTime = other.saveDelayTime;
    this.configSource = other.configSource;
  }
  
  /**
   * Returns null unless configSource is a String, so a stream-backed session has no file name.
   */
  public String getFileName() {
    Object object = this.configSource;
    if (SnmpOID.flowFlag)
      return (String)object; 
    return object instanceof String ? (String)this.configSource : null;
  }
  
  /**
   * The stream is returned only while configSource is an InputStream, otherwise null.
   */
  public InputStream getInputStream() {
    Object object = this.configSource;
    if (SnmpOID.flowFlag)
      return (InputStream)object; 
    return object instanceof InputStream ? (InputStream)this.configSource : null;
  }
  
  @Override
  protected boolean setAttributeValue(String elementName, Map attributes, String attributeName, String value) {
    boolean altFlow = SnmpOID.flowFlag;
    try {
      XmlConfig xmlConfig = readConfig();
      if (!altFlow && xmlConfig == null)
        return false; 
      AttributedNode[] nodes = xmlConfig.getElementsByName(elementName);
      Set set = attributes.entrySet();
      for (int i = 0; i < nodes.length; i++) {
        AttributedNode node = nodes[i];
        Map nodeAttributes = node.getAttributes();
        boolean matches = true;
        if (altFlow)
          return true; 
        Iterator iterator = set.iterator();
        // a node matches when every other given attribute has the same value
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          Object key = entry.getKey();
          // The attribute being changed is left out of the match, so nodes holding any old value
          // of it still qualify.
          if (key.equals(attributeName))
            continue; 
          Object current = nodeAttributes.get(key);
          // A node lacking one of the given attributes counts as a mismatch.
          if (current == null || !current.equals(entry.getValue())) {
            matches = false;
            break;
          } 
        } 
        // The caller's map is updated only when the write succeeded, so it then carries the new
        // value.
        if (matches && updateAttribute(node, attributeName, value))
          attributes.put(attributeName, value); 
      } 
      return true;
    } catch (IOException iOException) {
      Logger2.error("updateProps error", iOException);
      return false;
    } 
  }
  
  /**
   * Reads the previous value before overwriting so the event carries both old and new values. Each
   * matching node triggers its own event and save.
   */
  private boolean updateAttribute(AttributedNode node, String attributeName, String value) {
    try {
      XmlConfig xmlConfig = readConfig();
      if (SnmpOID.flowFlag || xmlConfig != null) {
        String oldValue = xmlConfig.getAttributeValue(node, attributeName);
        xmlConfig.setAttributeValue(node, attributeName, value);
        firePropertyChange(new ConfigChangeEvent(node.getNodeName(), attributeName, oldValue, value));
        save();
        return true;
      } 
      return false;
    } catch (IOException iOException) {
      Logger2.error(iOException);
      return false;
    } 
  }
  
  @Override
  protected boolean doAddTrapSink(Map attributes) {
    boolean altFlow = SnmpOID.flowFlag;
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      String elementName = "trapSink";
      String version = (String)attributes.get("version");
      if (altFlow) {
        elementName = version;
      } else if (version == null || version.equals("3")) {
        // sinks without a version are SNMPv3 sinks
        elementName = "snmpV3TrapSink";
      } 
      xmlConfig.addElement(elementName, attributes);
      save();
      firePropertyChange(new ConfigChangeEvent(elementName, "Add trapSink", null, attributes));
      return true;
    } catch (IOException iOException) {
      Logger2.error(iOException);
      return false;
    } 
  }
  
  @Override
  protected boolean doRemoveTrapSink(String host, int port, int version) {
    boolean altFlow = SnmpOID.flowFlag;
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      HashMap hashMap = new HashMap();
      hashMap.put("hostname", host);
      hashMap.put("port", "" + port);
      String elementName;
      if (!altFlow && version < 3) {
        hashMap.put("version", "" + version);
        elementName = "trapSink";
      } else {
        elementName = "snmpV3TrapSink";
      } 
      boolean removed = xmlConfig.removeElement(elementName, hashMap);
      if (altFlow)
        return removed; 
      if (removed) {
        save();
        firePropertyChange(new ConfigChangeEvent(elementName, "Remove trapSink", null, hashMap));
        return true;
      } 
      return false;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
  
  @Override
  public Map[] getViews() {
    return getElementAttributes("view");
  }
  
  /**
   * Returns every view with this name, possibly several, whereas the group and user lookups return
   * only the first match.
   */
  public Map[] getViewAttributes(String name) {
    return getAttributesByName("view", name);
  }
  
  @Override
  protected boolean doAddView(Map attributes) {
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      HashMap<Object, Object> hashMap = new HashMap<>();
      hashMap.putAll(attributes);
      String elementName;
      xmlConfig.addElement(elementName = "view", hashMap);
      save();
      firePropertyChange(new ConfigChangeEvent(elementName, "Add View", null, hashMap));
      return true;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
  
  @Override
  protected boolean doRemoveView(String name) {
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      HashMap hashMap;
      (hashMap = new HashMap()).put("name", name);
      boolean removed = xmlConfig.removeElement("view", hashMap);
      if (SnmpOID.flowFlag)
        return removed; 
      if (removed) {
        save();
        firePropertyChange(new ConfigChangeEvent(name, "Remove view", null, hashMap));
        return true;
      } 
      return false;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
  
  @Override
  public Map[] getGroups() {
    return getElementAttributes("group");
  }
  
  /**
   * Returns the first group with this name, or null if there is none.
   */
  public Map getGroupAttributes(String name) {
    return getNamedAttributes("group", name);
  }
  
  @Override
  protected boolean doAddGroup(Map attributes) {
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      HashMap<Object, Object> hashMap = new HashMap<>();
      hashMap.putAll(attributes);
      String elementName;
      xmlConfig.addElement(elementName = "group", hashMap);
      save();
      firePropertyChange(new ConfigChangeEvent(elementName, "Add Group", null, hashMap));
      return true;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
  
  @Override
  protected boolean doRemoveGroup(String name) {
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      HashMap hashMap;
      (hashMap = new HashMap()).put("name", name);
      boolean removed = xmlConfig.removeElement("group", hashMap);
      if (SnmpOID.flowFlag)
        return removed; 
      if (removed) {
        save();
        firePropertyChange(new ConfigChangeEvent(name, "Remove Group", null, hashMap));
        return true;
      } 
      return false;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
  
  @Override
  public Map[] getCommunityViews() {
    return getElementAttributes("communityView");
  }
  
  @Override
  public Map[] getUsers() {
    return getElementAttributes("user");
  }
  
  /**
   * Returns the first user with this name, or null if there is none.
   */
  public Map getUserAttributes(String name) {
    return getNamedAttributes("user", name);
  }
  
  /**
   * Builds one map per element in the order getElementsByName returns them. Null means the config
   * or element array was unavailable or reading failed; doGetTrapSinkProps treats that differently
   * from an empty array.
   */
  private Map[] getElementAttributes(String elementName) {
    boolean altFlow = SnmpOID.flowFlag;
    try {
      XmlConfig xmlConfig = readConfig();
      if (!altFlow && xmlConfig == null)
        return null; 
      AttributedNode[] nodes = xmlConfig.getElementsByName(elementName);
      if (!altFlow && nodes == null)
        return null; 
      Map[] maps = new Map[nodes.length];
      for (int i = 0; i < nodes.length; i++) {
        if (altFlow)
          return maps; 
        maps[i] = nodes[i].getAttributes();
      } 
      return maps;
    } catch (IOException iOException) {
      Logger2.error(iOException);
      return null;
    } 
  }
  
  /**
   * Collects matches in a list first because their count is unknown, then copies their attribute
   * maps into an exactly sized array. Names are compared with String.equals, so case matters.
   */
  private Map[] getAttributesByName(String elementName, String name) {
    boolean altFlow = SnmpOID.flowFlag;
    try {
      XmlConfig xmlConfig = readConfig();
      if (!altFlow && xmlConfig == null)
        return null; 
      AttributedNode[] nodes = xmlConfig.getElementsByName(elementName);
      if (nodes == null)
        return null; 
      ArrayList<AttributedNode> arrayList = new ArrayList<>();
      for (int i = 0; i < nodes.length; i++) {
        if (((String)nodes[i].getAttributes().get("name")).equals(name))
          arrayList.add(nodes[i]); 
      } 
      int size = arrayList.size();
      Map[] maps = new Map[size];
      for (int i = 0; i < size; i++)
        maps[i] = arrayList.get(i).getAttributes(); 
      return maps;
    } catch (IOException iOException) {
      Logger2.error(iOException);
      return null;
    } 
  }
  
  private Map getNamedAttributes(String elementName, String name) {
    AttributedNode attributedNode = findElementByName(elementName, name);
    if (!SnmpOID.flowFlag && attributedNode == null)
      return null; 
    return attributedNode.getAttributes();
  }
  
  /**
   * Scans in the order getElementsByName gives and returns the first node whose name attribute
   * equals name, or null.
   */
  private AttributedNode findElementByName(String elementName, String name) {
    boolean altFlow = SnmpOID.flowFlag;
    try {
      XmlConfig xmlConfig = readConfig();
      if (!altFlow && xmlConfig == null)
        return null; 
      AttributedNode[] nodes = xmlConfig.getElementsByName(elementName);
      if (nodes == null)
        return null; 
      for (int i = 0; i < nodes.length && !altFlow; i++) {
        if (((String)nodes[i].getAttributes().get("name")).equals(name))
          return nodes[i]; 
      } 
      return null;
    } catch (IOException iOException) {
      Logger2.error(iOException);
      return null;
    } 
  }
  
  @Override
  protected boolean doAddUser(Map attributes) {
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      HashMap<Object, Object> hashMap = new HashMap<>();
      hashMap.putAll(attributes);
      String elementName;
      xmlConfig.addElement(elementName = "user", hashMap);
      save();
      firePropertyChange(new ConfigChangeEvent(elementName, "Add User", null, hashMap));
      return true;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
  
  @Override
  protected boolean doRemoveUser(String name) {
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      HashMap hashMap;
      (hashMap = new HashMap()).put("name", name);
      boolean removed = xmlConfig.removeElement("user", hashMap);
      if (SnmpOID.flowFlag)
        return removed; 
      if (removed) {
        save();
        firePropertyChange(new ConfigChangeEvent(name, "Remove User", null, hashMap));
        return true;
      } 
      return false;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
  
  public void setSaveDelayTime(long delay) {
    this.saveDelayTime = delay;
  }
  
  public long getSaveDelayTime() {
    return this.saveDelayTime;
  }
  
  /**
   * Writes the current config to the given stream instead of the config's own, still subject to
   * saveDelayTime; a null stream is logged and nothing is written. Synchronized with doSave, so
   * the two never run saveConfig at the same time on one session.
   */
  public synchronized void save(OutputStream outputStream) throws IOException {
    XmlConfig xmlConfig = readConfig();
    if (!SnmpOID.flowFlag) {
      if (outputStream == null) {
        Logger2.warn("Save config file failed because output stream is null");
        return;
      } 
      saveConfig(xmlConfig, outputStream);
    } 
  }
  
  @Override
  protected synchronized void doSave() throws IOException {
    XmlConfig xmlConfig = readConfig();
    if (!SnmpOID.flowFlag && xmlConfig != null)
      saveConfig(xmlConfig, null); 
  }
  
  /**
   * Negative delay writes nothing. Zero aborts any pending delayed save, then writes
   * synchronously. A positive delay creates and starts a ConfigSaveThread once; while one exists,
   * later calls return at once, and the thread keeps the config and stream from the call that
   * created it.
   */
  private void saveConfig(XmlConfig xmlConfig, OutputStream outputStream) throws IOException {
    boolean altFlow = SnmpOID.flowFlag;
    long delay = getSaveDelayTime();
    // a negative delay disables saving
    if (!altFlow && delay < 0L)
      return; 
    if (delay == 0L) {
      if (altFlow || this.saveThread != null)
        this.saveThread.abort(); 
      Logger2.info("Save config to file. No delay");
      if (!altFlow) {
        if (outputStream == null) {
          // With no explicit stream, the XmlConfig supplies its own target; if it has none, the
          // save is dropped with a warning.
          outputStream = xmlConfig.getOutputStream();
          if (outputStream == null) {
            Logger2.warn("Save config file failed because output stream is null");
            return;
          } 
        } 
        xmlConfig.save(outputStream);
        return;
      } 
    } 
    if (!altFlow) {
      if (this.saveThread != null)
        return; 
      this.saveThread = new ConfigSaveThread(this, xmlConfig, outputStream, delay);
    } 
    this.saveThread.start();
  }
  
  /**
   * A null stream is ignored and the current source is kept. Otherwise the stream becomes the new
   * source before the inherited reloadConfig() runs.
   */
  public void reloadConfig(InputStream inputStream) throws IOException {
    if (!SnmpOID.flowFlag && inputStream != null) {
      this.configSource = inputStream;
      reloadConfig();
    } 
  }
  
  @Override
  protected void doReloadConfig() throws IOException {
    boolean altFlow = SnmpOID.flowFlag;
    if (!altFlow) {
      if (this.configSource == null) {
        Logger2.info("Config object is null");
        return;
      } 
      if (this.configSource instanceof InputStream) {
        InputStream inputStream = (InputStream)this.configSource;
        try {
          if (inputStream.available() == 0) {
            Logger2.info("Config's InputStream was already closed");
            return;
          } 
        } catch (Exception exception) {
          Logger2.info("Can't reload config. InputStream is not valid.");
          return;
        } 
      } 
    } 
    ConfigFileManagerBase.setFileStale(this.configSource);
  }
  
  @Override
  protected void postReloadConfig() {
    super.postReloadConfig();
    if (SnmpOID.flowFlag || this.configSource instanceof InputStream) {
      InputStream inputStream = (InputStream)this.configSource;
      try {
        inputStream.close();
      } catch (IOException iOException) {
        Logger2.error(iOException);
      } 
    } 
  }
  
  @Override
  protected Map doGetPropertiesProps() {
    try {
      return ConfigFileManagerBase.getProperties(this.configSource);
    } catch (Exception exception) {
      Logger2.error("properties node not found", exception);
      return null;
    } 
  }
  
  /**
   * Every accessor calls this, so each operation works on the XmlConfig that ConfigFileManagerBase
   * returns for the current configSource at that moment. A null result makes callers return null
   * or false.
   */
  private XmlConfig readConfig() throws IOException {
    return ConfigFileManagerBase.readFile(this.configSource);
  }
  
  @Override
  protected Map[] doGetTrapSinkProps() {
    Map[] maps;
    return ((maps = getElementAttributes("trapSink")) == null && !SnmpOID.flowFlag) ? getElementAttributes("trapd") : maps;
  }
  
  @Override
  protected Map doGetTrapProxyProps() {
    boolean altFlow = SnmpOID.flowFlag;
    Map[] maps = getElementAttributes("trapProxy");
    if (!altFlow && (maps == null || maps.length == 0))
      return null; 
    return maps[0];
  }
  
  @Override
  protected Map[] doGetProxyProps() {
    return getElementAttributes("proxy");
  }
  
  @Override
  protected Map[] doGetSnmpV3TrapSinkProps() {
    Map[] maps;
    return ((maps = getElementAttributes("snmpV3TrapSink")) == null && !SnmpOID.flowFlag) ? getElementAttributes("snmpV3Trapd") : maps;
  }
  
  @Override
  protected boolean doAddProxy(SnmpTargetEntry entry) {
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      Map<?, ?> map = entry.getAttributes();
      String elementName;
      xmlConfig.addElement(elementName = "proxy", map);
      save();
      firePropertyChange(new ConfigChangeEvent(elementName, "Add Proxy", null, map));
      return true;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
  
  @Override
  protected boolean doRemoveProxy(SnmpTargetEntry entry) {
    try {
      XmlConfig xmlConfig;
      if ((xmlConfig = readConfig()) == null)
        return false; 
      Map<?, ?> map = entry.getAttributes();
      boolean removed = xmlConfig.removeElement("proxy", map);
      if (SnmpOID.flowFlag)
        return removed; 
      if (removed) {
        save();
        firePropertyChange(new ConfigChangeEvent("proxy", "Remove Proxy", null, map));
        return true;
      } 
      return false;
    } catch (Exception exception) {
      Logger2.error(exception);
      return false;
    } 
  }
}
