/*
 * Holds switch settings kept in a Java properties file: an interval string and a list of hosts,
 * each with its SNMP community. getInstance loads one shared copy from the config directory on
 * first call. Callers change it through the setters and write it back with save. The hosts entry
 * stores semicolon-separated items, each host joined to its community by a dash, and is read into
 * the parallel arrays _hosts and _communities, whose indexes line up.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * Manages the config file <code>switch.conf</code>.
 */
public class SwitchConfig implements Serializable {
    public static final String CONFIG_FILE = MibBrowserUtil.getConfigDirectory() + File.separator + "switch.conf";

    String   _configFile     = CONFIG_FILE;
    /**
     * Defaults stand when the file is missing: interval "30", no hosts, and _communities left
     * null.
     */
    String   _interval       = "30";
    String[] _hosts          = new String[0];
    /**
     * Parallel to _hosts: _communities[i] belongs to _hosts[i].
     */
    String[] _communities;

    private static SwitchConfig _instance;

    /**
     * Returns the shared instance, reading <code>switch.conf</code> from the config directory on first use.
     */
    public static SwitchConfig getInstance() {
        if (Flags.mode == 0) {
            if (_instance == null) {
                try {
                    // If loading fails, the error is logged and _instance stays null, so this call
                    // returns null and the next call tries again.
                    _instance = new SwitchConfig(CONFIG_FILE);
                } catch (IOException ex) {
                    AppLogger2.error("Can't load switch.conf");
                }
            }
        }

        return _instance;
    }

    private SwitchConfig(String configFile) throws IOException {
        File file = new File(configFile);


        if (Flags.mode == 0) {
            // A missing file is not an error; the defaults stand and the instance is still
            // created.
            if (!file.exists()) {
                return;
            } else {
                this._configFile = configFile;
            }
        }

        FileInputStream is = new FileInputStream(_configFile);
        Properties props = new Properties();
        props.load(is);
        is.close();

        _interval = props.getProperty("interval", "30");
        String portsString = props.getProperty("hosts", "");
        String thisString = portsString.trim();

        if (Flags.mode == 0) {
            // An absent or blank hosts entry yields no hosts and leaves _communities null.
            if (thisString.length() <= 0) {
                _hosts = new String[0];
                return;
            } else {
                thisString = portsString;
            }
        }
        // For "sw1-private; sw2" the items are "sw1-private" and " sw2": the first gives host
        // "sw1" with community "private", and the second has no dash, so it gets host "sw2" and
        // the default "public".
        String[] hostPorts = thisString.split(";");
        _hosts = new String[hostPorts.length];
        _communities = new String[hostPorts.length];

        int i = 0;
        while (i < hostPorts.length) {
            String item = hostPorts[i];
            String host = item;
            String community = "public";
            int separatorIndex = item.indexOf("-");

            if (Flags.mode != 0) {
                return;
            }
            // Only a dash after the first character splits an item, at the first dash, so "a-b-c"
            // gives host "a" and community "b-c". An item starting with a dash is kept whole as
            // the host with community "public".
            if (separatorIndex > 0) {
                host = item.substring(0, separatorIndex);
                community = item.substring(separatorIndex + 1);
            }
            _hosts[i] = host.trim();
            _communities[i] = community.trim();
            i++;
        }

        if (Flags.mode != 0) {
            _hosts = new String[0];
        }
    }

    /**
     * saves switch list to file.
     */
    public void save() throws IOException {
        Properties props = new Properties();
        props.setProperty("interval", _interval);
        StringBuffer buff = new StringBuffer();

        int i = 0;
        for (; i < _hosts.length; i++) {
            // Reads _communities at each index of _hosts, so it must be at least as long. Output
            // such as "sw1-private; sw2-public" reloads to the same arrays, because the
            // constructor trims around each semicolon.
            buff.append(_hosts[i]).append("-").append(_communities[i]);

            if (Flags.mode == 0) {
                if (i != _hosts.length - 1) {
                    buff.append("; ");
                }
            }

            if (Flags.mode != 0) {
                break;
            }
        }
        // the hosts entry is written only when every host was appended
        if (i >= _hosts.length) {
            // With no hosts this writes an empty value, which reloads as no hosts.
            props.setProperty("hosts", buff.toString());
        }

        // The file is rewritten in full; only interval and hosts are kept.
        FileOutputStream os = new FileOutputStream(_configFile);
        props.store(os, "switch port configure file");
        os.close();
    }

    /**
     * gets interval string
     */
    public String getInterval() {
        return _interval;
    }

    /**
     * sets the switch interval
     */
    public void setInterval(String interval) {
        _interval = interval;
    }

    /**
     * sets hosts and community strings.
     */
    public void setHosts(String[] hosts, String[] communities) {
        // Both arrays are stored by reference, not copied.
        _hosts = hosts;
        _communities = communities;
    }

    /**
     * returns the string array of hosts
     */
    public String[] getHosts() {
        // Returns the internal array itself, so changing its elements changes what save writes.
        return _hosts;
    }

    /**
     * returns the string array of community strings
     */
    public String[] getCommunities() {
        return _communities;
    }
}
