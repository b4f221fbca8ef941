/*
 * Starts the MIB browser and keeps its process-wide window, configuration and connection state in
 * static fields. A run begins in main, which may do a headless export and exit, or else installs
 * the look and feel, replaces UI fonts with the configured font, opens the main window through the
 * open overloads and then checks licensing. Every open overload funnels into the fullest one. That
 * one loads the configuration, stores the address, port, OID and community for the getters, and
 * calls showMainWindow to build either a standalone StatusFrame or a dialog on a caller's frame.
 * exit saves the configuration and then either disposes an embedding dialog or ends the JVM.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.grid.StatusFrame;
import com.fenbetix.ui.NullOutputStream;
import com.fenbetix.app.mibbrowser.license.FloatingLicenseManager;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CommandLineOptions;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.demo.Settings;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Used only through static members, and the private constructor keeps it from being instantiated.
 * All state is therefore shared by the whole process, and a second open call reuses the fields set
 * by the first.
 */
public class MainFrame extends AppFlags {
  static {
    // Route Derby's error log to a stream that discards it.
    System.setProperty("derby.stream.error.method", "com.fenbetix.app.mibbrowser.MainFrame.disableDerbyLogFile");

    // A failure in the version check counts as an older JVM, which turns off the system tray
    // option in showMainWindow.
    try {
      IS_JDK16 = isJava16();
    } catch (Exception ex) {
      IS_JDK16 = false;
    }
    // Long.SIZE exists from Java 5 on, so finding it is the test for a 1.5 or later JVM;
    // configureUI2 exits the program when this is false.
    try {
      Long.class.getField("SIZE");
      IS_JDK15 = true;
    } catch (NoSuchFieldException e) {
      IS_JDK15 = false;
    }
  }

  // Returns true if the running JVM is version 1.6 or later.
  static boolean isJava16() {
    // Reads the first three characters as a number and scales by ten: "1.6.0_45" gives 1.6, and
    // (1.6 + 0.001) * 10 = 16.01 truncates to 16, so true; "1.5.0" gives 15 and false; "11.0.2"
    // gives "11." and 110, so true. The added 0.001 stops a value parsed just below a whole tenth
    // from truncating one step down. A version string of three characters or fewer, or one that
    // does not parse, gives false.
    try {
      String jvmVersion = System.getProperty("java.version");
      if (jvmVersion != null && jvmVersion.length() > 3) {
        String v = jvmVersion.substring(0, 3);
        float vf = Float.parseFloat(v);
        return (((int) ((vf + 0.001) * 10.0)) >= 16);
      }
    } catch (Exception ex) {
      return false;
    }
    return false;
  }

  // Runs the one-time setup only once.
  public static void init() {
    // Only the first call does the setup; later calls return at once because inited is already
    // true. setupLookAndFeel calls this, so it runs before any window is built.
    boolean flagValue = inited;
    if (AppFlags.flag == 0) {
      if (inited) return;
      flagValue = true;
    }

    inited = flagValue;
    // A screen wider than 3000 pixels sets IS_QHD_RESOLUTION; a 3840-pixel-wide screen sets it, a
    // 2560-pixel one does not.
    double qhdWidth = 3000.0;
    double screenWidth = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
    if (AppFlags.flag == 0) {
      if (screenWidth > qhdWidth) {
        IS_QHD_RESOLUTION = true;
      }
      MibBrowserUtil.loadResources();
      // Empties the temp directory, or creates it if missing, before the session starts using it.
      removeTempFile();

      // CipherInitThread runs in the background, so startup does not wait for it.
      CipherInitThread cipherInitThread = new CipherInitThread();
      cipherInitThread.start();
    }
  }

  /**
   * Set in main when a paid copy has no license file, and read in exit to decide whether to
   * request a license from the floating license manager.
   */
  private static boolean _useFloatingLicenseServer = false;

  public static boolean IS_JDK16;
  public static boolean IS_JDK15;
  public final static boolean IS_MAC;

  static {
    // os.name is lowercased, so any capitalisation of "Mac OS X" matches; on such systems
    // configureUI2 installs the system look and feel with a screen menu bar.
    boolean b = ("" + System.getProperty("os.name").toLowerCase()).startsWith("mac os x");
    IS_MAC = b;
  }

  public static boolean IS_GUI = true;

  /**
   * In dialog mode this is the caller's parent frame; in standalone mode it is the StatusFrame
   * built by showMainWindow. setStatusMessage works only in the second case.
   */
  private static Frame _frame;

  /**
   * Set only when the browser runs as a dialog over a caller's frame; while it is non-null, open
   * returns it instead of the frame.
   */
  private static JDialog _dialog;
  private static BrowserConfig _config;
  private static boolean _keepMenuBar;
  private static boolean _hasHelpMenu = true;
  /**
   * Holds the values from the last open call, read back through the getters below. The address is
   * trimmed first, and the community is replaced by the agent's read community when an agent is
   * known.
   */
  private static String _community;
  private static String _address;
  private static String _port;
  private static String _oid;

  // Panel placed at the south of the dialog.
  static JPanel _southPanel;
  public static boolean IS_QHD_RESOLUTION = false;
  static boolean inited = false;
  static boolean IS_ENTERPRISE_LICENSE_INVALID = false;
  static boolean _invalidLicenseMsgShown;

