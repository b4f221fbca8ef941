/*
 * Collects the settings for recording incoming SNMP traps to a file: a listen port (default 162),
 * a target file, and, when the SNMPv3 box is ticked, the USM user, engine ID, auth algorithm and
 * passwords. getCenterPane lays out all fields, initialize wires the checkbox and hides the v3
 * rows, and the constructors then run a license-period check that may end the process. Package
 * classes reach the private fields through the static accessors at the end. OK validates the file
 * name and starts a TrapRecordTask thread. Cancel, relabelled Stop Recording, stops the stored
 * session and disposes the dialog.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.TrapRecorder;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.IntegerTextField;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.SnmpConfigFiles;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog for configuring trap recording to a file
 */
public class TrapSettingsDialog extends OkCancelDialog {
   private JCheckBox snmpV3CheckBox;
   private JLabel engineIdLabel;
   private JLabel usmUserLabel;
   private JLabel authAlgorithmLabel;
   private JLabel authPasswordLabel;
   private JLabel privPasswordLabel;
   private IntegerTextField portField;
   private JTextField usmUserField;
   private JTextField engineIdField;
   private JComboBox authAlgorithmCombo;
   private JPasswordField authPasswordField;
   private JPasswordField privPasswordField;
   private JTextField trapFileField;
   /**
    * Null until a recording session is stored through setSnmpSession; doCancel stops it only when
    * set.
    */
   private TrapRecorder snmpSession;
   /**
    * Last SNMPv3 state applied to the fields, so a repeated event with the same value does no
    * work.
    */
   private boolean snmpV3Enabled;
   private boolean ok = false;

   public TrapSettingsDialog(JFrame owner, String title, boolean modal) {
      super(owner, title, modal);
      boolean stubbed = SimMainFrame.stubbed;
      // initialize uses the checkbox and fields created in getCenterPane, so those must already
      // exist by the time it runs.
      this.initialize();
      LicenseCheck.go();
      // Exits when the license period has run out or the clock is before the build time
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      // Long.compare returns -1, 0 or 1, so a result of at most 0 means the elapsed time has not
      // passed the allowed period.
      int exitCode = Long.compare(elapsed, 10368000000L);
      if (!stubbed) {
         if (exitCode <= 0) {
            // The constructor returns normally only when elapsed lies between 0 and the limit,
            // inclusive; any other value falls through to the message and System.exit(1).
            exitCode = Long.compare(elapsed, 0L);
            if (exitCode >= 0) {
               return;
            }
         }

         // Message type 0 is JOptionPane.ERROR_MESSAGE; the null parent centers the box on screen,
         // since this dialog is not yet shown.
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         exitCode = 1;
      }

      System.exit(exitCode);
   }

   /**
    * Same as the frame-owned constructor, including the license check, but the dialog is owned by
    * another dialog.
    */
   public TrapSettingsDialog(JDialog owner, String title, boolean modal) {
      super(owner, title, modal);
      boolean stubbed = SimMainFrame.stubbed;
      this.initialize();
      LicenseCheck.go();
      // Exits when the license period has run out or the clock is before the build time
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int exitCode = Long.compare(elapsed, 10368000000L);
      if (!stubbed) {
         if (exitCode <= 0) {
            exitCode = Long.compare(elapsed, 0L);
            if (exitCode >= 0) {
               return;
            }
         }

         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         exitCode = 1;
      }

      System.exit(exitCode);
   }

