/*
 * Builds the options form of an SNMP agent generator and drives its workflow: reading and writing
 * project property files, starting code generation, compiling the generated Agent.java, and
 * launching or stopping the agent as a separate process. Buttons and menu commands all arrive in
 * actionPerformed, which first passes a license gate and then picks one handler by event source or
 * action command. Static state (config properties, the extended class path, the snmpagent.jar
 * directory, the resolved source directory and the project path) is set in the static initializer
 * and constructor and read by the static helpers. runAgent reads sourceDir as left by the last
 * loadProject or compileAgent, and reloadLastProject finds nothing until loadConfig has filled
 * configProps.
 */
package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.protocol.snmp.codegen.MibConfig;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.license.LicenseVerifier;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Only actionPerformed reacts to events; the key and change listener methods have empty bodies, so
 * registering this object for those events has no effect.
 */
public class MibGenDialog extends Demo implements ChangeListener, ActionListener, KeyListener
{
    /**
     * Property key names of a project file; loadProject and saveProject spell the same keys as
     * literals, so editing a constant here does not change what is read or written.
     */
    public static final String PKG_NAME = "packageName";
    public static final String DIRECTORY = "directory";
    public static final String COMPILER_DIRECTORY = "compilerOutputdirectory";
    public static final String OBJECTNAME_DOMAIN = "objectNameDomain";
    public static final String MIB_FILES = "mibFiles";
    public static final String JAR_FILES = "jarFiles";
    public static final String AGENT_TYPE = "agentType";
    public static final String PREFIX = "prefix";
    public static final String MERGE = "merge";
    public static final String PRESET = "preset";
    public static final String ADD_PDU = "addPdu";
    public static final String SNMP_DATA_TYPE = "snmpType";
    public static final String EXCLUDED_CLASSES = "excludedClasses";
    /**
     * Checkbox options are stored as these two words; on load only an exact "yes" checks a box,
     * and any other value, or a missing one, leaves it clear.
     */
    public static final String YES = "yes";
    public static final String NO = "no";
    /**
     * Default object name domain; addDlg, resetFields and loadProject write the same literal into
     * the field instead of reading this constant.
     */
    public static final String FENBETIX = "ExampleCorp";

    /**
     * Written as the "version" key by saveProject; loadProject only tests whether a version key
     * exists, not its value.
     */
    public static final String VERSION = "4.1";
    /**
     * Applied to labels, buttons and the result area only when running on Windows (onWindows).
     */
    public static final Font FONT = new Font("Courier New", Font.PLAIN, 12);
    EmptyBorder border;
    MinSizeTextField packageNameField;
    MinSizeTextField directoryField;
    MinSizeTextField compilerDirField;
    MinSizeTextField objectDomainField;
    MinSizeTextField mibFilesField;
    MinSizeTextField jarFilesField;

    /**
     * Class names excluded from generation; loadProject adds entries from the comma list in the
     * project file, saveProject joins them back with ", ", and excludedClassesOf hands the live
     * set to other classes.
     */
    private HashSet excludedClassSet = new HashSet();

    /**
     * The position of the selected button is the number saved as agentType: 0 for standard, 1 for
     * master/sub, 2 for subagent only.
     */
    JRadioButton[] agentTypeButtons;
    JCheckBox prefixBox;
    JCheckBox mergeBox;
    JCheckBox presetBox;
    JCheckBox snmpTypeBox;
    JCheckBox addPduBox;
    TextArea resultArea;
    /**
     * Both flags are computed once when the class loads and are exact opposites.
     */
    static boolean onWindows = GeneralUtils.isWindows();
    static boolean notWindows = !GeneralUtils.isWindows();

    JButton browseMibButton;
    JButton browseJarButton;
    Properties projectProps;
    /**
     * Absolute path of the project last loaded or saved; saveConfig stores it as lastProject so
     * reloadLastProject can reopen it on the next start.
     */
    static String projectPath;
    static Properties configProps;
    static String sourceDir;
    /**
     * stopAgent destroys and clears this process; a new value must be stored here for a later stop
     * to reach it.
     */
    static Process agentProcess;
    /**
     * Prefix of the class path entry that contains snmpagent.jar, ending in a separator, set by
     * resolveClassPath; stays empty when no entry matches.
     */
    static String agentDir;
    static String classPath;
    static String configHome;
    static Frame mainFrame;
    static String homeDirectory;
    /**
     * Caches a successful license check so later actions skip re-reading the license file; a
     * failed check is not cached.
     */
    public static boolean _isLicensed;
    public static final String USE_APPLY_LICENSE;
    /**
     * The in-process javac instance and its compile method, created on the first Windows compile
     * by runCompiler and reused afterwards.
     */
    private Object compiler;
    private Method compileMethod;

    static
    {
        // Runs once per class load: configProps starts empty, the class path starts as the JVM's
        // own, and the per-user config directory is created up front so saveConfig and relative
        // project paths have a place to live.
        configProps = new Properties();
        sourceDir = ".";
        agentDir = "";
        classPath = System.getProperty("java.class.path");
        // Relative project and output paths are resolved against this directory by
        // resolveProjectPath, and mibgen.prop is stored here.
        configHome = System.getProperty("user.home") + File.separator + ".mibgen";
        (new File(configHome)).mkdirs();
        _isLicensed = false;
        // Suffix added to the "does not exist" license message; it relies on the static getString
        // lookup being usable during class initialization.
        USE_APPLY_LICENSE = "\n" + getString("MibGenDlg.useApplyLicenseMenu");
    }


