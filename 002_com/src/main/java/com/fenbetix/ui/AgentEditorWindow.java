/*
 * Runs one static XML editor window for the whole JVM. The createAndShowUI entry points record
 * which files to show, build the frame on the first call and only re-show it later, rebuild a row
 * of per-file buttons above the editor, and load one file into the shared EditorPane. setupFrame
 * creates the frame's content panel, line-number label and editor pane, and rebuildFileButtons and
 * openXmlFile depend on them. Menu and toolbar entries are bound to actions looked up by name in
 * the editor pane's action map, and package-level accessors let other listeners switch the active
 * button or close the file.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import com.grid.StatusFrame;
import com.grid.StatusBar;
import com.grid.DockToolBar;
import com.grid.ButtonPart;
import com.fenbetix.util.Agent;
import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.Logger2;
import app.editor.EditorPane;

/**
 * Simple GUI editor for configuration files.
 *
 */

public class AgentEditorWindow {
	// Components

	private static StatusFrame frame;

	/**
	 * Keyed by the lowercase names "file", "edit" and "tools" as put by createMenuBar.
	 */
	private static Hashtable<String, JMenu> menus = new Hashtable<String,JMenu>();

	/**
	 * Created at class load and placed in the frame's north panel by setupFrame; addEditorAction
	 * adds one icon button per action that is shown in the toolbar.
	 */
	private static DockToolBar toolBar = new DockToolBar();

	private static EditorPane editorPanel;

	private static JLabel lineNumberLabel;
	/**
	 * Paths shown as file buttons; replaced whole whenever a createAndShowUI call supplies files.
	 */
	private static ArgumentList openFiles = null;
	private static JPanel fileButtonPanel = null;
	/**
	 * The button painted in selectedColor; clearFileButtons resets it to null and
	 * rebuildFileButtons sets it to the first button.
	 */
	private static JButton activeButton = null;
	private static final Color selectedColor = Color.white;
	private static final Color buttonColor = Color.gray;
	private static JPanel contentPanel = null;

	/**
	 * Resolved once at class load.
	 */
	private static String windowTitle = SimMainFrame.getString("Agent Simulator");
	private static Agent agent = null;

	/**
	 * Creates and shows interface.
	 *
	 * @param fileList files to open in window
	 */
	public static void createAndShowUI( ArgumentList fileList ) {
		createAndShowUI( fileList, null );
	}


