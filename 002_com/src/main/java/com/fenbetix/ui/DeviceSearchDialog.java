/*
 * Swing dialog that finds a device in the simulator network by IP address or by device name, then
 * selects it in the SimMainFrame container panel. The combo box chooses the search kind, and Find
 * and the key listeners lead into performSearch. That method validates the input, asks the
 * container panel whether the device exists, and either selects it or shows an information dialog.
 * Separate listener classes hold this dialog and reach its private fields and search through
 * static accessors. Both constructors build and lay out the widgets, run LicenseCheck.go, and end
 * the JVM when the elapsed-time check fails.
 */
package com.fenbetix.ui;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.LicenseCheck;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DeviceSearchDialog
extends JDialog {
    private JTextField ipField;
    private JTextField deviceNameField;
    private JComboBox searchTypeCombo;
    private JButton findButton;
    private JButton closeButton;
    /**
     * Current search kind, starting as IP_SEARCH; outside the constructors it is changed only
     * through setSearchMode.
     */
    private int searchMode;
    public static final int IP_SEARCH = 0;
    public static final int DEVICE_NAME_SEARCH = 1;
    /**
     * Combo labels in index order, so index 0 ("IP Address") has the same value as IP_SEARCH and
     * index 1 has the same value as DEVICE_NAME_SEARCH.
     */
    private static final String[] SEARCH_TYPES;

    /**
     * The owner here is a frame. The fields are created before initComponents because the layout
     * and listener code use them, and the license checks run only once the dialog is fully built.
     */
    public DeviceSearchDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
        this.ipField = new JTextField("");
        this.deviceNameField = new JTextField();
        this.searchTypeCombo = new JComboBox<String>(SEARCH_TYPES);
        this.findButton = new JButton("Find");
        this.closeButton = new JButton("Close");
        this.searchMode = 0;
        this.initComponents();
        LicenseCheck.go();
        // the license is valid for 120 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Beyond the limit the program shows an error and exits with status 1; for example, an
        // elapsed time of 10368000001 ms triggers it.
        if (elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
        // A negative elapsed value, where the clock reads earlier than the start time, also exits,
        // so only values from 0 up to the limit let construction finish.
        if (elapsed >= 0L) return;
        JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    /**
     * Same steps as the frame-owned constructor but with a dialog as owner; the two bodies must be
     * kept in step.
     */
    public DeviceSearchDialog(JDialog owner, String title, boolean modal) {
        super(owner, title, modal);
        this.ipField = new JTextField("");
        this.deviceNameField = new JTextField();
        this.searchTypeCombo = new JComboBox<String>(SEARCH_TYPES);
        this.findButton = new JButton("Find");
        this.closeButton = new JButton("Close");
        this.searchMode = 0;
        this.initComponents();
        LicenseCheck.go();
        // the license is valid for 120 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
        if (elapsed >= 0L) return;
        JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    /**
     * Blank labels pad the north, west and east regions, the form sits in the center and the
     * buttons at the bottom. Listeners are added last, when every component exists.
     */
    private void initComponents() {
        Container contentPane = this.getContentPane();
        contentPane.add(new JLabel(" "), "North");
        contentPane.add(new JLabel(" "), "West");
        contentPane.add(new JLabel(" "), "East");
        contentPane.add(this.getCenterPane(), "Center");
        contentPane.add(this.createButtonPanel(), "South");
        this.addListeners();
    }

    /**
     * Both buttons get a preferred size of 120x30, and each gets a listener holding this dialog.
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        panel.add(this.findButton);
        panel.add(this.closeButton);
        this.findButton.setPreferredSize(new Dimension(120, 30));
        this.closeButton.setPreferredSize(new Dimension(120, 30));
        this.findButton.addActionListener(new FindButtonListener(this));
        this.closeButton.addActionListener(new CloseSearchDialogListener(this));
        return panel;
    }

    protected JPanel getCenterPane() {
        JPanel panel = new JPanel();
        // Ten columns and seven rows. Columns 4 to 9 are 36px each, so a field spanning all six is
        // 216px wide. Labels sit in column 2, content sits in rows 2, 4 and 6, and the odd rows
        // act as gaps.
        FormLayout layoutManager = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layoutManager);
        panel.add(new JLabel("Search By:"), cc.xy(2, 2));
        panel.add(this.searchTypeCombo, cc.xywh(4, 2, 6, 1));
        panel.add(new JLabel("IP Address:"), cc.xy(2, 4));
        panel.add(this.ipField, cc.xywh(4, 4, 6, 1));
        panel.add(new JLabel("Device Name:"), cc.xy(2, 6));
        panel.add(this.deviceNameField, cc.xywh(4, 6, 6, 1));
        // Passes every column and every row index so that each one holds a 10x10 spacer, which
        // keeps the otherwise empty gap rows and columns from collapsing.
        this.addSpacers(panel, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, new int[]{1, 2, 3, 4, 5, 6, 7});
        panel.setBorder(BorderFactory.createTitledBorder(""));
        return panel;
    }

    /*
     * Puts a fixed-size rigid area into the first row for each given column and
     * into the first column for each given row; the shared cell (1, 1) is filled once.
     */
    void addSpacers(Container container, int[] widths, int[] heights) {
        Dimension dim = new Dimension(10, 10);
        boolean cornerAdded = false;
        CellConstraints cc = new CellConstraints();
        // The corner is claimed only when both arrays start with 1. For example, widths {1,2} with
        // heights {1,3} fill (1,1) once, then (2,1) and (1,3).
        if (widths.length > 0 && heights.length > 0 && widths[0] == 1 && heights[0] == 1) {
            container.add(Box.createRigidArea(dim), cc.xy(1, 1));
            cornerAdded = true;
        }
        for (int i = 0; i < widths.length; i++) {
            // Column 1 is skipped only when the corner already holds a spacer, so cell (1, 1)
            // never gets a second one in that case.
            if (widths[i] != 1 || !cornerAdded) {
                container.add(Box.createRigidArea(dim), cc.xy(widths[i], 1));
            }
        }
        for (int i = 0; i < heights.length; i++) {
            if (heights[i] != 1 || !cornerAdded) {
                container.add(Box.createRigidArea(dim), cc.xy(1, heights[i]));
            }
        }
    }

    /**
     * The name field starts disabled to match the initial IP mode, and index 0 is selected at the
     * end so the combo agrees with searchMode 0.
     */
    private void addListeners() {
        this.deviceNameField.setEnabled(false);
        this.searchTypeCombo.addItemListener(new SearchTypeListener(this));
        this.searchTypeCombo.addKeyListener(new DismissKeyListener(this));
        this.ipField.addFocusListener(new SearchIpFocusSelector(this));
        this.ipField.addKeyListener(new EnterEscapeKeyListener(this));
        this.deviceNameField.addKeyListener(new EnterEscapeKeyHandler(this));
        this.searchTypeCombo.setSelectedIndex(0);
    }

    /**
     * Returns the trimmed text only when ClassPaths accepts it both as an IP and as an agent IP.
     * Each failure shows its own error dialog and returns null.
     */
    private String getValidIp() {
        String ip = this.ipField.getText().trim();
        if (ClassPaths.validIP(ip)) {
            if (ClassPaths.validAgentIP(ip)) return ip;
            JOptionPane.showMessageDialog(null, "The last OCTET of The IP Address cannot be either 0 or 255.", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        JOptionPane.showMessageDialog(null, "Please specify a valid IP Address.", "Invalid IP address", JOptionPane.ERROR_MESSAGE);
        return null;
    }

    /**
     * The name is trimmed but not validated, so an empty name is still searched for.
     */
    private String getDeviceName() {
        return this.deviceNameField.getText().trim();
    }

    private void performSearch() {
        block4: {
            block3: {
                // IP_SEARCH searches by IP and DEVICE_NAME_SEARCH by name. Any other mode returns
                // without searching.
                switch (this.searchMode) {
                    case IP_SEARCH: {
                        break block3;
                    }
                    case DEVICE_NAME_SEARCH: {
                        break block4;
                    }
                }
                return;
            }
            // IP mode. A null from getValidIp means an error dialog was already shown, so the
            // search simply stops.
            String ip = this.getValidIp();
            if (ip == null) return;
            // The device is selected only after contains confirms it is present.
            if (!SimMainFrame.getSimulatorContainerPanel().contains(ip, NetworkPanel.FIND_BY_IP)) {
                JOptionPane.showMessageDialog(null, "Device with IP address (" + ip + ") is not in this network.", "Device not found", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            SimMainFrame.getSimulatorContainerPanel().selectAt(ip);
            return;
        }
        // Name mode is reached by breaking out of the outer labelled block.
        String name = this.getDeviceName();
        if (!SimMainFrame.getSimulatorContainerPanel().contains(name, NetworkPanel.FIND_BY_NAME)) {
            JOptionPane.showMessageDialog(null, "Device named  " + name + " is not  in this network.", "Device not found", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        SimMainFrame.getSimulatorContainerPanel().selectAt(name);
    }

    /**
     * Static accessors let the separate listener classes start the search and reach the private
     * fields.
     */
    static void runSearch(DeviceSearchDialog dialog) {
        dialog.performSearch();
    }

    static JComboBox getSearchTypeCombo(DeviceSearchDialog dialog) {
        return dialog.searchTypeCombo;
    }

    static JTextField getIpField(DeviceSearchDialog dialog) {
        return dialog.ipField;
    }

    static JTextField getDeviceNameField(DeviceSearchDialog dialog) {
        return dialog.deviceNameField;
    }

    /**
     * Stores the mode without a range check; any value other than 0 or 1 makes performSearch
     * return without doing anything. It returns the mode it was given.
     */
    static int setSearchMode(DeviceSearchDialog dialog, int mode) {
        dialog.searchMode = mode;
        return mode;
    }

    static {
        // The order of these labels must match the mode constants.
        String[] stringArray = new String[2];
        stringArray[0] = "IP Address";
        stringArray[1] = "Device Name";
        SEARCH_TYPES = stringArray;
    }
}
