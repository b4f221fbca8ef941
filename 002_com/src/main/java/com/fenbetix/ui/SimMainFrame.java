/*
 * Builds and runs the simulator's main window entirely through static members. main prepares
 * config paths and logging, starts the database and folders unless stubbed, sets the look and
 * feel, and then builds the frame. createMainFrame calls initFrame, which makes the split panel,
 * menus and toolbars; createMenuBar fills menuIndex before the create*Menu calls read it back.
 * Project state lives in the static fields mainFrame, rightPanel and currentProjectFile, which
 * newProject, openProject, unloadProject and saveProject share while reading and writing .prj XML
 * files and the prevProject config entry.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import com.grid.StatusFrame;
import com.grid.CloseButton;
import com.grid.DockContainer;
import com.grid.VerticalToolBar;
import com.grid.StatusBar;
import com.grid.Flags;
import com.grid.TitledPanel;
import com.grid.DockToolBar;
import com.grid.ButtonPart;
import com.fenbetix.protocol.snmp.SnmpSimulatorAgent;
import com.fenbetix.protocol.snmp.SnmpTypes;
import com.fenbetix.protocol.snmp.ObjectDefinition;
import com.fenbetix.util.Agent;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.DatabaseUtil;
import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.ResourceUtil;
import com.fenbetix.util.XmlWriter;

public class SimMainFrame {
  /**
   * Runs at class load, before main starts the database, so the property is already set when Derby
   * boots.
   */
  static
  {
    // route Derby's error stream through disableDerbyLogFile()
    System.setProperty("derby.stream.error.method", "com.fenbetix.ui.SimMainFrame.disableDerbyLogFile");
  }

	/**
	 * Only ever moves toward evaluation mode. If IS_EVAL is already true it returns at once;
	 * otherwise a failed license check sets it. It never clears the flag.
	 */
	static void updateEvalState()
	  {
	    if (Logger2.IS_EVAL)
	      return;
	    if (!LicenseAction.checkLicense(true))
	      Logger2.IS_EVAL = true;
	  }
  /**
   * When true, startup skips the exit check, database and folder setup, the window listener and
   * the evaluation notice, and several menus are built in a reduced form.
   */
  public static boolean stubbed;
  // main frame of the application
  private static StatusFrame mainFrame;

  // main menu items index
private static Hashtable<String, JMenu> menuIndex = new Hashtable<String, JMenu>();

  // toolbars
  private static DockToolBar toolbar = new DockToolBar();
  private static VerticalToolBar sidebar = new VerticalToolBar();

  // application text area
  private static JTextArea textArea = new JTextArea();

  /**
   * Set by createDeviceLibraryPanel to the device library container; createSplitPanel adds
   * leftPanel into it right after that call.
   */
  private static JPanel dockingPanel;
  /**
   * Null when no project is open; openProject sets it and unloadProject clears it.
   */
  private static File currentProjectFile=null;

  // left and right display panes
  private static SideRightPanel rightPanel = null;
  private static DeviceLibraryPanel leftPanel = null;
  /**
   * Starts true. main overwrites it with ObjectDefinition.IS_FREE, or with Logger2.IS_EVAL when
   * not stubbed. createHelpMenu offers the license item only when it is false.
   */
  private static boolean isEval = true;

  private static HelpDocOpener helpListener = new HelpDocOpener();

  public static final String FRAME_TITLE="SNMP Agent Simulator";

static RecordDialog recordDialog=null;

  /**
   * Named in the derby.stream.error.method property above, so Derby calls it reflectively and
   * writes its error output to the returned stream.
   */
  public static OutputStream disableDerbyLogFile() {
    return new NullOutputStream();
  }

