/*
 * Builds the SNMP query toolbar: an address combo of agents, an Advanced button, an OID combo, an
 * operations combo and a Go button. The three combos are kept in static fields, so createComboBar
 * must run before hideAllCombo or advancedButtonPressed touch them. createAgentProperties turns
 * typed address text into an agent filled with defaults. advancedButtonPressed edits that agent in
 * a dialog, moves it to the top of the address combo and stores it in the configuration. The
 * string constants are the localized labels of the operations combo.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.ButtonPart;
import com.grid.DockToolBar;
import com.grid.Flags;
import com.grid.SplitButton;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CommandLineOptions;
import javax.swing.JComboBox;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class SnmpOperation
{
    public static final String GET = MibBrowserUtil.getString("Get");

    public static final String GETNEXT = MibBrowserUtil.getString("Get Next");

    public static final String GETBULK = MibBrowserUtil.getString("Get Bulk");

    public static final String GETSUBTREE = MibBrowserUtil.getString("Get Subtree");

    public static final String SET = MibBrowserUtil.getString("Set");

    public static final String WALK = MibBrowserUtil.getString("Walk");

    public static final String TABLEVIEW = MibBrowserUtil.getString("Table View");

    public static final String GRAPH = MibBrowserUtil.getString("Graph View");

    public static final String PORTVIEW = MibBrowserUtil.getString("Port View");

    public static final String SWITCHPORT = MibBrowserUtil.getString("Switch Port Mapper");

    public static final String ADD_WATCH = MibBrowserUtil.getString("Add to Watches");

    public static final String START_SERVER = MibBrowserUtil.getString("Start Local Server");

    public static final String RECONNECT_SERVER = "Connect to Server";
    /**
     * Replaced by a new combo on every createComboBar call, while the address and OID combos are
     * stored only on the first call.
     */
    private static ActionSuppressingComboBox _operationsCombo;
    private static JComboBox _oidCombo;
    private static JComboBox _addressCombo;
    public static final int MAC_HEIGHT = 21;
    /**
     * 21 pixels on Mac and 25 elsewhere; MAC_HEIGHT also sets the address label height on Mac.
     */
    public static final int COMBO_HEIGHT = MainFrame.IS_MAC ? 21 : 25;

    /**
     * Throws NullPointerException if createComboBar has not yet filled the three fields.
     */
    public static void hideAllCombo()
    {
        _operationsCombo.hidePopup();
        _oidCombo.hidePopup();
        _addressCombo.hidePopup();
    }

    public static AgentProperties createAgentProperties(String addressAndPort)
    {
        AgentProperties agent = null;


        // input with a port: either host@port or host:port

        if(addressAndPort.indexOf("@") > 0 || addressAndPort.indexOf(":") > 0)
        {
            String p = addressAndPort;
            // Used when the text has two or more colons and no @, as in "fe80::1". The whole text
            // becomes the host and the port is set explicitly to 161.
            int port = 161;
            try
            {
                int index = addressAndPort.indexOf("@");
                if(index > 0)
                {
                    p = addressAndPort.substring(0, index);
                    port = Integer.parseInt(addressAndPort.substring(index + 1));
                }
                else
                {
                    // a second colon means an IPv6 address without port
                    index = addressAndPort.indexOf(":", addressAndPort.indexOf(":") + 1);
                    if((index < 0))
                    {
                        p = addressAndPort.substring(0, addressAndPort.indexOf(":"));
                        port = Integer.parseInt(addressAndPort.substring(addressAndPort.indexOf(":") + 1));
                    }
                }
            }
            catch(NumberFormatException e)
            {
                // A non-integer port, such as "host@abc", is logged and reported in a dialog. Null
                // is returned, and callers must check for it.
                AppLogger2.error(e);
                JOptionPane.showMessageDialog(MainFrame.getFrame(),
                        MibBrowserUtil.getString("Invalid value.\nPort should be an Integer."),
                        "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            agent = new AgentProperties(p);
            agent = AgentDefaults.getInstance().fillAgentPropWithDefault(agent);
            // Set after filling defaults so that the parsed port replaces the default port.
            agent.setPort(port);
            // A community held by MainFrame overrides the default community in both branches.
            if(MainFrame.getCommunity() != null)
            {
                agent.setCommunity(MainFrame.getCommunity());
            }

        }
        else
        {
            // With no separator, the port is left as the defaults set it.
            agent = new AgentProperties(addressAndPort);
            agent = AgentDefaults.getInstance().fillAgentPropWithDefault(agent);
			if(MainFrame.getCommunity() != null)
            {
                agent.setCommunity(MainFrame.getCommunity());
            }
        }
        return agent;
    }

    /**
     * Finds the agent behind the address combo and opens its properties dialog. newAgent marks an
     * agent that is not yet a combo entry, so no old entry is removed before the insert.
     */
    private static void advancedButtonPressed()
    {
        Object selected = _addressCombo.getSelectedItem();
        AgentProperties agent = null;
        boolean newAgent = false;
        if(MainFrame.IS_MAC)
        {
            // On Mac, the editor text is parsed and looked up in AgentRegistry. The registered
            // instance is reused when one exists.
            AgentProperties current = createAgentProperties(((JTextField)_addressCombo.
                    getEditor().getEditorComponent()).getText());
            if(AgentRegistry.getInstance().agentExists(current))
            {
                agent = AgentRegistry.getInstance().getAgent(current);
            }
            else
            {
                newAgent = true;
                agent = current;
            }
        }
        else
        {
            // Any selected item that is not an AgentProperties is cast to String and parsed, so
            // typed text becomes a new agent.
            if(!(selected instanceof AgentProperties))
            {
                String input = (selected != null) ? ((String)selected).trim() : "";
                agent = createAgentProperties(input);
                newAgent = true;
            }
            else
            {
                agent = (AgentProperties)selected;
            }
        }
        // Null means the port could not be parsed; the error dialog has already been shown.
        if(agent == null)
        {
            return;
        }
        // Kept so that a port changed in the dialog also counts as a new agent.
        int oldPort = agent.getPort();

        if(agent.getIpAddress() == null || agent.getIpAddress().trim().length() < 1)
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
            _addressCombo.requestFocus();
            return;
        }
        String selectedAddr = agent.getIpAddress();
        // Group addresses open the address groups dialog instead of the agent dialog. A leading "g
        // " is stripped first, so "g lab" selects "lab".
        if(MainController.isGroupAddress(selectedAddr))
        {
            AddressGroupsDialog addrDlg = new AddressGroupsDialog(MainFrame.getFrame());
            Flags.centerOnFrame(MainFrame.getFrame(), addrDlg);
            if(selectedAddr.startsWith("g "))
            {
                selectedAddr = selectedAddr.substring(2);
            }
            addrDlg.setSelectedValue(selectedAddr);
            addrDlg.showCloseButtonOnly();
            addrDlg.setVisible(true);
            return;
        }

        AgentPropertiesDialog agentPropDlg = new AgentPropertiesDialog(MainFrame.getFrame(), true, false, agent);
        Flags.centerOnFrameTop(MainFrame.getFrame(), agentPropDlg);
        agentPropDlg.setVisible(true);
        if(agentPropDlg.isOk())
        {
            agent = agentPropDlg.getAgentProp();
            newAgent = newAgent || (oldPort != agent.getPort());
            // Nothing changes when the dialog edited nothing and the agent is already listed with
            // the same port.
            if(!agentPropDlg.isChanged() && !newAgent)
            {
                return;
            }

            // An existing entry is removed first, so the edited agent moves to the top without a
            // duplicate.
            if(!newAgent)
            {
                _addressCombo.removeItem(agent);
            }
            _addressCombo.insertItemAt(agent, 0);
            _addressCombo.setSelectedItem(agent);
            _addressCombo.updateUI();
            // The same object sits in the combo, so the engine ID and both keys are also cleared
            // in the entry the user sees.
            agent.setEngineID("");
            // empty it before saving.
            agent.setAuthKey("");
            agent.setPrivKey("");

            MainFrame.getConfig().addAgent(agent);
        }
    }

    /**
     * Builds and wires the toolbar. On later calls the first address and OID combos are reused,
     * but a new operations combo replaces the old one. It ends by selecting MainFrame's address
     * and OID.
     */
    public static DockToolBar createComboBar()
    {
        BoundedSizeComboBox addressCombo = new BoundedSizeComboBox();

        // IP Address
        if(_addressCombo == null)
        {
            _addressCombo = addressCombo;
        }
        _addressCombo.setPreferredSize(new Dimension(200, COMBO_HEIGHT));

        // add address to combo box
        MibBrowserUtil.addToAddressCombo(_addressCombo,
                AgentRegistry.getInstance().getAgents());
        // The most recent agent from the configuration is added after the registry's agents.
        AgentProperties agent = MainFrame.getConfig().getLatestAgent();
        if(agent != null)
        {
            MibBrowserUtil.addToAddressCombo(_addressCombo, MainFrame.getConfig().
                    getLatestAgent());
        }
        String advancedStr = "Advanced...";

        ButtonPart but = new ButtonPart(MibBrowserUtil.getString(advancedStr));
        // Width is the text width plus 25 pixels of padding; height is the configured table row
        // height.
        int width = MainFrame.getConfig().getFontWidth(advancedStr) + 25;
        but.setDimension(new Dimension(width, MainFrame.
                getConfig().getTableRowHeight()));
        but.addActionListener(new AdvancedButtonActionListener());

        // OID
        JComboBox oidCombo = new OidComboBox();
        oidCombo.setPreferredSize(new Dimension(300, COMBO_HEIGHT));
        // Command-line options supply the OID, and a given host is built into an agent with the
        // option port and community. That agent is inserted first and selected.
        if(CommandLineOptions.isOptions())
        {
            // use oid from command line options
            oidCombo.addItem(CommandLineOptions.getOID());

            String hostOpts = CommandLineOptions.getHost();
            if((hostOpts != null) && (hostOpts.length() > 0))
            {
                AgentProperties agentProp = new AgentProperties(hostOpts);
                agentProp = AgentDefaults.getInstance().fillAgentPropWithDefault(agentProp);

                agentProp.setPort(CommandLineOptions.getPort());
                if(CommandLineOptions.getCommunity() != null)
                {
                    agentProp.setCommunity(CommandLineOptions.getCommunity());
                }
                _addressCombo.insertItemAt(agentProp, 0);
                _addressCombo.setSelectedItem(agentProp);
                _addressCombo.updateUI();
            }
        }
        else
        {
            // Same fallback OID that getOID returns for blank text.
            oidCombo.addItem(".1.3");
        }
        if(_oidCombo == null)
        {
            _oidCombo = oidCombo;
        }
        _oidCombo.getEditor().getEditorComponent().addFocusListener(new EmptyFocusListener());

        // operations
        _operationsCombo = new ActionSuppressingComboBox();
        _operationsCombo.setMaximumRowCount(10);
        _operationsCombo.setPreferredSize(new Dimension(200, COMBO_HEIGHT));
        _operationsCombo.setMaximumSize(new Dimension(250, COMBO_HEIGHT));
        _operationsCombo.addItem(GETNEXT);
        _operationsCombo.addItem(GET);
        _operationsCombo.addItem(GETBULK);
        _operationsCombo.addItem(GETSUBTREE);
        _operationsCombo.addItem(WALK);
        _operationsCombo.addItem(SET);

        // The variable only tests the command-line action here. get, getnext, getbulk, getsubtree
        // and walk select indexes 1, 0, 2, 3 and 4, which match the addItem order above. Any other
        // action leaves GETNEXT selected.
        boolean isGraphEnabled = CommandLineOptions.isOptions();
        if(isGraphEnabled)
        {
            isGraphEnabled = CommandLineOptions.getAction().equals("get");
            if(isGraphEnabled)
            {
                _operationsCombo.setSelectedIndex(1);
            }
            else
            {
                isGraphEnabled = CommandLineOptions.getAction().equals("getnext");
                if(isGraphEnabled)
                {
                    _operationsCombo.setSelectedIndex(0);
                }
                else
                {
                    isGraphEnabled = CommandLineOptions.getAction().equals("getbulk");
                    if(isGraphEnabled)
                    {
                        _operationsCombo.setSelectedIndex(2);
                    }
                    else
                    {
                        isGraphEnabled = CommandLineOptions.getAction().equals("getsubtree");
                        if(isGraphEnabled)
                        {
                            _operationsCombo.setSelectedIndex(3);
                        }
                        else
                        {
                            isGraphEnabled = CommandLineOptions.getAction().equals("walk");
                            if(isGraphEnabled)
                            {
                                _operationsCombo.setSelectedIndex(4);
                            }
                        }
                    }
                }
            }
        }
        // Overwrites the result above, so only isJDK14 decides whether the Graph item is added.
        isGraphEnabled = MainController.isJDK14();
        if(isGraphEnabled)
        {
            _operationsCombo.addItem(GRAPH);
        }

        _operationsCombo.setEditable(false);
        OperationSelectAction opSelectAction = new OperationSelectAction();
        // Added after the preselection above, so setSelectedIndex there fires no
        // OperationSelectAction.
        _operationsCombo.addActionListener(opSelectAction);

        // Go button
        ButtonPart goBtn = new ButtonPart(MibBrowserUtil.getString("Go"), MibBrowserUtil.getImage("go.gif"));
        // The Go button gets its own OperationSelectAction instance and the same height as the
        // Advanced button.
        goBtn.setPreferredSize(new Dimension(70, but.getPreferredSize().height));
        goBtn.addActionListener(new OperationSelectAction());
        // Enter runs opSelectAction while focus is on the Go button, the operations combo or any
        // of their children.
        goBtn.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"),
                "mibbrowserOperation");
        goBtn.getActionMap().put("mibbrowserOperation", opSelectAction);
        _operationsCombo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"),
                "mibbrowserOperation");
        _operationsCombo.getActionMap().put("mibbrowserOperation", opSelectAction);

        DockToolBar dockToolBar = new DockToolBar();

        // address
        String title = MibBrowserUtil.getString("Address")+": ";
        SplitButton subAddr = new SplitButton(title);
        int w = MainFrame.getConfig().getFontWidth(title) + 25;
        // Sized to the label width plus 25 pixels, stretching by at most 10 more. Its height is
        // MAC_HEIGHT on Mac and the Advanced button height elsewhere.
        subAddr.setPreferredSize(new Dimension(w, (MainFrame.IS_MAC ? MAC_HEIGHT : but.getPreferredSize().height)));
        subAddr.setMinimumSize(new Dimension(w, (MainFrame.IS_MAC ? MAC_HEIGHT : but.getPreferredSize().height)));
        subAddr.setMaximumSize(new Dimension(w + 10, (MainFrame.IS_MAC ? MAC_HEIGHT : but.getPreferredSize().height)));
        subAddr.setSeparateButton(false);
        subAddr.setSubButtonBorder(null);
        subAddr.setBorder(null);
        JPopupMenu pm = new JPopupMenu();
        subAddr.setPopupMenu(pm);
        // The split button's popup offers one item, which AddGroupActionListener handles.
        JMenuItem menuItem = new JMenuItem("Address Group");
        pm.add(menuItem).addActionListener(new AddGroupActionListener());
        dockToolBar.add(subAddr);

        dockToolBar.add(_addressCombo);
        _addressCombo.setToolTipText(MibBrowserUtil.getString("IP address and port of SNMP agent"));

        dockToolBar.add(but);
        but.setToolTipText(MibBrowserUtil.getString("More properties of current SNMP agent"));

        // add separator between address bar and oid&operation bar.
        dockToolBar.addSeparator();

        dockToolBar.add(new JLabel(MibBrowserUtil.getString(" OID: ")));
        dockToolBar.add(_oidCombo);
        _oidCombo.setToolTipText(MibBrowserUtil.getString("Object identifier to be queried"));
        // Enter typed in the OID editor is handled by EnterKeyOperationListener.
        _oidCombo.getEditor().getEditorComponent().
                addKeyListener(new EnterKeyOperationListener());
        // Replaces the earlier 300-pixel width and takes its height from the address combo.
        _oidCombo.setPreferredSize(new Dimension(1500, (int)_addressCombo.getPreferredSize().getHeight()));

        dockToolBar.add(new JLabel("  "+MibBrowserUtil.getString("Operations")+": "));
        dockToolBar.add(_operationsCombo);
        dockToolBar.add(goBtn);

        // Runs last, after the combos are filled, so the entries it adds land alongside those
        // already there and stay selected.
        setAddress();
        setOID();
        return dockToolBar;
    }

    public static ActionSuppressingComboBox getOperationsCombo()
    {
        return _operationsCombo;
    }

    public static JComboBox getOIDCombo()
    {
        return _oidCombo;
    }

    public static JComboBox getAddressCombo()
    {
        return _addressCombo;
    }

    /**
     * Reads the editor text instead of the selected item, so text typed but not yet committed
     * counts. A missing combo or blank text gives ".1.3". Commas are changed to dots through
     * StringUtil.replaceString, so "1,3,6" is meant to become "1.3.6".
     */
    public static String getOID()
    {
        Object oid = null;
        if(_oidCombo == null)
        {
            return ".1.3";
        }
        oid = ((JTextField)_oidCombo.getEditor().getEditorComponent()).getText();
        if((oid == null) || (((String)oid).trim().length() == 0))
        {
            oid = ".1.3";
        }
        if(((String)oid).indexOf(",") >= 0)
        {
            oid = StringUtil.replaceString((String)oid, ",", ".");
        }
        return (String)oid;
    }

    private static void setOID()
    {
        boolean hasOid = false;
        // getSelectedObjects holds at most the selected item, so MainFrame's OID is added unless
        // it is already the selected entry. It is then selected either way.
        Object[] oids = _oidCombo.getSelectedObjects();
        for(int i = 0; i < oids.length; i++)
        {
            if(MainFrame.getOID() != null && MainFrame.getOID().equals(oids[i].toString()))
            {
                hasOid = true;
                break;
            }
        }
        if(!hasOid)
        {
            _oidCombo.addItem(MainFrame.getOID());
        }
        _oidCombo.setSelectedItem(MainFrame.getOID());
    }

    /**
     * Builds an agent from MainFrame's address, port and community when an address is set.
     * MainFrame.getPort must parse as an integer, or a NumberFormatException escapes.
     */
    private static void setAddress()
    {
        if(MainFrame.getAddress() != null)
        {
            AgentProperties prop = new AgentProperties(MainFrame.getAddress(),
                    Integer.parseInt(MainFrame.getPort()),
                    2,
                    MainFrame.getCommunity(),
                    null);
            MibBrowserUtil.addToAddressCombo(_addressCombo, prop);
            _addressCombo.setSelectedItem(prop);

        }
    }

    /**
     * Lets other classes in this package reach the private combos and the Advanced handler.
     */
    static ActionSuppressingComboBox accessOperationsCombo()
    {
        return _operationsCombo;
    }

    /**
     * Runs the same steps as the Advanced button, so the address combo must already exist.
     */
    static void accessAdvancedButtonPressed()
    {
        advancedButtonPressed();
    }

    static JComboBox accessAddressCombo()
    {
        return _addressCombo;
    }
}
