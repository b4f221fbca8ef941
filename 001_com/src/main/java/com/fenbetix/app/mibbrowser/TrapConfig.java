/*
 * Holds the trap daemon settings read from an XML config file and writes them back, as a lazily
 * created single instance. getInstance resolves the file path and calls load, which parses the
 * dom4j document into fields; if that fails it resets the file once and retries. The setGeneral
 * variants only change fields and report whether anything differed. saveGeneral, saveBlocks and
 * saveSMTPInfo copy values into the document and then call save, which writes the file and,
 * outside server mode, sends its content to the server. saveTraps, saveSnmpV3TrapSink and updateUI
 * only edit the document, and every document method needs a load that succeeded first.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.ServerMessage;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.XmlUtil;

import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * This class maps the elements in XML elements in trapd.xml. It provides
 * interfaces for loading and saving the config file.
 */

public class TrapConfig implements java.io.Serializable {

    /**
     * Port used when nothing else is configured; load reads it with a default of 162, and the
     * string setGeneral replaces it with the first entry of the port list.
     */
    private int _defaultTrapPort = 162;//default

    /**
     * Comma separated port list such as "162, 1162"; load defaults it to the default port, which
     * is why that port is read first.
     */
    private String _trapPorts = "" + _defaultTrapPort;//default

    /**
     * Window position from the "ui" element; stays -1 until load or updateUI sets it.
     */
    private int _locationx = -1;
    private int _locationy = -1;
    private int _width = 800;
    private int _height = 600;

    private String _forwardIP;
    private int _forwardPort = 162; //default

    /**
     * Read with getDecryptedAttributeOrDefault and written with BrowserConfig.writeAttribute, the
     * same pair used for the SMTP passwords.
     */
    private String _remoteTrapdCommunity = "public"; //Default

    /**
     * Comma separated community list, normalized by load into "a, b" form.
     */
    private String _allowedCommunities = "";

    /**
     * These flags are kept as strings, so setGeneral compares them as text: "false" and "FALSE"
     * count as different.
     */
    private String _isSaveTrapToDB = "false";
    private String _isShowTrapTipsWindow = "false";
    private String _isPlayingSound = "false";
    /**
     * Stored as the CDATA text content of the "properties" element.
     */
    private String _command;
    private String _blockedIPs;
    private String _blockedOIDs;
    private SnmpV3Credentials[] _traps;
    private SnmpV3Credentials _snmpV3TrapSink;
    /**
     * Parsed config shared by every save and update method; null until load succeeds, and save
     * does nothing while it is null.
     */
    private Document _doc;

    private String _fileName;

    /**
     * SMTP settings from the "SMTPConfig" element; load creates it fresh each time, empty when
     * that element is absent.
     */
    private Properties _smtpProperties;
    /**
     * Values of the "transport" attribute; load falls back to UDP (0) when it is missing.
     */
    public static final int
            TRANSPORT_MODE_UDP = 0,
            TRANSPORT_MODE_TCP = 1,
            TRANSPORT_MODE_BOTH = 2;
    private int _transportMode;
    /**
     * load sets this with an empty-string default; both long setGeneral variants call equals on
     * it, so they need load to have run first.
     */
    private String _bindAddress;

    private static TrapConfig _instance;

    // private so only getInstance can be used
    private TrapConfig() {

    }

    /**
     * Returns the cached instance or builds one; a failed build is not cached, so the next call
     * tries again from scratch.
     */
    public static TrapConfig getInstance() {
        if (_instance != null) return _instance;
        String file_name = "";
        try {
            file_name = createFileName();
            TrapConfig config = new TrapConfig();
            config._fileName = file_name;

            // A missing, empty or unparsable file makes load return false; the file is reset once
            // and reloaded, and a second failure yields null.
            if (!config.load()) {
                //protect against corrupt file, just reset
                MibBrowserUtil.resetConfigFile(MibBrowserUtil.getConfigDirectory(), "trapd.xml", true);
                if (!config.load())
                    return null;
            }
            AppLogger2.info("trapd config file: " + file_name);
            _instance = config;
        }
        catch (Exception ex) {
            AppLogger2.info("trapd config does not exist: " + file_name);
            System.out.println("trapd config does not exist: " + file_name);
            return null;
        }
        return _instance;
    }