/** prompt an error message */
  public static void err(String str)
  {
    JOptionPane.showMessageDialog(null,str,"Error",JOptionPane.ERROR_MESSAGE);
  }

  public static StatusFrame getFrame() {
    return mainFrame;
  }

  public static void setFrame(StatusFrame frame) {
    mainFrame = frame;
  }

  /**
   * Order matters: the config directory property is set before the logger is configured, and the
   * database and folders exist before the frame is built. Any exception is logged and startup
   * stops at that point.
   */
  public static void main( String args[] )
  {
    try
    {
      System.setProperty("com.fenbetix.configDir", ClassPaths.getSpecificDirectory("config"));
      SnmpTypes.setupLogger();
      System.out.println("logger config: " + Logger2.LOGGER_CONFIG_FILE);
      boolean exit = ObjectDefinition.IS_FREE;
      if (!stubbed)
      {
        // Outside stubbed mode, a true IS_FREE ends the process before anything else starts.
        if (exit)
        {
          System.exit(0);
        }
        DatabaseUtil.checkAndStartDatabase(true);
        SnmpTypes.checkFolders();
        // From here on, exit holds the evaluation state, not a request to quit.
        exit = Logger2.IS_EVAL;
      }
      // isEval is captured before updateEvalState, so a license failure found there changes
      // Logger2.IS_EVAL but not isEval.
      isEval = exit;

      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

      updateEvalState();

      // build the main frame
      mainFrame = createMainFrame();
      new ConnectionCloser().start();
    }catch(Exception ex)
    {
      Logger2.error(ex);
    }
  }

  /**
   * Resolves the file under /images on the classpath; a null name returns null.
   */
  public static ImageIcon getImage( String filename )
  {
    if( filename == null )
      return( null );
    URL url = SimMainFrame.class.getResource("/images/" + filename );
    ImageIcon icon = new ImageIcon( url );
    return( icon );
  }



  public static NetworkPanel getSimulatorContainerPanel() {
    return rightPanel.getSimulatorContainer();
  }

  public static SideRightPanel getSideRightPanel(){
    return rightPanel;
  }

  public static DeviceLibraryPanel getSideLeftPanel() {
    return leftPanel;
  }


  /**
   * Returns its argument unchanged; every menu and label text passes through here.
   */
  public static String getString( String str )
  {
    return str;
  }

  /**
   * Outside stubbed mode, calls made before the frame exists are ignored.
   */
  public static void setStatusMessage( String str ) {
    if (!stubbed&&mainFrame == null )
    {
      return;
    }
    mainFrame.setStatusMessage( str );
  }

  private static StatusFrame createMainFrame() throws Exception
  {
    // create main application frame
    StatusFrame appFrame = new StatusFrame();
    // mainFrame is assigned before initFrame because the menus built there read it, for example
    // the About item and the project dialog's owner.
    mainFrame = appFrame;
    initFrame(appFrame);
    // set up frame size
    mainFrame.setSize( 800,600 );
    mainFrame.centerOnScreen();
    mainFrame.setVisible( true );

    if( !stubbed )
    {
      mainFrame.addWindowListener( new WindowCloseExitListener() );
      // show a dialog
      if( Logger2.IS_EVAL )
      {
        // Shown only after the frame is visible, and parented to it.
        JOptionPane.showMessageDialog(mainFrame,
        "You are using an evaluation edition. \nThe limitations of eval edition:\n"
        + "1. Agents only respond to the first 1000 instances.\n"
        + "2. The application is going to be closed in 30 minutes. "
        ,"Evaluation",JOptionPane.INFORMATION_MESSAGE);
      }
    }

    return( mainFrame );
  }

  public static void addStatusBar( StatusFrame appFrame )
  {
    appFrame.addStatusBar( new StatusBar(
        new JComponent[]{StatusBar.INDICATOR_STATUS,
                         StatusBar.SEPARATOR,
                         StatusBar.INDICATOR_JVM},
                         true ) );
  }
  /**
   * Initializes frame; creates components, sets up menu and adds components.
   *
   * @param appFrame Main frame window
   * @throws Exception
   */
  private static void initFrame( StatusFrame appFrame ) throws Exception
  {
    appFrame.setTitle( FRAME_TITLE );
    // getImage returns an ImageIcon, and its underlying Image becomes the window icon.
    appFrame.setIconImage( getImage( "app.gif" ).getImage() );

    Logger2.info("start creating frame");

    // main panel that holds whole window
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout( new java.awt.BorderLayout() );
    appFrame.getContentPane().add( mainPanel, BorderLayout.CENTER );

    // create and add a status bar
    addStatusBar( appFrame );


    // display right and left panels
    JPanel rightAndLeftPanels = createSplitPanel();
    mainPanel.add( rightAndLeftPanels, BorderLayout.CENTER );


    // create main application menu bar
    JMenuBar menuBar = createMenuBar();
    appFrame.setJMenuBar( menuBar );
    JPanel toolBarPanel = new JPanel();
    toolBarPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
    toolBarPanel.add(toolbar, BorderLayout.NORTH);
    toolBarPanel.add(sidebar, BorderLayout.SOUTH);

    // A fresh JButton's background gives the look-and-feel button colour, so both toolbars match
    // the buttons.
    Color c = new JButton().getBackground();
    toolbar.setBackground(c);
    toolbar.setFloatable( false );
    sidebar.setBackground(c);
    sidebar.setFloatable( false );
    // The toolbar goes on the north edge and the sidebar on the east edge of the content pane,
    // beside mainPanel in the center.
    appFrame.getContentPane().add(toolbar,BorderLayout.NORTH);
    appFrame.getContentPane().add(sidebar,BorderLayout.EAST);
    Logger2.info("frame created");

  }

  /**
   * leftPanel is created before createDeviceLibraryPanel because it is put into dockingPanel,
   * which that call sets. On any exception the trace is printed and null is returned.
   */
  private static JPanel createSplitPanel()
  {
    JPanel contPanel = new JPanel(new BorderLayout());
    try{
      JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      splitPane.setDividerSize(8);

      leftPanel = new DeviceLibraryPanel();

      JComponent leftContainer = createDeviceLibraryPanel();
      splitPane.add(leftContainer);
      dockingPanel.add(leftPanel);
      rightPanel = new SideRightPanel();

      splitPane.add(rightPanel);
      // A 220-pixel divider fixes the library pane's initial width.
      splitPane.setDividerLocation(220);
      contPanel.add(splitPane, BorderLayout.CENTER);
    }catch(Exception e){
      e.printStackTrace();
      return null;
    }
    return contPanel;
  }

  /**
   * Removing the title bar's first mouse listener turns off the title's built-in mouse handling;
   * only the listener at index 0 is removed. In stubbed mode the container is returned before that
   * step, without setting dockingPanel or hiding the close button.
   */
  private static JPanel createDeviceLibraryPanel() throws Exception
  {
    DockContainer deviceLibraryPanel = new FixedSizeDockContainer( new JPanel(), SimMainFrame.getString( "<html>&nbsp;&nbsp;<b>Device Library</b>" ), null, false );
    TitledPanel title = deviceLibraryPanel.getTitleBar();
    MouseListener[] ms = title.getMouseListeners();
    if(stubbed)
    	return deviceLibraryPanel;
    if(ms != null && ms.length > 0){
      title.removeMouseListener(ms[0]);
    }
    dockingPanel = deviceLibraryPanel;
    hideCloseButton(deviceLibraryPanel);

    return deviceLibraryPanel;
  }


