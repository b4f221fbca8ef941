package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Client of the floating license server: keeps the server address and the long-term validity
 * setting, sends license requests (ClientInfo parameters and a request mode) to the server and
 * shows the status it answers. The grant format of the server is not known here, so this client
 * never holds a license: hasFloatingLicense is false and the license checks stay in force.
 */
public class FloatingLicenseManager {

    public static boolean controlFlag;

    private static final String SETTINGS_FILE = "floatingLicense.properties";
    private static Properties _settings = null;

    private static File getSettingsFile() {
        return new File(MibBrowserUtil.getConfigDirectory(), SETTINGS_FILE);
    }

    /**
     * Loaded once, on first use. A missing or unreadable file leaves the settings empty, the
     * getters return their empty defaults, and so no server is asked.
     */
    private static synchronized Properties getSettings() {
        if (_settings == null) {
            _settings = new Properties();
            File file = getSettingsFile();
            if (file.exists()) {
                try {
                    InputStream in = new FileInputStream(file);
                    try {
                        _settings.load(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    AppLogger2.error(e);
                }
            }
        }
        return _settings;
    }

    public static String getServerIP() {
        return getSettings().getProperty("serverIP", "");
    }

    /**
     * The setters change only the copy in memory; saveFloatingLicenseServerSetting writes it to
     * the file.
     */
    public static void setServerIP(String serverIP) {
        getSettings().setProperty("serverIP", serverIP);
    }

    public static String getServerPort() {
        return getSettings().getProperty("serverPort", "");
    }

    public static void setServerPort(String serverPort) {
        getSettings().setProperty("serverPort", serverPort);
    }

    public static String getLongValidDays() {
        return getSettings().getProperty("longValidTime", "");
    }

    public static void setLongValidDays(String days) {
        getSettings().setProperty("longValidTime", days);
    }

    /**
     * Merges the given entries into the current settings before storing, so keys that are not
     * given keep their values.
     */
    public static synchronized void saveFloatingLicenseServerSetting(Properties properties) throws IOException {
        getSettings().putAll(properties);
        OutputStream out = new FileOutputStream(getSettingsFile());
        try {
            // _settings is set here, since getSettings ran just above under the same lock.
            _settings.store(out, "floating license server");
        } finally {
            out.close();
        }
    }

    /**
     * At start: asks the configured server for a license (mode 0). Without a server nothing is
     * asked and no license is held.
     */
    public static void checkFirst() {
        // An empty address means no server is set.
        if (getServerIP().length() > 0) {
            requestLicense(0);
        }
    }

    /**
     * Sends a request of the given mode to the configured server and returns the server's status
     * code, -1 when no server is configured or none answered. Requests the user starts (modes
     * other than 0, 3 and 5, which the timer and the exit send) show the status.
     */
    public static int requestLicense(int mode) {
        int status = -1;
        String ip = getServerIP();
        if (ip.length() > 0) {
            Properties parameters = new Properties();
            ClientInfo.makeParameter(parameters, mode);
            String response = HttpRequestUtil.sendRequestAndGetResponseByPostMode(
                    "http://" + ip + ":" + getServerPort() + "/license", parameters);
            try {
                // Any answer that is not a whole number, a null answer included, gives -1.
                status = Integer.parseInt(response.trim());
            } catch (Exception e) {
                status = -1;
            }
        }
        // Modes 0, 3 and 5 run silently; every other mode shows a dialog, even when no server is
        // set.
        if (mode != 0 && mode != 3 && mode != 5) {
            if (ip.length() == 0) {
                LicenseResponseDialog.showResponseInfoDialog("Floating license server is not set", JOptionPane.ERROR_MESSAGE);
            } else {
                LicenseResponseDialog.showResponseInfoDialog(status);
            }
        }
        return status;
    }

    /**
     * Whether a floating license is held: never (see above).
     */
    public static boolean hasFloatingLicense() {
        return false;
    }

    /**
     * The expiry time of the floating license held; 0, none is held.
     */
    public static long getExpireTime() {
        return 0;
    }

    /**
     * A long-term license is one the server granted for longValidDays; none is stored on this
     * client.
     */
    public static boolean hasLongLicenseFile() {
        return false;
    }

    /**
     * Drops the floating license settings, for a node-locked license that replaces them.
     */
    public static synchronized void deleteFloatingLicenseFiles() {
        // Clears the cache as well, so the next read loads the file again; if the delete fails,
        // the old settings come back.
        getSettingsFile().delete();
        _settings = null;
    }
}
