/*
 * Provides a subnet scan panel. The user enters a subnet and a read community; Start, or Enter in
 * either field, validates the subnet, empties the results table and starts 11 yo objects, each
 * given this panel, a block start address and the community. Stop calls end on each one still
 * referenced and drops it. The table, status bar, scan counter and Start button are reached from
 * outside through the static accessors a to e, and Start stays disabled for the scan.
 */
package com.fenbetix.app.mibbrowser;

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

/**
 * The panel acts as a network discovery that can
 * discover the devices in a network with SNMP agent enabled.
 */
public class fs extends JPanel implements ActionListener {

    /**
     * Headers of the results table, each passed through MibBrowserUtil.getString; the table model
     * starts with these and no rows.
     */
    static final String[] COLUMNNAMES = {MibBrowserUtil.getString("IP address"),
            MibBrowserUtil.getString("MAC"),
            MibBrowserUtil.getString("sysDescr"),
            MibBrowserUtil.getString("sysObjectID"),
            MibBrowserUtil.getString("sysUpTime"),
            MibBrowserUtil.getString("sysContact"),
            MibBrowserUtil.getString("sysName"),
            MibBrowserUtil.getString("sysLocation")};

    static boolean _isWindows = ss.isWindows();
    static boolean _isOsX = ss.isOsX();

    private JTextField _subnetField;
    private JTextField _readCommunityField;
    private com.a.ad _startButton;
    private com.a.ad _stopButton;
    private com.a.ne _table;
    private gs _statusBar;
    /**
     * Set on each Start and kept until the next one; Stop clears the entries but not the array, so
     * after the first scan it is non-null.
     */
    private yo[] _threads = null;
    /**
     * Reset to 0 on each Start, read through d and advanced through c.
     */
    private int _threadCount = 0;

    public fs() {
        _subnetField = new JTextField(40);
        _readCommunityField = new JTextField("public", 25);
        _startButton = new com.a.ad(MibBrowserUtil.getString("Start"));
        _stopButton = new com.a.ad(MibBrowserUtil.getString("Stop"));
        com.a.ad exportButton = new com.a.ad("Export");

        // create tool panel
        com.a.qe toolPanel = new com.a.qe();
        toolPanel.setFloatable(false);

        com.a.gd toolLabel = new com.a.gd(MibBrowserUtil.getString("Subnet"));
        toolPanel.add(toolLabel);
        toolLabel.setToolTipText("A subnet such as 192.168.1.* ");
        toolPanel.add(_subnetField);
        toolPanel.add(new com.a.gd(MibBrowserUtil.getString(" Read Community ")));
        toolPanel.add(_readCommunityField);
        toolPanel.add(_startButton);
        toolPanel.add(_stopButton);
        toolPanel.add(exportButton);

        // create the table
        DefaultTableModel tableModel = new DefaultTableModel(COLUMNNAMES, 0);
        _table = new com.a.ne(tableModel);
        _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setRowHeight(24);

        // create the status bar
        _statusBar = new gs(this);

        // add components to the panel
        setLayout(new BorderLayout());
        add(toolPanel, BorderLayout.NORTH);
        add(new JScrollPane(_table), BorderLayout.CENTER);
        add(_statusBar, BorderLayout.SOUTH);

        // add listeners
        _startButton.addActionListener(this);
        // A JTextField fires its action on Enter, so Enter in the subnet or community field starts
        // a scan just as Start does.
        _subnetField.addActionListener(this);
        _readCommunityField.addActionListener(this);
        _stopButton.addActionListener(this);
        exportButton.addActionListener(new fd(this));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _startButton || e.getSource() == _subnetField || e.getSource() == _readCommunityField) {
            // A scan is still running while Start is disabled.
            if (!_startButton.isEnabled()) return;
            String subnet = _subnetField.getText();
            String community = new String(_readCommunityField.getText());
            if (!isAvailable(subnet)) {
                JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Please enter a subnet such as \"192.168.1.*\"\nor \"192.168.1.0\"."),
                        MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            _threadCount = 0;
            _startButton.setEnabled(false);
            int n = _table.getRowCount();
            // Rows are removed from the last index down, so each removal leaves the indexes still
            // to be removed unchanged.
            for (int i = n - 1; i >= 0; i--) {
                ((DefaultTableModel) _table.getModel()).removeRow(i);
            }

            // each thread scans its own block of 25 addresses
            _threads = new yo[11];
            subnet = subnet.substring(0, subnet.lastIndexOf("."));
            for (int i = 0; i < _threads.length; i++) {
                String ip = subnet + "." + (1 + i * 25);
                _threads[i] = new yo(this, ip, community);
                _threads[i].start();
            }
        } else if (e.getSource() == _stopButton) {
            // Nothing to stop before the first Start.
            if (_threads == null) return;
            for (int i = 0; i < _threads.length; i++) {
                if (_threads[i] != null) {
                    _threads[i].end();
                    // Nulling each entry means a second Stop skips it instead of calling end
                    // again.
                    _threads[i] = null;
                }
            }
        }
    }

    private boolean isAvailable(String subnet) {
        StringTokenizer tokenizer = new StringTokenizer(subnet, ".");
        int k = tokenizer.countTokens();
        if (k != 4) return false;
        String[] sp = new String[k];

        k = 0;
        while (tokenizer.hasMoreTokens()) {
            sp[k] = tokenizer.nextToken();
            if (k < 3) {
                try {
                    int l = Integer.parseInt(sp[k]);
                    if (l < 0) {
                        return false;
                    } else if (l > 255) {
                        return false;
                    }
                } catch (NumberFormatException ex) {
                    return false;
                }
            }
            k++;
        }
        return sp[3].trim().equals("*") || sp[3].trim().equals("0");
    }

    public yo[] getThreads() {
        return _threads;
    }

    static com.a.ne a(fs panel) {
        return panel._table;
    }

    static gs b(fs panel) {
        return panel._statusBar;
    }

    static int c(fs panel) {
        // Post-increment: returns the count before this call, so the first caller after Start gets
        // 0.
        return panel._threadCount++;
    }

    static int d(fs panel) {
        return panel._threadCount;
    }

    static com.a.ad e(fs panel) {
        return panel._startButton;
    }
}