    /**
     * Order matters here: the widgets are created first because addDlg lays them out and
     * reloadLastProject fills them, and resolveClassPath must run before the MIB directory is
     * worked out because it sets agentDir.
     */
    public MibGenDialog(MibGenPanel mibGenPanel)
    {
        super(mibGenPanel, "com.fenbetix.protocol.snmp.b.a.w", "toolbar/JButton.gif");
        border = new EmptyBorder(5, 5, 5, 5);
        packageNameField = new MinSizeTextField();
        directoryField = new MinSizeTextField();
        compilerDirField = new MinSizeTextField();
        objectDomainField = new MinSizeTextField();
        mibFilesField = new MinSizeTextField();
        jarFilesField = new MinSizeTextField();
        agentTypeButtons = new JRadioButton[] {new JRadioButton(getString("MibGenDlg.standard")), new JRadioButton(getString("MibGenDlg.master_sub")), new JRadioButton(getString("MibGenDlg.subagent_only"))};
        prefixBox = new JCheckBox(getString("MibGenDlg.prefix"));
        mergeBox = new JCheckBox(getString("MibGenDlg.merge"));
        presetBox = new JCheckBox(getString("MibGenDlg.preset"));
        snmpTypeBox = new JCheckBox(getString("MibGenDlg.snmpDataType"));
        addPduBox = new JCheckBox(getString("MibGenDlg.addPdu"));
        resultArea = new TextArea();
        browseMibButton = new JButton(getString("MibGenDlg.browse"));
        browseJarButton = new JButton(getString("MibGenDlg.browse"));
        projectProps = new Properties();
        // Besides extending the class path with ui.jar, this call sets agentDir, which the MIB
        // directory computation below depends on.
        classPath = resolveClassPath(classPath);
        getHomeDirectory();
        JPanel relatedPane = getPanel();
        relatedPane.setLayout(new BoxLayout(relatedPane, BoxLayout.Y_AXIS));

        // addDlg also reloads the last project, so the fields already hold saved values when the
        // panel is shown.
        JPanel optionspanel = addDlg();
        relatedPane.add(optionspanel, "Center");
        mainFrame = getMainFrame();

        // The MIB directory is a sibling of the directory holding snmpagent.jar
        String mibDir = (new File(agentDir)).getAbsolutePath();
        int idx = mibDir.lastIndexOf(File.separator);
        // When the absolute path ends in a separator, that last character is dropped so the next
        // lastIndexOf finds the parent's separator rather than the trailing one.
        if(MibGenPanel.guard != 0 || idx == mibDir.length() - 1)
            mibDir = mibDir.substring(0, mibDir.length() - 1);
        idx = mibDir.lastIndexOf(File.separator);
        // Keeps everything up to and including the last separator, so the last path segment is
        // replaced by "mibs".
        if(MibGenPanel.guard != 0 || idx > 0)
            mibDir = mibDir.substring(0, idx + 1);
        // Example: agentDir "/opt/app/lib/" gives absolute path "/opt/app/lib", cut to "/opt/app/"
        // and then "/opt/app/mibs"; an empty agentDir resolves against the working directory, so
        // "/home/u/run" becomes "/home/u/mibs".
        mibDir += "mibs";
        Logger2.debug("MIBs: " + mibDir);
        DisplayHintRegistry.addMibDirectory(mibDir);
    }

    /**
     * The license file is license.dat in the application home directory found by getHomeDirectory.
     */
    static boolean checkLicense()
    {
        String licenseFile = getHomeDirectory() + File.separator + "license.dat";
        return verifyLicenseFile(licenseFile);
    }

    /**
     * Returns true only for a valid license file, with these rules when MibGenPanel.guard is zero:
     * an evaluation build (Logger2.IS_EVAL) passes without reading any file; a missing file shows
     * an error dialog with the apply-license hint; a failed signature check shows a "corrupted"
     * dialog; otherwise verifyProperties must return 0, and any other code is turned into a
     * message by getLicenseError. An exception thrown while verifying returns false with no
     * dialog.
     */
    static boolean verifyLicenseFile(String licFileName)
    {
        if(MibGenPanel.guard == 0)
        {
            if(Logger2.IS_EVAL)
                return true;
            Logger2.debug("License file:" + licFileName);
        }
        File file = new File(licFileName);
        boolean isExisits = file.exists();
        if(MibGenPanel.guard == 0 && isExisits)
        {
            try
            {
                Properties prop = new Properties();
                boolean bVerify = LicenseVerifier.verify(licFileName, prop);
                // Seeded from the signature result; on the path where MibGenPanel.guard is zero it
                // is replaced by the verifyProperties code before being tested.
                int result = bVerify ? 1 : 0;
                if(MibGenPanel.guard == 0)
                {
                    if(!bVerify)
                    {
                        Logger2.info("License file ( " + file.getAbsolutePath() + " ) is corrupted.");
                        JOptionPane.showMessageDialog(mainFrame, "License file ( " + file.getAbsolutePath() + " ) is corrupted.", "Error", 0);
                        return false;
                    }
                    result = LicenseVerifier.verifyProperties(prop);
                }
                if(MibGenPanel.guard != 0)
                    return result != 0;
                if(result == 0)
                    return true;
                String sErr = getLicenseError(result, file.getAbsolutePath());
                Logger2.info(sErr);
                JOptionPane.showMessageDialog(mainFrame, sErr, "Error", 0);
                return false;
            }
            catch(Exception ex)
            {
                return false;
            }
        }
        if(MibGenPanel.guard == 0)
        {
            JOptionPane.showMessageDialog(mainFrame, "License file ( " + file.getAbsolutePath() + " ) does not exist." + USE_APPLY_LICENSE, "Error", 0);
            return false;
        } else
        {
            return isExisits;
        }
    }

    /**
     * Maps a nonzero verifyProperties code to a message: 1 expiry, 2 host name, 3 user name, 4
     * operating system; any other code keeps the generic text naming the file. For example, code 2
     * gives "Host names do not match." and code 7 gives "License file ( /opt/app/license.dat ) is
     * not correct.".
     */
    public static String getLicenseError(int licErrorType, String licFileName)
    {
        String sErr = "License file ( " + licFileName + " ) is not correct.";
        if(licErrorType == 1)
            if(MibGenPanel.guard == 0)
            {
                sErr = "Expiry time error";
                return sErr;
            }
        if(licErrorType == 2)
            if(MibGenPanel.guard == 0)
            {
                sErr = "Host names do not match.";
                return sErr;
            }
        if(licErrorType == 3)
            if(MibGenPanel.guard == 0)
            {
                sErr = "User name do not match.";
                return sErr;
            }
        if(licErrorType == 4)
            sErr = "OS doesn't match";
        return sErr;
    }

    /**
     * Checks the license file only until one check succeeds; after a failure, every later action
     * repeats the check and its error dialog.
     */
    private static boolean ensureLicensed()
    {
        if(MibGenPanel.guard != 0 || _isLicensed)
        {
            return true;
        } else
        {
            _isLicensed = checkLicense();
            return _isLicensed;
        }
    }

