/*
 * Validates and saves the general settings dialog when its button fires. Field values are read
 * into strings and passed to the shared BrowserConfig through setGeneral, then written with
 * saveGeneral, and the trap table model is saved. When SecondFlag.flag is not 0, only the trap
 * table is saved. After a successful pass, the cached panels in SettingsRegistry are dropped,
 * trapd settings may be sent to a local server, a config reload thread starts and the dialog is
 * disposed.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;
import com.fenbetix.server.TrapdConfigUpdate;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class GeneralSettingsSaveListener implements ActionListener {

	/**
	 * Browser configuration instance.
	 */
	private static BrowserConfig _config = null;
	/**
	 * Static, so each new listener replaces the config and table used by every instance.
	 */
	private static SortableTable _trapTable = null;
	private Dialog _parent;

	private JTextField _port, _forwardIP, _forwardPort, _command,
			_allowedCommunity;

	private JPasswordField _community;

	private JCheckBox _isSave, _isShowTrapTipsWindow, _isPlayingSound,
			_toExecuteCmd;

	private JComboBox _transport, _bindAddress;

	public GeneralSettingsSaveListener(BrowserConfig config,
			SortableTable tblTrapSender, Dialog parent, JTextField port,
			JTextField forwardIP, JTextField forwardPort,
			JPasswordField community, JCheckBox isSave,
			JCheckBox isShowTrapTipsWindow, JCheckBox isPlayingSound,
			JCheckBox toExecuteCmd, JTextField command,
			JComboBox transport, JComboBox bindAddress, JTextField allowedCommunity) {
		_config = config;
		_trapTable = tblTrapSender;

		_parent = parent;
		_port = port;
		_forwardIP = forwardIP;
		_forwardPort = forwardPort;
		_community = community;
		_isSave = isSave;
		_isShowTrapTipsWindow = isShowTrapTipsWindow;
		_isPlayingSound = isPlayingSound;
		_toExecuteCmd = toExecuteCmd;
		_command = command;
		_transport = transport;
		_bindAddress = bindAddress;
		_allowedCommunity=allowedCommunity;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Read before setGeneral so the level in effect can be reapplied after saving.
			String logLevel = _config.getLoggingLevel();

			String port = _port.getText().trim();
			try {
				// Only the first comma-separated entry is parsed, and a failure is rethrown to the
				// catch below.
				Integer.parseInt(port.split(",")[0].trim());
			} catch (NumberFormatException nfe) {
				throw new Exception("Invalid port format. Please enter port numbers separated by commas.");
			}
			String forwardIp = _forwardIP.getText().trim();
			// Stays 162 when the forward-port field is blank; text such as 1162 replaces it, and
			// non-numeric text throws.
			int forwardPort = 162;
			String community = _forwardPort.getText().trim();
			if(SecondFlag.flag==0){
			if (community.length() > 0) {
				forwardPort = Integer.parseInt(_forwardPort.getText().trim());
			}
			community = new String(_community.getPassword());
			}
			boolean isSuccess = false;
			String isSave = "false";
			if (_isSave.isSelected()) {
				isSave = "true";
			}
			String isShowTrapTipsWindow = "false";
			if (_isShowTrapTipsWindow.isSelected()) {
				isShowTrapTipsWindow = "true";
			}
			String isPlayingSound = "false";
			if (_isPlayingSound.isSelected()) {
				isPlayingSound = "true";
			}
			String toExecuteCmd = "";
			boolean toExecuteCmdSelected = _toExecuteCmd.isSelected();
			
			if(SecondFlag.flag==0){
				if (toExecuteCmdSelected) {
					toExecuteCmd = _command.getText().trim();

				}
			isSuccess = _config.setGeneral(port, forwardIp, forwardPort,
					community, isSave, isShowTrapTipsWindow, isPlayingSound,
					toExecuteCmd,_transport.getSelectedIndex(),_allowedCommunity.getText().trim(),
					_bindAddress.getSelectedItem().toString());
			}
			
			// Saving and the logger reset happen only when setGeneral reported success.
			if (SecondFlag.flag==0) {
				if (isSuccess) {
					_config.saveGeneral(false);
					AppLogger2.setLevel(logLevel);
				}
				_config.removeSnmpV3TrapSenders("trapSender");
			}
			// Runs for every flag value, unlike the general settings above.
			DefaultTableModel dm = (DefaultTableModel) _trapTable.getModel();
			 _config.saveTraps(dm);
			
		} catch (Exception ex) {
			// Any failure above shows one generic message and returns, which leaves the dialog
			// open and reloads nothing.
			JOptionPane
					.showMessageDialog(_parent,
							MibBrowserUtil.getString("Invalid value."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The SMTP tab is saved before its panel is dropped.
		if (SettingsRegistry._smtpSettingPanel != null) {
			SettingsRegistry._smtpSettingPanel.saveIfChanged();
		}
		// Clearing these lets the registry getters build fresh panels on the next open when
		// SecondFlag.flag is 0.
		SettingsRegistry._generalSettingPanel = null;
		SettingsRegistry._smtpSettingPanel = null;
		SettingsRegistry._snmpSettingPanel = null;
		TrapConfig tc=TrapConfig.getInstance();
		
		if(SecondFlag.flag==0 && tc == null){
			AppLogger2
					.warn("Enterprise edition, but trapd.xml couldn't be found");
		} else if (MainFrame.getConfig().isLocalServerIP()) {
		// Reached only when the server IP is local; the update object is sent through the shared
		// connection.
		TrapdConfigUpdate tcu = new TrapdConfigUpdate(tc);
		ConnectionManager.getInstance().send(tcu);
		AppLogger2.info("Sent out trapd.xml object");
		}
		new ConfigReloadThread(this).start();

		// Disposed last, after the reload thread has been started.
		_parent.dispose();

	}

}
