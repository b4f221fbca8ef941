/*
 * Runnable that records SNMP data from a remote agent into a file, using the values in the
 * RecordDialog's settings pane. It turns the version combo index into a version number, builds an
 * SnmpAgent for a single OID range, hands it to the owner dialog, and adds user-based security
 * settings when needed. It then runs either a single pass or repeated polls. Afterwards it
 * disposes the progress dialog, posts the outcome to the main frame's status bar, waits a minute
 * and clears the status. Any exception disposes the dialog, shows the message and logs it.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.OIDRange;
import com.fenbetix.protocol.snmp.SecurityLevels;
import com.fenbetix.protocol.snmp.SnmpAgent;
import com.fenbetix.util.Logger2;

import javax.swing.JDialog;

class SnmpWalkRecorder  implements Runnable {
	  private JDialog dialog;
	  
	  final RecordDialog owner;
	  
	  public SnmpWalkRecorder(RecordDialog recordDialog, JDialog dialog) {
	    super();
	    owner = recordDialog;
	    this.dialog = dialog;
	  }
	  
	  public void run() {
	    SimMainFrame.setStatusMessage("Recording agent data is in the process...");
	    recordWalk();
	  }
	  
	  private void recordWalk() {
		  // Used below only as a flag for the user-security block: when not stubbed, index 2 gives
		  // 1 and every other index gives 0.
		  int version = RecordDialog.getSettingsPane(owner).versionCombo.getSelectedIndex();
		  if(!SimMainFrame.stubbed&&version == 2) {
			  version = 1;
		  }
		  else  {
			  version = 0;
		  }
		  String host = RecordDialog.getSettingsPane(owner).ipField.getText().trim();
		  int port = RecordDialog.getSettingsPane(owner).portField.getValue();
		  String credential = RecordDialog.getSettingsPane(owner).communityField.getText();
		  String startOid = RecordDialog.getSettingsPane(owner).startOidField.getText();
		  String endOid = RecordDialog.getSettingsPane(owner).endOidField.getText();
		  OIDRange oidRange = new OIDRange(startOid, endOid);
		  String fileName = RecordDialog.getSettingsPane(owner).fileNameField.getText();
		  int count = RecordDialog.getSettingsPane(owner).countField.getValue();
		  int interval = RecordDialog.getSettingsPane(owner).intervalField.getValue();
		  // The number passed to SnmpAgent: index 2 becomes 3, and indexes 0 and 1 pass through
		  // unchanged.
		  int snmpVersion = RecordDialog.getSettingsPane(owner).versionCombo.getSelectedIndex();
		  if(!SimMainFrame.stubbed&&snmpVersion == 2) {
			  snmpVersion = 3;
			  
		  }
		  try {
			  SnmpAgent agent = new SnmpAgent(host, port, credential, snmpVersion,new OIDRange[] {oidRange}, fileName);
			  if(!SimMainFrame.stubbed) {
				  RecordDialog.setSnmpManager(owner, agent);
			  }
			  if(SimMainFrame.stubbed||version != 0) {
				  // With user-based security, the credential switches from the community string to
				  // the user name.
				  credential = RecordDialog.getSettingsPane(owner).userField.getText();
				  String authProtocol = String.valueOf(RecordDialog.getSettingsPane(owner).authCombo.getSelectedItem());
				  String authPassword = String.valueOf(RecordDialog.getSettingsPane(owner).authPasswordField.getPassword());
				  String privPassword = String.valueOf(RecordDialog.getSettingsPane(owner).privPasswordField.getPassword());
				  // Maps combo names to the protocol names setV3Params receives; any unrecognised
				  // name, and every name when stubbed, falls back to HMAC-SHA-1.
				  if(!SimMainFrame.stubbed&&"MD5".equals(authProtocol)) {
					  authProtocol = "HMAC-MD5";
				  } else if(!SimMainFrame.stubbed&&"SHA".equals(authProtocol)) {
					  authProtocol = "HMAC-SHA-1";
					  
				  } else if(!SimMainFrame.stubbed&&"SHA224".equals(authProtocol)) {
					  authProtocol = "SHA-224";
				  } else if(!SimMainFrame.stubbed&&"SHA256".equals(authProtocol)) {
					  authProtocol = "SHA-256";
				  } else if(!SimMainFrame.stubbed&&"SHA384".equals(authProtocol)) {
					  authProtocol = "SHA-384";
				  } else {
					  if(!SimMainFrame.stubbed&&"SHA512".equals(authProtocol)) {
						  authProtocol = "SHA-512";					  
					  }
					  else
					  {
						  authProtocol = "HMAC-SHA-1";
					  }
				  }
			   
				  String privName = String.valueOf(RecordDialog.getSettingsPane(owner).privCombo.getSelectedItem());
				  // The privacy combo name is converted to an integer code through
				  // SecurityLevels.getPriv.
				  int privProtocol = SecurityLevels.getPriv(privName);
				  agent.setV3Params(credential, authProtocol, authPassword, privProtocol, privPassword);
			  }
 				String result = null;
				// A count of 1 or less runs one pass. A count above 1 with a positive interval
				// polls, for example count 5 and interval 10 call start(false, 10, 5). A count
				// above 1 with a non-positive interval falls back to one pass.
				if(!SimMainFrame.stubbed&&count <= 1) {
					result = agent.start(true, -1, -1);
				} else if(SimMainFrame.stubbed||interval > 0) {
					result = agent.start(false, interval, count);
				} else {
					result = agent.start(true, -1, -1);
				}
			  
			  //退出
			  dialog.dispose();
			  // A null result means success; any other string is shown as the status text.
			  if(SimMainFrame.stubbed||result == null) {
				  	SimMainFrame.setStatusMessage("Recording finished. Data saved to " + fileName);
			  } else {
				  	SimMainFrame.setStatusMessage(result);
			  }
			  // Blocks this worker thread for 60 seconds before clearing the status, so run must
			  // not execute on the Swing event thread.
			  Thread.sleep(60000L);
			  SimMainFrame.setStatusMessage("");
		} catch(Exception exception) {
			    dialog.dispose();
				SimMainFrame.setStatusMessage("Recording failed: " + exception.getMessage());
				Logger2.error("Record Snmp Walk Error Occurred", exception);
		}
	    
	  }

	}