   /**
    * Builds a 6-column, 17-row JGoodies grid. Labels sit in column 2 and inputs in column 4,
    * spanning into column 5 except on row 4, where column 5 holds the browse button. Only even
    * rows and columns 2, 4 and 5 hold components.
    */
   @Override
   protected JPanel getCenterPane() {
      boolean stubbed = SimMainFrame.stubbed;
      JPanel panel = new JPanel();
      FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:20DLU:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
      CellConstraints constraints = new CellConstraints();
      panel.setLayout(layout);
      JLabel portLabel = new JLabel("Port Number:");
      panel.add(portLabel, constraints.xy(2, 2));
      this.snmpV3CheckBox = new JCheckBox("Is SNMPv3");
      panel.add(this.snmpV3CheckBox, constraints.xy(2, 6));
      this.usmUserLabel = new JLabel("USM User:");
      panel.add(this.usmUserLabel, constraints.xy(2, 8));
      this.engineIdLabel = new JLabel("SNMP Engine ID:");
      panel.add(this.engineIdLabel, constraints.xy(2, 10));
      this.authAlgorithmLabel = new JLabel("Auth Algorithm:");
      panel.add(this.authAlgorithmLabel, constraints.xy(2, 12));
      this.authPasswordLabel = new JLabel("Auth Password:");
      panel.add(this.authPasswordLabel, constraints.xy(2, 14));
      // 162 is the standard SNMP trap port.
      this.portField = new IntegerTextField(162);
      panel.add(this.portField, constraints.xywh(4, 2, 2, 1));
      this.usmUserField = new JTextField();
      panel.add(this.usmUserField, constraints.xywh(4, 8, 2, 1));
      this.engineIdField = new JTextField();
      panel.add(this.engineIdField, constraints.xywh(4, 10, 2, 1));
      this.authAlgorithmCombo = new JComboBox(SnmpConfigFiles.SNMP_AUTHS);
      panel.add(this.authAlgorithmCombo, constraints.xywh(4, 12, 2, 1));
      this.authPasswordField = new JPasswordField();
      panel.add(this.authPasswordField, constraints.xywh(4, 14, 2, 1));
      JLabel fileLabel = new JLabel("Save To File:");
      panel.add(fileLabel, constraints.xy(2, 4));
      this.trapFileField = new JTextField();
      panel.add(this.trapFileField, constraints.xy(4, 4));
      this.privPasswordLabel = new JLabel("Priv Password:");
      panel.add(this.privPasswordLabel, constraints.xy(2, 16));
      this.privPasswordField = new JPasswordField();
      panel.add(this.privPasswordField, constraints.xywh(4, 16, 2, 1));
      JButton browseButton = new JButton("...");
      // Fixed size keeps the "..." button narrow enough for the 20DLU column beside the file
      // field.
      browseButton.setPreferredSize(new Dimension(40, 30));
      browseButton.addActionListener(new BrowseTrapFileListener(this));
      panel.add(browseButton, constraints.xy(5, 4));
      ClassPaths.addFillComponents(panel, new int[]{1, 2, 3, 4, 5, 6}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17});
      if (stubbed) {
         LicenseCheck.stateFlag = !LicenseCheck.stateFlag;
      }

