/*
 * Collects the settings for inserting simulated agents: project name, base directory, device type
 * and name, IP address, device count and SNMP port. The constructor fills the device combo from
 * the device library and builds three stacked panels. It then preselects the device passed in and
 * runs the evaluation-period check. Package listener classes reach private widgets and actions
 * through the static access methods. OK runs validateInput, which copies field values into plain
 * fields that callers read through isOk and the getters once the modal dialog closes; a failed
 * check can leave some of these partly updated.
 */
package com.fenbetix.ui;

import com.fenbetix.util.ChooserState;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.HintTextField;
import com.fenbetix.util.IntegerTextField;
import com.fenbetix.util.LicenseCheck;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AgentInsertDialog extends JDialog {
    /**
     * Name passed to ClassPaths.getSpecificDirectory to get the default base directory shown in
     * saveToField.
     */
    public static final String NETWORK_PATH = "networks";

    private String networkName = "";
    /**
     * Set true only by confirm after validation passes, so cancel or closing the window leaves it
     * false.
     */
    private boolean ok = false;
    /**
     * These values are what the getters return until validateInput overwrites them.
     */
    private int snmpPort = 161;
    private String snmpAgentName = "";
    private String ipAddress = "";
    private String deviceType = "";
    /**
     * A spinner value of 0 is stored as 1 during validation.
     */
    private int numDevices = 1;

    // widgets
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private JTextField networkNameField = new JTextField();
    /**
     * Built in populateDevices, which must run before createContent because createAgentPanel adds
     * this combo to the form.
     */
    private DeviceComboBox deviceCombo = null;
    private JTextField deviceNameField = new JTextField();
    private HintTextField ipAddressField = new HintTextField();
    private IntegerTextField numDevicesSpinner = new IntegerTextField(1);
    private PortNumberField snmpPortSpinner = new PortNumberField(161);
    /**
     * Created in createProjectPanel, so getSaveToPath works only after createContent has run.
     */
    private JTextField saveToField;
    /**
     * Device to preselect; null keeps the first library device's display name in the name field.
     */
    private DeviceInfo device;

    /**
     * Shown when more than one agent is requested with an empty IP address.
     */
    public static final String NO_IP_ERROR = "Total agent number can't be greater than 1 when IP address is empty.";

    public AgentInsertDialog(JFrame parent, String title, boolean modal, DeviceInfo device) {
        super(parent, title, modal);

        this.device = device;
        // The order matters: the combo must exist before the panels use it, and preselection needs
        // both the combo and the name field in place.
        populateDevices();
        createContent();
        syncDeviceSelection();
        // Runs after the dialog is fully built; outside the evaluation window it shows an error
        // and exits.
        checkLicense();
    }

    // Ends the program when the evaluation period since the build time is over.
    private static void checkLicense() {
        LicenseCheck.go();
        // Milliseconds elapsed since a fixed reference time compiled into the code.
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Returns only while the current time falls within the window; a clock set before the
        // reference time gives a negative value and also ends the program.
        if (elapsed >= 0L && elapsed <= 10368000000L) {
            return;
        }
        JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error", 0);
        // Ends the whole JVM, not just this dialog.
        System.exit(1);
    }

    public void createContent() {
        JPanel panel = new JPanel();
        // Gaps are 10 pixels horizontal and 20 vertical between the project, agent and button
        // panels.
        panel.setLayout(new BorderLayout(10, 20));

        panel.add(createProjectPanel(), BorderLayout.NORTH);

        panel.add(createAgentPanel(), BorderLayout.CENTER);

        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(panel);
    }

    private void syncDeviceSelection() {
        ipAddressField.setToolTipText("Empty value means all local IP addresses");
        // At construction ipAddress is still empty, so this path always shows the hint rather than
        // text.
        if (ipAddress != null && ipAddress.length() != 0) {
            ipAddressField.setText(ipAddress);
        } else {
            ipAddressField.setHint(
                    " Empty value means all local IP addresses");
        }

        ipAddressField.addFocusListener(new SelectAllOnFocusListener(this));

        // With no device to preselect, the name field keeps the first device's display name set in
        // populateDevices.
        if (device == null) {
            return;
        }

        Vector devices = deviceCombo.getDevices();
        DeviceInfo info = null;

        // Matches on device name and stops at the first hit; if nothing matches, the selection and
        // name field stay unchanged.
        for (int i = 0; i < devices.size(); i++) {
            info = (DeviceInfo) devices.get(i);

            if (device.getDeviceName().equals(info.getDeviceName())) {
                deviceCombo.setSelectedItem(i);
                deviceNameField.setText(info.getDisplayName());
                break;
            }
        }

    }

    private void populateDevices() {
        Vector devices = DeviceLibrary.getDevices();
        deviceCombo = new DeviceComboBox(devices);
        deviceCombo.addItemListener(new DeviceSelectionListener(this));
        // Needs at least one library device, since get(0) on an empty Vector throws
        // ArrayIndexOutOfBoundsException.
        deviceNameField.setText(((DeviceInfo) devices.get(0)).getDisplayName());
    }

    private JPanel createProjectPanel() {
        JPanel panel = new JPanel();

        // Six columns and five rows: labels sit in column 2, fields in column 4 and the browse
        // button in column 5, with the remaining rows and columns left as spacing.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:300DLU:GROW(1.0)," +
                        "FILL:18DLU:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints integerConstraints = new CellConstraints();
        panel.setLayout(layout);

        panel.add(new JLabel("Project Name:"), integerConstraints.xy(2, 2));
        panel.add(new JLabel("Base Directory:"), integerConstraints.xy(2, 4));
        panel.add(networkNameField,
                integerConstraints.xywh(4, 2, 2, 1));
        saveToField = new JTextField();
        // Disabled, so the directory can change only through the browse button.
        saveToField.setEnabled(false);
        saveToField.setText(ClassPaths.getSpecificDirectory(NETWORK_PATH));
        saveToField.setToolTipText(saveToField.getText());
        panel.add(saveToField, integerConstraints.xy(4, 4));

        JButton openButton = new JButton("...");
        // A width of 0 leaves sizing to the layout, while the height matches the text field so
        // both line up.
        openButton.setPreferredSize(new Dimension(0, (int) saveToField.getPreferredSize().getHeight()));
        openButton.addActionListener(new BrowseDirectoryListener(this));
        panel.add(openButton,
                integerConstraints.xy(5, 4));

        ClassPaths.addFillComponents(panel, new int[]{1, 2, 3, 4, 5, 6},
                new int[]{1, 2, 3, 4, 5});

        TitledBorder b = BorderFactory.createTitledBorder("Project");
        b.setTitleColor(Color.gray);
        panel.setBorder(b);
        return panel;
    }

    private void browseDirectory() {
        // The chooser opens at the directory currently shown in the field.
        JFileChooser fileChooser =
                ChooserState.createJFileChooser(saveToField.getText());

        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fileChooser.showOpenDialog(null);

        // Cancelling the chooser leaves the field unchanged.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            saveToField.setText(file.getAbsolutePath());
        }
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.add(okButton);
        panel.add(cancelButton);
        okButton.setPreferredSize(new Dimension(120, 22));
        // Cancel takes the same 120x22 size as OK.
        cancelButton.setPreferredSize(okButton.getPreferredSize());
        okButton.addActionListener(new InsertConfirmListener(this));
        cancelButton.addActionListener(new InsertCancelListener(this));
        return panel;
    }

    private JPanel createAgentPanel() {
        JPanel panel = new JPanel();
        TitledBorder b = BorderFactory.createTitledBorder("Agent to be inserted");
        b.setTitleColor(Color.gray);
        panel.setBorder(b);

        // Five columns and eleven rows: labels go in column 2 and widgets in column 4 on even rows
        // 2 to 10, with the odd rows as spacing.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:120DLU:GROW(1.0)," +
                        "FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints integerConstraints = new CellConstraints();
        panel.setLayout(layout);

        panel.add(new JLabel("Device Type:"), integerConstraints.xy(2, 2));
        panel.add(deviceCombo, integerConstraints.xy(4, 2));
        deviceCombo.setPreferredSize(
                new Dimension(100, 32));

        panel.add(new JLabel("Device Name:"), integerConstraints.xy(2, 4));
        panel.add(deviceNameField, integerConstraints.xy(4, 4));

        panel.add(new JLabel("IP Address:"), integerConstraints.xy(2, 6));
        panel.add(ipAddressField, integerConstraints.xy(4, 6));
        panel.add(new JLabel("Total Devices:"), integerConstraints.xy(2, 8));
        panel.add(numDevicesSpinner, integerConstraints.xy(4, 8));

        panel.add(new JLabel("SNMP Port:"), integerConstraints.xy(2, 10));
        panel.add(snmpPortSpinner, integerConstraints.xy(4, 10));

        ClassPaths.addFillComponents(panel, new int[]{1, 2, 3, 4, 5},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        return panel;
    }

    /**
     * Validates the input and closes the dialog if it is valid.
     */
    private void confirm() {

        // The failing check has already shown its message, and the dialog stays open so the user
        // can correct the input.
        if (!validateInput()) {
            ok = false;
            return;
        }

        ok = true;

        // Disposing ends the modal wait, so the caller resumes and reads isOk.
        dispose();
    }

    private boolean validateInput() {

        networkName = networkNameField.getText();
        if (networkName == null || networkName.trim().length() == 0) {
            JOptionPane.showMessageDialog(null, "Project name required.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Trimmed before both the format check and the empty-address count check.
        ipAddress = ipAddressField.getText().trim();
        numDevices = numDevicesSpinner.getValue();

        // Example: a count of 0 is treated as 1, so an empty IP with 0 passes the check below.
        if (numDevices == 0) {
            numDevices = 1;
        }

        // ClassPaths.validIP decides the format, and this check runs before the count check.
        if (!ClassPaths.validIP(ipAddress)) {
            JOptionPane.showMessageDialog(null, "Please specify a valid IP address", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Example: an empty IP with a count of 3 is rejected, while an empty IP with a count of 1
        // passes.
        if ((ipAddress == null || ipAddress.trim().length() <= 0) && numDevices > 1) {
            JOptionPane.showMessageDialog(null, NO_IP_ERROR, "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            // The port is read only after both IP checks pass.
            snmpPort = snmpPortSpinner.getValue();
        }

        // Device type comes from the combo; the agent name comes from the editable name field.
        DeviceInfo device = deviceCombo.getSelectedDevice();
        // The type comes from the selected device's name, so getSelectedDevice must return a
        // device here.
        deviceType = device.getDeviceName();
        snmpAgentName = deviceNameField.getText();

        return true;
    }

    /**
     * Cancel.
     */
    private void cancel() {
        dispose();
    }

    public boolean isOk() {
        return ok;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getSaveToPath() {
        // Reads the live field instead of a value copied on confirm, so it reflects any browse
        // even after cancel.
        return saveToField.getText();
    }

    public int getSnmpPort() {
        return snmpPort;
    }

    public String getSnmpAgentName() {
        return snmpAgentName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getNumDevices() {
        return numDevices;
    }

    // Accessors for the dialog's listener classes.
    static HintTextField accessIpAddressField(AgentInsertDialog dialog) {
        return dialog.ipAddressField;
    }

    static DeviceComboBox accessDeviceCombo(AgentInsertDialog dialog) {
        return dialog.deviceCombo;
    }

    static JTextField accessDeviceNameField(AgentInsertDialog dialog) {
        return dialog.deviceNameField;
    }

    static void accessBrowseDirectory(AgentInsertDialog dialog) {
        dialog.browseDirectory();
    }

    static void accessConfirm(AgentInsertDialog dialog) {
        dialog.confirm();
    }

    static void accessCancel(AgentInsertDialog dialog) {
        dialog.cancel();
    }
}