    /**
     * Recomputes the path from createFileName; a following load then reads from the new location.
     */
    public void resetFileName() {
        _fileName = createFileName();
    }

    /**
     * Only drops the cache; objects already handed out keep their state, and the next getInstance
     * loads a new one.
     */
    public static void reset() {
        _instance = null;
    }

    /**
     * The "trapd.conf" system property, when set, overrides the default path of trapd.xml inside
     * the config directory.
     */
    public static String createFileName() {
        String file_name = System.getProperty("trapd.conf");

        if (file_name != null)
            return file_name;

        return MibBrowserUtil.getConfigDirectory() + File.separator + "trapd.xml";
    }

    /**
     * Each field is compared with its new value and then overwritten, and the result is true if
     * any of them differed. The trap port list is left as it is, and nothing is written to the
     * document until saveGeneral runs.
     */
    public boolean setGeneral(int defaultTrapPort, String trapForwardIP, int trapForwardPort, String trapCommunity, String isSaveTrapData,
                              String showTrapTipsWindow, String isPlayingSound, String executeCmd, int transport, String communities, String bind) {
        boolean same = true;

        // Once a comparison is false, same stays false, yet every later assignment still runs, so
        // all fields take the new values.
        same &= (defaultTrapPort == _defaultTrapPort);
        _defaultTrapPort = defaultTrapPort;

        same &= (StringUtil.equals(trapForwardIP, _forwardIP));
        _forwardIP = trapForwardIP;

        same &= (trapForwardPort == _forwardPort);
        _forwardPort = trapForwardPort;

        same &= (StringUtil.equals(_allowedCommunities, communities));
        _allowedCommunities = communities;

        same &= (StringUtil.equals(_remoteTrapdCommunity, trapCommunity));
        _remoteTrapdCommunity = trapCommunity;

        same &= (StringUtil.equals(_isSaveTrapToDB, isSaveTrapData));
        _isSaveTrapToDB = isSaveTrapData;

        same &= (StringUtil.equals(_isShowTrapTipsWindow, showTrapTipsWindow));
        _isShowTrapTipsWindow = showTrapTipsWindow;

        same &= (StringUtil.equals(_isPlayingSound, isPlayingSound));
        _isPlayingSound = isPlayingSound;

        same &= (StringUtil.equals(executeCmd, _command));
        _command = executeCmd;

        same &= (_transportMode == transport);
        _transportMode = transport;

        same &= (_bindAddress.equals(bind));
        _bindAddress = bind;

        return !same;
    }


    /**
     * Changes only the default port and returns true if it differed; the port list string keeps
     * its old value.
     */
    public boolean setGeneral(int trapPort) {
        boolean same = true;

        same &= (trapPort == _defaultTrapPort);
        _defaultTrapPort = trapPort;
        return !same;
    }

    /**
     * Like the other long variant, but takes the port list and derives the default port from its
     * first entry.
     */
    public boolean setGeneral(String trapPorts, String trapForwardIP, int trapForwardPort, String trapCommunity, String isSaveTrapData,
                              String showTrapTipsWindow, String isPlayingSound, String executeCmd, int transport, String communities, String bind) {
        boolean same = true;

        // peek the first trap port and set it as default
        try {
            // Example: "1162, 162" makes 1162 the default. A first entry that is not a number,
            // including an empty list string, is skipped and leaves the old default in place.
            // trapPorts must not be null, since split runs outside the catch.
            String[] ts = trapPorts.split(",");
            if (ts.length > 0) {
                int defaultTrapPort = Integer.parseInt(ts[0].trim());
                same &= (defaultTrapPort == _defaultTrapPort);
                _defaultTrapPort = defaultTrapPort;
            }
        }
        catch (NumberFormatException ex) {//ignore

        }


        // The whole string is compared too, so "162" against "162 " counts as a change even though
        // the port is the same.
        same &= (StringUtil.equals(trapPorts, _trapPorts));
        _trapPorts = trapPorts;

        same &= (StringUtil.equals(trapForwardIP, _forwardIP));
        _forwardIP = trapForwardIP;

        same &= (trapForwardPort == _forwardPort);
        _forwardPort = trapForwardPort;

        same &= (StringUtil.equals(_allowedCommunities, communities));
        _allowedCommunities = communities;

        same &= (StringUtil.equals(_remoteTrapdCommunity, trapCommunity));
        _remoteTrapdCommunity = trapCommunity;

        same &= (StringUtil.equals(_isSaveTrapToDB, isSaveTrapData));
        _isSaveTrapToDB = isSaveTrapData;

        same &= (StringUtil.equals(_isShowTrapTipsWindow, showTrapTipsWindow));
        _isShowTrapTipsWindow = showTrapTipsWindow;

        same &= (StringUtil.equals(_isPlayingSound, isPlayingSound));
        _isPlayingSound = isPlayingSound;

        same &= (StringUtil.equals(executeCmd, _command));
        _command = executeCmd;

        same &= (_transportMode == transport);
        _transportMode = transport;

        same &= (_bindAddress.equals(bind));
        _bindAddress = bind;

        return !same;
    }

