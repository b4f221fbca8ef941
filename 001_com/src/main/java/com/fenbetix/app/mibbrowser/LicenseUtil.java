/*
 * Gathers machine details (MAC address, host name, OS and Java version) and places them, with the
 * stored e-mail, order and company, into a license request template. processFile loads the
 * template from the config directory or, failing that, from a bundled resource, then substitutes
 * placeholder tokens. Three MAC helpers read hardware addresses in different ways:
 * LicenseVerifier's address sets, the first active interface, or the interface bound to the local
 * host address. All methods are static and the class holds no fields, so no state is shared
 * between calls.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.ResourceUtil;
import com.fenbetix.util.license.LicenseVerifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;

/**
 * Helpers for building license request information (e-mail, order, company, MAC address, OS, version)
 * from a template.
 */
public class LicenseUtil {

    /**
     * Only opens the license request dialog; no template processing happens here.
     */
    public static void doIt() {
        LicenseRequestDialog.showDialog();
    }

    public static void processFile(String fileName, String lang, String host, String community) {
        // The config directory copy wins; the bundled resource is read only when readFile gives
        // null.
        String template = FileUtil.readFile(MibBrowserUtil.getConfigDirectory() + File.separator + fileName);
        if (template == null) {
            // \u5229\u7528\u8F6F\u4EF6\u627E\u4E0D\u5230\u4F7F\u7528\u8D44\u6E90\u6587\u4EF6\u76EA\u5F55\u65F6\uFF0C\u5C31\u4F7F\u7528\u8F6F\u4EF6\u81EA\u5E26\u7684\u8D44\u6E90
            BufferedReader reader = new BufferedReader(ResourceUtil.getResourceAsReader(fileName));
            if (reader != null) {
                StringBuilder buf = new StringBuilder();
                String l;
                try {
                    while (true) {
                        l = reader.readLine();
                        if (l == null) {
                            break;
                        }
                        // Lines are appended without separators, so a two-line resource "a" and
                        // "b" becomes "ab" in the template.
                        buf.append(l);
                    }
                } catch (IOException e) {
                    // ignore
                }
                // A read error part way through leaves whatever was read so far as the template.
                template = buf.toString();
            }
        }
        // Still null here only when the config file is absent and the resource reader was null.
        if (template == null) {
            AppLogger2.error("License template is null");
            return;
        }
        getHostName();
        String mac = getMac();
        // Joins OS name and version with a dot and appends the Java version after a colon.
        String os = System.getProperty("os.name") + "." + System.getProperty("os.version") + ":" + System.getProperty("java.version");
        String version = "15.5020";
        Properties properties = LicenseAction.getLicenseData();
        String email = "";
        String order = "";
        String company = "";
        // Without stored license data, the e-mail, order and company placeholders are replaced by
        // empty strings.
        if (properties != null) {
            email = properties.getProperty("email", "");
            order = properties.getProperty("order", "");
            company = properties.getProperty("company", "");
        }
        String content = template;
        // Each replaceString call works on the result of the previous one, so the tokens are
        // handled in this order.
        content = StringUtil.replaceString(content, "#EMAIL#", email);
        content = StringUtil.replaceString(content, "#ORDER#", order);
        content = StringUtil.replaceString(content, "#COMPANY#", company);
        content = StringUtil.replaceString(content, "#COMPUTER#", mac);
        content = StringUtil.replaceString(content, "#OS#", os);
        content = StringUtil.replaceString(content, "#VERSION#", version);
        StringUtil.replaceString(content, "#ENTERPRISE#", "true");
    }

    /**
     * Picks the Windows or Unix lookup from LicenseVerifier; a null or empty set, or any
     * exception, gives "". Otherwise the result is Arrays.toString of the set, such as "[A, B]",
     * in HashSet iteration order, which is not guaranteed to be stable.
     */
    public static String getMacs() {
        try {
            HashSet macSet;
            if (LicenseVerifier.isWindows()) {
                macSet = LicenseVerifier.getWindowsMacAddresses();
            } else {
                macSet = LicenseVerifier.getUnixMacAddresses();
            }
            if (macSet == null) {
                return "";
            }
            if (macSet.size() <= 0) {
                return "";
            }
            return Arrays.toString(macSet.toArray());
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the first interface in enumeration order that is not loopback, is up and has a
     * non-empty hardware address, formatted as upper-case hex joined by colons. Formatter prints a
     * negative byte as unsigned, so the bytes 0, 26, -1 give "00:1A:FF". The interface name and
     * address are also printed to standard output; if no interface qualifies, the result is "".
     */
    public static String getMacAddress() throws SocketException {
        Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
        for (NetworkInterface ni : Collections.list(enumeration)) {
            if (ni.isLoopback()) {
                continue;
            }
            if (ni.isUp()) {
                byte[] hardwareAddress = ni.getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        // Removes the colon left after the last byte.
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    System.out.println("Interface: " + ni.getDisplayName());
                    System.out.println("MAC Address: " + sb.toString());
                    return sb.toString();
                }
            }
        }
        return "";
    }

    /**
     * Uses only the interface bound to the local host address and formats each byte as lower-case
     * hex, so 0, 26, -1 give "00:1a:ff". A null hardware address gives "", and so does any
     * exception, including a null interface.
     */
    public static String getMac() {
        try {
            byte[] macs = NetworkInterface.getByInetAddress(InetAddress.getLocalHost()).getHardwareAddress();
            if (macs == null) {
                return "";
            }
            String[] mac = new String[macs.length];
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < macs.length; i++) {
                mac[i] = String.format("%02x", macs[i]);
                if (sb.length() > 0) {
                    sb.append(":");
                }
                sb.append(mac[i]);
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Keeps only the text before the first dot, so "host.lab.local" becomes "host". A name
     * starting with a dot is kept whole because point must be greater than zero. Failures give
     * null.
     */
    public static String getHostName() {
        try {
            String host = InetAddress.getLocalHost().getHostName();
            if (host == null) {
                AppLogger2.error("Can't resolve host name");
                return null;
            }

            int point = host.indexOf(".");
            if (point > 0) {
                host = host.substring(0, point);
            }

            return host;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lists all system properties on standard output, then prints the MAC reported by getMac.
     */
    public static void main(String[] args) {
        System.getProperties().list(System.out);
        String mac = LicenseUtil.getMac();
        System.out.println("MACs:" + mac);
    }
}
