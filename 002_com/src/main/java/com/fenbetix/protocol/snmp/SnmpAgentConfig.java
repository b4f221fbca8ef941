/*
 * Holds the runtime configuration of an SNMP agent and keeps it in step with a persistent store
 * that subclasses reach through the abstract do* and setAttributeValue hooks. Each public add,
 * remove and set method calls its hook first and changes the in-memory tables of views, groups,
 * users, trap sinks and proxies only when that hook succeeds. reloadConfig fires a null change
 * event, resets fields to their defaults, lets the subclass reload its store, and then
 * postReloadConfig rebuilds everything in a fixed order: properties, trap sinks, proxies, views,
 * groups, users and community views. That order matters because groups look up views and users
 * look up groups. Passwords and community strings pass through storeSecret, which may write them
 * back to the store in encrypted or plain form. checkAccess, checkUserSecurityLevel and
 * checkViewAccess answer per-request access questions from this state and return integer status
 * codes.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Serializable, but the transient tables, the listener list, the cipher, the MIB tree and
 * usmManager do not survive serialization; readObject recreates the tables as empty and leaves the
 * rest null.
 */
public abstract class SnmpAgentConfig implements Serializable {

    /**
     * Does nothing itself; all defaults come from the instance initializer at the end of the
     * class, which runs before this body.
     */
    public SnmpAgentConfig() {
    }

    /**
     * Receives every user added, changed or removed so that it sees the same USM users as the
     * users table. It is also told the engine ID when that property is applied. When it is null,
     * all of that mirroring is skipped and only this object's tables change.
     */
    transient ResponseHandler usmManager;

    /**
     * Writes one attribute of one stored element, such as "group", "user", "properties",
     * "trapSink", "snmpV3TrapSink", "proxy" or "communityView". The map identifies the element,
     * for example by its "name". Callers change memory only when this returns true, except
     * setProperty, which ignores the result.
     */
    protected abstract boolean setAttributeValue(String elementName, Map attributes, String attributeName, String attributeValue);

    /**
     * Supplies the property name-to-string map that postReloadConfig applies. A null result skips
     * both plain properties and MIB-backed property values.
     */
    protected abstract Map doGetPropertiesProps();

    protected abstract boolean doAddTrapSink(Map attributes);

    protected abstract boolean doRemoveTrapSink(String hostName, int port, int version);

    /**
     * Each map describes one view entry with "name", "type", "subTree" and "mask"; several maps
     * with the same name build one view.
     */
    public abstract Map[] getViews();

    protected abstract boolean doAddView(Map attributes);

    protected abstract boolean doRemoveView(String viewName);

    public abstract Map[] getGroups();

    protected abstract boolean doAddGroup(Map attributes);

    protected abstract boolean doRemoveGroup(String groupName);

    public abstract Map[] getUsers();

    /**
     * The default null makes postReloadConfig skip community views entirely; a subclass must
     * override this for communityReadViews and communityWriteViews to be filled.
     */
    public Map[] getCommunityViews() {
        return null;
    }

    /**
     * Entries from this source must not declare version 3; loadTrapSinks rejects them and SNMPv3
     * sinks come from doGetSnmpV3TrapSinkProps instead.
     */
    protected abstract Map[] doGetTrapSinkProps();

    protected abstract Map[] doGetSnmpV3TrapSinkProps();

    protected abstract Map[] doGetProxyProps();

    protected abstract Map doGetTrapProxyProps();

    protected abstract boolean doAddUser(Map attributes);

    protected abstract boolean doRemoveUser(String userName);

    protected abstract void doSave() throws IOException;

    protected abstract void doReloadConfig() throws IOException;

    protected abstract boolean doAddProxy(SnmpTargetEntry proxy);

    protected abstract boolean doRemoveProxy(SnmpTargetEntry proxy);

    /**
     * Listeners live in a transient Vector that readObject replaces with an empty one, so
     * registrations are lost after deserialization.
     */
    public void addPropertyChangeListener(ConfigChangeListener l) {
        this.propertyListeners.add(l);
    }

    public boolean removePropertyChangeListener(ConfigChangeListener l) {
        return this.propertyListeners.remove(l);
    }

    /**
     * The group is built only after the store accepts it. createGroup can still throw
     * IllegalArgumentException for a missing field or view, and by then doAddGroup has already
     * run.
     */
    public boolean addGroup(Map map) {
        boolean b = this.doAddGroup(map);
        if (b) {
            this.createGroup(map);
            return true;
        } else {
            return b;
        }
    }

    /**
     * Removing a group cascades to its users. Keys are gathered first and removed in a second
     * loop, so the users table is not changed while it is being enumerated. Each removal goes
     * through removeUser, so the store and usmManager are updated as well.
     */
    public boolean removeGroup(String groupName) {
        boolean b = this.doRemoveGroup(groupName);
        if (b) {
            this.vacmGroups.remove(groupName);
            boolean inGroup = false;
            ArrayList users = new ArrayList();
            Enumeration enumKeys = this.users.keys();

            while(enumKeys.hasMoreElements()) {
                Object key = enumKeys.nextElement();
                inGroup = ((UsmUserEntry)this.users.get(key))._groupName.equals(groupName);
                if (inGroup) {
                    users.add(key);
                }
            }

            for(int i = 0; i < users.size(); ++i) {
                String user = (String)users.get(i);
                this.removeUser(user);
            }

            return true;
        } else {
            return b;
        }
    }

    /**
     * Unknown groups return false without touching the store. After a successful store write only
     * "match" and the three view attributes change memory. A view attribute sets both the name and
     * the OidFilterSet looked up under it. For example, readView "v1" with no view "v1" in
     * vacmViews stores the name but a null read view, which checkViewAccess then treats as no
     * access. Other attributes are written to the store only.
     */
    public boolean setGroupAttributeValue(String groupName, String attribute, String value) {
        VacmGroup vacmGroup = (VacmGroup)this.vacmGroups.get(groupName);
        if (vacmGroup == null) {
            return false;
        } else {
            Map attributes = new HashMap();
            attributes.put("name", groupName);
            boolean b = this.setAttributeValue("group", attributes, attribute, value);
            if (b) {
                if (attribute.equals("match")) {
                    vacmGroup.setVacmAccessContextMatch(value);
                } else if (attribute.equals("readView")) {
                    vacmGroup.setVacmAccessReadViewName(value);
                    vacmGroup.setVacmAccessReadView((OidFilterSet)this.vacmViews.get(value));
                } else if (attribute.equals("writeView")) {
                    vacmGroup.setVacmAccessWriteViewName(value);
                    vacmGroup.setVacmAccessWriteView((OidFilterSet)this.vacmViews.get(value));
                } else if (attribute.equals("notifyView")) {
                    vacmGroup.setVacmAccessNotifyViewName(value);
                    vacmGroup.setVacmAccessNotifyView((OidFilterSet)this.vacmViews.get(value));
                }
            }

            return b;
        }
    }

    /**
     * The entry comes from createUser, which also puts it into the users table and can throw when
     * the name is missing or the group is unknown.
     */
    public boolean addUser(Map map) {
        boolean b = this.doAddUser(map);
        if (b) {
            UsmUserEntry user = this.createUser(map);
            if (this.usmManager != null) {
                this.usmManager.addUsmUser(user);
            }
            return true;
        } else {
            return b;
        }
    }

    /**
     * usmManager is given the name held by the entry together with this agent's engine ID. The
     * table entry is removed even when no entry was found under userName.
     */
    public boolean removeUser(String userName) {
        boolean b = this.doRemoveUser(userName);
        if (b) {
            UsmUserEntry user = (UsmUserEntry)this.users.get(userName);
            if (user != null && this.usmManager != null) {
                this.usmManager.removeUsmUser(user.getUserName(), this.engineID);
            }

            this.users.remove(userName);
            return true;
        } else {
            return b;
        }
    }

    /**
     * The store is written before memory. usmManager removal uses the userName argument, so after
     * a "name" change the old name is removed and the renamed entry is added back. The manager
     * therefore never holds the entry under both names.
     */
    public boolean setUserAttributeValue(String userName, String attribute, String value) {
        UsmUserEntry user = (UsmUserEntry)this.users.get(userName);
        if (user == null) {
            return false;
        } else {
            Map attributes = new HashMap();
            attributes.put("name", userName);
            boolean b = this.setAttributeValue("user", attributes, attribute, value);
            if (b) {
                this.applyUserAttribute(user, attribute, value);
                if (this.usmManager != null) {
                    this.usmManager.removeUsmUser(userName, this.engineID);
                    this.usmManager.addUsmUser(user);
                }
            }

            return b;
        }
    }