    public String getIsShowTrapTipsWindow() {
        return _isShowTrapTipsWindow;
    }

    public String getIsPlayingSound() {
        return _isPlayingSound;
    }

    public String getExecuteCmd() {
        return _command;
    }

    public String getIsSaveTrapToDB() {
        return _isSaveTrapToDB;
    }

    public String getForwardIP() {
        return _forwardIP;
    }

    public int getForwardPort() {
        return _forwardPort;
    }

    public String getRemoteTrapdCommunity() {
        return _remoteTrapdCommunity;
    }

    public String getAllowedCommunities() {
        return _allowedCommunities;
    }

    public int getDefaultTrapPort() {
        return _defaultTrapPort;
    }

    public String getTrapPorts() {
        return _trapPorts;
    }

    /**
     * Null or blank lists give just the default port. Otherwise each comma separated entry is
     * trimmed and parsed, and any entry that does not parse becomes the default port. With default
     * 162, "162, abc, 1162" gives [162, 162, 1162] and "162,,1162" gives [162, 162, 1162], while
     * "162," gives [162] because split drops trailing empty strings.
     */
    public int[] getTrapPortsAsArray() {
        if (_trapPorts == null) return new int[]{_defaultTrapPort};
        String ports = _trapPorts.trim();
        if (ports.isEmpty()) return new int[]{_defaultTrapPort};
        String portsStr[] = _trapPorts.split(",");
        int[] portsInt = new int[portsStr.length];
        for (int i = 0; i < portsStr.length; i++) {
            try {
                portsInt[i] = Integer.parseInt(portsStr[i].trim());
            }
            catch (NumberFormatException ex) {//ignore
                portsInt[i] = _defaultTrapPort;
            }
        }
        return portsInt;
    }

    public String getBindAddress() {
        return _bindAddress;
    }

    public int getTransportMode() {
        return _transportMode;
    }

    public void setTransportMode(int m) {
        _transportMode = m;
    }

    public Element getRootElement() {
        return _doc.getRootElement();
    }

    /**
     * Removes the root's "snmpV3TrapSink" children before writing the new one, so that load finds
     * the new sink; nothing is written to disk here.
     */
    public void saveSnmpV3TrapSink(SnmpV3Credentials s) {
        removeSnmpV3TrapSenders("snmpV3TrapSink");
        BrowserConfig.writeSnmpV3Element(_doc, s, "snmpV3TrapSink");
        _snmpV3TrapSink = s;
    }

    /**
     * Each table row supplies columns 0 to 5 to the credentials constructor, with an empty string
     * as the second argument. A row that throws, such as a null cell or fewer than six columns, is
     * logged and skipped. Kept rows are appended as "trapSender" elements and also rebuild _traps
     * in table order; the file is not saved here.
     */
    public void saveTraps(javax.swing.table.DefaultTableModel tableModel) {
        Vector data = tableModel.getDataVector();
        Vector list = new Vector();
        for (int i = 0; i < data.size(); i++) {
            Vector oneRowData = (Vector) data.get(i);
            try {
                SnmpV3Credentials v = new SnmpV3Credentials(
                        oneRowData.get(0).toString(), "",
                        oneRowData.get(1).toString(),
                        oneRowData.get(2).toString(),
                        oneRowData.get(3).toString(),
                        oneRowData.get(4).toString(),
                        oneRowData.get(5).toString());
                list.add(v);
                BrowserConfig.writeSnmpV3Element(_doc, v, "trapSender");
            }
            catch (Exception e) { //skip if incomplete
                AppLogger2.error(e);
                continue;
            }
        }
        _traps = new SnmpV3Credentials[list.size()];
        for (int i = 0; i < _traps.length; i++) {
            _traps[i] = (SnmpV3Credentials) list.get(i);
        }
    }

