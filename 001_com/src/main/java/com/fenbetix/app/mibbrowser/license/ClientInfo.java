/*
 * Gathers facts about the local client and packs them into the Properties sent to the license
 * server. These are a user@MAC identifier, the login user name reported as machine name, the OS
 * name, the default time zone and a fixed version, plus the request mode. The client ID is built
 * once and cached in a static field. The getters read FloatingLicenseManager.controlFlag, and only
 * when it is false do they turn a missing system property into "".
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.LicenseUtil;

import java.util.Properties;
import java.util.TimeZone;

public class ClientInfo {

    /**
     * Filled on the first getClientID call made while the flag is false; otherwise it stays null.
     */
    private static String _clientID = null;

    /**
     * mode and productName are always written. Only when controlFlag is false is each other value
     * added, and only if it is non-empty. For example, an empty longValidDays leaves that key out
     * instead of sending it blank. Keys already present in properties are overwritten.
     */
    public static void makeParameter(Properties properties, int mode) {
        boolean flag = FloatingLicenseManager.controlFlag;

        properties.put("mode", mode + "");
        properties.put("productName", "MIBBrowser");
        String clientID = getClientID();
        String machineName = getMachineName();
        String version = getVersion();
        String platform = getPlatform();
        String timeZone = getTimeZone();
        String longValidTime = FloatingLicenseManager.getLongValidDays();


        if (!flag) {
            if (clientID.length() > 0) {
                properties.put("clientID", clientID);
            }
            if (machineName.length() > 0) {
                properties.put("machineName", machineName);
            }
            if (version.length() > 0) {
                properties.put("version", version);
            }

            if (platform.length() > 0) {
                properties.put("platform", platform);
            }

            if (timeZone.length() > 0) {
                properties.put("timeZone", timeZone);
            }

            if (flag) {
                return;
            }
            if (longValidTime.length() > 0) {
                properties.put("longValidDays", longValidTime);
            }
        }
    }

    public static String getVersion() {
        String version;
        // Parses the literal "15" and truncates it to an int, so the version string is always
        // "15".
        int rst = (int) Float.parseFloat("15");
        version = rst + "";
        return version;
    }

    public static String getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

    public static String getPlatform() {
        boolean flag = FloatingLicenseManager.controlFlag;

        // With the flag false, a null os.name becomes ""; with it true, the raw value, possibly
        // null, is returned.
        String rst = System.getProperty("os.name");
        if (!flag) {
            if (rst != null) {
                rst = System.getProperty("os.name");
                if (!flag) {
                    return rst;
                }
            }
            return "";
        }
        return rst;
    }

    public static String getMachineName() {
        boolean flag = FloatingLicenseManager.controlFlag;

        // Same pattern as getPlatform but reads user.name, so the "machine name" is the login user
        // name.
        String rst = System.getProperty("user.name");
        if (!flag) {
            if (rst != null) {
                rst = System.getProperty("user.name");
                if (!flag) {
                    return rst;
                }
            }
            return "";
        }
        return rst;
    }

    public static String getClientID() {
        boolean flag = FloatingLicenseManager.controlFlag;

        String rst = _clientID;
        if (!flag) {
            if (rst == null) {
                // Built as user.name + "@" + MAC address. If the MAC cannot be read, the ID ends
                // with a bare "@", e.g. "user@".
                _clientID = System.getProperty("user.name") + "@" + getMac();
            }
            // With the flag true the cache is neither filled nor refreshed, and the cached value,
            // possibly null, is returned.
            rst = _clientID;
        }
        return rst;
    }

    /**
     * "" when the MAC address cannot be read.
     */
    public static String getMac() {
        try {
            return LicenseUtil.getMacAddress();
        } catch (java.net.SocketException e) {
            return "";
        }
    }
}