/**
 * hide closeWindowButton for deviceLibraryPanel
 */

  private static void hideCloseButton(DockContainer dp){
    CloseButton closeWindButton = dp.getTitleBar().getCloseWindowButton();
    closeWindButton.setEnabled(false);
    closeWindButton.setVisible(false);
  }

    /**
     * Passes a SimulatedAgent's address, port, config file, data files, trap file and MIB files
     * straight to the SnmpSimulatorAgent constructor, with both lists converted to arrays.
     */
    static SnmpSimulatorAgent buildAgentConfig( SimulatedAgent agent ) throws Exception
    {
      return new SnmpSimulatorAgent( agent.ipAddress,
                                     agent.port,
                                     agent.configFileName,
                                     agent.dataFileNames.toArray(),
                                     agent.trapFileName,
                                     agent.mibFileNames.toArray());
    }

  public static void initializeSimulator(final NetworkConfig netConf) throws Exception
  {
      // Returns right after starting AgentStartThread; the agents start on that thread, not the
      // caller's.
      new AgentStartThread(netConf).start();
    }

  private static void closeCurrentProject() {
    unloadProject();

  }

  private static JMenuBar createMenuBar()
  {
    // create the menu bar
    JMenuBar menuBar = new JMenuBar();
    // Each menu is registered in menuIndex right after creation, because the create*Menu methods
    // below fetch their menu by key.
    JMenu fileMenu = menuBar.add( new JMenu( getString( "File" ) ) );
    menuIndex.put("file", fileMenu );
    JMenu editMenu = menuBar.add(new JMenu(getString("Edit")));
    menuIndex.put("edit", editMenu);

    JMenu toolsMenu = menuBar.add( new JMenu( getString( "Tools" ) ) );
    menuIndex.put("tools", toolsMenu);

    JMenu runMenu = menuBar.add( new JMenu( getString( "Run" ) ) );
    menuIndex.put("Run", runMenu);

    JMenu viewMenu = menuBar.add( new JMenu( getString( "Help" ) ) );
    menuIndex.put("help", viewMenu);

    // create all menus
    createFileMenu();
    createEditMenu();
    createToolsMenu();
    createRunMenu();
    createHelpMenu();

    return( menuBar );
  }