  /**
   * Constructor.
   * To avoid instances of this class instantiated by other classes.
   */
  private MainFrame() {
  }

  /**
   * Setup look and feel.
   */
  public static void setupLookAndFeel() {
    // The locale and the two antialiasing properties are set before a look and feel is installed
    // or any window is built.
    boolean flagValue;
    init();
    Locale.setDefault(Locale.ENGLISH);
    System.setProperty("awt.useSystemAAFontSettings", "on");
    System.setProperty("swing.aatext", "true");
    // On Windows the native look and feel is used. If installing it fails, the stack trace is
    // printed and the method returns, leaving the default look and feel in place.
    flagValue = PingTracePanel.isWindows();
    if (AppFlags.flag == 0) {
      if (flagValue) {
        try {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          return;
        }
        catch (Exception ex) {
          ex.printStackTrace();
          if (AppFlags.flag == 0) return;
        }
      }
      flagValue = IS_MAC;
    }

    // On every other system configureUI2 decides: on a Mac the system look and feel with a screen
    // menu bar, elsewhere the JGoodies settings.
    if (flagValue) {
      configureUI2();
      if (AppFlags.flag == 0) return;
    }
    configureUI2();
  }

  /**
   * Main method.
   *
   * @param args Command line arguments.
   */
  public static void main(String[] args) {
    // This first load supplies the font used below; the later open call loads the configuration
    // again into _config.
    BrowserConfig c = getConfig();
    boolean flagValue;
    startup: {
      if (AppFlags.flag == 0) {
        commandLine: {
          // Arguments are parsed only when present; without them the GUI starts directly.
          if (args.length > 0) {
            // parseOptions returning false means the arguments were handled or were invalid, so the
            // program exits with status 0 before any window is opened.
            boolean sign = CommandLineOptions.parseOptions(args);
            if (AppFlags.flag == 0) {
              if (!sign) {
                System.exit(0);
              }
            } else {
              System.exit(sign ? 1 : 0);
            }

            // The "gettable" action, matched without regard to case, runs headless. It needs a
            // non-empty -f file name, otherwise an error is printed and the process exits with
            // status 1. Any other action falls through to the GUI, where showMainWindow runs it.
            String action = CommandLineOptions.getAction();
            if (AppFlags.flag != 0) {
              break startup;
            }
            if (action != null) {
              String outputFile = "gettable";
              if (AppFlags.flag == 0) {
                if (!outputFile.equalsIgnoreCase(action)) {
                  break commandLine;
                }
                outputFile = CommandLineOptions.getFileName();
              }
              int fileName;
              fileCheck: {
                if (AppFlags.flag == 0) {
                  if (outputFile == null) {
                    System.err.println("Output file name must be specified ( -f option).");
                    fileName = 1;
                    System.exit(fileName);
                    break fileCheck;
                  }
                  outputFile = CommandLineOptions.getFileName();
                }
                fileName = outputFile.length();
                if (AppFlags.flag != 0) {
                  System.exit(fileName);
                } else if (fileName == 0) {
                  System.err.println("Output file name must be specified ( -f option).");
                  fileName = 1;
                  System.exit(fileName);
                }
              }
              // Loads the MIB files, writes the data for the given OID, fetched with the
              // command-line host, port, community and version, into the output file, and exits
              // with status 0 without opening a window.
              CommandLineTool cmdTool = new CommandLineTool(CommandLineOptions.getHost(),
                                                            CommandLineOptions.getPort(),
                                                            CommandLineOptions.getCommunity(),
                                                            CommandLineOptions.getVersion());
              cmdTool.loadMibFiles();
              cmdTool.writeMibIntoFile(CommandLineOptions.getOID(), CommandLineOptions.getFileName());
              System.exit(0);
            }
          }
        }
        try {
          // A look-and-feel failure is logged and main returns before any window is opened.
          setupLookAndFeel();
        }
        catch (Exception ex1) {
          AppLogger2.error(ex1);
          return;
        }
      }
    }

    try {
      // Every look-and-feel default whose current value is a FontUIResource is replaced by the
      // configured font, in plain style at the configured size.
      FontUIResource localfont = new FontUIResource(c.getFont(),
                                           Font.PLAIN,
                                           c.getFontSize());
      Enumeration e = UIManager.getLookAndFeelDefaults().keys();
      Object key2;
      // The loop visits every key once. When the keys run out it applies setFont, opens the main
      // frame and records whether this is a paid copy, then leaves through break.
      while (true) {
        if (e.hasMoreElements()) {
          key2 = e.nextElement();
          Object value = UIManager.get(key2);
          if (AppFlags.flag == 0) {
            flagValue = value instanceof FontUIResource;
            if (AppFlags.flag != 0) {
              break;
            }
            if (flagValue) {
              UIManager.put(key2, localfont);
            }
          }
          if (AppFlags.flag == 0) {
            continue;
          }
        }
        // The fixed list in setFont also covers keys the enumeration may not return.
        setFont(localfont);
        openFrame();
        flagValue = isPaidProf();
        break;
      }

      // Evaluation copies stop here. A paid copy with a license file checks it and returns
      // whatever the result. Only a paid copy without a license file falls through, turning on the
      // floating license server and calling checkFirst.
      if (AppFlags.flag == 0) {
        if (!flagValue) {
          return;
        }
        flagValue = LicenseAction.licenseFileExists();
      }

      boolean b1 = flagValue;
      boolean b2 = b1;
      if (AppFlags.flag == 0) {
        if (b2) {
          if (LicenseAction.checkLicense(true)) {
            return;
          }
          AppLogger2.info("LicenseAction.checkLicense returned false.");
          if (AppFlags.flag == 0) {
            return;
          }
        }
      }

      if (AppFlags.flag == 0) {
        // Reached only when no license file exists, so b2 is false and _useFloatingLicenseServer
        // becomes true.
        b1 = !b2;
      }
      _useFloatingLicenseServer = b1;

      FloatingLicenseManager.checkFirst();

    } catch (Exception ex) {
      // An exception from font setup, window opening or licensing is logged and main returns
      // normally; any window already opened stays up.
      AppLogger2.error(ex);
    }
  }