    /**
     * Copies the general fields onto the "properties" element, where addAttribute replaces
     * existing values, and then writes the file. It shares this object's lock with load and save.
     */
    public synchronized void saveGeneral() {
        Element el = _doc.getRootElement().element("properties");
        el.addAttribute("defaultTrapPort", String.valueOf(_defaultTrapPort));
        el.addAttribute("trapPorts", _trapPorts);
        el.addAttribute("trapForwardIP", _forwardIP);
        el.addAttribute("trapForwardPort", String.valueOf(_forwardPort));
        el.addAttribute("transport", String.valueOf(_transportMode));
        el.addAttribute("bind", _bindAddress);
        // The community goes through BrowserConfig.writeAttribute so that load's decrypting read
        // can recover it.
        BrowserConfig.writeAttribute(el, "trapCommunity", _remoteTrapdCommunity);
        el.addAttribute("saveTrapData", _isSaveTrapToDB);
        el.addAttribute("showTrapMessageWindow", _isShowTrapTipsWindow);
        el.addAttribute("playSound", _isPlayingSound);
        el.addAttribute("communities", _allowedCommunities);
        // Clearing the old text first keeps exactly one copy of the command, which load reads back
        // with getText.
        el.clearContent();
        el.addCDATA(_command);

        save();
    }