    /**
     * Finds the application home from the location this class was loaded from: the URL path is
     * decoded so escaped characters such as %20 become real characters, then the result goes up
     * through GeneralUtils.getParentFile and one more getParentFile before being made canonical.
     * The result is cached; if resolution fails it is logged, null is returned, and the next call
     * tries again.
     */
    public static String getHomeDirectory()
    {
        if(homeDirectory != null)
            return homeDirectory;
        try
        {
            String JAR_PATH = URLDecoder.decode(com.fenbetix.protocol.snmp.mibgen.MibGenDialog.class.getProtectionDomain().getCodeSource().getLocation().getFile());
            String homePath = GeneralUtils.getParentFile(new File(JAR_PATH)).getParentFile().getCanonicalPath();
            homeDirectory = homePath;
            Logger2.info("app home:" + homeDirectory);
        }
        catch(Exception e)
        {
            Logger2.error("Can't resolve home directory");
        }
        return homeDirectory;
    }

    /**
     * Splits the class path on the platform separator and looks for an entry containing
     * "snmpagent.jar"; the text before that name becomes agentDir and ui.jar from the same
     * directory is appended. Example: "/opt/app/lib/snmpagent.jar:/x.jar" sets agentDir
     * "/opt/app/lib/" and returns "/opt/app/lib/snmpagent.jar:/x.jar:/opt/app/lib/ui.jar". If
     * several entries match, the last one wins; with no match, only a bare separator is appended.
     */
    private static String resolveClassPath(String origClassPath)
    {
        String extraClassPath = "";
        String pathComponent = "";
        String classPaths[] = StringSplitter.parse(origClassPath, File.pathSeparator.charAt(0));
        int i = 0;
        while(MibGenPanel.guard == 0 && i < classPaths.length)
        {
            pathComponent = classPaths[i];
            if(MibGenPanel.guard != 0)
                return pathComponent;
            int pos = pathComponent.indexOf("snmpagent.jar");
            if(MibGenPanel.guard == 0 && pos >= 0)
            {
                agentDir = classPaths[i].substring(0, pos);
                extraClassPath = agentDir + "ui.jar";
            }
            i++;
            if(MibGenPanel.guard != 0)
                break;
        }
        return pathComponent = origClassPath + File.pathSeparator + extraClassPath;
    }

    /**
     * Throws if mibgen.prop does not exist yet, as on a first run, so callers must handle the
     * IOException; on success the loaded keys add to whatever configProps already holds.
     */
    public static void loadConfig() throws IOException
    {
        File configFile = new File(configHome, "mibgen.prop");
        FileInputStream fin = new FileInputStream(configFile);
        configProps.load(fin);
        fin.close();
    }

    /**
     * Records the window size and, when known, the last project path before writing mibgen.prop;
     * write failures are only logged, so the dialog keeps working without saved settings.
     */
    public void saveConfig()
    {
        Dimension dim = getUIApp().getSize();
        configProps.put("width", dim.width + "");
        configProps.put("height", dim.height + "");
        if(MibGenPanel.guard == 0)
        {
            String projectPath = MibGenDialog.projectPath;
            if(projectPath != null)
                configProps.put("lastProject", projectPath);
        }
        try
        {
            File configFile = new File(configHome, "mibgen.prop");
            FileOutputStream fout = new FileOutputStream(configFile);
            configProps.store(fout, "config");
        }
        catch(IOException ex)
        {
            Logger2.error(ex);
        }
    }

    /**
     * Returns null for a missing key, including every key before loadConfig has run.
     */
    public static String getConfig(String key)
    {
        return configProps.getProperty(key);
    }

    /**
     * Returns a resource key, not display text.
     */
    public String getName()
    {
        return "MibGenDlg.name";
    }


