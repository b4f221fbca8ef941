/*
 * Resolves where the application is installed and where the per-user config, log, database and
 * temp folders live, loads optional translated strings, and sets Swing fonts for the Chinese
 * edition. The path helpers build on getAppHomeDirectory, which is derived from the code source
 * location, and on a per-user .imibrowser folder (a sandbox container on Mac). They create folders
 * and seed default config files on demand. Translations live in one shared Properties map that
 * loadResources fills once and the getString overloads read. Other helpers fill agent address
 * combos, show error labels, read ifHighSpeed over SNMP, copy files and keep a recent-scripts
 * list.
 */
package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class MibBrowserUtil
{
    /**
     * Cached after the first successful lookup; stays null after a failed one, so the next call
     * tries again.
     */
    private static String _appHomeDirectory;
    private static URI _appHomeUri;
    /**
     * Shared translation table: loadResources writes it and both getString overloads read it, so a
     * lookup made before loadResources runs falls back to the key or the default.
     */
    private static Properties _i18nMap = new Properties();
    private static boolean _isResourcesLoaded = false;

    /**
     * Read once at class initialization; true only when the "edition" system property is exactly
     * "chinese" (case-sensitive).
     */
    public static final boolean IS_CHINESE = "chinese".equals(System.getProperty("edition"));
    /**
     * getString(code) returns the code itself when no translation exists, so the English text
     * doubles as the lookup key.
     */
    public static final String CONNECT_ERROR_MSG = getString("Failed to connect to the SNMP agent.");
    public static final String CONNECT_TIME_OUT_MSG = getString("Time out");
    public static final String NO_DATA_AVAILABLE = getString("noDataAvailable", "No data available.");
    public static final String GETTING_DATA = getString("gettingData", "Getting Data...");
    public static final String MIB_SUB = ".imibrowser";
    public static final String APP_ID = "com.fenbetix.mibpro";


    /**
     * Runs at class initialization. UIManager defaults are read when components are created, so
     * this must happen before any Swing component exists.
     */
    static
    {
        if(IS_CHINESE)
        {
            javax.swing.plaf.FontUIResource fur = new javax.swing.plaf.FontUIResource(
                    "\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd", Font.PLAIN, 12);
            // First swaps every font-valued default that already exists, then sets the keys below
            // explicitly, so those keys get the font even if the current look and feel never
            // defined them.
            initGlobalFontSetting(fur);

            UIManager.put("controlFont", fur);
            UIManager.put("Button.font", fur);
            UIManager.put("ToggleButton.font", fur);
            UIManager.put("RadioButton.font", fur);
            UIManager.put("CheckBox.font", fur);
            UIManager.put("ColorChooser.font", fur);
            UIManager.put("ComboBox.font", fur);
            UIManager.put("Label.font", fur);
            UIManager.put("List.font", fur);
            UIManager.put("MenuBar.font", fur);
            UIManager.put("MenuItem.font", fur);
            UIManager.put("MenuItem.acceleratorFont", fur);
            UIManager.put("RadioButtonMenuItem.font", fur);
            UIManager.put("CheckBoxMenuItem.font", fur);
            UIManager.put("Menu.font", fur);
            UIManager.put("PopupMenu.font", fur);
            UIManager.put("OptionPane.font", fur);
            UIManager.put("OptionPane.messageFont", fur);
            UIManager.put("Panel.font", fur);
            UIManager.put("ProgressBar.font", fur);
            UIManager.put("ScrollPane.font", fur);
            UIManager.put("Viewport.font", fur);
            UIManager.put("TabbedPane.font", fur);
            UIManager.put("Table.font", fur);
            UIManager.put("TableHeader.font", fur);
            UIManager.put("TextField.font", fur);
            UIManager.put("PasswordField.font", fur);
            UIManager.put("TextArea.font", fur);
            UIManager.put("TextPane.font", fur);
            UIManager.put("EditorPane.font", fur);
            UIManager.put("TitledBorder.font", fur);
            UIManager.put("ToolBar.font", fur);
            UIManager.put("ToolTip.font", fur);
            UIManager.put("Tree.font", fur);
            UIManager.put("InternalFrame.titleFont", fur);
            UIManager.put("windowTitleFont", fur);
        }
    }


    /**
     * Loads the translated strings from config/Bundle.properties (Chinese edition only).
     */
    public static void loadResources()
    {
        // The guard makes the method idempotent; the flag is set before loading, so a failed or
        // skipped load is never retried.
        if (_isResourcesLoaded)
        {
            return;
        }
        _isResourcesLoaded = true;

        // Non-Chinese editions keep an empty map, so getString always answers with the key or the
        // default.
        if (!IS_CHINESE)
        {
            return;
        }

        String filePath = MibBrowserUtil.getAppHomeDirectory() + File.separator
                + "config" + File.separator + "Bundle.properties";
        File file = new File(filePath);
        // A missing bundle file is not an error; lookups simply fall back.
        if (!file.exists())
        {
            return;
        }

        InputStream in = null;
        try
        {
            in = new FileInputStream(filePath);
            Properties props = new Properties();
            props.load(in);
            for (Iterator iter = props.entrySet().iterator(); iter.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                // Blank translations are skipped, so getString(code, default) returns the default
                // for them rather than an empty label.
                if (value.trim().length() == 0)
                {
                    continue;
                }
                // Properties keys cannot hold spaces or colons unescaped, so the bundle encodes
                // them: the key "Time_out" becomes "Time out", and "Host`" becomes "Host:".
                key = key.replace('_', ' ');
                key = key.replace('`', ':');

                _i18nMap.put(key, value);
            }
        }catch (Exception e)
        {
            xc.error(e);
        }finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                xc.error(e);
            }
        }
    }


    private static void initGlobalFontSetting(Font fnt)
    {
        // Wrapping the font in a FontUIResource keeps it marked as a look-and-feel default, so a
        // later look-and-feel change can still replace it.
        FontUIResource fontRes = new FontUIResource(fnt);
        for (Enumeration keys = UIManager.getDefaults().keys(); keys
                .hasMoreElements();)
        {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            // Only font entries are replaced; colors, borders and other defaults are left as they
            // are.
            if (value instanceof FontUIResource)
            {
                UIManager.put(key, fontRes);
            }
        }
    }


    /**
     * Loads from the classpath under /images/; for example "open.gif" resolves to
     * "/images/open.gif". A null name gives null.
     */
    public static ImageIcon getImage(String imgFileName)
    {
        if (imgFileName == null)
        {
            return null;
        }
        return new ImageIcon(MibBrowserUtil.class.getResource(
                "/images/" + imgFileName));
    }


    /**
     * Returns the location of the jar or class folder holding this class, URL-decoded as UTF-8 so
     * "%20" becomes a space. Returns null if any step throws.
     */
    static String getCodeSourcePath()
    {
        try
        {
            return URLDecoder.decode(MibBrowserUtil.class.getProtectionDomain().getCodeSource().getLocation().getFile(), "UTF-8");
        } catch (Exception e)
        {
            xc.error(e);
        }

        return null;
    }


    public static URI getAppHomeURI()
    {
        if (_appHomeUri == null)
        {
            try
            {
                String path = getCodeSourcePath();
                int i = path.lastIndexOf("/");
                i = path.lastIndexOf("/", i - 1);
                path = path.substring(0, i);
                // Spaces were decoded by getCodeSourcePath, and new URI rejects them unencoded.
                path = ce.replaceString(path, " ", "%20"); //need to replace space with %20
                _appHomeUri = new URI("file://" + path);
            }catch (Exception e)
            {
                xc.error(e);
            }
        }

        return _appHomeUri;
    }


    /**
     * Seeds a config file from the copy under the application's own config folder. An existing
     * target is kept unless overwrite is true. IOException is caught, so callers cannot tell
     * whether the copy happened.
     */
    public static void resetConfigFile(String directory, String configFileName, boolean overwrite)
    {
        try
        {
            File configFile = new File(directory + File.separator + configFileName);
            if(configFile.exists() && !overwrite)
            {
                return;
            }
            String content = sb.readFile(getAppHomeDirectory() + File.separator + "config" + File.separator + configFileName);
            sb.writeFile(configFile.getAbsolutePath(), content);
        } catch (IOException e)
        {
            xc.error(e);
        }
    }


    /**
     * Returns the configuration directory, copying the default config files into it if they are missing.
     * @return .imibrowser directory in user's home, or the application's config directory as fallback
     */
    public static String getConfigDirectory()
    {
        // On Mac the sandbox config folder is used and three defaults are seeded; each is copied
        // only if it is absent.
        if(MainFrame.IS_MAC)
        {
            String configDirectory = getMacConfigDirectory();
            resetConfigFile(configDirectory, "mibbrowser.xml", false);
            resetConfigFile(configDirectory, "trapd.xml", false);
            resetConfigFile(configDirectory, "licenseTemp.html", false);
            return configDirectory;

        }

        // When the netbeans.user property is set, the config folder sits beside that user folder
        // instead of in the user's home.
        String netbeansUserPath = System.getProperty("netbeans.user");
        if(netbeansUserPath == null)
        {
            // This application config folder is the fallback when user.home is unset or the
            // per-user folder cannot be created.
            String configDir = MibBrowserUtil.getAppHomeDirectory() + File.separator
                    + "config";

            String userHome = System.getProperty("user.home");
            if (userHome != null)
            {
                configDir = userHome + File.separator + MIB_SUB ;
                try
                {
                    File userHomeDir = new File(configDir);
                    // mkdir creates only the last level; that is enough here because user.home is
                    // expected to exist already.
                    if (userHomeDir.exists() || userHomeDir.mkdir())
                    {
                        resetConfigFile(configDir, "mibbrowser.xml", false);
                        resetConfigFile(configDir, "trapd.xml", false);
                    } else
                    {
                        configDir = getAppHomeDirectory() + File.separator + "config";
                    }

                    return configDir;
                } catch (Exception e)
                {
                    configDir = getAppHomeDirectory() + File.separator + "config";
                }
            }

            return configDir;
        }
        File netbeansUserDir = new File(netbeansUserPath);
        // Example: an absolute path "/home/u/.mib/dev" is cut at the last "/" to give
        // "/home/u/.mib/config". Backslashes are searched as well for Windows paths.
        if(netbeansUserDir != null && netbeansUserDir.exists())
        {
            netbeansUserPath = netbeansUserDir.getAbsolutePath();
            int index = netbeansUserPath.lastIndexOf("/");
            if(index < 0) index = netbeansUserPath.lastIndexOf("\\");
            if(index < 0)
            {
                System.err.println("Cannot get AppData directory");
            }
            String rootDir = netbeansUserPath.substring(0, index);

            return rootDir + File.separator + "config";
        }
        // Only this path returns null, so callers on this branch must expect it.
        System.err.println("User directory doesn't exist");
        return null;
    }


    /**
     * create directory under user.home if there isn't any
     * @param subDir may be empty, which means top level
     * @return dir path under ~/.imibrowser
     */
    public static String getSpecificDirectory(String subDir)
    {
        String userHome = System.getProperty("user.home");
        String dirPath = userHome + File.separator + MIB_SUB
                + File.separator;
        if(subDir.length() > 0)
        {
            dirPath = userHome + File.separator +
                MIB_SUB + File.separator +
                subDir + File.separator;
        }
        File userHomeDir = new File(dirPath);
        boolean exists = userHomeDir.exists();
        if(!exists)
        {
            userHomeDir.mkdirs();
        }
        return dirPath;
    }


    public static String getAppHomeDirectory()
    {
        if(_appHomeDirectory == null)
        {
            try
            {
                String path = getCodeSourcePath();
                File dir = new File(path);
                // The directory is taken through cf.getParentFile and then one parent further, and
                // the canonical form gets a trailing "/". Callers add File.separator after this,
                // which on Unix yields a harmless doubled slash.
                dir = cf.getParentFile(dir);
                dir = dir.getParentFile();
                _appHomeDirectory = dir.getCanonicalPath() + "/";
            }catch (Exception e)
            {
                xc.error(e);
            }
        }

        return _appHomeDirectory;
    }


    /**
     * Assigned in the static block below, so it is ready before any static method can read it.
     */
    public static final String MAC_DIR_PREFIX;
    static
    {
        String userHome = System.getProperty("user.home");
        // Builds the sandbox container's Documents folder under the user's home, keyed by APP_ID.
        MAC_DIR_PREFIX = userHome + "/Library/Containers/" + APP_ID + "/Data/Documents";
    }

    public static String getMacConfigDirectory()
    {
        String dir = MAC_DIR_PREFIX + "/config";
        File dirFile = new File(dir);
        // mkdirs creates the whole container chain if it is missing; failure is not checked.
        if(!dirFile.exists())
            dirFile.mkdirs();
        return dir;
    }


    /**
     * @return log sub directory of the application top directory
     */
    public static String getLogDirectory()
    {
        return getAppSubDirectory("log");
    }


    /**
     * @return database sub directory of the application top directory
     */
    public static String getDbDirectory()
    {
        return getAppSubDirectory("database");
    }


    /**
     * for MAC, this returns ~/Library/Containers/com.fenbetix.mibpro/Data/Documents
     * @return top level application directory
     */
    private static String getAppTopDirectory()
    {
        // Non-Mac systems prefer ~/.imibrowser, falling back to the application home when
        // user.home is unset, when the folder cannot be made, or when making it throws.
        String topDir;
        if(MainFrame.IS_MAC)
        {
            topDir = MAC_DIR_PREFIX;
        }else
        {
            String userHome = System.getProperty("user.home");
            if (userHome != null)
            {
                topDir = userHome + File.separator + MIB_SUB;
                try
                {
                    File userTopDir = new File(topDir);
                    if (!userTopDir.exists() && !userTopDir.mkdir())
                    {
                        topDir = getAppHomeDirectory();
                    }
                } catch (Exception e)
                {
                    topDir = getAppHomeDirectory();
                }
            }else
            {
                topDir = getAppHomeDirectory();
            }
        }
        File dir = new File(topDir);
        // Guarantees the folder exists on every path, including the Mac prefix, which is never
        // created above.
        if(!dir.exists())
            dir.mkdirs();
        return topDir;
    }


    /**
     * if not exist, it will be created
     * @return $app_top/`subName`
     */
    private static String getAppSubDirectory(String subName)
    {
        // Example: on Linux, getLogDirectory yields "<home>/.imibrowser/log/"; the trailing
        // separator lets callers append a file name directly.
        String appDir = getAppTopDirectory() + File.separator + subName + File.separator;
        File logDir = new File(appDir);
        if(!logDir.exists())
        {
            logDir.mkdirs();
        }
        return appDir;
    }


    public static String getTempDirectory()
    {
        return getAppSubDirectory("temp");
    }


    public static String getString(String code, String defaultValue)
    {
        // Only a missing key gives the default; loadResources never stores blank values, so none
        // reach this point from the bundle.
        String value = _i18nMap.getProperty(code);
        if (value == null)
        {
            return defaultValue;
        } else
        {
            return value;
        }
    }


    public static String getString(String code)
    {
        String value = _i18nMap.getProperty(code);
        // A blank value is treated as missing here as well, so callers always get non-empty text
        // for a non-empty code.
        if (value == null || value.trim().length() == 0)
        {
            return code;
        } else
        {
            return value;
        }
    }


    /**
     * Check system parameter; returns true if it's not set, is "yes", or ce.getBool accepts it.
     */
    public static boolean show(String p)
    {
        // An unset property counts as true, so a feature is shown unless it is turned off
        // explicitly.
        String value = System.getProperty(p);
        if (value == null)
        {
            return true;
        }
        if ("yes".equalsIgnoreCase(value))
        {
            return true;
        }

        // Any value other than "yes" is decided by ce.getBool.
        if (ce.getBool(value))
        {
            return true;
        }

        return false;
    }


    /**
     * Moves p to the end of the combo: the first existing item equal to p is removed, then p is
     * appended. Only one duplicate is removed per call because of the break.
     */
    public static AgentProperties addToAddressCombo(JComboBox combo,
            AgentProperties p)
    {
        int count = combo.getItemCount();
        for (int i = 0; i < count; i++)
        {
            Object item = combo.getItemAt(i);
            if(item instanceof AgentProperties)
            {
                AgentProperties property = (AgentProperties)item;
                if (p != null && p.equals(property))
                {
                    combo.removeItem(property);
                    break;
                }
            }
        }
        combo.addItem(p);
        return p;
    }


    public static void addToAddressCombo(JComboBox combo,
            AgentProperties[] props)
    {
        // A null array adds nothing and also skips the extra entry below.
        if (props == null)
            return;

        for (int i = 0; i < props.length; i++)
        {
            // Entries are added in array order, so the last element ends up last in the combo.
            addToAddressCombo(combo, props[i]);
        }

        // When ub.isOptions() is true, one more entry built from ub's host, port, version and
        // community is appended after the array entries.
        if(ub.isOptions())
        {
            AgentProperties props2 = new AgentProperties(
                    ub.getHost(),
                    ub.getPort() ,
                    ub.getVersion(),
                    ub.getCommunity(),
                    null
                    );
            addToAddressCombo(combo, props2);
        }
    }


    public static JLabel createErrorMessageLabel(String errorMessage)
    {
        // The four non-breaking spaces indent the message inside a grey H1 heading; the message is
        // inserted as-is into the HTML.
        String text = "<HTML><H1><FONT COLOR=\"#666666\">&nbsp;&nbsp;&nbsp;&nbsp;"
                + errorMessage + "</FONT></H1>";

        com.a.gd label = new com.a.gd(text);
        label.setAntiAlias(true);
        return label;
    }


    public static void showErrorMessage(JPanel parent, String errorMessage)
    {
        // The label sits at NORTH of its own panel so it stays at the top instead of stretching.
        // The parent is expected to use BorderLayout for the CENTER constraint.
        JPanel p = new JPanel(new BorderLayout());
        JLabel errorLabel = createErrorMessageLabel(errorMessage);
        p.add(errorLabel, BorderLayout.NORTH);

        parent.add(p, BorderLayout.CENTER);
        // validate makes the newly added panel take effect in the layout immediately.
        parent.validate();
    }

    /**
     * ifHighSpeed from the IF-MIB ifXTable: an interface's speed in units of 1,000,000 bits per
     * second. The interface index is appended as the instance, e.g. ifIndex 3 gives
     * "...31.1.1.1.15.3".
     */
    public static final String IF_HIGH_SPEED_OID = ".1.3.6.1.2.1.31.1.1.1.15";

    /**
     * Returns the speed in Mbps, or -1 on an SNMP error status, an unexpected value type or an
     * IOException, so callers must treat -1 as "unknown".
     */
    public static int getIfHighSpeed(int ifIndex, com.fenbetix.c.a.m session)
    {
        try
        {
            com.fenbetix.c.a.je resp = session
                    .snmpGetRequest(IF_HIGH_SPEED_OID + "." + ifIndex);
            if (resp.getErrorStatus() != 0)
            {
                return -1;
            }

            com.fenbetix.c.a.ec obj = resp.getFirstVarBind().getValue();
            switch (obj.getType())
            {
                case 66: // Gauge32
                case 65: // Counter32
                    return (int)((com.fenbetix.c.a.dd)obj).getValue();

                case 2: // Integer32
                    return ((com.fenbetix.c.a.kc)obj).getValue();

                default:
                    xc.error("ifHighSpeed. Unkown data type:"
                            + obj.getType());
                    return -1;
            }

        } catch (IOException e)
        {
            xc.error("Can't get high speed");
            return -1;
        }
    }


    /**
     * Replaces saturated ifSpeed values with ifHighSpeed (in Mbps) converted to bps.
     */
    public static void getIfHighSpeed(com.fenbetix.c.a.md[] ifSpeeds,
            com.fenbetix.c.a.md[] ifIndices,
            com.fenbetix.c.a.m session)
    {
        // ifSpeeds and ifIndices are parallel arrays, and ifIndices must be at least as long. Both
        // values are parsed from their text form, so they must be decimal numbers.
        int length = ifSpeeds.length;

        int speedOverThreshold = 0;
        List indexes = new ArrayList();
        for (int i = 0; i < length; i++)
        {
            long speed = Long.parseLong(ifSpeeds[i].getValue().toString());
            int index = Integer.valueOf(ifIndices[i].getValue().toString());
            // A value equal to fd.MAX_VALUE means ifSpeed is saturated and cannot show the real
            // rate, so ifHighSpeed is fetched for that interface.
            if (speed == com.fenbetix.c.a.fd.MAX_VALUE.getValue())
            {
                indexes.add(String.valueOf(index));
                speedOverThreshold++;
            }
        }

        int total = indexes.size();
        // All saturated interfaces are fetched in one request, with one OID per saturated entry in
        // array order.
        String[] oids = new String[speedOverThreshold];
        for (int i = 0; i < total; i++)
        {
            oids[i] = IF_HIGH_SPEED_OID + "." + indexes.get(i);
        }
        com.fenbetix.c.a.je resp = null;
        // When no interface is saturated, no request is sent and ifSpeeds is unchanged. On
        // IOException every entry also stays unchanged.
        if (total > 0)
        {
            try
            {
                resp = session.snmpGetRequest(oids);
            } catch (IOException e)
            {
                e.printStackTrace();
                xc.error("Can't get high speed");
                return;
            }

            int index = 0;
            // The second pass repeats the same saturation test in the same order, so the k-th
            // saturated entry pairs with the k-th varbind of the response.
            for (int i = 0; i < length; i++)
            {
                long speed = Long.parseLong(ifSpeeds[i].getValue().toString());
                if (speed == com.fenbetix.c.a.fd.MAX_VALUE.getValue())
                {
                    int ifHighSpeed = getValue(resp.getVarBind(index));
                    index++;
                    // A non-positive result (including the -1 for an unknown type) leaves the
                    // saturated ifSpeed in place.
                    if (ifHighSpeed > 0)
                    {
                        // Mbps are converted to bits per second in long arithmetic, so 10000
                        // becomes 10,000,000,000 without int overflow.
                        com.fenbetix.c.a.dc value =
                                new com.fenbetix.c.a.dc(ifHighSpeed * 1000000L);
                        ifSpeeds[i].setValue(value);
                    }
                }
            }
        }
    }


    /**
     * Same type dispatch as the single-interface getIfHighSpeed, applied to one varbind of a bulk
     * response.
     */
    private static int getValue(com.fenbetix.c.a.md obj)
    {
        com.fenbetix.c.a.ec value = obj.getValue();
        switch (value.getType())
        {
            case 66: // Gauge32
            case 65: // Counter32
                return (int)((com.fenbetix.c.a.dd)value).getValue();

            case 2: // Integer32
                return ((com.fenbetix.c.a.kc)value).getValue();

            default:
                xc.error("ifHighSpeed. Unkown data type:" + value.getType());
                return -1;
        }
    }


    /**
     * Copies in 16 KB chunks; dest is created or truncated. read returns -1 at end of stream,
     * which ends the loop.
     */
    public static void copyFile(String src, String dest) throws IOException
    {
        InputStream in = new FileInputStream(src);

        OutputStream out = new FileOutputStream(dest);

        // Transfer bytes from in to out
        byte[] buf = new byte[16 * 1024];
        int len;
        while ((len = in.read(buf)) > 0)
        {
            out.write(buf, 0, len);
        }
        out.close();
        in.close();
    }


    /**
     * Recursively copies a file or folder tree. Each child folder is created with mkdir, which
     * works because its parent was created one level up. The boolean results of recursive calls
     * are not checked, so false only reports a missing top-level source file.
     */
    public static boolean copyDirectory(File src, File dest) throws IOException
    {
        if (src.isDirectory())
        {

            // An existing dest folder is merged into: files are overwritten by name and other
            // entries are kept.
            if (!dest.exists())
            {
                dest.mkdir();
            }

            String list[] = src.list();
            for (int i = 0; i < list.length; i++)
            {
                copyDirectory(new File(src, list[i]), new File(dest, list[i]));
            }
        } else
        {

            if (!src.exists())
            {
                return false;
            }

            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }

        return true;
    }


    public static String[] getRecentScriptFiles()
    {
        new be();

        // The recent list is one path per line in recent.conf in the config folder. A missing file
        // gives an empty array.
        String recentFile = MibBrowserUtil.getConfigDirectory() + File.separator
                + "recent.conf";
        if (!new File(recentFile).exists())
        {
            return new String[0];
        }

        String content = sb.readFile(recentFile);

        String[] fileList = te.parse(content, '\n', true, true);
        return fileList;
    }


    public static void addRecentScriptFile(String content)
    {
        String recentFile = MibBrowserUtil.getConfigDirectory() + File.separator
                + "recent.conf";
        // The first entry creates the file without a trailing newline and returns before the menu
        // rebuild below.
        if (!new File(recentFile).exists())
        {
            try
            {
                sb.writeFile(recentFile, content);
            } catch (IOException e)
            {
                xc.warn("Cannot write to " + recentFile);
            }
            return;
        }

        // The old list must be read before the FileOutputStream below truncates the file.
        String[] fileList = te.parse(sb.readFile(recentFile), '\n', true,
                true);

        try
        {
            FileOutputStream fout = new FileOutputStream(recentFile);
            BufferedOutputStream out = new BufferedOutputStream(fout);
            // The new entry is written first so the list stays most recent first. Any older line
            // equal to it is dropped to avoid duplicates.
            out.write(ce.toBytes(content + "\n"));

            int count = 0;
            for (String file : fileList)
            {
                if (content.equals(file))
                    continue;

                out.write(ce.toBytes(file + "\n"));

                // The check runs after each write, so up to eight older entries are kept: nine
                // lines in all with the new one.
                if (++count > 7)
                    break;
            }
            out.close();
        } catch (IOException e)
        {
            xc.warn("Cannot write to " + recentFile);
        }

        // The menu is rebuilt by re-reading the file just written, so it shows exactly what was
        // saved.
        com.fenbetix.app.mibbrowser.ke.createRecentScriptsMenu(getRecentScriptFiles());
    }
}