      return panel;
   }

   /**
    * Opens the file chooser dialog
    */
   private void browseTrapFile() {
      // Only files may be picked, not directories; the null parent centers the chooser on screen.
      JFileChooser chooser = ChooserState.createJFileChooser();
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int result = chooser.showOpenDialog(null);
      // On cancel the field is left unchanged.
      if (result == JFileChooser.APPROVE_OPTION) {
         String absolutePath = chooser.getSelectedFile().getAbsolutePath();
         this.trapFileField.setText(absolutePath);
      }

   }

   /**
    * @return the trap file
    */
   public String getTrapFile() {
      // Returns the raw text, untrimmed, unlike validateTrapFile, which trims before checking.
      return this.trapFileField.getText();
   }

   /**
    * initialize dialog's components
    */
   private void initialize() {
      // The v3 fields start hidden to match the unticked box; pack in setV3FieldsVisible then
      // sizes the dialog to the visible rows.
      this.snmpV3CheckBox.addChangeListener(new CheckBoxChangeListener(this));
      this.setV3FieldsVisible(false);
   }

   /**
    * Applies the SNMPv3 enabled state to the UI.
    */
   private void applySnmpV3Enabled(boolean enabled) {
      if (!SimMainFrame.stubbed) {
         // A ChangeListener on a checkbox also fires on rollover and press, not just on ticking.
         // This check skips the hide/show and repack when the ticked state has not changed.
         if (this.snmpV3Enabled == enabled) {
            return;
         }

         this.snmpV3Enabled = enabled;
      }

      this.setV3FieldsVisible(enabled);
   }

   /**
    * Shows or hides the SNMPv3 specific fields
    */
   private void setV3FieldsVisible(boolean visible) {
      this.usmUserLabel.setVisible(visible);
      this.usmUserField.setVisible(visible);
      this.engineIdLabel.setVisible(visible);
      this.engineIdField.setVisible(visible);
      this.authAlgorithmLabel.setVisible(visible);
      this.authAlgorithmCombo.setVisible(visible);
      this.authPasswordLabel.setVisible(visible);
      this.authPasswordField.setVisible(visible);
      this.privPasswordLabel.setVisible(visible);
      this.privPasswordField.setVisible(visible);
      // Repacks so the dialog grows or shrinks to fit whichever rows are now visible.
      this.pack();
   }

   /**
    * Records TRAP messages and saves them into a specified file
    * Invoked when user clicks OK button
    */
   @Override
   protected void doOK() {
      if (!SimMainFrame.stubbed) {
         // If validation fails, the dialog stays as it is and ok stays false.
         if (!this.validateTrapFile()) {
            return;
         }

         (new Thread(new TrapRecordTask(this))).start();
         this._okButton.setVisible(false);
         this._cancelButton.setText("Stop Recording");
         // Widened so the longer Stop Recording label fits.
         this._cancelButton.setPreferredSize(new Dimension(120, 30));
      }

      this.ok = true;
   }

   /**
    * Indicates if dialog was submitted
    */
   public boolean isOk() {
      return this.ok;
   }

   @Override
   protected void doCancel() {
      // When OK was never pressed, or no session has been stored yet, this just closes the dialog.
      if (!SimMainFrame.stubbed && this.snmpSession != null) {
         this.snmpSession.stop();
      }

      this.dispose();
   }

   /**
    * Checks if the trap file is valid
    */
   private boolean validateTrapFile() {
      boolean stubbed = SimMainFrame.stubbed;
      // Whitespace-only input counts as empty: "   " trims to "" and fails the length check.
      String trapFile = this.trapFileField.getText().trim();
      if (!stubbed) {
         if (trapFile != null && trapFile.length() != 0) {
            return true;
         }

         // Parented to this dialog so the message appears over it.
         JOptionPane.showMessageDialog(this, "File required", "Message", JOptionPane.INFORMATION_MESSAGE);
      }

      return false;
   }

   /**
    * Static accessors give the package's listener and task classes access to these private
    * members.
    */
   static void invokeBrowse(TrapSettingsDialog dialog) {
      dialog.browseTrapFile();
   }

   static JCheckBox getSnmpV3CheckBox(TrapSettingsDialog dialog) {
      return dialog.snmpV3CheckBox;
   }

   static void setSnmpV3Enabled(TrapSettingsDialog dialog, boolean enabled) {
      dialog.applySnmpV3Enabled(enabled);
   }

   static IntegerTextField getPortField(TrapSettingsDialog dialog) {
      return dialog.portField;
   }

   static JTextField getTrapFileField(TrapSettingsDialog dialog) {
      return dialog.trapFileField;
   }

   /**
    * Returns its argument so a caller can store the session and use it in one expression.
    */
   static TrapRecorder setSnmpSession(TrapSettingsDialog dialog, TrapRecorder session) {
      dialog.snmpSession = session;
      return session;
   }

   static JTextField getUsmUserField(TrapSettingsDialog dialog) {
      return dialog.usmUserField;
   }

   static JTextField getEngineIdField(TrapSettingsDialog dialog) {
      return dialog.engineIdField;
   }

   static JComboBox getAuthAlgorithmCombo(TrapSettingsDialog dialog) {
      return dialog.authAlgorithmCombo;
   }

   static JPasswordField getAuthPasswordField(TrapSettingsDialog dialog) {
      return dialog.authPasswordField;
   }

   static JPasswordField getPrivPasswordField(TrapSettingsDialog dialog) {
      return dialog.privPasswordField;
   }
}
