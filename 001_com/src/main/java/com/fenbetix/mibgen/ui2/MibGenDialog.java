/*
 * Builds the Swing panel for a MIB-to-agent code generator and runs its workflow. Project settings
 * move between the form and a project properties file through loadProject and saveProject. Menu
 * actions generate code, compile it and start the generated agent as a separate process. Several
 * static fields are shared by the whole class: the extended classpath, the cached application
 * home, the source directory set by updateSourceDirectory, and the one tracked agent process,
 * which the generate, compile, run and stop actions each stop first. Every action event first
 * passes the license gate in displayLicenseMsg.
 */
package com.fenbetix.mibgen.ui2;

import com.fenbetix.mibgen.ui.CodeGenerator;
import com.fenbetix.util.FileChoosers;
import com.fenbetix.util.FileUtils;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.NumberUtils;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.license.LicenseVerifier;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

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
import javax.swing.event.ChangeListener;

/**
 * The form panel, the action handler and the generate, compile and run steps all live in this one
 * class. The key and change listener methods are empty; only actionPerformed reacts to events.
 */
public class MibGenDialog extends DataInitializer implements ChangeListener,
    java.awt.event.ActionListener, java.awt.event.KeyListener
{
  /**
   * Property keys that saveProject writes and loadProject reads. If a value changes, older project
   * files load without that setting: text fields get null and checkboxes are cleared.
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
   * Checkbox flags are stored as these words. loadProject treats anything other than an exact
   * "yes" as unchecked.
   */
  public static final String YES = "yes";
  public static final String NO = "no";
  /**
   * Default object name domain. addDlg, reset and loadProject put it back whenever the value is
   * missing or blank.
   */
  public static final String FENBETIX = "fenbeTix";
  /**
   * Written as "version" into every saved project. Whether a project has this key decides the
   * addPdu default when it is loaded.
   */
  public static final String VERSION = "4.1";

  /**
   * Applied to labels, buttons and titled borders only when running on Windows; other platforms
   * keep the look-and-feel fonts.
   */
  public static final Font FONT = new Font("Courier New", Font.PLAIN, 12);

  javax.swing.border.EmptyBorder border5 = new javax.swing.border.EmptyBorder(5,5,5,5);
  StatusTextField _pkgNameField = new StatusTextField();
  StatusTextField _directoryField = new StatusTextField();
  StatusTextField _compilerDirectoryField = new StatusTextField();
  StatusTextField _objectNameDomainField = new StatusTextField();
  StatusTextField _mibsField = new StatusTextField();
  StatusTextField _jarsField = new StatusTextField();

  /**
   * Filled only by loadProject, from a comma-separated property, and written back by saveProject
   * as a ", "-joined list.
   */
  private HashSet _excludedClasses = new HashSet();

  /**
   * The index of the selected button is the agent type number stored in a project. Index 0 is the
   * default, so keep this order stable.
   */
  JRadioButton[] _agentTypeButtons = new JRadioButton[]
      {new JRadioButton(getString("MibGenDlg.standard")),
      new JRadioButton(getString("MibGenDlg.master_sub")),
      new JRadioButton(getString("MibGenDlg.subagent_only"))};
  JCheckBox _prefix = new JCheckBox(getString("MibGenDlg.prefix"));
  JCheckBox _merge = new JCheckBox(getString("MibGenDlg.merge"));
  JCheckBox _preset = new JCheckBox(getString("MibGenDlg.preset"));
  JCheckBox _snmpDataType = new JCheckBox(getString("MibGenDlg.snmpDataType"));

  JCheckBox _addPdu = new JCheckBox(getString("MibGenDlg.addPdu"));
  TextArea _resultArea = new TextArea();
  /**
   * Computed once when the class loads; the two flags are always opposites.
   */
  static boolean _isWindows = FileUtils.isWindows();
  static boolean _isUnix = !FileUtils.isWindows();
  JButton _browseBtn = new JButton(getString("MibGenDlg.browse"));
  JButton _jarbrowseBtn = new JButton(getString("MibGenDlg.browse"));

  /**
   * Kept for the life of the dialog, so keys from a loaded project that saveProject does not
   * overwrite are written back unchanged.
   */
  Properties _prop = new Properties();
  /**
   * Set by both loadProject and saveProject. saveConfig persists it so the next session can reopen
   * it.
   */
  static String _lastProject;
  static Properties _config = new Properties();
  /**
   * Starts as "." until updateSourceDirectory resolves it. doCompile and doRun build the
   * Agent.java and config paths from it.
   */
  static String _sourceDirectory = ".";
  /**
   * Destroyed and cleared by stopAgentProcess, so at most one agent process is tracked at a time.
   */
  static Process _process;
  private static final String MIB_GEN_JAR = "snmpagent.jar";
  private static final String SNMP_AGENT_JAR = "ui.jar";
  /**
   * The classpath text before "snmpagent.jar", including its trailing separator. It stays empty if
   * no classpath entry names that jar.
   */
  static String _mibgenJarDirectory = "";
  /**
   * The JVM class path read at class load. The constructor extends it once, and getClassPath
   * builds every compile and run classpath from it.
   */
  static String CLASSPATH = System.getProperty("java.class.path");
  /**
   * Per-user folder, created by the static block. It holds mibgen.prop and is the base for
   * relative project paths in getAbsolutePath.
   */
  static String USER_DIR = System.getProperty("user.home") + File.separator + ".mibgen";
  static Frame _frame;
  static String _appHomeDirectory;

  /**
   * Caches only a successful check; a failed check is not remembered.
   */
  public static boolean _isLicensed = false;
  public static final String USE_APPLY_LICENSE = "\n" +
      getString("MibGenDlg.useApplyLicenseMenu");

  /**
   * addSnmpAgentJar must run before the MIB directory is worked out, because it fills
   * _mibgenJarDirectory. addDlg may load the last project into the fields it creates.
   */
  public MibGenDialog(MibGenApp app)
  {
    super(app, "com.fenbetix.c.a.b.a.w", "toolbar/JButton.gif");
    CLASSPATH = addSnmpAgentJar(CLASSPATH);
    getHomeDirectory(); // init _appHomeDirectory


    JPanel pane = getPanel();
    pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

    pane.add(addDlg(), BorderLayout.CENTER);
    _frame = getAppFrame();

    //add the "mibs" directory beside the jar directory to the MIB search path
    String mibgenJarDirectory = new File(_mibgenJarDirectory).getAbsolutePath();
    // For example, "/opt/app/lib/" becomes absolute "/opt/app/lib", the last separator sits at
    // index 8, and the result is "/opt/app/" + "mibs" = "/opt/app/mibs". That is a sibling of the
    // jar folder.
    int index = mibgenJarDirectory.lastIndexOf(File.separator);
    // When the path ends with a separator, one separator is stripped and the search runs again, so
    // the parent is cut at the right place.
    if (index == mibgenJarDirectory.length() - 1)
    {
      mibgenJarDirectory = mibgenJarDirectory.substring(0, mibgenJarDirectory.length() - 1);
      index = mibgenJarDirectory.lastIndexOf(File.separator);
    }
    // If there is no separator past position 0, the path is not trimmed and "mibs" is appended to
    // it directly.
    if (index > 0)
    {
      mibgenJarDirectory = mibgenJarDirectory.substring(0, index + 1);
    }
    mibgenJarDirectory += "mibs";
    AppLogger2.debug("MIBs: " + mibgenJarDirectory);
    MibParser.addMibDirectory(mibgenJarDirectory);
  }

  /**
   * Check if there is a valid license file
   * @return true if there is a correct license file
   *
   * */
  static boolean checkLicense()
  {
    // Looks for license.dat directly under the resolved application home.
    String home = MibGenDialog.getHomeDirectory();
    String licenseFile = home + File.separator + "license.dat";

    return checkLicenseFile(licenseFile);

  }

  static boolean checkLicenseFile(String licenseFile)
  {
    // Evaluation builds skip every check below.
    if (AppLogger2.IS_EVAL)
    {
      return true; // evaluation version
    }
    AppLogger2.debug("License file:" + licenseFile);

    File licFile = new File(licenseFile);
    if (licFile.exists())
    {
      try
      {
        // License file exists, need to verify it.
        Properties prop = new Properties();
        // verify fills prop from the file. A false result means the file itself failed
        // verification, and it is reported as corrupted.
        if (!LicenseVerifier.verify(licenseFile, prop))
        {
          AppLogger2.info("License file ( " + licFile.getAbsolutePath() +
                          " ) is corrupted.");
          JOptionPane.showMessageDialog(_frame, "License file ( " +
                                        licFile.getAbsolutePath() +
                                        " ) is corrupted.", "Error",
                                        JOptionPane.ERROR_MESSAGE);
          return false;
        }
        // A result of 0 means the license properties are valid. Any other code is turned into a
        // message by getLicenseError.
        int result = LicenseVerifier.verifyProperties(prop);
        if (result == 0)
        {
          return true;
        }
        // license file is not correct
        String error = getLicenseError(result, licFile.getAbsolutePath());
        AppLogger2.info(error);
        JOptionPane.showMessageDialog(_frame, error, "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
      catch (Exception ex)
      {
        // Any exception during verification returns false without showing a dialog.
        return false;
      }
    }
    // Reached only when the file is missing. The message adds the hint about the apply-license
    // menu.
    JOptionPane.showMessageDialog(_frame,
                                  "License file ( " +
                                  licFile.getAbsolutePath() +
                                  " ) does not exist." + USE_APPLY_LICENSE,
                                  "Error",
                                  JOptionPane.ERROR_MESSAGE);
    return false;
  }

  /**
   * Maps codes 1 to 4 to specific messages; any other value keeps the generic one. For example,
   * code 2 gives "Host names do not match."
   */
  public static String getLicenseError(int productCode, String fileName)
  {
    String error = "License file ( " + fileName + " ) is not correct.";
    if (productCode == 1)
    {
      error = "Expiry time error";
    }
    if (productCode == 2)
    {
      error = "Host names do not match.";
    }
    if (productCode == 3)
    {
      error = "User name do not match.";
    }
    if (productCode == 4)
    {
      error = "OS doesn't match";
    }
    return error;
  }

  /**
   * Because only success is cached, each action after a failed check runs the check again and
   * shows its error dialog again.
   */
  private static boolean displayLicenseMsg()
  {
    if (_isLicensed)
    {
      return true; //already checked, licensed version
    }

    _isLicensed = checkLicense();
    if (_isLicensed)
    {
      return true; //licensed version
    }
    return false;
  }

  /**
   * The result is cached after the first success. If resolution fails the field stays null and the
   * next call tries again.
   */
  public static String getHomeDirectory()
  {
    if (_appHomeDirectory != null)
    {
      return _appHomeDirectory;
    }
    try
    {
      // This is the location of the jar or class folder that holds this class.
      URL url = MibGenDialog.class.getProtectionDomain().getCodeSource().
          getLocation();
      String mibgenPath = url.getFile();
      // URL-decoding turns escapes such as %20 back into characters before the path goes to File.
      mibgenPath = java.net.URLDecoder.decode(mibgenPath);
      // Climbs from the code location using FileUtils.getParentFile and then one more
      // getParentFile, and makes the result canonical.
      _appHomeDirectory = FileUtils.getParentFile(new File(mibgenPath)).
          getParentFile().getCanonicalPath();
      AppLogger2.info("app home:" + _appHomeDirectory);
    }
    catch (Exception e)
    {
      AppLogger2.error("Can't resolve home directory");
    }
    return _appHomeDirectory;
  }

  /**
   * If snmpagent.jar is in the classpath, remembers its directory and appends
   * ui.jar from that directory to the classpath.
   * */
  private static String addSnmpAgentJar(String classpath)
  {
    // Splits the classpath on the platform path separator and scans every entry. If several
    // entries name the jar, the last one wins.
    int index;
    String[] splits = StringSplitter.parse(classpath, File.pathSeparator.
                                           charAt(0));
    String sib = "";
    for (int i = 0; i < splits.length; i++)
    {
      index = splits[i].indexOf(MIB_GEN_JAR);
      if (index >= 0)
      {
        // For the entry "/opt/app/lib/snmpagent.jar" this gives "/opt/app/lib/", so ui.jar is
        // looked for in the same folder.
        _mibgenJarDirectory = splits[i].substring(0, index);
        sib = _mibgenJarDirectory + SNMP_AGENT_JAR;
      }
    }
    // Always appends. When no entry matched, sib is empty and only a bare separator is added.
    classpath += (File.pathSeparator + sib);
    return classpath;
  }

  static
  {
    // try to create USER_DIR
    File userDir = new File(USER_DIR);
    // mkdirs does nothing if the folder already exists, and its result is not checked.
    userDir.mkdirs();
  }

  /**
   * Throws if mibgen.prop does not exist yet, for example on first start.
   */
  public static void loadConfig() throws java.io.IOException
  {
    File f = new File(MibGenDialog.USER_DIR, "mibgen.prop");
    FileInputStream fis = new FileInputStream(f);
    _config.load(fis);
    fis.close();
  }

  public void saveConfig()
  {
    // The window size is stored as decimal strings under "width" and "height".
    Dimension d = getUIApp().getSize();
    _config.put("width", d.width + "");
    _config.put("height", d.height + "");
    String lastProjFile = _lastProject;
    // When no project has been opened or saved, the previously stored lastProject value is kept.
    if (lastProjFile != null)
    {
      _config.put("lastProject", _lastProject);
    }
    try
    {
      File f = new File(MibGenDialog.USER_DIR, "mibgen.prop");
      FileOutputStream fos = new FileOutputStream(f);
      _config.store(fos, "config");
    }
    catch (IOException e)
    {
      AppLogger2.error(e);
    }
  }

  public static String getConfig(String key)
  {
    // Returns null when the key is absent or the config was never loaded.
    return _config.getProperty(key);
  }

  /**
   * Get the resource key of the dialog name.
   * @return resource key of the name
   * */
  @Override
  public String getName()
  {
    return "MibGenDlg.name";
  }

  /**
   * Wraps the field in a horizontal row with a 5-pixel trailing gap, so each GridLayout row of
   * fields lines up with its label.
   */
  private static void addTextField(JPanel pn, JTextField field)
  {
    JPanel pn2 = new JPanel();
    pn2.setLayout(new BoxLayout(pn2, BoxLayout.X_AXIS));
    pn2.add(field);
    pn2.add(javax.swing.Box.createRigidArea(HGAP5));
    pn.add(pn2);
  }

  /**
   * Builds an options box (labels, fields, agent type, checkboxes) above a results box that holds
   * _resultArea. At the end it fills the fields from the last project.
   */
  public JPanel addDlg()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(border5);

    JPanel panel2 = new JPanel();
    javax.swing.border.TitledBorder tb = null;
    // On Unix the titled border keeps the default font; elsewhere it uses FONT.
    if (_isUnix)
    {
      tb = new javax.swing.border.TitledBorder(null,
                                               getString("MibGenDlg.options"),
                                               javax.swing.border.TitledBorder.
                                               LEFT,
                                               javax.swing.border.TitledBorder.
                                               TOP);
    }
    else
    {
      tb = new javax.swing.border.TitledBorder(null,
                                               getString("MibGenDlg.options"),
                                               javax.swing.border.TitledBorder.
                                               LEFT,
                                               javax.swing.border.TitledBorder.
                                               TOP, FONT);
    }
    panel2.setBorder(new javax.swing.border.CompoundBorder(tb, border5));
    panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));

    JPanel panel4 = createHorizontalPanel(false);
    tb = null;
    if (_isUnix)
    {
      tb = new javax.swing.border.TitledBorder(null,
                                               getString("MibGenDlg.results"),
                                               javax.swing.border.TitledBorder.
                                               LEFT,
                                               javax.swing.border.TitledBorder.
                                               TOP);
    }
    else
    {
      tb = new javax.swing.border.TitledBorder(null,
                                               getString("MibGenDlg.results"),
                                               javax.swing.border.TitledBorder.
                                               LEFT,
                                               javax.swing.border.TitledBorder.
                                               TOP, FONT);
    }
    panel4.setBorder(new javax.swing.border.CompoundBorder(tb, border5));

    panel.add(panel2);
    panel.add(javax.swing.Box.createRigidArea(VGAP30));
    panel.add(panel4);

    panel.setAlignmentX(LEFT_ALIGNMENT);
    panel2.setAlignmentX(LEFT_ALIGNMENT);

    JPanel pn = new JPanel();
    pn.setAlignmentX(LEFT_ALIGNMENT);
    // Labels go in one single-column grid and fields in another. Row n of each belongs together,
    // so the order of addLabel calls must match the order fields are added to pn2.
    pn.setLayout(new GridLayout(0, 1));
    //adding labels:
    addLabel(pn, "MibGenDlg.packageName");
    addLabel(pn, "MibGenDlg.directory");
    addLabel(pn, "MibGenDlg.mibFiles");
    addLabel(pn, "MibGenDlg.jarFiles");

    addLabel(pn, "MibGenDlg.compilerdirectory");
    addLabel(pn, "MibGenDlg.objectNameDomain");

    JPanel pn2 = new JPanel();
    pn2.setLayout(new GridLayout(0, 1));
    addTextField(pn2, _pkgNameField);
    addTextField(pn2, _directoryField);

    // The MIB files row adds a Browse button after the field, still taking one grid row.
    JPanel pnBrowse = new JPanel();

    pnBrowse.setLayout(new BoxLayout(pnBrowse, BoxLayout.X_AXIS));
    pnBrowse.add(_mibsField);
    pnBrowse.add(javax.swing.Box.createRigidArea(HGAP5));
    pnBrowse.add(_browseBtn);
    pnBrowse.add(javax.swing.Box.createRigidArea(HGAP5));
    _browseBtn.addActionListener(this);
    if (_isWindows)
    {
      _browseBtn.setFont(FONT);
    }
    pnBrowse.setAlignmentX(LEFT_ALIGNMENT);
    pn2.add(pnBrowse);

    // Same layout for the jar files row, with its own Browse button.
    JPanel pnBrowse2 = new JPanel();
    pnBrowse2.setLayout(new BoxLayout(pnBrowse2, BoxLayout.X_AXIS));
    pnBrowse2.add(_jarsField);
    pnBrowse2.add(javax.swing.Box.createRigidArea(HGAP5));
    pnBrowse2.add(_jarbrowseBtn);
    pnBrowse2.add(javax.swing.Box.createRigidArea(HGAP5));
    _jarbrowseBtn.addActionListener(this);
    if (_isWindows)
    {
      _jarbrowseBtn.setFont(FONT);
    }
    pnBrowse2.setAlignmentX(LEFT_ALIGNMENT);
    pn2.add(pnBrowse2);

    addTextField(pn2, this._compilerDirectoryField);
    addTextField(pn2, this._objectNameDomainField);

    //set default values:
    _objectNameDomainField.setText(FENBETIX);

    _pkgNameField.setToolTipText(getString("MibGenDlg.packageNameTip"));
    _directoryField.setToolTipText(getString("MibGenDlg.directoryTip"));
    _mibsField.setToolTipText(getString("MibGenDlg.mibFilesTip"));
    _jarsField.setToolTipText(getString("MibGenDlg.jarFilesTip"));
    _compilerDirectoryField.setToolTipText(getString(
        "MibGenDlg.compilerdirectoryTip"));
    _objectNameDomainField.setToolTipText(getString(
        "MibGenDlg.objectNameDomainTip"));

    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
    p.add(pn);
    p.add(javax.swing.Box.createRigidArea(HGAP5));
    p.add(pn2, BorderLayout.WEST);
    p.setAlignmentX(LEFT_ALIGNMENT);
    panel2.add(p);
    panel2.add(javax.swing.Box.createRigidArea(VGAP10));

    JPanel pn3 = new JPanel();
    pn3.setLayout(new BoxLayout(pn3, BoxLayout.Y_AXIS));
    // Standard is selected by default. reset restores the same choice.
    _agentTypeButtons[0].setSelected(true);

    JPanel bg = new JPanel();

    bg.setLayout(new BoxLayout(bg, BoxLayout.X_AXIS));

    JLabel agentTypeLabel = new JLabel(getString("MibGenDlg.agent_type"));
    if (_isWindows)
    {
      agentTypeLabel.setFont(FONT);
    }
    agentTypeLabel.setAlignmentX(LEFT_ALIGNMENT);
    bg.add(agentTypeLabel);

    // The ButtonGroup makes the three choices exclusive, which getSelectedAgentType relies on.
    ButtonGroup bgp = new ButtonGroup();
    for (int i = 0; i < _agentTypeButtons.length; i++)
    {
      bgp.add(_agentTypeButtons[i]);
      bg.add(_agentTypeButtons[i]);
      if (_isWindows)
      {
        _agentTypeButtons[i].setFont(FONT);
      }
      // Tooltips are assigned by index, so they follow the button order in _agentTypeButtons.
      if (i == 0)
      {
        _agentTypeButtons[i].setToolTipText(getString(
            "MibGenDlg.standardTip"));
      }
      if (i == 1)
      {
        _agentTypeButtons[i].setToolTipText(getString(
            "MibGenDlg.master_subTip"));
      }
      if (i == 2)
      {
        _agentTypeButtons[i].setToolTipText(getString(
            "MibGenDlg.subagent_onlyTip"));
      }

    }
    bg.setAlignmentX(LEFT_ALIGNMENT);
    if (_isWindows)
    {
      bg.setFont(FONT);
    }
    pn3.add(bg);
    pn3.add(javax.swing.Box.createRigidArea(VGAP10));

    // These checkbox defaults match reset. Change both together.
    _prefix.setAlignmentX(LEFT_ALIGNMENT);
    _prefix.setSelected(true);
    if (_isWindows)
    {
      _prefix.setFont(FONT);
    }
    pn3.add(_prefix);
    pn3.add(_merge);
    _merge.setSelected(false);
    if (_isWindows)
    {
      _merge.setFont(FONT);
    }
    pn3.add(_preset);
    _preset.setSelected(false);
    if (_isWindows)
    {
      _preset.setFont(FONT);
    }
    _preset.setToolTipText(getString("MibGenDlg.presetTip"));

    pn3.add(_addPdu);
    _addPdu.setSelected(false);
    if (_isWindows)
    {
      _addPdu.setFont(FONT);
    }
    _addPdu.setToolTipText(getString("MibGenDlg.addPduTip"));

    pn3.add(_snmpDataType);
    _snmpDataType.setSelected(false);
    if (_isWindows)
    {
      _snmpDataType.setFont(FONT);
    }
    _snmpDataType.setToolTipText(getString("MibGenDlg.snmpDataTypeTip"));

    pn3.setAlignmentX(LEFT_ALIGNMENT);
    panel2.setAlignmentX(LEFT_ALIGNMENT);
    panel2.add(pn3);
    panel2.add(javax.swing.Box.createRigidArea(VGAP10));

    panel4.add(_resultArea);
    _resultArea.setEditable(false);
    if (_isWindows)
    {
      _resultArea.setFont(FONT);
    }
    if (AppLogger2.IS_EVAL)
    {
      _resultArea.setText("You are using an Evaluation version of Agent Builder");
    }
    // Runs last so every field exists before a saved project overwrites the defaults.
    loadLastProject();
    return panel;
  }

  /**
   * Restores the same defaults addDlg sets. _excludedClasses and _prop are left as they are.
   */
  private void reset()
  {
    _prefix.setSelected(true);
    _merge.setSelected(false);
    _preset.setSelected(false);
    _snmpDataType.setSelected(false);
    _addPdu.setSelected(false);
    _agentTypeButtons[0].setSelected(true);

    _mibsField.setText("");
    _jarsField.setText("");
    _pkgNameField.setText("");
    _directoryField.setText("");
    _compilerDirectoryField.setText("");
    _objectNameDomainField.setText(FENBETIX);

  }

  /**
   * The tooltip key is the label key plus "Tip", e.g. "MibGenDlg.directoryTip".
   */
  private void addLabel(JPanel p, String key)
  {
    JLabel label = new JLabel(getString(key));
    label.setToolTipText(getString(key + "Tip"));
    if (_isWindows)
    {
      label.setFont(FONT);
    }
    p.add(label);
  }

  static File chooseFile()
  {
    return showFileChooser(null, JFileChooser.OPEN_DIALOG);
  }

  /**
   * The approve or cancel result of the dialog is not checked; the caller gets whatever
   * getSelectedFile holds. Open dialogs are parented to the app frame.
   */
  static File showFileChooser(String dialogTitle, int dialogType)
  {
    JFrame frame = MibGenApp.getFrame();

    javax.swing.JFileChooser choose = FileChoosers.createJFileChooser();

    if (dialogTitle != null)
    {
      choose.setDialogTitle(dialogTitle);
    }
    choose.setDialogType(dialogType);
    if (dialogType == javax.swing.JFileChooser.OPEN_DIALOG)
    {
      choose.showOpenDialog(frame);
    }
    else
    {
      choose.showSaveDialog(null);
    }

    return choose.getSelectedFile();
  }

  @Override
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    // Every event, including the Browse buttons, is blocked until the license check passes.
    if (!displayLicenseMsg())
    {
      return;
    }

    Object obj = e.getSource();
    String actionName = e.getActionCommand();
    if (obj == _browseBtn)
    {
      File file = chooseFile();
      if (file != null && file.exists())
      {
        // MIB paths are joined with ", ". For example, "a.mib" plus "/x/b.mib" gives "a.mib,
        // /x/b.mib".
        String files = _mibsField.getText();
        if (files.trim().length() == 0)
        {
          _mibsField.setText(file.getAbsolutePath());
        }
        else
        {
          files = files + ", " + file.getAbsolutePath();
          _mibsField.setText(files);
        }
      }
    }
    if (obj == _jarbrowseBtn)
    {
      File file = chooseFile();
      if (file != null && file.exists())
      {
        String files = _jarsField.getText();
        if (files.trim().length() == 0)
        {
          _jarsField.setText(file.getAbsolutePath());
        }
        else
        {
          // Jar paths are joined with the platform path separator, so getClassPath can append the
          // field text as is.
          files = files + File.pathSeparator + file.getAbsolutePath();
          _jarsField.setText(files);
        }
      }
      return;
    }
    if (actionName.equals(MibGenApp.SAVE_PROJECT))
    {
      File file = showFileChooser("Save project",
                                  javax.swing.JFileChooser.SAVE_DIALOG);
      if (file != null)
      {
        saveProject(file);
      }
      getUIApp().repaint();
      return;
    }
    if (actionName.equals(MibGenApp.NEW_PROJECT))
    {
      reset();
      return;
    }
    if (actionName.equals(MibGenApp.OPEN_PROJECT))
    {
      File file = chooseFile();
      if (file != null && file.exists())
      {
        loadProject(file);
      }
      getUIApp().repaint();
      return;
    }
    // The running agent is stopped before generating, compiling or running, so the tracked process
    // is replaced rather than duplicated.
    if (actionName.equals(MibGenApp.GEN_CODE))
    {
      stopAgentProcess();
      doGenCode();
      return;
    }
    if (actionName.equals(MibGenApp.COMPILE))
    {
      stopAgentProcess();
      doCompile();
      return;
    }
    if (actionName.equals(MibGenApp.RUN_AGENT))
    {
      stopAgentProcess();
      doRun();
      return;
    }
    if (actionName.equals(MibGenApp.STOP_AGENT))
    {
      stopAgentProcess();
      return;
    }
    // The recent-project item uses the stored project path as its action command. When no path is
    // stored this comparison is false.
    if (actionName.equals(MibGenDialog.getConfig("lastProject")))
    {
      loadLastProject();
      return;
    }
    if (actionName.equals(MibGenApp.WIN_AGENT))
    {
      WindowsAgentConfigDialog dlg = new WindowsAgentConfigDialog(_frame);
      dlg.setVisible(true);
      return;
    }
    if (actionName.equals(MibGenApp.MIB_BROWSER))
    {

      JPanel pane = new JPanel();
      JButton bt = new JButton("Close");
      pane.add(bt);
      Class clazz = null;
      try
      {
        // The MIB browser is found and started through reflection. If its class is missing, the
        // exception is printed and logged and nothing else happens.
        clazz = Class.forName("com.fenbetix.app.mibbrowser.MainFrame");
        Method method = clazz.getMethod("createMainFrame", new Class[]
                                        {Frame.class,
                                        boolean.class});
        method.invoke(null, new Object[]
                      {MibGenApp.getFrame(), Boolean.FALSE});
      }
      catch (Exception ex)
      {
        System.err.println(ex);
        ex.printStackTrace();
        AppLogger2.error(ex);
      }
    }
  }

  /**
   * The key and change listener methods below are empty.
   */
  @Override
  public void keyTyped(java.awt.event.KeyEvent e)
  {
  }

  @Override
  public void keyPressed(java.awt.event.KeyEvent e)
  {
  }

  @Override
  public void keyReleased(java.awt.event.KeyEvent e)
  {
  }

  @Override
  public void stateChanged(javax.swing.event.ChangeEvent e)
  {
  }

  private void doGenCode()
  {
    // Generation runs on its own thread. This dialog is passed as both of the runner's arguments.
    GenCodeThread runner = new GenCodeThread(this, this);
    runner.start();
  }

  /**
   * Get an absolute path from the given path; relative paths are resolved
   * against USER_DIR.
   * @param path the input path
   * @return the absolute path
   * */
  private String getAbsolutePath(String path)
  {
    // Examples: null gives "."; "/src" and "C:\src" are returned unchanged; "~/src" on Unix has
    // "~" replaced by user.home; "" becomes USER_DIR + "/."; and "gen" becomes USER_DIR + "/gen".
    if (path == null)
    {
      return ".";
    }
    path = path.trim();

    int len = path.length();
    // On Windows this also treats paths that start with a backslash as absolute.
    boolean isAbsolutePath = path.startsWith(File.separator);

    if (isAbsolutePath)
    {
      return path;
    }

    if (path.startsWith("~") && !FileUtils.isWindows()) // unix: home
    {
      return NumberUtils.replaceString(path, "~",
                                       System.getProperty("user.home"));
    }

    // A drive letter followed by a colon, as in "C:...", counts as absolute.
    isAbsolutePath = len > 1 && path.charAt(1) == ':'; // windows: C:\
    if (isAbsolutePath)
    {
      return path;
    }
    if (len == 0)
    {
      path = ".";
    }
    return new File(USER_DIR + File.separator + path).getAbsolutePath();
  }

  /**
   * The compiler instance and its compile method are loaded once from tools.jar and reused on
   * later compiles.
   */
  private Object _compileObj;
  private Method _compileMethod;

  private void compileOnWindows(String[] args) throws Exception
  {
    // Runs on the calling thread. The wait cursor is always reset in the finally block.
    _resultArea.setText("Start compiling ...");
    _frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      if (_compileObj == null)
      {

        // tools.jar is expected in the lib folder beside the bin folder that holds javac.exe. For
        // example, C:\jdk\bin\javac.exe leads to C:\jdk\lib\tools.jar.
        String javacPath = FileUtils.getProgramPath("javac.exe");
        String binDir = javacPath.substring(0, javacPath.lastIndexOf("\\"));
        String parentDir = binDir.substring(0, binDir.lastIndexOf("\\") + 1);
        String toolsPath = parentDir + "lib\\tools.jar";
        File f = new File(toolsPath);
        if (!f.exists())
        {
           AppLogger2.error("tools.jar not found. If javac.exe is located at foo\\bin directory, tools.jar should be at foo\\lib directory.\n Compile can't continue...");
           _resultArea.setText("tools.jar not found. If javac.exe is located at foo\\bin directory, tools.jar should be at foo\\lib directory.\n Compile can't continue...");
          return;
        }
        URL[] urls = new URL[]
            {f.toURL()};
        java.net.URLClassLoader classLoader = new java.net.URLClassLoader(urls);
        Class cl = classLoader.loadClass("com.sun.tools.javac.Main");
        _compileObj = cl.newInstance();
        _compileMethod = cl.getMethod("compile", new Class[]{String[].class});
      }
      ByteArrayOutputStream str = new ByteArrayOutputStream();
      // System.err is redirected into a buffer so the compiler's diagnostics can be shown in the
      // results area.
      System.setErr(new PrintStream(str));
      int ret = ( (Integer) _compileMethod.invoke(_compileObj, new Object[]
                                                  {args})).intValue();
      // A non-zero return from compile means errors. The captured text is shown, with a hint added
      // when it reports a class file version mismatch.
      if (ret != 0)
      {
        String out = new String(str.toByteArray());
        if (out.indexOf("class file has wrong version") >= 0)
        {
          out += "\n\nIt appears that the version of javac.exe is different from that of java.exe!";
        }
        _resultArea.setText(out);
        return;
      }
      _resultArea.setText("Compile finished successfully!");
    }
    catch (Throwable e)
    {

      // Any Throwable, including failure to find or load tools.jar classes, is reported in the
      // results area.
      _resultArea.setText("Compile failed.\nError:\n" + e.toString());
    }
    finally
    {
      _frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }
  }

  /**
   * Compile the generated Agent code.
   * */
  private void doCompile()
  {
    try
    {
      // Resolves _sourceDirectory first, which may prompt the user, because both compile paths
      // build the Agent.java path from it.
      updateSourceDirectory(_directoryField.getText().trim(), _pkgNameField.
                            getText().trim());
      String compilerDirectory = _compilerDirectoryField.getText().trim();
      // If no output folder is given, the classes go into the source directory field's folder. The
      // output folder is created if it is missing.
      if (compilerDirectory.length() == 0)
      {
        compilerDirectory = _directoryField.getText().trim();
      }
      compilerDirectory = getAbsolutePath(compilerDirectory);
      File outDir = new File(compilerDirectory);
      boolean fileExists = outDir.exists();
      if (!fileExists)
      {
        outDir.mkdirs();
      }
      String directory = getAbsolutePath(_directoryField.getText().trim());
      String classpath = getClassPath(null, false);
      if (FileUtils.isWindows())
      {
        // On Windows the compiler runs in-process with these seven arguments. Agent.java is the
        // only file named; -sourcepath lets javac find the classes it uses.
        String[] compileArgs = new String[7];
        compileArgs[0] = "-classpath";
        compileArgs[1] = classpath;
        compileArgs[2] = "-d";
        compileArgs[3] = compilerDirectory;
        compileArgs[4] = "-sourcepath";
        compileArgs[5] = directory;
        compileArgs[6] = _sourceDirectory + File.separator + "Agent.java";
        compileOnWindows(compileArgs);
        return;
      }
      // Elsewhere javac runs as an external command through ProcessRunner, using the same
      // arguments joined by spaces.
      String command = "javac -classpath " + classpath + " -d " +
          compilerDirectory + " -sourcepath " + directory + " " +
          _sourceDirectory + File.separator +
          "Agent.java";
      ProcessRunner runner = new ProcessRunner(this, this, "Compile", command);

      runner.start();
    }
    catch (Exception e)
    {
      AppLogger2.error(e);
    }

  }

  private void runOnWindows(String mainClass, String classpath) throws Exception
  {
    java.net.URL url = new File(classpath).toURL();
    java.net.URL[] urls = new java.net.URL[]
        {url};
    java.net.URLClassLoader classLoader = new java.net.URLClassLoader(urls);
    Class cl = classLoader.loadClass(mainClass);
    String[] argv = new String[0];
    Method method = cl.getMethod("main", new Class[]
                                 {argv.getClass()});
    method.invoke(null, new Object[]
                  {argv});
  }

  private static String removeLastBackSlash(String configDir)
  {
    // Strips every trailing backslash, e.g. "C:\cfg\\" becomes "C:\cfg". On the Windows command
    // line a backslash right before a closing quote would escape the quote.
    while (configDir.endsWith("\\"))
    {
      configDir = configDir.substring(0, configDir.length() - 1);
    }
    return configDir;
  }

  /**
   * Builds CLASSPATH, then extraClasspath if given, then the jar field, joined by the path
   * separator. For example "/a.jar" + "/out" + "/x.jar" gives "/a.jar:/out:/x.jar" on Unix.
   */
  private String getClassPath(String extraClasspath, boolean withQuote)
  {
    String result = null;
    String jarFiles = _jarsField.getText().trim();
    if (FileUtils.isWindows()) // on windows
    {
      String classpath = CLASSPATH;
      if (extraClasspath != null)
      {
        classpath = CLASSPATH + File.pathSeparator + extraClasspath;
      }
      if (jarFiles.length() > 0)
      {
        classpath = classpath + File.pathSeparator + jarFiles;
      }
      classpath = removeLastBackSlash(classpath);

      // Quoting applies only on Windows. The non-Windows branch ignores withQuote.
      if (withQuote)
      {
        result = "\"" + classpath + "\"";
      }
      else
      {
        result = classpath;
      }
    }
    else
    {
      result = CLASSPATH;

      if (extraClasspath != null)
      {
        result = CLASSPATH + File.pathSeparator + extraClasspath;
      }
      if (jarFiles.length() > 0)
      {
        result = result + File.pathSeparator + jarFiles;
      }
    }
    return result;
  }

  private void doRun()
  {
    try
    {
      stopAgentProcess();
      _resultArea.setText("");
      // Pauses 500 ms after stopping the previous agent and clearing the output before starting
      // the new one.
      Thread.sleep(500);
      String compilerDirectory = _compilerDirectoryField.getText().trim();
      if (compilerDirectory.length() == 0)
      {
        compilerDirectory = _directoryField.getText().trim();
      }
      compilerDirectory = getAbsolutePath(compilerDirectory);
      // The compiled classes folder is added to the classpath, falling back to the source
      // directory field as doCompile does.
      String classpath = getClassPath(compilerDirectory, true);
      String pkgName = _pkgNameField.getText().trim();
      // The agent's main class is always Agent, e.g. package "com.x" gives "com.x.Agent".
      String mainClass = pkgName.length() == 0 ? "Agent" : pkgName + ".Agent";
      String java = "java";
      if (FileUtils.isWindows())
      {
        // Windows uses javaw, which starts without a console window.
        java += "w";
      }
      // The agent gets its config folder, under the source directory, as a system property. On
      // Windows the path is quoted after trailing backslashes are removed.
      String configDir = _sourceDirectory + File.separator + "config";
      String config = "-Dcom.fenbetix.configDir=" + configDir;
      if (FileUtils.isWindows())
      {
        configDir = removeLastBackSlash(configDir);
        config = "-Dcom.fenbetix.configDir=\"" + configDir + "\"";
      }

      String command = java + " -classpath " + classpath + " " + config + " " +
          mainClass;
      ProcessRunner runner = new ProcessRunner(this, this, "Snmp Agent",
                                               command);
      runner.start();

    }
    catch (Exception e)
    {
      AppLogger2.error(e);
    }

  }

  static void stopAgentProcess()
  {
    if (_process == null)
    {
      return;
    }
    _process.destroy();
    _process = null;
  }

  /**
   * Load the last opened project
   * */
  void loadLastProject()
  {
    // Returns without change when no last project is stored. A blank path is ignored, and a path
    // whose file no longer exists is skipped.
    String projFile = getConfig("lastProject");
    if (projFile == null)
    {
      return;
    }
    if (projFile.trim().length() != 0)
    {
      File f = new File(projFile);
      if (f != null)
      {
        if (f.exists())
        {
          loadProject(f);
        }
      }
      getUIApp().repaint();
    }
  }

  /**
   * Returns the index of the first selected button, or 0 if none is selected.
   */
  private int getSelectedAgentType()
  {
    boolean selected;
    for (int i = 0; i < _agentTypeButtons.length; i++)
    {
      selected = _agentTypeButtons[i].isSelected();
      if (selected)
      {
        return i;
      }
    }
    return 0;
  }

  Frame getAppFrame()
  {
    return MibGenApp.getFrame();
  }

  void loadProject(File f)
  {
    // Recorded before reading, so a project that fails to load still becomes the last project.
    _lastProject = f.getAbsolutePath();
    try
    {
      FileInputStream in = new FileInputStream(f);
      _prop.load(in);
      String version = _prop.getProperty("version");
      String packageName = _prop.getProperty(PKG_NAME);
      // A missing key passes null to setText.
      this._pkgNameField.setText(packageName);
      String directory = _prop.getProperty(DIRECTORY);
      _directoryField.setText(directory);
      String compilerDir = _prop.getProperty(COMPILER_DIRECTORY);
      _compilerDirectoryField.setText(compilerDir);
      String domainName = _prop.getProperty(OBJECTNAME_DOMAIN);
      // A missing or blank domain falls back to the default domain constant.
      if (domainName != null)
      {
        if (domainName.trim().length() == 0)
        {
          domainName = FENBETIX;
        }
      }
      else
      {
        domainName = FENBETIX; // default
      }
      _objectNameDomainField.setText(domainName);

      // init files field
      _mibsField.setText(_prop.getProperty(MIB_FILES));
      _jarsField.setText(_prop.getProperty(JAR_FILES));

      String bol = _prop.getProperty(PREFIX);

      _prefix.setSelected(YES.equals(bol));

      bol = _prop.getProperty(MERGE);
      _merge.setSelected(YES.equals(bol));

      bol = _prop.getProperty(PRESET);
      if (bol == null)
      { // no entry, always false
        _preset.setSelected(false);
      }
      else
      {
        _preset.setSelected(bol.equals(YES));
      }

      bol = _prop.getProperty(SNMP_DATA_TYPE);
      if (bol == null)
      {
        _snmpDataType.setSelected(false);
      }
      else
      {
        _snmpDataType.setSelected(bol.equals(YES));
      }

      bol = _prop.getProperty(ADD_PDU);
      // If the addPdu key is missing, the box is checked only for project files without a
      // "version" key. Files written by saveProject always have that key.
      if (bol != null)
      {
        _addPdu.setSelected(bol.equals(YES));
      }
      else if (version == null)
      {
        // no entry: selected only for project files without a version
        _addPdu.setSelected(true);
      }
      else
      {
        _addPdu.setSelected(false);
      }

      String type = _prop.getProperty(AGENT_TYPE);
      if (type != null)
      {
        // A non-numeric type, or an index outside 0 to 2, throws. The catch reports it as a
        // corrupt file, and the fields set so far stay filled.
        int i = Integer.parseInt(type);
        _agentTypeButtons[i].setSelected(true);
      }

      String classStr = _prop.getProperty(EXCLUDED_CLASSES);

      if (classStr != null)
      {
        // Parsed values are added to the classes already in the set; the set is not cleared first.
        String[] classes = StringSplitter.parse(classStr, ',', true);

        _excludedClasses.addAll(Arrays.asList(classes));
      }
      in.close();

      // A null directory reaches getAbsolutePath as null and resolves to ".".
      updateSourceDirectory(directory, packageName);
    }
    catch (Exception ex)
    {
      // Any IOException, not only a missing file, is logged as "Project file not exist". Any other
      // exception is logged as a corrupt file.
      String msg = null;
      if (ex instanceof IOException)
      {
        msg = "Project file not exist";
      }
      else
      {
        msg = "Corrupt project file";
      }
      AppLogger2.error(ex, msg);
    }

  }

  private void updateSourceDirectory(String directory, String packageName)
  {
    // CodeGenerator works out the package's source folder from the absolute base folder. A
    // non-null result is stored as an absolute path.
    _sourceDirectory = CodeGenerator.getSourceDirectory(getAbsolutePath(
        directory),
        packageName);

    if (_sourceDirectory != null)
    {
      _sourceDirectory = new File(_sourceDirectory).getAbsolutePath();
      return;
    }

    // On a null result the user is asked for another folder, and the method calls itself again
    // until a folder resolves or the prompt is cancelled. Cancelling leaves _sourceDirectory null.
    String directory2 = JOptionPane.showInputDialog(_frame,
        getString("MibGenDlg.directoryWithSpace"));
    if (directory2 == null)
    {
      return;
    }
    _directoryField.setText(directory2);
    updateSourceDirectory(directory2, packageName);
  }

  void saveProject(File f)
  {
    // Recorded before writing, so saveConfig remembers the path even if writing fails.
    _lastProject = f.getAbsolutePath();
    try
    {
      FileOutputStream out = new FileOutputStream(f);
      _prop.put(PKG_NAME, _pkgNameField.getText());
      _prop.put(DIRECTORY, _directoryField.getText());
      _prop.put(COMPILER_DIRECTORY, _compilerDirectoryField.getText());
      _prop.put(OBJECTNAME_DOMAIN, _objectNameDomainField.getText());
      // save files
      _prop.put(MIB_FILES, _mibsField.getText());
      _prop.put(JAR_FILES, _jarsField.getText());
      // The agent type is saved as the button index, 0 to 2, which loadProject uses directly as an
      // index.
      _prop.put(AGENT_TYPE, "" + getSelectedAgentType());
      _prop.put(PREFIX, (_prefix.isSelected() ? YES : NO));
      _prop.put(MERGE, (_merge.isSelected() ? YES : NO));
      _prop.put(PRESET, _preset.isSelected() ? YES : NO);
      _prop.put(SNMP_DATA_TYPE, _snmpDataType.isSelected() ? YES : NO);
      _prop.put(ADD_PDU, (_addPdu.isSelected() ? YES : NO));
      _prop.put("version", VERSION);

      // Joins the excluded classes with ", ", e.g. {A, B} gives "A, B". loadProject splits the
      // text on ','. An empty set writes an empty string.
      String keys = "";
      boolean first = true;
      Iterator it = _excludedClasses.iterator();
      while (it.hasNext())
      {
        if (!first)
        {
          keys += ", " + it.next();
        }
        else
        {
          keys = it.next().toString();
        }
        first = false;
      }

      _prop.put(EXCLUDED_CLASSES, keys);
      _prop.store(out, "MibGen project file");
      out.close();
    }
    catch (IOException ex)
    {
      // Only IOException is caught; the failure is logged and the project keeps its previous file
      // contents or a partial write.
      AppLogger2.error(ex);
    }
  }

}
