/*
 * Modal dialog that reads SNMPv3 trap settings: security level, USM user, auth and priv algorithms
 * and passwords, and engine ID. The constructor builds the form, fills it from the given
 * credentials or from the configured v3 trap sink, then packs and centres it. Listener classes
 * reach the private checks and state through the static helpers isVerified, parseEngineID, setOk
 * and setSecurityFields. isOk reports the flag those listeners set.
 */
package com.fenbetix.app.mibbrowser;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/* Used to read snmp v3 parameters from the user */

class SnmpV3TrapDialog extends JDialog
{

	/**
	 * This default text is kept as is by populate when the stored ID equals the same string; any
	 * other stored ID is shown through BrowserConfig.toHexString.
	 */
	JTextField _engineID = new JTextField("123456");
	JTextField _userName = new JTextField();
	JComboBox _authAlgorithm = new JComboBox();
	JPasswordField _authField = new JPasswordField();
	JComboBox _privAlgorithm = new JComboBox();
	JComboBox _secLevels = new JComboBox();
	JPasswordField _privField = new JPasswordField();
	SnmpV3Credentials _trapProp;
	private boolean _isOk = false;

	SnmpV3TrapDialog(SnmpV3Credentials trapProp)
	{
		// The parent is TrapSender's shared dialog, and the true argument makes this dialog modal
		// over it.
		super(TrapSender._trapSenderDlg, true);
		init(trapProp);
	}

	public SnmpV3Credentials getTrapProperties()
	{
		return _trapProp;
	}

	private void init(SnmpV3Credentials trapProp)
	{
		setTitle("SNMPv3 Trap Settings");
		initializePanel();
		// populate must follow initializePanel, because it selects items in combo boxes that
		// createPanel fills. Setting the priv index before those items exist would throw.
		populate(trapProp);

		pack();
		com.grid.Flags.centerOnFrame(MainFrame.getFrame(), this);
	}

	private void populate(SnmpV3Credentials trapProp)
	{
		// With null input the config's v3 trap sink is used; if that is also null, the form keeps
		// its defaults.
		if (trapProp == null)
			trapProp = MainFrame.getConfig().getSnmpV3TrapSink();
		if (trapProp == null)
			return;
		_userName.setText(trapProp.getUsername());
		if("123456".equals(trapProp.getEngineID()))
		{
			_engineID.setText("123456");
		}
		else
		{
			_engineID.setText(BrowserConfig.toHexString(trapProp.getEngineID()));
		}

		_authField.setText(trapProp.getAuthPasswd());
		_privField.setText(trapProp.getPrivPasswd());
		// The auth value is matched by equality against the algorithm names, so an unmatched value
		// leaves the current selection.
		_authAlgorithm.setSelectedItem(trapProp.getAuth());

		_secLevels.setSelectedItem(trapProp.getSecurityLevel());
				// The priv value is used directly as a list index: 0 to 4 map in order to DES,
				// AES, AES192, AES256 and 3DES, so 1 selects AES.
				int algo = trapProp.getPriv();
		_privAlgorithm.setSelectedIndex(algo);
	}

	private void initializePanel()
	{
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel panel = createPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		contentPane.add(createButtonsPanel(), BorderLayout.SOUTH);
	}

	private boolean verify()
	{
		// Both checks trim first, so a user name of only spaces counts as empty. The first failing
		// field shows its message and ends validation.
		int l = _userName.getText().trim().length();
		if (l == 0)
		{
			JOptionPane.showMessageDialog(this, com.fenbetix.util.MibBrowserUtil
					.getString("User name cannot be empty."));
			return false;
		}

			l = _engineID.getText().trim().length();
		if (l == 0)
		{
			JOptionPane.showMessageDialog(this, com.fenbetix.util.MibBrowserUtil
					.getString("EngineID cannot be empty."));
			return false;
		}
		return true;
	}

	public boolean isOk()
	{
		return _isOk;
	}

