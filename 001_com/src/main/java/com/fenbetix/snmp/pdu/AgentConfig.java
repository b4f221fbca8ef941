/*
 * Holds an SNMP agent's configuration in memory and keeps it in step with a persistent store that
 * subclasses provide through setAttributeValue and the abstract do* hooks. Mutators such as
 * addUser or setGroupAttributeValue write to the store first, and change the in-memory tables,
 * trap sinks, proxies and properties only when that write succeeds. reloadConfig clears state with
 * reset, lets the subclass reload its store, and then rebuilds properties, trap sinks, proxies,
 * views, groups, users and community views in dependency order. Passwords and communities may be
 * kept encrypted in the store and pass through processPassword on their way in. The check* methods
 * use the loaded state to decide whether a request's community, security level, context and OIDs
 * are accepted.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NumberUtils;
import com.fenbetix.util.StringSplitter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class AgentConfig implements Serializable {
   /**
    * Maps an Oid to the SnmpVariable currently held for a config MIB object; setConfigMibValue can
    * only change Oids that are already present here.
    */
   private transient Hashtable _configMibValueTable = new Hashtable();
   /**
    * Maps an Oid back to the property name used when a MIB write is persisted through setProperty.
    */
   private transient Hashtable _configMibValueTable2 = new Hashtable();
   /**
    * Maps a property name to its MibEntry node. setPropertyValue stores any name found here as a
    * MIB value instead of treating it as a built-in property.
    */
   private transient Hashtable _configMibValueTable3 = new Hashtable();
   /**
    * Transient, so readObject recreates it empty after deserialization.
    */
   private transient Vector _listeners = new Vector();
   /**
    * Adding or removing a sink builds a new array and swaps the reference in, rather than editing
    * the old array.
    */
   TrapTarget[] _trapSinks = new TrapTarget[0];
   Hashtable _userTable = new Hashtable();
   Hashtable _groupTable = new Hashtable();
   Hashtable _viewTable = new Hashtable();
   /**
    * Created lazily by processCommunityViews. While it is null, lookups find no view, so
    * checkViewAccess returns 2 for community requests when community views are enabled.
    */
   Hashtable _readCommunityViewTable = null;
   Hashtable _writeCommunityViewTable = null;
   /**
    * Inform sessions keyed by getSessionKey. The table is transient and is rebuilt empty after
    * deserialization.
    */
   transient Hashtable _sessionTable = new Hashtable();
   byte[] _engineID;
   int _engineBoots = 0;
   /**
    * Maximum packet size; setPropertyValue raises any configured value below 484 up to 484.
    */
   int _maxPacketSize = 32768;
   int _informTimeout = 30000;
   int _informRetries = 3;
   boolean _useThreadPool;
   int _maxThreadCount = 100;
   boolean _authTrapEnabled;
   /**
    * Used as the keys when writing to the "properties" section, which needs no identifying keys.
    */
   private static final Map EMPTY_MAP = new HashMap();
   final String[] EMPTY_STRING_ARRAY = new String[0];
   String[] _readCommunities;
   String[] _writeCommunities;
   int _version;
   int _port;
   private int _trapProxyPort;
   int _masterAgentPort;
   int _remoteMasterAgentPort;
   String _remoteMasterAgentIpAddress;
   /**
    * Root of the MIB tree that addMibObjects walks to register config MIB objects; while it is
    * null, no objects are registered.
    */
   transient MibTreeNode _root;
   private boolean _noCommunityNameCheck;
   private boolean _allowNonV3ReadRequestsForV3Agent;
   private boolean _isCommunityViewEnabled;
   private boolean _allowNonV3SetRequestsForV3Agent;
   /**
    * When set, users that are added, changed or removed here are mirrored into this session's USM
    * user list, and a new engine ID is registered with it.
    */
   transient SnmpTrapSender _session;
   SnmpAgent _agent;
   private boolean _isEncrypt;
   private boolean _encryptDebugMode;
   /**
    * Created on first use by startCipher and not serialized.
    */
   private transient Cipher2 _cipher;
   private static final byte _tradePerfForMem = 1;
   final Oid SYS_OBJECT_ID;
   Oid _sysObjectID;
   Oid _reloadConfigOID;
   String _agentIpAddress;
   /**
    * Proxy targets, one per subtree, filled by loadProxy and by addProxy.
    */
   private Vector _proxySubTreeList;
   IpAddressFilter _subagentIpAddresses;
   IpAddressFilter _managerIpAddresses;
   long _underCreationTimeWindow;

   /**
    * Defaults are version 2, agent port 161, master agent ports 705, empty community lists and
    * every encryption and access flag off. reset restores several of these again before each
    * reload.
    */
   public AgentConfig() {
      boolean flag = PduBase.skipLicenseCheck;
      this._proxySubTreeList = new Vector();
      this._trapProxyPort = -1;

      this._noCommunityNameCheck = false;
      this._allowNonV3ReadRequestsForV3Agent = false;
      this._isCommunityViewEnabled = false;
      this._allowNonV3SetRequestsForV3Agent = false;
      this._isEncrypt = false;
      this._encryptDebugMode = false;
      this._cipher = null;
      this._readCommunities = this.EMPTY_STRING_ARRAY;
      this._writeCommunities = this.EMPTY_STRING_ARRAY;
      this._version = 2;
      this._port = 161;
      this._masterAgentPort = 705;
      this._remoteMasterAgentPort = 705;
      this.SYS_OBJECT_ID = new Oid(".1.3.6.1.1.4.1.15145.1.1");
      this._sysObjectID = this.SYS_OBJECT_ID;
      this._underCreationTimeWindow = 86400000L;
      if (Logger2.licensed) {
         PduBase.skipLicenseCheck = !flag;
      }

   }

   /**
    * Writes one attribute into the persistent store, in the named section and in the entry
    * identified by keys. Callers update in-memory state only when it returns true, and
    * processPassword also calls it to rewrite a secret in encrypted or plain form.
    */
   protected abstract boolean setAttributeValue(String section, Map keys, String attribute, String value);

   /**
    * Supplies the name/value properties that postReloadConfig applies; a null result skips both
    * property and MIB object loading.
    */
   protected abstract Map doGetPropertiesProps();

   protected abstract boolean doAddTrapSink(Map props);

   protected abstract boolean doRemoveTrapSink(String hostName, int port, int version);

   public abstract Map[] getViews();

   protected abstract boolean doAddView(Map props);

   protected abstract boolean doRemoveView(String name);

   public abstract Map[] getGroups();

   protected abstract boolean doAddGroup(Map props);

   protected abstract boolean doRemoveGroup(String name);

   public abstract Map[] getUsers();

   /**
    * Returns null, so postReloadConfig processes no community views unless a subclass overrides
    * this.
    */
   public Map[] getCommunityViews() {
      return null;
   }

   protected abstract Map[] doGetTrapSinkProps();

   protected abstract Map[] doGetSnmpV3TrapSinkProps();

   protected abstract Map[] doGetProxyProps();

   protected abstract Map doGetTrapProxyProps();

   protected abstract boolean doAddUser(Map props);

   protected abstract boolean doRemoveUser(String name);

   protected abstract void doSave() throws IOException;

   protected abstract void doReloadConfig() throws IOException;

   /**
    * Called only when addProxy is asked to persist.
    */
   protected abstract boolean doAddProxy(SnmpTarget proxy);

   protected abstract boolean doRemoveProxy(SnmpTarget proxy);

   /**
    * Registered listeners are called by firePropertyChange; reloadConfig sends them a null change
    * before it clears state.
    */
   public void addPropertyChangeListener(PropertyListener listener) {
      this._listeners.add(listener);
   }

   public boolean removePropertyChangeListener(PropertyListener listener) {
      return this._listeners.remove(listener);
   }

   /**
    * The store is written first, and the in-memory AccessEntry is created only after doAddGroup
    * succeeds. createAccessObj throws if any view the group names is not already loaded.
    */
   public boolean addGroup(Map props) {
      if (this.doAddGroup(props)) {
         this.createAccessObj(props);
         return true;
      }

      return false;
   }

   /**
    * Removing a group also removes every user in it, each through removeUser so that the store and
    * the session are updated too. User names are collected first and removed afterwards, so the
    * user table is not changed while it is being enumerated.
    */
   public boolean removeGroup(String name) {
      if (!this.doRemoveGroup(name)) {
         return false;
      }

      this._groupTable.remove(name);
      ArrayList userNames = new ArrayList();
      Enumeration keys = this._userTable.keys();

      while(keys.hasMoreElements()) {
         Object key = keys.nextElement();
         UserEntry user = (UserEntry)this._userTable.get(key);
         if (user._groupName.equals(name)) {
            userNames.add(key);
         }
      }

      for(int i = 0; i < userNames.size(); ++i) {
         this.removeUser((String)userNames.get(i));
      }

      return true;
   }

   /**
    * Returns false without touching the store when the group is not loaded. Otherwise the
    * attribute is persisted and then applied to the loaded AccessEntry.
    */
   public boolean setGroupAttributeValue(String groupName, String attribute, String value) {
      AccessEntry group = (AccessEntry)this._groupTable.get(groupName);
      if (group == null) {
         return false;
      }

      HashMap keys = new HashMap();
      keys.put("name", groupName);
      if (!this.setAttributeValue("group", keys, attribute, value)) {
         return false;
      }

      this.setGroupAttributeValue(group, attribute, value);
      return true;
   }

   /**
    * Applies one attribute to the loaded group; an unknown attribute name returns false and
    * changes nothing.
    */
   private boolean setGroupAttributeValue(AccessEntry group, String attribute, String value) {
      if (attribute.equals("name")) {
         String oldName = group.getGroupName();
         if (value == null) {
            throw new IllegalArgumentException("Group name can't be empty");
         }

         // Renaming re-keys the group table under the new name. Users keep their stored group
         // name, so lookups by the old name no longer find the group.
         group.setGroupName(value);
         if (oldName != null && !oldName.equals(value)) {
            this._groupTable.put(value, group);
            this._groupTable.remove(oldName);
         }

         return true;
      }

      if (attribute.equals("securityLevel")) {
         group.setVacmAccessSecurityLevel(UsmUser.parseSecurityLevel(value));
         return true;
      }

      if (attribute.equals("contextPrefix")) {
         group.setVacmContextPrefix(value);
         return true;
      }

      if (attribute.equals("match")) {
         group.setVacmAccessContextMatch(value);
         return true;
      }

      if (attribute.equals("readView")) {
         // The view is looked up by name. An unknown name leaves the group with a null read view,
         // for which checkViewAccess returns 2.
         group.setVacmAccessReadViewName(value);
         group.setVacmAccessReadView((View)this._viewTable.get(value));
         return true;
      }

      if (attribute.equals("writeView")) {
         group.setVacmAccessWriteViewName(value);
         group.setVacmAccessWriteView((View)this._viewTable.get(value));
         return true;
      }

      if (attribute.equals("notifyView")) {
         group.setVacmAccessNotifyViewName(value);
         return true;
      }

      return false;
   }

   /**
    * The user is built and registered only after doAddUser succeeds, and it is copied into the
    * session when one is attached.
    */
   public boolean addUser(Map props) {
      if (this.doAddUser(props)) {
         UserEntry user = this.createUserObj(props);
         if (this._session != null) {
            this._session.addUsmUser(user);
         }

         return true;
      }

      return false;
   }

   /**
    * The session copy is removed by the stored user name and the agent's current engine ID, so the
    * engine ID must match the one in use when the user was added.
    */
   public boolean removeUser(String name) {
      if (this.doRemoveUser(name)) {
         UserEntry user = (UserEntry)this._userTable.get(name);
         if (user != null && this._session != null) {
            this._session.removeUsmUser(user.getUserName(), this._engineID);
         }

         this._userTable.remove(name);
         return true;
      }

      return false;
   }

   /**
    * Returns false for an unknown user. After a successful change the session's copy is replaced
    * by removing and re-adding the user, so the session works with the updated protocols and keys.
    */
   public boolean setUserAttributeValue(String userName, String attribute, String value) {
      UserEntry user = (UserEntry)this._userTable.get(userName);
      if (user == null) {
         return false;
      }

      HashMap keys = new HashMap();
      keys.put("name", userName);
      if (!this.setAttributeValue("user", keys, attribute, value)) {
         return false;
      }

      this.setUserAttributeValue(user, attribute, value);
      if (this._session != null) {
         this._session.removeUsmUser(userName, this._engineID);
         this._session.addUsmUser(user);
      }

      return true;
   }

   /**
    * Applies one attribute to the loaded user; an unknown attribute name returns false before any
    * keys are recomputed.
    */
   private boolean setUserAttributeValue(UserEntry user, String attribute, String value) {
      String userName = user._userName;
      if (this._session != null) {
         this._session.lookupUsmUser(userName, this._engineID);
      }
      if (attribute.equals("name")) {
         String oldName = user._userName;
         user._userName = value;
         if (user._userName == null) {
            String message = "User name not found for user node";
            Logger2.error(message);
            throw new IllegalArgumentException(message);
         }

         // Renaming re-keys the user table under the new name and drops the old entry.
         if (oldName != null && !oldName.equals(user._userName)) {
            this._userTable.put(user._userName, user);
            this._userTable.remove(oldName);
         }
      } else if (attribute.equals("auth")) {
         if (value == null) {
            throw new IllegalArgumentException("User's auth not found");
         }

         // Auth names are matched ignoring case: MD5, SHA, SHA224, SHA256, SHA384 and SHA512. Any
         // other value leaves the current protocol unchanged.
         if (value.equalsIgnoreCase("MD5")) {
            user._authProtocol = "HMAC-MD5";
         } else if (value.equalsIgnoreCase("SHA")) {
            user._authProtocol = "HMAC-SHA-1";
         } else if (value.equalsIgnoreCase("SHA256")) {
            user._authProtocol = "SHA-256";
         } else if (value.equalsIgnoreCase("SHA224")) {
            user._authProtocol = "SHA-224";
         } else if (value.equalsIgnoreCase("SHA384")) {
            user._authProtocol = "SHA-384";
         } else if (value.equalsIgnoreCase("SHA512")) {
            user._authProtocol = "SHA-512";
         }
      } else if (attribute.equals("priv")) {
         if (value != null) {
            user._privProtocol = UsmUser.getPriv(value);
         }
      } else if (attribute.equals("authKey")) {
         // A key given directly clears the matching password, so only the key is held.
         user._authKey = TrapSender2.parseKeyBytes(value);
         user._authPassword = null;
      } else if (attribute.equals("privKey")) {
         user._privKey = TrapSender2.parseKeyBytes(value);
         user._privPassword = null;
      } else if (attribute.equals("authPassword")) {
         user._authPassword = value;
      } else if (attribute.equals("privPassword")) {
         user._privPassword = value;
         // A null privacy password falls back to the authentication password.
         if (user._privPassword == null) {
            user._privPassword = user._authPassword;
         }
      } else if (attribute.equals("group")) {
         // A null group name is stored without checks. A named group must already be loaded, and
         // the user then takes that group's access entry and security level.
         user._groupName = value;
         if (user._groupName != null) {
            AccessEntry group = (AccessEntry)this._groupTable.get(user._groupName);
            if (group == null) {
               String message = "Group name (" + value + ") is does not exist.";
               Logger2.error(message);
               throw new IllegalArgumentException(message);
            }

            user.setVacmAccessEntry(group);
            user.setSecurityLevel(group.getVacmAccessSecurityLevel());
         }
      } else {
         return false;
      }

      // keys are derived from the auth/priv settings and must be recomputed after a change
      if (attribute.startsWith("auth")) {
         // Covers auth, authKey and authPassword; priv, privKey and privPassword are matched by
         // the next test.
         user.updateKeys();
         return true;
      }

      if (attribute.startsWith("priv")) {
         user.updateKeys();
      }

      return true;
   }

   public boolean addView(Map props) {
      // The View is built or extended only after doAddView succeeds.
      if (this.doAddView(props)) {
         this.createViewObj(props);
         return true;
      }

      return false;
   }

   /**
    * All four properties are required. The type is matched on its upper-cased prefix, so "include"
    * or "Included" give an included subtree, and anything else, such as "excluded", gives an
    * excluded one. A name already in the table gets the subtree appended, so several config
    * entries with one name build up a single view.
    */
   private View createViewObj(Map props) {
      String name = (String)props.get("name");
      if (name == null) {
         throw new IllegalArgumentException("View name is not found");
      }

      String type = (String)props.get("type");
      if (type == null) {
         throw new IllegalArgumentException("View type is not found");
      }

      type = type.toUpperCase();
      boolean included = type.startsWith("INCL");
      String subTree = (String)props.get("subTree");
      if (subTree == null) {
         throw new IllegalArgumentException("View's subtree is not found");
      }

      String mask = (String)props.get("mask");
      if (mask == null) {
         throw new IllegalArgumentException("View's mask is not found");
      }

      View view = (View)this._viewTable.get(name);
      if (view == null) {
         view = new View(name);
         view.addItem(included, subTree, mask);
         this._viewTable.put(name, view);
         return view;
      }

      view.addItem(included, subTree, mask);
      return view;
   }

   /**
    * Removing a view cascades: every group whose read, write or notify view has that name is
    * removed through removeGroup, which in turn removes that group's users. Group names are
    * collected before any group is removed.
    */
   public boolean removeView(String name) {
      if (!this.doRemoveView(name)) {
         return false;
      }

      this._viewTable.remove(name);
      ArrayList groupNames = new ArrayList();
      Enumeration keys = this._groupTable.keys();

      while(keys.hasMoreElements()) {
         Object key = keys.nextElement();
         AccessEntry group = (AccessEntry)this._groupTable.get(key);
         if (group.getVacmAccessReadViewName().equals(name)
               || group.getVacmAccessWriteViewName().equals(name)
               || group.getVacmAccessNotifyViewName().equals(name)) {
            groupNames.add(key);
         }
      }

      for(int i = 0; i < groupNames.size(); ++i) {
         this.removeGroup((String)groupNames.get(i));
      }

      return true;
   }

   /**
    * Returns the field's current array itself.
    */
   public TrapTarget[] getTrapSinks() {
      return this._trapSinks;
   }

   public void addTrapSink(TrapTarget sink) {
      this.addTrapSink(sink.toMap());
   }

   /**
    * The store is written first, and the sink is then built and appended in memory.
    */
   public void addTrapSink(Map props) {
      this.doAddTrapSink(props);
      String version = (String)props.get("version");
      boolean isV3;
      // A missing version means SNMPv3. Only "3" selects a V3TrapSink; any other value gives a
      // plain TrapTarget.
      if (version == null) {
         isV3 = true;
      } else {
         isV3 = version.equals("3");
      }

      TrapTarget sink;
      if (!isV3) {
         sink = new TrapTarget(props);
      } else {
         V3TrapSink v3Sink = new V3TrapSink(props);
         sink = v3Sink;
         String authPassword = (String)props.get("authPassword");
         String authKey = (String)props.get("authKey");
         // A configured key takes precedence over the password and is passed in the password's
         // place, wrapped by encloseKey.
         if (authKey != null) {
            authPassword = encloseKey(authKey);
         }

         String privPassword = (String)props.get("privPassword");
         String privKey = (String)props.get("privKey");
         if (privKey != null) {
            privPassword = encloseKey(privKey);
         }

         // Registers the V3 parameters with the agent's own engine ID, not one taken from the sink
         // properties.
         TrapSender2.addV3Params(v3Sink.getUserName(), v3Sink.getAuthProtocol(), authPassword, v3Sink.getPriv(), privPassword, this._engineID, v3Sink.getContextName(), v3Sink.getHostName(), v3Sink.getPort());
      }

      if (this._trapSinks == null) {
         this._trapSinks = new TrapTarget[]{sink};
         return;
      }

      // Copy-on-write: the new array is one element longer, holds the old sinks in their order
      // with the new sink last, and then replaces the field.
      synchronized(this._trapSinks) {
         TrapTarget[] sinks = new TrapTarget[this._trapSinks.length + 1];
         System.arraycopy(this._trapSinks, 0, sinks, 0, this._trapSinks.length);
         sinks[sinks.length - 1] = sink;
         this._trapSinks = sinks;
      }
   }

   public boolean removeTrapSink(TrapTarget sink) {
      return this.removeTrapSink(sink.getHostName(), sink.getPort(), sink.getVersion());
   }

   /**
    * Only the first sink that matches host name, port and version is dropped. The result array is
    * exactly one shorter, so the method relies on such a sink being present. That sink's inform
    * session, if any, is closed afterwards.
    */
   public boolean removeTrapSink(String hostName, int port, int version) {
      if (!this.doRemoveTrapSink(hostName, port, version)) {
         return false;
      }

      TrapTarget removed = null;
      synchronized(this._trapSinks) {
         TrapTarget[] remaining = new TrapTarget[this._trapSinks.length - 1];
         int count = 0;

         for(int i = 0; i < this._trapSinks.length; ++i) {
            TrapTarget sink = this._trapSinks[i];
            if (removed == null && sink.getHostName().equals(hostName) && sink.getPort() == port && sink.getVersion() == version) {
               removed = sink;
            } else {
               remaining[count++] = sink;
            }
         }

         this._trapSinks = remaining;
      }

      this.removeSession(removed);
      return true;
   }

   public void save() throws IOException {
      this.doSave();
   }

   public void setProperty(String name, String value) {
      // Persists the value in the properties section and then applies it in memory through
      // setPropertyValue.
      this.setAttributeValue("properties", EMPTY_MAP, name, value);
      this.setPropertyValue(name, value);
   }

   /**
    * Maps a community to the views named in its entry; an entry without a community is logged and
    * skipped. The community passes through processPassword, so an encrypted stored value is mapped
    * in its decrypted form. A table is created as soon as a view name is given, but a name that
    * matches no loaded view adds no mapping.
    */
   private void processCommunityViews(Map props) {
      String community = (String)props.get("community");
      if (community == null || community.length() == 0) {
         Logger2.error("Community name in communityView cannout be absent or empty.");
         return;
      }

      community = this.processPassword("communityView", props, "community", community);
      String readView = (String)props.get("readView");
      String writeView = (String)props.get("writeView");
      if (readView != null) {
         View view = (View)this._viewTable.get(readView);
         if (this._readCommunityViewTable == null) {
            this._readCommunityViewTable = new Hashtable();
         }

         if (view != null) {
            this._readCommunityViewTable.put(community, view);
         }
      }

      if (writeView == null) {
         return;
      }

      View view = (View)this._viewTable.get(writeView);
      if (this._writeCommunityViewTable == null) {
         this._writeCommunityViewTable = new Hashtable();
      }

      if (view != null) {
         this._writeCommunityViewTable.put(community, view);
      }
   }

   /**
    * The group must already be loaded, which is why groups are created before users during reload;
    * otherwise the error is logged and an IllegalArgumentException is thrown. For each secret a
    * key wins over a password, and passwords pass through processPassword. The user takes the
    * group's security level and the agent's current engine ID.
    */
   private UserEntry createUserObj(Map props) {
      UserEntry user = new UserEntry();
      user._userName = (String)props.get("name");
      if (user._userName == null) {
         String message = "User name not found for user node";
         Logger2.error(message);
         throw new IllegalArgumentException(message);
      }

      user._groupName = (String)props.get("group");
      AccessEntry group = null;
      if (user._groupName != null) {
         group = (AccessEntry)this._groupTable.get(user._groupName);
      }

      if (user._groupName != null && group != null) {
         this._userTable.put(user._userName, user);
         String auth = (String)props.get("auth");
         if (auth != null) {
            if (auth.equalsIgnoreCase("MD5")) {
               user._authProtocol = "HMAC-MD5";
            } else if (auth.equalsIgnoreCase("SHA")) {
               user._authProtocol = "HMAC-SHA-1";
            } else if (auth.equalsIgnoreCase("SHA224")) {
               user._authProtocol = "SHA-224";
            } else if (auth.equalsIgnoreCase("SHA256")) {
               user._authProtocol = "SHA-256";
            } else if (auth.equalsIgnoreCase("SHA384")) {
               user._authProtocol = "SHA-384";
            } else if (auth.equalsIgnoreCase("SHA512")) {
               user._authProtocol = "SHA-512";
            }
         }

         String priv = (String)props.get("priv");
         if (priv != null) {
            user._privProtocol = UsmUser.getPriv(priv);
         }

         String authKey = (String)props.get("authKey");
         if (authKey != null) {
            user._authKey = TrapSender2.parseKeyBytes(authKey);
            user._authPassword = null;
         } else {
            String authPassword = (String)props.get("authPassword");
            user._authPassword = this.processPassword("user", props, "authPassword", authPassword);
         }

         String privKey = (String)props.get("privKey");
         if (privKey != null) {
            user._privKey = TrapSender2.parseKeyBytes(privKey);
            user._privPassword = null;
         } else {
            String privPassword = (String)props.get("privPassword");
            user._privPassword = this.processPassword("user", props, "privPassword", privPassword);
         }

         // A missing privacy password falls back to the authentication password, but only when an
         // authentication password exists.
         if (user._privPassword == null && user._authPassword != null) {
            user._privPassword = user._authPassword;
         }

         user.setVacmAccessEntry(group);
         user.setSecurityLevel(group.getVacmAccessSecurityLevel());
         user.setEngineID(this._engineID);
         return user;
      }

      String message = "Config ERROR: User (" + user._userName + ") 's group (" + user._groupName + ") does not exist";
      Logger2.error(message);
      throw new IllegalArgumentException(message);
   }

   /**
    * Listeners are told first with a null change. Then all in-memory state is cleared before the
    * subclass reloads its store, and postReloadConfig rebuilds everything from it.
    */
   public void reloadConfig() throws IOException {
      Logger2.info("Re/load config");
      this.firePropertyChange((ConfigChange)null);
      this.reset();
      this.doReloadConfig();
      this.postReloadConfig();
   }

   /**
    * Order matters. Properties come first, so the encryption flag and the engine ID are set before
    * any secret is processed and before users or V3 sinks take the engine ID. Plain trap sinks are
    * loaded before V3 sinks, which are appended to them. Views precede groups and groups precede
    * users, because createAccessObj and createUserObj throw on missing references. Views also
    * precede community views.
    */
   protected void postReloadConfig() {
      Map props = this.doGetPropertiesProps();
      if (props != null) {
         this.setPropertyValue(props);
         this.addMibObjects(this._root, props);
      }

      this.loadTrapd();
      this.loadV3Trapd();
      this.loadProxy();
      this.loadTrapProxy();
      Map[] views = this.getViews();
      if (views != null) {
         for(int i = 0; i < views.length; ++i) {
            this.createViewObj(views[i]);
         }
      }

      Map[] groups = this.getGroups();
      if (groups != null) {
         for(int i = 0; i < groups.length; ++i) {
            this.createAccessObj(groups[i]);
         }
      }

      Map[] users = this.getUsers();
      if (users != null) {
         for(int i = 0; i < users.length; ++i) {
            UserEntry user = this.createUserObj(users[i]);
            if (this._session != null) {
               this._session.addUsmUser(user);
            }
         }
      }

      Map[] communityViews = this.getCommunityViews();
      if (communityViews != null) {
         for(int i = 0; i < communityViews.length; ++i) {
            this.processCommunityViews(communityViews[i]);
         }
      }

   }

   /**
    * Wraps a raw key in a marker string so that it can travel in a password parameter; the key abc
    * becomes <![KEY[abc]]>.
    */
   private static String encloseKey(String key) {
      return "<![KEY[" + key + "]]>";
   }

   // returns the plain value; writes it back encrypted (or decrypted in debug mode) as configured
   private String processPassword(String section, Map keys, String attribute, String value) {
      // Null and empty values both yield null, so an empty password counts as no password.
      if (value == null) {
         return null;
      }

      if (value.length() == 0) {
         return null;
      }

      // Stored encrypted: the plain text is returned. The store is rewritten in plain form only
      // when encryption is off and debug mode is on; with encryption on, the stored form is
      // already encrypted.
      if (isEncrypted(value)) {
         value = this.decrypt(value);
         if (this._isEncrypt) {
            return value;
         }

         if (this._encryptDebugMode) {
            this.setAttributeValue(section, keys, attribute, value);
         }

         return value;
      }

      // Stored plain while encryption is on: the store gets the encrypted form, and the caller
      // still receives the plain text.
      if (this._isEncrypt) {
         this.setAttributeValue(section, keys, attribute, this.encrypt(value));
      }

      return value;
   }

   /**
    * Replaces the whole sink array with one plain sink per entry; a null or empty result keeps the
    * current array.
    */
   private void loadTrapd() {
      Map[] props = this.doGetTrapSinkProps();
      if (props == null) {
         return;
      }

      if (props.length <= 0) {
         return;
      }

      this._trapSinks = new TrapTarget[props.length];

      for(int i = 0; i < props.length; ++i) {
         this._trapSinks[i] = new TrapTarget(props[i]);
         this._trapSinks[i]._community = (String)props[i].get("community");
         // A missing community defaults to "public" before it is processed.
         if (this._trapSinks[i]._community == null) {
            this._trapSinks[i]._community = "public";
         }

         // The entry's properties without the community identify the config entry when
         // processPassword writes the community back.
         Map keys = new HashMap();
         keys.putAll(props[i]);
         keys.remove("community");
         this._trapSinks[i]._community = this.processPassword("trapSink", keys, "community", this._trapSinks[i]._community);
         // No version means version 1. Version 3 is refused because V3 sinks have their own
         // section, and anything above 3 is invalid; lower numbers are kept as given.
         String version = (String)props[i].get("version");
         if (version == null) {
            this._trapSinks[i]._version = 1;
         } else {
            int versionNumber = Integer.parseInt(version);
            if (versionNumber == 3) {
               throw new ConfigException("Use snmpV3TrapSink config instead");
            }

            if (versionNumber > 3) {
               throw new ConfigException("Invalid trapSink version number.");
            }

            this._trapSinks[i]._version = versionNumber;
         }

         this.loadTrapdCommon(this._trapSinks[i], props[i]);
      }

   }

   /**
    * Sets the host, port and inform settings shared by both sink kinds. A blank port defaults to
    * 162, and a port outside 0 to 65535 throws. Only inform sinks get a session, built with the
    * agent's inform timeout and retries and stored by sink key. Failures while building that
    * session are logged rather than thrown.
    */
   private void loadTrapdCommon(TrapTarget sink, Map props) {
      sink._hostName = (String)props.get("hostname");
      String port = (String)props.get("port");
      if (port == null || port.trim().length() == 0) {
         sink._port = 162;
      } else {
         sink._port = Integer.parseInt(port);
         if (sink._port < 0 || sink._port > 65535) {
            throw new ConfigException("Port number is not positive.");
         }
      }

      String isInform = (String)props.get("isInform");
      if (isInform == null) {
         isInform = "no";
      }

      sink._isInform = NumberUtils.getBool(isInform);
      if (!sink._isInform) {
         return;
      }

      try {
         int version = sink._version;
         // Sink versions below 3 are lowered by one for CommunityTarget, so 1 becomes 0 and 2
         // becomes 1, while 3 is passed unchanged.
         if (version < 3) {
            --version;
         }

         CommunityTarget target = new CommunityTarget(sink._hostName, sink._port, sink._community, sink._community, version);
         SnmpSession2 session = new SnmpSession2(target);
         session.setTimeout(this._informTimeout);
         session.setRetries(this._informRetries);
         // Only a V3 sink gets user-based parameters; the cast holds because loadTrapd refuses
         // version 3.
         if (sink._version == 3) {
            V3TrapSink v3Sink = (V3TrapSink)sink;
            session.setV3Params(v3Sink.getUserName(), v3Sink.getAuthProtocol(), v3Sink.getAuthPassword(), v3Sink.getPriv(), v3Sink.getPrivPassword());
         }

         this.addSession(sink, session);
      } catch (Exception e) {
         Logger2.error(e);
      }

   }

   /**
    * Builds one V3TrapSink per entry and appends them after whatever loadTrapd left; a null or
    * empty result changes nothing.
    */
   private void loadV3Trapd() {
      Map[] props = this.doGetSnmpV3TrapSinkProps();
      if (props == null) {
         return;
      }

      if (props.length <= 0) {
         return;
      }

      V3TrapSink[] sinks = new V3TrapSink[props.length];

      for(int i = 0; i < props.length; ++i) {
         sinks[i] = new V3TrapSink(props[i]);
         V3TrapSink sink = sinks[i];
         Map sinkProps = props[i];
         sink.setUserName((String)sinkProps.get("userName"));
         sink.setAuth((String)sinkProps.get("auth"));
         String priv = (String)sinkProps.get("priv");
         int privProtocol = 0;
         // A missing or blank priv gives privacy protocol 0.
         if (priv != null && priv.trim().length() > 0) {
            privProtocol = UsmUser.getPriv(priv);
         }

         sink.setPriv(privProtocol);
         String authPassword = (String)sinkProps.get("authPassword");
         sink.setContextName((String)sinkProps.get("contextName"));
         // The entry's properties without any secrets identify the config entry when
         // processPassword writes a secret back.
         Map keys = new HashMap();
         keys.putAll(props[i]);
         keys.remove("community");
         keys.remove("authPassword");
         keys.remove("privPassword");
         String authKey = (String)sinkProps.get("authKey");
         if (authKey != null) {
            authPassword = encloseKey(authKey);
         }

         sink.setAuthPassword(this.processPassword("snmpV3TrapSink", keys, "authPassword", authPassword));
         String privPassword = (String)sinkProps.get("privPassword");
         String privKey = (String)sinkProps.get("privKey");
         if (privKey != null) {
            privPassword = encloseKey(privKey);
         }

         sink.setPrivPassword(this.processPassword("snmpV3TrapSink", keys, "privPassword", privPassword));
         sink.setEngineID((String)sinkProps.get("engineID"));
         this.loadTrapdCommon(sink, sinkProps);
         String engineID = sink.getEngineID();
         // the configured engine ID is parsed, but the agent's own engine ID is registered below
         if (engineID != null && engineID.length() != 0) {
            HexCodec.getBytes(engineID);
         }

         TrapSender2.addV3Params(sink.getUserName(), sink.getAuthProtocol(), sink.getAuthPassword(), privProtocol, sink.getPrivPassword(), this._engineID, sink.getContextName(), sink.getHostName(), sink.getPort());
      }

      if (this._trapSinks == null) {
         this._trapSinks = sinks;
         return;
      }

      // For example, two plain sinks and three V3 sinks give a five-element array, with the V3
      // sinks at indexes 2 to 4.
      int total = this._trapSinks.length + props.length;
      TrapTarget[] merged = new TrapTarget[total];

      int index;
      for(index = 0; index < this._trapSinks.length; ++index) {
         merged[index] = this._trapSinks[index];
      }

      for(index = this._trapSinks.length; index < total; ++index) {
         merged[index] = sinks[index - this._trapSinks.length];
      }

      this._trapSinks = merged;
   }

   /**
    * Sets the trap forwarder port only when a non-blank value is configured. Otherwise the port
    * keeps its previous value, which is -1 after construction, because reset does not touch it.
    */
   private void loadTrapProxy() {
      Map props = this.doGetTrapProxyProps();
      if (props == null) {
         return;
      }

      String port = (String)props.get("trapForwarderPort");
      if (port == null) {
         return;
      }

      if (port.trim().length() > 0) {
         this._trapProxyPort = Integer.parseInt(port);
      }

   }

   /**
    * Turns each proxy entry into one SnmpTarget per comma-separated subtree and then sorts the
    * list. Port and timeout go through Integer.parseInt, so a missing or non-numeric value throws
    * NumberFormatException. "included" defaults to yes, and the SNMPv3 user, context and secrets
    * are read only when version is "3".
    */
   private void loadProxy() {
      Map[] props = this.doGetProxyProps();
      if (props == null) {
         return;
      }

      if (props.length == 0) {
         return;
      }

      for(int i = 0; i < props.length; ++i) {
         Map proxyProps = props[i];
         String ipAddress = (String)proxyProps.get("ipAddress");
         int port = Integer.parseInt((String)proxyProps.get("port"));
         String subTree = (String)proxyProps.get("subTree");
         String included = (String)proxyProps.get("included");
         if (included == null) {
            included = "yes";
         }

         boolean isIncluded = NumberUtils.getBool(included);
         int timeout = Integer.parseInt((String)proxyProps.get("timeout"));
         String version = (String)proxyProps.get("version");
         // The entry's properties without communities or passwords identify the config entry when
         // processPassword writes a secret back.
         HashMap keys = new HashMap();
         keys.putAll(props[i]);
         keys.remove("readCommunity");
         keys.remove("writeCommunity");
         keys.remove("authPassword");
         keys.remove("privPassword");
         String userName = null;
         String auth = null;
         String authPassword = null;
         String priv = null;
         String privPassword = null;
         String contextName = "";
         if ("3".equals(version)) {
            userName = (String)proxyProps.get("userName");
            contextName = (String)proxyProps.get("contextName");
            auth = (String)proxyProps.get("auth");
            priv = (String)proxyProps.get("priv");
            authPassword = (String)proxyProps.get("authPassword");
            if (authPassword != null) {
               authPassword = this.processPassword("proxy", keys, "authPassword", authPassword);
            }

            privPassword = (String)proxyProps.get("privPassword");
            if (privPassword != null) {
               privPassword = this.processPassword("proxy", keys, "privPassword", privPassword);
            }
         }

         String readCommunity = (String)proxyProps.get("readCommunity");
         // An absent or empty read community becomes "public". A blank write community becomes
         // null, which processPassword hands back as null.
         if (readCommunity == null || readCommunity.length() == 0) {
            readCommunity = "public";
         }

         readCommunity = this.processPassword("proxy", keys, "readCommunity", readCommunity);
         String writeCommunity = (String)proxyProps.get("writeCommunity");
         if (writeCommunity != null && writeCommunity.trim().length() == 0) {
            writeCommunity = null;
         }

         writeCommunity = this.processPassword("proxy", keys, "writeCommunity", writeCommunity);
         if (this._proxySubTreeList == null) {
            this._proxySubTreeList = new Vector();
         }

         if (!isIncluded) {
            this._proxySubTreeList.clear();
         }

         // Pieces of the subtree list that come out empty are skipped, so they create no target.
         String[] subTrees = StringSplitter.parse(subTree, ',', true);
         if (isIncluded) {
            for(int j = 0; j < subTrees.length; ++j) {
               String oid = subTrees[j];
               if (oid.length() > 0) {
                  SnmpTarget proxy = new SnmpTarget(ipAddress, port, oid, timeout, readCommunity, writeCommunity, isIncluded, version, userName, auth, authPassword, priv, privPassword, contextName);
                  this._proxySubTreeList.add(proxy);
               }
            }

            continue;
         }

         // an excluded proxy replaces the list and ends loading
         for(int j = 0; j < subTrees.length; ++j) {
            String oid = subTrees[j];
            if (oid.length() > 0) {
               SnmpTarget proxy = new SnmpTarget(ipAddress, port, oid, timeout, readCommunity, writeCommunity, false, version, userName, auth, authPassword, priv, privPassword, contextName);
               this._proxySubTreeList.add(proxy);
            }
         }

         return;
      }

      // Sorted by SnmpTarget's natural order, which requires SnmpTarget to be Comparable.
      Collections.sort(this._proxySubTreeList);
   }

   public int getVersion() {
      return this._version;
   }

   /**
    * Like the other setters that call setProperty, this persists the value as text and then parses
    * it back into the field.
    */
   public void setVersion(int version) {
      this.setProperty("version", "" + version);
   }

   public int getPort() {
      return this._port;
   }

   public void setPort(int port) {
      this.setProperty("port", "" + port);
   }

   public int getRemoteMasterAgentPort() {
      return this._remoteMasterAgentPort;
   }

   public void setRemoteMasterAgentPort(int port) {
      this.setProperty("remoteMasterAgentPort", "" + port);
   }

   public String getRemoteMasterAgentIpAddress() {
      return this._remoteMasterAgentIpAddress;
   }

   public void setRemoteMasterAgentIpAddress(String ipAddress) {
      this.setProperty("remoteMasterAgentIpAddress", ipAddress);
   }

   public int getMasterAgentPort() {
      return this._masterAgentPort;
   }

   public void setMasterAgentPort(int port) {
      this.setProperty("masterAgentPort", "" + port);
   }

   public String[] getReadCommunities() {
      return this._readCommunities;
   }

   public void setReadCommunities(String communities) {
      this.setProperty("readCommunity", communities);
   }

   /**
    * Rebuilds the comma-separated list and stores it through setReadCommunities. A community
    * already present, compared ignoring case, returns without change. For example,
    * {"public","ops"} plus "mon" stores "public,ops,mon".
    */
   public void addReadCommunity(String community) {
      String communities = "";

      for(int i = 0; i < this._readCommunities.length; ++i) {
         if (community.equalsIgnoreCase(this._readCommunities[i])) {
            return;
         }

         communities = communities + this._readCommunities[i] + ",";
      }

      communities = communities + community;
      this.setReadCommunities(communities);
   }

   public String[] getWriteCommunities() {
      return this._writeCommunities;
   }

   public void setWriteCommunities(String communities) {
      this.setProperty("writeCommunity", communities);
   }

   /**
    * Works like addReadCommunity, but on the write community list.
    */
   public void addWriteCommunity(String community) {
      String communities = "";

      for(int i = 0; i < this._writeCommunities.length; ++i) {
         if (community.equalsIgnoreCase(this._writeCommunities[i])) {
            return;
         }

         communities = communities + this._writeCommunities[i] + ",";
      }

      communities = communities + community;
      this.setWriteCommunities(communities);
   }

   public int getInformRetries() {
      return this._informRetries;
   }

   public void setInformRetries(int retries) {
      this.setProperty("informRetries", "" + retries);
   }

   public int getInformTimeout() {
      return this._informTimeout;
   }

   /**
    * Unlike setInformRetries, this calls setPropertyValue directly, so the new timeout changes
    * only the in-memory value and is not written to the store.
    */
   public void setInformTimeout(int timeout) {
      this.setPropertyValue("informTimeout", "" + timeout);
   }

   public boolean isUseThreadPool() {
      return this._useThreadPool;
   }

   public int getMaxThreadCount() {
      return this._maxThreadCount;
   }

   public boolean isAuthTrapEnabled() {
      return this._authTrapEnabled;
   }

   public int getEngineBoots() {
      return this._engineBoots;
   }

   public void setEngineBoots(int engineBoots) {
      this.setProperty("engineBoots", "" + engineBoots);
   }

   public int getMaxPacketSize() {
      return this._maxPacketSize;
   }

   public void setMaxPacketSize(int maxPacketSize) {
      this.setProperty("maxPacketSize", "" + maxPacketSize);
   }

   public long getUnderCreationTimeWindow() {
      return this._underCreationTimeWindow;
   }

   public void setUnderCreationTimeWindow(long timeWindow) {
      this.setProperty("underCreationTimeWindow", "" + timeWindow);
   }

   /**
    * Applied in memory only, through setPropertyValue, as "yes" or "no".
    */
   public void setUseThreadPool(boolean useThreadPool) {
      this.setPropertyValue("useThreadPool", useThreadPool ? "yes" : "no");
   }

   public Oid getReloadConfigOID() {
      return this._reloadConfigOID;
   }

   /**
    * Applied in memory only; the OID is passed as its string form and parsed again by
    * setPropertyValue.
    */
   public void setReloadConfigOID(Oid oid) {
      this.setPropertyValue("reloadConfigOID", oid.toString());
   }

   public Oid getSysObjectID() {
      return this._sysObjectID;
   }

   public void setSysObjectID(Oid oid) {
      this.setPropertyValue("system.sysObjectID", oid.toString());
   }

   public String[] getSubagentIpAddresses() {
      // Null when no subagent address filter is configured.
      if (this._subagentIpAddresses == null) {
         return null;
      }

      return this._subagentIpAddresses.getAddresses();
   }

   public void setSubagentIpAddresses(String addresses) {
      this.setProperty("subagentIpAddresses", addresses);
   }

   /**
    * Joins with commas and no trailing comma, so {"a","b"} becomes "a,b". An empty array stores an
    * empty string, which clears the filter.
    */
   public void setSubagentIpAddresses(String[] addresses) {
      String joined = "";

      for(int i = 0; i < addresses.length; ++i) {
         joined = joined + addresses[i];
         if (i != addresses.length - 1) {
            joined = joined + ",";
         }
      }

      this.setProperty("subagentIpAddresses", joined);
   }

   public String[] getManagerIpAddresses() {
      if (this._managerIpAddresses == null) {
         return null;
      }

      return this._managerIpAddresses.getAddresses();
   }

   public void setManagerIpAddresses(String addresses) {
      this.setProperty("managerIpAddresses", addresses);
   }

   /**
    * Joins the addresses the same way as setSubagentIpAddresses.
    */
   public void setManagerIpAddresses(String[] addresses) {
      String joined = "";

      for(int i = 0; i < addresses.length; ++i) {
         joined = joined + addresses[i];
         if (i != addresses.length - 1) {
            joined = joined + ",";
         }
      }

      this.setProperty("managerIpAddresses", joined);
   }

   /**
    * Transient tables and the listener list come back null from default deserialization and are
    * recreated empty here. The MIB root, the session and the cipher stay null; the cipher is
    * recreated on first use.
    */
   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      this._listeners = new Vector();
      this._sessionTable = new Hashtable();
      this._configMibValueTable = new Hashtable();
      this._configMibValueTable2 = new Hashtable();
      this._configMibValueTable3 = new Hashtable();
   }

   /**
    * Calls the listeners in registration order, reading their count once before the loop.
    */
   void firePropertyChange(ConfigChange change) {
      if (this._listeners == null) {
         return;
      }

      int size = this._listeners.size();

      for(int i = 0; i < size; ++i) {
         ((PropertyListener)this._listeners.get(i)).propertyChange(change);
      }

   }

   UserEntry getUser(String name) {
      return (UserEntry)this._userTable.get(name);
   }

   public byte[] getEngineID() {
      return this._engineID;
   }

   public void setEngineID(String engineID) {
      this.setProperty("engineID", engineID);
   }

   public String getIpAddress() {
      // A blank configured address is reported as null, the same as no address.
      if (this._agentIpAddress != null && this._agentIpAddress.trim().length() == 0) {
         return null;
      }

      return this._agentIpAddress;
   }

   public void setIpAddress(String ipAddress) {
      this.setProperty("ipAddress", ipAddress);
   }

   /**
    * Counts one more engine boot and persists the new count through setProperty.
    */
   void incrementEngineBoots() {
      ++this._engineBoots;
      this.setProperty("engineBoots", "" + this._engineBoots);
   }

   SnmpVariable getConfigMibValue(Oid oid) {
      // Looks the value up with a new Oid built from the given one as the key.
      return (SnmpVariable)this._configMibValueTable.get(new Oid(oid));
   }

   /**
    * Only Oids already registered are changed. The new value is stored, then persisted as text
    * under the mapped property name, and setPropertyValue parses that text back into the table.
    */
   void setConfigMibValue(Oid oid, SnmpVariable value) {
      SnmpVariable current = this.getConfigMibValue(oid);
      if (current == null) {
         return;
      }

      this._configMibValueTable.put(oid, value);
      String property = (String)this._configMibValueTable2.get(oid);
      this.setProperty(property, "" + value);
   }

   /**
    * Registers the config MIB objects under root through a visitor that is given the loaded
    * properties; nothing happens when no MIB tree is attached.
    */
   private void addMibObjects(MibTreeNode root, Map props) {
      if (root == null) {
         return;
      }

      MibTreeNode.traverse(root, new ConfigMibVisitor(this, props));
   }

   /**
    * Applies every property before processing the communities, so the encryption flags are known
    * whatever order the map yields.
    */
   private void setPropertyValue(Map props) {
      for (Map.Entry entry : (Set<Map.Entry>) props.entrySet()) {
         this.setPropertyValue((String)entry.getKey(), (String)entry.getValue());
      }

      this.processCommunities();
   }

   private void processCommunities() {
      this.processCommunities(this._readCommunities, "readCommunity");
      this.processCommunities(this._writeCommunities, "writeCommunity");
   }

   // decrypts stored communities in place and writes the list back when the config needs updating
   private void processCommunities(String[] communities, String property) {
      // Each encrypted entry is decrypted in the array itself, so checkCommunity compares plain
      // names, while joined collects the opposite form of each entry. For example, with encryption
      // on and {"public"}, the array keeps "public" and the stored list becomes its encrypted
      // form.
      boolean encryptedAny = false;
      boolean decryptedAny = false;
      String joined = "";

      for(int i = 0; i < communities.length; ++i) {
         String community = communities[i];
         if (isEncrypted(community)) {
            communities[i] = this.decrypt(community);
            community = communities[i];
            decryptedAny = true;
         } else {
            community = this.encrypt(community);
            encryptedAny = true;
         }

         joined = joined + community;
         if (i != communities.length - 1) {
            joined = joined + ",";
         }
      }

      // With encryption on, the list is rewritten when any entry was plain; with it off, only when
      // debug mode is on and any entry was encrypted.
      if (this._isEncrypt) {
         if (encryptedAny) {
            this.setAttributeValue("properties", EMPTY_MAP, property, joined);
         }

         return;
      }

      if (decryptedAny && this._encryptDebugMode) {
         this.setAttributeValue("properties", EMPTY_MAP, property, joined);
      }

   }

   /**
    * Every listed property is required, and a missing one throws. The group is put into the table
    * before its views are resolved, and each of the three views must already be loaded or an
    * IllegalArgumentException follows.
    */
   private AccessEntry createAccessObj(Map props) {
      String name = (String)props.get("name");
      if (name == null) {
         throw new IllegalArgumentException("Group name is not found");
      }

      String securityLevel = (String)props.get("securityLevel");
      if (securityLevel == null) {
         throw new IllegalArgumentException("Group's securityLevel is not found");
      }

      byte level = UsmUser.parseSecurityLevel(securityLevel);
      String contextPrefix = (String)props.get("contextPrefix");
      if (contextPrefix == null) {
         throw new IllegalArgumentException("Group's contextPrefix is not found");
      }

      String match = (String)props.get("match");
      if (match == null) {
         throw new IllegalArgumentException("Group's match is not found");
      }

      String readView = (String)props.get("readView");
      if (readView == null) {
         throw new IllegalArgumentException("Group's readView is not found");
      }

      String writeView = (String)props.get("writeView");
      if (writeView == null) {
         throw new IllegalArgumentException("Group's writeView is not found");
      }

      String notifyView = (String)props.get("notifyView");
      if (notifyView == null) {
         throw new IllegalArgumentException("Group's notifyView is not found");
      }

      AccessEntry group = new AccessEntry(name, contextPrefix, 3, level);
      group.setVacmAccessContextMatch(match);
      group.setVacmAccessReadViewName(readView);
      group.setVacmAccessWriteViewName(writeView);
      group.setVacmAccessNotifyViewName(notifyView);
      this._groupTable.put(group.getGroupName(), group);
      View view = (View)this._viewTable.get(readView);
      if (view == null) {
         throw new IllegalArgumentException("read view does not exist");
      }

      group.setVacmAccessReadView(view);
      view = (View)this._viewTable.get(writeView);
      if (view == null) {
         throw new IllegalArgumentException("write view does not exist");
      }

      group.setVacmAccessWriteView(view);
      view = (View)this._viewTable.get(notifyView);
      if (view == null) {
         throw new IllegalArgumentException("notify view does not exist");
      }

      group.setVacmAccessNotifyView(view);
      return group;
   }

   /**
    * Creates the cipher once, on first use, from a key string built by a fixed formula.
    */
   private void startCipher() {
      if (this._cipher != null) {
         return;
      }

      String key = "";

      for(int i = 0; i < 48; ++i) {
         key = key + (1231121818197L + i * i) % 197L % 2L;
      }

      this._cipher = new Cipher2(key);
   }

   /**
    * Encrypts the text's bytes into a 32-byte buffer and returns that buffer as hex text.
    */
   private String encrypt(String plain) {
      this.startCipher();
      byte[] output = new byte[32];
      this._cipher.encrypt(Cipher2.getBytes(plain), output);
      return new HexCodec(output).toString();
   }

   /**
    * Reverses encrypt: the hex text is turned into bytes and decrypted into a 32-byte buffer, and
    * trailing null bytes are removed to recover the text.
    */
   private String decrypt(String encrypted) {
      byte[] output = new byte[32];
      this.startCipher();
      byte[] bytes = HexCodec.getBytes(encrypted);
      this._cipher.decrypt(bytes, output);
      return NumberUtils.removeTrailingNull(output);
   }

   // an encrypted value is 32 space-separated hex bytes like "0x1f"
   private static boolean isEncrypted(String value) {
      // For example, a string of 31 tokens, or one whose tokens lack the prefix such as "1f", is
      // treated as plain text.
      String[] parts = StringSplitter.parse(value, ' ', true);
      if (parts.length != 32) {
         return false;
      }

      for(int i = 0; i < parts.length; ++i) {
         if (parts[i].length() != 4) {
            return false;
         }

         if (!parts[i].startsWith("0x")) {
            return false;
         }
      }

      return true;
   }

   /**
    * A name registered as a config MIB object is converted with that node's syntax and stored in
    * the MIB value table, even if it matches a built-in property name. Other names set the
    * matching field, and unknown names are ignored.
    */
   protected void setPropertyValue(String name, String value) {
      Object node = this._configMibValueTable3.get(name);
      if (node == null) {
         if (name.equals("version")) {
            // Integer.parseInt throws on a null or non-numeric version, and the same holds for the
            // other numeric properties without a blank check.
            this._version = Integer.parseInt(value);
            Logger2.info("SNMP agent version:" + this._version);
         } else if (name.equals("port")) {
            // Blank port values fall back to the defaults: 161 for the agent and 705 for master
            // agents.
            if (value != null && value.trim().length() != 0) {
               this._port = Integer.parseInt(value);
            } else {
               this._port = 161;
            }

            Logger2.info("SNMP agent port:" + this._port);
         } else if (name.equals("masterAgentPort")) {
            if (value != null && value.trim().length() != 0) {
               this._masterAgentPort = Integer.parseInt(value);
            } else {
               this._masterAgentPort = 705;
            }

            Logger2.info("SNMP master agent port:" + this._masterAgentPort);
         } else if (name.equals("remoteMasterAgentPort")) {
            if (value != null && value.trim().length() != 0) {
               this._remoteMasterAgentPort = Integer.parseInt(value);
            } else {
               this._remoteMasterAgentPort = 705;
            }

            Logger2.info("Remote SNMP master agent port:" + this._remoteMasterAgentPort);
         } else if (name.equals("remoteMasterAgentIpAddress")) {
            if (value != null && value.trim().length() != 0) {
               this._remoteMasterAgentIpAddress = value;
            } else {
               this._remoteMasterAgentIpAddress = null;
            }
         } else if (name.equals("encryptPasswordAndCommunity")) {
            this._isEncrypt = NumberUtils.getBool(value);
            Logger2.info("encryptPasswordAndCommunity:" + this._isEncrypt);
         } else if (name.equals("readCommunity")) {
            // Blank community values reset the list to empty, which checkCommunity then matches
            // against nothing.
            if (value != null && value.trim().length() != 0) {
               this._readCommunities = StringSplitter.parse(value, ',', true, true);
            } else {
               this._readCommunities = this.EMPTY_STRING_ARRAY;
            }
         } else if (name.equals("writeCommunity")) {
            if (value != null && value.trim().length() != 0) {
               this._writeCommunities = StringSplitter.parse(value, ',', true, true);
            } else {
               this._writeCommunities = this.EMPTY_STRING_ARRAY;
            }
         } else if (name.equals("maxPacketSize")) {
            // For example, 300 is raised to 484 with an error logged, while larger values are
            // kept.
            this._maxPacketSize = Integer.parseInt(value);
            if (this._maxPacketSize < 484) {
               Logger2.error("MaxPacketSize is too small, reset to minimun SNMP packet size 484");
               this._maxPacketSize = 484;
            }
         } else if (name.equals("underCreationTimeWindow")) {
            this._underCreationTimeWindow = Long.parseLong(value);
         } else if (name.equals("useThreadPool")) {
            this._useThreadPool = NumberUtils.getBool(value);
            Logger2.info("useThreadPool:" + this._useThreadPool);
         } else if (name.equals("maxThreadCount")) {
            this._maxThreadCount = Integer.parseInt(value);
            Logger2.info("maxThreadCount:" + this._maxThreadCount);
         } else if (name.equals("authTrapEnabled")) {
            this._authTrapEnabled = NumberUtils.getBool(value);
            Logger2.info("authTrapEnabled:" + this._authTrapEnabled);
         } else if (name.equals("engineID")) {
            // An empty engine ID is derived from the local host's hash code, taken as an unsigned
            // 32-bit number: a hash of -1 becomes "4294967295". That decimal string is then turned
            // into bytes by HexCodec. If the local host is unknown, the error is logged and the
            // empty value is used.
            if (NumberUtils.isEmpty(value)) {
               try {
                  long hostHash = InetAddress.getLocalHost().hashCode() & 0xffffffffL;
                  value = "" + hostHash;
               } catch (UnknownHostException e) {
                  Logger2.error("Unknown local host", e);
               }
            }

            this._engineID = HexCodec.getBytes(value);
            // The attached session is told about the new engine ID so that it can handle users for
            // it.
            if (this._session != null) {
               this._session.addEngine(this._engineID);
            }

            Logger2.info("engineID:" + value);
         } else if (name.equals("engineBoots")) {
            this._engineBoots = Integer.parseInt(value);
         } else if (name.equals("informTimeout")) {
            this._informTimeout = Integer.parseInt(value);
         } else if (name.equals("informRetries")) {
            this._informRetries = Integer.parseInt(value);
         } else if (name.equals("reloadConfigOID")) {
            if (value != null && value.length() > 0) {
               this._reloadConfigOID = new Oid(value);
            }
         } else if (name.equals("system.sysObjectID")) {
            if (value != null && value.length() > 0) {
               this._sysObjectID = new Oid(value);
            }
         } else if (name.equals("ipAddress")) {
            if (value != null && value.trim().length() > 0) {
               this._agentIpAddress = value;
            } else {
               this._agentIpAddress = null;
            }
         } else if (name.equals("subagentIpAddresses")) {
            if (value != null && value.trim().length() != 0) {
               this._subagentIpAddresses = new IpAddressFilter(value);
            } else {
               this._subagentIpAddresses = null;
            }
         } else if (name.equals("managerIpAddresses")) {
            if (value != null && value.trim().length() != 0) {
               this._managerIpAddresses = new IpAddressFilter(value);
            } else {
               this._managerIpAddresses = null;
            }
         } else if (name.equals("noCommunityNameCheck")) {
            this._noCommunityNameCheck = NumberUtils.getBool(value);
            if (this._noCommunityNameCheck) {
               Logger2.info("Community name check is disabled!");
            }
         } else if (name.equals("allowNonV3ReadRequestsForV3Agent")) {
            this._allowNonV3ReadRequestsForV3Agent = NumberUtils.getBool(value);
            if (this._allowNonV3ReadRequestsForV3Agent) {
               Logger2.info("Allow SNMPv1/v2 READ requests for SNMPv3 agent.");
            }
         } else if (name.equals("allowNonV3SetRequestsForV3Agent")) {
            this._allowNonV3SetRequestsForV3Agent = NumberUtils.getBool(value);
            if (this._allowNonV3SetRequestsForV3Agent) {
               Logger2.info("Allow SNMPv1/v2 SET requests for SNMPv3 agent.");
            }
         } else if (name.equals("communityViewEnabled")) {
            this._isCommunityViewEnabled = NumberUtils.getBool(value);
            if (this._isCommunityViewEnabled) {
               Logger2.info("CommunityView is enabled.");
            }
         }

         return;
      }

      MibEntry entry = (MibEntry)node;
      byte syntaxType = -1;
      // Scalars use their own syntax and table leaves use their parent's; any other node keeps -1.
      if (entry.isScalarNode()) {
         syntaxType = ((MibTreeNode)entry).getRealSyntaxType();
      } else if (entry.isTableLeafNode()) {
         syntaxType = ((MibTreeNode)entry.getParent()).getRealSyntaxType();
      }

      SnmpVariable variable = MibNode.toSnmpObject(syntaxType, value);
      Oid oid = (Oid)entry.getName();
      this._configMibValueTable.put(oid, variable);
   }

   public Vector getProxies() {
      return this._proxySubTreeList;
   }

   /**
    * With persist false, only the in-memory list changes. The new target is appended rather than
    * sorted in.
    */
   public boolean addProxy(SnmpTarget proxy, boolean persist) {
      if (persist && !this.doAddProxy(proxy)) {
         return false;
      }

      this._proxySubTreeList.add(proxy);
      return true;
   }

   /**
    * With persist false, only the in-memory list changes; the result says whether the target was
    * in the list.
    */
   public boolean removeProxy(SnmpTarget proxy, boolean persist) {
      if (persist && !this.doRemoveProxy(proxy)) {
         return false;
      }

      return this._proxySubTreeList.remove(proxy);
   }

   /**
    * False both when no list exists and when the list is empty.
    */
   boolean hasProxies() {
      if (this._proxySubTreeList == null) {
         return false;
      }

      return this._proxySubTreeList.size() != 0;
   }

   int getTrapProxyPort() {
      return this._trapProxyPort;
   }

   /**
    * A second session for the same host, port and version replaces the first in the table.
    */
   void addSession(TrapTarget sink, SnmpSession2 session) {
      if (this._sessionTable == null) {
         this._sessionTable = new Hashtable();
      }

      this._sessionTable.put(this.getSessionKey(sink), session);
   }

   /**
    * The session removed from the table is closed, so it should not be used afterwards.
    */
   void removeSession(TrapTarget sink) {
      SnmpSession2 session = (SnmpSession2)this._sessionTable.remove(this.getSessionKey(sink));
      if (session != null) {
         session.close();
      }
   }

   SnmpSession2 getSession(TrapTarget sink) {
      return (SnmpSession2)this._sessionTable.get(this.getSessionKey(sink));
   }

   /**
    * For example, host h, port 162 and version 2 give "h:162:2".
    */
   String getSessionKey(TrapTarget sink) {
      return sink._hostName + ":" + sink._port + ":" + sink._version;
   }

   /**
    * Restores the listed defaults and empties every table, the sinks and the proxy list. The
    * engine ID, encryption flags, remote master agent settings, trap proxy port and community view
    * tables keep their values until properties set them again.
    */
   void reset() {
      this._useThreadPool = false;
      this._maxThreadCount = 100;
      this._version = 2;
      this._port = 161;
      this._readCommunities = this.EMPTY_STRING_ARRAY;
      this._writeCommunities = this.EMPTY_STRING_ARRAY;
      this._masterAgentPort = 705;
      this._informTimeout = 30000;
      this._informRetries = 3;
      this._trapSinks = new TrapTarget[0];
      this._userTable.clear();
      this._groupTable.clear();
      this._viewTable.clear();
      this._sessionTable.clear();
      this._configMibValueTable.clear();
      this._configMibValueTable2.clear();
      this._configMibValueTable3.clear();
      this._proxySubTreeList.clear();
   }

   /**
    * Returns 0 when the community is in the list for the request kind, or when name checks are
    * off. Otherwise, a community found only in the other list gives 100 and an unknown one gives
    * 8. For example, a read request with a community listed only for writes returns 100.
    */
   private int checkCommunity(int command, SnmpPdu pdu) {
      if (this._noCommunityNameCheck) {
         return 0;
      }

      if (this.isRead(command)) {
         for(int i = 0; i < this._readCommunities.length; ++i) {
            if (this._readCommunities[i].equals(pdu.getCommunity())) {
               return 0;
            }
         }
      } else {
         for(int i = 0; i < this._writeCommunities.length; ++i) {
            if (this._writeCommunities[i].equals(pdu.getCommunity())) {
               return 0;
            }
         }
      }

      Logger2.debug("no such community");
      if (this.isRead(command)) {
         for(int i = 0; i < this._writeCommunities.length; ++i) {
            if (this._writeCommunities[i].equals(pdu.getCommunity())) {
               return 100;
            }
         }

         return 8;
      }

      for(int i = 0; i < this._readCommunities.length; ++i) {
         if (this._readCommunities[i].equals(pdu.getCommunity())) {
            return 100;
         }
      }

      return 8;
   }

   /**
    * An agent of version 3 or above checks v3 messages by user security and context. A request
    * without a v3 message goes on to the community check only when the matching allow flag is set,
    * with SET and non-SET handled separately; otherwise it gets 9. Agents below version 3 check
    * the community only.
    */
   int checkAccess(UserEntry user, SnmpPdu pdu, SnmpV3Message message) {
      int command = pdu.getCommand();
      if (this._version >= 3) {
         if (message == null) {
            if (this._allowNonV3ReadRequestsForV3Agent && command != -93) {
               return this.checkCommunity(command, pdu);
            }

            if (this._allowNonV3SetRequestsForV3Agent && command == -93) {
               return this.checkCommunity(command, pdu);
            }

            return 9;
         }

         return this.checkSecurityAndContext(user, message);
      }

      return this.checkCommunity(command, pdu);
   }

   /**
    * Returns 10 when the user is unknown, 11 when the group needs a higher security level than the
    * message carries, 4 when the request's context name does not match the group's, and 0
    * otherwise.
    */
   int checkSecurityAndContext(UserEntry user, SnmpV3Message message) {
      if (user == null) {
         Logger2.debug("no user found");
         return 10;
      }

      AccessEntry entry = user.getVacmAcessEntry();
      byte securityLevel = entry.getVacmAccessSecurityLevel();
      if (securityLevel > message.getSecurityLevel()) {
         Logger2.debug("not enough security level");
         return 11;
      }

      SnmpPdu pdu = (SnmpPdu)message.getResultPdu();
      if (pdu != null && !entry.isContextMatched(pdu.getContextName())) {
         Logger2.debug("context name doesn't match");
         return 4;
      }

      return 0;
   }

   /**
    * Community requests without a user pass every OID unless community views are enabled. In that
    * case the view is taken from the write table for SET and from the read table otherwise, and no
    * view gives 2. User requests use the group's read or write view, and the OID must then be
    * allowed by that view.
    */
   int checkViewAccess(UserEntry user, SnmpPdu pdu, Oid oid) {
      View view = null;
      int command = pdu.getCommand();
      if (user == null) {
         if (!this._isCommunityViewEnabled) {
            return 0;
         }

         if (command == -93) {
            if (this._writeCommunityViewTable != null) {
               view = (View)this._writeCommunityViewTable.get(pdu.getCommunity());
            }
         } else if (this._readCommunityViewTable != null) {
            view = (View)this._readCommunityViewTable.get(pdu.getCommunity());
         }

         if (view == null) {
            return 2;
         }
      } else {
         AccessEntry entry = user.getVacmAcessEntry();
         if (this.isRead(command)) {
            Logger2.debug("check read view");
            view = entry.getVacmAccessReadView();
         } else {
            Logger2.debug("check write view");
            view = entry.getVacmAccessWriteView();
         }
      }

      if (view != null && view.isOIDAllowed(oid)) {
         return 0;
      }

      Logger2.debug("oid is not allowed: " + oid);
      return 2;
   }

   // -93 is the SET request PDU type
   private boolean isRead(int command) {
      return command != -93;
   }

   public static void main(String[] args) {
   }

   /**
    * Give package code access to the three config MIB tables of the given config.
    */
   static Hashtable getConfigMibValueTable(AgentConfig config) {
      return config._configMibValueTable;
   }

   static Hashtable getConfigMibValueTable2(AgentConfig config) {
      return config._configMibValueTable2;
   }

   static Hashtable getConfigMibValueTable3(AgentConfig config) {
      return config._configMibValueTable3;
   }
}