    /**
     * Each plain field gets the same 5-pixel trailing gap as the MIB and jar rows, which end in a
     * gap after their browse button, so all field edges line up.
     */
    private static void addFieldRow(JPanel fieldPanel, JTextField field)
    {
        JPanel tmpPanel = new JPanel();
        tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.X_AXIS));
        tmpPanel.add(field);
        tmpPanel.add(Box.createRigidArea(HGAP5));
        fieldPanel.add(tmpPanel);
    }

    /**
     * Builds an options box over a results box; labels and fields sit in two single-column
     * GridLayouts placed side by side, and because grid rows pair up only by position, the label
     * order (package, directory, MIB files, jar files, compiler directory, object name domain)
     * must match the field order below.
     */
    public JPanel addDlg()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(border);

        JPanel centerPanel = new JPanel();
        TitledBorder titledBorder;
        // The arguments 1 and 2 are TitledBorder.LEFT and TitledBorder.TOP; Windows also gets the
        // fixed Courier font.
        if(notWindows)
            titledBorder = new TitledBorder(null, getString("MibGenDlg.options"), 1, 2);
        else
            titledBorder = new TitledBorder(null, getString("MibGenDlg.options"), 1, 2, FONT);
        centerPanel.setBorder(new CompoundBorder(titledBorder, border));
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        JPanel resultPanel = createHorizontalPanel(false);
        if(notWindows)
            titledBorder = new TitledBorder(null, getString("MibGenDlg.results"), 1, 2);
        else
            titledBorder = new TitledBorder(null, getString("MibGenDlg.results"), 1, 2, FONT);
        resultPanel.setBorder(new CompoundBorder(titledBorder, border));
        mainPanel.add(centerPanel);
        mainPanel.add(Box.createRigidArea(VGAP30));
        mainPanel.add(resultPanel);
        mainPanel.setAlignmentX(0.0F);
        centerPanel.setAlignmentX(0.0F);

        JPanel labelPanel = new JPanel();
        labelPanel.setAlignmentX(0.0F);
        labelPanel.setLayout(new GridLayout(0, 1));
        addLabelRow(labelPanel, "MibGenDlg.packageName");
        addLabelRow(labelPanel, "MibGenDlg.directory");
        addLabelRow(labelPanel, "MibGenDlg.mibFiles");
        addLabelRow(labelPanel, "MibGenDlg.jarFiles");
        addLabelRow(labelPanel, "MibGenDlg.compilerdirectory");
        addLabelRow(labelPanel, "MibGenDlg.objectNameDomain");
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new GridLayout(0, 1));
        addFieldRow(fieldPanel, packageNameField);
        addFieldRow(fieldPanel, directoryField);
        JPanel mibPanel = new JPanel();
        mibPanel.setLayout(new BoxLayout(mibPanel, BoxLayout.X_AXIS));
        mibPanel.add(mibFilesField);

        mibPanel.add(Box.createRigidArea(HGAP5));
        mibPanel.add(browseMibButton);
        mibPanel.add(Box.createRigidArea(HGAP5));
        browseMibButton.addActionListener(this);
        if(MibGenPanel.guard != 0 || onWindows)
            browseMibButton.setFont(FONT);
        mibPanel.setAlignmentX(0.0F);
        fieldPanel.add(mibPanel);
        JPanel jarPanel = new JPanel();
        jarPanel.setLayout(new BoxLayout(jarPanel, BoxLayout.X_AXIS));
        jarPanel.add(jarFilesField);
        jarPanel.add(Box.createRigidArea(HGAP5));
        jarPanel.add(browseJarButton);
        jarPanel.add(Box.createRigidArea(HGAP5));
        browseJarButton.addActionListener(this);
        if(MibGenPanel.guard != 0 || onWindows)
            browseJarButton.setFont(FONT);
        jarPanel.setAlignmentX(0.0F);
        fieldPanel.add(jarPanel);
        addFieldRow(fieldPanel, compilerDirField);
        addFieldRow(fieldPanel, objectDomainField);
        objectDomainField.setText("ExampleCorp");
        packageNameField.setToolTipText(getString("MibGenDlg.packageNameTip"));
        directoryField.setToolTipText(getString("MibGenDlg.directoryTip"));
        mibFilesField.setToolTipText(getString("MibGenDlg.mibFilesTip"));
        jarFilesField.setToolTipText(getString("MibGenDlg.jarFilesTip"));
        compilerDirField.setToolTipText(getString("MibGenDlg.compilerdirectoryTip"));
        objectDomainField.setToolTipText(getString("MibGenDlg.objectNameDomainTip"));

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(labelPanel);
        panel.add(Box.createRigidArea(HGAP5));
        panel.add(fieldPanel, "West");
        panel.setAlignmentX(0.0F);
        centerPanel.add(panel);
        centerPanel.add(Box.createRigidArea(VGAP10));
        JPanel agentPanel = new JPanel();
        agentPanel.setLayout(new BoxLayout(agentPanel, BoxLayout.Y_AXIS));
        // Standard agent is the default, matching resetFields and the fallback in
        // selectedAgentType.
        agentTypeButtons[0].setSelected(true);

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JLabel agtLabel = new JLabel(getString("MibGenDlg.agent_type"));
        if(MibGenPanel.guard != 0 || onWindows)
            agtLabel.setFont(FONT);
        agtLabel.setAlignmentX(0.0F);
        panel.add(agtLabel);
        // The ButtonGroup keeps the three agent types mutually exclusive, so selectedAgentType
        // finds at most one selected button.
        ButtonGroup group = new ButtonGroup();
        for(int i = 0; i < agentTypeButtons.length; i++)
        {
            group.add(agentTypeButtons[i]);
            panel.add(agentTypeButtons[i]);
            if(MibGenPanel.guard != 0 || onWindows)
                agentTypeButtons[i].setFont(FONT);
            if(MibGenPanel.guard != 0 || i == 0)
            {
                agentTypeButtons[i].setToolTipText(getString("MibGenDlg.standardTip"));
                if(MibGenPanel.guard != 0)
                    LicenseCheck.toggled = !LicenseCheck.toggled;
            }
            if(MibGenPanel.guard != 0 || i == 1)
                agentTypeButtons[i].setToolTipText(getString("MibGenDlg.master_subTip"));
            if(MibGenPanel.guard != 0 || i == 2)
                agentTypeButtons[i].setToolTipText(getString("MibGenDlg.subagent_onlyTip"));
        }

        panel.setAlignmentX(0.0F);
        if(MibGenPanel.guard != 0 || onWindows)
            panel.setFont(FONT);
        agentPanel.add(panel);
        agentPanel.add(Box.createRigidArea(VGAP10));
        prefixBox.setAlignmentX(0.0F);
        // These checkbox defaults are the ones resetFields restores for a new project.
        prefixBox.setSelected(true);
        if(MibGenPanel.guard != 0 || onWindows)
            prefixBox.setFont(FONT);
        agentPanel.add(prefixBox);
        agentPanel.add(mergeBox);
        mergeBox.setSelected(false);
        if(MibGenPanel.guard != 0 || onWindows)
            mergeBox.setFont(FONT);
        agentPanel.add(presetBox);
        presetBox.setSelected(false);
        if(MibGenPanel.guard != 0 || onWindows)
            presetBox.setFont(FONT);
        presetBox.setToolTipText(getString("MibGenDlg.presetTip"));
        agentPanel.add(addPduBox);
        addPduBox.setSelected(false);
        if(MibGenPanel.guard != 0 || onWindows)
            addPduBox.setFont(FONT);
        addPduBox.setToolTipText(getString("MibGenDlg.addPduTip"));
        agentPanel.add(snmpTypeBox);
        snmpTypeBox.setSelected(false);
        if(MibGenPanel.guard != 0 || onWindows)
            snmpTypeBox.setFont(FONT);
        snmpTypeBox.setToolTipText(getString("MibGenDlg.snmpDataTypeTip"));

        agentPanel.setAlignmentX(0.0F);
        centerPanel.setAlignmentX(0.0F);
        centerPanel.add(agentPanel);
        centerPanel.add(Box.createRigidArea(VGAP10));
        resultPanel.add(resultArea);
        resultArea.setEditable(false);
        if(MibGenPanel.guard != 0 || onWindows)
            resultArea.setFont(FONT);
        // Evaluation builds show a notice in the read-only result area before any project is
        // loaded.
        if(MibGenPanel.guard != 0 || Logger2.IS_EVAL)
            resultArea.setText("You are using an Evaluation version of Agent Builder");
        // Fills the fields from the lastProject entry; nothing happens if configProps has no such
        // entry.
        reloadLastProject();
        return mainPanel;
    }


    /**
     * Restores the defaults set in addDlg; excludedClassSet and projectPath are left as they were.
     */
    private void resetFields()
    {
        prefixBox.setSelected(true);
        mergeBox.setSelected(false);
        presetBox.setSelected(false);
        snmpTypeBox.setSelected(false);
        addPduBox.setSelected(false);
        agentTypeButtons[0].setSelected(true);
        mibFilesField.setText("");
        jarFilesField.setText("");
        packageNameField.setText("");
        directoryField.setText("");
        compilerDirField.setText("");
        objectDomainField.setText("ExampleCorp");
    }

    /**
     * The tooltip is read from the resource key formed by adding "Tip" to the label key.
     */
    private void addLabelRow(JPanel panel, String name)
    {
        JLabel label = new JLabel(getString(name));
        label.setToolTipText(getString(name + "Tip"));
        if(MibGenPanel.guard == 0 && onWindows)
            label.setFont(FONT);
        panel.add(label);
    }

    /**
     * Open dialog with no custom title.
     */
    static File openFileChooser()
    {
        return showFileChooser(null, 0);
    }

    /**
     * Type 0 (JFileChooser.OPEN_DIALOG) shows an open dialog over the main frame; any other value,
     * as 1 for saving a project, shows a save dialog with no parent. Returns the chosen file only
     * on approval, and null on cancel or error.
     */
    static File showFileChooser(String title, int type)
    {
        JFrame mainFrame = MibGenPanel.getFrame();
        JFileChooser chooser = ChooserState.createJFileChooser();
        if(MibGenPanel.guard == 0)
        {
            if(title != null)
                chooser.setDialogTitle(title);
            chooser.setDialogType(type);
        }
        int result = JFileChooser.APPROVE_OPTION;
        if(MibGenPanel.guard == 0)
            if(type == 0)
            {
                result = chooser.showOpenDialog(mainFrame);
                if(MibGenPanel.guard != 0)
                    chooser.showSaveDialog(null);
            } else
            {
                result = chooser.showSaveDialog(null);
            }
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /**
     * Every event first passes ensureLicensed, and an unlicensed user gets the error dialog and
     * nothing else. The browse buttons are recognised by event source; the other actions by
     * comparing the action command with MibGenPanel's command constants, and each matched command
     * branch returns, so one event runs one command.
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd;
        if(MibGenPanel.guard == 0)
        {
            if(!ensureLicensed())
                return;
            Object source = e.getSource();
            cmd = e.getActionCommand();
            if(source == browseMibButton)
            {
                File mibFile = openFileChooser();
                if(mibFile != null && mibFile.exists())
                {
                    String mibFiles = mibFilesField.getText();
                    String trimmedMibFiles = mibFiles.trim();
                    // MIB paths are joined with ", " for example "/a/A.mib, /b/B.mib", while jar
                    // paths below use File.pathSeparator so the jar field can be appended directly
                    // to a class path by buildClassPath.
                    if(trimmedMibFiles.length() == 0)
                        mibFilesField.setText(mibFile.getAbsolutePath());
                    else
                        mibFilesField.setText(mibFiles + ", " + mibFile.getAbsolutePath());
                }
            }
            if(source == browseJarButton)
            {
                File jarFile = openFileChooser();
                if(jarFile != null && jarFile.exists())
                {
                    String jarFiles = jarFilesField.getText();
                    String trimmedJarFiles = jarFiles.trim();
                    if(trimmedJarFiles.length() == 0)
                        jarFilesField.setText(jarFile.getAbsolutePath());
                    else
                        jarFilesField.setText(jarFiles + File.pathSeparator + jarFile.getAbsolutePath());
                }
                if(MibGenPanel.guard == 0)
                    return;
            }
            // A cancelled save dialog returns null and nothing is written, but the window is still
            // repainted.
            if(cmd.equals(MibGenPanel.SAVE_PROJECT))
            {
                File file = showFileChooser("Save project", 1);
                if(MibGenPanel.guard == 0)
                {
                    if(file != null)
                        saveProject(file);
                    getUIApp().repaint();
                }
                if(MibGenPanel.guard == 0)
                    return;
            }
            // Starts a blank project; the fields are cleared but the previous project path stays
            // recorded.
            if(cmd.equals(MibGenPanel.NEW_PROJECT))
            {
                resetFields();
                if(MibGenPanel.guard == 0)
                    return;
            }
            if(cmd.equals(MibGenPanel.OPEN_PROJECT))
            {
                File file = openFileChooser();
                if(MibGenPanel.guard == 0)
                {
                    if(file != null && file.exists())
                        loadProject(file);
                    getUIApp().repaint();
                }
                if(MibGenPanel.guard == 0)
                    return;
            }
            if(cmd.equals(MibGenPanel.GEN_CODE))
            {
                // Any running agent is destroyed before generating, compiling or running, so at
                // most one agent process stays referenced at a time.
                stopAgent();
                startGenerate();
                if(MibGenPanel.guard == 0)
                    return;
            }
            if(cmd.equals(MibGenPanel.COMPILE))
            {
                stopAgent();
                compileAgent();
                if(MibGenPanel.guard == 0)
                    return;
            }
            if(cmd.equals(MibGenPanel.RUN_AGENT))
            {
                stopAgent();
                runAgent();
                if(MibGenPanel.guard == 0)
                    return;
            }
            if(cmd.equals(MibGenPanel.STOP_AGENT))
            {
                stopAgent();
                if(MibGenPanel.guard == 0)
                    return;
            }
            // The last project appears as a command named by its own path; when no lastProject is
            // configured, getConfig returns null and equals is false.
            if(cmd.equals(getConfig("lastProject")))
            {
                reloadLastProject();
                if(MibGenPanel.guard == 0)
                    return;
            }
            if(cmd.equals(MibGenPanel.WIN_AGENT))
            {
                ExtensionAgentDialog eDlg = new ExtensionAgentDialog(mainFrame);
                eDlg.setVisible(true);
                if(MibGenPanel.guard == 0)
                    return;
            }
            if(cmd.equals(MibGenPanel.MIB_BROWSER))
            {
                JPanel browserPanel = new JPanel();
                JButton closebutton = new JButton("Close");
                browserPanel.add(closebutton);

                try
                {
                    // The MIB browser is found by name and invoked reflectively, so this class
                    // needs no compile-time link to it; any failure is printed and logged and the
                    // dialog stays open.
                    Class clazz = Class.forName("com.fenbetix.app.mibbrowser.MainFrame");
                    Method meth = clazz.getMethod("createMainFrame", new Class[] {java.awt.Frame.class, Boolean.TYPE});
                    meth.invoke(null, new Object[] {MibGenPanel.getFrame(), Boolean.FALSE});
                }
                catch (Exception ee)
                {
                    System.err.println(ee);
                    ee.printStackTrace();
                    Logger2.error(ee);
                }
            }
        }
    }

    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * Code generation is handed to a new GenerateTask object, built with this dialog, on every
     * request.
     */
    private void startGenerate()
    {
        (new GenerateTask(this, this)).start();
    }


    /**
     * Turns a user-entered directory into an absolute path: null gives "."; input is trimmed; a
     * leading separator or a drive letter such as "C:" is kept as is; on non-Windows systems "~"
     * is replaced with the user's home; an empty string becomes "."; anything else is resolved
     * under configHome. Example: "proj/out" with home "/home/u" gives "/home/u/.mibgen/proj/out",
     * and "" gives "/home/u/.mibgen/.".
     */
    private String resolveProjectPath(String projectPath)
    {
        if(MibGenPanel.guard == 0)
            if(projectPath == null)
                return ".";
            else
                projectPath = projectPath.trim();
        int len = projectPath.length();
        boolean bAbsoluteDir = projectPath.startsWith(File.separator);
        if(bAbsoluteDir)
            return projectPath;
        bAbsoluteDir = projectPath.startsWith("~");
        if(bAbsoluteDir && !GeneralUtils.isWindows())
            return StringUtil.replaceString(projectPath, "~", System.getProperty("user.home"));
        // A drive letter such as "C:" marks an absolute Windows path
        if(len > 1 && projectPath.charAt(1) == ':')
            return projectPath;
        if(len == 0)
            projectPath = ".";
        String projectAbsPath = configHome + File.separator + projectPath;
        return (new File(projectAbsPath)).getAbsolutePath();
    }

    /**
     * Compiles inside this JVM by loading com.sun.tools.javac.Main from tools.jar; System.err is
     * redirected into a buffer during the call so compiler messages can be shown in the result
     * area, and the finally block restores the stream and the cursor even on failure. Cursor 3 is
     * WAIT_CURSOR and 0 is DEFAULT_CURSOR.
     */
    private void runCompiler(String args[]) throws Exception
    {
        resultArea.setText("Start compiling ...");
        PrintStream origErr = System.err;
        mainFrame.setCursor(Cursor.getPredefinedCursor(3));
        try
        {
            if(compiler == null)
            {
                // javac is loaded from tools.jar in the lib directory beside javac.exe's bin directory
                String javacName = GeneralUtils.getProgramPath("javac.exe");
                // The path is split on backslashes, which is why compileAgent uses this in-process
                // compiler only on Windows. Example: "C:\jdk\bin\javac.exe" gives "C:\jdk\bin",
                // then "C:\jdk\lib\tools.jar".
                String javacPath = javacName.substring(0, javacName.lastIndexOf("\\"));
                int index = javacPath.lastIndexOf("\\");
                String toolsJarName = javacPath.substring(0, index + 1) + "lib\\tools.jar";
                File f = new File(toolsJarName);
                if(!f.exists())
                {
                    String errorInfo = "tools.jar not found. If javac.exe is located at foo\\bin directory, tools.jar should be at foo\\lib directory.\n Compile can't continue...";
                    Logger2.error(errorInfo);
                    resultArea.setText(errorInfo);
                    return;
                }
                URLClassLoader loader = new URLClassLoader(new URL[] {
                    f.toURL()
                });
                Class clazz = loader.loadClass("com.sun.tools.javac.Main");
                compiler = clazz.newInstance();
                // args.getClass() is String[].class, which selects the compile(String[]) method.
                compileMethod = clazz.getMethod("compile", args.getClass());
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            System.setErr(new PrintStream(baos));
            int result;
            // The argument array is wrapped in an Object[] so it reaches compile as one String[]
            // argument instead of being spread out as separate arguments; a nonzero return code
            // means the compile failed.
            if((result = ((Integer)compileMethod.invoke(compiler, new Object[] {
        args
    })).intValue()) != 0)
            {
                String errorInfo = new String(baos.toByteArray());
                if(MibGenPanel.guard == 0)
                {
                    // A class-version message from javac gets a hint that javac and java differ in
                    // version.
                    if(errorInfo.indexOf("class file has wrong version") >= 0)
                        errorInfo = errorInfo + "\n\nIt appears that the version of javac.exe is different from that of java.exe!";
                    resultArea.setText(errorInfo);
                }
                if(MibGenPanel.guard == 0)
                    return;
            }
            resultArea.setText("Compile finished successfully!");
            return;
        }
        catch (Throwable e)
        {

            resultArea.setText("Compile failed.\nError:\n" + e.toString());
        }
        finally
        {
            System.setErr(origErr);
            mainFrame.setCursor(Cursor.getPredefinedCursor(0));
        }
    }


    /**
     * Sets sourceDir from the directory and package fields, then compiles sourceDir/Agent.java.
     * The output directory falls back to the source directory field when empty, is resolved like
     * any project path and is created if missing; the class path is the extended JVM path plus the
     * jar field, unquoted.
     */
    private void compileAgent()
    {
        try
        {
            setSourceDirectory(directoryField.getText().trim(), packageNameField.getText().trim());
            String compilerOutputDirectory = compilerDirField.getText().trim();
            if(MibGenPanel.guard == 0 && compilerOutputDirectory.length() == 0)
                compilerOutputDirectory = directoryField.getText().trim();
            compilerOutputDirectory = resolveProjectPath(compilerOutputDirectory);
            File directoryAgent = new File(compilerOutputDirectory);
            boolean bDirExist = directoryAgent.exists();
            if(MibGenPanel.guard == 0 && !bDirExist)
                directoryAgent.mkdirs();
            String sourcePath = resolveProjectPath(directoryField.getText().trim());
            // No output path is added, since this class path is only for compiling against the
            // agent and user jars.
            String sCLASSPath = buildClassPath(null, false);
            boolean onWin = GeneralUtils.isWindows();
            // On Windows javac runs in-process; elsewhere as an external command
            if(MibGenPanel.guard == 0 && !onWin)
            {
                String fileSeparate = File.separator;
                String command = "javac -classpath " + sCLASSPath + " -d " + compilerOutputDirectory + " -sourcepath " + sourcePath + " " + sourceDir + fileSeparate + "Agent.java";
                (new ProcessRunner(this, this, "Compile", command)).start();
            } else
            {
                String args[] = {
                    "-classpath", sCLASSPath, "-d", compilerOutputDirectory, "-sourcepath", sourcePath, sourceDir + File.separator + "Agent.java"
                };
                runCompiler(args);
            }
        }
        catch(Exception ex)
        {
            Logger2.error(ex);
        }
    }

    /**
     * Removes every trailing backslash, for example "C:\lib\\" becomes "C:\lib", so that when the
     * value is wrapped in quotes a backslash never sits directly before the closing quote on a
     * Windows command line.
     */
    private static String stripTrailingBackslashes(String sPath)
    {
        for(; MibGenPanel.guard == 0 && sPath.endsWith("\\"); sPath = sPath.substring(0, sPath.length() - 1))
            if(MibGenPanel.guard != 0)
                return sPath;
        return sPath;
    }

    /**
     * Joins the extended JVM class path, an optional output directory and the jar field with
     * File.pathSeparator. On Windows trailing backslashes are stripped and, if bQuoted, the whole
     * value is quoted, for example "C:\app\a.jar;C:\out;D:\x.jar" becomes
     * "\"C:\app\a.jar;C:\out;D:\x.jar\""; on other systems bQuoted is ignored.
     */
    private String buildClassPath(String outputPath, boolean bQuoted)
    {
         String sCLASSPath;
         String otherJars = jarFilesField.getText().trim();
             if(GeneralUtils.isWindows())
         {
             sCLASSPath = classPath;
             if(MibGenPanel.guard == 0 && outputPath != null)
                 sCLASSPath = classPath + File.pathSeparator + outputPath;
             int len = otherJars.length();
             if(MibGenPanel.guard == 0 && len > 0)
                 sCLASSPath = sCLASSPath + File.pathSeparator + otherJars;
             sCLASSPath = stripTrailingBackslashes(sCLASSPath);
             if(MibGenPanel.guard != 0)
                 return sCLASSPath;
             if(bQuoted)
                 sCLASSPath = "\"" + sCLASSPath + "\"";
         } else
         {
             sCLASSPath = classPath;
             if(MibGenPanel.guard == 0 && outputPath != null)
                 sCLASSPath = classPath + File.pathSeparator + outputPath;
             if(MibGenPanel.guard != 0)
                 return outputPath;
             if(otherJars.length() > 0)
                 sCLASSPath = sCLASSPath + File.pathSeparator + otherJars;
         }
         return sCLASSPath;
    }

    /**
     * Launches the compiled agent as a separate java process through ProcessRunner, after stopping
     * the previous one, clearing the results and pausing half a second. The class path is the
     * compiler output directory (or the source directory field when that is empty) plus
     * buildClassPath, and the agent's config directory is passed as a system property pointing at
     * sourceDir/config.
     */
    private void runAgent()
    {
        try
        {
            stopAgent();
            resultArea.setText("");
            Thread.sleep(500L);
            String sCLASSPath = compilerDirField.getText().trim();
            if(MibGenPanel.guard == 0 && sCLASSPath.length() == 0)
                sCLASSPath = directoryField.getText().trim();
            sCLASSPath = resolveProjectPath(sCLASSPath);
            sCLASSPath = buildClassPath(sCLASSPath, true);
            String agentClassName = packageNameField.getText().trim();
            // Example: package "com.x.agent" gives main class "com.x.agent.Agent"; an empty
            // package gives "Agent" in the default package.
            if(MibGenPanel.guard == 0)
                agentClassName = agentClassName.length() != 0 ? agentClassName + ".Agent" : "Agent";
            // javaw is used on Windows, which starts the agent without a console window.
            String javaCommand = GeneralUtils.isWindows() ? "javaw" : "java";
            String JVMargs = "-Dcom.fenbetix.configDir=" + sourceDir + File.separator + "config";
            if(GeneralUtils.isWindows())
            {
                String configDirStr = stripTrailingBackslashes(sourceDir + File.separator + "config");
                // On Windows the config path loses trailing backslashes and is quoted, so paths
                // with spaces stay a single argument.
                JVMargs = "-Dcom.fenbetix.configDir=\"" + configDirStr + "\"";
            }
            String command = javaCommand + " -classpath " + sCLASSPath + " " + JVMargs + " " + agentClassName;
            (new ProcessRunner(this, this, "Snmp Agent", command)).start();
        }
        catch(Exception ex)
        {
            Logger2.error(ex);
        }
    }

    /**
     * With MibGenPanel.guard zero this does nothing when no agent is recorded; otherwise it
     * destroys the process and clears the field, so a second call is a no-op.
     */
    static void stopAgent()
    {
        Process agentProcess = MibGenDialog.agentProcess;
        if(MibGenPanel.guard != 0 || agentProcess != null)
        {
            agentProcess = MibGenDialog.agentProcess;
            agentProcess.destroy();
            MibGenDialog.agentProcess = null;
        }
    }

    /**
     * Reopens the project named by lastProject in configProps; a missing or blank entry, or a file
     * that no longer exists, leaves the fields unchanged.
     */
    void reloadLastProject()
    {
        String sLastProjectPath = com.fenbetix.protocol.snmp.mibgen.MibGenDialog.getConfig("lastProject");
        String trimmedPath = sLastProjectPath;
        if(MibGenPanel.guard == 0)
        {
            if(sLastProjectPath == null)
                return;
            trimmedPath = sLastProjectPath.trim();
        }
        if(trimmedPath.length() != 0)
        {
            File file = new File(sLastProjectPath);
            if(MibGenPanel.guard == 0)
            {
                if(file != null && file.exists())
                    loadProject(file);
                getUIApp().repaint();
            }
        }
    }

    /**
     * Returns the index of the first selected agent-type button, or 0 when none is selected.
     */
    private int selectedAgentType()
    {
        int type = 0;
        for(int i = 0; MibGenPanel.guard == 0 && i < agentTypeButtons.length; i++)
        {
            boolean bSelected = agentTypeButtons[i].isSelected();
            if(MibGenPanel.guard == 0 && bSelected)
            {
                type = i;
                if(MibGenPanel.guard != 0)
                    return type;
                break;
            }
            if(MibGenPanel.guard != 0)
                return (bSelected ? 1 : 0);
        }

        return type;
    }

    Frame getMainFrame()
    {
        return MibGenPanel.getFrame();
    }

    /**
     * Fills every field from a project properties file. projectPath is set before reading, so even
     * a failed load changes the path that saveConfig later records. Any read failure is logged, an
     * IOException as "Project file not exist" and anything else as "Corrupt project file".
     */
    void loadProject(File file)
    {
        projectPath = file.getAbsolutePath();
        try
        {
            FileInputStream fin = new FileInputStream(file);
            // Cleared before loading so keys from an earlier project do not remain in projectProps
            // and get written back by saveProject.
            projectProps.clear();
            projectProps.load(fin);
            String version = projectProps.getProperty("version");
            String packageName = projectProps.getProperty("packageName");
            packageNameField.setText(packageName);
            String directory = projectProps.getProperty("directory");
            directoryField.setText(directory);
            String compilerOutputdirectory = projectProps.getProperty("compilerOutputdirectory");
            compilerDirField.setText(compilerOutputdirectory);
            String objectNameDomain = projectProps.getProperty("objectNameDomain");
            // A missing or blank domain falls back to the default, so the field is never left
            // empty after a load.
            if(MibGenPanel.guard == 0 && (objectNameDomain == null || objectNameDomain.trim().length() == 0))
                objectNameDomain = "ExampleCorp";
            objectDomainField.setText(objectNameDomain);
            mibFilesField.setText(projectProps.getProperty("mibFiles"));
            jarFilesField.setText(projectProps.getProperty("jarFiles"));
            String prefix = projectProps.getProperty("prefix");
            prefixBox.setSelected("yes".equals(prefix));
            String merge = projectProps.getProperty("merge");
            mergeBox.setSelected("yes".equals(merge));
            String preset = projectProps.getProperty("preset");
            if(MibGenPanel.guard != 0 || preset == null)
                presetBox.setSelected(false);
            else
                presetBox.setSelected(preset.equals("yes"));
            String snmpType = projectProps.getProperty("snmpType");
            if(MibGenPanel.guard != 0 || snmpType == null)
                snmpTypeBox.setSelected(false);
            else
                snmpTypeBox.setSelected(snmpType.equals("yes"));
            // Project files without a version predate the addPdu option and default to it
            String addPdu = projectProps.getProperty("addPdu");
            if(MibGenPanel.guard == 0 && addPdu != null)
                addPduBox.setSelected(addPdu.equals("yes"));
            else
            if(MibGenPanel.guard == 0 && version == null)
                addPduBox.setSelected(true);
            else
                addPduBox.setSelected(false);
            String type = projectProps.getProperty("agentType");
            if(MibGenPanel.guard == 0 && type != null)
            {
                // A non-numeric agentType throws NumberFormatException and a value outside 0..2
                // throws an index exception; both end in the "Corrupt project file" log entry, and
                // the fields set before this point keep their new values.
                int t = Integer.parseInt(type);
                agentTypeButtons[t].setSelected(true);
            }
            String excludedClasses = projectProps.getProperty("excludedClasses");
            if(MibGenPanel.guard == 0 && excludedClasses != null)
            {
                String classNames[] = StringSplitter.parse(excludedClasses, ',', true);
                excludedClassSet.addAll(Arrays.asList(classNames));
            }
            fin.close();
            // Recomputes sourceDir for the loaded directory and package, so a later run or compile
            // uses this project's sources.
            setSourceDirectory(directory, packageName);
        }
        catch(Exception e)
        {
            String msg;
            if(e instanceof IOException)
            {
                if(MibGenPanel.guard != 0)
                    msg = "Corrupt project file";
                else
                    msg = "Project file not exist";
            } else
            {
                msg = "Corrupt project file";
            }
            Logger2.error(e, msg);
        }
    }

    /**
     * Resolves the directory like any project path and asks MibConfig for the source directory of
     * the given package, made absolute; the result goes into the static sourceDir used by compile
     * and run.
     */
    private void setSourceDirectory(String directory, String packageName)
    {
        directory = resolveProjectPath(directory);
        sourceDir = MibConfig.getSourceDirectory(directory, packageName);
        sourceDir = (new File(sourceDir)).getAbsolutePath();
        if(MibGenPanel.guard == 0 && sourceDir == null)
        {
            String newDirectory = JOptionPane.showInputDialog(mainFrame, getString("MibGenDlg.directoryWithSpace"));
            if(newDirectory != null)
            {
                directoryField.setText(newDirectory);
                setSourceDirectory(newDirectory, packageName);
            }
        }
    }

    /**
     * Writes all fields to a project file: text fields as entered, checkboxes as "yes" or "no",
     * the agent type as its button index, and version "4.1". Write failures are only logged.
     */
    void saveProject(File file)
    {
        projectPath = file.getAbsolutePath();
        try
        {
            FileOutputStream fout = new FileOutputStream(file);
            projectProps.put("packageName", packageNameField.getText());
            projectProps.put("directory", directoryField.getText());
            projectProps.put("compilerOutputdirectory", compilerDirField.getText());
            projectProps.put("objectNameDomain", objectDomainField.getText());
            projectProps.put("mibFiles", mibFilesField.getText());
            projectProps.put("jarFiles", jarFilesField.getText());
            Properties properties = projectProps;
            String key = "agentType";
            // With MibGenPanel.guard zero, this sequence stores agentType first and then reuses
            // the same put below for prefix.
            String value = "" + selectedAgentType();
            if(MibGenPanel.guard == 0)
            {
                properties.put(key, value);
                properties = projectProps;
                key = "prefix";
                value = prefixBox.isSelected() ? "yes" : "no";
            }
            properties.put(key, value);
            projectProps.put("merge", mergeBox.isSelected() ? "yes" : "no");
            projectProps.put("preset", presetBox.isSelected() ? "yes" : "no");
            projectProps.put("snmpType", snmpTypeBox.isSelected() ? "yes" : "no");
            projectProps.put("addPdu", addPduBox.isSelected() ? "yes" : "no");
            projectProps.put("version", "4.1");
            String excludedClasses = "";
            boolean bFirst = true;
            // Joins the excluded class names with ", "; for a set holding A and B this gives "A,
            // B" or "B, A", since HashSet order is not fixed. An empty set writes an empty string.
            for(Iterator iter = excludedClassSet.iterator(); MibGenPanel.guard == 0 && iter.hasNext();)
            {
                if(MibGenPanel.guard != 0)
                    break;
                if(!bFirst)
                {
                    excludedClasses = excludedClasses + ", " + iter.next();
                    if(MibGenPanel.guard != 0)
                        excludedClasses = iter.next().toString();
                } else
                {
                    excludedClasses = iter.next().toString();
                }
                bFirst = false;
                if(MibGenPanel.guard != 0)
                    break;
            }

            projectProps.put("excludedClasses", excludedClasses);
            projectProps.store(fout, "MibGen project file");
            fout.close();
        }
        catch(IOException ex)
        {
            Logger2.error(ex);
        }
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void stateChanged(ChangeEvent e)
    {
    }

    /**
     * This and the three static methods below give other classes in the package access to the
     * dialog's private path resolution, excluded classes, agent type and source directory logic.
     */
    static String resolveProjectPathOf(MibGenDialog dialog, String path)
    {
        return dialog.resolveProjectPath(path);
    }

    static HashSet excludedClassesOf(MibGenDialog dialog)
    {
        return dialog.excludedClassSet;
    }

    static int agentTypeOf(MibGenDialog dialog)
    {
        return dialog.selectedAgentType();
    }

    static void applySourceDirectory(MibGenDialog dialog, String directory, String packageName)
    {
        dialog.setSourceDirectory(directory, packageName);
    }

}