  /**
   * Puts the same font under each listed UIManager key, so labels, menus, tables, text fields,
   * tooltips, titles and the other listed components all draw with the configured face and size.
   */
  private static void setFont(FontUIResource localfont) {
    UIManager.put("CheckBoxMenuItem.acceleratorFont", localfont);
    UIManager.put("Button.font", localfont);
    UIManager.put("ToggleButton.font", localfont);
    UIManager.put("RadioButton.font", localfont);
    UIManager.put("CheckBox.font", localfont);
    UIManager.put("ColorChooser.font", localfont);
    UIManager.put("ComboBox.font", localfont);
    UIManager.put("Label.font", localfont);
    UIManager.put("List.font", localfont);
    UIManager.put("MenuBar.font", localfont);
    UIManager.put("Menu.acceleratorFont", localfont);
    UIManager.put("RadioButtonMenuItem.acceleratorFont", localfont);
    UIManager.put("MenuItem.acceleratorFont", localfont);
    UIManager.put("MenuItem.font", localfont);
    UIManager.put("RadioButtonMenuItem.font", localfont);
    UIManager.put("CheckBoxMenuItem.font", localfont);
    UIManager.put("OptionPane.buttonFont", localfont);
    UIManager.put("OptionPane.messageFont", localfont);
    UIManager.put("Menu.font", localfont);
    UIManager.put("PopupMenu.font", localfont);
    UIManager.put("OptionPane.font", localfont);
    UIManager.put("Panel.font", localfont);
    UIManager.put("ProgressBar.font", localfont);
    UIManager.put("ScrollPane.font", localfont);
    UIManager.put("Viewport.font", localfont);
    UIManager.put("TabbedPane.font", localfont);
    UIManager.put("Slider.font", localfont);
    UIManager.put("Table.font", localfont);
    UIManager.put("TableHeader.font", localfont);
    UIManager.put("TextField.font", localfont);
    UIManager.put("Spinner.font", localfont);
    UIManager.put("PasswordField.font", localfont);
    UIManager.put("TextArea.font", localfont);
    UIManager.put("TextPane.font", localfont);
    UIManager.put("EditorPane.font", localfont);
    UIManager.put("TabbedPane.smallFont", localfont);
    UIManager.put("TitledBorder.font", localfont);
    UIManager.put("ToolBar.font", localfont);
    UIManager.put("ToolTip.font", localfont);
    UIManager.put("Tree.font", localfont);
    UIManager.put("FormattedTextField.font", localfont);
    UIManager.put("IconButton.font", localfont);
    UIManager.put("InternalFrame.optionDialogTitleFont", localfont);
    UIManager.put("InternalFrame.paletteTitleFont", localfont);
    UIManager.put("InternalFrame.titleFont", localfont);
  }

  /**
   * Open main frame without specified agent.
   *
   * @return Main frame.
   */
  public static JFrame openFrame() {
      // Passes a null parent, so showMainWindow builds a standalone frame; the cast requires the
      // returned window to be a JFrame.
      return (JFrame) open(null, null, null, null, null, null, null, null);
  }
  /**
   * Takes the same path as openFrame, with a null parent and no agent data, and returns the window
   * without a cast.
   */
  public static Window openDialog() {
      return open(null, true, null, null, null, null, null, null, null);
  }
  /**
   * Open main frame with specified agent.
   *
   * @param parent      Parent frame.
   * @param southPanel  The panel to be put south of this dialog.
   * @param allButton1  Button that gets an exit action.
   * @param allButton2  Button that gets an exit listener.
   * @param address Address.
   * @param port    Port.
   * @param oid     OID.
   * @param community Community.
   * @return Main frame.
   */
  public static Window open(Frame parent, JPanel southPanel, AbstractButton allButton1,
                          AbstractButton allButton2, String address, String port, String oid, String community) {
      // Defaults exitWhenCloseFrame to true.
      return open(parent, true, southPanel, allButton1, allButton2, address, port, oid, community);
  }
  public static Window open(Frame parent, boolean exitWhenCloseFrame
  	, JPanel southPanel, AbstractButton allButton1,
      AbstractButton allButton2, String address, String port, String oid, String community) {
      // Defaults keepMenuBar and hasHelpMenu to true.
      return open (parent, exitWhenCloseFrame, true, true, southPanel, allButton1, allButton2,
      	address, port, oid, community);
  }

