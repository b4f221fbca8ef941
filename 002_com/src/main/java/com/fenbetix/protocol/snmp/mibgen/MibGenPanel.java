package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.Logger2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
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

/**
 * Hosts the menus, toolbar and demo area of the MibGen window, either inside a JFrame (started
 * from main) or inside a BuilderApplet.
 */
public class MibGenPanel extends JPanel
{
	/** The resourceBundle, loaded lazily by getResourceBundle() */
	private static ResourceBundle resourceBundle = null;
	private JPanel demoHolder = null;	   		// to hold the demo
	private JTextField statusField = null;		// text field for status messages
	private JMenuBar menuBar = null;
	private static JFrame frame = null;
	private JWindow splashWindow = null;		// the splash screen
	private BuilderApplet applet = null; 		// holds a reference to the applet.
	/**
	 * Computed once when the class loads. It decides whether the Windows-only tool item and
	 * MibGenDialog.FONT are used.
	 */
	static boolean onWindows = GeneralUtils.isWindows();

	private boolean debugOn = true;

	private JLabel splashLabel = null;
	Container contentPane = null;

	static MibGenDialog controller;		// handles the menu, toolbar and key actions

	//-----------------------------------------------------------------------------------------------------------
	// List of the menu item names
	//-----------------------------------------------------------------------------------------------------------
	public static final String NEW_PROJECT = getString("FileMenu.new_label");
	/**
	 * These labels are looked up when the class loads, so resourceBundle must stay declared above
	 * them. Each one equals the action command that createMenuItem and createToolbarButton set for
	 * the same key, so the controller can compare commands against these constants.
	 */
	public static final String OPEN_PROJECT = getString("FileMenu.open_label");
	public static final String SAVE_PROJECT = getString("FileMenu.save_label");
	public static final String GEN_CODE = getString("RunMenu.gencode_label");
	public static final String COMPILE = getString("RunMenu.compile_label");
	public static final String RUN_AGENT = getString("RunMenu.execute_label");
	public static final String STOP_AGENT = getString("RunMenu.stopagent_label");

	public static final String WIN_AGENT = getString("ToolMenu.winagent_label");
	public static final String MIB_BROWSER = getString("ToolMenu.mibbrowser_label");

	static int frameWidth  = 800;
	static int frameHeight = 640;

	private static boolean jdk14;
	static
	{
		 try
		 {
			 // JList.getLayoutOrientation exists only from Java 1.4 on. getMethod throws instead
			 // of returning null, so a missing method lands in the catch.
			 jdk14 = JList.class.getMethod("getLayoutOrientation",null) != null;
		 }
		 catch (NoSuchMethodException e)
		 {
			 jdk14 = false;
		 }
	}

	public static boolean isJDK14()
	{
		return jdk14;
	}

