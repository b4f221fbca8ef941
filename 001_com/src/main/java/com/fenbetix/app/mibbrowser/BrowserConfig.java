/*
 * Holds the MIB browser's settings in memory and mirrors them into a dom4j XML document that is
 * read from, and written back to, one config file. The constructor calls load, which parses the
 * file into fields, agent defaults, the latest agent, the MIB list, SNMPv3 trap senders, SMTP
 * properties and chart settings held by other classes. Setters and save* methods change fields or
 * document elements, and save writes the document to disk and, for updated changes outside server
 * mode, sends the file text through ConnectionManager. Trap-related getters and setters hand off
 * to a static TrapConfig shared by all instances when one exists, and fall back to local fields
 * when it is null. Nearly every branch here takes its normal path only while AppFlags.flag is 0.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.CiscoCustomData;
import com.fenbetix.app.mibbrowser.chart.CiscoSettingStore;
import com.fenbetix.app.mibbrowser.chart.ThresholdSettings;
import com.fenbetix.app.mibbrowser.chart2.PercentColor;
import com.fenbetix.app.mibbrowser.chart2.PieColorRegistry;
import com.fenbetix.server.ServerMessage;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.XmlUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Document;
import org.dom4j.Element;

public class BrowserConfig implements Serializable {

    private String _loadMibDir;  //the directory from which MIB files can be loaded

    private int _retries = 0;            // default 0 retries
    private String _discoveryUser = "initial";  // the v3 user that discovery should use
    /**
     * Used both as the field's initial value and as load's fallback when the maxVbs attribute is
     * missing; setGeneral keeps the current value when given zero or less.
     */
    public final static int DEFAULT_MAX_VBS = 10;
    private int _maxVbs = DEFAULT_MAX_VBS;
    private int _timeout = 10;
    /**
     * load overwrites this with false when the lenientParsing attribute is missing, because
     * getBooleanAttribute defaults to false.
     */
    boolean _isLenientParsing = true; // Whether use lenient MIB parsing default to true
    boolean _isSingleTreeRoot = false; // Whether Mib browser single tree root
    boolean _useMibCache = false; // whether MIB browser enables MIB cache;
    private String _loggingLevel = "INFO";
    private String _serverIP = "127.0.0.1";
    private int _charsetIndex = 0;
    private int _fontIndex = 0;
    private int _fontSizeIndex = 0;

    private int _defaultTrapPort = 162;
    private int _defaultCharacterNum = 16;
    private int _maxSeriesItem = 200;
    private int _nonRepeaters = 0;
    private int _maxRepetitions = 10;
    private int _maxRepetitionsWalk = 10;

    /**
     * Stays -1 only until load runs; load reads the ui element's x and y, and a missing attribute
     * there yields 0, so -1 is not a reliable "unset" marker after loading.
     */
    private int _locationx = -1;
    private int _locationy = -1;
    private int _width = 800;
    private int _height = 600;
    private String _forwardIP;
    private int _forwardPort = 162;
    private String _remoteTrapdCommunity = "public"; //Use this communiy to fetch remote trapd entries
    private String _allowdTrapCommunities = "";
    private String _isSaveTrapToDB = "false"; //Whether save trap data to local database
    private String _isShowTrapTipsWindow = "false"; //Whether show trap popup widow
    private String _isPlayingSoundOnTrap = "false"; //Whether playing sounding when receiving traps
    private String _isPlaySoundForWatch = "false";
    private String _isMinimizeToSystemTrap = "true";
    /**
     * Local trap senders, returned by getTraps only when no TrapConfig is present; rebuilt by
     * saveTraps from the table rows that parse.
     */
    private SnmpV3Credentials[] _traps;
    /**
     * Only the first snmpV3TrapSink element found by load is kept here; saveSnmpV3TrapSink
     * replaces it.
     */
    private SnmpV3Credentials _snmpV3TrapSink;

    /**
     * The parsed config tree that every load, save and update method reads or edits; it is written
     * to _fileName only by save.
     */
    private Document _doc;
    private AgentDefaults _adp;
    private String _fileName;
    /**
     * Last agent restored by loadLatestAgent; stays null when the latestAgent element is missing,
     * lacks an address, or has a non-numeric port or version.
     */
    private AgentProperties _latestAgest;
    /**
     * Created fresh in load and filled at the end of it; saveSMTPInfo clears and refills it, so it
     * must exist before that call.
     */
    private Properties _smtpProperties;
    public static final String SNMPV3_TRAP_SINK = "snmpV3TrapSink";
    public static final String TRAP_SENDER = "trapSender";
    /**
     * Static and shared by all instances, so reloadTrapdConfig affects every BrowserConfig; most
     * trap getters check it for null before delegating.
     */
    private static TrapConfig _trapdConfig = TrapConfig.getInstance();

    /**
     * Saved by save and used by load to read agents and groups from its own root element, separate
     * from _doc.
     */
    private static AgentRegistry _agentConfig = AgentRegistry.getInstance();
    /**
     * When true, save still writes the file but does not send it through ConnectionManager.
     */
    public static boolean IS_SERVER = false;

    /**
     * A load failure does not return to the caller: load shows an error dialog, resets the config
     * file and calls System.exit(1).
     */
    public BrowserConfig(String fileName) {
        load(fileName);
    }

    /**
     * if TrapConfig changes, reload it.
     */
    public static void reloadTrapdConfig() {
        // With AppFlags.flag at 0 and no TrapConfig held yet, only the first getInstance call is
        // made and reset is skipped; otherwise TrapConfig.reset runs before the instance is
        // fetched again.
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                _trapdConfig = TrapConfig.getInstance();
                if (AppFlags.flag == 0) {
                    return;
                }
            }
            TrapConfig.reset();
        }

        _trapdConfig = TrapConfig.getInstance();
    }

    public boolean setGeneral(int port, String fwIP, int fwPort, String community, String isSaveTrapData,
                              String showTrapMessageWindow, String playSound, String executableCmd,
                              int transportMode, String communities, String bindAddress) {
        // Local path used only when no TrapConfig exists; it returns true when at least one of the
        // eight tracked values differs from the stored one.
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                // The non-short-circuit & evaluates every comparison, and all eight values are
                // stored whether or not they changed; executableCmd, transportMode and bindAddress
                // are not kept locally on this path.
                boolean unchanged = (port == _defaultTrapPort) & StringUtil.equals(fwIP, _forwardIP) & (fwPort == _forwardPort) & StringUtil.equals(community, _remoteTrapdCommunity) & StringUtil.equals(communities, _allowdTrapCommunities) & StringUtil.equals(isSaveTrapData, _isSaveTrapToDB) & StringUtil.equals(showTrapMessageWindow, _isShowTrapTipsWindow) & StringUtil.equals(playSound, _isPlayingSoundOnTrap);
                _defaultTrapPort = port;
                _forwardIP = fwIP;
                _forwardPort = fwPort;
                _remoteTrapdCommunity = community;
                _allowdTrapCommunities = communities;
                _isSaveTrapToDB = isSaveTrapData;
                _isShowTrapTipsWindow = showTrapMessageWindow;
                _isPlayingSoundOnTrap = playSound;
                return !unchanged;
            }
        }

        // With a TrapConfig present, the return value is whatever TrapConfig.setGeneral reports,
        // and the local fields are left untouched.
        return _trapdConfig.setGeneral(port, fwIP, fwPort, community, isSaveTrapData, showTrapMessageWindow,
                playSound, executableCmd, transportMode, communities, bindAddress);
    }

    /**
     * Applies the general options dialog values and returns true when any compared value changed;
     * nothing is written to the document until saveGeneral runs.
     */
    public boolean setGeneral(int snmpRetries, int snmpTimeout, boolean isLenientParsing, String loggingLevel,
                              int defaultTrapPort, int maxHistorySize, boolean isSingleTreeRoot, int maxVbs, int charsetId,
                              int maxSeriesItem, int nonRepeaters, int maxRepetitions, int maxRepetitionsWalk,
                              String isMinimizeToSystemTrap, String isPlaySoundForWatch, int fontId,
                              int fontSizeId) {
        TrapConfig trapConfig = _trapdConfig;

        // The trap port goes to TrapConfig first when one exists, then is also stored in the local
        // field further down.
        if (trapConfig != null) {
            _trapdConfig.setGeneral(defaultTrapPort);
        }

        boolean unchanged = (snmpRetries == _retries);
        _retries = snmpRetries;

        // A maxVbs of 0 or less neither changes _maxVbs nor counts as a change, e.g. maxVbs 0 with
        // _maxVbs 10 keeps 10.
        if (maxVbs > 0) {
            unchanged &= (maxVbs == _maxVbs);
            _maxVbs = maxVbs;
        }

        unchanged &= (snmpTimeout == _timeout);
        _timeout = snmpTimeout;
        unchanged &= (isLenientParsing == _isLenientParsing);
        _isLenientParsing = isLenientParsing;
        unchanged &= (isSingleTreeRoot == _isSingleTreeRoot);
        _isSingleTreeRoot = isSingleTreeRoot;
        // loggingLevel must not be null, because equals is called on it.
        unchanged &= loggingLevel.equals(_loggingLevel);
        _loggingLevel = loggingLevel;
        unchanged &= (defaultTrapPort == _defaultTrapPort);
        _defaultTrapPort = defaultTrapPort;
        // maxHistorySize is stored in _defaultCharacterNum, which saveGeneral writes as the
        // maxToken attribute.
        unchanged &= (maxHistorySize == _defaultCharacterNum);
        _defaultCharacterNum = maxHistorySize;
        unchanged &= (charsetId == _charsetIndex);
        _charsetIndex = charsetId;
        unchanged &= (fontId == _fontIndex);
        _fontIndex = fontId;
        unchanged &= (fontSizeId == _fontSizeIndex);
        _fontSizeIndex = fontSizeId;
        unchanged &= (maxSeriesItem == _maxSeriesItem);
        _maxSeriesItem = maxSeriesItem;
        unchanged &= (nonRepeaters == _nonRepeaters);
        _nonRepeaters = nonRepeaters;
        unchanged &= (maxRepetitions == _maxRepetitions);
        _maxRepetitions = maxRepetitions;
        unchanged &= (maxRepetitionsWalk == _maxRepetitionsWalk);
        _maxRepetitionsWalk = maxRepetitionsWalk;
        unchanged &= (isMinimizeToSystemTrap == _isMinimizeToSystemTrap);
        _isMinimizeToSystemTrap = isMinimizeToSystemTrap;
        unchanged &= (isPlaySoundForWatch == _isPlaySoundForWatch);
        _isPlaySoundForWatch = isPlaySoundForWatch;
        return !unchanged;
    }

    /**
     * Takes the trap ports as comma-separated text; without a TrapConfig only the first port is
     * used, e.g. "162, 1162" becomes port 162 for the int overload.
     */
    public boolean setGeneral(String trapPorts, String forwardIP, int forwardPort, String remoteTrapdCommunity,
                              String saveTrapData, String showTrapMessageWindow, String playSound, String executableCmd,
                              int transportMode, String allowedCommunities, String bindAddresses) {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                try {
                    // Integer.parseInt fails on a non-numeric first entry such as "abc,162", which
                    // is caught below and reported as no change, with nothing stored.
                    return setGeneral(Integer.parseInt(trapPorts.split(",")[0].trim()), forwardIP, forwardPort,
                            remoteTrapdCommunity, saveTrapData, showTrapMessageWindow, playSound, executableCmd,
                            transportMode, allowedCommunities, bindAddresses);
                } catch (NumberFormatException numberformatexception) {
                    return false;
                }
            }
        }

        return _trapdConfig.setGeneral(trapPorts, forwardIP, forwardPort, remoteTrapdCommunity, saveTrapData,
                showTrapMessageWindow, playSound, executableCmd, transportMode, allowedCommunities, bindAddresses);
    }

    /**
     * Returns the MIB names from the document as absolute paths, in document order; an empty array
     * comes back when no document is loaded.
     */
    public String[] getMibsInConfig() {
        if (AppFlags.flag == 0) {
            if (_doc == null) {
                return new String[0];
            }
        }

        Element element = _doc.getRootElement();
        List list = element.elements("mib");
        int size = list.size();
        String mibFiles[] = new String[size];
        for (int index = 0; index < size; index++) {
            Element element1 = (Element) list.get(index);
            String name = null;
            try {
                // Names are stored URL-encoded, so they are decoded before being resolved;
                // File.getAbsolutePath resolves a relative name against the working directory.
                name = decode(getAttribute(element1, "name"));
            } catch (UnsupportedEncodingException e) {

            }
            mibFiles[index] = new File(name).getAbsolutePath();
            if (AppFlags.flag != 0)
                break;
        }

        return mibFiles;
    }

    /**
     * Appends a mib element for the file unless an element with the same canonical path already
     * exists; with autoSave false the document is only changed in memory.
     */
    public void addMib(String mibFile, boolean autoSave) {
        Element mibElement = isMibPresent(mibFile);
        Element element;
        if (AppFlags.flag == 0) {
            if (mibElement != null)
                return;
            element = _doc.getRootElement();
        } else {
            element = mibElement;
        }
        Element mib = element.addElement("mib");
        try {
            // URL-encoding keeps paths with spaces or separators safe as attribute text, e.g.
            // "C:\mibs\a b.mib" is stored as "C%3A%5Cmibs%5Ca+b.mib".
            mib.addAttribute("name", encode(mibFile));
        } catch (UnsupportedEncodingException e) {

        }

        if (autoSave) {
            save(true);
        }
    }

    /**
     * Returns the mib element whose decoded name resolves to the same canonical file as mibName,
     * so "dir/../x.mib" and "x.mib" in the same folder match; returns null when there is no match.
     */
    private Element isMibPresent(String mibName) {
        Element element1 = _doc.getRootElement();
        List list = element1.elements("mib");
        int size = list.size();
        File file = new File(mibName);
        try {
            // getCanonicalFile can throw IOException; the catch below then ends the search and the
            // MIB is reported as absent.
            String absolutePath = file.getCanonicalFile().getAbsolutePath();
            for (int index = 0; index < size; index++) {
                Element element = (Element) list.get(index);
                String name = decode(getAttribute(element, "name"));
                File file2 = new File(name);
                if (AppFlags.flag != 0)
                    return null;
                if (AppFlags.flag == 0) {
                    if (file2.getCanonicalFile().getAbsolutePath().equals(absolutePath)) {
                        return element;
                    }
                }
            }
        } catch (IOException ioexception) {

        }

        return null;
    }

    /**
     * Removes the matching mib element from the document only; the file is not saved here, so a
     * later save call is needed to persist it.
     */
    public void removeMib(String mibFile) {
        Element element = isMibPresent(mibFile);
        Element element2;
        if (AppFlags.flag == 0) {
            if (element == null)
                return;
            element2 = _doc.getRootElement();
        } else {
            element2 = element;
        }
        element2.remove(element);
    }

    public String getIsMinimizeToSystemTrap() {
        return _isMinimizeToSystemTrap;
    }

    public String isPlaySound() {
        return _isPlaySoundForWatch;
    }

    public void setPlaySound(String isPlaySound) {
        _isPlaySoundForWatch = isPlaySound;
    }

    /**
     * Like the getters below, this returns the local field only when no TrapConfig exists, and
     * otherwise reads the value from TrapConfig.
     */
    public String getIsShowTrapTipsWindow() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _isShowTrapTipsWindow;
            }
        }

        return _trapdConfig.getIsShowTrapTipsWindow();
    }

    public String getIsPlayingSoundOnTrap() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _isPlayingSoundOnTrap;
            }
        }

        return _trapdConfig.getIsPlayingSound();
    }

    /**
     * Without a TrapConfig there is no local command setting, so null is returned.
     */
    public String getExecuteCmd() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return null;
            }
        }

        return _trapdConfig.getExecuteCmd();
    }

    public String getIsSaveTrapToDB() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _isSaveTrapToDB;
            }
        }

        return _trapdConfig.getIsSaveTrapToDB();
    }

    public String getForwardIP() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _forwardIP;
            }
        }

        return _trapdConfig.getForwardIP();
    }

    public int getForwardPort() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _forwardPort;
            }
        }

        return _trapdConfig.getForwardPort();
    }

    public String getRemoteTrapdCommunity() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _remoteTrapdCommunity;
            }
        }

        return _trapdConfig.getRemoteTrapdCommunity();
    }

    public String getAllowdTrapCommunities() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _allowdTrapCommunities;
            }
        }

        return _trapdConfig.getAllowedCommunities();
    }

    public boolean isLenientParsing() {
        return _isLenientParsing;
    }

    public boolean isSingleTreeRoot() {
        return _isSingleTreeRoot;
    }

    public int getDefaultTrapPort() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _defaultTrapPort;
            }
        }

        return _trapdConfig.getDefaultTrapPort();
    }

    /**
     * Without a TrapConfig the single local port is returned as text, e.g. "162".
     */
    public String getTrapPorts() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return String.valueOf(_defaultTrapPort);
            }
        }

        return _trapdConfig.getTrapPorts();
    }

    /**
     * Without a TrapConfig this is a one-element array holding the local port, e.g. {162}.
     */
    public int[] getTrapPortsAsArray() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return new int[]{_defaultTrapPort};
            }
        }

        return _trapdConfig.getTrapPortsAsArray();
    }

    /**
     * Returns 0 when no TrapConfig is present.
     */
    public int getTransportMode() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return 0;
            }
        }

        return _trapdConfig.getTransportMode();
    }

    /**
     * Returns an empty string when no TrapConfig is present.
     */
    public String getBindAddrress() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return "";
            }
        }

        return _trapdConfig.getBindAddress();
    }

    public int getMaxSeriesItem() {
        return _maxSeriesItem;
    }

    public int getNonRepeaters() {
        return _nonRepeaters;
    }

    public int getMaxRepetitions() {
        return _maxRepetitions;
    }

    public int getMaxRepetitionsWalk() {
        return _maxRepetitionsWalk;
    }

    public int getDefaultCharacterNum() {
        return _defaultCharacterNum;
    }

    /**
     * Copies the agent currently selected in the address combo into the latestAgent element,
     * creating that element when needed; it returns early when the combo or its selection is
     * missing.
     */
    public void saveLatestAgent() {
        JComboBox jcombobox = SnmpOperation.getAddressCombo();
        if (AppFlags.flag == 0) {
            if (jcombobox == null)
                return;
        }

        Object selectedItem = jcombobox.getSelectedItem();
        if (AppFlags.flag == 0) {
            if (selectedItem == null)
                return;
        }

        // A blank selection such as "  " leaves the latestAgent element as it was.
        if (selectedItem.toString().trim().length() > 0) {
            Object agent = null;
            if (AppFlags.flag == 0) {
                // Text typed into the combo is turned into AgentProperties and filled with the
                // agent defaults; any other selection is cast directly, so it must already be an
                // AgentProperties.
                if (selectedItem instanceof String) {
                    AgentProperties agentproperties = new AgentProperties(selectedItem.toString());
                    agent = AgentDefaults.getInstance().fillAgentPropWithDefault(agentproperties);
                } else {
                    agent = (AgentProperties) selectedItem;
                }
            } else {
                agent = (AgentProperties) selectedItem;
            }
            AgentProperties agentproperties1 = (AgentProperties) agent;
            Element element = _doc.getRootElement();
            Element element1 = element.element("latestAgent");
            if (AppFlags.flag == 0) {
                if (element1 == null) {
                    element1 = element.addElement("latestAgent");
                }
            }

            if (AppFlags.flag == 0) {
                if (element1 == null)
                    return;

                // dom4j's addAttribute replaces an existing attribute value, so repeated saves
                // overwrite this element instead of adding attributes.
                element1.addAttribute("ipAddress", agentproperties1.getIpAddress());
                element1.addAttribute("port", "" + agentproperties1.getPort());
                element1.addAttribute("version", "" + agentproperties1.getVersion());
                writeAttribute(element1, "readCommunity", agentproperties1.getReadCommunity());
                writeAttribute(element1, "writeCommunity", agentproperties1.getWriteCommunity());
                writeAttribute(element1, "authPasswd", agentproperties1.getAuthPasswd());
                writeAttribute(element1, "privPasswd", agentproperties1.getPrivPasswd());
                element1.addAttribute("user", agentproperties1.getUser());
                element1.addAttribute("auth", agentproperties1.getAuth());
                // The engine ID is stored as hex text through toHexString; loadLatestAgent
                // reverses it with convertHexString.
                element1.addAttribute("engineID", toHexString(agentproperties1.getEngineID()));
                element1.addAttribute("authKey", agentproperties1.getAuthKey());
                element1.addAttribute("privKey", agentproperties1.getPrivKey());
                element1.addAttribute("contextName", agentproperties1.getContextName());
                element1.addAttribute(KEY_EXPANSION_WITH_ENGINE_ID,
                        String.valueOf(agentproperties1.getKeyExpansionWithEngineID()));
            }

            // Maps the privacy index to the stored protocol name: 1 AES, 2 AES192, 3 AES256, 4
            // 3DES, and any other value keeps DES.
            String privProtocol = "DES";
            int privIndex = agentproperties1.getPriv();
            if (AppFlags.flag == 0) {
                if (privIndex == 1) {
                    privProtocol = "AES";

                } else if (privIndex == 2) {
                    privProtocol = "AES192";

                } else if (privIndex == 3) {
                    privProtocol = "AES256";

                } else if (privIndex == 4) {
                    privProtocol = "3DES";

                }
            }
            element1.addAttribute("priv", privProtocol);
        }
    }

    /**
     * Rebuilds _latestAgest from a latestAgent element, or sets it to null when the address is
     * missing or blank.
     */
    public void loadLatestAgent(Element element) {
        String ipAddress = XmlUtil.getAttributeValue(element, "ipAddress");
        if (ipAddress == null || ipAddress.trim().length() < 1) {
            _latestAgest = null;
            return;
        }

        int port = -1;
        int version = -1;
        String readCommunity = null;
        String writeCommunity = null;
        String user = null;
        String auth = null;
        String authPasswd = null;
        String priv = null;
        String privPasswd = null;
        String contextName = null;
        try {
            // Integer.parseInt throws NumberFormatException for a missing attribute as well as for
            // non-numeric text, so either case clears the latest agent.
            port = Integer.parseInt(XmlUtil.getAttributeValue(element, "port"));
            version = Integer.parseInt(XmlUtil.getAttributeValue(element, "version"));
        } catch (NumberFormatException numberformatexception) {
            _latestAgest = null;
            return;
        }
        // Credentials go through getDecryptedAttribute: blank values become "", values in the
        // 32-token hex form are decrypted, and anything else is used as stored.
        writeCommunity = getDecryptedAttribute(element, "writeCommunity");
        readCommunity = getDecryptedAttribute(element, "readCommunity");
        user = getAttributeOrEmpty(element, "user");
        auth = getAttributeOrEmpty(element, "auth");
        authPasswd = getDecryptedAttribute(element, "authPasswd");
        priv = getAttributeOrEmpty(element, "priv");
        privPasswd = getDecryptedAttribute(element, "privPasswd");
        contextName = getAttributeOrEmpty(element, "contextName");
        //create agent
        AgentProperties agentProps = new AgentProperties(ipAddress, port, version, readCommunity, writeCommunity);
        agentProps.setV3Params(user, auth, authPasswd, priv, privPasswd, contextName);
        String engineID = getAttributeOrEmpty(element, "engineID");
        // Reverses the hex form written by saveLatestAgent; a missing attribute reaches here as
        // "".
        engineID = convertHexString(engineID);
        String authKey = getAttributeOrEmpty(element, "authKey");
        String privKey = getAttributeOrEmpty(element, "privKey");
        if (engineID != null) {
            agentProps.setEngineID(engineID);
        }
        if (authKey != null) {
            agentProps.setAuthKey(authKey);
        }
        if (privKey != null) {
            agentProps.setPrivKey(privKey);
        }
        // A missing keyExpansionWithEngineID attribute defaults to true.
        agentProps.setKeyExpansionWithEngineID(
                getBooleanAttributeOrDefault(element, KEY_EXPANSION_WITH_ENGINE_ID, true));
        _latestAgest = agentProps;
    }

    public AgentProperties getLatestAgent() {
        return _latestAgest;
    }

    public Element getRootElement() {
        return _doc.getRootElement();
    }

    /**
     * Returns true when the table's first-column names differ from the configured MIB paths as a
     * set, e.g. lengths 3 and 4 return true at once.
     */
    public boolean isMibsChanged(DefaultTableModel defaulttablemodel) {
        Vector vector = defaulttablemodel.getDataVector();
        String[] tableMibs = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            Vector vector1 = (Vector) vector.get(i);
            tableMibs[i] = vector1.get(0).toString();
        }

        String[] configMibs = getMibsInConfig();
        if (tableMibs.length != configMibs.length) {
            return true;
        }

        // compare both lists regardless of order
        Arrays.sort(tableMibs);
        Arrays.sort(configMibs);
        for (int j = 0; j < tableMibs.length; j++) {
            if (!tableMibs[j].equals(configMibs[j])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unloads all MIBs, rebuilds the MIB tree and loads the MIB files listed in the table.
     *
     * @param defaulttablemodel The table whose first column holds the MIB file names
     */
    public void saveMibs(DefaultTableModel defaulttablemodel) {
        AppLogger2.info("In saveMibs");
        Vector vector = defaulttablemodel.getDataVector();
        String[] mibFiles = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            Vector vector1 = (Vector) vector.get(i);
            mibFiles[i] = vector1.get(0).toString();
        }

        // All MIBs are unloaded and the tree root is emptied before loading, so the loader starts
        // from an empty tree.
        SnmpMibUtil.unloadAllMibs();
        MibUtil.unloadAllMibs();
        MibTreeLoader.cleanupMibs();

        DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) MainController.getTree().getModel()
                .getRoot();
        defaultmutabletreenode.removeAllChildren();
        // Notifies the tree model that the root's children are gone, so the view drops the old
        // nodes before new ones arrive.
        MainController.getTree().nodeStructureChanged(defaultmutabletreenode);
        for (int j = 0; j < vector.size(); j++) {
            Vector vector2 = (Vector) vector.get(j);
            // addMib skips files already listed, so table rows become mib elements without
            // duplicates; entries not in the table are not removed here, and autoSave false leaves
            // the file unwritten.
            addMib(vector2.get(0).toString(), false);
            if (AppFlags.flag != 0)
                break;
        }

        MibTreeLoader mibtreeloader = new MibTreeLoader(mibFiles, defaultmutabletreenode, MainController.getTree(),
                new MibTreeItemFactory(), true);
        // MibTreeLoader is given the file names captured before the unload, the emptied root and a
        // new MibTreeItemFactory.
        mibtreeloader.start();
    }

    /**
     * save the SnmpV3TrapSink
     *
     * @param trapSink The SnmpV3 credentials
     */
    public void saveSnmpV3TrapSink(SnmpV3Credentials trapSink) {
        // The whole update runs only with AppFlags.flag at 0; existing snmpV3TrapSink elements are
        // removed before the new one is written, so at most one remains, and the file is not saved
        // here.
        if (AppFlags.flag == 0) {
            if (_trapdConfig != null) {
                _trapdConfig.saveSnmpV3TrapSink(trapSink);
            }
            removeSnmpV3TrapSenders(SNMPV3_TRAP_SINK);
            writeSnmpV3Element(_doc, trapSink, SNMPV3_TRAP_SINK);
            _snmpV3TrapSink = trapSink;
        }
    }

    /**
     * Adds one trapSender element per table row and rebuilds _traps, then saves with isUpdated
     * true; existing trapSender elements are not removed in this method.
     */
    public void saveTraps(DefaultTableModel defaulttablemodel) {
        if (AppFlags.flag == 0) {
            if (_trapdConfig != null) {
                _trapdConfig.saveTraps(defaulttablemodel);
            }
        }

        Vector vector = defaulttablemodel.getDataVector();
        Vector vector1 = new Vector();
        for (int i = 0; i < vector.size(); i++) {
            Vector vector2 = (Vector) vector.get(i);
            try {
                // Columns 0 to 5 map to username, auth, auth password, priv, priv password and
                // security level, with an empty engine ID; a row that fails, for example with too
                // few columns, is logged and skipped.
                SnmpV3Credentials trap = new SnmpV3Credentials(vector2.get(0).toString(), "",
                        vector2.get(1).toString(), vector2.get(2).toString(), vector2.get(3).toString(),
                        vector2.get(4).toString(), vector2.get(5).toString());
                vector1.add(trap);
                writeSnmpV3Element(_doc, trap, TRAP_SENDER);
            } catch (Exception exception) {
                AppLogger2.error(exception);
                continue;
            }
            if (AppFlags.flag != 0)
                break;
        }

        // _traps holds only rows that parsed, in table order, e.g. 4 rows with 1 failing give an
        // array of 3.
        _traps = new SnmpV3Credentials[vector1.size()];
        for (int j = 0; j < _traps.length; j++) {
            _traps[j] = (SnmpV3Credentials) vector1.get(j);
            if (AppFlags.flag != 0)
                return;
        }

        save(true);
    }

    /**
     * Copies all general fields into the properties element, which load requires to exist;
     * booleans are written as "yes" or "no" and read back by getBooleanAttributeOrDefault, which
     * accepts values starting with Y or T.
     */
    public synchronized void saveGeneral(boolean autoSave) {
        if (AppFlags.flag == 0) {
            if (_trapdConfig != null) {
                _trapdConfig.saveGeneral();
            }
        }

        Element element = _doc.getRootElement();
        Element element1 = element.element("properties");
        element1.addAttribute("snmpRetries", "" + _retries);
        element1.addAttribute("snmpTimeout", "" + _timeout);
        element1.addAttribute("lenientParsing", _isLenientParsing ? "yes" : "no");
        element1.addAttribute("singleTreeRoot", _isSingleTreeRoot ? "yes" : "no");
        // Stored lowercase; load uppercases it again, so "INFO" round-trips as "info" in the file.
        element1.addAttribute("loggingLevel", "" + _loggingLevel.toLowerCase());
        element1.addAttribute("serverIP", "" + _serverIP);
        element1.addAttribute("defaultTrapPort", "" + _defaultTrapPort);
        element1.addAttribute("maxToken", "" + _defaultCharacterNum);
        element1.addAttribute("maxVbs", "" + _maxVbs);
        element1.addAttribute("charset", "" + _charsetIndex);
        element1.addAttribute("font", "" + _fontIndex);
        element1.addAttribute("fontSize", "" + _fontSizeIndex);
        element1.addAttribute("graphHistoryCount", "" + _maxSeriesItem);
        element1.addAttribute("nonRepeaters", "" + _nonRepeaters);
        element1.addAttribute("maxRepetitions", "" + _maxRepetitions);
        element1.addAttribute("maxRepetitionsWalk", "" + _maxRepetitionsWalk);
        element1.addAttribute("minimizeToSystemTray", _isMinimizeToSystemTrap);
        element1.addAttribute("playSoundForWatch", _isPlaySoundForWatch);
        element1.addAttribute("trapForwardIP", _forwardIP);
        element1.addAttribute("trapForwardPort", "" + _forwardPort);

        writeAttribute(element1, "communities", _allowdTrapCommunities);
        element1.addAttribute("trapForwardPort", "" + _forwardPort);
        element1.addAttribute("saveTrapData", _isSaveTrapToDB);
        element1.addAttribute("showTrapMessageWindow", _isShowTrapTipsWindow);
        element1.addAttribute("playSound", _isPlayingSoundOnTrap);
        if (autoSave) {
            save(true);
        }
    }

    /**
     * Removes every agent element and, when asked, every mib element, then drops all trapSender
     * and snmpV3TrapSink elements both here and in TrapConfig; nothing is saved to disk.
     */
    public void removeOthers(boolean alsoMibs) {
        Element element = _doc.getRootElement();
        List list = element.elements("agent");
        // The count is taken before removal, and each element is removed by reference from the
        // root.
        int i = list.size();
        for (int j = 0; j < i; j++) {
            Element element1 = (Element) list.get(j);
            element.remove(element1);
            if (AppFlags.flag != 0)
                return;
        }

        if (alsoMibs) {
            list = element.elements("mib");
            i = list.size();
            for (int k = 0; k < i; k++) {
                Element element2 = (Element) list.get(k);
                element.remove(element2);
                if (AppFlags.flag != 0)
                    return;
            }

        }
        removeSnmpV3TrapSenders("trapSender");
        removeSnmpV3TrapSenders("snmpV3TrapSink");
    }

    /**
     * Removes every child of the root with the given element name, after asking TrapConfig to do
     * the same when one exists.
     */
    public void removeSnmpV3TrapSenders(String elementName) {
        if (AppFlags.flag == 0) {
            if (_trapdConfig != null) {
                _trapdConfig.removeSnmpV3TrapSenders(elementName);
            }
        }

        Element element = _doc.getRootElement();
        List list = element.elements(elementName);
        int i = list.size();
        for (int j = 0; j < i; j++) {
            Element element1 = (Element) list.get(j);
            element.remove(element1);
            if (AppFlags.flag != 0)
                return;
        }

    }

    /**
     * Replaces the PortUtilizationConfigure element with a fresh one built from PieColorRegistry,
     * then writes the file with isUpdated false, so nothing is sent to a server.
     */
    public synchronized void savePortUtilizationConfigure() {
        Element element = _doc.getRootElement();
        Element element1 = element.element("PortUtilizationConfigure");
        if (AppFlags.flag == 0) {
            if (element1 != null) {
                element.remove(element1);
            }
            element1 = element.addElement("PortUtilizationConfigure");
        }

        Element element2 = element1.addElement("refresh");
        // The interval is stored with unit "second"; load parses it back with Integer.parseInt, so
        // it must stay a whole number.
        element2.addAttribute("interval", String.valueOf(PieColorRegistry.getPortUtilInterval()));
        element2.addAttribute("unit", "second");

        Element element3 = element1.addElement("advance");

        Element element4 = null;
        List list = PieColorRegistry.getColorObjectList();
        for (int i = 0; i < list.size(); i++) {
            PercentColor percentcolor = (PercentColor) list.get(i);
            String s = String.valueOf(percentcolor.getPercent());
            Color color = percentcolor.getColor();
            element4 = element3.addElement("site");
            element4.addAttribute("percent", s);
            // getRGB includes alpha and is written as a signed int, e.g. opaque red is -65536;
            // load rebuilds the colour with new Color(int), which treats it as opaque.
            element4.addAttribute("color", String.valueOf(color.getRGB()));
            if (AppFlags.flag != 0)
                return;
        }

        save(false);
    }

    /**
     * Replaces the Cisco configure element with CPU, memory and custom-OID children built from
     * CiscoSettingStore, then writes the file without notifying a server.
     */
    public synchronized void saveCiscoDeviceSnapshotConfigureData() {
        Element element = _doc.getRootElement();
        Element element1 = element.element(CiscoSettingStore.CISCO_CONFIGURE_ELEMENT);
        if (AppFlags.flag == 0) {
            if (element1 != null) {
                element.remove(element1);
            }
            element1 = element.addElement(CiscoSettingStore.CISCO_CONFIGURE_ELEMENT);
        }

        /*
         *System device snapshot, CPU element
        */
        Element element2 = element1.addElement(CiscoSettingStore.CISCO_CPU_ELEMENT);
        ThresholdSettings thresholdsettings = CiscoSettingStore.getCPUSettingData();
        // The CPU element carries CPU_TIME in addition to the threshold ranges; the memory element
        // below has no such attribute.
        element2.addAttribute(CiscoSettingStore.CPU_TIME, thresholdsettings.getCPUTime());
        element2.addAttribute(CiscoSettingStore.NORMAL_START, thresholdsettings.getNormalStart());
        element2.addAttribute(CiscoSettingStore.NORMAL_END, thresholdsettings.getNormalEnd());
        element2.addAttribute(CiscoSettingStore.WARNING_START, thresholdsettings.getWarningStart());
        element2.addAttribute(CiscoSettingStore.WARNING_END, thresholdsettings.getWarningEnd());
        element2.addAttribute(CiscoSettingStore.CRITICAL_START, thresholdsettings.getCriticalStart());
        element2.addAttribute(CiscoSettingStore.CRITICAL_END, thresholdsettings.getCriticalEnd());
        element2.addAttribute(CiscoSettingStore.CHART_TYPE, String.valueOf(thresholdsettings.getChartType()));
        /*
         * Memory element
         */
        Element element3 = element1.addElement(CiscoSettingStore.CISCO_MEMORY_ELEMENT);
        ThresholdSettings thresholdsettings1 = CiscoSettingStore.getMemorySettingData();
        element3.addAttribute(CiscoSettingStore.NORMAL_START, thresholdsettings1.getNormalStart());
        element3.addAttribute(CiscoSettingStore.NORMAL_END, thresholdsettings1.getNormalEnd());
        element3.addAttribute(CiscoSettingStore.WARNING_START, thresholdsettings1.getWarningStart());
        element3.addAttribute(CiscoSettingStore.WARNING_END, thresholdsettings1.getWarningEnd());
        element3.addAttribute(CiscoSettingStore.CRITICAL_START, thresholdsettings1.getCriticalStart());
        element3.addAttribute(CiscoSettingStore.CRITICAL_END, thresholdsettings1.getCriticalEnd());
        element3.addAttribute(CiscoSettingStore.CHART_TYPE, String.valueOf(thresholdsettings1.getChartType()));
        /*
         * custom OIDs element
         */
        List list = CiscoSettingStore.getCustomDatas();
        int i = list.size();
        if (AppFlags.flag == 0) {
            // The custom element is added only when at least one custom OID exists; load treats
            // its absence as an empty list.
            if (i > 0) {
                Element element4 = element1.addElement(CiscoSettingStore.CISCO_CUSTOM_ELEMENT);
                for (int j = 0; j < i; j++) {
                    CiscoCustomData ciscocustomdata = (CiscoCustomData) list.get(j);
                    Element element5 = element4.addElement("site");
                    element5.addAttribute(CiscoSettingStore.NAME, ciscocustomdata.getName());
                    element5.addAttribute(CiscoSettingStore.OID, ciscocustomdata.getOid().toString());
                    element5.addAttribute(CiscoSettingStore.OPERATION, ciscocustomdata.getOperation());
                    element5.addAttribute(CiscoSettingStore.DISPLAY_NAME, ciscocustomdata.getDisplayName());
                    if (AppFlags.flag != 0)
                        return;
                }
            }
            save(false);
        }
    }

    /**
     * Saves TrapConfig and the agent registry first, then refreshes latestAgent and writes the
     * document; with isUpdated true and IS_SERVER false it also sends the file text to the server
     * connection.
     */
    public synchronized void save(boolean isUpdated) {

        if (AppFlags.flag == 0) {
            if (_trapdConfig != null) {
                _trapdConfig.save();
            }
        }

        if (AppFlags.flag == 0) {
            if (_agentConfig != null) {
                _agentConfig.save();
            }
        }

        if (AppFlags.flag == 0) {
            if (_doc == null) {
                AppLogger2.info("config is not saved:" + _fileName);
                return;
            }
        }

        // Refreshing latestAgent before writing makes every save record the agent selected at that
        // moment.
        saveLatestAgent();
        try {
            XmlUtil.write(_doc, _fileName);

            AppLogger2.info("Saved config to " + _fileName);

            if (AppFlags.flag == 0) {
                if (!isUpdated) {
                    // isUpdated false stops after the disk write, so no connection is attempted.
                    return;
                }
            }

            if (AppFlags.flag == 0) {
                if (IS_SERVER) {
                    return;
                }
            }

            ConnectionManager connection = ConnectionManager.getInstance();
            // The message is sent only when connect reports success; any exception from the write,
            // read or send is logged and not rethrown, so callers cannot tell a failed save from a
            // good one.
            if (connection.connect()) {
                String s = FileUtil.readFile(_fileName);
                connection.send(new ServerMessage(
                        2,
                        new Object[]{s}));
            }
        } catch (Exception exception) {

            AppLogger2.error(exception);

        }
    }

    public String getLoggingLevel() {
        return _loggingLevel;
    }

    public String getServerIP() {
        return _serverIP;
    }

    /**
     * Setting the server IP saves the general settings and the file immediately, with isUpdated
     * true.
     */
    public void setServerIP(String serverIP) {
        _serverIP = serverIP;
        saveGeneral(true);
    }

    public boolean isLocalServerIP() {
        return _serverIP.startsWith("127.0.0.") | _serverIP.equalsIgnoreCase("localhost");
    }

    public int getCharsetIndex() {
        return _charsetIndex;
    }

    /**
     * _fontIndex indexes OptionsDialog.FONTS directly, so it must be in that array's range.
     */
    public String getFont() {
        return OptionsDialog.FONTS[_fontIndex];
    }

    /**
     * The size list holds text, parsed here, e.g. an entry "12" gives 12.
     */
    public int getFontSize() {
        String size = OptionsDialog.FONTSIZES[_fontSizeIndex];
        return Integer.parseInt(size);
    }

    /**
     * Row height is the measured height of "M" in the configured font, anti-aliased with
     * fractional metrics, truncated and padded by 6, e.g. 15.6 becomes 15 + 6 = 21.
     */
    public int getTableRowHeight() {
        Font font = new Font(this.getFont(), Font.PLAIN, this.getFontSize());
        Rectangle2D rec = font.getStringBounds("M",
                new FontRenderContext(new AffineTransform(), true, true));
        return (int) rec.getHeight() + 6;
    }

    public int getFontWidth(String s) {
        Font font = new Font(this.getFont(), Font.PLAIN, this.getFontSize());

        //get font information, anti-aliased with fractional metrics
        Rectangle2D rec = font.getStringBounds(s,
                new FontRenderContext(new AffineTransform(), true, true));

        // The width is truncated and padded by 4 pixels, e.g. a measured 57.8 gives 61.
        return (int) rec.getWidth() + 4;
    }

    public int getFontIndex() {
        return _fontIndex;
    }

    public int getFontSizeIndex() {
        return _fontSizeIndex;
    }

    public int getLocationX() {
        return _locationx;
    }

    public int getLocationY() {
        return _locationy;
    }

    public Dimension getSize() {
        return new Dimension(_width, _height);
    }

    /**
     * Records the main frame's on-screen position and size into the fields and the ui element; the
     * file is written only by a later save.
     */
    public void updateUI() {
        Window frame = MainFrame.getFrame();
        if (AppFlags.flag == 0) {
            if (frame == null) {
                return;
            }
        }

        // getLocationOnScreen needs a showing component, so a hidden frame leaves the stored
        // values unchanged.
        if (!frame.isVisible()) {
            return;
        }

        _locationx = frame.getLocationOnScreen().x;
        _locationy = frame.getLocationOnScreen().y;
        _width = frame.getSize().width;
        _height = frame.getSize().height;
        Element element = _doc.getRootElement();
        Element element1 = element.element("ui");
        XmlUtil.setAttributeValue(element1, "x", "" + _locationx);
        XmlUtil.setAttributeValue(element1, "y", "" + _locationy);
        XmlUtil.setAttributeValue(element1, "width", "" + _width);
        XmlUtil.setAttributeValue(element1, "height", "" + _height);
    }

    static boolean getBooleanAttribute(Element element, String name) {
        return getBooleanAttributeOrDefault(element, name, false);
    }

    /**
     * Case-insensitive: values starting with Y or T give true, e.g. "yes" or "True", and any other
     * present value, including "", gives false; only a missing attribute yields defaultValue.
     */
    static boolean getBooleanAttributeOrDefault(Element element, String name, boolean defaultValue) {
        String value = XmlUtil.getAttributeValue(element, name);
        if (AppFlags.flag == 0) {
            if (value != null) {
                value = value.toUpperCase();
                if (value.startsWith("Y") || value.startsWith("T")) {
                    return true;
                }
                return false;
            }
        }

        return defaultValue;
    }

    static String getAttribute(Element element, String name) {
        return XmlUtil.getAttributeValue(element, name);
    }

    /**
     * Like getDecryptedAttribute but with a fallback for a missing or blank value; the fallback
     * also goes through the hex check, so a plain default such as "public" is returned as is.
     */
    static String getDecryptedAttributeOrDefault(Element element, String name, String defaultValue) {
        String value = getAttributeOrDefault(element, name, defaultValue);
        if (AppFlags.flag == 0) {
            if (value == null || value.trim().length() == 0)
                return "";
        }

        if (AppFlags.flag == 0) {
            if (!isHexEncoded(value)) {
                return value;
            }
        }

        return decrypt(value);
    }

    /**
     * Trims the value, so "  " and a missing attribute both give defaultValue, while " abc " gives
     * "abc".
     */
    static String getAttributeOrDefault(Element element, String name, String defaultValue) {
        String value = XmlUtil.getAttributeValue(element, name);
        if (value == null)
            return defaultValue;
        value = value.trim();
        if (value.length() == 0) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Integer.MAX_VALUE acts as a "no default" marker, so a missing or empty attribute gives 0
     * here.
     */
    static int getIntAttribute(Element element, String name) {
        return getIntAttributeOrDefault(element, name, Integer.MAX_VALUE);
    }

    /**
     * The value is not trimmed, so " 5" makes Integer.parseInt throw; a caller passing
     * Integer.MAX_VALUE as default gets 0 instead of that value.
     */
    static int getIntAttributeOrDefault(Element element, String name, int defaultValue) {
        String value = XmlUtil.getAttributeValue(element, name);
        if (value == null || value.length() == 0) {
            if (defaultValue != Integer.MAX_VALUE) {
                return defaultValue;
            }
            return 0;
        }
        return Integer.parseInt(value);
    }

    /**
     * An index outside CHARSET_NAME falls back to entry 0, e.g. -1 or the array length both select
     * the first charset.
     */
    public static void setCharset(int i) {
        if (i < 0 || i >= OptionsDialog.CHARSET_NAME.length)
            i = 0;
        SnmpValueFormatter.setCharset(OptionsDialog.CHARSET_NAME[i]);
    }

    /**
     * load configuration
     *
     * @param fileName The configuration file
     */
    private synchronized void load(String fileName) {
        // Reads every section of the config file into fields and shared stores; any exception in
        // any section ends in the corrupt-config path in the catch block at the end.
        HashSet set;
        try {
            _fileName = fileName;
            Document doc = XmlUtil.read(fileName);
            _doc = doc;
            Element rootElement = doc.getRootElement();
            Element element1 = rootElement.element("properties");
            // Each attribute has its own fallback, e.g. a missing snmpTimeout gives 5000 and a
            // missing fontSize gives index 2.
            _retries = getIntAttributeOrDefault(element1, "snmpRetries", 0);
            _discoveryUser = getAttributeOrDefault(element1, "discoveryUser", "initial");
            _maxVbs = getIntAttributeOrDefault(element1, "maxVbs", DEFAULT_MAX_VBS);
            _timeout = getIntAttributeOrDefault(element1, "snmpTimeout", 5000);
            _isLenientParsing = getBooleanAttribute(element1, "lenientParsing");
            _isSingleTreeRoot = getBooleanAttribute(element1, "singleTreeRoot");
            // The MIB cache flag changes only when the attribute is present, so a missing
            // attribute keeps the field's initial false.
            if (XmlUtil.getAttributeValue(element1, "mibCacheEnabled") != null) {
                _useMibCache = getBooleanAttribute(element1, "mibCacheEnabled");
            }
            // loggingLevel has no fallback: when it is missing, toUpperCase on null throws, which
            // is handled as a corrupt file.
            _loggingLevel = getAttribute(element1, "loggingLevel").toUpperCase();
            _serverIP = getAttributeOrDefault(element1, "serverIP", "127.0.0.1");
            _defaultTrapPort = getIntAttributeOrDefault(element1, "defaultTrapPort", 162);
            _defaultCharacterNum = getIntAttributeOrDefault(element1, "maxToken", 16);
            _charsetIndex = getIntAttributeOrDefault(element1, "charset", 0);
            _fontIndex = getIntAttributeOrDefault(element1, "font", 4);
            _fontSizeIndex = getIntAttributeOrDefault(element1, "fontSize", 2);
            _maxSeriesItem = getIntAttributeOrDefault(element1, "graphHistoryCount", 200);
            _nonRepeaters = getIntAttributeOrDefault(element1, "nonRepeaters", 0);
            _maxRepetitions = getIntAttributeOrDefault(element1, "maxRepetitions", 10);
            _maxRepetitionsWalk = getIntAttributeOrDefault(element1, "maxRepetitionsWalk", 10);
            _forwardIP = getAttribute(element1, "trapForwardIP");
            _forwardPort = getIntAttributeOrDefault(element1, "trapForwardPort", 162);
            _allowdTrapCommunities = getAttribute(element1, "communities");
            _remoteTrapdCommunity = getDecryptedAttributeOrDefault(element1, "trapCommunity", "public");
            _isSaveTrapToDB = getAttributeOrDefault(element1, "saveTrapData", "false");
            _isShowTrapTipsWindow = getAttributeOrDefault(element1, "showTrapMessageWindow", "false");
            _isPlayingSoundOnTrap = getAttributeOrDefault(element1, "playSound", "false");
            _isPlaySoundForWatch = getAttributeOrDefault(element1, "playSoundForWatch", "false");
            _isMinimizeToSystemTrap = getAttributeOrDefault(element1, "minimizeToSystemTray", "false");

            if (AppFlags.flag == 0) {
                // The charset is applied to SnmpValueFormatter only in GUI mode.
                if (MainFrame.IS_GUI) {
                    setCharset(_charsetIndex);
                }
            }

            Element element3 = rootElement.element("agentDefault");
            // Runs even when the agentDefault element is missing; getDefaultAgentProperties then
            // installs fixed defaults.
            getDefaultAgentProperties(element3);
            Element element4 = rootElement.element("latestAgent");
            if (AppFlags.flag == 0) {
                if (element4 != null) {
                    loadLatestAgent(element4);
                }
            }

            Element element5 = rootElement.element("ui");
            // A missing ui attribute gives 0, because getIntAttribute has no real default.
            _locationx = getIntAttribute(element5, "x");
            _locationy = getIntAttribute(element5, "y");
            _width = getIntAttribute(element5, "width");
            _height = getIntAttribute(element5, "height");
            Element element6 = rootElement.element("LoadMibDir");
            _loadMibDir = decode(getAttribute(element6, "path"));
            List list = rootElement.elements("mib");
            int i = list.size();
            set = null;
            if (AppFlags.flag == 0) {
                set = new HashSet();
            }
            int j = 0;
            // Walks the mib elements by index over the count taken before the loop, so removing
            // elements from the root while walking does not change which ones are visited.
            do {
                if (j >= i) {
                    break;
                }
                Element element8 = (Element) list.get(j);
                String mibPath = decode(getAttribute(element8, "name"));
                File file = new File(mibPath);
                boolean exists = file.exists();
                if (!exists) {
                    if (AppFlags.flag == 0) {
                        // A name missing as given is retried relative to the application home
                        // directory, e.g. "mibs/IF-MIB" resolves under that directory when absent
                        // from the working directory.
                        file = new File(MibBrowserUtil.getAppHomeDirectory() + File.separator + mibPath);
                        exists = file.exists();
                    }
                }

                if (AppFlags.flag == 0) {
                    if (exists) {
                        mibPath = file.getAbsolutePath();
                        // Found files are rewritten with their absolute path; a second element
                        // resolving to the same path is removed, so each MIB appears once.
                        if (!set.contains(mibPath)) {
                            set.add(mibPath);
                            XmlUtil.setAttributeValue(element8, "name", encode(mibPath));
                        } else {
                            rootElement.remove(element8);
                        }
                    } else {
                        // Missing files are dropped from the document and logged, so the next save
                        // no longer lists them.
                        rootElement.remove(element8);
                        AppLogger2.warn("MIB doesn't exist: " + mibPath);
                    }
                }

                j++;
            } while (AppFlags.flag == 0);

            // Agents are loaded before groups from the registry's own root element.
            _agentConfig.loadAgents(_agentConfig.getRootElement());
            _agentConfig.loadGroups(_agentConfig.getRootElement());

            _traps = loadSnmpV3Senders(rootElement, TRAP_SENDER);
            // Only the first snmpV3TrapSink element is used, even if the file holds several.
            SnmpV3Credentials trapSink[] = loadSnmpV3Senders(rootElement, SNMPV3_TRAP_SINK);
            if (AppFlags.flag == 0) {
                if (trapSink != null && trapSink.length > 0) {
                    _snmpV3TrapSink = trapSink[0];
                }
            }

            Element element10 = rootElement.element("SMTPConfig");
            _smtpProperties = new Properties();
            String enable = getAttributeOrEmpty(element10, "enable");
            String receiver = getAttributeOrEmpty(element10, "receivers");
            String primaryHost = getAttributeOrEmpty(element10, "primaryHost");
            String primaryFrom = getAttributeOrEmpty(element10, "primaryFrom");
            String primaryUser = getAttributeOrEmpty(element10, "primaryUser");
            String primarySSL = getAttributeOrEmpty(element10, "primarySSL");
            String primaryStartTLS = getAttributeOrEmpty(element10, "primaryStartTLS");
            // The SMTP values are read here but copied into _smtpProperties only at the end, after
            // the Cisco and port-utilization sections parse.
            String primaryPWD = getDecryptedAttribute(element10, "primaryPassword");
            String secondHost = getAttributeOrEmpty(element10, "secondaryHost");
            String secondFrom = getAttributeOrEmpty(element10, "secondaryFrom");
            String secondUser = getAttributeOrEmpty(element10, "secondaryUser");
            String secondarySSL = getAttributeOrEmpty(element10, "secondarySSL");
            String secondaryStartTLS = getAttributeOrEmpty(element10, "secondaryStartTLS");
            String secondaryPWD = getDecryptedAttribute(element10, "secondaryPassword");

            Element ciscoConfigure = rootElement.element(CiscoSettingStore.CISCO_CONFIGURE_ELEMENT);
            if (AppFlags.flag == 0) {
                if (ciscoConfigure != null) {
                    // When the Cisco element exists, its CPU and memory children must exist too,
                    // since their attributes are read without null checks.
                    ThresholdSettings cpuSetting = new ThresholdSettings();
                    ThresholdSettings memorySetting = new ThresholdSettings();
                    /*
                     *	System device snapshot,CPU setting
                    */
                    Element cpu = ciscoConfigure.element(CiscoSettingStore.CISCO_CPU_ELEMENT);
                    cpuSetting.setCPUTime(cpu.attributeValue(CiscoSettingStore.CPU_TIME));
                    cpuSetting.setNormalStart(cpu.attributeValue(CiscoSettingStore.NORMAL_START));
                    cpuSetting.setNormalEnd(cpu.attributeValue(CiscoSettingStore.NORMAL_END));
                    cpuSetting.setWarningStart(cpu.attributeValue(CiscoSettingStore.WARNING_START));
                    cpuSetting.setWarningEnd(cpu.attributeValue(CiscoSettingStore.WARNING_END));
                    cpuSetting.setCriticalStart(cpu.attributeValue(CiscoSettingStore.CRITICAL_START));
                    cpuSetting.setCriticalEnd(cpu.attributeValue(CiscoSettingStore.CRITICAL_END));
                    String type = cpu.attributeValue(CiscoSettingStore.CHART_TYPE);
                    if (AppFlags.flag == 0) {
                        if (type == null) {
                            // A missing chart type defaults to "0"; any other text must parse as
                            // an int.
                            type = "0";
                        }
                    }

                    cpuSetting.setChartType(Integer.parseInt(type));
                    CiscoSettingStore.setCPUSettingData(cpuSetting);
                    /*
                     *	Memory setting
                    */
                    Element memory = ciscoConfigure.element(CiscoSettingStore.CISCO_MEMORY_ELEMENT);
                    memorySetting.setNormalStart(memory.attributeValue(CiscoSettingStore.NORMAL_START));
                    memorySetting.setNormalEnd(memory.attributeValue(CiscoSettingStore.NORMAL_END));
                    memorySetting.setWarningStart(memory.attributeValue(CiscoSettingStore.WARNING_START));
                    memorySetting.setWarningEnd(memory.attributeValue(CiscoSettingStore.WARNING_END));
                    memorySetting.setCriticalStart(memory.attributeValue(CiscoSettingStore.CRITICAL_START));
                    memorySetting.setCriticalEnd(memory.attributeValue(CiscoSettingStore.CRITICAL_END));
                    type = memory.attributeValue(CiscoSettingStore.CHART_TYPE);
                    if (AppFlags.flag == 0) {
                        if (type == null) {
                            type = "0";
                        }
                    }

                    memorySetting.setChartType(Integer.parseInt(type));
                    CiscoSettingStore.setMemorySettingData(memorySetting);
                    /*
                     *	Custom OIDs
                    */
                    List customOids = new ArrayList();
                    Element custom = ciscoConfigure.element(CiscoSettingStore.CISCO_CUSTOM_ELEMENT);

                    if (custom != null) {
                        List customList = custom.elements("site");
                        int count = customList.size();
                        for (int m = 0; m < count; m++) {
                            CiscoCustomData data = new CiscoCustomData();
                            Element element11 = (Element) customList.get(m);
                            String name = element11.attributeValue(CiscoSettingStore.NAME);
                            String oid = element11.attributeValue(CiscoSettingStore.OID);
                            String operation = element11.attributeValue(CiscoSettingStore.OPERATION);
                            String displayName = element11.attributeValue(CiscoSettingStore.DISPLAY_NAME);
                            data.setName(name);
                            // Each custom site becomes a CiscoCustomData with a parsed SnmpOID;
                            // the whole list replaces the store's custom data, and an absent
                            // custom element gives an empty list.
                            data.setOid(new SnmpOID(oid));
                            data.setOperation(operation);
                            data.setDisplayName(displayName);
                            customOids.add(data);
                        }
                    }
                    CiscoSettingStore.setCustomDatas(customOids);
                }
            }

            Element perfLoadConifg = rootElement.element("PortUtilizationConfigure");
            if (AppFlags.flag == 0) {
                if (perfLoadConifg != null) {
                    // The refresh interval must parse as an int, and the refresh and advance
                    // children must both exist when this element does.
                    String refreshTime = perfLoadConifg.element("refresh").attributeValue("interval");
                    PieColorRegistry.setPortUtilInterval(Integer.parseInt(refreshTime));
                    List list3 = perfLoadConifg.element("advance").elements("site");
                    List list5 = new ArrayList();
                    int k = list3.size();
                    for (int siteIndex = 0; siteIndex < k; siteIndex++) {
                        Element element12 = (Element) list3.get(siteIndex);
                        String portPercent = element12.attributeValue("percent");
                        String colorValue = element12.attributeValue("color");
                        // Colours were saved with getRGB, so parsing the signed int text restores
                        // the colour, e.g. "-65536" gives red.
                        Color color = new Color(Integer.parseInt(colorValue));
                        PercentColor percentcolor = new PercentColor(portPercent, color);
                        list5.add(percentcolor);
                    }

                    PieColorRegistry.setColorObjectList(list5);
                }
            }

            _smtpProperties.setProperty("enable", enable);
            _smtpProperties.setProperty("receivers", receiver);
            _smtpProperties.setProperty("primaryHost", primaryHost);
            _smtpProperties.setProperty("primaryFrom", primaryFrom);
            _smtpProperties.setProperty("primaryUser", primaryUser);
            _smtpProperties.setProperty("primarySSL", primarySSL);
            _smtpProperties.setProperty("primaryStartTLS", primaryStartTLS);
            _smtpProperties.setProperty("primaryPassword", primaryPWD);
            _smtpProperties.setProperty("secondaryHost", secondHost);
            _smtpProperties.setProperty("secondaryFrom", secondFrom);
            _smtpProperties.setProperty("secondaryUser", secondUser);
            _smtpProperties.setProperty("secondarySSL", secondarySSL);
            _smtpProperties.setProperty("secondaryStartTLS", secondaryStartTLS);
            _smtpProperties.setProperty("secondaryPassword", secondaryPWD);
        } catch (Exception exception) {
            // On any failure the error is logged, a marker file named mibbrowser.corrupt
            // containing "true" is written to the config directory, the user is told, the config
            // file is reset, and the process exits with status 1.
            AppLogger2.error(exception);
            try {
                FileUtil.writeFile(MibBrowserUtil.getConfigDirectory() + "/mibbrowser.corrupt", "true");
            } catch (Exception exception2) {
                AppLogger2.error("Can't create file");
            }
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    "MIB browser's configuration file is corrupt. Old config file has been renamed to "
                            + MibBrowserUtil.getConfigDirectory() + "/" + "mibbrowser.corrupt" + ". Abort and restart MIB browser.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            MibBrowserUtil.resetConfigFile(MibBrowserUtil.getConfigDirectory(), "mibbrowser.xml", true);
            System.exit(1);
        }
    }

    /**
     * Like getMibsInConfig but returns the decoded names as stored, without making them absolute;
     * returns null if anything fails.
     */
    public String[] getMibFileNames() {
        try {
            Element rootElement = _doc.getRootElement();
            List mibs = rootElement.elements("mib");
            int mibsCount = mibs.size();
            String allMibs[] = new String[mibsCount];
            for (int i = 0; i < mibsCount; i++) {
                Element mib = (Element) mibs.get(i);
                allMibs[i] = decode(getAttribute(mib, "name"));
                if (AppFlags.flag != 0)
                    break;
            }

            return allMibs;
        } catch (Exception exception) {
            AppLogger2.error(exception);
        }
        return null;
    }

    /**
     * Turns a missing attribute into "", so callers can pass the result on without null checks.
     */
    static String getAttributeOrEmpty(Element element, String name) {
        String value = XmlUtil.getAttributeValue(element, name);
        if (AppFlags.flag == 0) {
            if (value == null)
                return "";
        }
        return value;
    }

    /**
     * Prefers this config's SMTP settings when primaryHost is non-blank, otherwise uses
     * TrapConfig's; without a TrapConfig the local properties are returned even if empty.
     */
    public Properties getSMTPInfoByMap() {
        if (_smtpProperties != null) {
            String primaryHost = (String) _smtpProperties.get("primaryHost");
            if (primaryHost != null && primaryHost.trim().length() > 0) {
                AppLogger2.info("primaryhost from main config: " + _smtpProperties.get("primaryHost"));
                return _smtpProperties;
            }
        }

        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _smtpProperties;
            }
        }

        return _trapdConfig.getSMTPInfoByMap();
    }

    public void addAgent(AgentProperties agentProperties) {
        _agentConfig.addAgent(agentProperties);
    }

    /**
     * Writes the SMTP settings to TrapConfig and to the SMTPConfig element, then replaces the
     * in-memory properties; nothing is saved to disk here.
     */
    public void saveSMTPInfo(Properties properties) {
        if (AppFlags.flag == 0) {
            if (_trapdConfig != null) {
                _trapdConfig.saveSMTPInfo(properties);
            }
        }

        Element rootElement = _doc.getRootElement();
        Element element = rootElement.element("SMTPConfig");
        if (AppFlags.flag == 0) {
            if (element == null) {
                element = rootElement.addElement("SMTPConfig");
            }

            // String concatenation turns a missing key into the text "null", e.g. no "receivers"
            // entry writes receivers="null"; the getProperty-based attributes pass null on
            // unchanged.
            element.addAttribute("enable", "" + properties.get("enable"));
            element.addAttribute("receivers", "" + properties.get("receivers"));
            element.addAttribute("primaryHost", "" + properties.get("primaryHost"));
            element.addAttribute("primaryFrom", "" + properties.get("primaryFrom"));
            element.addAttribute("primaryUser", "" + properties.get("primaryUser"));
            element.addAttribute("primarySSL", properties.getProperty("primarySSL"));
            element.addAttribute("primaryStartTLS", properties.getProperty("primaryStartTLS"));
            writeAttribute(element, "primaryPassword", properties.getProperty("primaryPassword"));
            element.addAttribute("secondaryHost", "" + properties.get("secondaryHost"));
            element.addAttribute("secondaryFrom", "" + properties.get("secondaryFrom"));
            element.addAttribute("secondaryUser", "" + properties.get("secondaryUser"));
            element.addAttribute("secondarySSL", properties.getProperty("secondarySSL"));
            element.addAttribute("secondaryStartTLS", properties.getProperty("secondaryStartTLS"));
        }

        writeAttribute(element, "secondaryPassword", properties.getProperty("secondaryPassword"));
        // clear followed by putAll makes the in-memory properties match the argument exactly,
        // dropping keys it lacks.
        this._smtpProperties.clear();
        this._smtpProperties.putAll(properties);
    }

    public String getLoadMibDir() {
        return _loadMibDir;
    }

    /**
     * Stores the directory URL-encoded in LoadMibDir, creating the element when needed, then saves
     * with isUpdated true, which may push the file to the server.
     */
    public void updateLoadMibDir(String loadMibDir) {
        _loadMibDir = loadMibDir;
        Element rootElement = _doc.getRootElement();
        Element pathElement = rootElement.element("LoadMibDir");
        if (AppFlags.flag == 0) {
            if (pathElement == null) {
                pathElement = rootElement.addElement("LoadMibDir");
            }
            try {
                pathElement.addAttribute("path", encode(loadMibDir));
            } catch (UnsupportedEncodingException exception) {
            }
        }
        save(true);
    }

    public SnmpV3Credentials[] getTraps() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _traps;
            }
        }
        return _trapdConfig.getTraps();
    }

    public SnmpV3Credentials getSnmpV3TrapSink() {
        if (AppFlags.flag == 0) {
            if (_trapdConfig == null) {
                return _snmpV3TrapSink;
            }
        }
        return _trapdConfig.getSnmpV3TrapSink();
    }

    /**
     * Builds one SnmpV3Credentials per element with the given name, in document order; no matching
     * elements give an empty array.
     */
    static SnmpV3Credentials[] loadSnmpV3Senders(Element rootElement, String path) {
        List list2 = rootElement.elements(path);
        int count = list2.size();
        SnmpV3Credentials traps[] = new SnmpV3Credentials[count];
        for (int i = 0; i < count; i++) {
            Element element1 = (Element) list2.get(i);
            String userName = XmlUtil.getAttributeValue(element1, "username");
            String engineId = XmlUtil.getAttributeValue(element1, "engineID");
            // Engine IDs are stored as hex text and turned back into a string here.
            engineId = convertHexString(engineId);
            String auth = getAttributeOrEmpty(element1, "auth");
            String authPwd = getDecryptedAttribute(element1, "authPasswd");
            String priv = getAttributeOrEmpty(element1, "priv");
            String privPwd = getDecryptedAttribute(element1, "privPasswd");
            String securityLevel = getAttributeOrEmpty(element1, "securityLevel");
            traps[i] = new SnmpV3Credentials(userName, engineId, auth, authPwd, priv, privPwd, securityLevel);
        }

        return traps;
    }

    /**
     * Inverse of toHexString: parses the hex text into bytes through SnmpOctetString and turns
     * them back into a string.
     */
    public static String convertHexString(String data) {
        byte[] ba = SnmpOctetString.getBytes(data);
        data = StringUtil.byteToString(ba);
        return data;
    }

    /**
     * Wraps the string's bytes in SnmpOctetString and returns its hex text form, as written to
     * engineID attributes.
     */
    public static String toHexString(String data) {
        SnmpOctetString hexCodec = new SnmpOctetString(data);
        return hexCodec.toHexString();
    }

    /**
     * Appends a new element for the credentials without removing existing ones; callers such as
     * saveSnmpV3TrapSink remove old elements first.
     */
    static void writeSnmpV3Element(Document document, SnmpV3Credentials information, String elementName) {
        String result = "DES";
        Element rootElement = document.getRootElement();
        Element snmpV3Element = rootElement.addElement(elementName);
        snmpV3Element.addAttribute("username", information.getUsername());
        snmpV3Element.addAttribute("engineID", toHexString(information.getEngineID()));
        writeAttribute(snmpV3Element, "authPasswd", information.getAuthPasswd());
        writeAttribute(snmpV3Element, "privPasswd", information.getPrivPasswd());
        snmpV3Element.addAttribute("auth", information.getAuth());
        int priv = information.getPriv();
        // Same privacy mapping as saveLatestAgent: 1 AES, 2 AES192, 3 AES256, 4 3DES, otherwise
        // DES.
        if (AppFlags.flag == 0) {
            if (priv == 1) {
                result = "AES";

            } else if (priv == 2) {
                result = "AES192";

            } else if (priv == 3) {
                result = "AES256";

            } else if (priv == 4) {
                result = "3DES";

            }
        }
        snmpV3Element.addAttribute("priv", result);
        snmpV3Element.addAttribute("securityLevel", information.getSecurityLevel());
    }

    /**
     * write the attributes info to the elements
     *
     * @param element element to which the attributes will be added
     * @param name    The attributes name
     * @param values  The attributes values
     */
    static void writeAttribute(Element element, String name, String values) {
        // Values are stored as given; reading them back through getDecryptedAttribute decrypts
        // only those that match the 32-token hex form.
        element.addAttribute(name, values);
    }

    /**
     * read an attribute and decrypt it if it is encrypted
     *
     * @param element The element whose attribute will be decrypted
     * @param name    The name of attribute to decrypt
     * @return The decrypted string, or an empty string if the attribute is missing or blank
     */
    static String getDecryptedAttribute(Element element, String name) {
        // Blank or missing values give "", values failing isHexEncoded are returned as stored, and
        // only the 32-token hex form is passed to decrypt.
        String value = getAttribute(element, name);
        if (AppFlags.flag == 0) {
            if (value == null || value.trim().length() == 0)
                return "";
        }

        if (AppFlags.flag == 0) {
            if (!isHexEncoded(value)) {
                return value;
            }
        }

        return decrypt(value);
    }

    public int getSnmpRetries() {
        return _retries;
    }

    public String getDiscoveryUser() {
        return _discoveryUser;
    }

    public int getMaxVbs() {
        return _maxVbs;
    }

    public int getSnmpTimeout() {
        return _timeout;
    }

    public boolean isMibCacheEnabled() {
        return _useMibCache;
    }

    public static void main(String args[]) {

    }

    /**
     * Created once by startCipher on the first decrypt and reused for every later call.
     */
    static BlockDecryptor _cipher = null;

    /**
     * Returns at once when the cipher already exists; otherwise builds the key string and creates
     * the decryptor.
     */
    private static void startCipher() {
        if (_cipher != null) {
            return;
        }

        String key = "";

        // Each of the 48 iterations appends one digit, 0 or 1, computed from a fixed formula on
        // the index, so the key text is the same on every run.
        for (int i = 0; i < 48; i++) {

            key += (1231121818197l + (i * i)) % 197l % 2;

        }

        _cipher = new BlockDecryptor(key);
    }

    /**
     * Decrypts into a fixed 32-byte buffer and strips trailing null bytes, so a result has at most
     * 32 bytes of content.
     */
    static String decrypt(String data) {
        byte decryptedData[] = new byte[32];
        startCipher();

        // The hex token text is turned into raw bytes before decryption.
        byte encryptedData[] = SnmpOctetString.getBytes(data);

        _cipher.decrypt(encryptedData, decryptedData);
        String decryptedStr = StringUtil.removeTrailingNull(decryptedData);

        return decryptedStr;
    }

    /**
     * Accepts exactly 32 space-separated tokens of 4 characters each starting with "0x", e.g.
     * "0x4f" passes but "0x4" or "4f" fails; the digits after "0x" are not checked.
     */
    static boolean isHexEncoded(String s) {
        String temp[] = StringSplitter.parse(s, ' ', true);
        if (temp.length != 32) {
            return false;
        }

        for (int i = 0; i < temp.length; i++) {
            if (temp[i].length() != 4 || !temp[i].startsWith("0x")) {

                return false;
            }

        }

        return true;
    }

    /**
     * Writes the agent defaults into the agentDefault element, creating it when needed; the
     * attribute names match those read by getDefaultAgentProperties, and the file is not saved
     * here.
     */
    public void saveAgentDefault(AgentDefaults awsi) {

        Element root = _doc.getRootElement();
        Element ad = root.element("agentDefault");
        if (AppFlags.flag == 0) {
            if (ad == null) {
                ad = root.addElement("agentDefault");
            }
            ad.addAttribute("port", "" + awsi.getPort());
            writeAttribute(ad, "readCommunity", awsi.getReadCommunity());
            writeAttribute(ad, "writeCommunity", awsi.getWriteCommunity());
            ad.addAttribute("version", awsi.getVersion() + "");
            ad.addAttribute("User", awsi.getUser());
            ad.addAttribute("authAlgorithm", awsi.getAuth());
            writeAttribute(ad, "authPassword", awsi.getAuthPwd());
            ad.addAttribute("privacyAlgorithm", awsi.getPrivacy());
            writeAttribute(ad, "privacyPassword", awsi.getPrivacyPwd());
            ad.addAttribute("contextName", awsi.getContextName());
            ad.addAttribute(KEY_EXPANSION_WITH_ENGINE_ID,
                    String.valueOf(awsi.getKeyExpansionWithEngineID()));
        }

    }

    /**
     * Attribute name shared by the latestAgent and agentDefault elements; a missing attribute
     * reads back as true.
     */
    public static final String KEY_EXPANSION_WITH_ENGINE_ID = "keyExpansionWithEngineID";

    /**
     * get the Default AgentProperties
     *
     * @param ad The element
     */
    private void getDefaultAgentProperties(Element ad) {
        // With no agentDefault element, the defaults are port 161, version 1, MD5 and DES with
        // empty credentials and key expansion on; exceptions are logged and leave whatever the
        // singleton already held.
        try {
            _adp = AgentDefaults.getInstance();
            if (ad != null) {

                // getIntAttribute gives 0 for a missing port or version here, not 161 or 1.
                _adp.setDefaultProperties(getIntAttribute(ad, "port"),
                        getDecryptedAttribute(ad, "readCommunity"), getDecryptedAttribute(ad, "writeCommunity"),
                        getIntAttribute(ad, "version"), getAttribute(ad, "User"),
                        getAttribute(ad, "authAlgorithm"),
                        getDecryptedAttribute(ad, "authPassword"),
                        getAttribute(ad, "privacyAlgorithm"),
                        getDecryptedAttribute(ad, "privacyPassword"),
                        getAttribute(ad, "contextName"),
                        getBooleanAttributeOrDefault(ad, KEY_EXPANSION_WITH_ENGINE_ID, true));
            } else {
                _adp.setDefaultProperties(161, "", "",
                        1, "", "MD5", "", "DES", "", "", true);
            }
        } catch (Exception e) {
            AppLogger2.error(e);
        }
    }

    public AgentDefaults getDefaultAgentProperties() {
        return _adp;
    }

    /**
     * Null passes through; otherwise UTF-8 URL decoding, in which "+" becomes a space and "%3A"
     * becomes ":".
     */
    private static String decode(String s) throws UnsupportedEncodingException {
        if (s == null) {
            return null;
        }
        return URLDecoder.decode(s, "UTF-8");
    }

    /**
     * Null passes through; otherwise UTF-8 URL encoding, the form load and addMib store in name
     * and path attributes.
     */
    private static String encode(String s) throws UnsupportedEncodingException {
        if (s == null) {
            return null;
        }
        return URLEncoder.encode(s, "UTF-8");
    }
}