private static void addSampleMenuItem( final JMenu menu )
{
  JMenuItem sampleMenuItem = createMenuItem( menu, getString( "Open Sample Project" ), null );
  sampleMenuItem.addActionListener( new OpenSampleListener() );
  menu.addSeparator();
}

  private static void createFileMenu()
  {
    final JMenu fileMenu = menuIndex.get("file");
    JMenuItem newProject = createMenuItem( fileMenu, getString( "New Project" ), null );
    newProject.setMnemonic( 'N' );
    newProject.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_N, ActionEvent.CTRL_MASK, false ) );
    newProject.addActionListener(new NewProjectAction());
    JMenuItem openProject = createMenuItem( fileMenu, getString( "Open Project" ), null );
    openProject.setMnemonic( 'O' );
    openProject.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, ActionEvent.CTRL_MASK, false ));
    openProject.addActionListener(new OpenProjectMenuListener());
    JMenuItem closeProject = createMenuItem( fileMenu, getString( "Close Project" ), null );
    closeProject.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_W, ActionEvent.CTRL_MASK, false ));
    closeProject.addActionListener(new CloseProjectListener());
    fileMenu.addSeparator();

    // Open Recent appears only if the stored prevProject path still exists on disk; openProject
    // keeps that entry current.
    final String prevProj = ConfigStore.getConfig().getProperty("prevProject");
    if(!stubbed)
    {
    	if(prevProj != null)
    	{
    		final File prevProjFile = new File(prevProj);
    		if(prevProjFile.exists())
    		{
    			final JMenuItem prevM = createMenuItem(fileMenu, getString( "<html><b>Open Recent: </b>") + prevProjFile.getName(), null);
    			prevM.addActionListener(new OpenProjectListener(prevProj));
    			fileMenu.addSeparator();
    		}
    	}

    	addSampleMenuItem(fileMenu);

    	JMenuItem exitProject = createMenuItem( fileMenu, getString( "Exit" ), null );
        exitProject.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_Q, ActionEvent.CTRL_MASK ) );
        exitProject.addActionListener(new ExitListener());
    }

  }

/**
 * Shows a LOAD file dialog owned by mainFrame; errors raised while opening are printed, not shown
 * to the user.
 */
