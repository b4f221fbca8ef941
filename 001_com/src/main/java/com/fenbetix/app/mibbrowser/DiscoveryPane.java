/*
 * Scans a subnet for SNMP agents and lists the results in a sortable eight-column table of
 * address, MAC and system group values. Start, or Enter in either text field, validates the
 * subnet, clears the table, disables Start and launches eleven PingSweepThread workers. Each
 * worker gets the read community and a starting address 25 hosts apart within the subnet. Stop
 * ends and discards every live worker, and Export hands the pane to CsvExportSource. Static
 * accessors at the end expose the table, status bar, a running thread counter and the Start button
 * to other classes in the package.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.ButtonPart;
import com.grid.SortableTable;
import com.grid.DockToolBar;
import com.grid.VerticalLabel;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class DiscoveryPane extends JPanel implements ActionListener
{
    static final String[] COLUMNNAMES = {
    	MibBrowserUtil.getString("IP address"), 
    	MibBrowserUtil.getString("MAC"), 
    	MibBrowserUtil.getString("sysDescr"), 
    	MibBrowserUtil.getString("sysObjectID"), 
    	MibBrowserUtil.getString("sysUpTime"), 
    	MibBrowserUtil.getString("sysContact"), 
    	MibBrowserUtil.getString("sysName"), 
    	MibBrowserUtil.getString("sysLocation")
    };
    
    /**
     * Platform flags read once from PingTracePanel when the class loads.
     */
    static boolean _isWindows = PingTracePanel.isWindows();
    static boolean _isOsX = PingTracePanel.isOsX();
    
    private JTextField _subnetField;
    private JTextField _readCommunityField;
    private ButtonPart _startButton;
    private ButtonPart _stopButton;
    private SortableTable _table;
    private StatusPanel _statusBar;
    /**
     * One slot per sweep worker. It is null until the first start, and Stop sets each slot to null
     * after ending that worker.
     */
    private PingSweepThread[] _threads = null;
    /**
     * Reset to zero on each start and advanced only through incrementThreadCount.
     */
    private int _threadCount = 0;
    
    public DiscoveryPane()
    {
        _subnetField = new JTextField(40);
        _readCommunityField = new JTextField("public", 25);
        _startButton = new ButtonPart(MibBrowserUtil.getString("Start"));
        _stopButton = new ButtonPart(MibBrowserUtil.getString("Stop"));
        ButtonPart exportButton = new ButtonPart("Export");
        DockToolBar toolbar = new DockToolBar();
        toolbar.setFloatable(false);       
        
        VerticalLabel subnetLabel = new VerticalLabel(MibBrowserUtil.getString("Subnet"));
        toolbar.add(subnetLabel);
        subnetLabel.setToolTipText("A subnet such as 192.168.1.* ");
        toolbar.add(_subnetField);
        
        toolbar.add(new VerticalLabel(MibBrowserUtil.getString(" Read Community ")));
        toolbar.add(_readCommunityField);
        
        toolbar.add(_startButton);
        toolbar.add(_stopButton);
        toolbar.add(exportButton);

        DefaultTableModel dtm = new DefaultTableModel(COLUMNNAMES, 0);
        _table = new SortableTable(dtm);
        _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setRowHeight(24);
        
        _statusBar = new StatusPanel(this);

        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(_table), BorderLayout.CENTER);
        add(_statusBar, BorderLayout.SOUTH);

        _startButton.addActionListener(this);
        _subnetField.addActionListener(this);
        _readCommunityField.addActionListener(this);
        _stopButton.addActionListener(this);
        exportButton.addActionListener(new CsvExportSource(this));
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Enter in the subnet or community field starts a sweep just as the Start button does.
        if(e.getSource() == _startButton || e.getSource() == _subnetField || e.getSource() == _readCommunityField)
        {
            // A sweep is still running while Start is disabled.
            if (!_startButton.isEnabled()) return;
            String subnet = _subnetField.getText();
            String readCommunity = new String(_readCommunityField.getText());
            
            boolean inputCorrect = isAvailable(subnet);
            if (!inputCorrect)
            {
                JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Please enter a subnet such as \"192.168.1.*\"\nor \"192.168.1.0\"."), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            else
            {
                // The counter is reset and Start disabled before any worker runs, so a second
                // trigger during the sweep returns at the enabled check above.
                _threadCount = 0;
                _startButton.setEnabled(false);
                
                int rowCount = _table.getRowCount();
                // Rows are removed from the last index down, so a removal never shifts rows that
                // have not been visited yet.
                for (int i = rowCount - 1; i >= 0; i--)
                {
                    ((DefaultTableModel)_table.getModel()).removeRow(i);
                }
                
                // Eleven workers at a stride of 25 start at hosts 1, 26, 51 and so on up to 251.
                // For 192.168.1.* the last worker starts at 192.168.1.251.
                int threadNr = 11;
                
                _threads = new PingSweepThread[threadNr];
                String substring = subnet.substring(0, subnet.lastIndexOf("."));
                
                for (int i = 0; i < _threads.length; i++)
                {
                    int j = i * 25;
                    String ipaddr = substring + "." + (1 + j);
                    _threads[i] = new PingSweepThread(this, ipaddr, readCommunity);
                    _threads[i].start();
                }
            }
        }
        
        // Stop is checked separately from the start branch. If no sweep has ever started, _threads
        // is null and nothing happens.
        if (e.getSource() == _stopButton && _threads != null)
        {
            // The bound of 11 matches the array size created in the start branch.
            for (int i = 0; i < 11; i++)
            {
                if (_threads[i] != null)
                {
                    _threads[i].end();
                    _threads[i] = null;
                }
            }
        }
    }
    
    private boolean isAvailable(String ip)
    {
        StringTokenizer st = new StringTokenizer(ip, ".");
        int count = st.countTokens();
        if (count != 4)
        {
            return false;
        }
        else
        {
            String[] args = new String[count];
            for (int i = 0; st.hasMoreTokens(); i++)
            {
                args[i] = st.nextToken();
                if (i < 3)
                {
                    try
                    {
                        int n = Integer.parseInt(args[i]);
                        
                        if (n < 0)
                        {
                            return false;
                        }
                        
                        if (n > 255)
                        {
                            return false;
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        return false;
                    }
                    
                }
            }  
            
            // The empty branches mean that both * and 0 fall through to return true.
            if (args[3].trim().equals("*"))
            {
            }
            else 
            {
                if (args[3].trim().equals("0"))
                {  
                }
                else
                {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Returns the field itself, whose slots Stop clears to null.
     */
    public PingSweepThread[] getThreads()
    {
        return _threads;
    }

    static SortableTable getTable(DiscoveryPane pane)
    {
        return pane._table;
    }

    static StatusPanel getStatusBar(DiscoveryPane pane)
    {
        return pane._statusBar;
    }

    static int incrementThreadCount(DiscoveryPane pane)
    {
        // Post-increment returns the value from before adding one, so the first call after a start
        // yields 0.
        return pane._threadCount++;
    }

    static int getThreadCount(DiscoveryPane pane)
    {
        return pane._threadCount;
    }

    static ButtonPart getStartButton(DiscoveryPane pane)
    {
        return pane._startButton;
    }
}
