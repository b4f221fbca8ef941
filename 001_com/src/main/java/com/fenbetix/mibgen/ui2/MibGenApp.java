/*
 * Main Swing panel of the application. It loads the look and feel and the saved configuration,
 * builds a menu bar and toolbar whose commands mostly go to one shared MibGenDialog, and shows
 * that dialog's panel in its centre. It runs either inside a JFrame created by main or inside an
 * AppletHost, and the frame, splash, content pane and exit handling branch on which one is
 * present. Part of the setup is deferred to the Swing event thread through small task objects, and
 * closing stops the agent process and saves the configuration. The static DEV flag gates most
 * branches; the behaviour described here is the one taken while it is 0.
 */
package com.fenbetix.mibgen.ui2;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class MibGenApp extends JPanel {
  /**
   * Loaded lazily by getResourceBundle and shared by every lookup of labels, mnemonics, tooltips
   * and accessible descriptions.
   */
  private static ResourceBundle bundle = null;

  private JPanel demoPanel = null;

  private JTextField statusField = null;

  private JMenuBar menuBar = null;

  /**
   * Set only by main through createFrame; it stays null when the panel is hosted by an AppletHost,
   * so frame-related steps are skipped there.
   */
  private static JFrame frame = null;

  private JWindow splashScreen = null;

  /**
   * Non-null means the panel is hosted by an applet; isApplet, the splash handling and the Exit
   * menu item depend on it.
   */
  private AppletHost applet = null;

  /**
   * Evaluated once at class load; it chooses the shared dialog font for menus and decides whether
   * the Windows agent tool item appears.
   */
  static boolean _isWindows = FileUtils.isWindows();

  private boolean DEBUG = true;

  private JLabel splashLabel = null;

  Container contentPane = null;
  /**
   * Single dialog instance created by initializeDemo. It receives the menu and toolbar commands,
   * the frame's key events and the configuration save at close. It is static and must be set
   * before createToolbarButton or createMenus run, since both register it as listener.
   */
  static MibGenDialog _mibGenDlg;

  // Action strings
  public static final String
      NEW_PROJECT = getString("FileMenu.new_label"),
      OPEN_PROJECT = getString("FileMenu.open_label"),
      SAVE_PROJECT = getString("FileMenu.save_label"),
      GEN_CODE = getString("RunMenu.gencode_label"),
      COMPILE = getString("RunMenu.compile_label"),
      RUN_AGENT = getString("RunMenu.execute_label"),
      STOP_AGENT = getString("RunMenu.stopagent_label"),
      WIN_AGENT = getString("ToolMenu.winagent_label"),
      MIB_BROWSER = getString("ToolMenu.mibbrowser_label");

  /**
   * Default preferred size in pixels, replaced by the width and height config values when a width
   * is stored.
   */
  static int _width = 800;
  static int _height = 640;

  private static boolean isJDK14 = false;

  // Control flag shared by the UI classes; the normal code paths run while it is 0
  public static int DEV;

  static {
    try {
      // JList gained getLayoutOrientation in JDK 1.4, so finding the method marks a 1.4 or later
      // runtime; NoSuchMethodException means an older one.
      isJDK14 = JList.class.getMethod("getLayoutOrientation", null) != null;
    }
    catch (NoSuchMethodException nsme) {
      isJDK14 = false;
    }
  }

  public static boolean isJDK14() {
    return isJDK14;
  }

  /**
   * Order matters: config must be loaded before width, height and lastProject are read, and outside
   * an applet host the frame must already exist because initializeDemo sets its icon and the
   * constructor adds a key listener to it.
   */
  public MibGenApp(AppletHost applet) {
    try {
      // Any failure leaves the default look and feel in place.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception x) {
    }

    try {
      // An IOException while loading the configuration is ignored and construction continues.
      MibGenDialog.loadConfig();
    }
    catch (IOException x) {
    }

    this.applet = applet;
    setLayout(new BorderLayout());

    String config = getConfig("width");
    // Height is read only when a width is stored, and both must parse as integers; for example,
    // width "1024" and height "768" give a 1024x768 preferred size.
    if (config != null && config.length() > 0) {
      _width = Integer.parseInt(config);
      _height = Integer.parseInt(getConfig("height"));
    }

    setPreferredSize(new Dimension(_width, _height));

    // The splash window is built now; the InitialViewTask queued next runs on the event thread
    // only after the constructor returns.
    createSplashScreen();
    SwingUtilities.invokeLater(new InitialViewTask(this));

    // initializeDemo must come before preloadFirstDemo, which uses the dialog that initializeDemo
    // creates.
    initializeDemo();
    preloadFirstDemo();

    SwingUtilities.invokeLater(new DemoLoadTask(this));

    // Null when hosted by an applet, so key events are then routed to the dialog only through a
    // frame created by main.
    if (frame != null) {
      frame.addKeyListener(_mibGenDlg);
    }
  }


  /**
   * Creates the frame before the panel because the constructor sets the frame's icon and adds a
   * key listener to it, then registers a shutdown hook. Any Throwable during startup is logged and
   * answered with an error dialog.
   */
  public static void main(String[] args) {
    try {
      frame = createFrame();
      MibGenApp app = new MibGenApp(null);

      ShutdownHook hook = new ShutdownHook();
      Runtime.getRuntime().addShutdownHook(hook);
    }
    catch (Throwable x) {
      AppLogger2.error(x);
      JOptionPane.showMessageDialog(null,
                                    "License expired. Please contact sales@vendor.example for more information.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
    }
  } // End of main


  /**
   * Builds an icon-only button whose action command is the localized label, so a click reaches the
   * shared dialog with the same command string as the matching menu item. The tooltip comes from
   * the same key with "Tip" appended.
   */
  protected JButton createToolbarButton(String image, String labelmnemonic) {

    JButton b = null;

    String label = getString(labelmnemonic);
    String toolTipDesc = getString(labelmnemonic + "Tip");

    b = new ToolbarButton(this, createImageIcon(image, toolTipDesc));

    b.setRequestFocusEnabled(false);
    b.setMargin(new Insets(3, 3, 3, 3));

    b.setBorderPainted(false);
    b.setActionCommand(label);
    b.setToolTipText(toolTipDesc);
    b.addActionListener(_mibGenDlg);

    return b;
  } // End of createToolbarButton

  /**
   * Creates the shared dialog first, because the toolbar buttons and menu items built next
   * register it as their listener. The menu bar and toolbar sit at the top and an empty bordered
   * demo panel fills the centre. The status field is created here but not added to the layout.
   */
  public void initializeDemo() {
    _mibGenDlg = new MibGenDialog(this);
    JPanel appPanel = new JPanel();
    appPanel.setLayout(new BorderLayout());

    add(appPanel, BorderLayout.NORTH);
    if (getFrame() != null) {
      getFrame().setIconImage(createImageIcon("mibgen.gif", "mibgen").getImage());
    }

    menuBar = createMenus();
    appPanel.add(menuBar, BorderLayout.NORTH);
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.add(createToolbarButton("new.gif", "FileMenu.new_label"));
    toolBar.add(createToolbarButton("open.gif", "FileMenu.open_label"));
    toolBar.add(createToolbarButton("save.gif", "FileMenu.save_label"));
    toolBar.addSeparator();
    toolBar.add(createToolbarButton("mibgen.gif", "RunMenu.gencode_label"));
    toolBar.add(createToolbarButton("compile.gif", "RunMenu.compile_label"));
    toolBar.add(createToolbarButton("run.gif", "RunMenu.execute_label"));
    toolBar.add(createToolbarButton("stop.gif", "RunMenu.stopagent_label"));

    appPanel.add(toolBar, BorderLayout.SOUTH);

    // Set up the status field
    statusField = new JTextField("");
    statusField.setEditable(false);

    // Blank panel
    demoPanel = new JPanel();
    demoPanel.setLayout(new BorderLayout());
    demoPanel.setBorder(new EtchedBorder());

    add(demoPanel, BorderLayout.CENTER);
  } // End of initializeDemo

  /**
   * Called from createMenus only when DEV is 0. The Windows agent item is added only on Windows,
   * while the MIB browser item is always added.
   */
  private void createToolMenu(JMenuBar menuBar) {
    JMenu menu = (JMenu) menuBar.add(new JMenu(getString("ToolMenu.tool_label")));
    menu.setMnemonic(getMnemonic("ToolMenu.tool_mnemonic"));
    menu.getAccessibleContext().setAccessibleDescription(getString(
        "ToolMenu.tool_accessible_description"));

    boolean isWindows = _isWindows;
    if (DEV == 0) {
      if (isWindows) {
        menu.setFont(MibGenDialog.FONT);
      }
      isWindows = _isWindows;
    }
    if (isWindows) {
      createMenuItem(menu, "ToolMenu.winagent_label",
                     "ToolMenu.winagent_mnemonic",
                     "ToolMenu.winagent_accessible_description", _mibGenDlg);
    }

    createMenuItem(menu, "ToolMenu.mibbrowser_label",
                   "ToolMenu.mibbrowser_mnemonic",
                   "ToolMenu.winagent_accessible_description", _mibGenDlg);
  }

  /**
   * Builds the File, Run, Tools and Help menus. License, About and Exit have their own actions;
   * the other items go to the shared dialog, which tells them apart by the localized label used as
   * action command. Run items get F6 to F9 accelerators.
   */
  public JMenuBar createMenus() {
    JMenuBar menuBar = new JMenuBar();

    menuBar.getAccessibleContext().setAccessibleName(getString("MenuBar.accessible_description"));

    // Set up the file menu
    JMenu menu = (JMenu) menuBar.add(new JMenu(getString("FileMenu.file_label")));
    if (DEV == 0) {
      if (_isWindows) {
        menu.setFont(MibGenDialog.FONT);
      }

      menu.setMnemonic(getMnemonic("FileMenu.file_mnemonic"));
      menu.getAccessibleContext().setAccessibleDescription(getString(
          "FileMenu.accessible_description"));
    }

    createMenuItem(menu, "FileMenu.new_label", "FileMenu.new_mnemonic",
                   "FileMenu.new_accessible_description", _mibGenDlg);
    createMenuItem(menu, "FileMenu.open_label", "FileMenu.open_mnemonic",
                   "FileMenu.open_accessible_description", _mibGenDlg);
    createMenuItem(menu, "FileMenu.save_label", "FileMenu.save_mnemonic",
                   "FileMenu.save_accessible_description", _mibGenDlg);

    JMenu runMenu = (JMenu) menuBar.add(new JMenu(getString("RunMenu.run_label")));
    if (DEV == 0) {
      if (_isWindows) {
        runMenu.setFont(MibGenDialog.FONT);
      }
      runMenu.setMnemonic(getMnemonic("RunMenu.run_mnemonic"));
      runMenu.getAccessibleContext().setAccessibleDescription(getString(
          "RunMenu.run_accessible_description"));
      JMenuItem item = createMenuItem(runMenu, "RunMenu.gencode_label",
                                      "RunMenu.gencode_mnemonic",
                                      "RunMenu.gencode_accessible_description", _mibGenDlg);
      item.setIcon(createImageIcon("mibgen.gif", "mibgen"));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
      runMenu.addSeparator();
      item = createMenuItem(runMenu, "RunMenu.compile_label",
                            "RunMenu.compile_mnemonic",
                            "RunMenu.compile_accessible_description", _mibGenDlg);
      item.setIcon(createImageIcon("compile.gif", "compile"));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));

      runMenu.addSeparator();
      item = createMenuItem(runMenu, "RunMenu.execute_label",
                            "RunMenu.execute_mnemonic",
                            "RunMenu.execute_accessible_description", _mibGenDlg);
      item.setIcon(createImageIcon("run.gif", "run"));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));

      runMenu.addSeparator();
      item = createMenuItem(runMenu, "RunMenu.stopagent_label",
                            "RunMenu.stopagent_mnemonic",
                            "RunMenu.stopagent_accessible_description", _mibGenDlg);
      item.setIcon(createImageIcon("stop.gif", "stop"));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));

      createToolMenu(menuBar);
    }

    // Set up help menu

    JMenu helpMenu = (JMenu) menuBar.add(new JMenu(getString("HelpMenu.help_label")));
    // hideLicense first holds the Windows check only to choose the font. When DEV is 0 it is
    // replaced by the evaluation flag, so the license item appears only in non-evaluation builds.
    boolean hideLicense = _isWindows;
    if (DEV == 0) {
      if (hideLicense) {
        helpMenu.setFont(MibGenDialog.FONT);
      }
      helpMenu.setMnemonic(getMnemonic("HelpMenu.help_mnemonic"));
      helpMenu.getAccessibleContext().setAccessibleDescription(getString("HelpMenu.accessible_description"));
      // The license item is only offered outside the evaluation version
      hideLicense = AppLogger2.IS_EVAL;
    }
    if (!hideLicense) {
      createMenuItem(helpMenu, "HelpMenu.license_label",
                     "HelpMenu.license_mnemonic",
                     "HelpMenu.license_accessible_description",
                     new LicenseAction(this, this));
    }
    createMenuItem(helpMenu, "HelpMenu.about_label",
                   "HelpMenu.about_mnemonic",
                   "HelpMenu.about_accessible_description",
                   new AboutAction(frame));

    // When a last project is stored, an extra File item is labelled with that config value and
    // uses it as action command. The dialog therefore receives the stored value itself rather than
    // a resource label.
    String config = getConfig("lastProject");
    if ((config != null) && (config.length() > 0)) {
      menu.addSeparator();
      JMenuItem dwMibItem = new JMenuItem(getConfig("lastProject"));
      menu.add(dwMibItem);
      dwMibItem.setActionCommand(getConfig("lastProject"));
      // Uses the JMenuItem overload because this item is already added with its raw config text
      // instead of a resource label.
      JMenuItem mi = createMenuItem(dwMibItem,
                                    "FileMenu.lastProject_mnemonic",
                                    "FileMenu.lastProject_accessible_description",
                                    _mibGenDlg);
      mi.setIcon(createImageIcon("document.gif", "project"));
    }

    // Under an applet host the File menu ends here, without the separator and Exit item.
    if (isApplet()) {
      return menuBar;
    }
    menu.addSeparator();
    createMenuItem(menu, "FileMenu.exit_label",
                   "FileMenu.exit_mnemonic",
                   "FileMenu.exit_accessible_description",
                   new ExitAction(this, this))
        .setIcon(createImageIcon("exit.gif", "exit"));

    return menuBar;
  }; // End of createMenus

  private static String getConfig(String key) {
    return MibGenDialog.getConfig(key);
  }

  /**
   * Adds an item labelled from the resource bundle and uses that same localized text as action
   * command, which is how listeners recognise the command.
   */
  public JMenuItem createMenuItem(JMenu menu, String label, String mnemonic,
                                  String accessibleDescription, ActionListener al) {
    JMenuItem menuItem = (JMenuItem) menu.add(
        new JMenuItem(getString(label)));
    menuItem.setActionCommand(getString(label));
    return createMenuItem(menuItem, mnemonic, accessibleDescription, al);
  } // End of createMenuItem

  /**
   * With DEV at 0 the listener is attached, and a null listener leaves the item disabled;
   * otherwise every item is disabled. On Windows the shared dialog font is also applied.
   */
  public JMenuItem createMenuItem(JMenuItem menuItem, String mnemonic,
                                  String accessibleDescription, ActionListener al) {
    menuItem.setMnemonic(getMnemonic(mnemonic));
    menuItem.getAccessibleContext().setAccessibleDescription(getString(accessibleDescription));
    if (DEV == 0) {
      menuItem.addActionListener(al);
      if (al == null) {
        menuItem.setEnabled(false);
      }
    }
    else {
      menuItem.setEnabled(false);
    }

    if (_isWindows) {
      menuItem.setFont(MibGenDialog.FONT);
    }
    return menuItem;
  } // End of createMenuItem

  /**
   * The dialog's panel is placed in the centre at once, while its setup is queued for the event
   * thread.
   */
  public void preloadFirstDemo() {
    AgentDialogBase demo = _mibGenDlg;
    setDemo(addDemo(demo));
  }

  /**
   * Schedules the setup of the given demo on the event thread and returns it.
   */
  public AgentDialogBase addDemo(AgentDialogBase demo) {

    // Load the demo's GUI later.
    SwingUtilities.invokeLater(new DemoSetupTask(this, this, demo));
    return demo;
  }  // End of addDemo

  /**
   * Shows the panel of the given demo in the demo panel.
   */
  public void setDemo(AgentDialogBase demo) {
    // Clears any earlier panel so only one demo occupies the centre.
    demoPanel.removeAll();
    demoPanel.add(demo.getPanel(), BorderLayout.CENTER);
  }


  /**
   * Does nothing under an applet host or when no frame exists. Otherwise it titles the frame, adds
   * this panel, packs it and centres it using the packed size; for example, a 1920x1080 screen and
   * an 800x640 packed frame give location (560, 220).
   */
  public void showUIApp() {
    if (!isApplet()) {
      JFrame frame = getFrame();

      if (DEV == 0) {
        if (frame == null) {
          return;
        }

        frame = getFrame();
      }

      frame.setTitle(getString("Frame.title"));
      frame.getContentPane().add(this, BorderLayout.CENTER);
      frame.pack();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

      //Center the frame on the screen.
      getFrame().setLocation((screenSize.width / 2)
                             - (frame.getSize().width / 2),
                             (screenSize.height / 2)
                             - (frame.getSize().height / 2));
      getFrame().show();
    }
  }

  /**
   * The splash label is always built, but the splash window only outside an applet host. Under an
   * applet, showSplashScreen later adds the label to this panel instead.
   */
  public void createSplashScreen() {
    splashLabel =
        new JLabel(createImageIcon("Splash.gif", "Splash.accessible_description"));
    if (DEV == 0) {
      if (isApplet()) {
        return;
      }

      splashScreen = new JWindow();
      splashScreen.getContentPane().add(splashLabel);
    }

    splashScreen.pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    //Center the splash screen on the screen.
    splashScreen.setLocation((screenSize.width / 2)
                             - (splashScreen.getSize().width / 2),
                             (screenSize.height / 2)
                             - (splashScreen.getSize().height / 2));
  } // End of createSplashScreen


  /**
   * Outside an applet host this shows the window made by createSplashScreen, so that method must
   * run first. Under an applet the label is placed in the panel centre and the layout is
   * revalidated.
   */
  public void showSplashScreen() {
    if (DEV == 0) {
      if (!isApplet()) {
        splashScreen.show();
        return;
      }

      this.add(splashLabel, BorderLayout.CENTER);
      validate();
    }

    repaint();
  } // End of showSplashScreen

  /**
   * Hides and releases the splash window. Under an applet host it returns early, so the label
   * added to the panel and the splashLabel field stay in place.
   */
  public void hideSplash() {
    if (DEV == 0) {
      if (isApplet()) {
        return;
      }

      splashScreen.setVisible(false);
      splashScreen = null;
    }
    splashLabel = null;
  } // End of hideSplash

  public boolean isApplet() {
    return applet != null;
  }

  public AppletHost getApplet() {
    return applet;
  }

  public static JFrame getFrame() {
    return frame;
  }

  public JMenuBar getMenuBar() {
    return menuBar;
  } // End of getMenuBar

  /**
   * Caches the frame's content pane, or the applet host's when there is no frame. If neither
   * exists it returns null, and later calls try again.
   */
  public Container getContentPane() {
    if (DEV == 0) {
      if (contentPane == null) {
        if (getFrame() != null) {
          contentPane = getFrame().getContentPane();
        }
        else if (getApplet() != null) {
          contentPane = getApplet().getContentPane();
        }
      }
    }
    return contentPane;
  } // End of getContentPane

  public static JFrame createFrame() {
    JFrame f = new JFrame();
    f.addWindowListener(new WindowCloseListener());
    return f;
  }

  /**
   * Posts the update to the event thread, so worker threads can call this method.
   */
  public void setStatus(String msg) {
    SwingUtilities.invokeLater(new StatusUpdateTask(this, this, msg));
  }

  /**
   * Never returns null. A missing key is logged and replaced by a "Could not find resource" text
   * that names the key. A missing bundle is handled the same way, since ResourceBundle.getBundle
   * also throws MissingResourceException.
   */
  public static String getString(String key) {
    String value = null;

    try {
      value = getResourceBundle().getString(key);
    }
    catch (MissingResourceException e) {
      AppLogger2.error(e);
    }
    if (value == null) {
      value = "Could not find resource: " + key + "  ";
    }

    return value;
  }

  public static ResourceBundle getResourceBundle() {
    if (bundle == null) {
      bundle = ResourceBundle.getBundle("resources.mibgen");
    }

    if (bundle == null) {
      throw new RuntimeException("Cannot find MibGen resources");
    }
    return bundle;
  }

  /**
   * Takes the first character of the resource text, so a missing key yields 'C' from the
   * placeholder text; an empty value throws StringIndexOutOfBoundsException.
   */
  public char getMnemonic(String key) {
    return getString(key).charAt(0);
  }

  /**
   * Resolves the name against /resources/images/ on the class path; for example, "run.gif" becomes
   * /resources/images/run.gif.
   */
  public static ImageIcon createImageIcon(String path, String description) {
    String REALLOCATION = "/resources/images/";
    String imgLocation = REALLOCATION + path;
    ImageIcon icon = new ImageIcon(MibGenApp.class.getResource(imgLocation));
    icon.setDescription(description);
    return icon;
  } // End of createImageIcon

  public void debug(String s) {
    if (DEBUG) {
    }
  } // End of debug

  /**
   * Stops any running agent process before saving the configuration through the shared dialog,
   * which must already exist.
   */
  private static void close() {
    MibGenDialog.stopAgentProcess();
    _mibGenDlg.saveConfig();
  }

  static void closeApplication() {
    close();
  } // End of closeApplication

  static JTextField getStatusField(MibGenApp app) {
    return app.statusField;
  }
}