private static void openProjectDialog()
{
  try
  {
    ProjectChooser fd = new ProjectChooser( mainFrame );
    fd.open( FileDialog.LOAD );
    File tempFile = fd.getFile();
    if(!stubbed &&tempFile == null )
      return;
      openProject(tempFile.getAbsolutePath());
  }
  catch( Exception ex )
  {
    ex.printStackTrace();
  }
}

/**
 * prjDirPath is the .prj file path, and the text before its last separator is the project
 * directory. Example: /n/net1/net1.prj gives /n/net1/config/SnmpSimulator.xml. An existing file is
 * kept untouched; otherwise the bundled SnmpSimulator.xml resource is copied line by line. On
 * IOException the error is logged and null returned.
 */
public static String createConfigFile(String prjDirPath)
{
	try
	{
		int index = prjDirPath.lastIndexOf(File.separator);
		String projectHome=prjDirPath.substring(0, index);
		String configHome=projectHome+File.separator+"config";
		File configFolder=new File(configHome);
		// mkdir creates only the final config level; the project directory must already exist, as
		// newProject ensures with mkdirs.
		configFolder.mkdir();
		String configFile=configHome+File.separator + "SnmpSimulator.xml";
		File prefFile = new File( configFile );
		if( prefFile.exists() )
		{
			return configFile;
		}

		BufferedReader configReader = (BufferedReader)ResourceUtil.getResourceAsReader("SnmpSimulator.xml");
		// println writes the platform line separator, so line endings can differ from the
		// resource's.
		PrintWriter pw = new PrintWriter(new BufferedWriter( new FileWriter(configFile)));
		while (true)
		{
			String s = configReader.readLine();
			if(s==null )
				break;
			pw.println(s);
		}
		configReader.close();
		pw.close();
		return configFile;
	}catch(IOException e)
	{
		Logger2.error(e);
	}
	return null;
}

/**
 * Same layout as createConfigFile but produces data/trap.dat beside the .prj file, copying the
 * bundled trap.dat. A missing resource leaves an empty file.
 */
