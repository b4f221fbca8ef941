/*
 * Runs the local ARP table command for the current OS, parses each output line into an IP and a
 * MAC, and records the pair in two static maps keyed both ways. run calls runArp on the scanner's
 * own thread. runArp picks the command from the PingTracePanel platform checks and passes the
 * process to readArpOutput, which chooses the column layout. Each MAC goes through convertMac,
 * which rejects anything without six parts, and then standardMac, which zero-pads and upper-cases
 * it. Both maps are static, so entries persist across scans, and a later line for the same key
 * overwrites an earlier one.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ArpScanner extends Thread {

    public static final String WINDOW_ARP_A = "arp -a";
    public static final String LINUX_ARP_N = "/sbin/arp -n";
    public static final String OSX_ARP_N_A = "arp -n -a";
    /**
     * Number of separated parts a MAC must have, not a byte or character count.
     */
    public static final int MAC_LENGTH = 6;
    /**
     * Platform checks are evaluated once, when the class loads.
     */
    public static final boolean IS_WINDOW = PingTracePanel.isWindows();
    public static final boolean IS_LINUX = PingTracePanel.isLinux();
    public static final boolean IS_OSX = PingTracePanel.isOsX();
    /**
     * Static, but each constructor call replaces it, so every scan writes into the map passed to
     * the most recently constructed scanner.
     */
    private static Map<String, String> _mac2Ip = new HashMap<String, String>();
    private static Map<String, String> _ip2Mac = new HashMap<String, String>();

    public ArpScanner(Map<String, String> mac2Ip) {
        _mac2Ip = mac2Ip;
    }

    /**
     * Returns the live static map that readArpOutput fills, not a copy.
     */
    public static Map getIp2MacMap() {
        return _ip2Mac;
    }

    @Override
    public void run() {
        try {
            // An IOException from starting or reading the command is logged, and the thread then
            // ends.
            runArp();
        } catch (IOException e) {
            AppLogger2.error(e);
        }
    }

    public static void runArp() throws IOException {
        Process process = null;
        // Only one command runs; if no platform flag is set, process stays null and readArpOutput
        // fails.
        if (IS_WINDOW) {
            process = Runtime.getRuntime().exec(WINDOW_ARP_A);
        }
        boolean platformMatched = IS_LINUX;
        if (AppFlags.flag == 0) {
            if (platformMatched) {
                process = Runtime.getRuntime().exec(LINUX_ARP_N);
            }
            platformMatched = IS_OSX;
        }
        if (platformMatched) {
            process = Runtime.getRuntime().exec(OSX_ARP_N_A);
        }

        readArpOutput(process);
    }

    /**
     * With AppFlags.flag at 0, Windows and Linux output goes to the first loop and OS X output to
     * the second. Each line is split on whitespace and parsed on its own, until the process output
     * reaches end of stream.
     */
    public static void readArpOutput(Process process) throws IOException {
        int mibBrowserFlag = AppFlags.flag;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        inputStream = process.getInputStream();
        inputStreamReader = new InputStreamReader(inputStream);
        bufferedReader = new BufferedReader(inputStreamReader);
        String line = null;
        boolean platformMatched = false;
        platformMatched = IS_WINDOW;
        int scanOsx;
        l1:
        {
            l2:
            {
                l3:
                {
                    if (mibBrowserFlag == 0) {
                        if (platformMatched)
                            break l3;
                        platformMatched = IS_LINUX;
                    }
                    if (!platformMatched)
                        break l2;
                }
                // Windows / Linux: "<ip> <mac> ..." or "<ip> <hwtype> <mac> ..."
                while ((line = bufferedReader.readLine()) != null) {
                    StringTokenizer stringTokenizer = new StringTokenizer(line);
                    String[] fields = new String[stringTokenizer.countTokens()];
                    scanOsx = 0;
                    if (mibBrowserFlag != 0)
                        break l1;
                    int i = scanOsx;
                    while (true) {
                        if (stringTokenizer.hasMoreTokens()) {
                            fields[i++] = stringTokenizer.nextToken();
                            if (mibBrowserFlag != 0)
                                break;
                            if (mibBrowserFlag == 0)
                                continue;
                        }
                        String[] tokens = fields;
                        if (mibBrowserFlag == 0) {
                            // Lines of two tokens or fewer, such as blank lines, are skipped.
                            // Header lines with more tokens pass here but fail convertMac, because
                            // their MAC column has no six-part form.
                            if (tokens.length <= 2)
                                break;
                            tokens = fields;
                        }
                        String ipAddress = tokens[0];
                        int macIndex = IS_LINUX ? 1 : 0;
                        if (mibBrowserFlag == 0)
                            macIndex = macIndex != 0 ? 2 : 1;
                        String mac = convertMac(fields[macIndex]);
                        // Lines whose MAC does not normalise are not recorded. A repeated IP or
                        // MAC replaces the earlier entry only in the map it keys, so the two maps
                        // can hold different pairs.
                        if (mibBrowserFlag == 0 && mac != null) {
                            _mac2Ip.put(mac, ipAddress);
                            _ip2Mac.put(ipAddress, mac);
                        }
                        break;
                    }
                    if (mibBrowserFlag != 0)
                        break;
                }
            }
            // Also reached after the first loop ends, but on Windows or Linux IS_OSX is false, so
            // the second loop is skipped.
            scanOsx = IS_OSX ? 1 : 0;
        }
        // OS X: "? (<ip>) at <mac> ..."
        if (scanOsx != 0)
            while ((line = bufferedReader.readLine()) != null) {
                StringTokenizer stringTokenizer = new StringTokenizer(line);
                String[] fields = new String[stringTokenizer.countTokens()];
                if (mibBrowserFlag != 0)
                    return;
                int j = 0;
                while (true) {
                    if (stringTokenizer.hasMoreTokens()) {
                        fields[j++] = stringTokenizer.nextToken();
                        if (mibBrowserFlag != 0)
                            break;
                        if (mibBrowserFlag == 0)
                            continue;
                    }
                    String[] tokens = fields;
                    if (mibBrowserFlag == 0) {
                        // Needs at least four tokens, because the IP is token 1 and the MAC is
                        // token 3.
                        if (tokens.length <= 3)
                            break;
                        tokens = fields;
                    }
                    String ip = tokens[1];
                    String ipAddress = ip.substring(ip.indexOf("(") + 1, ip.indexOf(")"));
                    String mac = convertMac(fields[3]);
                    if (mibBrowserFlag == 0 && mac != null) {
                        _mac2Ip.put(mac, ipAddress);
                        _ip2Mac.put(ipAddress, mac);
                    }
                    break;
                }
                if (mibBrowserFlag != 0)
                    break;
            }
        // Closing the reader also closes the process's output stream beneath it.
        bufferedReader.close();
    }

    /**
     * Converts a colon- or dash-separated MAC address to the standard
     * dash-separated upper-case form.
     *
     * @param mac the MAC address as printed by the arp tool
     * @return the standard form, or null if it does not have six parts
     */
    public static String convertMac(String mac) {
        // Colons become dashes first so that one split handles both notations; e.g.
        // "0:1a:2b:3c:4d:5e" yields six parts.
        mac = mac.replaceAll(":", "-");
        String[] macSegments = mac.split("-");
        if (macSegments.length != MAC_LENGTH) {
            return null;
        }
        return standardMac(mac);

    }

    /**
     * Pads one-character parts with a leading zero and appends each part followed by a dash,
     * except the last. The joined string is then upper-cased. Parts of two or more characters are
     * kept as they are.
     */
    public static String standardMac(String macAddress) {
        int mibBrowserFlag = AppFlags.flag;
        String standard = "";
        String[] macSegments = macAddress.split("-");
        int j = 0;
        int k = macSegments.length;
        String mac;
        while (j < k) {
            mac = macSegments[j];
            if (mibBrowserFlag != 0)
                return mac;
            int l = mac.length();
            int m = 1;
            if (mibBrowserFlag == 0) {
                // pad single-digit segments with a leading zero
                if (l == m)
                    macSegments[j] = "0" + macSegments[j];
                // l and m are reused here, so the dash is appended only while j < k - 1, that is,
                // before every part but the last.
                l = j;
                m = k - 1;
            }
            l2:
            {
                if (l < m) {
                    standard += macSegments[j] + "-";
                    if (mibBrowserFlag == 0)
                        break l2;
                }
                standard += macSegments[j];
            }
            j++;
            if (mibBrowserFlag != 0)
                break;
        }
        // Upper-casing runs once over the joined string: "0-1a-2b-3c-4d-5e" becomes
        // "00-1A-2B-3C-4D-5E".
        macAddress = standard.toUpperCase();
        return macAddress;
    }
}
