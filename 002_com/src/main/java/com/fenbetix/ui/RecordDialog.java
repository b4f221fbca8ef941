/*
 * Dialog for recording an SNMP agent's data into a file by walking the agent, and for starting a
 * local test simulator from a recorded file. getCenterPane builds the settings panel. When an
 * agent is given, its address, port and SNMP credentials are copied into the panel and locked.
 * Record Now validates the input, then runs an SnmpWalkRecorder on a new thread while a
 * RecordingDialog is shown, and Simulate It is wired to a SimulateToggleListener. Static
 * package-level accessors give those classes access to private fields.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bounce.LinkButton;

public class RecordDialog extends OkCancelDialog {
    private com.fenbetix.util.Agent agent;
    private JFrame frame;
    private JButton simulateButton;
    private SimulatorSettingsPanel settingsPane;
    /**
     * Set when the last simulator start threw, so the next start rebuilds the simulator.
     */
    private boolean failed = false;

    private com.fenbetix.protocol.snmp.SnmpAgent snmpManager;
    /**
     * The running local simulator, or the last one created. It stays null until simulate builds
     * one.
     */
    private com.fenbetix.protocol.snmp.SnmpSimulatorAgent simulator;

    /**
     * Chains to the private constructor with no agent, so the settings fields stay editable. The
     * license and time checks then run a second time, after the run inside the private
     * constructor.
     */
    public RecordDialog(JFrame frame, String title, boolean modal) {
        this(frame, title, modal, null);

        // Judge the license.
        com.fenbetix.util.LicenseCheck.go();
        // Example: an elapsed value of 10368000001 ms, one past the window, exits with status 1.
        // So does any negative value, which occurs when the clock reads earlier than the
        // timestamp.
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // usable for 120 days from the fixed timestamp
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    private RecordDialog(JFrame frame, String title, boolean modal, com.fenbetix.util.Agent ag) {
        super(frame, title, modal);
        this.frame = frame;
        this.agent = ag;
        // loadAgentSettings dereferences settingsPane, which only getCenterPane assigns, so when
        // an agent is given that method must already have run by this point.
        loadAgentSettings();

        // The cancel button is renamed Close and sized at 180 by 30 to match Record Now and
        // Simulate It.
        _cancelButton.setText("Close");
        _cancelButton.setPreferredSize(new Dimension(180, 30));

        // Judge the license.
        com.fenbetix.util.LicenseCheck.go();
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // usable for 120 days from the fixed timestamp
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Locks the agent's address and port into the panel, then fills the community string for
     * version 2, or the first user's credentials for version 3. Other versions leave the SNMP
     * fields untouched.
     */
    private void loadAgentSettings() {
        if (agent == null) {
            return;
        }
        settingsPane.ipField.setText(agent.getIPAddress());
        settingsPane.ipField.setEnabled(false);
        settingsPane.portField.setValue(agent.getPort());
        settingsPane.portField.setEnabled(false);
        com.fenbetix.util.SnmpConfig config = agent.getSnmpConfig();
        if (config == null) {
            // A missing config is loaded by the agent's config file name and cached on the agent.
            // If that also gives null, only address and port are filled.
            config = com.fenbetix.util.SnmpConfigFiles.getConfig(agent.getConfigFileName());
            agent.setSnmpConfig(config);
        }
        if (config == null) {
            return;
        }
        int version = config.getVersion();
        if (version == 2) {
            settingsPane.communityField.setText(config.getReadCommunity());
            settingsPane.communityField.setEnabled(false);
        } else if (version == 3) {
            // A version-3 config is assumed to be a ConfigSection. Any other type throws
            // ClassCastException here.
            com.fenbetix.util.ConfigSection v3Config
                    = (com.fenbetix.util.ConfigSection) config;
            settingsPane.versionCombo.setSelectedItem("3");
            com.fenbetix.util.SnmpUser[] users = v3Config.getUsers();
            // Only the first user is shown. A null or empty user array leaves the v3 fields as
            // they are.
            if (users != null && users.length > 0) {
                settingsPane.userField.setText(users[0].getName());
                settingsPane.authCombo.setSelectedItem(users[0].getAuth());
                settingsPane.authPasswordField.setText(users[0].getAuthPassword());
                settingsPane.privCombo.setSelectedItem(users[0].getPriv());
                settingsPane.privPasswordField.setText(users[0].getPrivPassword());
            }
        }
    }

    /**
     * Creating the panel here is the only place settingsPane is set, and every method that reads
     * the fields depends on it.
     */
    protected JPanel getCenterPane() {
        settingsPane = new SimulatorSettingsPanel(this, this);
        return settingsPane;
    }

    private JPanel createHelpPane() {
        JPanel container = new JPanel();
        JEditorPane helpPane = new JEditorPane();
        helpPane.setEditable(false);
        helpPane.setContentType("text/html");
        StringBuffer helpStr = new StringBuffer();
        helpStr.append("<table cellspacing=5>")
                .append("<tr><th nowrap valign=top align=left>Agent IP:</th><td valign=top>Agent's IP address or host name.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>Save to File:</th><td valign=top>Fully qualified file name for storing agent data.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>Agent Port Number:</th><td valign=top>Port number of SNMP agent.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>Community:</th><td valign=top>Read community string of SNMP agent.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>Starting OID:</th><td valign=top>Starting object identifiers for recording. .1.3 by default. Or MIB node name if MIB loaded.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>Ending OID:</th><td valign=top>The last OID for recording.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>Number of Data Sets:</th><td valign=top>Number of SNMP walks when doing continuous recording. For instance, if number of data sets are 3 and interval is 5 minutes, then simulator will use the first data after startup, switch to the second data set at fifth minute, the third data set at 10th minute.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>Interval:</th><td valign=top>Sleep time (in seconds) between recording data sets. This value matters only when number of data sets are greater than 1.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>SNMP Version:</th><td valign=top>SNMP version number of the agent.</td></tr>")
                .append("<tr><th nowrap valign=top align=left>Simulate It:</th><td valign=top>Start a simple simulator for testing purpose, using the recorded data, with socket bound to localhost and community name being 'public'. The 'Save to File' field must be pointed to a valid data file. Free edition only simulates the first 100 instances.</td></tr>")
                .append("</table>");
        helpPane.setText(helpStr.toString());
        // Resetting the caret to 0 makes the scroll pane open at the top of the table.
        helpPane.setCaretPosition(0);

        container.setLayout(new BorderLayout());
        container.add(new JScrollPane(helpPane), BorderLayout.CENTER);
        return container;
    }


    /**
     * Binds the simulator to localhost on the given port, with the bundled SnmpSimulator.xml
     * resource and the single data file. A non-numeric port makes parseInt throw, which simulate
     * catches.
     */
    private com.fenbetix.protocol.snmp.SnmpSimulatorAgent createSimulator(String port, File dataFile) throws Exception {
        return new com.fenbetix.protocol.snmp.SnmpSimulatorAgent(
                "localhost",
                Integer.parseInt(port),
                com.fenbetix.util.ResourceUtil.getResourceAsStream("SnmpSimulator.xml"),
                new String[]{dataFile.getAbsolutePath()},
                null,
                null
        );
    }

    /**
     * Requires the file field to name an existing file, asks for a port with 161 preset, and
     * starts the simulator, renaming the button to Stop Simulator on success.
     */
    private void simulate() {
        String filename = settingsPane.fileNameField.getText().trim();
        if (filename == null || filename.length() == 0) {
            JOptionPane.showMessageDialog(this, "No data file specified.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        File dataFile = new File(filename);
        if (!dataFile.exists()) {
            JOptionPane.showMessageDialog(this, "Data file does not exist.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        String port;
        try {
            port = JOptionPane.showInputDialog(
                    "Port Number:", "161");
            // Null means the user cancelled the port prompt.
            if (port == null) {
                return;
            }
            simulator = createSimulator(port, dataFile);
            // After a failed attempt, the newly built simulator is stopped and built once more
            // before use.
            if (failed) {
                simulator.stop();
                simulator = createSimulator(port, dataFile);
            }
            this.simulateButton.setText("Stop Simulator");
            if (com.fenbetix.protocol.snmp.ObjectDefinition.IS_FREE) {
                SimMainFrame.setStatusMessage("Free edition only simulates the first 100 instances.");
            }
            failed = false;
        } catch (Exception ex) {
            // On any error the partly built simulator is stopped, the message is shown in red in
            // the status bar, and failed is set so the next attempt rebuilds.
            if (simulator != null) {
                simulator.stop();
            }
            SimMainFrame.setStatusMessage("<html><font color=red>" + ex.getMessage());
            failed = true;
            com.fenbetix.util.Logger2.error(ex);
        }
    }


    protected JPanel getConfirmPane() {
        // The OK button is renamed Record Now before the base panel is built. Simulate It is then
        // added beside the inherited buttons, and a help link sits on the east side.
        JButton okButton = getOKButton();
        okButton.setText("Record Now");
        okButton.setPreferredSize(new Dimension(180, 30));

        JPanel basePane = super.getConfirmPane();

        this.simulateButton = new JButton("Simulate It");
        simulateButton.setPreferredSize(new Dimension(180, 30));

        simulateButton.addActionListener(new SimulateToggleListener(this));
        basePane.add(this.simulateButton);

        JPanel centerAligner = new JPanel();
        centerAligner.setLayout(new BorderLayout());
        centerAligner.add(basePane, BorderLayout.CENTER);

        JPanel imgPanel = new JPanel();
        JButton helpButton = new LinkButton(SimMainFrame.getImage("help.gif"));
        imgPanel.add(helpButton);
        centerAligner.add(imgPanel, BorderLayout.EAST);
        helpButton.addActionListener(new HelpDialogListener(this));

        return centerAligner;
    } // end of getConfirmPane()

    protected void doCancel() {
        dispose();
    }

    protected void doOK() {
        if (!validateInput()) {
            return;
        }
        RecordingDialog recordingDialog = new RecordingDialog(this, this.frame);
        recordingDialog.pack();
        recordingDialog.setLocationRelativeTo(this);
        // The recorder thread starts before setVisible, so recording is already running when the
        // dialog appears.
        new Thread(new SnmpWalkRecorder(this, recordingDialog)).start();
        recordingDialog.setVisible(true);
    }

    /**
     * Shows a message for the first failing check and returns false: empty file name, port of 0 or
     * less, empty IP, or more than one data set with an interval of 0 or less. Any exception while
     * reading the fields also returns false, with no message.
     */
    private boolean validateInput() {
        try {
            if (settingsPane.fileNameField.getText().trim() == null || settingsPane.fileNameField.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(this, "File required", "Message", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            if (settingsPane.portField.getValue() <= 0) {
                JOptionPane.showMessageDialog(this, "Port must be a positive number.", "Message", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            if (settingsPane.ipField.getText().trim() == null || settingsPane.ipField.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(this, "IP Address", "Error", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            // Example: count 3 with interval 0 fails, while count 1 with interval 0 passes,
            // because a single set needs no interval.
            if (settingsPane.countField.getValue() > 1 && settingsPane.intervalField.getValue() <= 0) { // get interval
                JOptionPane.showMessageDialog(this, "Interval must be a positive number when number of data sets are greater than 1.", "Error", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        } catch (Exception eee) {
            return false;
        }
        return true;
    } // end of validateInput()

    /**
     * These static accessors give the listener and task classes in this package access to private
     * state.
     */
    static JButton getSimulateButton(RecordDialog dialog) {
        return dialog.simulateButton;
    }

    static void startSimulate(RecordDialog dialog) {
        dialog.simulate();
    }

    static JFrame getFrame(RecordDialog dialog) {
        return dialog.frame;
    }

    static com.fenbetix.protocol.snmp.SnmpSimulatorAgent getSimulator(RecordDialog dialog) {
        return dialog.simulator;
    }

    static JPanel getHelpPane(RecordDialog dialog) {
        return dialog.createHelpPane();
    }

    static SimulatorSettingsPanel getSettingsPane(RecordDialog dialog) {
        return dialog.settingsPane;
    }

    /**
     * Returns its argument, so a caller can store the manager and use it in one expression.
     */
    static com.fenbetix.protocol.snmp.SnmpAgent setSnmpManager(RecordDialog dialog,
            com.fenbetix.protocol.snmp.SnmpAgent snmpManager) {
        dialog.snmpManager = snmpManager;
        return snmpManager;
    }

    static com.fenbetix.protocol.snmp.SnmpAgent getSnmpManager(RecordDialog dialog) {
        return dialog.snmpManager;
    }

}