public static String createTrapFile(String prjDirPath)
{
	try
	{
		int index = prjDirPath.lastIndexOf(File.separator);
		String projectHome=prjDirPath.substring(0, index);
		String trapHome=projectHome+File.separator+"data";
		File trapFolder=new File(trapHome);
		trapFolder.mkdir();
		String trapFile=trapHome+File.separator + "trap.dat";
		File prjFile = new File( trapFile );
		if( prjFile.exists() )
		{
			return trapFile;
		}

		BufferedReader trapReader = (BufferedReader)ResourceUtil.getResourceAsReader("trap.dat");

		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(trapFile)));
		if (!stubbed )
		{
			if(trapReader != null){

				while (true)
				{
					String s = trapReader.readLine();
					if(s==null )
						break;
					pw.println(s);
				}
				trapReader.close();
			}
			pw.close();
		}
		return trapFile;
	}catch(IOException e) {
		e.printStackTrace();
	}
	return null;
}


  /**
   * Resets the title, unloads the network in the right panel and clears currentProjectFile;
   * rightPanel must exist, so this works only after the frame is built.
   */
  private static void unloadProject()
  {
    getFrame().setTitle("SNMP Agent Simulator");
    rightPanel.getSimulatorContainer().unloadNetwork();
    currentProjectFile=null;
  }
  /**
   * Returns false on cancel, when the project folder already exists, for an unknown device type,
   * or on any exception; returns true after the project is written and opened. Example: save path
   * /n and network name net1 give folder /n/net1 and file /n/net1/net1.prj.
   */
  public static boolean newProject(DeviceInfo devinfo){
     try{
        AgentInsertDialog dialog = new AgentInsertDialog(mainFrame,"Create New Project", true, devinfo);
        dialog.pack();
        Flags.centerOnScreen(dialog);
        dialog.setVisible(true);
        boolean confirmed = dialog.isOk();
        boolean isOk = true;
        if (!confirmed)
        {
          return false;
        }
        String savePath = dialog.getSaveToPath();
        if (savePath == null || savePath.length() == 0)
        {
          // An empty save path falls back to a networks folder under the application directory.
          savePath = ClassPaths.getSpecificDirectory("") + "/networks";
        }
        String networkName = dialog.getNetworkName();
        String projectPath = savePath + "/" + networkName;
        File pFile = new File(projectPath);
        int agentIndex = 0;
        if (pFile.exists())
        {	isOk = false;
           JOptionPane.showMessageDialog( null, "Project with name " + networkName + " already exists", "Message", JOptionPane.INFORMATION_MESSAGE );
           return isOk;
        }
        pFile.mkdirs();
        String snmpPort  = String.valueOf(dialog.getSnmpPort());
        String agentName = dialog.getSnmpAgentName();
        String ipAddress = dialog.getIpAddress();
        String deviceTypeName = dialog.getDeviceType();
        int numDevices = dialog.getNumDevices();
        DeviceInfo deviceInfo = DeviceLibrary.getDeviceByName(deviceTypeName);
        if (savePath != null && deviceInfo != null)
        {
           String path = pFile.getAbsolutePath() + File.separator + networkName + ".prj";
           String configFile = createConfigFile(path);
           String trapFile = createTrapFile(path);
           XmlWriter out = new XmlWriter(path);
           out.startDoc();
           out.setAttribute("name", networkName);
           out.printElement("Networks");
           out.goDown();
           // Writes numDevices Simulator elements, all sharing name and port. Each gets the
           // address suggestNextIP returned for the previous one, starting from the dialog's
           // address. If the device's data file is missing, no elements are written, but
           // agentIndex still advances, so the loop ends.
           while(agentIndex<numDevices)
           {
            File dataFile = new File(deviceInfo.getDataFiles());
            if (dataFile.exists())
            {
                // Follows the pattern used throughout: attributes are set first, then the element
                // they belong to is printed.
                out.setAttribute("initialState", "up");
                out.setAttribute("port", snmpPort);
                out.setAttribute("name", agentName);
                out.setAttribute("ipAddress", ipAddress);
                ipAddress=NetworkPanel.suggestNextIP(ipAddress);
                out.printElement("Simulator");
                out.goDown();
                out.printEmptyElement("mibFile");
                out.setAttribute("name", dataFile.getAbsolutePath());
                out.printElement("dataFile");
                out.setAttribute("name", trapFile);
                out.printElement("trapFile");
                out.setAttribute("name", configFile);
                out.printElement("configFile");
                out.setAttribute("name", deviceTypeName);
                out.printElement("device");
                out.goUp();
             }
             agentIndex++;
           }
           out.close();
           // The current project is unloaded before openProject loads the new file on a loader
           // thread.
           unloadProject();
           openProject(path);
           NetworkConfig netConfig = new NetworkConfig(path);
           netConfig.setNetworkName(networkName);
        } else{
           isOk = false;
        }
        return isOk;
     } catch( Exception ex )
     {
        Logger2.error( ex );
     }
     return false;
     }


  // open a given project