    /**
     * Dispatches on the attribute name. It returns false only for an unknown name, and the caller
     * ignores that result. Any attribute name starting with "auth" or "priv" (auth, authKey,
     * authPassword, priv, privKey, privPassword) ends with updateKeys so that the derived keys
     * match the new settings.
     */
    private boolean applyUserAttribute(UsmUserEntry user, String name, String value) {
        String userName = user.userName;
        if (this.usmManager != null) {
            this.usmManager.lookupUsmUser(userName, this.engineID);
        }
        // A rename re-keys the users table. The new key is put before the old one is removed, and
        // nothing changes when the name is unchanged. A null name is rejected with
        // IllegalArgumentException.
        boolean b = name.equals("name");
        if (b) {
            String oldKey = user.userName;
            user.userName = value;
            String userKey = user.userName;
            if (userKey == null) {
                String msg = "User name not found for user node";
                Logger2.error(msg);
                throw new IllegalArgumentException(msg);
            }

            if (oldKey != null && !oldKey.equals(user.userName)) {
                this.users.put(user.userName, user);
                this.users.remove(oldKey);
            }
        } else {
            // Short names are matched case-insensitively and mapped to protocol strings, for
            // example "sha" becomes "HMAC-SHA-1" and "Sha256" becomes "SHA-256". A value that
            // matches none of them leaves authProtocol unchanged; a null value throws.
            b = name.equals("auth");
            if (b) {
                String aValue = value;
                if (value == null) {
                    throw new IllegalArgumentException("User's auth not found");
                }

                b = aValue.equalsIgnoreCase("MD5");
                if (b) {
                    user.authProtocol = "HMAC-MD5";
                } else {
                    b = aValue.equalsIgnoreCase("SHA");
                    if (b) {
                        user.authProtocol = "HMAC-SHA-1";
                    } else {
                        b = aValue.equalsIgnoreCase("SHA256");
                        if (b) {
                            user.authProtocol = "SHA-256";
                        } else {
                            b = aValue.equalsIgnoreCase("SHA224");
                            if (b) {
                                user.authProtocol = "SHA-224";
                            } else {
                                b = aValue.equalsIgnoreCase("SHA384");
                                if (b) {
                                    user.authProtocol = "SHA-384";
                                } else {
                                    b = value.equalsIgnoreCase("SHA512");
                                    if (b) {
                                        user.authProtocol = "SHA-512";
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                b = name.equals("priv");
                if (b) {
                    // A null priv value leaves the existing privacy protocol in place.
                    if (value != null) {
                        user.privProtocol = SecurityLevels.getPriv(value);
                    }
                } else {
                    // A raw key is parsed into octet bytes and the password is cleared, so the key
                    // is what updateKeys works from.
                    b = name.equals("authKey");
                    if (b) {
                        user.authKey = UsmKeys.toOctetBytes(value);
                        user.authPassword = null;
                    } else {
                        b = name.equals("privKey");
                        if (b) {
                            user.privKey = UsmKeys.toOctetBytes(value);
                            user.privPassword = null;
                        } else {
                            b = name.equals("authPassword");
                            if (b) {
                                user.authPassword = value;
                            } else {
                                // Setting a null privacy password falls back to the authentication
                                // password, matching what createUser does on load.
                                b = name.equals("privPassword");
                                if (b) {
                                    user.privPassword = value;
                                    if (user.privPassword == null) {
                                        user.privPassword = user.authPassword;
                                    }
                                } else {
                                    b = name.equals("group");
                                    if (!b) {
                                        return false;
                                    }

                                    // The group must already exist in vacmGroups. The user then
                                    // takes that group's access entry and security level. A null
                                    // group clears the name but keeps the previous access entry.
                                    user._groupName = value;
                                    if (user._groupName != null) {
                                        VacmGroup vacmGroup = (VacmGroup)this.vacmGroups.get(user._groupName);
                                        if (vacmGroup == null) {
                                            String msg = "Group name (" + value + ") is does not exist.";
                                            Logger2.error(msg);
                                            throw new IllegalArgumentException(msg);
                                        }

                                        user.setVacmAccessEntry(vacmGroup);
                                        user.setSecurityLevel(vacmGroup.getVacmAccessSecurityLevel());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (name.startsWith("auth")) {
            user.updateKeys();
            return true;
        } else {
            b = name.startsWith("priv");
            if (b) {
                user.updateKeys();
            }

            return true;
        }
    }

    /**
     * The view is built only after doAddView succeeds. getOrCreateView throws
     * IllegalArgumentException when any of its four attributes is missing.
     */
    public boolean addView(Map map) {
        boolean b = this.doAddView(map);
        if (b) {
            this.getOrCreateView(map);
            return true;
        } else {
            return b;
        }
    }

    /**
     * All of name, type, subTree and mask are required. The type is upper-cased and anything
     * starting with "INCL" counts as included, so "included" gives true and "excluded" gives
     * false. A second map with an existing name adds another item to that view instead of
     * replacing it.
     */
    private OidFilterSet getOrCreateView(Map map) {
        String viewName = (String)map.get("name");
        if (viewName == null) {
            throw new IllegalArgumentException("View name is not found");
        } else {
            String type = (String)map.get("type");
            if (type == null) {
                throw new IllegalArgumentException("View type is not found");
            } else {
                type = type.toUpperCase();
                boolean included = type.startsWith("INCL");
                String subTree = (String)map.get("subTree");
                if (subTree == null) {
                    throw new IllegalArgumentException("View's subtree is not found");
                } else {
                    String mask = (String)map.get("mask");
                    if (mask == null) {
                        throw new IllegalArgumentException("View's mask is not found");
                    } else {
                        OidFilterSet viewTree = (OidFilterSet)this.vacmViews.get(viewName);
                        if (viewTree == null) {
                            viewTree = new OidFilterSet(viewName);
                            viewTree.addItem(included, subTree, mask);
                            this.vacmViews.put(viewName, viewTree);
                        } else {
                            viewTree.addItem(included, subTree, mask);
                        }

                        return viewTree;
                    }
                }
            }
        }
    }

    /**
     * After the store removal, every group whose read, write or notify view name equals viewName
     * is removed through removeGroup, which in turn removes that group's users. For example,
     * removing view "v1" that group "g" uses only as its notify view still removes "g" and all of
     * its users.
     */
    public boolean removeView(String viewName) {
        boolean b = this.doRemoveView(viewName);
        if (!b) {
            return b;
        } else {
            this.vacmViews.remove(viewName);
            boolean usesView = false;
            ArrayList groups = new ArrayList();
            Enumeration enumKeys = this.vacmGroups.keys();

            while(enumKeys.hasMoreElements()) {
                Object key = enumKeys.nextElement();
                VacmGroup group = (VacmGroup)this.vacmGroups.get(key);
                usesView = group.getVacmAccessReadViewName().equals(viewName);
                if (!usesView) {
                    usesView = group.getVacmAccessWriteViewName().equals(viewName);
                    if (!usesView) {
                        usesView = group.getVacmAccessNotifyViewName().equals(viewName);
                        if (usesView) {
                            groups.add(key);
                        }
                    } else {
                        groups.add(key);
                    }
                } else {
                    groups.add(key);
                }
            }

            for(int i = 0; i < groups.size(); ++i) {
                String group = (String)groups.get(i);
                this.removeGroup(group);
            }

            return true;
        }
    }

    /**
     * Returns the live array; add and remove replace the field with a new array and do not change
     * one already handed out.
     */
    public TrapSinkConfig[] getTrapSinks() {
        return this.trapSinks;
    }

    /**
     * Goes through toMap, so the sink is rebuilt from its map form exactly as a stored sink would
     * be.
     */
    public void addTrapSink(TrapSinkConfig trapSink) {
        this.addTrapSink(trapSink.toMap());
    }

    /**
     * The doAddTrapSink result is ignored, so memory changes even if the store rejects the sink. A
     * missing version counts as SNMPv3. For v3 the auth value is the "authPassword" entry unless
     * an "authKey" entry exists, which replaces it in wrapped form; the priv value works the same
     * way with "privPassword" and "privKey". Both values reach UsmKeys.addV3Params together with
     * this agent's engine ID.
     */
    public void addTrapSink(Map map) {
        this.doAddTrapSink(map);
        String version = (String)map.get("version");
        boolean isV3 = version == null || version.equals("3");
        TrapSinkConfig trapSink;
        String authKey;
        String privKey;
        String authPassword;
        String privPassword;
        if (!isV3) {
            trapSink = new TrapSinkConfig(map);
        } else {
            trapSink = new SnmpV3TrapSinkConfig(map);
            authKey = (String)map.get("authPassword");
            privKey = (String)map.get("authKey");
            if (privKey != null) {
                authKey = wrapEncryptedKey(privKey);
            }

            authPassword = (String)map.get("privPassword");
            privPassword = (String)map.get("privKey");
            if (privPassword != null) {
                authPassword = wrapEncryptedKey(privPassword);
            }

            UsmKeys.addV3Params(((SnmpV3TrapSinkConfig)trapSink).getUserName(), ((SnmpV3TrapSinkConfig)trapSink).getAuthAlgorithmName(), authKey, ((SnmpV3TrapSinkConfig)trapSink).getPriv(), authPassword, this.engineID, ((SnmpV3TrapSinkConfig)trapSink).getContextName(), ((SnmpV3TrapSinkConfig)trapSink).getHostName(), ((SnmpV3TrapSinkConfig)trapSink).getPort());
        }

        // The array grows by copy-on-append: one longer, old sinks first, new sink last. For
        // example, two sinks plus one add gives a three-element array with the new sink at index
        // 2.
        if (this.trapSinks == null) {
            this.trapSinks = new TrapSinkConfig[]{trapSink};
        } else {
            TrapSinkConfig[] tmp = this.trapSinks;
            // The lock is taken on the current array object. Because the field is then replaced, a
            // later add locks the new array.
            synchronized(tmp) {
                TrapSinkConfig[] newSinks = new TrapSinkConfig[this.trapSinks.length + 1];
                System.arraycopy(this.trapSinks, 0, newSinks, 0, this.trapSinks.length);
                newSinks[newSinks.length - 1] = trapSink;
                this.trapSinks = newSinks;
            }
        }

    }

    /**
     * A sink is identified by host name, port and version; other fields play no part in removal.
     */
    public boolean removeTrapSink(TrapSinkConfig sink) {
        return this.removeTrapSink(sink.getHostName(), sink.getPort(), sink.getVersion());
    }

    /**
     * After the store removal succeeds, the array is copied into one that is one slot shorter,
     * leaving out the matching sink. For example, [h1:162:1, h2:162:2] with ("h2", 162, 2) becomes
     * [h1:162:1]. Any inform session kept for the removed sink is then closed.
     */
    public boolean removeTrapSink(String hostName, int port, int version) {
        boolean b = this.doRemoveTrapSink(hostName, port, version);
        if (b) {
            TrapSinkConfig removed = null;
            synchronized(this.trapSinks) {
                TrapSinkConfig[] newSinks = new TrapSinkConfig[this.trapSinks.length - 1];
                int i = 0;
                int j = 0;

                while(true) {
                    if (j >= this.trapSinks.length) {
                        this.trapSinks = newSinks;
                        break;
                    }

                    TrapSinkConfig ts = this.trapSinks[j];
                    // only the first matching sink is removed
                    b = removed == null && ts.getHostName().equals(hostName);
                    if (b) {
                        b = ts.getPort() == port;
                        if (b) {
                            b = ts.getVersion() == version;
                            if (b) {
                                removed = ts;
                            } else {
                                newSinks[i++] = ts;
                            }
                        } else {
                            newSinks[i++] = ts;
                        }
                    } else {
                        newSinks[i++] = ts;
                    }

                    ++j;
                }
            }

            this.removeTrapSession(removed);
            return true;
        } else {
            return b;
        }
    }

    public void save() throws IOException {
        this.doSave();
    }

    /**
     * Writes the value to the store under the "properties" element and then applies it in memory.
     * The store result is not checked, so memory is updated even if the write fails.
     */
    public void setProperty(String key, String value) {
        this.setAttributeValue("properties", emptyProperties, key, value);
        this.setPropertyValue(key, value);
    }

    /**
     * The community string goes through storeSecret, so an encrypted value is decrypted before it
     * becomes a key. The read and write view names are resolved against vacmViews, which is why
     * this runs after views are loaded. A name with no matching view is skipped silently, but the
     * map is still created.
     */
    private void addCommunityView(Map attributeValues) {
        String communityName = (String)attributeValues.get("community");
        if (communityName == null) {
            Logger2.error("Community name in communityView cannout be absent or empty.");
        } else {
            communityName = this.storeSecret("communityView", attributeValues, "community", communityName);
            String readView = (String)attributeValues.get("readView");
            if (readView != null) {
                OidFilterSet viewTree = (OidFilterSet)this.vacmViews.get(readView);
                if (this.communityReadViews == null) {
                    this.communityReadViews = new Hashtable();
                }

                if (viewTree != null) {
                    this.communityReadViews.put(communityName, viewTree);
                }
            }

            String writeView = (String)attributeValues.get("writeView");
            if (writeView != null) {
                OidFilterSet viewTree = (OidFilterSet)this.vacmViews.get(writeView);
                if (this.communityWriteViews == null) {
                    this.communityWriteViews = new Hashtable();
                }

                if (viewTree != null) {
                    this.communityWriteViews.put(communityName, viewTree);
                }
            }

        }
    }

    /**
     * The name and an existing group are required, so groups must be loaded before users. The
     * entry is put into the users table before its protocols and secrets are parsed.
     */
    private UsmUserEntry createUser(Map attrs) {
        UsmUserEntry user = new UsmUserEntry();
        String name = (String)attrs.get("name");
        if (name == null) {
            name = "User name not found for user node";
            Logger2.error(name);
            throw new IllegalArgumentException(name);
        } else {
            user.userName = name;
            user._groupName = (String)attrs.get("group");
            VacmGroup group = user._groupName != null ? (VacmGroup)this.vacmGroups.get(user._groupName) : null;
            if (user._groupName != null && group != null) {
                this.users.put(user.userName, user);
                // Uses the same case-insensitive short names as applyUserAttribute; a missing or
                // unrecognised value leaves authProtocol unset.
                String auth = (String)attrs.get("auth");
                if (auth != null) {
                    boolean b = auth.equalsIgnoreCase("MD5");
                    if (b) {
                        user.authProtocol = "HMAC-MD5";
                    } else {
                        b = auth.equalsIgnoreCase("SHA");
                        if (b) {
                            user.authProtocol = "HMAC-SHA-1";
                        } else {
                            b = auth.equalsIgnoreCase("SHA224");
                            if (b) {
                                user.authProtocol = "SHA-224";
                            } else {
                                b = auth.equalsIgnoreCase("SHA256");
                                if (b) {
                                    user.authProtocol = "SHA-256";
                                } else {
                                    b = auth.equalsIgnoreCase("SHA384");
                                    if (b) {
                                        user.authProtocol = "SHA-384";
                                    } else {
                                        b = auth.equalsIgnoreCase("SHA512");
                                        if (b) {
                                            user.authProtocol = "SHA-512";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                String priv = (String)attrs.get("priv");
                if (priv != null) {
                    user.privProtocol = SecurityLevels.getPriv(priv);
                }

                // A raw key takes precedence over a password. Without a key, the password passes
                // through storeSecret, which decrypts an encrypted value and may write it back to
                // the store.
                String authKey = (String)attrs.get("authKey");
                if (authKey != null) {
                    user.authKey = UsmKeys.toOctetBytes(authKey);
                    user.authPassword = null;
                } else {
                    authKey = (String)attrs.get("authPassword");
                    user.authPassword = this.storeSecret("user", attrs, "authPassword", authKey);
                }

                String privKey = (String)attrs.get("privKey");
                String privPassword;
                if (privKey != null) {
                    user.privKey = UsmKeys.toOctetBytes(privKey);
                    user.privPassword = null;
                } else {
                    privPassword = (String)attrs.get("privPassword");
                    user.privPassword = this.storeSecret("user", attrs, "privPassword", privPassword);
                }

                // A missing privacy password reuses the authentication password. For example,
                // auth=sha, authPassword=secret and no priv entries give authProtocol "HMAC-SHA-1"
                // and privPassword "secret".
                if (user.privPassword == null && user.authPassword != null) {
                    user.privPassword = user.authPassword;
                }

                user.setVacmAccessEntry(group);
                user.setSecurityLevel(group.getVacmAccessSecurityLevel());
                // Must run after properties are applied, because engineID is set from the
                // "engineID" property.
                user.setEngineID(this.engineID);
                return user;
            } else {
                String msg = "Config ERROR: User (" + user.userName + ") 's group (" + user._groupName + ") does not exist";
                Logger2.error(msg);
                throw new IllegalArgumentException(msg);
            }
        }
    }

    /**
     * Listeners are notified before anything is reset. resetConfig clears the tables and closes
     * inform sessions, the subclass reloads its store, and postReloadConfig rebuilds memory from
     * it.
     */
    public void reloadConfig() throws IOException {
        Logger2.info("Re/load config");
        // Listeners must accept a null event, since no change details are passed on reload.
        this.firePropertyChange((ConfigChangeEvent)null);
        this.resetConfig();
        this.doReloadConfig();
        this.postReloadConfig();
    }

    /**
     * Properties go first because they set engineID, the inform timeout and retries, and the
     * encryption flag that later steps read. Views come before groups because createGroup throws
     * on a missing view, groups come before users for the same reason, and community views come
     * last because they also look up views.
     */
    protected void postReloadConfig() {
        Map props = this.doGetPropertiesProps();
        if (props != null) {
            this.applyProperties(props);
            // MIB-backed values are applied only when mibTree is set; otherwise that step is
            // skipped.
            this.applyMibProperties(this.mibTree, props);
        }

        this.loadTrapSinks();
        this.loadV3TrapSinks();
        this.loadProxies();
        this.loadTrapForwarderPort();
        Map[] views = this.getViews();
        if (views != null) {
            for(int i = 0; i < views.length; ++i) {
                this.getOrCreateView(views[i]);
            }
        }

        Map[] groups = this.getGroups();
        if (groups != null) {
            for(int i = 0; i < groups.length; ++i) {
                this.createGroup(groups[i]);
            }
        }

        Map[] users = this.getUsers();
        if (users != null) {
            for(int i = 0; i < users.length; ++i) {
                UsmUserEntry user = this.createUser(users[i]);
                if (this.usmManager != null) {
                    this.usmManager.addUsmUser(user);
                }
            }
        }

        Map[] communityViews = this.getCommunityViews();
        if (communityViews != null) {
            for(int i = 0; i < communityViews.length; ++i) {
                this.addCommunityView(communityViews[i]);
            }
        }

    }

    /**
     * Marks a raw key string, for example "abc" becomes "<![KEY[abc]]>". Such a value does not
     * have the 32-token shape that isEncrypted accepts.
     */
    private static String wrapEncryptedKey(String value) {
        return "<![KEY[" + value + "]]>";
    }

    // Returns the plain value and writes it back to the config in encrypted or decrypted form as configured.
    private String storeSecret(String context, Map map, String key, String value) {
        if (value == null) {
            return null;
        } else if (value.length() == 0) {
            return null;
        } else {
            // There are four cases. Plain value with the flag on: the encrypted form is written
            // back and the plain value returned. Plain value with the flag off: nothing is
            // written. Encrypted value: it is decrypted. Then, with the flag on, nothing is
            // written; with the flag off, the plain value is written back only when
            // propertiesDirty is set. Null and empty inputs both return null with no write.
            boolean e = isEncrypted(value);
            if (!e) {
                if (this.encryptPasswordAndCommunity) {
                    this.setAttributeValue(context, map, key, this.encryptString(value));
                }
                return value;
            } else {
                value = this.decryptString(value);
                if (this.encryptPasswordAndCommunity) {
                    return value;
                } else if (this.propertiesDirty) {
                    this.setAttributeValue(context, map, key, value);
                }

                return value;
            }
        }
    }

    /**
     * Replaces whatever trapSinks held with one entry per stored map; loadV3TrapSinks appends to
     * this array afterward. Each community defaults to "public" and passes through storeSecret
     * with a copy of the map that has its "community" entry removed.
     */
    private void loadTrapSinks() {
        Map[] trapSinkElements = this.doGetTrapSinkProps();
        if (trapSinkElements != null) {
            if (trapSinkElements.length > 0) {
                this.trapSinks = new TrapSinkConfig[trapSinkElements.length];

                for(int i = 0; i < trapSinkElements.length; ++i) {
                    this.trapSinks[i] = new TrapSinkConfig(trapSinkElements[i]);
                    this.trapSinks[i].community = (String)trapSinkElements[i].get("community");
                    if (this.trapSinks[i].community == null) {
                        this.trapSinks[i].community = "public";
                    }

                    Map attributes = new HashMap();
                    attributes.putAll(trapSinkElements[i]);
                    attributes.remove("community");
                    this.trapSinks[i].community = this.storeSecret("trapSink", attributes, "community", this.trapSinks[i].community);
                    // A missing version means 1. Version 3 and anything above it throw
                    // SnmpException, and a non-numeric version throws NumberFormatException. The
                    // version is set before configureTrapSink because the inform session depends
                    // on it.
                    String version = (String)trapSinkElements[i].get("version");
                    if (version == null) {
                        this.trapSinks[i].version = 1;
                    } else {
                        int ver = Integer.parseInt(version);
                        if (ver == 3) {
                            throw new SnmpException("Use snmpV3TrapSink config instead");
                        }

                        if (ver > 3) {
                            throw new SnmpException("Invalid trapSink version number.");
                        }

                        this.trapSinks[i].version = Integer.parseInt(version);
                    }

                    this.configureTrapSink(this.trapSinks[i], trapSinkElements[i]);
                }

            }
        }
    }

    /**
     * A blank or missing port defaults to 162; a port outside 0 to 65535 throws SnmpException.
     * isInform defaults to "no" and is read through StringUtil.getBool.
     */
    private void configureTrapSink(TrapSinkConfig trapSink, Map map) {
        trapSink.hostName = (String)map.get("hostname");
        String port = (String)map.get("port");
        if (port != null && port.trim().length() != 0) {
            trapSink.port = Integer.parseInt(port);
            if (trapSink.port < 0 || trapSink.port > 65535) {
                throw new SnmpException("Port number is not positive.");
            }
        } else {
            trapSink.port = 162;
        }

        String isInform = (String)map.get("isInform");
        if (isInform == null) {
            isInform = "no";
        }

        trapSink.inform = StringUtil.getBool(isInform);
        // Inform sinks get a session built here and stored under trapSinkKey. Any failure while
        // building it is logged, not thrown, so the sink still loads but has no session.
        if (trapSink.inform) {
            try {
                int version = trapSink.version;
                // For the session target, versions below 3 are lowered by one, so 1 becomes 0 and
                // 2 becomes 1, while 3 passes through unchanged.
                if (version < 3) {
                    --version;
                }

                SnmpTarget target = new SnmpTarget(trapSink.hostName, trapSink.port, trapSink.community, trapSink.community, version);
                SnmpSession trapSession = new SnmpSession(target);
                trapSession.setTimeout(this.informTimeout);
                trapSession.setRetries(this.informRetries);
                // Only an SNMPv3 sink reaches this cast, and only SnmpV3TrapSinkConfig objects
                // carry version 3 here.
                if (trapSink.version == 3) {
                    SnmpV3TrapSinkConfig v3TrapSink = (SnmpV3TrapSinkConfig)trapSink;
                    trapSession.setV3Params(v3TrapSink.getUserName(), v3TrapSink.getAuthAlgorithmName(), v3TrapSink.getAuthPassword(), v3TrapSink.getPriv(), v3TrapSink.getPrivPassword());
                }

                this.putTrapSession(trapSink, trapSession);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

    }

    /**
     * Builds one SnmpV3TrapSinkConfig per stored map. A blank or missing priv gives 0; otherwise
     * SecurityLevels.getPriv converts it. The user name, auth algorithm and context name are
     * copied straight from the map.
     */
    private void loadV3TrapSinks() {
        Map[] trapSinkElements = this.doGetSnmpV3TrapSinkProps();
        if (trapSinkElements != null) {
            if (trapSinkElements.length > 0) {
                SnmpV3TrapSinkConfig[] newTrapSinks = new SnmpV3TrapSinkConfig[trapSinkElements.length];

                for(int i = 0; i < trapSinkElements.length; ++i) {
                    newTrapSinks[i] = new SnmpV3TrapSinkConfig(trapSinkElements[i]);
                    newTrapSinks[i].setUserName((String)trapSinkElements[i].get("userName"));
                    newTrapSinks[i].setAuth((String)trapSinkElements[i].get("auth"));
                    String priv = (String)trapSinkElements[i].get("priv");
                    int privValue = 0;
                    if (priv != null && priv.trim().length() > 0) {
                        privValue = SecurityLevels.getPriv(priv);
                    }

                    newTrapSinks[i].setPriv(privValue);

                    String authPassword = (String)trapSinkElements[i].get("authPassword");
                    newTrapSinks[i].setContextName((String)trapSinkElements[i].get("contextName"));
                    // The copy used for write-back has its community and both password entries
                    // removed, so storeSecret can add back only the entry it writes.
                    Map attributes = new HashMap();
                    attributes.putAll(trapSinkElements[i]);
                    attributes.remove("community");
                    attributes.remove("authPassword");
                    attributes.remove("privPassword");
                    // When "authKey" is present it replaces the password in wrapped form; the same
                    // is done for "privKey" over "privPassword". storeSecret then passes the
                    // chosen value through.
                    String authKey = (String)trapSinkElements[i].get("authKey");
                    if (authKey != null) {
                        authPassword = wrapEncryptedKey(authKey);
                    }

                    newTrapSinks[i].setAuthPassword(this.storeSecret("snmpV3TrapSink", attributes, "authPassword", authPassword));
                    authPassword = (String)trapSinkElements[i].get("privPassword");
                    authKey = (String)trapSinkElements[i].get("privKey");
                    if (authKey != null) {
                        authPassword = wrapEncryptedKey(authKey);
                    }

                    newTrapSinks[i].setPrivPassword(this.storeSecret("snmpV3TrapSink", attributes, "privPassword", authPassword));
                    newTrapSinks[i].setEngineID((String)trapSinkElements[i].get("engineID"));
                    this.configureTrapSink(newTrapSinks[i], trapSinkElements[i]);
                    String usmEngineID = newTrapSinks[i].getEngineID();
                    byte[] engineIDBytes = null;
                    if (usmEngineID != null && usmEngineID.length() != 0) {
                        engineIDBytes = SnmpOctetString.getBytes(usmEngineID);
                    } else {
                        engineIDBytes = this.engineID;
                    }

                    // Registers the user parameters for this sink with UsmKeys under this agent's
                    // engine ID, together with the context, host and port.
                    UsmKeys.addV3Params(newTrapSinks[i].getUserName(), newTrapSinks[i].getAuthAlgorithmName(), newTrapSinks[i].getAuthPassword(), privValue, newTrapSinks[i].getPrivPassword(), this.engineID, newTrapSinks[i].getContextName(), newTrapSinks[i].getHostName(), newTrapSinks[i].getPort());
                }

                // Appends the v3 sinks after those loadTrapSinks created. For example, two v1
                // sinks and three v3 sinks give five entries, with the v3 sinks at indexes 2 to 4.
                TrapSinkConfig[] newAllTrapSinks;
                if (this.trapSinks == null) {
                    this.trapSinks = newTrapSinks;
                } else {
                    newAllTrapSinks = new TrapSinkConfig[this.trapSinks.length + newTrapSinks.length];

                    int i;
                    for(i = 0; i < this.trapSinks.length; ++i) {
                        newAllTrapSinks[i] = this.trapSinks[i];
                    }

                    for(i = this.trapSinks.length; i < newAllTrapSinks.length; ++i) {
                        newAllTrapSinks[i] = newTrapSinks[i - this.trapSinks.length];
                    }

                    this.trapSinks = newAllTrapSinks;
                }

            }
        }
    }

    /**
     * Keeps -1 when the entry is absent or blank; a non-numeric value throws
     * NumberFormatException.
     */
    private void loadTrapForwarderPort() {
        Map trapProxyProps = this.doGetTrapProxyProps();
        if (trapProxyProps != null) {
            Map map = trapProxyProps;
            String trapForwarderPort = (String)map.get("trapForwarderPort");
            if (trapForwarderPort != null && trapForwarderPort.trim().length() > 0) {
                this.trapForwarderPort = Integer.parseInt(trapForwarderPort);
            }

        }
    }

    /**
     * "port" and "timeout" are required numbers, and parseInt throws on a missing value.
     * "included" defaults to "yes". The subtree is split on commas and each non-empty piece
     * becomes its own SnmpTargetEntry with the same target settings. For example,
     * ".1.3.6.1.2,.1.3.6.1.4" gives two entries.
     */
    private void loadProxies() {
        Map[] proxies = this.doGetProxyProps();
        if (proxies != null) {
            if (proxies.length != 0) {
                for(int i = 0; i < proxies.length; ++i) {
                    Map map = proxies[i];
                    String ipAddress = (String)map.get("ipAddress");
                    int port = Integer.parseInt((String)map.get("port"));
                    String subtree = (String)map.get("subTree");
                    String include = (String)map.get("included");
                    if (include == null) {
                        include = "yes";
                    }

                    boolean included = StringUtil.getBool(include);
                    int timeout = Integer.parseInt((String)map.get("timeout"));
                    String version = (String)map.get("version");
                    Map storeMap = new HashMap();
                    storeMap.putAll(proxies[i]);
                    storeMap.remove("readCommunity");
                    storeMap.remove("writeCommunity");
                    storeMap.remove("authPassword");
                    storeMap.remove("privPassword");
                    String contextName = "";
                    String auth = null;
                    String priv = null;
                    String authPassword = null;
                    String privPassword = null;
                    String userName = null;
                    String proxyPriv;
                    // Only version "3" reads user, context, auth and priv settings. Both branches
                    // take the read community from "readCommunity".
                    if (!"3".equals(version)) {
                        proxyPriv = (String)map.get("readCommunity");
                    } else {
                        userName = (String)map.get("userName");
                        contextName = (String)map.get("contextName");
                        auth = (String)map.get("auth");
                        priv = (String)map.get("priv");
                        authPassword = (String)map.get("authPassword");
                        if (authPassword != null) {
                            authPassword = this.storeSecret("proxy", storeMap, "authPassword", authPassword);
                        }

                        privPassword = (String)map.get("privPassword");
                        if (privPassword != null) {
                            privPassword = this.storeSecret("proxy", storeMap, "privPassword", privPassword);
                        }

                        proxyPriv = (String)map.get("readCommunity");
                    }

                    // An absent or empty read community becomes "public" before it passes through
                    // storeSecret.
                    if (proxyPriv == null) {
                        proxyPriv = "public";
                    } else if (proxyPriv.length() == 0) {
                        proxyPriv = "public";
                    }

                    proxyPriv = this.storeSecret("proxy", storeMap, "readCommunity", proxyPriv);
                    // A write community that is blank after trimming becomes null, and storeSecret
                    // then returns null, so the proxy has no write community.
                    String writeCommunity = (String)map.get("writeCommunity");
                    if (writeCommunity != null) {
                        String trimmed = writeCommunity.trim();
                        if (trimmed.length() == 0) {
                            writeCommunity = null;
                        }

                        writeCommunity = this.storeSecret("proxy", storeMap, "writeCommunity", writeCommunity);
                    } else {
                        writeCommunity = this.storeSecret("proxy", storeMap, "writeCommunity", writeCommunity);
                    }

                    if (this.proxies == null) {
                        this.proxies = new Vector();
                    }

                    // An excluding entry clears every proxy added so far, including those from
                    // earlier entries in this loop.
                    if (!included) {
                        this.proxies.clear();
                    }

                    String[] subnodes = StringSplitter.parse(subtree, ',', true);
                    if (included) {
                        for(int j = 0; j < subnodes.length; ++j) {
                            String subtree1 = subnodes[j];
                            if (subtree1.length() > 0) {
                                SnmpTargetEntry proxy = new SnmpTargetEntry(ipAddress, port, subtree1, timeout, proxyPriv, writeCommunity, included, version, userName, auth, authPassword, priv, privPassword, contextName);
                                this.proxies.add(proxy);
                            }
                        }
                    } else {
                        for(int j = 0; j < subnodes.length; ++j) {
                            String subtree1 = subnodes[j];
                            if (subtree1.length() > 0) {
                                SnmpTargetEntry proxy = new SnmpTargetEntry(ipAddress, port, subtree1, timeout, proxyPriv, writeCommunity, false, version, userName, auth, authPassword, priv, privPassword, contextName);
                                this.proxies.add(proxy);
                            }
                        }

                        // an excluding entry ends the loading without sorting
                        return;
                    }
                }

                // Sorting uses SnmpTargetEntry's natural ordering; addProxy appends later without
                // re-sorting.
                Collections.sort(this.proxies);
            }
        }
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Like most setters here, it goes through setProperty, so both the store and memory change.
     * The getter reflects the new value only after setPropertyValue parses it.
     */
    public void setVersion(int version) {
        this.setProperty("version", "" + version);
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.setProperty("port", "" + port);
    }

    public int getRemoteMasterAgentPort() {
        return this.remoteMasterAgentPort;
    }

    public void setRemoteMasterAgentPort(int remoteMasterAgentPort) {
        this.setProperty("remoteMasterAgentPort", "" + remoteMasterAgentPort);
    }

    public String getRemoteMasterAgentIpAddress() {
        return this.remoteMasterAgentIpAddress;
    }

    public void setRemoteMasterAgentIpAddress(String remoteMasterAgentIpAddress) {
        this.setProperty("remoteMasterAgentIpAddress", remoteMasterAgentIpAddress);
    }

    public int getMasterAgentPort() {
        return this.masterAgentPort;
    }

    public void setMasterAgentPort(int masterAgentPort) {
        this.setProperty("masterAgentPort", "" + masterAgentPort);
    }

    public String[] getReadCommunities() {
        return this.readCommunities;
    }

    public void setReadCommunities(String readCommunities) {
        this.setProperty("readCommunity", readCommunities);
    }

    /**
     * Rebuilds the whole comma-separated list and stores it. A case-insensitive duplicate returns
     * with no change. For example, with ["public","ops"], adding "PUBLIC" does nothing, while
     * adding "mon" stores "public,ops,mon".
     */
    public void addReadCommunity(String community) {
        String communities = "";

        for(int i = 0; i < this.readCommunities.length; ++i) {
            if (community.equalsIgnoreCase(this.readCommunities[i])) {
                return;
            }

            communities = communities + this.readCommunities[i] + ",";
        }

        communities = communities + community;
        this.setReadCommunities(communities);
    }

    public String[] getWriteCommunities() {
        return this.writeCommunities;
    }

    public void setWriteCommunities(String writeCommunities) {
        this.setProperty("writeCommunity", writeCommunities);
    }

    public void addWriteCommunity(String community) {
        String communities = "";

        for(int i = 0; i < this.writeCommunities.length; ++i) {
            if (community.equalsIgnoreCase(this.writeCommunities[i])) {
                return;
            }

            communities = communities + this.writeCommunities[i] + ",";
        }

        communities = communities + community;
        this.setWriteCommunities(communities);
    }

    public int getInformRetries() {
        return this.informRetries;
    }

    public void setInformRetries(int informRetries) {
        this.setProperty("informRetries", "" + informRetries);
    }

    public int getInformTimeout() {
        return this.informTimeout;
    }

    public void setInformTimeout(int informTimeout) {
        // Calls setPropertyValue directly, so only memory changes and the store keeps its old
        // value; useThreadPool, reloadConfigOID and sysObjectID setters behave the same way.
        this.setPropertyValue("informTimeout", "" + informTimeout);
    }

    public boolean isUseThreadPool() {
        return this.useThreadPool;
    }

    public int getMaxThreadCount() {
        return this.maxThreadCount;
    }

    public boolean isAuthTrapEnabled() {
        return this.authTrapEnabled;
    }

    public int getEngineBoots() {
        return this.engineBoots;
    }

    public void setEngineBoots(int engineBoot) {
        this.setProperty("engineBoots", "" + engineBoot);
    }

    public int getMaxPacketSize() {
        return this.maxPacketSize;
    }

    public void setMaxPacketSize(int maxPacketSize) {
        this.setProperty("maxPacketSize", "" + maxPacketSize);
    }

    public long getUnderCreationTimeWindow() {
        return this.underCreationTimeWindow;
    }

    public void setUnderCreationTimeWindow(long underCreationTimeWindow) {
        this.setProperty("underCreationTimeWindow", "" + underCreationTimeWindow);
    }

    public void setUseThreadPool(boolean value) {
        this.setPropertyValue("useThreadPool", value ? "yes" : "no");
    }

    public SnmpOID getReloadConfigOID() {
        return this.reloadConfigOID;
    }

    public void setReloadConfigOID(SnmpOID reloadConfigOID) {
        this.setPropertyValue("reloadConfigOID", reloadConfigOID.toString());
    }

    public SnmpOID getSysObjectID() {
        return this.sysObjectID;
    }

    public void setSysObjectID(SnmpOID sysObjectID) {
        this.setPropertyValue("system.sysObjectID", sysObjectID.toString());
    }

    public String[] getSubagentIpAddresses() {
        // Returns null when no subagent address list is configured, and not an empty array.
        return this.subagentIpAddressList == null ? null : this.subagentIpAddressList.getAddresses();
    }

    public void setSubagentIpAddresses(String value) {
        this.setProperty("subagentIpAddresses", value);
    }

    /**
     * Joins with commas and no trailing separator, so ["h1","h2"] becomes "h1,h2". An empty array
     * gives "", which setPropertyValue treats as clearing the list.
     */
    public void setSubagentIpAddresses(String[] subagentIpAddresses) {
        String ips = "";

        for(int i = 0; i < subagentIpAddresses.length; ++i) {
            ips = ips + subagentIpAddresses[i];
            if (i != subagentIpAddresses.length - 1) {
                ips = ips + ",";
            }
        }

        this.setProperty("subagentIpAddresses", ips);
    }

    public String[] getManagerIpAddresses() {
        return this.managerIpAddressList == null ? null : this.managerIpAddressList.getAddresses();
    }

    public void setManagerIpAddresses(String value) {
        this.setProperty("managerIpAddresses", value);
    }

    public void setManagerIpAddresses(String[] managerIpAddresses) {
        String ips = "";

        for(int i = 0; i < managerIpAddresses.length; ++i) {
            ips = ips + managerIpAddresses[i];
            if (i != managerIpAddresses.length - 1) {
                ips = ips + ",";
            }
        }

        this.setProperty("managerIpAddresses", ips);
    }

    /**
     * Restores serialized fields, then recreates the transient tables and listener list as empty.
     * The cipher is rebuilt lazily by initCipher; mibTree and usmManager stay null until set
     * again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.propertyListeners = new Vector();
        this.trapSessions = new Hashtable();
        this.instanceValues = new Hashtable();
        this.propertyNames = new Hashtable();
        this.propertyValues = new Hashtable();
    }

    /**
     * The size is read once before the loop, so a listener added during notification is not called
     * in this round.
     */
    void firePropertyChange(ConfigChangeEvent event) {
        if (this.propertyListeners != null) {
            int size = this.propertyListeners.size();

            for(int i = 0; i < size; ++i) {
                ConfigChangeListener listener = (ConfigChangeListener)this.propertyListeners.get(i);
                listener.propertyChange(event);
            }

        }
    }

    UsmUserEntry getUser(String userName) {
        return (UsmUserEntry)this.users.get(userName);
    }

    public byte[] getEngineID() {
        return this.engineID;
    }

    public void setEngineID(String value) {
        this.setProperty("engineID", value);
    }

    /**
     * A whitespace-only address gives null; any other value is returned untrimmed, so " h " comes
     * back as " h ".
     */
    public String getIpAddress() {
        if (this.ipAddress != null) {
            String ip = this.ipAddress.trim();
            return ip.length() == 0 ? null : this.ipAddress;
        } else {
            return this.ipAddress;
        }
    }

    public void setIpAddress(String value) {
        this.setProperty("ipAddress", value);
    }

    /**
     * The counter is raised in memory first and then persisted through setProperty, which parses
     * the same value back into engineBoots.
     */
    void incrementEngineBoots() {
        ++this.engineBoots;
        this.setProperty("engineBoots", "" + this.engineBoots);
    }

    SnmpDataType getInstanceValue(SnmpOID oid) {
        // The lookup key is a newly constructed SnmpOID, so matching relies on SnmpOID equality
        // and not object identity.
        return (SnmpDataType)this.instanceValues.get(new SnmpOID(oid));
    }

    /**
     * Only instances that already hold a value are updated. The new value is stored, then
     * persisted under the property name registered for that OID as its string form. setProperty
     * then passes through setPropertyValue, which converts the string back into instanceValues.
     */
    void setInstanceValue(SnmpOID instanceOID, SnmpDataType value) {
        SnmpDataType currentValue = this.getInstanceValue(instanceOID);
        if (currentValue != null) {
            this.instanceValues.put(instanceOID, value);
            String propertyName = (String)this.propertyNames.get(instanceOID);
            this.setProperty(propertyName, "" + value);
        }
    }

    private void applyMibProperties(MibNode2 root, Map propertyValues) {
        if (root != null) {
            MibNode2.traverse(root, new NodeValueLoader(this, propertyValues));
        }
    }

    private void applyProperties(Map props) {
        Map.Entry entry;
        // The loop body sits in the update clause, so setPropertyValue runs once per entry after
        // that entry is fetched. Entries are applied in the map's iteration order.
        for(Iterator iterator = props.entrySet().iterator(); iterator.hasNext(); this.setPropertyValue((String)entry.getKey(), (String)entry.getValue())) {
            entry = (Map.Entry)iterator.next();
        }

        // Runs after every property is applied, so the encryption flag is settled before community
        // strings are checked.
        this.reloadCommunities();
    }

    private void reloadCommunities() {
        this.saveCommunities(this.readCommunities, "readCommunity");
        this.saveCommunities(this.writeCommunities, "writeCommunity");
    }

    /**
     * Each entry is flipped. An encrypted entry is decrypted in place in the array, which is the
     * same array the field points to, so memory ends up holding plain text. A plain entry is
     * encrypted only in the joined string. The joined string therefore holds each entry in the
     * opposite form from how it was read.
     */
    private void saveCommunities(String[] communities, String attributeName) {
        boolean newEncFound = false;
        boolean clearFound = false;
        String communitiesStr = "";

        for(int i = 0; i < communities.length; ++i) {
            String e = communities[i];
            boolean curEnc = isEncrypted(e);
            if (curEnc) {
                communities[i] = this.decryptString(e);
                e = communities[i];
                clearFound = true;
            } else {
                e = this.encryptString(e);
                newEncFound = true;
            }

            communitiesStr = communitiesStr + e;
            if (i != communities.length - 1) {
                communitiesStr = communitiesStr + ",";
            }
        }

        // A write happens only when the flag is on and a plain entry was found, or when the flag
        // is off, an encrypted entry was found and propertiesDirty is set. An empty array writes
        // nothing.
        if (this.encryptPasswordAndCommunity) {
            if (!newEncFound) {
                return;
            }

            this.setAttributeValue("properties", emptyProperties, attributeName, communitiesStr);
        } else {
            if (!clearFound) {
                return;
            }

            if (this.propertiesDirty) {
                this.setAttributeValue("properties", emptyProperties, attributeName, communitiesStr);
            }
        }

    }

    /**
     * Name, securityLevel, contextPrefix, match, readView, writeView and notifyView are all
     * required; any missing one throws IllegalArgumentException. The group is put into vacmGroups
     * before its views are checked, so a missing view throws while the group stays registered with
     * the views set so far.
     */
    private VacmGroup createGroup(Map map) {
        String groupName = (String)map.get("name");
        if (groupName == null) {
            throw new IllegalArgumentException("Group name is not found");
        } else {
            String secNameLevel = (String)map.get("securityLevel");
            if (secNameLevel == null) {
                throw new IllegalArgumentException("Group's securityLevel is not found");
            } else {
                // SecurityLevels.parseSecurityLevel turns the text into the byte level that
                // checkUserSecurityLevel later compares against the request's level.
                byte secNameInt = SecurityLevels.parseSecurityLevel(secNameLevel);
                String contextPrefix = (String)map.get("contextPrefix");
                if (contextPrefix == null) {
                    throw new IllegalArgumentException("Group's contextPrefix is not found");
                } else {
                    String contextMatch = (String)map.get("match");
                    if (contextMatch == null) {
                        throw new IllegalArgumentException("Group's match is not found");
                    } else {
                        String readView = (String)map.get("readView");
                        if (readView == null) {
                            throw new IllegalArgumentException("Group's readView is not found");
                        } else {
                            String writeView = (String)map.get("writeView");
                            if (writeView == null) {
                                throw new IllegalArgumentException("Group's writeView is not found");
                            } else {
                                String notifyView = (String)map.get("notifyView");
                                if (notifyView == null) {
                                    throw new IllegalArgumentException("Group's notifyView is not found");
                                } else {
                                    VacmGroup group = new VacmGroup(groupName, contextPrefix, 3, secNameInt);
                                    group.setVacmAccessContextMatch(contextMatch);
                                    group.setVacmAccessReadViewName(readView);
                                    group.setVacmAccessWriteViewName(writeView);
                                    group.setVacmAccessNotifyViewName(notifyView);
                                    this.vacmGroups.put(group.getGroupName(), group);
                                    OidFilterSet viewTree = (OidFilterSet)this.vacmViews.get(readView);
                                    if (viewTree == null) {
                                        throw new IllegalArgumentException("read view does not exist");
                                    } else {
                                        group.setVacmAccessReadView(viewTree);
                                        viewTree = (OidFilterSet)this.vacmViews.get(writeView);
                                        if (viewTree == null) {
                                            throw new IllegalArgumentException("write view does not exist");
                                        } else {
                                            group.setVacmAccessWriteView(viewTree);
                                            viewTree = (OidFilterSet)this.vacmViews.get(notifyView);
                                            if (viewTree == null) {
                                                throw new IllegalArgumentException("notify view does not exist");
                                            } else {
                                                group.setVacmAccessNotifyView(viewTree);
                                                return group;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Builds the cipher key string from a fixed numeric sequence on first use.
    private void initCipher() {
        // Builds the cipher only once per instance; after deserialization it is null again and is
        // rebuilt on the next encrypt or decrypt.
        if (this.cipher == null) {
            String s = "";

            for(int i = 0; i < 48; ++i) {
                long addr = 1231121818197L + (long)(i * i);
                addr %= 197L;
                addr %= 2L;
                s = s + addr;
            }

            this.cipher = new BlockCipherCore(s);
        }

    }

    private String encryptString(String value) {
        this.initCipher();
        // The cipher writes into a fixed 32-byte buffer, which is then rendered through
        // SnmpOctetString.toString to give the stored text form.
        byte[] cipherTextBlocks = new byte[32];
        this.cipher.encrypt(BlockCipherCore.getBytes(value), cipherTextBlocks);
        return (new SnmpOctetString(cipherTextBlocks)).toString();
    }

    private String decryptString(String value) {
        // The text is parsed back into bytes and decrypted into a 32-byte buffer; trailing null
        // bytes are stripped to recover the plain string.
        byte[] plainTextBlocks = new byte[32];
        this.initCipher();
        byte[] cipherBytes = SnmpOctetString.getBytes(value);
        this.cipher.decrypt(cipherBytes, plainTextBlocks);
        String returnValue = StringUtil.removeTrailingNull(plainTextBlocks);
        return returnValue;
    }

    // An encrypted value is 32 space-separated tokens of the form 0xNN.
    private static boolean isEncrypted(String value) {
        // Only the token count, each token's length and the "0x" prefix are checked. A value with
        // 31 tokens, or with a token such as "0x1", is treated as plain.
        String[] tokens = StringSplitter.parse(value, ' ', true);
        if (tokens.length != 32) {
            return false;
        } else {
            for(int i = 0; i < tokens.length; ++i) {
                int len = tokens[i].length();
                if (len != 4) {
                    return false;
                }

                boolean startsWith0x = tokens[i].startsWith("0x");
                if (!startsWith0x) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Names registered in propertyValues are MIB-backed and go to the else branch below; all other
     * names are matched against the fixed list here, and unknown names are ignored. Numeric
     * properties throw NumberFormatException on bad text. A blank port becomes 161, and blank
     * masterAgentPort or remoteMasterAgentPort become 705.
     */
    protected void setPropertyValue(String attributeName, String attributeValue) {
        Object curValue = this.propertyValues.get(attributeName);
        if (curValue == null) {
            boolean b = attributeName.equals("version");
            if (b) {
                this.version = Integer.parseInt(attributeValue);
                Logger2.info("SNMP agent version:" + this.version);
            } else {
                b = attributeName.equals("port");
                if (b) {
                    String attrValue = attributeValue;
                    if (attrValue == null || attributeValue.trim().length() == 0) {
                        attrValue = "161";
                    }

                    this.port = Integer.parseInt(attrValue);
                    Logger2.info("SNMP agent port:" + this.port);
                } else {
                    b = attributeName.equals("masterAgentPort");
                    if (b) {
                        String attrValue = attributeValue;
                        if (attrValue == null || attributeValue.trim().length() == 0) {
                            attrValue = "705";
                        }

                        this.masterAgentPort = Integer.parseInt(attrValue);
                        Logger2.info("SNMP master agent port:" + this.masterAgentPort);
                    } else {
                        b = attributeName.equals("remoteMasterAgentPort");
                        if (b) {
                            String attrValue = attributeValue;
                            if (attrValue == null || attributeValue.trim().length() == 0) {
                                attrValue = "705";
                            }

                            this.remoteMasterAgentPort = Integer.parseInt(attrValue);
                            Logger2.info("Remote SNMP master agent port:" + this.remoteMasterAgentPort);
                        } else {
                            b = attributeName.equals("remoteMasterAgentIpAddress");
                            if (b) {
                                String attrValue = attributeValue;
                                if (attrValue == null || attributeValue.trim().length() == 0) {
                                    this.remoteMasterAgentIpAddress = null;
                                    return;
                                }

                                this.remoteMasterAgentIpAddress = attributeValue;
                            } else {
                                b = attributeName.equals("encryptPasswordAndCommunity");
                                if (b) {
                                    this.encryptPasswordAndCommunity = StringUtil.getBool(attributeValue);
                                    Logger2.info("encryptPasswordAndCommunity:" + this.encryptPasswordAndCommunity);
                                } else {
                                    b = attributeName.equals("readCommunity");
                                    if (b) {
                                        String attrValue = attributeValue;
                                        if (attrValue == null || attributeValue.trim().length() == 0) {
                                            // A blank community list points at the shared empty
                                            // array, so checkCommunity then matches nothing for
                                            // that kind of request.
                                            this.readCommunities = this.emptyStrings;
                                            return;
                                        }

                                        // Splits on commas; the two boolean flags are passed to
                                        // StringSplitter.parse to control how the pieces are
                                        // produced.
                                        this.readCommunities = StringSplitter.parse(attributeValue, ',', true, true);
                                    } else {
                                        b = attributeName.equals("writeCommunity");
                                        if (b) {
                                            String attrValue = attributeValue;
                                            if (attrValue == null || attributeValue.trim().length() == 0) {
                                                this.writeCommunities = this.emptyStrings;
                                                return;
                                            }

                                            this.writeCommunities = StringSplitter.parse(attributeValue, ',', true, true);
                                        } else {
                                            b = attributeName.equals("maxPacketSize");
                                            if (b) {
                                                this.maxPacketSize = Integer.parseInt(attributeValue);
                                                // Values below 484 are raised to 484 and logged, for
                                                // example "300" gives 484.
                                                boolean tooSmall = this.maxPacketSize < 484;
                                                if (tooSmall) {
                                                    Logger2.error("MaxPacketSize is too small, reset to minimun SNMP packet size 484");
                                                    this.maxPacketSize = 484;
                                                }
                                            } else {
                                                b = attributeName.equals("underCreationTimeWindow");
                                                if (b) {
                                                    this.underCreationTimeWindow = Long.parseLong(attributeValue);
                                                } else {
                                                    b = attributeName.equals("useThreadPool");
                                                    if (b) {
                                                        this.useThreadPool = StringUtil.getBool(attributeValue);
                                                        Logger2.info("useThreadPool:" + this.useThreadPool);
                                                    } else {
                                                        b = attributeName.equals("maxThreadCount");
                                                        if (b) {
                                                            this.maxThreadCount = Integer.parseInt(attributeValue);
                                                            Logger2.info("maxThreadCount:" + this.maxThreadCount);
                                                        } else {
                                                            b = attributeName.equals("authTrapEnabled");
                                                            if (b) {
                                                                this.authTrapEnabled = StringUtil.getBool(attributeValue);
                                                                Logger2.info("authTrapEnabled:" + this.authTrapEnabled);
                                                            } else {
                                                                b = attributeName.equals("engineID");
                                                                if (b) {
                                                                    String engineIdStr = attributeValue;
                                                                    if (StringUtil.isEmpty(attributeValue)) {
                                                                        // default engine ID derived from the local host
                                                                        try {
                                                                            InetAddress localhost = InetAddress.getLocalHost();
                                                                            int lhash = localhost.hashCode();
                                                                            // The host's hash is masked to an unsigned 32-bit
                                                                            // number before it becomes the ID text, for example
                                                                            // hash -1 gives "4294967295". If the host cannot be
                                                                            // resolved, the empty or null input is used as it
                                                                            // is.
                                                                            long l = 4294967295L & (long)lhash;
                                                                            engineIdStr = "" + l;
                                                                        } catch (UnknownHostException e) {
                                                                            Logger2.error("Unknown local host", e);
                                                                        }
                                                                    }

                                                                    // The engine ID text becomes bytes through
                                                                    // SnmpOctetString.getBytes. usmManager, when set, is
                                                                    // told about the new engine.
                                                                    this.engineID = SnmpOctetString.getBytes(engineIdStr);
                                                                    if (this.usmManager != null) {
                                                                        this.usmManager.addEngine(this.engineID);
                                                                    }

                                                                    Logger2.info("engineID:" + engineIdStr);
                                                                } else {
                                                                    b = attributeName.equals("engineBoots");
                                                                    if (b) {
                                                                        this.engineBoots = Integer.parseInt(attributeValue);
                                                                    } else {
                                                                        b = attributeName.equals("informTimeout");
                                                                        if (b) {
                                                                            this.informTimeout = Integer.parseInt(attributeValue);
                                                                        } else {
                                                                            b = attributeName.equals("informRetries");
                                                                            if (b) {
                                                                                this.informRetries = Integer.parseInt(attributeValue);
                                                                            } else {
                                                                                b = attributeName.equals("reloadConfigOID");
                                                                                if (b) {
                                                                                    // A null or empty value leaves the previous OID
                                                                                    // unchanged; the same applies to system.sysObjectID
                                                                                    // below.
                                                                                    if (attributeValue == null) {
                                                                                        return;
                                                                                    }

                                                                                    if (attributeValue.length() <= 0) {
                                                                                        return;
                                                                                    }

                                                                                    this.reloadConfigOID = new SnmpOID(attributeValue);
                                                                                } else {
                                                                                    b = attributeName.equals("system.sysObjectID");
                                                                                    if (b) {
                                                                                        if (attributeValue == null) {
                                                                                            return;
                                                                                        }

                                                                                        if (attributeValue.length() <= 0) {
                                                                                            return;
                                                                                        }

                                                                                        this.sysObjectID = new SnmpOID(attributeValue);
                                                                                    } else {
                                                                                        b = attributeName.equals("ipAddress");
                                                                                        if (b) {
                                                                                            String attrValue = attributeValue;
                                                                                            if (attrValue != null) {
                                                                                                attrValue = attributeValue.trim();
                                                                                                if (attrValue.length() > 0) {
                                                                                                    // The value is stored untrimmed; only the emptiness
                                                                                                    // check uses the trimmed form.
                                                                                                    this.ipAddress = attributeValue;
                                                                                                    return;
                                                                                                }
                                                                                            }

                                                                                            this.ipAddress = null;
                                                                                        } else {
                                                                                            b = attributeName.equals("subagentIpAddresses");
                                                                                            if (b) {
                                                                                                String attrValue = attributeValue;
                                                                                                if (attrValue == null || attributeValue.trim().length() == 0) {
                                                                                                    this.subagentIpAddressList = null;
                                                                                                    return;
                                                                                                }

                                                                                                // A non-blank value is parsed into an IpAddressList;
                                                                                                // a blank or null value clears the list, so
                                                                                                // getSubagentIpAddresses returns null.
                                                                                                this.subagentIpAddressList = new IpAddressList(attributeValue);
                                                                                            } else {
                                                                                                b = attributeName.equals("managerIpAddresses");
                                                                                                if (b) {
                                                                                                    String attrValue = attributeValue;
                                                                                                    if (attrValue == null || attributeValue.trim().length() == 0) {
                                                                                                        this.managerIpAddressList = null;
                                                                                                        return;
                                                                                                    }

                                                                                                    this.managerIpAddressList = new IpAddressList(attributeValue);
                                                                                                } else {
                                                                                                    b = attributeName.equals("noCommunityNameCheck");
                                                                                                    if (b) {
                                                                                                        this.noCommunityNameCheck = StringUtil.getBool(attributeValue);
                                                                                                        if (this.noCommunityNameCheck) {
                                                                                                            Logger2.info("Community name check is disabled!");
                                                                                                        }

                                                                                                        return;
                                                                                                    } else {
                                                                                                        b = attributeName.equals("allowNonV3ReadRequestsForV3Agent");
                                                                                                        if (b) {
                                                                                                            this.allowNonV3ReadRequests = StringUtil.getBool(attributeValue);
                                                                                                            if (this.allowNonV3ReadRequests) {
                                                                                                                Logger2.info("Allow SNMPv1/v2 READ requests for SNMPv3 agent.");
                                                                                                            }

                                                                                                            return;
                                                                                                        } else {
                                                                                                            b = attributeName.equals("allowNonV3SetRequestsForV3Agent");
                                                                                                            if (b) {
                                                                                                                this.allowNonV3SetRequests = StringUtil.getBool(attributeValue);
                                                                                                                if (this.allowNonV3SetRequests) {
                                                                                                                    Logger2.info("Allow SNMPv1/v2 SET requests for SNMPv3 agent.");
                                                                                                                }

                                                                                                                return;
                                                                                                            } else {
                                                                                                                b = attributeName.equals("communityViewEnabled");
                                                                                                                if (!b) {
                                                                                                                    return;
                                                                                                                } else {
                                                                                                                    this.communityViewEnabled = StringUtil.getBool(attributeValue);
                                                                                                                    if (this.communityViewEnabled) {
                                                                                                                        Logger2.info("CommunityView is enabled.");
                                                                                                                    }

                                                                                                                    return;
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // MIB-backed property: the text is converted to the node's SNMP type and stored under
            // the node's OID. A scalar node uses its own syntax, a table leaf uses its parent's,
            // and any other node passes -1 to MibNode.toSnmpObject.
            MibNode2 mibNode = (MibNode2)curValue;
            byte syntaxType = -1;
            boolean b = mibNode.isScalarNode();
            if (b) {
                syntaxType = mibNode.getRealSyntaxType();
            } else {
                b = mibNode.isTableLeafNode();
                if (b) {
                    syntaxType = ((MibNode2)mibNode.getParent()).getRealSyntaxType();
                }
            }

            SnmpDataType value = MibNode.toSnmpObject(syntaxType, attributeValue);
            SnmpOID nodeOID = (SnmpOID)mibNode.getName();
            this.instanceValues.put(nodeOID, value);
        }

    }

    public Vector getProxies() {
        return this.proxies;
    }

    /**
     * With saveInConfig false the proxy exists only in memory until the next reload. Either way it
     * is appended without re-sorting.
     */
    public boolean addProxy(SnmpTargetEntry proxy, boolean saveInConfig) {
        boolean r = true;
        if (saveInConfig) {
            r = this.doAddProxy(proxy);
            if (!r) {
                return false;
            }
        }

        this.proxies.add(proxy);
        return true;
    }

    /**
     * Vector.remove uses SnmpTargetEntry equality. A store failure returns false before memory is
     * touched; otherwise the result reports whether memory held the proxy.
     */
    public boolean removeProxy(SnmpTargetEntry proxy, boolean removeFromConfig) {
        boolean r;
        if (removeFromConfig) {
            r = this.doRemoveProxy(proxy);
            if (!r) {
                return false;
            }

            r = this.proxies.remove(proxy);
        } else {
            r = this.proxies.remove(proxy);
        }

        return r ? true : false;
    }

    boolean hasProxies() {
        if (this.proxies == null) {
            return false;
        } else {
            int size = this.proxies.size();
            return size == 0 ? false : true;
        }
    }

    /**
     * Returns -1 unless loadTrapForwarderPort found a value.
     */
    int getTrapForwarderPort() {
        return this.trapForwarderPort;
    }

    /**
     * The session is keyed by host, port and version; a later sink with the same key replaces the
     * earlier entry.
     */
    void putTrapSession(TrapSinkConfig entry, SnmpSession trapSession) {
        if (this.trapSessions == null) {
            this.trapSessions = new Hashtable();
        }

        this.trapSessions.put(this.trapSinkKey(entry), trapSession);
    }

    /**
     * Closes and forgets the session for this sink; sinks without a session are ignored.
     */
    void removeTrapSession(TrapSinkConfig entry) {
        SnmpSession session = (SnmpSession)this.trapSessions.remove(this.trapSinkKey(entry));
        if (session != null) {
            session.close();
        }

    }

    SnmpSession getTrapSession(TrapSinkConfig entry) {
        return (SnmpSession)this.trapSessions.get(this.trapSinkKey(entry));
    }

    /**
     * For example, host "h", port 162 and version 2 give "h:162:2".
     */
    String trapSinkKey(TrapSinkConfig sink) {
        return sink.hostName + ":" + sink.port + ":" + sink.version;
    }

    /**
     * Restores the defaults set in the instance initializer for the listed fields and closes every
     * inform session before clearing the table. engineID, engineBoots, maxPacketSize, the IP
     * settings, the flags and the community view maps are not reset here.
     */
    void resetConfig() {
        this.useThreadPool = false;
        this.maxThreadCount = 100;
        this.version = 2;
        this.port = 161;
        this.readCommunities = this.emptyStrings;
        this.writeCommunities = this.emptyStrings;
        this.masterAgentPort = 705;
        this.informTimeout = 30000;
        this.informRetries = 3;
        this.trapSinks = new TrapSinkConfig[0];
        this.users.clear();
        this.vacmGroups.clear();
        this.vacmViews.clear();
        Iterator sessions = this.trapSessions.values().iterator();
        while (sessions.hasNext()) {
            ((SnmpSession)sessions.next()).close();
        }
        this.trapSessions.clear();
        this.instanceValues.clear();
        this.propertyNames.clear();
        this.propertyValues.clear();
        this.proxies.clear();
    }

    /**
     * Matching is case-sensitive and exact. A read request is accepted by a read community and a
     * SET by a write community, returning 0. On a miss, the result is 100 when the community is in
     * the other list and 8 otherwise. For example, a GET whose community is only a write community
     * returns 100. Turning the check off always returns 0.
     */
    private int checkCommunity(int command, SnmpPdu pdu) {
        if (!this.noCommunityNameCheck) {
            boolean isRead = this.isReadPdu(command);
            int i;
            if (isRead) {
                for(i = 0; i < this.readCommunities.length; ++i) {
                    String community = this.readCommunities[i];
                    if (community.equals(pdu.getCommunity())) {
                        return 0;
                    }
                }
            } else {
                for(i = 0; i < this.writeCommunities.length; ++i) {
                    String community = this.writeCommunities[i];
                    if (community.equals(pdu.getCommunity())) {
                        return 0;
                    }
                }
            }

            Logger2.debug("no such community");
            isRead = this.isReadPdu(command);

            if (isRead) {
                for(i = 0; i < this.writeCommunities.length; ++i) {
                    String community = this.writeCommunities[i];
                    if (community.equals(pdu.getCommunity())) {
                        return 100;
                    }
                }

                return 8;
            } else {
                for(i = 0; i < this.readCommunities.length; ++i) {
                    String community = this.readCommunities[i];
                    if (community.equals(pdu.getCommunity())) {
                        return 100;
                    }
                }

                return 8;
            }
        } else {
            return 0;
        }
    }

    /**
     * Agents below version 3 use community checks only. A version 3 agent with a null context
     * returns 9 unless the matching allowNonV3 flag lets the community check handle that command
     * type. With a context, the user's security level decides.
     */
    int checkAccess(UsmUserEntry user, SnmpPdu pdu, RequestContext context) {
        int command = pdu.getCommand();
        if (this.version < 3) {
            return this.checkCommunity(command, pdu);
        } else if (context == null) {
            // -93 is the SET request command
            if (this.allowNonV3ReadRequests && command != -93) {
                return this.checkCommunity(command, pdu);
            }

            if (this.allowNonV3SetRequests && command == -93) {
                return this.checkCommunity(command, pdu);
            }

            return 9;
        } else {
            return this.checkUserSecurityLevel(user, context);
        }
    }

    /**
     * A null user returns 10. The group's required security level must not exceed the request's
     * level, otherwise 11 is returned; for example, a group level of 2 against a request level of
     * 1 gives 11. The context name is checked only when a result PDU exists, and a mismatch
     * returns 4.
     */
    int checkUserSecurityLevel(UsmUserEntry user, RequestContext context) {
        UsmUserEntry tmpUser = user;
        if (user == null) {
            Logger2.debug("no user found");
            return 10;
        } else {
            VacmGroup vacmAccessEntry = tmpUser.getVacmAcessEntry();
            if (vacmAccessEntry.getVacmAccessSecurityLevel() <= context.getSecurityLevel()) {
                SnmpPdu snmpPduRX = (SnmpPdu)context.getResultPdu();
                boolean b;
                if (snmpPduRX != null) {
                    b = vacmAccessEntry.isContextMatched(snmpPduRX.getContextName());
                    if (!b) {
                        Logger2.debug("context name doesn't match");
                        return 4;
                    }
                }

                return 0;
            } else {
                Logger2.debug("not enough security level");
                return 11;
            }
        }
    }

    /**
     * Without a user, view checks apply only when communityViewEnabled is set, and otherwise
     * return 0. A SET uses the community's write view and anything else its read view; no view for
     * the community returns 2. With a user, the group's read or write view is used; the notify
     * view is never consulted here. A missing view or a disallowed OID returns 2.
     */
    int checkViewAccess(UsmUserEntry user, SnmpPdu pdu, SnmpOID oid) {
        boolean b = false;
        int command = pdu.getCommand();
        OidFilterSet viewTree;
        VacmGroup vacmAccessEntry;
        if (user == null) {
            b = this.communityViewEnabled;
            if (!b) {
                return 0;
            }

            if (command == -93) {
                viewTree = this.communityWriteViews == null ? null : (OidFilterSet)this.communityWriteViews.get(pdu.getCommunity());
            } else {
                viewTree = this.communityReadViews == null ? null : (OidFilterSet)this.communityReadViews.get(pdu.getCommunity());
            }

            if (viewTree == null) {
                return 2;
            }
        } else {
            vacmAccessEntry = user.getVacmAcessEntry();
            if (this.isReadPdu(command)) {
                Logger2.debug("check read view");
                viewTree = vacmAccessEntry.getVacmAccessReadView();
            } else {
                Logger2.debug("check write view");
                viewTree = vacmAccessEntry.getVacmAccessWriteView();
            }
        }

        if (viewTree == null) {
            b = false;
        } else {
            b = viewTree.isOIDAllowed(oid);
        }

        if (!b) {
            Logger2.debug("oid is not allowed: " + oid);
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Every command other than SET counts as a read, so GETNEXT, GETBULK and others take the read
     * paths.
     */
    private boolean isReadPdu(int command) {
        return command != -93;
    }

    public static void main(String[] args) {
    }

    /**
     * These accessors hand package code the live tables, so changes made through them affect this
     * configuration directly.
     */
    static Hashtable getInstanceTable(SnmpAgentConfig config) {
        return config.instanceValues;
    }

    static Hashtable getPropertyNameTable(SnmpAgentConfig config) {
        return config.propertyNames;
    }

    static Hashtable getPropertyValueTable(SnmpAgentConfig config) {
        return config.propertyValues;
    }


    /**
     * Maps an SnmpOID to its current SnmpDataType value; filled by setPropertyValue for MIB-backed
     * properties.
     */
    private transient Hashtable instanceValues = new Hashtable();
    /**
     * Maps an instance SnmpOID to the property name that setInstanceValue persists under.
     */
    private transient Hashtable propertyNames = new Hashtable();
    /**
     * Maps a property name to its MibNode2. A name present here is handled as a MIB value instead
     * of a built-in setting.
     */
    private transient Hashtable propertyValues = new Hashtable();
    private transient Vector propertyListeners = new Vector();
    /**
     * Not transient, so configured proxies survive serialization; sorted after loadProxies and
     * appended to by addProxy.
     */
    Vector proxies = new Vector();
    private int trapForwarderPort = -1;
    private boolean noCommunityNameCheck = false;
    private boolean allowNonV3ReadRequests = false;
    private boolean communityViewEnabled = false;
    private boolean allowNonV3SetRequests = false;
    private boolean encryptPasswordAndCommunity = false;
    /**
     * When true and encryption is off, storeSecret and saveCommunities write decrypted values back
     * to the store.
     */
    private boolean propertiesDirty = false;
    private transient BlockCipherCore cipher = null;
    /**
     * Shared empty attribute map that identifies the single "properties" element in store writes;
     * it must stay empty.
     */
    private static final Map emptyProperties = new HashMap();
    transient MibNode2 mibTree;
    TrapSinkConfig[] trapSinks;
    Hashtable users;
    Hashtable vacmGroups;
    Hashtable vacmViews;
    Hashtable communityReadViews;
    Hashtable communityWriteViews;
    transient Hashtable trapSessions;
    byte[] engineID;
    int engineBoots;
    int maxPacketSize;
    int informTimeout;
    int informRetries;
    boolean useThreadPool;
    int maxThreadCount;
    boolean authTrapEnabled;
    /**
     * Shared zero-length array; both community lists point at it when nothing is configured, so
     * loops over them do nothing.
     */
    final String[] emptyStrings;
    String[] readCommunities;
    String[] writeCommunities;
    int version;
    int port;
    int masterAgentPort;
    int remoteMasterAgentPort;
    String remoteMasterAgentIpAddress;
    SnmpAgentEngine agentEngine;
    final SnmpOID defaultSysObjectID;
    SnmpOID sysObjectID;
    SnmpOID reloadConfigOID;
    String ipAddress;
    IpAddressList subagentIpAddressList;
    IpAddressList managerIpAddressList;
    long underCreationTimeWindow;

    {
        // Runs before the constructor body and sets the defaults that resetConfig partly restores.
        // maxPacketSize starts at 32768, underCreationTimeWindow at 86400000 ms (24 hours), and
        // sysObjectID starts as the fixed default OID. None of those three are reset on reload.
        this.trapSinks = new TrapSinkConfig[0];
        this.users = new Hashtable();
        this.vacmGroups = new Hashtable();
        this.vacmViews = new Hashtable();
        this.communityReadViews = null;
        this.communityWriteViews = null;
        this.trapSessions = new Hashtable();
        this.engineBoots = 0;
        this.maxPacketSize = 32768;
        this.informTimeout = 30000;
        this.informRetries = 3;
        this.useThreadPool = false;
        this.maxThreadCount = 100;
        this.authTrapEnabled = false;
        this.emptyStrings = new String[0];
        this.readCommunities = this.emptyStrings;
        this.writeCommunities = this.emptyStrings;
        this.version = 2;
        this.port = 161;
        this.masterAgentPort = 705;
        this.remoteMasterAgentPort = 705;
        this.defaultSysObjectID = new SnmpOID(".1.3.6.1.1.4.1.15145.1.1");
        this.sysObjectID = this.defaultSysObjectID;
        this.underCreationTimeWindow = 86400000L;
    }
}