	private JPanel createButtonsPanel()
	{
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BorderLayout());
		JButton okButton = new JButton("Ok");
		JButton cancelButton = new JButton("Cancel");
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new V3TrapOkListener(this));

		cancelButton.addActionListener(new V3TrapCancelListener(this));

		JPanel p = new JPanel();
		p.add(okButton);
		p.add(cancelButton);
		buttonsPanel.add(p, BorderLayout.CENTER);
		return buttonsPanel;
	}

	private String processEngineID(String eid)
	{
		// Only text starting with 0x or 0X is treated as hex. SnmpOctetString.getBytes turns it
		// into bytes and StringUtil.byteToString turns those back into a string; any other text is
		// returned unchanged.
		if (eid.startsWith("0x") || eid.startsWith("0X"))
		{
			byte[] bs = com.fenbetix.protocol.snmp.SnmpOctetString.getBytes(eid);
			eid = com.fenbetix.util.StringUtil.byteToString(bs);
		}
		return eid;
	}

	/**
	 * The index follows the order of the _secLevels items. Level 0 disables and clears both
	 * passwords and disables both algorithms. Level 1 enables auth only and clears the priv
	 * password. Level 2 enables all four fields but does not restore cleared text. Other values
	 * change nothing.
	 */
	private void setV3ParamFields(int i)
	{
		if (i == 0)
		{
			_authField.setEnabled(false);
			_authField.setText("");
			_authAlgorithm.setEnabled(false);
			_privField.setEnabled(false);
			_privField.setText("");
			_privAlgorithm.setEnabled(false);
		}
		else if (i == 1)
		{
			_authField.setEnabled(true);
			_authAlgorithm.setEnabled(true);
			_privField.setEnabled(false);
			_privField.setText("");
			_privAlgorithm.setEnabled(false);
		}
		else if (i == 2)
		{
			_authField.setEnabled(true);
			_authAlgorithm.setEnabled(true);
			_privField.setEnabled(true);
			_privAlgorithm.setEnabled(true);
		}

	}

	private JPanel createPanel()
	{
		JPanel jPanel1 = new JPanel();
		// Six columns and fourteen rows. Labels sit in column 2 and inputs in column 5 on even
		// rows, while odd rows and the other columns act as gaps.
		FormLayout jPanel1Layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:159PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:226PX:GROW(1.0),FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		jPanel1.setLayout(jPanel1Layout);
		{
			JLabel jLabel1 = new JLabel();
			jPanel1.add(jLabel1, cc.xy(2, 2));
			jLabel1.setText("Security Level");
		}
		{
			JLabel jLabel2 = new JLabel();
			jPanel1.add(jLabel2, cc.xy(2, 4));
			jLabel2.setText("USM User");
		}

		// This item order fixes the meaning of the index that setV3ParamFields receives.
		_secLevels.addItem("no auth, no priv");
		_secLevels.addItem("auth, no priv");
		_secLevels.addItem("auth, priv");
		_secLevels.addActionListener(new SecLevelComboListener(this));
		jPanel1.add(_secLevels, cc.xy(5, 2));

		_engineID.setToolTipText("SNMPv3 EngineID. Hex string starts with 0x, e.g. 0x1E 31 2D");
		jPanel1.add(_userName, cc.xy(5, 4));

		{
			JLabel jLabel6 = new JLabel();
			jPanel1.add(jLabel6, cc.xy(2, 6));
			jLabel6.setText("Auth Algorithm");
		}
		//add auth algorithm
		_authAlgorithm.addItem("MD5");
		_authAlgorithm.addItem("SHA");
		_authAlgorithm.addItem("SHA224");
		_authAlgorithm.addItem("SHA256");
		_authAlgorithm.addItem("SHA384");
		_authAlgorithm.addItem("SHA512");

		jPanel1.add(_authAlgorithm, cc.xy(5, 6));

		{
			JLabel jLabel3 = new JLabel();
			jPanel1.add(jLabel3, cc.xy(2, 8));
			jLabel3.setText("Auth Password");
		}
		jPanel1.add(_authField, cc.xy(5, 8));

		{
			JLabel jLabel4 = new JLabel();
			jPanel1.add(jLabel4, cc.xy(2, 10));
			jLabel4.setText("Priv Algorithm");
		}
		//add priv algorithm
		_privAlgorithm.addItem("DES");

		_privAlgorithm.addItem("AES");
		_privAlgorithm.addItem("AES192");
		_privAlgorithm.addItem("AES256");
		_privAlgorithm.addItem("3DES");
		jPanel1.add(_privAlgorithm, cc.xy(5, 10));

		{
			JLabel jLabel5 = new JLabel();
			jPanel1.add(jLabel5, cc.xy(2, 12));
			jLabel5.setText("Priv Password");
		}
		jPanel1.add(_privField, cc.xy(5, 12));

		{
			JLabel jLabel7 = new JLabel();
			jPanel1.add(jLabel7, cc.xy(2, 14));
			jLabel7.setText("Engine ID");
		}
		jPanel1.add(_engineID, cc.xy(5, 14));
		// Rigid spacers go into row 1 across columns 1 to 6 and into column 1 down rows 1 to 14.
		addGapSpacers(jPanel1, new int[]
		{ 1, 2, 3, 4, 5, 6 }, new int[]
		{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 });

		// start with "no auth, no priv"
		setV3ParamFields(0);
		return jPanel1;
	}

	/**
	 * firstRow lists the column numbers of cells in row 1, and firstColumn lists the row numbers
	 * of cells in column 1. When both start with 1, the shared corner cell gets one 10 by 10 px
	 * spacer, and both loops skip index 0 and any later 1 so the corner is not filled again. For
	 * example, arrays 1 to 6 and 1 to 14 add 1 + 5 + 13 = 19 spacers.
	 */
	void addGapSpacers(Container container, int[] firstRow, int[] firstColumn)
	{
		Dimension size = new Dimension(10, 10);
		boolean spacingInRowPresent = false;
		boolean spacingInColumnPresent = false;
		CellConstraints cc = new CellConstraints();
		if (firstRow.length > 0 && firstColumn.length > 0 && firstRow[0] == 1 && firstColumn[0] == 1)
		{
			container.add(Box.createRigidArea(size), cc.xy(1, 1));
			spacingInRowPresent = true;
			spacingInColumnPresent = true;
		}
		int i = 0;
		for (i = (spacingInRowPresent) ? 1 : 0; i < firstRow.length; i++)
		{
			if (!spacingInColumnPresent || firstRow[i] != 1)
				container.add(Box.createRigidArea(size), cc.xy(firstRow[i], 1));
		}
		for (i = (spacingInColumnPresent) ? 1 : 0; i < firstColumn.length; i++)
		{
			if (!spacingInRowPresent || firstColumn[i] != 1)
				container.add(Box.createRigidArea(size), cc.xy(1, firstColumn[i]));
		}
	}

	static boolean isVerified(SnmpV3TrapDialog dialog)
	{
		return dialog.verify();
	}

	static String parseEngineID(SnmpV3TrapDialog dialog, String string)
	{
		return dialog.processEngineID(string);
	}

	static boolean setOk(SnmpV3TrapDialog dialog, boolean value)
	{
		return (dialog._isOk = value);
	}

	static void setSecurityFields(SnmpV3TrapDialog dialog, int i)
	{
		dialog.setV3ParamFields(i);
	}
}