public static void openProject( String fileName ) throws Exception
  {
    // A null current project means nothing is open, so the duplicate check is skipped.
    NetworkConfig currentProj = rightPanel.getSimulatorContainer().getSimulatorProject();
    String nodeName = null;
    if (currentProj == null)
    {
      nodeName = null;
    }
    else
    {
      nodeName = currentProj.getFileName();
    }
    if (!stubbed&&nodeName != null)
    {
      File oldFile = new File(nodeName);
      File newFile = new File(fileName);
      // Comparing absolute paths catches the same file reached through a different relative path;
      // in stubbed mode this check is skipped.
      if (newFile != null && oldFile != null && oldFile.getAbsolutePath().equals(newFile.getAbsolutePath()))
      {
        JOptionPane.showMessageDialog( null, "Project already openned.", "Message", JOptionPane.INFORMATION_MESSAGE );
        return;
      }
    }
    unloadProject();
    currentProjectFile = new File( fileName );

    //reflect project name in main panel title too
    getFrame().setTitle("SNMP Agent Simulator - "+currentProjectFile.getAbsolutePath());
    // ProjectLoader reads the file on a new thread, so the title and the prevProject setting are
    // updated before loading finishes, even if it later fails.
    new Thread(new ProjectLoader(fileName)).start();
    Properties pro = ConfigStore.getConfig();
    pro.setProperty("prevProject", fileName);
    ConfigStore.saveConfig(pro);
  }

  // update a given project (used to sync changes with project file)
  public static void saveProject( NetworkConfig proj ) throws IOException
  {
    String projFileName = proj.fileName;
    XmlWriter out = new XmlWriter( projFileName );
    out.startDoc();
    out.setAttribute( "name", proj.getNetworkName() );
    out.printElement( "Networks" );
    out.goDown();
    for( int i = 0; i < proj.items.size(); i++ )
    {
      Agent agent = (Agent)proj.items.get( i );
      out.setAttribute( "name", agent.getName() );
      out.setAttribute( "ipAddress", agent.getIPAddress() );
      out.setAttribute( "port", agent.getPort() );
      // A true initial state is stored as up and a false one as down, matching the initialState
      // value newProject writes.
      if(agent.getInitState())
        out.setAttribute( "initialState", "up" );
      else
        out.setAttribute( "initialState", "down" );
      out.printElement( "Simulator" );
      out.goDown();
      out.setAttribute( "name", agent.getConfigFileName() );
      out.printEmptyElement( "configFile" );
      out.setAttribute( "name", agent.getTrapFileName() );
      out.printEmptyElement( "trapFile" );
      for( int j = 0; j < agent.getDataFileNames().size(); j++ )
      {
        out.setAttribute( "name", agent.getDataFileNames().get( j ) );
        out.printEmptyElement( "dataFile" );
      }
      for( int mi = 0; mi < agent.getMibFileNames().size(); mi++ )
      {
        out.setAttribute( "name", agent.getMibFileNames().get( mi ) );
        out.printEmptyElement( "mibFile" );
      }
      out.setAttribute( "name", agent.getDeviceName() );
      out.printEmptyElement( "device" );
      String desc = agent.getDescription();
      if( desc != null && desc.length() > 0 )
      {
        out.printElement( "description" );
        out.printCdata( desc );
      }

      out.goUp();
    }

    out.close();
  }

  /**
   * createMenuItem already adds each item, so runMenu.add re-appends the same item at the end. The
   * final order stays run, pause, stop, separator, restart.
   */
  private static void createRunMenu()
  {
    final JMenu runMenu = menuIndex.get("Run");
    JMenuItem runAgent = createMenuItem(runMenu, getString("Run All Agents"), null);
    runAgent.addActionListener(new StartAllAgentsAction());
    runMenu.add(runAgent);
    JMenuItem pauseAgent = createMenuItem(runMenu, getString("Pause All Agents"), null);
    pauseAgent.addActionListener(new PauseAllAction());
    runMenu.add(pauseAgent);
    JMenuItem stopAgent = createMenuItem(runMenu, getString("Stop All Agents"), null);
    stopAgent.addActionListener(new StopAllAgentsAction());
    runMenu.add(stopAgent);
    runMenu.addSeparator();
    JMenuItem reloadAgents = createMenuItem(runMenu, getString("Restart All Agents"), null);
    reloadAgents.addActionListener(new RestartAllAction());
    runMenu.add(reloadAgents);
}

  /**
   * The help toolbar button is added, but the toolbar is then hidden. In stubbed mode the help
   * item is re-added; otherwise the license item appears only when isEval is false. AboutAction
   * receives mainFrame, which createMainFrame set before this runs.
   */
  private static void createHelpMenu()
  {
    final JMenu helpMenu = menuIndex.get("help");
    JMenuItem helpItem = createMenuItem(helpMenu, getString("Help"), "help.gif");
    helpItem.setHorizontalTextPosition(JMenuItem.LEFT);
    helpItem.addActionListener(helpListener);
    final ButtonPart helpButton = new ButtonPart(getImage("help.gif"));
    toolbar.add( helpButton );
    toolbar.setVisible( false );
    helpButton.addActionListener(helpListener);
    helpButton.setToolTipText( getString( "Help" ) );
    helpMenu.addSeparator();
    if (stubbed)
    {
    	helpMenu.add(helpItem);
    }
    if(!stubbed)
    {
      if(!isEval)
      {
        helpItem = createMenuItem( helpMenu, "Apply License File", null );
        helpItem.addActionListener( new LicenseAction() );
        helpMenu.add( helpItem );
      }
    }

    helpMenu.add(new AboutAction(mainFrame));
  }

  private static void createEditMenu(){
    // getString returns "edit" unchanged, so this matches the key stored in createMenuBar.
    final JMenu editMenu = menuIndex.get(SimMainFrame.getString("edit"));
    JMenuItem cutItem = createMenuItem( editMenu, getString( "Search Device" ), "find.gif" );
    // Ctrl+F opens the device search.
    cutItem.setAccelerator( KeyStroke.getKeyStroke( java.awt.event.KeyEvent.VK_F, ActionEvent.CTRL_MASK, false ));
    cutItem.addActionListener(new FindListener());

  }

  private static void createToolsMenu()
  {
    final JMenu toolsMenu = menuIndex.get(SimMainFrame.getString("tools"));
    // These items are made with new JMenuItem, not createMenuItem, so they get no alignment or
    // icon handling.
    JMenuItem recordItem = new JMenuItem(getString( "Record SNMP Agent Data" ));
    toolsMenu.add(recordItem);
    recordItem.addActionListener(new RecordListener());
    JMenuItem dataGenItem = new JMenuItem(getString( "Generate Data From MIBs" ));
    toolsMenu.add(dataGenItem);
    dataGenItem.addActionListener(new GenerateDataListener());
    JMenuItem trapDataItem = new JMenuItem(getString( "Record Trap Data" ));
    toolsMenu.add(trapDataItem);
    trapDataItem.addActionListener(new RecordTrapDataListener());

    JMenuItem manageVirtualIps = new JMenuItem("Manage Virtual IPs");
    toolsMenu.addSeparator();
    toolsMenu.add(manageVirtualIps);
    manageVirtualIps.addActionListener(new ManageVirtualIpsListener());
  }

  /**
   * Adds a new item to jmenu and returns it. When not stubbed, an item without an icon gets its
   * text on the left, and an item with an icon gets its text to the right of the icon. When
   * stubbed, the icon is ignored and the text sits left. Every path sets left alignment.
   */
  public static JMenuItem createMenuItem( final JMenu jmenu, String menuName, String iconFileName )
  {
    JMenuItem menuItem = jmenu.add( new JMenuItem( getString( menuName ) ) );
    if(!stubbed)
    {
    	if( iconFileName == null )
    	{
    		menuItem.setHorizontalTextPosition(JMenuItem.LEFT);
    		menuItem.setHorizontalAlignment(JMenuItem.LEFT);
    		return( menuItem );
    	}
    	menuItem.setIcon( getImage( iconFileName ) );
    	menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
    }
    if(stubbed)
    	menuItem.setHorizontalTextPosition(JMenuItem.LEFT);
    menuItem.setHorizontalAlignment(JMenuItem.LEFT);
    return( menuItem );
  }

  /**
   * Package-level entry points for the action classes; closeProject and closeProjectRef both end
   * in unloadProject.
   */
  static void closeProject() {
    closeCurrentProject();
  }

  static StatusFrame getMainFrame() {
    return mainFrame;
  }

  static SideRightPanel getRightPanelRef() {
    return rightPanel;
  }

  static void showOpenProjectDialog() {
    openProjectDialog();
  }


  static void closeProjectRef() {
    unloadProject();
  }

  static File getCurrentProjectFile(){
    return currentProjectFile;
  }
}