  // Lets the caller control the menu bar and the help menu.
  public static Window open(Frame parent, boolean exitWhenCloseFrame
      , boolean keepMenuBar, boolean hasHelpMenu, JPanel southPanel, AbstractButton allButton1,
      AbstractButton allButton2, String address, String port, String oid, String community) {
	  // Defaults isVisibility to true, so the window is shown.
	  return open(parent, exitWhenCloseFrame, keepMenuBar, hasHelpMenu, southPanel, allButton1,
		      allButton2, address, port, oid, community, true);
  }

  public static Window open(Frame parent, boolean exitWhenCloseFrame
		  , boolean keepMenuBar, boolean hasHelpMenu, JPanel southPanel, AbstractButton allButton1,
		  AbstractButton allButton2, String address, String port, String oid, String community, boolean isVisibility) {
	  // Supplies no agent and no config file.
	  return open(null, parent, exitWhenCloseFrame, keepMenuBar, hasHelpMenu, southPanel, allButton1,
			      allButton2, address, port, oid, community, isVisibility, null);
  }

  public static Window open(AgentProperties agent, Frame parent, boolean exitWhenCloseFrame
      , boolean keepMenuBar, boolean hasHelpMenu, JPanel southPanel, AbstractButton allButton1,
      AbstractButton allButton2, String address, String port, String oid, String community,
      boolean isVisibility) {
	  // Supplies a null config file, so the default configuration path is used.
	  AgentProperties agentFinal = agent;
      return open(agentFinal, parent, exitWhenCloseFrame, keepMenuBar, hasHelpMenu, southPanel, allButton1, allButton2, address, port, oid, community, isVisibility, null);
  }

  public static Window open(AgentProperties agent, Frame parent, boolean exitWhenCloseFrame
      , boolean keepMenuBar, boolean hasHelpMenu, JPanel southPanel, AbstractButton allButton1,
      AbstractButton allButton2, String address, String port, String oid, String community,
      boolean isVisibility, File configFile) {
    // If a dialog from an earlier call is still showing, it is raised and returned, and nothing is
    // reloaded or rebuilt.
    int flag = AppFlags.flag;
    if (flag == 0) {
      if (isDialogVisible()) {
        _dialog.toFront();
        return _dialog;
      }

      try {
        // Logging runs at INFO while the configuration loads, then switches to the configured
        // level. If loading fails, the error is logged and the existing dialog or frame, which may
        // be null, is returned without building a window.
        LoggerSetup.setupLogger();
        AppLogger2.setLevel("INFO");
        loadConfig(configFile);
        AppLogger2.setLevel(_config.getLoggingLevel());
      } catch (Exception ex1) {
        AppLogger2.error(ex1);
        ex1.printStackTrace();
        return _dialog != null ? _dialog : _frame;
      }
    }

    try {
      // Setup the frame.
      String portValue = address;
      if (flag == 0) {
        if (address != null) {
          address = address.trim();
        }
        _address = address;
        portValue = port;
      }

      _port = portValue;
      // 161, the standard SNMP agent port, is used when the port string is null or not a number.
      // For example, "abc" or null gives 161, while "1161" gives 1161.
      int parsePort = 161;
      try {
        parsePort = Integer.parseInt(_port);
      } catch (Exception ex1) {
      }

      AgentProperties agentToUse;
      // With a registry available and no agent passed in, the agent registered for this address
      // and port is looked up; the result may still be null.
      if (AgentRegistry.getInstance() != null) {
        agentToUse = agent;
        if (flag == 0) {
          if (agentToUse == null) {
            if (address != null) {
              agent = AgentRegistry.getInstance().getAgent(address, parsePort);
            }
          }
          _oid = oid;
          agentToUse = agent;
        }
      } else {
        _oid = oid;
        agentToUse = agent;
      }

      // When an agent is known, its read community overrides the community argument.
      if (flag == 0) {
        if (agentToUse != null) {
          community = agent.getReadCommunity();
        }
      } else {
        community = agentToUse.getReadCommunity();
      }

      _community = community;
      _southPanel = southPanel;
      _keepMenuBar = keepMenuBar;
      _hasHelpMenu = hasHelpMenu;
      // allButton1 gets an ExitAction and allButton2 an ExitListener; a null button is skipped.
      AbstractButton flagValue2 = allButton1;
      if (flag == 0) {
        if (flagValue2 != null) {
          allButton1.addActionListener(new ExitAction());
        }
        flagValue2 = allButton2;
      }
      addListener: {
        if (flag == 0) {
          if (flagValue2 == null) {
            break addListener;
          }
          flagValue2 = allButton2;
        }
        flagValue2.addActionListener(new ExitListener());
      }

      // Any exception while building the window is logged and printed; the caller still gets back
      // whatever window exists.
      showMainWindow(agent, parent, exitWhenCloseFrame, isVisibility);
    }
    catch (Exception ex1) {
      AppLogger2.error(ex1);
      ex1.printStackTrace();
    }

    // A dialog set by any earlier call takes precedence over the frame.
    return _dialog != null ? _dialog : _frame;
  }

