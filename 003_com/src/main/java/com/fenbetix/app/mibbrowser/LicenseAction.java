/*
 * Applies, stores and checks license files and enforces an evaluation period. The action asks the
 * user for a file, copies it to the path chosen by getLicenseFileName and verifies the copy.
 * Verification loads a verifier class by reflection to read the file into Properties, then
 * verifyLicenseData checks the id, the version and the properties themselves. A per-user
 * properties file in the home directory holds version, build, first-use time and possibly an id.
 * isValidInstallation reads and updates that file once per run and caches the result in static
 * fields. Problems go to the log and, when asked, to error dialogs.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.b.e;
import com.fenbetix.c.a.b.a.w;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.rb;
import com.fenbetix.util.xb;
import com.fenbetix.util.xc;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class LicenseAction extends AbstractAction {
    /**
     * verifyLicenseData rejects any license whose id is in this set. The static block fills it
     * once from CANCELLED_IDS, which is empty here.
     */
    static HashSet  _cancelledIDs = new HashSet();
    public static final String[] CANCELLED_IDS = new String[]{};
    /**
     * _isUserDirChecked and _isValidInstall cache the outcome of isValidInstallation.
     * _isValidInstall starts true and is overwritten only at the end of the first evaluation
     * check.
     */
    static boolean _isUserDirChecked = false;
    /**
     * This is resolved once, at class load, from the user.home system property.
     */
    static String USER_FILE = getUserFilePath();
    static boolean _isValidInstall = true;

    /**
     * The hint text is appended to the missing-file error so the user is told how to apply or
     * request a license.
     */
    public static final String USE_APPLY_LICENSE = "\n" + "Use the \"" + "Help/Apply License File"
            + "\" menu to apply your license file. If you do not have license file, submit a request using "
            + "\"Help/Request License File\"" + " or online at http://acme.example/mibbrowser_license.shtml";

    static {
        _cancelledIDs.addAll(Arrays.asList(CANCELLED_IDS));
    }

    protected LicenseAction() {
        super("LicenseAction");
    }

    static File chooseLicenseFile() {
        return chooseLicenseFile(null);
    }

    /**
     * Returns null when the user cancels. On Mac a native FileDialog is used and its directory and
     * file name are joined; elsewhere a JFileChooser is used. The title is applied only on the
     * non-Mac path.
     */
    static File chooseLicenseFile(String title) {
        String fileName = null;
        if (MainFrame.IS_MAC)
        {
            FileDialog fileDialog = xb.createFileChooser(MainFrame.getFrame(), false);
            fileDialog.setVisible(true);
            fileName = fileDialog.getFile();
            if (fileName != null)
                fileName = fileDialog.getDirectory() + fileName;
        }
        else
        {
            JFileChooser chooser = com.fenbetix.util.xb.createJFileChooser();

            if (title != null) {
                chooser.setDialogTitle(title);
            }
            chooser.showOpenDialog(MainFrame.getFrame());

            File file = chooser.getSelectedFile();
            if (file != null) {
                file = chooser.getSelectedFile();
                fileName = file.getAbsolutePath();
            }
        }

        File f = null;
        if (fileName != null) {
            f = new File(fileName);
        }

        return f;

    }

    /**
     * The chosen file must exist. It is then copied over the standard license path and verified
     * with error dialogs enabled, so a failed check shows its own message and the success dialog
     * appears only when verification passes.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            File file = chooseLicenseFile();

            if (file != null) {
                if (!file.exists()) {
                    JOptionPane.showMessageDialog(null,
                            MibBrowserUtil.getString("File not found. You may need to restart the MIB browser with administrator privilege."),
                            MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);

                    return;
                }

                String targetLicenseFile = getLicenseFileName();
                try {
                    // If the copy fails, the error is shown but verification still runs on
                    // whatever file is at the target path.
                    rb.copy(file.getAbsolutePath(), targetLicenseFile);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(null,
                            "Couldn't copy license file to " + targetLicenseFile,
                            MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                }

                if (verifyLicenseFile(targetLicenseFile, true)) {
                    JOptionPane.showMessageDialog(null,
                            MibBrowserUtil.getString("License file has been successfully applied!"),
                            MibBrowserUtil.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } catch (Exception ex) {
            // Any other exception is logged and reported with a generic dialog instead of reaching
            // the event thread.
            xc.error(ex);
            JOptionPane.showMessageDialog(null,
                    "Error occurred during applying license",
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads the file line by line and ends each line with a newline, so "a\r\nb" becomes "a\nb\n"
     * and an empty file gives "". The reader is closed in finally even when reading throws.
     */
    public static String readFile(File licenseFile) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(licenseFile.getAbsolutePath()));
        try {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            return sb.toString();
        } finally {
            br.close();
        }
    }

    /**
     * Overwrites the file at the standard license path with the given text. It returns false and
     * logs the error on IOException instead of throwing.
     */
    public static boolean writeLicenseFile(String fileContent) {
        boolean saved = true;
        String fileName = getLicenseFileName();
        try {
            FileWriter fw = new FileWriter(fileName);
            fw.write(fileContent);
            fw.close();
        } catch (IOException e) {
            xc.error("Cannot write to license file: " + fileName, e);
            saved = false;
        }

        return saved;
    }

    private static String getUserFilePath() {
        String diHome = System.getProperty("user.home");
        return diHome + "/.imb_d";
    }

    /**
     * A missing or unreadable user file is swallowed and yields empty Properties, so callers see
     * null for every key.
     */
    public static Properties getUserFileData() {
        Properties p = new Properties();
        try {
            FileInputStream in = new FileInputStream(USER_FILE);
            p.load(in);
            in.close();
        } catch (IOException e) {
        }

        return p;
    }

    /**
     * Overwrites the whole user file with the given properties. Failures are logged only, so
     * callers never learn that the save did not happen.
     */
    public static void saveUserFileData(Properties p) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(USER_FILE);
            p.store(out, "");
            out.close();
        } catch (Exception e) {
            xc.error(e);
        }
    }

    /**
     * This only check for eval/trial period
     */
    static boolean isValidInstallation() {
        // Outside evaluation mode the installation is always valid and the user file is not
        // touched.
        if (!xc.IS_EVAL) {
            return true;
        }

        // Only the first call reads and updates the user file; every later call returns the cached
        // _isValidInstall.
        if (!_isUserDirChecked) {
            File userFile = new File(USER_FILE);
            boolean isValid = true;

            try {
                Properties p = getUserFileData();
                boolean recordModified = false;

                boolean saveNewRecord = false;
                try {
                    // When no user file exists, a fresh record is written below with the current
                    // time as first use.
                    saveNewRecord = !userFile.exists();
                    if (!saveNewRecord) {
                        String versionString = p.getProperty("version");
                        String buildString = p.getProperty("build");
                        if (versionString != null) {
                            if (buildString != null) {
                                float version = Float.parseFloat(versionString);
                                float curentVersion = Float.parseFloat(AboutDialog.VERSION);
                                int build = Integer.parseInt(buildString);
                                int currentBuild = Integer.parseInt(AboutDialog.BUILD_NUMBER);

                                // The code gives 1 when the running version is newer than the
                                // stored one, 0 when they are equal and -1 when it is older. For
                                // example, stored "14" against current "15" gives 1, so the record
                                // is restamped to 15/5021 while the stored "use" time is kept.
                                int versionCompare = curentVersion > version ? 1 : curentVersion == version ? 0 : -1;

                                // For an equal or older version, a newer build only restamps
                                // version and build. Otherwise the time since first use decides
                                // validity.
                                if (versionCompare <= 0) {
                                    if (currentBuild > build) {
                                        p.setProperty("version", AboutDialog.VERSION);
                                        p.setProperty("build", AboutDialog.BUILD_NUMBER);
                                        recordModified = true;
                                    } else {
                                        // check use time
                                        String useTimeString = p.getProperty("use");
                                        long usedTime = Long.parseLong(useTimeString);
                                        long timeNow = System.currentTimeMillis();
                                        // freetime is the number of milliseconds since the
                                        // recorded first use.
                                        long freetime = timeNow - usedTime;
                                        if (freetime > 6480000000L) // 75 days in free mode

                                        {
                                            isValid = false;
                                        }
                                    }

                                } else {
                                    p.setProperty("version", AboutDialog.VERSION);
                                    p.setProperty("build", AboutDialog.BUILD_NUMBER);
                                    recordModified = true;
                                }
                            } else {
                                p.setProperty("version", AboutDialog.VERSION);
                                p.setProperty("build", AboutDialog.BUILD_NUMBER);
                                recordModified = true;
                            }
                        } else {
                            p.setProperty("version", AboutDialog.VERSION);
                            p.setProperty("build", AboutDialog.BUILD_NUMBER);
                            recordModified = true;
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while reading the stored record marks it to be rewritten as
                    // new below.
                    saveNewRecord = true;
                }

                // A new record stamps the current version and build and sets "use" to the current
                // time in milliseconds.
                if (saveNewRecord) {
                    p.setProperty("version", AboutDialog.VERSION);
                    p.setProperty("build", AboutDialog.BUILD_NUMBER);
                    p.setProperty("use", "" + System.currentTimeMillis());
                    recordModified = true;
                }

                // Changes are saved only when the installation is still valid; an expired check
                // leaves the stored record untouched.
                if (isValid && recordModified) {
                    saveUserFileData(p);
                }

            } catch (Exception ex) {
                xc.error(ex);
            }

            // The cache is set even if an exception was logged above. In that case isValid keeps
            // whatever value it had reached.
            _isUserDirChecked = true;
            _isValidInstall = isValid;

        }

        return _isValidInstall;
    }

    /**
     * Verifies the license at the standard path; see getLicenseFileName for how that path is
     * chosen.
     */
    public static boolean checkLicense(boolean showErrorDialog) {
        return verifyLicenseFile(getLicenseFileName(), showErrorDialog);

    }

    /**
     * Prefers license.dat in the application home directory when that file exists. Otherwise it
     * returns the path in the specific directory whether or not that file exists, so copies and
     * writes land there. Every call logs the chosen path.
     */
    public static String getLicenseFileName() {
        String licenseFileName = MibBrowserUtil.getAppHomeDirectory() + "/" + "license.dat";
        File f = new File(licenseFileName);

        if (!f.exists()) {
            // fall back to the specific directory
            licenseFileName = MibBrowserUtil.getSpecificDirectory("") + "license.dat";
        } else {
            licenseFileName = f.getAbsolutePath();
        }

        xc.info("License file: " + licenseFileName);
        return licenseFileName;
    }

    public static Properties getLicenseData() {
        return getLicenseData(getLicenseFileName());
    }

    public static boolean licenseFileExists() {
        String licenseFileName = getLicenseFileName();
        return new File(licenseFileName).exists();

    }

    /**
     * The result of delete and any exception are both ignored, so a failed removal is silent.
     */
    public static void removeLicenseFile() {
        try {
            String p = getLicenseFileName();
            File f = new File(p);
            f.delete();
        } catch (Exception e) {
        }

    }

    /**
     * Loads class com.fenbetix.util.b.f by name and invokes its static verify(String, Properties)
     * with the file name and a new empty Properties. That same object is returned only when the
     * call returns true. A false result or any Throwable, including a missing class or method,
     * gives null.
     */
    private static Properties getLicenseData(String fileName) {
        Properties p = new Properties();
        try {
            Class verifyClass = Class.forName("com.fenbetix.util.b.f");
            Method verifyMethod = verifyClass.getMethod("verify", new Class[]{String.class, Properties.class});
            boolean verified = ((Boolean) verifyMethod.invoke(null, new Object[]{fileName, p})).booleanValue();
            if (!verified) {
                xc.info("VerSig.verify returned false");
                return null;
            }
        } catch (Throwable ex) {
            xc.error(ex);
            return null;
        }

        return p;
    }

    /**
     * Checks run in this order: when MainFrame.isPaidProf() is false the result is true without
     * reading any file; when IS_ENTERPRISE_LICENSE_INVALID is set the result is false; a missing
     * file gives false with the apply hint; otherwise the file is read and passed to
     * verifyLicenseData. A null from getLicenseData is reported there as corrupted.
     */
    static boolean verifyLicenseFile(String fileName, boolean showErrorDialog) {
        if (!MainFrame.isPaidProf()) {
            return true;
        }

        if (MainFrame.IS_ENTERPRISE_LICENSE_INVALID) {
            if (showErrorDialog) {
                JOptionPane.showMessageDialog(MainFrame.getFrame(), "No valid license file", "Error",
                        JOptionPane.ERROR_MESSAGE);
            }

            return false;
        }

        xc.info("License file:" + fileName + "; OS:" + System.getProperty("os.name")
                + "; OS version:" + System.getProperty("os.version"));

        File licenseFile = new File(fileName);
        if (!licenseFile.exists()) {
            String errorMessage = "License file ( " + licenseFile.getAbsolutePath() + " ) does not exist." + USE_APPLY_LICENSE;
            xc.warn(errorMessage);
            if (showErrorDialog) {
                JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }

        Properties p = getLicenseData(fileName);
        return verifyLicenseData(p, licenseFile.getAbsolutePath(), showErrorDialog);
    }

    /**
     * An IOException while parsing is ignored, so badly formed text leaves partial or empty
     * properties, which fail the version check. The empty origin string selects the wording for
     * data that did not come from a file.
     */
    public static boolean checkLicenseString(String licenseString, boolean showErrorDialog) {
        Properties p = new Properties();
        try {
            p.load(new StringReader(licenseString));
        } catch (IOException e) {
        }
        return verifyLicenseData(p, "", showErrorDialog);
    }


    // Checks the license properties; licenseOriginalString is the license file path,
    // or empty when the data did not come from a file.
    static boolean verifyLicenseData(Properties p, String licenseOriginalString, boolean showErrorDialog) {
        // Checks run in order and each failure logs a warning, optionally shows a dialog and
        // returns false: null data, an id equal to the user file's "id", an id in _cancelledIDs,
        // then a missing version.
        try {
            if (p == null) {
                String errorMessage = (licenseOriginalString.length() == 0) ? "License data is corrupted."
                        : "License file ( " + licenseOriginalString + " ) is corrupted.";

                xc.warn(errorMessage);

                if (showErrorDialog) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
                return false;

            }

            String idString = p.getProperty("id");

            // The id is optional. Without it, both id checks are skipped.
            if (idString != null) {
                if (idString.equals(getUserFileData().getProperty("id"))) {
                    String errorMessage = "License has been revoked. Please uninstall MIB browser.";

                    xc.warn(errorMessage);

                    if (showErrorDialog) {
                        JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    return false;

                }
            }

            if (idString != null && _cancelledIDs.contains(idString)) {
                String errorMessage = (licenseOriginalString.length() == 0) ? "License is no longer valid."
                        : "License file ( " + licenseOriginalString + " ) no longer valid.";

                xc.warn(errorMessage);

                if (showErrorDialog) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
                return false;

            }

            //check per version
            String versionString = p.getProperty("version");
            if (versionString == null) {
                String errorMessage = (licenseOriginalString.length() == 0) ? "License data is not correct. No version info"
                        : "License file ( " + licenseOriginalString + " ) is not a correct one. No version info.";

                xc.warn(errorMessage);

                if (showErrorDialog) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }

            // The license version must parse as an integer and VERSION is truncated to an int.
            // With VERSION "15", license versions "15" and "16" pass on to the property check and
            // "14" is too old. A value such as "15.1" throws and ends in the catch below.
            int version = Integer.parseInt(versionString);
            int curentVersion = (int) Float.parseFloat(AboutDialog.VERSION);
            if (version >= curentVersion) {
                Class verifyClass = Class.forName("com.fenbetix.util.b.f");
                Method verifyMethod = verifyClass.getMethod("verifyProperties", new Class[]{Properties.class, boolean.class});
                // The same reflectively loaded class checks the properties with false as its flag.
                // A non-zero code is turned into a message together with the origin string.
                int errorCode = ((Integer) verifyMethod.invoke(null, new Object[]{p, Boolean.FALSE})).intValue();
                if (errorCode != 0) {
                    String errorMessage = w.getLicenseError(errorCode, licenseOriginalString);
                    xc.warn(errorMessage);
                    if (showErrorDialog) {

                        JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }

                    return false;
                }
                // Only a license that passes every check reaches this call, right before true is
                // returned.
                e.deleteFloatingLicenseFiles();
                return true;
            } else {
                String errorMessage = (licenseOriginalString.length() == 0) ? "License data's version is too old."
                        : "License file's version ( " + licenseOriginalString + " ) is too old.";

                xc.info("License file's version is too old.");
                xc.warn(errorMessage);


                if (showErrorDialog) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error",
                            JOptionPane.ERROR_MESSAGE);
                }

                return false;
            }
        } catch (Throwable t) {
            // Any Throwable, such as a reflection failure or a number parse error, is logged,
            // reported as an unknown error and gives false.
            xc.error("checkLicense error", t);
            xc.warn("Unknown error:" + t.getMessage());
            if (showErrorDialog) {
                JOptionPane.showMessageDialog(MainFrame.getFrame(), "Unknown error:" + t.getMessage(), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }

            return false;
        }

    }


}