	/**
	 * Outside an applet the static frame must already be set, as main does, because initializeDemo
	 * and the last line of this constructor use it.
	 */
	public MibGenPanel(BuilderApplet builderApplet)
	{
		try
		{
			// If the system look and feel cannot be set, the default Swing look is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex)		{		}

		applet = builderApplet;		// save the applet
		this.setLayout(new BorderLayout());
		// Load the saved configuration; failures are ignored
		try
		{
			MibGenDialog.loadConfig();
		}
		catch (IOException e)
		{
		}
		// When width is present, height must be present and numeric too. Otherwise
		// Integer.parseInt throws and construction fails.
		String widthStr = getConfigValue("width");
		if(widthStr != null && widthStr.length() > 0)
		{
			frameWidth = Integer.parseInt(widthStr);
			frameHeight = Integer.parseInt(getConfigValue("height"));
		}
		this.setPreferredSize(new Dimension(frameWidth, frameHeight));
		// create and show the splash screen by deafult
		createSplashScreen();
		// These tasks run in queue order: splash, then the demo task queued by preloadFirstDemo,
		// then ShowAppTask, which shows the frame and hides the splash.
		SwingUtilities.invokeLater(new ShowSplashTask(this));
		// This must run before preloadFirstDemo because it creates the controller that becomes the
		// first demo.
		initializeDemo();					// load demo and the other UI elements
		preloadFirstDemo();					// load the first demo
		SwingUtilities.invokeLater(new ShowAppTask(this));
		if (frame != null)
			frame.addKeyListener(controller);
	}
	public static void main(String args[])
	{
		try
		{
			frame = createFrame();
			new MibGenPanel(null);
			// The hook is registered only after the panel was built without error. Its job is to
			// stop the agent and save the configuration at JVM exit.
			ShutdownHook hook = new ShutdownHook();
			Runtime.getRuntime().addShutdownHook(hook);
		}
		catch(Throwable th)
		{
			// Any failure during startup, of any kind, ends in this dialog.
			Logger2.error(th);
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Creates a toolbar button
	 * @param imageName It's name of image file which will be set on the button
	 * @param resourceName Is a resourceName is used to get resource string and set standard button properties
	 * @return the new button
	 */
	protected JButton createToolbarButton(String imageName, String resourceName)
	{
		String name = getString(resourceName);
		String tip = getString(resourceName + "Tip");
		// The tooltip text also becomes the icon description.
		JButton button = new AlignedButton(this, createImageIcon(imageName, tip));

		button.setRequestFocusEnabled(false);
		button.setMargin(new Insets(3, 3, 3, 3));
		button.setBorderPainted(false);
		// The action command is the localized label, the same one the matching menu item gets, so
		// the controller treats both alike.
		button.setActionCommand(name);
		button.setToolTipText(tip);
		button.addActionListener(controller);
		return button;
	}
	/**
	 * Initializes the demo and create all UI components.
	 * Specifically it creates the menubar, links all action handlers,
	 * create toolbar, and create area for holding the demo itself.
	 */
	public void initializeDemo()
	{
		//----------------------------------------------------------------------------------------------
		// Create the controller first; the menus and the toolbar use it as their listener.
		//----------------------------------------------------------------------------------------------
		controller = new MibGenDialog(this);

		//----------------------------------------------------------------------------------------------
		// Menu bar
		//----------------------------------------------------------------------------------------------
		JPanel ap = new JPanel ();
		ap.setLayout(new BorderLayout());
		this.add(ap, BorderLayout.NORTH);

		JFrame frame = MibGenPanel.getFrame();
		ImageIcon icon = createImageIcon("mibgen.gif",	"mibgen");
		if (frame != null)
			frame.setIconImage(icon.getImage());
		menuBar = createMenus();
		ap.add(menuBar, BorderLayout.NORTH);

		//----------------------------------------------------------------------------------------------
		// Tool bar
		//----------------------------------------------------------------------------------------------
		JToolBar tb = new JToolBar();
        tb.setFloatable(false);
		tb.add(createToolbarButton("new.gif", "FileMenu.new_label"));
		tb.add(createToolbarButton("open.gif", "FileMenu.open_label"));
		tb.add(createToolbarButton("save.gif", "FileMenu.save_label"));
		tb.addSeparator();

		tb.add(createToolbarButton("mibgen.gif", "RunMenu.gencode_label"));
		tb.add(createToolbarButton("compile.gif", "RunMenu.compile_label"));
		tb.add(createToolbarButton("run.gif", "RunMenu.execute_label"));
		tb.add(createToolbarButton("stop.gif", "RunMenu.stopagent_label"));

		ap.add(tb, BorderLayout.SOUTH);

		//----------------------------------------------------------------------------------------------
		// status field
		//----------------------------------------------------------------------------------------------
		statusField = new JTextField("");
		statusField.setEditable(false);

		//----------------------------------------------------------------------------------------------
		// Demo Placeholder
		//----------------------------------------------------------------------------------------------
		// create a place to hold the demo
		demoHolder = new JPanel();
		demoHolder.setLayout(new BorderLayout());
		demoHolder.setBorder(new EtchedBorder());
		this.add(demoHolder, BorderLayout.CENTER);
	}

	/**
	 * Adds the Tool menu to the menu bar.
	 * @param appMenuBar the menu bar to add the menu to
	 */
	private void createToolMenu(JMenuBar appMenuBar)
	{
		// Create the Tool menu.
		JMenu menu = appMenuBar.add(new JMenu(getString("ToolMenu.tool_label")));
		// A missing mnemonic key gives 'C', the first letter of getString's placeholder.
		menu.setMnemonic(getMnemonic("ToolMenu.tool_mnemonic"));
		menu.getAccessibleContext().setAccessibleDescription(getString("ToolMenu.tool_accessible_description"));
		if(onWindows)
			menu.setFont(MibGenDialog.FONT);

		// a group of JMenuItems
		if(onWindows)
		{
			createMenuItem(menu, "ToolMenu.winagent_label",
				   "ToolMenu.winagent_mnemonic", "ToolMenu.winagent_accessible_description",
				   controller);
		}
		createMenuItem(menu, "ToolMenu.mibbrowser_label",
			   "ToolMenu.mibbrowser_mnemonic", "ToolMenu.winagent_accessible_description",
			   controller);
	}

	/*
		Create the menu bar for MibGen
	*/
	public JMenuBar createMenus()
	{
		// This needs controller, so initializeDemo must create it first.
		JMenuBar menuBar = new JMenuBar();
		menuBar.getAccessibleContext().setAccessibleName(getString("MenuBar.accessible_description"));

		// Create the File menu.
		JMenu menu = menuBar.add(new JMenu(getString("FileMenu.file_label")));
		if(onWindows)
			menu.setFont(MibGenDialog.FONT);
		menu.setMnemonic(getMnemonic("FileMenu.file_mnemonic"));
		menu.getAccessibleContext().setAccessibleDescription(getString("FileMenu.accessible_description"));

		//----------------------------------------------------------------------------------------------
		// Create a group of JMenuItems
		//----------------------------------------------------------------------------------------------
		createMenuItem(menu, "FileMenu.new_label",
											   "FileMenu.new_mnemonic", "FileMenu.new_accessible_description",
											   controller);
		createMenuItem(menu, "FileMenu.open_label",
											   "FileMenu.open_mnemonic", "FileMenu.open_accessible_description",
											   controller);
		createMenuItem(menu, "FileMenu.save_label",
											   "FileMenu.save_mnemonic", "FileMenu.save_accessible_description",
											   controller);

		// Create the run menu.
		JMenu runMenu = menuBar.add(new JMenu(getString("RunMenu.run_label")));
		if(onWindows)
			runMenu.setFont(MibGenDialog.FONT);
		runMenu.setMnemonic(getMnemonic("RunMenu.run_mnemonic"));
		runMenu.getAccessibleContext().setAccessibleDescription(getString("RunMenu.run_accessible_description"));

		// a group of JMenuItems
		JMenuItem menuItem = createMenuItem(runMenu, "RunMenu.gencode_label",
											   "RunMenu.gencode_mnemonic", "RunMenu.gencode_accessible_description",
											   controller);
		menuItem.setIcon(createImageIcon("mibgen.gif", "mibgen"));
		// The run steps use the plain keys F6 to F9, in the same order as the toolbar buttons.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
		runMenu.addSeparator();
		menuItem = createMenuItem(runMenu, "RunMenu.compile_label",
											   "RunMenu.compile_mnemonic", "RunMenu.compile_accessible_description",
											   controller);
		menuItem.setIcon(createImageIcon("compile.gif", "compile"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
		runMenu.addSeparator();
		menuItem = createMenuItem(runMenu, "RunMenu.execute_label",
											   "RunMenu.execute_mnemonic", "RunMenu.execute_accessible_description",
											   controller);
		menuItem.setIcon(createImageIcon("run.gif", "run"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
		runMenu.addSeparator();
		menuItem = createMenuItem(runMenu, "RunMenu.stopagent_label",
											   "RunMenu.stopagent_mnemonic", "RunMenu.stopagent_accessible_description",
											   controller);
		menuItem.setIcon(createImageIcon("stop.gif", "stop"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));

		createToolMenu(menuBar);

		// Create the help menu.
		JMenu helpMenu = menuBar.add(new JMenu(getString("HelpMenu.help_label")));
		if(onWindows)
			helpMenu.setFont(MibGenDialog.FONT);
		helpMenu.setMnemonic(getMnemonic("HelpMenu.help_mnemonic"));
		helpMenu.getAccessibleContext().setAccessibleDescription(getString("HelpMenu.accessible_description"));

		// a group of JMenuItems
		if(!Logger2.IS_EVAL)
		{
			createMenuItem(helpMenu, "HelpMenu.license_label",
						   "HelpMenu.license_mnemonic", "HelpMenu.license_accessible_description",
						   new LicenseAction(this, this));
		}
		createMenuItem(helpMenu, "HelpMenu.about_label",
					   "HelpMenu.about_mnemonic", "HelpMenu.about_accessible_description",
					   new AboutAction(frame));

		// Created the shortcut to last opened project in the File menu
		String lastProject = getConfigValue("lastProject");
		if(lastProject != null && lastProject.length() > 0)
		{
			menu.addSeparator();
			// The action command is the stored project path, not a label, so the controller can
			// tell this entry apart from the fixed items.
			JMenuItem m = new JMenuItem(getConfigValue("lastProject"));
			menu.add(m);
			m.setActionCommand(getConfigValue("lastProject"));
			menuItem = createMenuItem(m, "FileMenu.lastProject_mnemonic",
								   "FileMenu.lastProject_accessible_description",
								   controller);
			menuItem.setIcon(createImageIcon("document.gif", "project"));
		}
		// Exit is offered only in a standalone frame, because it ends the JVM.
		if(!isApplet())
		{
			menu.addSeparator();
			menuItem = createMenuItem(menu, "FileMenu.exit_label",
									  "FileMenu.exit_mnemonic", "FileMenu.exit_accessible_description",
									  new ExitAction(this, this));
			menuItem.setIcon(createImageIcon("exit.gif", "exit"));
		}
		return menuBar;
}
	private static String getConfigValue(String key)
	{
		return MibGenDialog.getConfig(key);
	}
	/**
	 * Creates a menu item based on the label and sets the accessible info
	 *
	 * @param menu The menu to add the menuitem to
	 * @param L The key to get the label
	 * @param M The key to get the mnemonic
	 * @param A The key to get the accessible description
	 * @param C The ActionListener to use
	 *
	 * @return The newly created menuitem
	 */
	public JMenuItem createMenuItem(
		JMenu menu,
		String L,
		String M,
		String A,
		ActionListener C)
		{
		JMenuItem Item = menu.add(new JMenuItem(getString(L)));
		Item.setActionCommand(getString(L));

		return createMenuItem(Item, M, A, C);
		}

	/**
	 * sets the apropriate attributes on the JMenuItem
	 * @param Item The item to augment
	 * @param M The identifier for the mnemonic
	 * @param A The identifier for the accessible description
	 * @param C The implementor of the ActionListener interface
	 *
	 * @return The newly set up menuitem.
	 */
	public JMenuItem createMenuItem(JMenuItem Item, String M, String A, ActionListener C)
	{
		Item.setMnemonic(getMnemonic(M));
		Item.getAccessibleContext().setAccessibleDescription(getString(A));

		// An item with no listener stays visible but disabled.
		if (C != null)
			{
			Item.addActionListener(C);
			}
		else
			{
			// no action for this item
			Item.setEnabled(false);
			}
        if(onWindows)
		    Item.setFont(MibGenDialog.FONT);

		return Item;
	}

  /**
     *  Preload the first demo. The demo is
     *  preloaded in the background using invokeLater() method, so this
     *  call is safe to make in the initialization code, before starting
     *  the GUI event loop.
     */
    public  void preloadFirstDemo()
    {
        // load the first demo
        setDemo(addDemo(controller));
    }
    /**
     *  Queue a demo for initialization.
     *  @param   demo    The demo instance
     *  @return  the demo instance that was passed in
     */
    public  Demo addDemo(Demo demo)
    {
        // Load the demo asynchronously by putting it on the invocation queue
        SwingUtilities.invokeLater(new CreateDemoTask(this, this, demo));
        return demo;
    }

	/**
	 * Set the demo on the demo canvas
	 * @param demo  The demo instance
	 */
	public void setDemo(Demo demo)
	{
		// Removes old demo instance from the canvas
		demoHolder.removeAll();

		// Adds the demo in the center
		demoHolder.add(demo.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Shows the application frame, centered on the screen. Does nothing when running
	 * in an applet or when there is no frame.
	 */
	public void showUIApp()
	{
		// Only do this stuff if we're not running in an applet
		if (!isApplet())
		{
			// Does nothing until main has set the static frame.
			JFrame frame = getFrame();
			if (frame == null)
				return;

			frame = getFrame();
			frame.setTitle(getString("Frame.title"));

			// Set the ContentPane properties
			frame.getContentPane().add(this, BorderLayout.CENTER);

			// Layout the sub-components of the frame
			frame.pack();

			//------------------------------------------------------------------------------------
			// set frame in the middle of the screen
			//------------------------------------------------------------------------------------
			java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			(getFrame()).setLocation(screenSize.width / 2 - frame.getSize().width / 2, screenSize.height / 2 - frame.getSize().height / 2);

			// Make sure the frame is visible
			(getFrame()).show();
		}
	}
	/**
	 * This method creates the splash screen, but does not
	 * display it.
	 */
	public void createSplashScreen()
	{
		// get the label that holds it
		splashLabel = new JLabel(createImageIcon("Splash.gif", "Splash.accessible_description"));

		// In an applet, only the label is created. showSplashScreen puts it into the panel itself.
		if (isApplet())
			return;

		// Create the splash window and center it on the screen
		splashWindow = new JWindow();
		splashWindow.getContentPane().add(splashLabel);
		splashWindow.pack();
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		splashWindow.setLocation(
			screenSize.width / 2 - splashWindow.getSize().width / 2,
				screenSize.height / 2 - splashWindow.getSize().height / 2);
	}

	/**
	 * This shows the splash screen
	 */
	public void showSplashScreen()
	{
	    if (isApplet())
		this.add(splashLabel, BorderLayout.CENTER);
	    else
		splashWindow.show();

	    if (isApplet())
	    {
		// make sure it's drawn
		this.validate ();
		this.repaint ();
	    }
	}

	/**
	 * This hides the splash screen
	 */
	public void hideSplash()
	{
		// hideSplash drops both references, so the splash can be shown only once, before this
		// call.
		if (isApplet())
			return;

		splashWindow.setVisible(false);

		splashWindow = null;
		splashLabel = null;
	}

	/** Returns true if we're running in an applet context */
	public boolean isApplet()
	{
		return (applet != null);
	}

	/** Gets the handle to the BuilderApplet container */
	public BuilderApplet getApplet()
	{
		return applet;
	}

	public static JFrame getFrame()
	{
		return frame;
	}

	public JMenuBar getMenuBar()
	{
		return menuBar;
	}

	/** Returns the content pane */
	public Container getContentPane()
	{
		// The first non-null pane found is cached. The frame is preferred over the applet.
		if (contentPane == null)
		{
			if (getFrame() != null)
				contentPane = getFrame().getContentPane();
			else if (getApplet() != null)
			contentPane = getApplet().getContentPane();
		}

		return contentPane;
	}

	static public JFrame createFrame()
	{
		JFrame f = new JFrame();
		f.addWindowListener(new ExitOnCloseListener()); // listen for window close
		return f;
	}

	/**
	 * This method is an easy way for a Demo to send status to MibGen
	 *
	 * @param newStatus  The new status
	 */
	public void setStatus(String newStatus)
	{
		// Queue it on the event queue
		SwingUtilities.invokeLater(new SetStatusTask(this, this, newStatus));
	}

	/**
	 * Easy for MibGen framework and demos to retrive localized strings
	 *
	 * @param key  The key in the resource file (e.g. "ThisButton.label")
	 *
	 * @return The string in the correct language for this locale
	 */
	public static String getString(String key)
	{
		String text = null;
		try
		{
			// getResourceBundle's MissingResourceException is also caught here. If the bundle is
			// absent, every key yields the placeholder and the load is retried on each call.
			text = getResourceBundle().getString(key);
		}
		catch (MissingResourceException e)
		{
			Logger2.error(e);
		}

		// if no key is found, then provide a reasonable facsimile
		// instead of throwing an exception
		if (text == null)
			text = "Could not find resource: " + key + "  ";

		return text;
	}

	/** Easy for MibGen framework and demos to retrive localized strings */
	public static ResourceBundle getResourceBundle()
	{
		if (resourceBundle == null)
		{
			resourceBundle = ResourceBundle.getBundle("resources.mibgen");
		}

		if (resourceBundle == null)
			throw new RuntimeException("Cannot find MibGen resources");

		return resourceBundle;
	}

	/**
	 * Easy for MibGen framework and demos to retrive localized char from string
	 *
	 * @param key  The key in the resource file (e.g. "ThisButton.label")
	 *
	 * @return The char in the correct language for this locale
	 */
	public char getMnemonic(String key)
	{
		// The mnemonic is the first character of the localized text, so an empty value throws
		// StringIndexOutOfBoundsException.
		return (getString(key)).charAt(0);
	}

	public static ImageIcon createImageIcon(String filename, String description)
	{
		// The path is absolute on the classpath. A missing file makes getResource return null, and
		// ImageIcon then fails instead of giving an empty icon.
		String path = "/resources/images/" + filename;
		ImageIcon Icon = new ImageIcon(MibGenPanel.class.getResource(path));
		Icon.setDescription(description);
		return Icon;
	}

	/** Currently does nothing with the message */
	public void debug(String message)
	{
		if (debugOn)
		{
		}
	}
	static public int guard;
	private static void saveSettings()
	{
		// The agent is stopped before the configuration is saved.
		MibGenDialog.stopAgent();
		controller.saveConfig();
	}
	/* called on shutdown and on exit */
	static void shutdown()
	{
		saveSettings();
	}
	static JTextField getStatusField(MibGenPanel panel){return panel.statusField;}
}