  public static void setDialog(JDialog dialog) {
    _dialog = dialog;
  }

  public static JDialog getDialog() {
    return _dialog;
  }

  /**
   * False when no dialog has been created; otherwise the dialog's current visibility.
   */
  public static boolean isDialogVisible() {
    JDialog jdialog = _dialog;
    if (AppFlags.flag == 0) {
    	if (jdialog == null) {
    		return false;
    	}
    	jdialog = _dialog;
    }
    return jdialog.isVisible();
  }

  /**
   * Gives the same result as isDialogVisible; exit uses it to choose between disposing the dialog
   * and ending the JVM.
   */
  public static boolean isDialog() {
    int flag = AppFlags.flag;
    JDialog jdialog = _dialog;
    if (flag == 0) {
      if (jdialog == null) {
        return false;
      }
      jdialog = _dialog;
    }
    boolean dialogVisible = jdialog.isVisible();
    if (flag != 0) {
      return dialogVisible;
    }
    if (dialogVisible) {
      return true;
    }
    return false;
  }

  /**
   * Returns null before any window exists. If the stored frame is hidden, the first visible frame
   * of the application is returned instead, falling back to the hidden one; loadMib uses this as
   * the parent of its file dialog.
   */
  public static Frame getFrame() {
    if (_frame == null) {
      return null;
    }
    if (_frame.isVisible()) {
      return _frame;
    }
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      if (frames[i].isVisible()) {
        return frames[i];
      }
    }
    return _frame;
  }

  public static void setFrame(Frame frame) {
    _frame = frame;
  }

  public static String getOID() {
    return _oid;
  }

  public static String getPort() {
    return _port;
  }

  public static String getAddress() {
    return _address;
  }

  public static String getCommunity() {
    return _community;
  }

  public static boolean isKeepMenuBar() {
    return _keepMenuBar;
  }

  public static boolean hasHelpMenu() {
    return _hasHelpMenu;
  }

  public static void saveConfig() {
    _config.save(true);
  }

  /**
   * The configuration is updated and saved, running operations in the main tabbed pane are ended
   * and the temp directory is emptied. An exception in any of these steps is logged and the rest
   * are skipped, but the window still closes.
   */
  public static void exit() {
    int flag = AppFlags.flag;
    boolean flagValue2;

    try {
      AppLogger2.info("Shutting down...");
      _config.updateUI();
      _config.save(false);
      MainController.getMainTabbedPane().endAllOperation();
      removeTempFile();
      // A paid copy that uses the floating license server and has no long license file calls
      // requestLicense(5) before closing.
      flagValue2 = isPaidProf();

      if (flag == 0) {
        if (flagValue2) {
          flagValue2 = _useFloatingLicenseServer;
          if (flagValue2) {
            flagValue2 = FloatingLicenseManager.hasLongLicenseFile();
            if (!flagValue2) {
              FloatingLicenseManager.requestLicense(5);
            }
          }
        }
      } else {
        FloatingLicenseManager.requestLicense(flagValue2 ? 1 : 0);
      }
    } catch (Exception ex) {
      AppLogger2.error(ex);
    }

    // When embedded as a visible dialog, only the dialog is disposed and the host application
    // keeps running; otherwise the JVM exits with status 0.
    flagValue2 = isDialog();
    if (flag == 0) {
      if (flagValue2) {
        SnmpOperation.hideAllCombo();
        _dialog.dispose();
        if (flag == 0) return;
      }
      System.exit(0);
    } else {
      System.exit(flagValue2 ? 1 : 0);
    }
  }

  /**
   * A missing temp directory is created and the method returns, since there is nothing to delete.
   * Otherwise each direct entry is deleted; File.delete leaves non-empty subdirectories in place.
   */
  public static void removeTempFile() {
    int flag = AppFlags.flag;
    String tmpPath = MibBrowserUtil.getTempDirectory();
    File tmpDir = new File(tmpPath);
    if (flag == 0) {
      if (!tmpDir.exists()) {
        tmpDir.mkdir();
        if (flag == 0) return;
      }
    }

    File tmpFiles[] = tmpDir.listFiles();
    int i = 0;
    while (i < tmpFiles.length) {
      tmpFiles[i].delete();
      i++;
      if (flag != 0) break;
    }
  }

  /**
   * Check whether this is a paid (non-evaluation) copy.
   *
   * @return true if this is not an evaluation copy.
   */
  public static boolean isPaidProf() {
	  // Returns true exactly when AppLogger2.IS_EVAL is false.
	  boolean flagValue = AppLogger2.IS_EVAL;
	  if (AppFlags.flag == 0) {
		  if (!flagValue) return true;
		  flagValue = false;
	  }
    return flagValue;
  }

  /**
   * Ignored unless the stored frame is a StatusFrame, which holds only in standalone mode; in
   * dialog mode _frame is the caller's frame.
   */
  public static void setStatusMessage(String msg) {
	  if (AppFlags.flag == 0) {
		  if(!(_frame instanceof StatusFrame)) {
			  return;
		  }
	  }
    ((StatusFrame) _frame).setStatusMessage(msg);
  }

  /**
   * Loads the configuration from the default location on first use.
   */
  public static BrowserConfig getConfig() {
    if (_config == null) {
      loadConfig();
    }
    return _config;
  }

  public static void loadConfig() {
    loadConfig(null);
  }

  /**
   * Drops the cached configuration and loads it again from the default location, even if open was
   * given a config file.
   */
  public static BrowserConfig reloadConfig() {
    _config = null;
    return getConfig();
  }

  /**
   * A null file means mibbrowser.xml in the application's config directory. After loading, the
   * configured discovery user is published as the discovery.user system property.
   */
  public static void loadConfig(File configFile) {
    if (configFile == null) {
      String configFileName = MibBrowserUtil.getConfigDirectory() + "/mibbrowser.xml";
      AppLogger2.info("Load config: " + configFileName);
      _config = new BrowserConfig(configFileName);
    } else {
      AppLogger2.info("Load config: " + configFile.getAbsolutePath());
      _config = new BrowserConfig(configFile.getAbsolutePath());
    }
    System.setProperty("discovery.user", _config.getDiscoveryUser());
  }

  public static Image getAppImage() {
    String AppImage = "app.gif";
    return MibBrowserUtil.getImage(AppImage).getImage();
  }

  /**
   * Load MIB files chosen by the user.
   *
   * @return paths of the chosen files that are not loaded yet, or null if nothing was chosen.
   */
  public static String[] loadMib(){
    // The dialog starts in the last directory used for loading MIBs. If none is stored, or the
    // stored one no longer exists, it starts in the mibs folder under the application home.
    int flag = AppFlags.flag;
    String path = _config.getLoadMibDir();
    if (flag == 0) {
      if (path == null) {
        path = MibBrowserUtil.getAppHomeDirectory() + File.separator + "mibs";
      }
    }

    File file = new File(path);
    if (flag == 0) {
      if (!file.exists()) {
        String appHomeDirectory = MibBrowserUtil.getAppHomeDirectory();
        file = new File(appHomeDirectory + File.separator + "mibs");
      }
    }

    String directory = file.getAbsolutePath();
    boolean flagValue = false;
    Image iconImage = MainFrame.getFrame().getIconImage();
    FileDialog fileDialog = ChooserState.createFileChooser(MainFrame.getFrame(), false);
    fileDialog.setIconImage(iconImage);
    fileDialog.setDirectory(directory);
    fileDialog.setVisible(true);
    if (flag == 0) {
      // A null directory from the AWT FileDialog means the user cancelled, so null is returned; a
      // null file selection also returns null.
      if (fileDialog.getDirectory() == null) {
        return null;
      }
    }

    File[] files = ChooserState.getSelectedFiles(fileDialog);
    if (flag == 0) {
      if (files != null) {
        flagValue = true;
        file = new File(fileDialog.getDirectory());
      }
      if (!flagValue) {
        return null;
      }
    } else {
      file = new File(fileDialog.getDirectory());
    }

    // Selected files that are already loaded are left out. For example, choosing three files of
    // which one is already loaded returns two paths, while choosing only loaded files returns an
    // empty array, not null.
    String retval[] = new String[flagValue ? files.length : 0];
    int count = 0;
    int i = 0;
    while (i < files.length) {
      path = files[i].getAbsolutePath();
      if (flag != 0) {
        break;
      }
      if (!isLoaded(path)) {
        retval[count++] = path;
      }
      i++;
    }

    // Trims the buffer to the number of new paths.
    String strMibs[] = new String[count];
    System.arraycopy(retval, 0, strMibs, 0, count);
    // The chosen directory is remembered for the next call even when no new file was chosen.
    _config.updateLoadMibDir(file.getAbsolutePath());
    return strMibs;
  }

  /**
   * Compares the full path with each loaded MIB by exact, case-sensitive string equality, so the
   * same file reached through another path string counts as not loaded.
   */
  private static boolean isLoaded(String mib) {
    int flag = AppFlags.flag;
    String strMibs[] = MibTreeLoader.getMibs();
    int i = 0;
    boolean flagValue2;
    while (i < strMibs.length) {
      flagValue2 = strMibs[i].equals(mib);
      if (flag != 0) {
        return flagValue2;
      }
      if (flag != 0) {
        return flagValue2;
      }
      if (flagValue2) {
        return true;
      }
      i++;
    }
    return false;
  }

  /**
   * Builds the main window with no agent and makes it visible.
   */
  public static void createMainFrame(Frame f2, boolean exitWhenCloseFrame) throws Exception {
	  showFrame(f2, exitWhenCloseFrame, true);
  }

  /**
   * Starts main window of the application.
   *
   * @param agent Agent to add to the address list, may be null.
   * @param f2 Parent frame; if not null a dialog is opened on it.
   * @param exitWhenCloseFrame Whether the dialog is modal.
   * @param isVisibility Whether the window is shown.
   * @throws Exception
   */
  static void showMainWindow(AgentProperties agent, Frame f2,
                             boolean exitWhenCloseFrame, boolean isVisibility) throws Exception {
    // With a parent frame the browser becomes a JDialog on it, modal when exitWhenCloseFrame is
    // true. The dialog is fixed at 800 by 600 and centered on the parent only if the parent is
    // showing; the saved geometry is not used, and SnmpSessionFactory._isLicensed is set.
    int flag = AppFlags.flag;
    Window frameToUse = f2;
    frameSetup: {
      if (flag == 0) {
        if (frameToUse != null) {
          SnmpSessionFactory._isLicensed = true;
          JDialog dialog = new JDialog(f2, exitWhenCloseFrame);
          setDialog(dialog);
          _frame = f2;
          MainController.initFrame(dialog);
          frameToUse = dialog;
          frameToUse.setSize(800, 600);
          if (_frame.isVisible()) {
            Flags.centerOnFrame(_frame, frameToUse);
          }
          break frameSetup;
        }
        // Without a parent, a new StatusFrame becomes the main frame and takes its position and
        // size from the configuration.
        _frame = new StatusFrame();
        frameToUse = _frame;
      }

      MainController.initFrame(_frame);
      // Setup frame size and position.
      int x = _config.getLocationX();
      int y = _config.getLocationY();
      Dimension size = _config.getSize();
      double width = size.getWidth();
      double height = size.getHeight();

      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension screenSize = toolkit.getScreenSize();

      // A negative saved coordinate resets to 0 and sets that dimension to half the screen; a
      // width or height under 400 is then raised to 800 or 600. Example on a 1920 by 1080 screen
      // with saved x = -10, y = 40 and size 300 by 700: x becomes 0 and width 960, while y stays
      // 40 and height stays 700. On a 700-pixel-wide screen, the half width of 350 is raised to
      // 800.
      if (flag == 0) {
        if (x < 0) {
          x = 0;
          width = screenSize.width / 2;
        }
        if (y < 0) {
          y = 0;
          height = screenSize.height / 2;
        }
        if (width < 400) {
          width = 800;
        }
        if (height < 400) {
          height = 600;
        }
      }
      size.setSize(width, height);

      frameToUse.setLocation(new Point(x, y));
      frameToUse.setSize(size);
    }

    // The tray is used only on a 1.6 or later JVM and only when the configuration value is exactly
    // "true". Jdk16Util is reached by reflection, so it is loaded only on that path.
    boolean isMinimizeToTray = "true".equals(_config.getIsMinimizeToSystemTrap());
    boolean useTray = IS_JDK16;
    if (flag == 0) {
      if (useTray) {
        useTray = isMinimizeToTray;
      }
    }
    if (useTray) {
      try {
        Class tool = Class.forName("com.fenbetix.app.mibbrowser.Jdk16Util");
        Method m = tool.getMethod("systemTray", Window.class, boolean.class);
        m.invoke(tool, frameToUse, isMinimizeToTray);
      } catch (Exception ex) {
        AppLogger2.error(ex);
        if (flag != 0) {
          exitWhenCloseWindow(frameToUse);
        }
      }
    } else {
      // Without the tray, closing the window goes through WindowCloseListener.
      exitWhenCloseWindow(frameToUse);
    }

    // A passed agent is added to the address combo box so it is ready for selection.
    if (agent != null) {
      SnmpOperation.getAddressCombo().addItem(agent);
    }

    // The window is made visible before command-line options run, since those may open tabs or
    // sessions inside it. A modal dialog blocks in setVisible until it is closed, so it is shown
    // only after the options and the server connection below.
    boolean isModal = frameToUse instanceof JDialog && ((JDialog) frameToUse).isModal();
    if (!isModal) {
      frameToUse.setVisible(isVisibility);
    }
    // With options, opening the watch tab comes first. Next is a session file, opened with the
    // command-line host and port, and last an action longer than two characters, passed to
    // MainController.goAction. Every branch ends with initServer holding the server IP from the
    // configuration.
    boolean haveOptions = CommandLineOptions.isOptions();

    // Handle command line options.
    String initServer;
    loadServer: {
      boolean flagValue3 = haveOptions;
      if (flag == 0) {
        if (!flagValue3) {
          initServer = getConfig().getServerIP();
          break loadServer;
        }
        flagValue3 = CommandLineOptions.isOpenWatchTab();
      }
      if (flagValue3) {
        BrowserMenus.openWatchTab();
        if (flag == 0) {
          initServer = getConfig().getServerIP();
          break loadServer;
        }
      }
      String sessionName = CommandLineOptions.getSessionFileName();
      initServer = sessionName;
      if (flag == 0) {
        if (initServer != null) {
          SessionManager.openSession(new File(sessionName), CommandLineOptions.getHost(),
                                     CommandLineOptions.getPort());
          initServer = getConfig().getServerIP();
          break loadServer;
        }
        initServer = CommandLineOptions.getAction();
        if (initServer != null) {
          // Send command.
          initServer = CommandLineOptions.getAction();
          if (initServer.length() > 2) {
            MainController.goAction(CommandLineOptions.getAction());
          }
          initServer = getConfig().getServerIP();
        } else {
          initServer = getConfig().getServerIP();
        }
      }
    }

    String serverIP = initServer;

    // Connect to the server.
    ConnectionManager connMgr = ConnectionManager.getInstance();
    connMgr.connect();

    if (flag == 0) {
      if (!connMgr.isConnected()) {
        boolean isReconnected = "127.0.0.1".equals(serverIP)
            || "localhost".equals(serverIP);
        if (isReconnected) {
          BrowserMenus.startLocalServer();
          isReconnected = connMgr.connect();
          AppLogger2.info("reconnect: " + isReconnected);
        }
      }
    }

    // Registers LicenseMessageHandler after the connection attempt, whether or not it succeeded.
    connMgr.addListener(new LicenseMessageHandler());
    if (isModal) {
      frameToUse.setVisible(isVisibility);
    }
  }

  /**
   * Same as showMainWindow with no agent.
   */
  static void showFrame(Frame f2, boolean exitWhenCloseFrame, boolean isVisibility)
      throws Exception {
    showMainWindow(null, f2, exitWhenCloseFrame, isVisibility);
  }

  /**
   * Applies the default JGoodies demo Settings: 18 by 18 icons, normal-width buttons, and tab
   * icons and popup drop shadows as the settings say. It then applies the theme for the selected
   * look and feel.
   */
  private static void configureUI() {
    int flag = AppFlags.flag;

    final Settings settings = Settings.createDefault();

    // Configure icon size and button width.
    Options.setDefaultIconSize(new Dimension(18, 18));
    Options.setUseNarrowButtons(false);

    // Global options
    Options.setTabIconsEnabled(settings.isTabIconsEnabled());
    UIManager.put(Options.POPUP_DROP_SHADOW_ENABLED_KEY,
        settings.isPopupDropShadowEnabled());

    // A Plastic look and feel gets the settings' theme, tab style and focus colors, and plain
    // Metal gets DefaultMetalTheme. Any other look and feel is installed without a theme change.
    LookAndFeel plf = settings.getSelectedLookAndFeel();
    themeSetup: {
      if (flag == 0) {
        // Set the corresponding theme if the selected L&F is JGoodies Plastic
        if ((plf instanceof PlasticLookAndFeel)) {
          PlasticLookAndFeel.setPlasticTheme(settings.getSelectedTheme());
          PlasticLookAndFeel.setTabStyle(settings.getPlasticTabStyle());
          PlasticLookAndFeel.setHighContrastFocusColorsEnabled
              (settings.isPlasticHighContrastFocusEnabled());
          break themeSetup;
        }
      }

      if (plf.getClass() == MetalLookAndFeel.class) {
        MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
      }
    }

    JRadioButton b = new JRadioButton();
    b.getUI().uninstallUI(b);
    JCheckBox box = new JCheckBox();
    box.getUI().uninstallUI(box);

    // A failure to install the look and feel is printed to standard output, and the current one
    // stays.
    try {
      UIManager.setLookAndFeel(plf);
    }
    catch (Exception ex) {
      System.out.println("Can't change L&F: " + ex);
    }
  }

  // Checks the JVM and configures the look and feel.
  public static void configureUI2() {
    // Runs the JVM checks first. Each failing check shows an error dialog and exits with status 1:
    // a JVM older than 1.5, or, on systems other than Mac, a GCJ runtime detected from the
    // java.vendor.url property.
    boolean flagValue = IS_JDK15;
    String vendor;

    if (AppFlags.flag == 0) {
      if (!flagValue) {
        JOptionPane.showMessageDialog(null,
          "JVM version 1.4 or earlier versions are not supported. \n" +
          "Please download and install newer version of Java from http://www.java.com",
          "Error",
          JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }

      flagValue = IS_MAC;
    }

    if (AppFlags.flag == 0) {
      if (!flagValue) {
        vendor = System.getProperty("java.vendor.url");
        if (vendor != null) {
          vendor = vendor.toLowerCase();
          if (vendor.indexOf("gnu.org") >= 0) {
            JOptionPane.showMessageDialog(null,
              "GNU GCJ is not supported. Only Java from Sun Microsystems is supported.\n" +
              "Please download and install Java from http://www.java.com",
              "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
          }
        }
        flagValue = IS_MAC;
      }
    }

    // On a Mac, the screen menu bar and application-name properties are set before the system look
    // and feel is installed; all other systems go to configureUI.
    if (flagValue) {
      try {
        AppLogger2.info("Set OS X look & feel");
        // Set the menu bar on the mac
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", "WikiTeX");
        // Set system look & feel to get menu bar in the main window.
        UIManager.setLookAndFeel(
          UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception ex) {
        System.out.println("Can't change L&F: " + ex);
      }
      return;
    }

    configureUI();
  }

  /**
   * Each call adds another WindowCloseListener, so a window passed twice gets two.
   */
  public static void exitWhenCloseWindow(final Window window) {
    window.addWindowListener(new WindowCloseListener());
  }

  /**
   * Named in the derby.stream.error.method property set by the static initializer, so its name,
   * public static modifiers, empty parameter list and OutputStream return type must stay as they
   * are; Derby writes its error log to the returned stream.
   */
  public static OutputStream disableDerbyLogFile() {
    return new NullOutputStream();
  }
}
