/*
 * Builds the single trap receiver view and exposes its widgets through static members. getInstance
 * creates the one panel and the filter dialog. The constructor stores the parent in a static
 * field, and init lays out a menu bar and toolbar on top with a split pane below, holding the trap
 * table above an HTML detail pane. Buttons, table, model, detail pane and controller all live in
 * static fields, so static calls such as startTrapReceiver, addTrap and the button toggles rely on
 * getInstance having run first. startTrapReceiver creates the TrapController lazily from the
 * current model and buttons and then starts it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

public class TrapReceiverPanel extends BaseTablePanel
{
    /**
     * Static widget references that init and initTrapTable fill in and the static methods read;
     * they stay null until then.
     */
    private static JButton _startTrapdBtn;
    private static JButton _stopTrapdBtn;
    private static JTable _trapdTable;
    private static TrapTableModel _trapTableModel;
    private static JEditorPane _trapdInfo;

    private static TrapController _trapController;
    private static TrapFilterDialog _filterFrame = null;
    private static TrapReceiverPanel _instance;
    private static Component _parentWindow;
    /**
     * The only per-instance field; getMenuBar returns it.
     */
    private TrapMenuBar _menu;
    
    private TrapReceiverPanel(Component parent)
    {
        // Stored before init runs; startTrapReceiver later passes it to the TrapController.
        _parentWindow = parent;
        init();
    }
    
    public static TrapReceiverPanel getInstance(Component parent)
    {
        // Only the first call builds the panel, so the parent passed on any later call is ignored.
        if(_instance == null)
        {
            _instance = new TrapReceiverPanel(parent);
            
            // Trap Filter Dialog  
            if(_filterFrame == null)
            {
                _filterFrame = new TrapFilterDialog();  
            }
        }
        return _instance;
    }
    
    public static JTable getTable()
    {
        return _trapdTable;
    }
    
    public String getTitle()
    {
        return "Trap Receiver"; //$NON-NLS-1$
    }

    public com.fenbetix.util.CloseOperationListener getCloseListener()
    {
        // A new listener object is made on every call.
        return new NoOpCloseListener(this);
    }

    public static void startTrapReceiver()
    {
        try
        {
            // The controller is made once, on the first start, with the model and buttons that
            // exist at that moment; later calls reuse it and only call start. Any exception is
            // logged, not thrown.
            if(_trapController == null)
            {
                _trapController = new TrapController(_parentWindow, 
                    _trapTableModel, _startTrapdBtn, _stopTrapdBtn);
            }
            _trapController.start();
        }
        catch (Exception ex)
        {
            com.fenbetix.util.AppLogger2.error(ex);
        }
    }
    
    /**
     * Builds the toolbar, menu bar, trap table and trap detail pane.
     */
    private void init()
    {
        setLayout( new BorderLayout() );

        //////////////////////////////////////
        // Trap Receiver Toolbar
        //////////////////////////////////////

        com.grid.DockToolBar trapToolBar = new com.grid.DockToolBar();
        trapToolBar.setBorder(com.grid.Flags.createOneSidedBorder(new int[]{1}, 0));
        
        // Start Trapd button
        com.grid.ButtonPart startButton = new com.grid.ButtonPart(MibBrowserUtil.getImage("starttrapd.gif"));  
        // Each button goes into its static field before it is used; enableStopTrapdButton below
        // reads _stopTrapdBtn, so that assignment must come first.
        _startTrapdBtn = startButton;
        startButton.addActionListener(new StartTrapReceiverButtonListener(this));
        startButton.setToolTipText(MibBrowserUtil.getString("Start Trap Receiver")); //$NON-NLS-1$
        trapToolBar.add(startButton);

        // Stop Trapd button
        com.grid.ButtonPart stopButton = new com.grid.ButtonPart(MibBrowserUtil.getImage("stoptrapd.gif"));  
        _stopTrapdBtn = stopButton;
        // The stop button starts disabled, showing the rollover variant of its icon.
        enableStopTrapdButton(false);
        stopButton.addActionListener(new StopTrapReceiverListener());
        stopButton.setToolTipText(MibBrowserUtil.getString("Stop Trap Receiver")); //$NON-NLS-1$
        trapToolBar.add(stopButton);

        // Clear button
        com.grid.ButtonPart clearButton = new com.grid.ButtonPart(MibBrowserUtil.getImage("cleartable.gif"));  
        clearButton.addActionListener(new ClearListener(this));
        clearButton.setToolTipText(MibBrowserUtil.getString("Clear Table")); //$NON-NLS-1$
        trapToolBar.add(clearButton);

        // Filter button
        com.grid.ButtonPart filterButton = new com.grid.ButtonPart(MibBrowserUtil.getImage("filter.gif"));  
        filterButton.addActionListener(new FilterFrameAction(this));
        filterButton.setToolTipText(MibBrowserUtil.getString("Trap Filter")); //$NON-NLS-1$
        trapToolBar.add(filterButton);
        
        com.grid.ButtonPart settingsButton = new com.grid.ButtonPart(MibBrowserUtil.getImage("settings.png")); //$NON-NLS-1$
        settingsButton.addActionListener(new OpenDialogListener(this));
        settingsButton.setToolTipText("Trap Receiver Settings"); //$NON-NLS-1$
        trapToolBar.add(settingsButton);

        //////////////////////////////////////
        // Split pane and trap detail pane
        ////////////////////////////////////// 
        
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setPreferredSize(new Dimension(600, 300));
        splitPane.setDividerSize(7);
        splitPane.setOneTouchExpandable(true);

        // Read-only HTML pane that repaintTrapdInfo fills with a trap's message.
        JEditorPane trapdInfo = new AntialiasedEditorPane(); 
        _trapdInfo = trapdInfo;
        trapdInfo.setContentType("text/html"); //$NON-NLS-1$
        trapdInfo.setPreferredSize(new Dimension(500, 200));
        // A zero minimum size lets the divider close the detail pane completely.
        trapdInfo.setMinimumSize(new Dimension(0, 0));
        trapdInfo.setEditable(false);
        
        //////////////////////////////////////
        // Trap Table
        ////////////////////////////////////// 
        initTrapTable();
        splitPane.setTopComponent(new JScrollPane(_trapdTable));
        splitPane.setBottomComponent(new JScrollPane(trapdInfo));
       
        this.add(splitPane, BorderLayout.CENTER);
        // Extra height is shared equally between the table and the detail pane.
        splitPane.setResizeWeight(0.5);
        // c walks columns 0 to 3 and gives them widths 300, 100, 150 and 70, so the model needs at
        // least four columns.
        int c = 0;
        _trapdTable.getColumnModel().getColumn(c++).setPreferredWidth(300);
        _trapdTable.getColumnModel().getColumn(c++).setPreferredWidth(100);
        _trapdTable.getColumnModel().getColumn(c++).setPreferredWidth(150);
        _trapdTable.getColumnModel().getColumn(c++).setPreferredWidth(70);
        // Sets 24 pixels, which overrides the configured row height applied in initTrapTable.
        _trapdTable.setRowHeight(24);
        // Column 3, the 70-pixel one, is drawn by PriorityCellRenderer.
        _trapdTable.getColumnModel().getColumn(3).
            setCellRenderer(new PriorityCellRenderer());
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(0, 1));
        // A one-column grid stacks the menu bar over the toolbar; the two rows share a height of
        // 57, and BorderLayout.NORTH stretches the zero width.
        panel.setPreferredSize(new Dimension(0, 57));
        
        _menu = new TrapMenuBar();
        _menu.setOpaque(true);
        
        panel.add(_menu);
        panel.add(trapToolBar);
        this.add(panel, BorderLayout.NORTH);
    }
    
    private static void setHeaderHeight(JTable table)
    {
        TableCellRenderer render = table.getTableHeader().getDefaultRenderer();
        // Only a JLabel renderer, such as Swing's usual default, is resized here; any other
        // renderer leaves the header at its normal height.
        if (!(render instanceof JLabel))
        {
            return;
        }
        ((JLabel) render).setPreferredSize(new Dimension(0, 28));
    }
    
    public TrapMenuBar getMenuBar()
    {
        return _menu;
    }

    //
    //Initializes the trap table.
    //
    static void initTrapTable()
    {
        // A fresh model is made on each call, so traps held in an earlier model are not carried
        // over.
        TrapTableModel model = new TrapTableModel();
        _trapTableModel = model;
        
        JTable table = new JTable(model);
        setHeaderHeight(table);
        _trapdTable = table;
        table.setShowGrid(false);
        table.setRowHeight( MainFrame.getConfig().getTableRowHeight() );
        model.setTableHeader( table.getTableHeader() );
        // Single selection means at most one row, and so one trap, is selected at a time.
        table.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(
            new TrapSelectionListener());
        table.setShowGrid(true);
        // The mouse listener gets the new table, so it matches the table this call stores.
        table.addMouseListener(new RuleMenuMouseListener(table));
    }

    //
    //Repaint the trap info on the bottom of the trap panel.
    //
    private static void repaintTrapdInfo(TrapContext trap)
    {
        _trapdInfo.setText( TrapProcessor.getMessageInHtml(trap)); 
        // Moving the caret to 0 scrolls the pane back to the top of the new message.
        _trapdInfo.setCaretPosition(0);
    }
    
    
    /**
     * Adds the received Trap Data to the table
     */
    public static void addTrap(TrapContext trap)
    {       
        // Needs the model from initTrapTable; before getInstance runs, the field is null.
        _trapTableModel.addNewTrap(trap);
    }

    //
    //Get TrapReceiver
    //
    public static TrapController getTrapdGUI()
    {
        // Null until startTrapReceiver first runs; getTrapdWindow returns the same object.
        return _trapController;
    }

    //
    //Get Trap Table Model
    //
    public static TrapTableModel getTrapTableModel()
    {
        return _trapTableModel;
    }

    //
    //Get the trap filter frame
    //
    public static TrapFilterDialog getFilterFrame()
    {
        return _filterFrame;
    }

    //
    // Enables / Disables the Start Trapd Button.
    //
    public static void enableStartTrapdButton(boolean b)
    {
        // When enabled the button shows the plain icon; when disabled it shows a rollover image
        // made from that icon. Both branches then validate and repaint the button.
        _startTrapdBtn.setEnabled(b);
        if(!b)
        {
            ImageIcon icon = MibBrowserUtil.getImage("starttrapd.gif"); //$NON-NLS-1$
            _startTrapdBtn.setIcon(com.grid.Flags.getRolloverImage(icon.getImage()));
            _startTrapdBtn.validate();
            _startTrapdBtn.repaint();
        }
        else
        {
            ImageIcon icon = MibBrowserUtil.getImage("starttrapd.gif"); //$NON-NLS-1$
            _startTrapdBtn.setIcon(icon);
            _startTrapdBtn.validate();
            _startTrapdBtn.repaint();
        }
    }

    public static void enableStopTrapdButton(boolean b)
    {
        // Same pattern as enableStartTrapdButton, applied to the stop button.
        _stopTrapdBtn.setEnabled(b);
        if(!b)
        {
            ImageIcon icon = MibBrowserUtil.getImage("stoptrapd.gif"); //$NON-NLS-1$
            _stopTrapdBtn.setIcon(com.grid.Flags.getRolloverImage(icon.getImage()));
            _stopTrapdBtn.validate();
            _stopTrapdBtn.repaint();
        }
        else
        {
            ImageIcon icon = MibBrowserUtil.getImage("stoptrapd.gif"); //$NON-NLS-1$
            _stopTrapdBtn.setIcon(icon);
            _stopTrapdBtn.validate();
            _stopTrapdBtn.repaint();
        }
    }
    
    static TrapController getTrapdWindow()
    {
        return _trapController;
    }
    
    static TrapTableModel getTrapTableModelInstance()
    {
        return _trapTableModel;
    }
    
    
    static TrapFilterDialog getFilterFrameInstance()
    {
        return _filterFrame;
    }
    
    static JEditorPane getTrapdInfo()
    {
        return _trapdInfo;
    }
    
    static JTable getTrapdTable()
    {
        return _trapdTable;
    }

    /**
     * Package-level entry point to the private repaintTrapdInfo.
     */
    static void repaintInfo(TrapContext trap)
    {
        repaintTrapdInfo(trap);
    }
}