	/**
	 * Creates and shows interface.
	 *
	 * @param fileList files to open in window
	 * @param title new title for this window
	 */
	public static void createAndShowUI( ArgumentList fileList, String title ) {
		// A null or empty list returns before anything is built, so no window appears and
		// openFiles keeps its previous value.
		if ( fileList == null ) {
			return;
		}
		if ( fileList.size() == 0 ) {
			return;
		}
		// Stored before rebuildFileButtons runs, because that method reads openFiles to make the
		// buttons.
		AgentEditorWindow.openFiles = fileList;

		try {
		    createFrame();
		    rebuildFileButtons();
				    frame.setTitle( getTitlePrefix() + windowTitle );
		} catch ( Exception e ) {
			// A failure while building the frame returns before any file is opened.
			e.printStackTrace();
			return;
		}
		try {
				    // Only the first file is loaded here; each other file is reached through its
				    // button, whose listener is given that file's absolute path.
				    String fileName0 = fileList.get( 0 );
				    openXmlFile( ( new File( fileName0 ) ).getAbsolutePath() );
				    // Set after openXmlFile because a successful open replaces the title with
				    // "Path: ...".
				    if ( title != null ) {
						    frame.setTitle( title );
				    }
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private static String getTitlePrefix() {
		if ( agent == null ) {
			return "";
		}
		return agent.getIPAddress() + "-";
	}


	/**
	 * Creates and shows interface.
	 *
	 * @param filename name of file to open, if specified.
	 */
	public static void createAndShowUI(String filename) {
		createAndShowUI( filename, false );
	}


	/**
	 * Creates and shows interface.
	 *
	 * @param filename name of file to open, if specified.
	 * @param isSample should example be provided.
	 */
	public static void createAndShowUI(String filename, boolean isSample) {
		try {
			if ( filename != null ) {
				// Made absolute so the single entry in openFiles matches the path the file button
				// uses; with a null filename openFiles keeps whatever list it held before.
				filename = ( new File( filename ) ).getAbsolutePath();
				openFiles = new ArgumentList();
				openFiles.add( filename );
			}
			createFrame();
			rebuildFileButtons();
			frame.setTitle( getTitlePrefix() + windowTitle );
			// openXmlFile returns at once for null, so a null filename leaves an empty editor.
			openXmlFile(filename);
			boolean shouldShowExamples = isSample;
			if ( shouldShowExamples == false ) {
				return;
			}
			boolean shouldWriteExamples = true;
			if ( filename != null ) {
				File candidateFile = new File( filename );
				// Examples are written only when there is no file, it does not exist, or it has
				// zero length, so existing content is never replaced; e.g. a 0-byte file gives
				// length() == 0 and the examples are inserted.
				shouldWriteExamples = !candidateFile.exists() || candidateFile.length() == 0;
			}
			if (shouldWriteExamples) {
				// The sample is formatted first to indent it, then wrapped in an XML comment so a
				// parser ignores it.
				editorPanel.getEditor().setText(TRAP_EXAMPLES);
				editorPanel.format();
				String exampleText = editorPanel.getEditor().getText();
				String exampleComment = "<!-- Examples:\n" + exampleText + "\n-->";
				editorPanel.getEditor().setText(exampleComment);
				// Marks the inserted example as unchanged so it does not count as an unsaved edit.
				editorPanel.setChanged(false);
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the currently open file displayed in the editor.
	 *
	 * @return currently open file or <code>null</code> if no file is open
	 */
	public static File getCurrentFile() {
		return editorPanel == null ? null : editorPanel.getCurrentFile();
	}

	/**
	 * Removes all buttons and the button panel from display
	 */
	private static void clearFileButtons() {
		if ( fileButtonPanel == null ) {
			return;
		}
		activeButton = null;
		fileButtonPanel.removeAll();
		// The panel is emptied and hidden but stays in contentPanel; rebuildFileButtons fills and
		// shows it again.
		fileButtonPanel.validate();
		fileButtonPanel.setVisible( false );
	}

	public static void setAgent( Agent ownerAgent ) {
		agent = ownerAgent;
	}


	/**
	 * Rebuilds the file button panel
	 */
	private static void rebuildFileButtons() {
		clearFileButtons();
		if ( openFiles == null ) {
			return;
		}
		if ( openFiles.size() == 0 ) {
			return;
		}
		if ( fileButtonPanel == null ) {
			// Created on the first rebuild and reused afterwards.
			fileButtonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		}
		JButton tempButton;
		for ( int n = 0, count = openFiles.size(); n < count; n++ ) {
			File nfile = new File( openFiles.get( n ) );
			if ( nfile == null ) {
				continue;
			}
			tempButton = new JButton( nfile.getName() );
			if ( activeButton == null ) {
				// First button is active.
				activeButton = tempButton;
			}
			String tempFileName = nfile.getAbsolutePath();
			tempButton.setToolTipText( tempFileName );
			tempButton.setBackground( buttonColor );
			tempButton.addActionListener( new XmlFileButtonListener( tempButton, tempFileName ) );
			fileButtonPanel.add( tempButton );
		}
		// Re-adding on every rebuild does not duplicate the panel, since Swing first removes a
		// component from the container it already belongs to.
		contentPanel.add( fileButtonPanel, BorderLayout.NORTH );
		if ( !fileButtonPanel.isVisible() ) {
			fileButtonPanel.setVisible( true );
		}
		if ( activeButton != null ) {
			activeButton.setBackground( selectedColor );
		}
		// Lays out the new buttons right away.
		contentPanel.validate();
	}

	public static StatusFrame getFrame() {
		return frame;
	}

	public static void setFrame( StatusFrame frame ) {
		AgentEditorWindow.frame = frame;
	}

	private static void createFrame() throws Exception {
		// Later calls keep the existing editor pane, menus and toolbar and only make the frame
		// visible.
		if ( frame != null ) {
			frame.setVisible( true );
			return;
		}
		frame = new StatusFrame();
		setupFrame( frame );
		frame.setSize( 750, 600 );
		frame.centerOnScreen();
		frame.setVisible( true );
		frame.addWindowListener( new WindowCloseHandler() );
	}

	private static void setupFrame( final StatusFrame frame ) throws Exception {
		frame.setTitle(windowTitle);
		frame.setIconImage(SimMainFrame.getImage("app.gif").getImage());
		contentPanel = new JPanel();
		contentPanel.setLayout( new BorderLayout() );

		// Must exist before createMainPanel, because createEditorPanel hands this label to the
		// editor pane.
		lineNumberLabel = new FixedSizeLabel();
		StatusBar statusBar = new StatusBar(new JComponent[]
			{StatusBar.INDICATOR_STATUS,StatusBar.SEPARATOR,lineNumberLabel}, true);
		frame.addStatusBar(statusBar);
		// Has to run before createMenuBar, since addEditorAction reads the action map of the
		// editor pane created here.
		contentPanel.add(createMainPanel(), BorderLayout.CENTER);
		initExtras();

		JMenuBar mb = createMenuBar();
		frame.setJMenuBar(mb);
		JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		panel.add( toolBar );

		frame.getContentPane().add(contentPanel,BorderLayout.CENTER);
		frame.getContentPane().add(panel ,BorderLayout.NORTH);
		// Gives the toolbar the same background as a default button.
		toolBar.setBackground((new JButton()).getBackground());
		toolBar.setFloatable(false);
	}

	private static JMenuBar createMenuBar() {
		JMenuBar mb = new JMenuBar();
		JMenu menuTemp = null;
		menuTemp = mb.add(new JMenu(SimMainFrame.getString("File")));
		menus.put("file", menuTemp);
		menuTemp = mb.add(new JMenu(SimMainFrame.getString("Edit")));
		menus.put("edit", menuTemp);
		menuTemp = mb.add(new JMenu(SimMainFrame.getString("Tools")));
		menus.put("tools", menuTemp);
		addFileMenuItems();
		addEditMenuItems();
		addToolsMenuItems();
		return mb;
	}

	private static void initExtras() {

	}


	private static JPanel createMainPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		try {
			mainPanel.add(createEditorPanel(),BorderLayout.CENTER);
		}
		catch ( MalformedURLException e ) {
            // The error is logged and the main panel is returned without an editor in it.
            Logger2.error( "MalformedURLException in EditFrame createMainWindow.",e );
		}
		return mainPanel;
	}


	private static JPanel createEditorPanel() throws MalformedURLException {
		// getFrame already returns the new frame, because createFrame assigns it before calling
		// setupFrame.
		editorPanel = new AgentEditorPane(getFrame());
		editorPanel.setLineNumberPane(lineNumberLabel);
		return editorPanel;
	}

	private static void addEditMenuItems() {
		JMenu editMenu = menus.get(SimMainFrame.getString("edit"));

		addEditorAction(editMenu, SimMainFrame.getString("undo"));
		addEditorAction(editMenu, SimMainFrame.getString("redo"));
		editMenu.addSeparator();

		addEditorAction(editMenu, SimMainFrame.getString("cut"));
		addEditorAction(editMenu, SimMainFrame.getString("copy"));
		addEditorAction(editMenu, SimMainFrame.getString("paste"));
		editMenu.addSeparator();

		addEditorAction(editMenu, SimMainFrame.getString("find"));
		// findnext appears only in the menu and gets no toolbar button.
		addEditorAction(editMenu, SimMainFrame.getString("findnext"), toolBar, false);
		addEditorAction(editMenu, SimMainFrame.getString("goto"));
		editMenu.addSeparator();

		addEditorAction(editMenu, SimMainFrame.getString("comment"));

	}


	private static JMenuItem addEditorAction(JMenu menu, String actionName) {
		return addEditorAction(menu, actionName, toolBar, true);
	}

	private static JMenuItem addEditorAction(JMenu menu,
		String actionName, DockToolBar toolBar, boolean showInToolBar) {
		// The menu item, accelerator and toolbar icon all come from this one action, so its state
		// stays in step across menu and toolbar.
		Action action = editorPanel.getEditorActionMap().
			get(actionName);

		JMenuItem item = new JMenuItem(action);
		item.setHorizontalTextPosition(SwingConstants.RIGHT);
		item.setHorizontalAlignment(SwingConstants.LEFT);
		item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));
		menu.add(item);

		ButtonPart button = null;
		if (showInToolBar) {
			Icon icon = (Icon)action.getValue(Action.SMALL_ICON);
			button = new ButtonPart(icon);
			button.setAction(action);
			toolBar.add(button);
		}
		return item;
	}

	private static void addFileMenuItems() {
		JMenu menuFile = menus.get("file");
		addEditorAction(menuFile, SimMainFrame.getString("save"));
		addEditorAction(menuFile, SimMainFrame.getString("saveas"), toolBar, false);

		menuFile.addSeparator();
		// The Exit item comes from SimMainFrame and gets its listener attached here.
		JMenuItem miExit = SimMainFrame.createMenuItem( menuFile, SimMainFrame.getString("Exit"), null);
		miExit.addActionListener(new EditorExitListener());
	}


	private static void addToolsMenuItems() {
		JMenu menuTool = menus.get(SimMainFrame.getString("tools"));

		JMenuItem menuAction = addEditorAction(menuTool, SimMainFrame.getString("format"));
		// Replaces only the menu item's label; the toolbar button keeps showing the action's icon.
		menuAction.setText(SimMainFrame.getString("Format Current XML File"));

		menuAction = addEditorAction(menuTool, SimMainFrame.getString("validate"));
		menuAction.setText(SimMainFrame.getString("Validate Current XML File"));
	}


	public static void openXmlFile(String filename) {
		try {
			if (filename == null) {
				return;
			}
			if (filename.length() == 0) {
				return;
			}
			File cfile = getCurrentFile();
			if (filename.equals(cfile)) {
				return;
			}
			// The current file is closed before the existence check, so a missing path leaves the
			// editor empty and shows a message instead.
			closeCurrentFile();
			if (!(new File(filename)).exists()) {
				JOptionPane.showMessageDialog(null, filename + " doesn't exist.", "Message",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			editorPanel.open(filename);
			// Paths longer than 120 characters show "~" plus their last 110 characters; a
			// 150-character path gives "~" followed by characters 40 to 149.
			String titleFile = (filename.length() > 120 ? "~" + filename.substring(filename.length() - 110) : filename);
			frame.setTitle("Path: " + titleFile);
		} catch (Exception e) {
			// Errors are logged and not rethrown to the caller.
			Logger2.error("Can't open file",e);
			return;
		}
	}

	private static void closeCurrentFile() {
		// Closes only when a file is open.
		if (getCurrentFile() != null) {
			editorPanel.close();
		}
	}

	public static EditorPane getEditor() {
		return editorPanel;
	}

	static JButton getActiveButton() {
		return activeButton;
	}

	static Color getButtonColor() {
		return buttonColor;
	}

	static JButton setActiveButton(JButton activeButtonIn) {
		// Assigns the field and returns the new value.
		return activeButton = activeButtonIn;
	}

	static Color getSelectedColor() {
		return selectedColor;
	}

	static void closeFile() {
		closeCurrentFile();
	}

	static StatusFrame getWindowFrame() {
		return frame;
	}

	static Agent getAgent() {
		return agent;
	}

	static EditorPane getEditorPanel() {
		return editorPanel;
	}

	/**
	 * Sample trap definitions written, after formatting and inside an XML comment, when
	 * createAndShowUI is called with isSample set and no file content exists.
	 */
	static final public String TRAP_EXAMPLES =
	"<SnmpSimulatorTrapData trapTimestampOffset=\"0\" > "+
	"<Traps> "+
	"<Trap generic=\"linkUp\" specific=\"0\" snmpTrapOID=\".1.3.6.1.2.1.1.1.15511\" time=\"200\" count=\"3\"  ><Variable oid=\".1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\" ><![CDATA[test string 1]]></Variable><Variable oid=\".1.3.6.1.2.1.1.2.0\" valueType=\"OctetString\" ><![CDATA[test string 2]]></Variable> </Trap>"+
	"<Trap snmpTrapOID=\".1.3.6.1.2.1.1.1.15511\" time=\"1500\"  ><Variable oid=\".1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\" ><![CDATA[test string 1]]></Variable><Variable oid=\".1.3.6.1.2.1.1.2.0\" valueType=\"OctetString\" ><![CDATA[test string 2]]></Variable> </Trap>"+
	" </Traps> </SnmpSimulatorTrapData>";
}