    /**
     * Removes the root's direct children with the given element name, for example the existing
     * trap sink before a new one is written.
     */
    public void removeSnmpV3TrapSenders(String name) {
        Element root = _doc.getRootElement();
        List list = root.elements(name);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            root.remove((Element) list.get(i));
        }
    }

    /**
     * Write failures are logged, not thrown, so callers cannot tell whether the file changed; the
     * reload message is sent only after a successful write.
     */
    public synchronized void save() {
        if (_doc == null) {
            return;
        }
        try {
            XmlUtil.write(_doc, _fileName);
            AppLogger2.info("Saved data to " + _fileName);

            if (!BrowserConfig.IS_SERVER) {
                sendReload();
            }
        }
        catch (Exception ex) {
            AppLogger2.error(ex);
        }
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

    public String getBlockedIPs() {
        return _blockedIPs;
    }

    public String getBlockedOIDs() {
        return _blockedOIDs;
    }

    /**
     * Ignores null or hidden windows, because getLocationOnScreen throws for a component that is
     * not showing. It records position and size in the fields and the "ui" element but does not
     * save.
     */
    public void updateUI(Window win) {
        if (win == null || !win.isVisible()) return;
        _locationx = win.getLocationOnScreen().x;
        _locationy = win.getLocationOnScreen().y;
        _width = win.getSize().width;
        _height = win.getSize().height;
        Element el = _doc.getRootElement().element("ui");
        XmlUtil.setAttributeValue(el, "x", "" + _locationx);
        XmlUtil.setAttributeValue(el, "y", "" + _locationy);
        XmlUtil.setAttributeValue(el, "width", "" + _width);
        XmlUtil.setAttributeValue(el, "height", "" + _height);
    }

    /**
     * Call this method to reload the configuration.
     */
    public synchronized boolean load() {
        // A missing file returns false, and an empty one is deleted first so the reset in
        // getInstance can recreate it.
        try {
            File file = new File(_fileName);
            if (!file.exists()) return false;
            if (file.length() == 0) {
                file.delete();
                return false;
            }
            _doc = XmlUtil.read(_fileName);
            Element root = _doc.getRootElement();
            Element el = root.element("properties");
            // The default port must be read before the port list, because the list defaults to it:
            // a file without either attribute gives 162 and "162".
            _defaultTrapPort = BrowserConfig.getIntAttributeOrDefault(el, "defaultTrapPort", 162);
            _trapPorts = BrowserConfig.getAttributeOrDefault(el, "trapPorts", "" + _defaultTrapPort);
            _forwardIP = BrowserConfig.getAttribute(el, "trapForwardIP");
            _allowedCommunities = BrowserConfig.getAttribute(el, "communities");
            // Example: an input "a,b" is parsed into an array, Arrays.toString gives "[a, b]", and
            // the substring strips the brackets to leave "a, b".
            if (_allowedCommunities != null && _allowedCommunities.length() > 0) {
                String s = Arrays.toString(
                        StringSplitter.parse(_allowedCommunities, ',', true, true));
                _allowedCommunities = s.substring(1, s.length() - 1);
            }
            _forwardPort = BrowserConfig.getIntAttributeOrDefault(el, "trapForwardPort", 162);
            _remoteTrapdCommunity = BrowserConfig.getDecryptedAttributeOrDefault(el, "trapCommunity", "public");
            _isSaveTrapToDB = BrowserConfig.getAttributeOrDefault(el, "saveTrapData", "false");
            _isShowTrapTipsWindow = BrowserConfig.getAttributeOrDefault(el, "showTrapMessageWindow", "false");
            _isPlayingSound = BrowserConfig.getAttributeOrDefault(el, "playSound", "false");

            _command = el.getText();
            _transportMode = BrowserConfig.getIntAttributeOrDefault(el, "transport", 0);
            _bindAddress = BrowserConfig.getAttributeOrDefault(el, "bind", "");

            el = root.element("ui");
            // These attributes have no default, so the file needs a "ui" element with all four
            // values.
            _locationx = BrowserConfig.getIntAttribute(el, "x");
            _locationy = BrowserConfig.getIntAttribute(el, "y");
            _width = BrowserConfig.getIntAttribute(el, "width");
            _height = BrowserConfig.getIntAttribute(el, "height");

            _traps = BrowserConfig.loadSnmpV3Senders(root, "trapSender");
            // Only the first sink element is used; with none, the previous sink stays.
            SnmpV3Credentials[] ss = BrowserConfig.loadSnmpV3Senders(root, "snmpV3TrapSink");
            if (ss != null && ss.length > 0) {
                _snmpV3TrapSink = ss[0];
            }

            el = root.element("SMTPConfig");
            _smtpProperties = new Properties();
            if (el != null) {
                String enable = BrowserConfig.getAttributeOrEmpty(el, "enable");
                String receivers = BrowserConfig.getAttributeOrEmpty(el, "receivers");
                String primaryHost = BrowserConfig.getAttributeOrEmpty(el, "primaryHost");
                String primaryFrom = BrowserConfig.getAttributeOrEmpty(el, "primaryFrom");
                String primaryUser = BrowserConfig.getAttributeOrEmpty(el, "primaryUser");
                String primarySSL = BrowserConfig.getAttributeOrEmpty(el, "primarySSL");
                // The passwords are read decrypted, matching how saveSMTPInfo writes them.
                String primaryPassword = BrowserConfig.getDecryptedAttribute(el, "primaryPassword");

                String secondaryHost = BrowserConfig.getAttributeOrEmpty(el, "secondaryHost");
                String secondaryFrom = BrowserConfig.getAttributeOrEmpty(el, "secondaryFrom");
                String secondaryUser = BrowserConfig.getAttributeOrEmpty(el, "secondaryUser");
                String secondarySSL = BrowserConfig.getAttributeOrEmpty(el, "secondarySSL");
                String secondaryPassword = BrowserConfig.getDecryptedAttribute(el, "secondaryPassword");
                _smtpProperties.setProperty("enable", enable);
                _smtpProperties.setProperty("receivers", receivers);
                _smtpProperties.setProperty("primaryHost", primaryHost);
                _smtpProperties.setProperty("primaryFrom", primaryFrom);
                _smtpProperties.setProperty("primaryUser", primaryUser);
                _smtpProperties.setProperty("primarySSL", primarySSL);
                _smtpProperties.setProperty("primaryPassword", primaryPassword);
                _smtpProperties.setProperty("secondaryHost", secondaryHost);
                _smtpProperties.setProperty("secondaryFrom", secondaryFrom);
                _smtpProperties.setProperty("secondaryUser", secondaryUser);
                _smtpProperties.setProperty("secondarySSL", secondarySSL);
                _smtpProperties.setProperty("secondaryPassword", secondaryPassword);
            }

            // The blocked lists are set only when their element exists; otherwise they keep their
            // previous value, which is null on a fresh instance.
            el = root.element("blockedIPs");
            if (el != null) {
                _blockedIPs = el.getTextTrim();
            }
            el = root.element("blockedOIDs");
            if (el != null) {
                _blockedOIDs = el.getTextTrim();
            }
        }
        catch (Exception e) {
            AppLogger2.error("Error in trapd config file:" + _fileName, e);
            try {
                File file = new File(_fileName);
                File newFile = new File(MibBrowserUtil.getConfigDirectory() + "/trapd.corrupt");
                newFile.delete();
                file.renameTo(newFile);
                MibBrowserUtil.resetConfigFile(MibBrowserUtil.getConfigDirectory(), "trapd.xml", true);
            }
            catch (Exception ex) {
                AppLogger2.error("Can't create file");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the field itself, so changes made by callers affect this config directly.
     */
    public Properties getSMTPInfoByMap() {
        return _smtpProperties;
    }

    /**
     * Saves the blocked IPs and OIDs.
     */
    public void saveBlocks(String blockedIPs, String blockedOIDs) {
        // The elements are created when the file lacks them, and the new text replaces the old
        // before the file is saved.
        Element root = _doc.getRootElement();
        Element el = root.element("blockedIPs");
        if (el == null) el = root.addElement("blockedIPs");
        el.setText(blockedIPs);
        _blockedIPs = blockedIPs;
        _blockedOIDs = blockedOIDs;
        el = root.element("blockedOIDs");
        if (el == null) el = root.addElement("blockedOIDs");
        el.setText(blockedOIDs);
        save();
    }

    /**
     * Uses get(...) + "", so a missing key is stored as the text "null": a map without
     * "primaryHost" writes primaryHost="null". _smtpProperties must already exist, which load
     * ensures.
     */
    public void saveSMTPInfo(Properties p) {
        Element root = _doc.getRootElement();
        Element el = root.element("SMTPConfig");
        if (el == null) el = root.addElement("SMTPConfig");
        el.addAttribute("enable", p.get("enable") + "");
        el.addAttribute("receivers", p.get("receivers") + "");

        el.addAttribute("primaryHost", p.get("primaryHost") + "");
        el.addAttribute("primaryFrom", p.get("primaryFrom") + "");
        el.addAttribute("primaryUser", p.get("primaryUser") + "");
        el.addAttribute("primarySSL", p.get("primarySSL") + "");
        BrowserConfig.writeAttribute(el, "primaryPassword", p.getProperty("primaryPassword"));

        el.addAttribute("secondaryHost", p.get("secondaryHost") + "");
        el.addAttribute("secondaryFrom", p.get("secondaryFrom") + "");
        el.addAttribute("secondaryUser", p.get("secondaryUser") + "");
        el.addAttribute("secondarySSL", p.get("secondarySSL") + "");
        BrowserConfig.writeAttribute(el, "secondaryPassword", p.getProperty("secondaryPassword"));
        // Clearing before putAll drops keys that are absent from the new map, so the memory copy
        // matches what was written.
        _smtpProperties.clear();
        _smtpProperties.putAll(p);
        save();
    }

    // Tell server to reload config file
    private static void sendReload() {
        // Does nothing if no connection can be made, so a reload simply does not happen in that
        // case.
        ConnectionManager manager = ConnectionManager.getInstance();
        if (!manager.connect()) return;
        AppLogger2.info("Tell server to reload config");
        // Sends the file as save just wrote it; the path comes from createFileName, which is the
        // same as _fileName unless the property changed afterwards.
        String data = FileUtil.readFile(createFileName());
        Object[] parameters = new Object[]{data};
        // message type 1 carries the config file content to reload
        ServerMessage message = new ServerMessage(1, parameters);
        manager.send(message);
    }

    /**
     * Returns the internal array itself, rebuilt by load and saveTraps.
     */
    public SnmpV3Credentials[] getTraps() {
        return _traps;
    }

    public SnmpV3Credentials getSnmpV3TrapSink() {
        return _snmpV3TrapSink;
    }
}
