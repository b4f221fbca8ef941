/*
 * Builds a Swing options dialog for a MIB browser with five tabs: general settings, default values
 * for new agents, an agent table, a MIB file table and SMTP settings. The constructor calls init,
 * which creates every control and fills it from the shared BrowserConfig and AgentDefaults, and
 * then buildDialog lays the controls out and attaches cell editors and button listeners. Listener
 * classes such as OkListener and AgentRemoveListener get the dialog's private controls through the
 * package-level static accessors at the end. Several methods read AppFlags.flag and take different
 * paths when it is nonzero, and createComboPane may change that flag. dispose refreshes the main
 * address combo from the agent registry before the window closes.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import javax.swing.JPasswordField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class OptionsDialog extends JDialog
{
	/**
	 * Items of the logging level combo; getProperties selects the saved level by value, and a
	 * string not in this list leaves the selection as it was.
	 */
	static final String[] LOGGINGLEVEL = {"DEBUG","INFO","WARN","ERROR","FATAL"};
	/**
	 * Parallel to CHARSET_NAME: the label at index k stands for the charset name at the same
	 * index, so "Chinese (GB)" at index 3 maps to "GBK". Both arrays must keep the same length and
	 * order.
	 */
	static final String[] CHARSET = {"ISO-8859-1","UTF-8","UTF-16","Chinese (GB)","Chinese (BIG5)","Japanese","Korean"};
	static final String[] CHARSET_NAME = {"ISO-8859-1","UTF-8","UTF-16","GBK","BIG5","EUC-JP","EUC-KR"};
	/**
	 * The font combos are restored by index (getFontIndex, getFontSizeIndex), so reordering these
	 * arrays changes which entry a saved index selects.
	 */
	static final String[] FONTS = {"Arial","Courier","Courier New","Futura","Helvetica","Impact","Serif","Tahoma","Times New Roman","Verdana"};
    static final String[] FONTSIZES = {"10","12","14","16","18","20","24","28"};
    /**
     * Shared by the default-value combos and the agent table's protocol column editors and
     * renderers.
     */
    static final String[] AUTHITEMS = {"MD5","SHA","SHA224","SHA256","SHA384","SHA512"};
    /**
     * Order matches the numeric privacy index used in createAgentTable: DES is 0, AES is 1, AES192
     * is 2, AES256 is 3 and 3DES is 4.
     */
    static final String[] PRIVITEMS = {"DES","AES","AES192","AES256","3DES"};
    /**
     * Used only for the agent table's version column; the default-value version combo gets the
     * same three strings added in init.
     */
    static final String[] VERSION = {"1","2","3"};

    /**
     * Column order is fixed: the cell editors set up in buildDialog and the widths in createAgentTable
     * address these columns by index (0 is IP Address up to 10, Context Name).
     */
    final Vector AGENTCOLUMNNAMES = new Vector();
    {
        AGENTCOLUMNNAMES.add("IP Address");
        AGENTCOLUMNNAMES.add("Port");
        AGENTCOLUMNNAMES.add("Version");
        AGENTCOLUMNNAMES.add("Read Community");
        AGENTCOLUMNNAMES.add("Write Community");
        AGENTCOLUMNNAMES.add("User");
        AGENTCOLUMNNAMES.add("Auth Protocol");
        AGENTCOLUMNNAMES.add("Auth Passwd");
        AGENTCOLUMNNAMES.add("Priv Protocol");
        AGENTCOLUMNNAMES.add("Priv Password");
        AGENTCOLUMNNAMES.add("Context Name");
    }

    /**
     * Single-column header for the MIB table; createMibTable puts one file name per row.
     */
    final Vector MIBCOLUMNNAMES = new Vector();
    {
        MIBCOLUMNNAMES.add("MIB File Name");
    }

    final Vector TRAPCOLUMNNAMES = new Vector();
    {
        TRAPCOLUMNNAMES.add("Username");
        TRAPCOLUMNNAMES.add("Engine ID");
        TRAPCOLUMNNAMES.add("Auth Protocol");
        TRAPCOLUMNNAMES.add("Auth Password");
        TRAPCOLUMNNAMES.add("Priv Protocol");
        TRAPCOLUMNNAMES.add("Priv Password");
        TRAPCOLUMNNAMES.add("SecLevel");
    }
    /**
     * Created in init and filled with tabs in buildDialog, so init must run first.
     */
    private JTabbedPane _tabbedPane;

    private JTextField _snmpRetries;
    private JTextField _snmpTimeout ;
    private JCheckBox _lenientParsing;
    private JCheckBox _singleTreeRoot;
    private JComboBox _loggingLevel;
    private JComboBox _charset ;
    private JComboBox _fonts;
    private JComboBox _fontSizes;
    private JTextField _trapPort;
    /**
     * Holds the "Max Token Number" value, loaded from getDefaultCharacterNum in getProperties.
     */
    private JTextField _trapOidDisplay;
    private JTextField _maxSeriesItem;
    
    /**
     * Controls for the "Default Values" tab: filled by getDefaultAgentProperties and read back by
     * saveAgentDP.
     */
    private JTextField _agentPort;
    private JPasswordField _readCommunity;
    private JPasswordField _writeCommunity;
    private JTextField _nonRepeaters;

    private JTextField _maxRepetitions;

    private JTextField _maxRepetitionsWalk;

    private JComboBox _snmpVersion;

    /**
     * The SNMPv3 controls start disabled in init; _snmpVersion carries a V3FieldsStateListener.
     */
    private JTextField _v3User;
    private JComboBox _authAlgorithm;
    private JPasswordField _authPwd;
    private JComboBox _privacyAlgorithm;
    private JPasswordField _privacyPwd;



    /**
     * Agent rows come from AgentRegistry; columns follow AGENTCOLUMNNAMES.
     */
    private SortableTable _agentTable;

    private JButton _agentAdd;
    private JButton _agentDelete;


    private SortableTable _mibTable;

    private JButton _mibAdd;
    private JButton _mibDelete;



    private JButton _ok;
    private JButton _cancel;

    
    /**
     * Unlike the other controls, this checkbox is created in createComboPane, not in init.
     */
    private JCheckBox _isMinimizeToSystemTrap;

    private JCheckBox _isPlaySound;
    /**
     * Static, so all dialogs share it; each init sets it from MainFrame.getConfig(), and getConfig
     * hands it to other classes.
     */
    private static BrowserConfig _config;

    /**
     * Set to false by the constructor and changed only through setChanged.
     */
    private boolean _isChanged;

    /**
     * Static and initially null; shared by all dialogs through getCurrentDir and setCurrentDir.
     */
    private static File _currentDir;
    private SmtpSettingsPanel _smtpPane ;
    /**
     * init runs inside buildDialog before any layout work, so every control exists before it is
     * placed.
     */
    public OptionsDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
        _isChanged = false;
        buildDialog();
    }




	/**
	 * Tab order is General, Default Values, Agents, MIB Files, SMTP. Listeners are attached here,
	 * after init has created the buttons and tables.
	 */
	private void buildDialog()
    {
        setTitle(MibBrowserUtil.getString("Options"));
        init();
        Container contentPane = this.getContentPane();
        // JDialog's content pane uses BorderLayout, so the tabbed pane goes to the center and the
        // buttons added below go to the south.
        contentPane.add(_tabbedPane);

        _tabbedPane.setForeground(Color.black);
        _tabbedPane.addTab(MibBrowserUtil.getString("General"), createComboPane());
        _tabbedPane.addTab(MibBrowserUtil.getString("Default Values"), createDefaulValuesPane());
        _tabbedPane.addTab(MibBrowserUtil.getString("Agents"), createTablePane(_agentTable, _agentAdd, _agentDelete));
        _tabbedPane.addTab(MibBrowserUtil.getString("MIB Files"), createTablePane(_mibTable, _mibAdd, _mibDelete));
        _tabbedPane.addTab(MibBrowserUtil.getString("SMTP"), createSMTPConfigurePane());
        
        _agentAdd.addActionListener(new AddAgentAction(this,_agentTable));
        // The same AgentRemoveListener class serves both tables; the boolean is true for the agent
        // table and false for the MIB table.
        _agentDelete.addActionListener(new AgentRemoveListener(this,_agentTable, true));
        _mibAdd.addActionListener(new LoadMibAction(this,_mibTable));
        _mibDelete.addActionListener(new AgentRemoveListener(this,_mibTable,false));
       
                // Columns 0 (IP Address) and 1 (Port) each get an editor built around a fresh
                // JTextField and given this dialog.
                _agentTable.getColumnModel().getColumn(0).setCellEditor(new IpAddressCellEditor(this,new JTextField()));
                _agentTable.getColumnModel().getColumn(1).setCellEditor(new IntegerCellEditor(this,new JTextField()));
                TableColumn versionColumn = _agentTable.getColumnModel().getColumn(2);
                // Version column: editor and renderer both use the VERSION strings, so cell values
                // are the strings "1", "2" or "3".
                versionColumn.setCellEditor(new ComboBoxCellEditor(VERSION));
                versionColumn.setCellRenderer(new ComboBoxCellRenderer(VERSION));
            
          TableColumn readCommunityColumn = _agentTable.getColumnModel().getColumn(3);


                // Columns 3, 4, 7 and 9 hold communities and passwords; each gets a JPasswordField
                // editor, so typed characters are masked while editing, and a MaskedCellRenderer
                // for display.
                readCommunityColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
                readCommunityColumn.setCellRenderer(new MaskedCellRenderer());

                TableColumn writeCommunityColumn = _agentTable.getColumnModel().getColumn(4);

               
               writeCommunityColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
                writeCommunityColumn.setCellRenderer(new MaskedCellRenderer());


          // Column 5 (User) gets a plain text editor; column 10 (Context Name) keeps the table's
          // default editor.
          TableColumn userColumn = _agentTable.getColumnModel().getColumn(5);

                userColumn.setCellEditor(new DefaultCellEditor(new JTextField()));
               

                TableColumn authProtocolColumn = _agentTable.getColumnModel().getColumn(6);

                // Each combo column gets its own editor and renderer instance, both built from the
                // same array.
                ComboBoxCellEditor authProtocolEditor = new ComboBoxCellEditor(AUTHITEMS);
                authProtocolColumn.setCellEditor(authProtocolEditor);
                authProtocolColumn.setCellRenderer(new ComboBoxCellRenderer(AUTHITEMS));

                // Index 8 ("Priv Protocol") is set up before index 7 ("Auth Passwd").
                TableColumn privProtocolColumn = _agentTable.getColumnModel().getColumn(8);

                ComboBoxCellEditor privProtocolEditor = new ComboBoxCellEditor(PRIVITEMS);
                privProtocolColumn.setCellEditor(privProtocolEditor);
                privProtocolColumn.setCellRenderer(new ComboBoxCellRenderer(PRIVITEMS));


                TableColumn authPasswordColumn = _agentTable.getColumnModel().getColumn(7);

                
               authPasswordColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
                authPasswordColumn.setCellRenderer(new MaskedCellRenderer());


                TableColumn privPasswordColumn = _agentTable.getColumnModel().getColumn(9);

                
                privPasswordColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
                privPasswordColumn.setCellRenderer(new MaskedCellRenderer());
                


        JPanel buttonPanel = new JPanel();
        buttonPanel.add(_ok);
        buttonPanel.add(_cancel);


        contentPane.add(buttonPanel, BorderLayout.SOUTH);


        // DISPOSE_ON_CLOSE makes closing the window call the overridden dispose, so the address
        // combo refresh also runs when the dialog is closed from the title bar.
        setSize(800, 400);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }


    @Override
    public void dispose()
    {
        SnmpOperation.getAddressCombo().removeAllItems();
        MibBrowserUtil.addToAddressCombo(SnmpOperation.getAddressCombo(),
                AgentRegistry.getInstance().getAgents());
        super.dispose();
    }

    private JPanel createDefaulValuesPane()
    {
        FormLayout layout = new FormLayout(
                "left:pref, 3dlu, pref:grow",
                "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p"
                );
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();
        // xywh(1, 3, 3, 1) spans the separator across all three columns.
        builder.addSeparator(MibBrowserUtil.getString("Default values for new agent:"), cc.xywh(1, 3, 3, 1));

        builder.addLabel(MibBrowserUtil.getString("Agent Port"), cc.xy(1, 5));
        builder.add(_agentPort, cc.xy(3, 5));

        builder.addLabel(MibBrowserUtil.getString("Agent Read Community"), cc.xy(1, 7));
        builder.add(_readCommunity, cc.xy(3, 7));
        builder.addLabel(MibBrowserUtil.getString("Agent Write Community"), cc.xy(1, 9));
        builder.add(_writeCommunity, cc.xy(3, 9));


        builder.addLabel(MibBrowserUtil.getString("Agent SNMP Version"), cc.xy(1, 11));
        builder.add(_snmpVersion, cc.xy(3, 11));

        builder.addLabel(MibBrowserUtil.getString("USM User"), cc.xy(1, 13));
        builder.add(_v3User, cc.xy(3, 13));

        builder.addLabel(MibBrowserUtil.getString("Auth Algorithm"), cc.xy(1, 15));
        builder.add(_authAlgorithm, cc.xy(3, 15));

        builder.addLabel(MibBrowserUtil.getString("Auth Password"), cc.xy(1, 17));
        builder.add(_authPwd, cc.xy(3, 17));

        builder.addLabel(MibBrowserUtil.getString("Privacy Algorithm"), cc.xy(1, 19));
        builder.add(_privacyAlgorithm, cc.xy(3, 19));

        builder.addLabel(MibBrowserUtil.getString("Privacy Password"), cc.xy(1, 21));
        builder.add(_privacyPwd, cc.xy(3, 21));

        return builder.getPanel();
    }


    public JPanel createComboPane()
    {
    	// Snapshot of AppFlags.flag; the checks below use this copy even though the method may
    	// change AppFlags.flag at the end.
    	int i = AppFlags.flag;
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:177PX:GROW(1.0),FILL:DEFAULT:NONE",
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu" +
                                                            ", pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu" +
                                                            ", pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref"
                                                            );
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.setDefaultDialogBorder();
        builder.addLabel(MibBrowserUtil.getString("SNMP Retries"), cc.xy(1, 3));
        builder.add(_snmpRetries, cc.xy(3, 3));

        builder.addLabel(MibBrowserUtil.getString("SNMP Timeout ( Second )"), cc.xy(1, 5));
        builder.add(_snmpTimeout, cc.xy(3, 5));

        builder.addLabel(MibBrowserUtil.getString("Lenient Parsing"), cc.xy(1, 7));
        builder.add(_lenientParsing, cc.xy(3, 7));

        builder.addLabel(MibBrowserUtil.getString("Logging Level"), cc.xy(1, 9));
        builder.add(_loggingLevel, cc.xy(3, 9));

        builder.addLabel(MibBrowserUtil.getString("Max Token Number"), cc.xy(1, 11));
        builder.add(_trapOidDisplay, cc.xy(3, 11));
        _trapOidDisplay.setToolTipText(MibBrowserUtil.getString("Maximum number of tokens allowed in trap description field."));

        // The same tip goes on the label, the checkbox and the restart note, so hovering any of
        // them shows it.
        String tip = MibBrowserUtil.getString("restartRequiredTip",
                "<html>If selected, all nodes will be merged to a single tree." +
                "<br>Take effect only after restarting the MIB browser.");

        JLabel singleTreeThing = new JLabel(MibBrowserUtil.getString("Single Tree Root (.iso)"));
        singleTreeThing.setToolTipText(tip);
        
        builder.add(singleTreeThing, cc.xy(1, 13));
        // The checkbox sits at the west and the restart note fills the rest of the cell.
        JPanel restartRequired = new JPanel();
        restartRequired.setLayout(new BorderLayout());
        restartRequired.add(_singleTreeRoot, BorderLayout.WEST);
        JLabel label = new JLabel(MibBrowserUtil.getString("restartRequired", " (Restart of MIB browser required)"));
        label.setToolTipText(tip);
        restartRequired.add(label, BorderLayout.CENTER);
        builder.add(restartRequired, cc.xy(3, 13));
        _singleTreeRoot.setToolTipText(tip);

        // Row counter continuing after the fixed rows 3 to 13; each step of 2 skips a 3dlu gap
        // row, so charset is row 15, fonts 17, and the tray option ends on row 29.
        int r = 15; 
        builder.addLabel(MibBrowserUtil.getString("Agent's Character Encoding  "), cc.xy(1, r));
        builder.add(_charset, cc.xy(3, r));
        _charset.setToolTipText(MibBrowserUtil.getString("Character encoding of SNMP agents."));

        r += 2;
        builder.addLabel(MibBrowserUtil.getString("Font (restart Required)"), cc.xy(1, r));
        builder.add(_fonts, cc.xy(3, r));

        r += 2;
        builder.addLabel(MibBrowserUtil.getString("Font Size (restart required)"), cc.xy(1, r));
        builder.add(_fontSizes, cc.xy(3, r));


        r += 2;
        builder.addLabel(MibBrowserUtil.getString("Max Graph Data Count"), cc.xy(1, r));
        builder.add(_maxSeriesItem, cc.xy(3, r));


        r += 2;
        builder.addLabel(MibBrowserUtil.getString("Non Repeaters (GetBulk)"), cc.xy(1, r));
        builder.add(_nonRepeaters, cc.xy(3, r));

        r += 2;
        builder.addLabel(MibBrowserUtil.getString("Max Repetitions (GetBulk)"), cc.xy(1, r));
        builder.add(_maxRepetitions, cc.xy(3, r));

        r += 2;
        builder.addLabel(MibBrowserUtil.getString("Max Repetitions (Walk)"), cc.xy(1, r));
        builder.add(_maxRepetitionsWalk, cc.xy(3, r));
        if (i == 0) {
        	// The checkbox is selected unless the saved value, trimmed, equals "false" exactly:
        	// "false " gives unselected, while "FALSE" gives selected because equals is
        	// case-sensitive.
        	_isMinimizeToSystemTrap = new JCheckBox();
            String minimizeToTray =_config.getIsMinimizeToSystemTrap().trim(); 
            if( "false".equals(minimizeToTray) )
            {
                _isMinimizeToSystemTrap.setSelected(false);
                if (i != 0)
                	_isMinimizeToSystemTrap.setSelected(true);
            }
            else
                _isMinimizeToSystemTrap.setSelected(true);
		} else {
			_isMinimizeToSystemTrap.setSelected(true);
		}
        r += 2;
        builder.addLabel(MibBrowserUtil.getString("Minimize to system tray"), cc.xy(1, r));
        JPanel restartRequiredSysTray = new JPanel();
        restartRequiredSysTray.setLayout(new BorderLayout());
        restartRequiredSysTray.add(_isMinimizeToSystemTrap, BorderLayout.WEST);
        JLabel temp = new JLabel(MibBrowserUtil.getString("restartRequired", " (Restart of MIB browser required)"));
            restartRequiredSysTray.add(temp, BorderLayout.CENTER );

        builder.add(restartRequiredSysTray, cc.xy(3, r));
        


        JPanel panel = builder.getPanel();
        // When AppLogger2.licensed is true, the flag snapshot is incremented and written back to
        // AppFlags.flag. Code that reads AppFlags.flag after this, such as saveAgentDP,
        // getHexString or a later init, sees the new value.
        if (AppLogger2.licensed) {
        	i++;
        	AppFlags.flag = i;
		}
        return panel;

    }

    private JPanel createTablePane(SortableTable t, JButton add, JButton delete)
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(t), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(add);
        buttonPanel.add(delete);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        return panel;
    }
    private JPanel createSMTPConfigurePane()
    {
        // Kept in a field so getSmtpPane can hand the panel to other classes.
        _smtpPane = new SmtpSettingsPanel(false);
        return _smtpPane;
    }
   


    /**
     * Creates every control and fills it from the saved configuration. The order matters: fields
     * must exist before getProperties and getDefaultAgentProperties write into them, and the
     * buttons must exist before buildDialog adds listeners to them.
     */
    private void init()
    {
        // Snapshot of AppFlags.flag, taken before any control is built.
        int i = AppFlags.flag;
        // Must be set before getProperties and getDefaultAgentProperties, which read from it.
        _config = MainFrame.getConfig();
        _tabbedPane = new JTabbedPane();

        _snmpRetries = new JTextField(10);
        // Each numeric field gets its own IntegerDocument; fields sharing one Document would show
        // the same text.
        _snmpRetries.setDocument(new IntegerDocument(this));
        _snmpTimeout = new JTextField(10);
        _snmpTimeout.setDocument(new IntegerDocument(this));
        _lenientParsing = new JCheckBox();
        _singleTreeRoot = new JCheckBox();

        _loggingLevel = new JComboBox(LOGGINGLEVEL);

        _charset = new JComboBox(CHARSET);
        // These combo listeners are registered before getProperties selects the saved values, so
        // they are also notified during init.
        _charset.addActionListener(new CharsetSelectionListener(this));

        _fonts = new JComboBox(FONTS);
        _fonts.addActionListener(new FontListener(this));
        _fontSizes = new JComboBox(FONTSIZES);
        _fontSizes.addActionListener(new FontSizeListener(this));
        _trapPort = new JTextField(10);
        _trapPort.setDocument(new IntegerDocument(this));
        _trapOidDisplay = new JTextField(10);
        _trapOidDisplay.setDocument(new IntegerDocument(this));

        _maxSeriesItem = new JTextField(10);
        _maxSeriesItem.setDocument(new IntegerDocument(this));
        
        _nonRepeaters = new JTextField();
        _nonRepeaters.setDocument(new IntegerDocument(this));

        _maxRepetitions = new JTextField();
        _maxRepetitions.setDocument(new IntegerDocument(this));
        _maxRepetitionsWalk = new JTextField();
        _maxRepetitionsWalk.setDocument(new IntegerDocument(this));
        

        _agentPort = new JTextField(10);
        _agentPort.setDocument(new IntegerDocument(this));
        
        _readCommunity = new JPasswordField();
        _writeCommunity = new JPasswordField();
        _snmpVersion = new JComboBox();
        _snmpVersion.addItem("1");
        _snmpVersion.addItem("2");
        _snmpVersion.addItem("3");
        // Registered before getDefaultAgentProperties selects the saved version.
        _snmpVersion.addActionListener(new V3FieldsStateListener(this));
        _v3User =  new JTextField();
        _v3User.setEnabled(false);
        _authAlgorithm = new JComboBox();

        // When the flag is zero all six algorithms are added. When it is nonzero, the labeled
        // break leaves the block after the first item and skips the rest of the block's
        // statements.
        authItems:
        {
           for(int j=0; j<AUTHITEMS.length; j++){
            _authAlgorithm.addItem(AUTHITEMS[j]);
            if (i != 0)
            	break authItems;
        }

        _authAlgorithm.setEnabled(false);
        _authPwd = new JPasswordField();
        _authPwd.setEnabled(false);
        _privacyAlgorithm = new JComboBox();
        }

         // When the flag is zero all five privacy algorithms are added. When it is nonzero, init
         // returns right after adding the first one.
         for (int j = 0; j < PRIVITEMS.length; j++) {
        	 _privacyAlgorithm.addItem(PRIVITEMS[j]);
             if (i != 0)
                 return;
        }
        _privacyAlgorithm.setEnabled(false);
        _privacyPwd = new JPasswordField();
        _privacyPwd.setEnabled(false);
        
       
        // Buttons are created here so buildDialog can add their listeners later.
        _agentAdd = new JButton(MibBrowserUtil.getString("Add"));
        _agentDelete = new JButton(MibBrowserUtil.getString("Delete"));
        _mibAdd = new JButton(MibBrowserUtil.getString("Add"));
        _mibDelete = new JButton(MibBrowserUtil.getString("Delete"));
        
        _ok = new JButton(MibBrowserUtil.getString("Ok"));
        _ok.addActionListener(new OkListener(this));
        _cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        _cancel.addActionListener(new CancelListener(this));
        
        // getDefaultAgentProperties runs after getProperties, so when no agent defaults are saved
        // its fallback bulk values replace the ones just loaded from the config.
        getProperties();
        getDefaultAgentProperties();
        _agentTable = createAgentTable(AgentRegistry.getInstance().getAgents(),AGENTCOLUMNNAMES);
        _mibTable = createMibTable(MibTreeLoader.getMibs(),MIBCOLUMNNAMES);
        // MIB rows are not edited in place; they change only through the Add and Delete buttons.
        _mibTable.setEditable(false);
    }


    private void getProperties()
    {
        _snmpRetries.setText("" + _config.getSnmpRetries());
        _snmpTimeout.setText("" + _config.getSnmpTimeout());
        
        _lenientParsing.setSelected(_config.isLenientParsing());
        _singleTreeRoot.setSelected(_config.isSingleTreeRoot());
        _loggingLevel.setSelectedItem(_config.getLoggingLevel());
        // Selection by index: a saved index outside the list makes setSelectedIndex throw
        // IllegalArgumentException.
        _charset.setSelectedIndex(_config.getCharsetIndex());
        _fonts.setSelectedIndex(_config.getFontIndex());
        _fontSizes.setSelectedIndex(_config.getFontSizeIndex());
        _trapPort.setText("" + _config.getDefaultTrapPort());
        _trapOidDisplay.setText("" + _config.getDefaultCharacterNum());
        _maxSeriesItem.setText(""+_config.getMaxSeriesItem());

        _nonRepeaters.setText(""+_config.getNonRepeaters());
        _maxRepetitions.setText(""+_config.getMaxRepetitions());
        _maxRepetitionsWalk.setText(""+_config.getMaxRepetitionsWalk());

    }
    

    // Copies the default-value fields into the agent defaults and saves them if anything changed.
    private void saveAgentDP()
    {
    	// Compares every default-value field with the AgentDefaults singleton, calls a setter only
    	// for values that differ, and saves once at the end.
    	int i = AppFlags.flag;
    	boolean changed = false;
        AgentDefaults ad = AgentDefaults.getInstance();


        // An empty or non-numeric port field makes Integer.parseInt throw NumberFormatException
        // before any default is changed.
        int port = Integer.parseInt(_agentPort.getText());
        int version = Integer.parseInt( (String)_snmpVersion.getSelectedItem());
        // Passwords are read from their char arrays and are not trimmed, while the user name below
        // is, so " abc" is stored as a password with its leading space.
        String readCommunity = new String(_readCommunity.getPassword());
        String writeCommunity = new String(_writeCommunity.getPassword());


        String user = _v3User.getText().trim();
        String auth = (String)_authAlgorithm.getSelectedItem();
        String authPwd = new String(_authPwd.getPassword());
        String priv = (String)_privacyAlgorithm.getSelectedItem();
        String privPwd = new String(_privacyPwd.getPassword());

        // check carries each comparison into the next block: it holds a raw number for port and
        // version, and 1 or 0 for string equality, where 0 means the values differ. For example, a
        // stored port of 161 and a field of 162 set changed and call setPort(162).
        int check = ad.getPort();
        if (i == 0) {
        	if (check != port) {
        		changed = true;
        		ad.setPort(port);
            }
            check = ad.getReadCommunity().equals(readCommunity) ? 1 : 0;
        }
        if (i == 0) {
        	if (check == 0) {
        		changed = true;
        		ad.setReadCommunity(readCommunity);
            }
            check = ad.getWriteCommunity().equals(writeCommunity) ? 1 : 0;
        }
        if (i == 0) {
        	if (check == 0) {
        		changed = true;
                ad.setWriteCommunity(writeCommunity);
            }
            check = ad.getVersion();
        }
        if (i == 0) {
        	if (check != version) {
                changed = true;
                ad.setVersion(version);
            }
            check = ad.getUser().equals(user) ? 1 : 0;
        }
        if (i == 0) {
        	if (check == 0) {
                changed = true;
                ad.setUser(user);
            }
            check = ad.getAuth().equals(auth) ? 1 : 0;
        }
        if (i == 0) {
        	if (check == 0) {
                changed = true;
                ad.setAuth(auth);
            }
            check = ad.getAuthPwd().equals(authPwd) ? 1 : 0;
        }
        if (i == 0) {
        	if (check == 0) {
                changed = true;
                ad.setAuthPwd(authPwd);
            }
            check = ad.getPrivacy().equals(priv) ? 1 : 0;
        }
        if (i == 0) {
        	if (check == 0) {
                changed = true;
                ad.setPrivacy(priv);
            }
            check = ad.getPrivacyPwd().equals(privPwd) ? 1 : 0;
        }
        if (i == 0) {
        	if (check == 0) {
                changed = true;
                ad.setPrivacyPwd(privPwd);
            }
            // changed is turned into check, so the save below runs only if at least one setter was
            // called.
            check = changed ? 1 : 0;
		}
        if (check != 0) {
            _config.saveAgentDefault(ad);
        }



    }

   private void getDefaultAgentProperties()
    {
        AgentDefaults agentDefaults = _config.getDefaultAgentProperties();
        if (AppFlags.flag != 0) {
        	return;
		}
        if (agentDefaults == null)
        {
            _agentPort.setText("161");
            _readCommunity.setText("public");
            _writeCommunity.setText("private");
            _nonRepeaters.setText("0");
            _maxRepetitions.setText("10");
            _maxRepetitionsWalk.setText("10");
            _snmpVersion.setSelectedItem("2");
            
            return;
        }
        _agentPort.setText(""+agentDefaults.getPort());
        _readCommunity.setText(agentDefaults.getReadCommunity());
        _writeCommunity.setText(agentDefaults.getWriteCommunity());
        // The integer version is turned into a string, for example 3 into "3", to match the
        // combo's string items.
        _snmpVersion.setSelectedItem(""+agentDefaults.getVersion());
         _v3User.setText(agentDefaults.getUser());
        // setSelectedItem ignores a value that is not among the combo's items, leaving the first
        // algorithm selected.
        _authAlgorithm.setSelectedItem(agentDefaults.getAuth());
        _authPwd.setText(agentDefaults.getAuthPwd());
        _privacyAlgorithm.setSelectedItem(agentDefaults.getPrivacy());
        _privacyPwd.setText(agentDefaults.getPrivacyPwd());

    }
   
   private SortableTable createAgentTable(AgentProperties[] agentProperties, Vector columnNames){
   	// Builds one 11-cell row per agent in AGENTCOLUMNNAMES order; port and version are stored as
   	// strings to match the string-based editors.
   	int i = AppFlags.flag;
   	Vector vector = new Vector();
   	for (int j = 0; j < agentProperties.length; j++) {
           Vector v = new Vector();
           v.add(agentProperties[j].getIpAddress());
           v.add(""+agentProperties[j].getPort());
           v.add(""+agentProperties[j].getVersion());
           v.add(agentProperties[j].getReadCommunity());
           v.add(agentProperties[j].getWriteCommunity());
           v.add(agentProperties[j].getUser());
           v.add(agentProperties[j].getAuth());
           v.add(agentProperties[j].getAuthPasswd());
           // privacy protocol index -> display name
           int p = agentProperties[j].getPriv();
	           if (i == 0)
	           {
	             // Indices follow PRIVITEMS order; for example getPriv() returning 2 adds
	             // "AES192".
	             if (p == 0)
	               v.add("DES");
	             else if (agentProperties[j].getPriv() == 1)
	               v.add("AES");
	             else if (agentProperties[j].getPriv() == 2)
	               v.add("AES192");
	             else if (agentProperties[j].getPriv() == 3)
	               v.add("AES256");
	             else if (agentProperties[j].getPriv() == 4)
	               v.add("3DES");
	           }
	           else if (p == 1)
	             v.add("3DES");
	           v.add(agentProperties[j].getPrivPasswd());
	           v.add(agentProperties[j].getContextName());
           
           vector.add(v);
           // When the flag is nonzero the loop stops after the first agent, so the table shows at
           // most one row.
           if (i != 0) {
        	   break;
		}
	}
   	// DefaultTableModel pads or cuts each row to the 11 column names; an empty agent array gives a
   	// table with headers only.
   	DefaultTableModel tm = new DefaultTableModel(vector,columnNames);
    SortableTable v1t = new SortableTable(tm);
    v1t.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        v1t.setPreferredScrollableViewportSize(new Dimension(800, 98));
        // Preferred widths add up to 1430 px. With AUTO_RESIZE_OFF they are kept as set, so the
        // 800 px viewport scrolls horizontally.
        v1t.getColumnModel().getColumn(0).setPreferredWidth(100);
        v1t.getColumnModel().getColumn(1).setPreferredWidth(100);
        v1t.getColumnModel().getColumn(2).setPreferredWidth(100);
        v1t.getColumnModel().getColumn(3).setPreferredWidth(130);
         v1t.getColumnModel().getColumn(4).setPreferredWidth(130);
        v1t.getColumnModel().getColumn(5).setPreferredWidth(125);
         v1t.getColumnModel().getColumn(6).setPreferredWidth(155);
        v1t.getColumnModel().getColumn(7).setPreferredWidth(125);
        v1t.getColumnModel().getColumn(8).setPreferredWidth(155);
        v1t.getColumnModel().getColumn(9).setPreferredWidth(125);
         v1t.getColumnModel().getColumn(10).setPreferredWidth(185);
        v1t.setEditable(true);
        v1t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        return v1t;
	
   }

    private SortableTable createMibTable(String[] mibProperties, Vector columnNames)
    {   
    	int i = AppFlags.flag;
        Vector vector = new Vector();
        for(int j=0; j<mibProperties.length; j++){
            Vector v = new Vector();
            v.add(mibProperties[j]);
            vector.add(v);
            if (i != 0) {
            	break;
			}
        }
        DefaultTableModel tm = new DefaultTableModel(vector,columnNames);
        SortableTable mtTemp = new SortableTable(tm);
        mtTemp.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        // Preferred viewport of 400 by 98 px, half the agent table's width.
        mtTemp.setPreferredScrollableViewportSize(new Dimension(400, 98));
        return mtTemp;
    }
    
    // Values prefixed with 0x/0X are decoded as hex, anything else is taken as raw bytes.
    public static byte[] getHexString(String value)
	{
        int i = AppFlags.flag;
        // When the flag is nonzero every value goes to SnmpOctetString.getBytes, whatever its
        // prefix.
        if (i != 0) {
        	return SnmpOctetString.getBytes(value);
		}

        if (value.startsWith("0x") || value.startsWith("0X"))
            return SnmpOctetString.getBytes(value);
        // Uses the platform default charset, so non-ASCII input gives different bytes on different
        // systems. For example, "public" gives six bytes, while "0x7075" is passed to SnmpOctetString.
        return value.getBytes();
    }

    
    /**
     * These package-level static accessors take a dialog instance so listener classes in the
     * package can reach its private controls and state.
     */
    static JComboBox getCharsetBox(OptionsDialog d)
	{
		return d._charset;
	}
    
    static JComboBox getFontsBox(OptionsDialog d)
	{
		return d._fonts;
	}
    
    static JComboBox getFontSizesBox(OptionsDialog d)
	{
		return d._fontSizes;
	}
    static JComboBox getSnmpVersionBox(OptionsDialog d)
	{
		return d._snmpVersion;
	}
    static JTextField getV3UserField(OptionsDialog d)
	{
		return d._v3User;
	}
    static JComboBox getAuthAlgorithmBox(OptionsDialog d)
	{
		return d._authAlgorithm;
	}
    static JPasswordField getAuthPwdField(OptionsDialog d)
	{
		return d._authPwd;
	}
    static JComboBox getPrivacyAlgorithmBox(OptionsDialog d)
	{
		return d._privacyAlgorithm;
	}
    static JPasswordField getPrivacyPwdField(OptionsDialog d)
	{
		return d._privacyPwd;
	}
           
            
        
            
    static JComboBox getLoggingLevelBox(OptionsDialog d)
	{
		return d._loggingLevel;
	}
    
    static JCheckBox getMinimizeToSystemTrapBox(OptionsDialog d)
	{
		return d._isMinimizeToSystemTrap;
	}
    
    static JCheckBox getPlaySoundBox(OptionsDialog d)
	{
		return d._isPlaySound;
	}
    static boolean setChanged(OptionsDialog d, boolean changed)
    {
        return d._isChanged = changed;
    }
    
    static JTextField getSnmpRetriesField(OptionsDialog d)
	{
		return d._snmpRetries;
	}
    
    static JTextField getSnmpTimeoutField(OptionsDialog d)
	{
		return d._snmpTimeout;
	}
    static JCheckBox getLenientParsingBox(OptionsDialog d)
	{
		return d._lenientParsing;
	}
    static JTextField getTrapPortField(OptionsDialog d)
	{
		return d._trapPort;
	}
    
    static JTextField getTrapOidDisplayField(OptionsDialog d)
	{
		return d._trapOidDisplay;
	}
    static JCheckBox getSingleTreeRootBox(OptionsDialog d)
	{
		return d._singleTreeRoot;
	}
    static JTextField getMaxSeriesItemField(OptionsDialog d)
	{
		return d._maxSeriesItem;
	}
    static JTextField getNonRepeatersField(OptionsDialog d)
	{
		return d._nonRepeaters;
	}
    static JTextField getMaxRepetitionsField(OptionsDialog d)
	{
		return d._maxRepetitions;
	}
    static JTextField getMaxRepetitionsWalkField(OptionsDialog d)
	{
		return d._maxRepetitionsWalk;
	}
    /**
     * Returns the static config set by the most recent init, or null before any dialog has been
     * built.
     */
    static BrowserConfig getConfig()
    {
		return _config;
	}
    
    static boolean isChanged(OptionsDialog d)
	{
		return d._isChanged;
	}

    /**
     * Package entry point for the private saveAgentDP.
     */
    static void invokeSaveAgentDp(OptionsDialog d)
    {
        d.saveAgentDP();
    }
    
    static SortableTable getMibTable(OptionsDialog d)
	{
		return d._mibTable;
	}
    static SortableTable getAgentTable(OptionsDialog d)
	{
		return d._agentTable;
	}
    
   
    
    static SmtpSettingsPanel getSmtpPane(OptionsDialog d)
	{
		return d._smtpPane;
	}
    static File getCurrentDir()
	{
		return _currentDir;
	}
    static File setCurrentDir(File dir)
	{
		return _currentDir = dir;
	}
  
    
}
