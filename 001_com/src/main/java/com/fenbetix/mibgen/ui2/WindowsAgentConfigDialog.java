/*
 * Shows a Swing dialog for editing the settings of a Windows SNMP extension agent, which are kept
 * in the registry under HKEY_LOCAL_MACHINE. layoutContentPane fills the fields from REG_MAIN and
 * REG_SUBTREES. The "Enabled" value sets the combo box and whether the fields can be edited.
 * okButtonPressed checks the port, writes the fields back and replaces the subtree values with a
 * numbered list. It then calls setEnableAgent with writeToRegistry true, which adds or removes the
 * REG_MAIN entry in the SNMP ExtensionAgents list. Each method reads MibGenApp.mode, and the full
 * path runs only when it is 0; otherwise most steps stop early.
 */
package com.fenbetix.mibgen.ui2;

import com.ice.jni.registry.RegDWordValue;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FormGridLayout;
import com.fenbetix.util.GuiUtil;
import com.fenbetix.util.StringSplitter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class WindowsAgentConfigDialog extends JDialog {
	private static final Dimension SIZE = new Dimension(550, 250);
	public static final String REG_MAIN = "SOFTWARE\\iReasoning\\Agent\\CurrentVersion"; //NOI18N
	public static final String REG_SUBTREES = "SOFTWARE\\iReasoning\\Agent\\CurrentVersion\\Subtrees"; //NOI18N
	/**
	 * Values under this key have numeric names, and their data is a registry path; setEnableAgent
	 * finds this agent by matching the data against REG_MAIN.
	 */
	public static final String REG_EXT_AGENTS = "SYSTEM\\CurrentControlSet\\Services\\SNMP\\Parameters\\ExtensionAgents"; //NOI18N

	JButton _okBtn = new JButton("Ok");
	JButton _cancelBtn = new JButton("Cancel");
	JTextField _ipAddress = new JTextField("", 25);
	JTextField _port = new JTextField("", 25);
	JTextField _readCommunity = new JTextField("", 25);
	JTextField _writeCommunity = new JTextField("", 25);
	JTextField _dllPath = new JTextField("", 25);
	JTextField _subtrees = new JTextField("", 25);
	/**
	 * The selection mirrors the string stored as "Enabled"; setEnableAgent(String, ...) treats
	 * only "yes" as enabled.
	 */
	JComboBox _enabledBox = new JComboBox(new String[]{"Yes", "No"});

    /**
     * The dialog is modeless (false). When layoutContentPane returns null after a registry error,
     * the dialog is disposed; outside mode 0 neither branch runs, so no content pane is installed.
     */
    public WindowsAgentConfigDialog(Frame owner) {
        super(owner, false);
		setSize(SIZE);
		setTitle("Configure Windows Extension Agent");

		JPanel contentPane = layoutContentPane();
        if (MibGenApp.mode == 0) {
            if (contentPane == null) {
                dispose();
            } else {
                setContentPane(contentPane);
                getRootPane().setDefaultButton(_okBtn);
                // Closing hides the dialog rather than disposing it, so its fields keep their
                // values.
                setDefaultCloseOperation(HIDE_ON_CLOSE);
                GuiUtil.centerOnFrame(owner, this);
            }
        }
	}

	/**
	 * Adds the components row by row in array order; outside mode 0 the loop breaks before the
	 * first add, returning an empty panel.
	 */
	private JPanel createOptionsPanel(GridLayout gridLayout, JComponent[] components) {
	    int m=MibGenApp.mode;
		JPanel panel = new JPanel(gridLayout);
        for (int i=0; i<components.length; i++) {
            if(m!=0) break;
            panel.add(components[i]);
        }
		return panel;
	}

	private JComponent[] createPanelComponets() {
		JComponent[] components = {
			new JLabel("Enable Extension Agent"),
			_enabledBox,
			new JLabel("Agent IP Address"),
			_ipAddress,
			new JLabel("Agent Port Number"),
			_port,
			new JLabel("Read Community"),
			_readCommunity,
			new JLabel("Write Community"),
			_writeCommunity,
			new JLabel("Subtrees"),
			_subtrees,
			new JLabel("DLL Path"),
			_dllPath,
		};
		return components;
	}

	/**
	 * Returns "" for a missing value or any exception. In mode 0, string data is returned as is, a
	 * DWORD as decimal text (161 gives "161"), and other types as bytes decoded with the platform
	 * charset. Outside mode 0, string values give "". A null value throws on getByteData and is
	 * caught, giving "".
	 */
	private String getRegValue(RegistryKey registryKey, String valueName) {
	    int m=MibGenApp.mode;
		try {
			RegistryValue registryValue = registryKey.getValue(valueName);
			if (m == 0) {
				if (registryValue == null) {
					return "";
				}
				if (registryValue instanceof RegStringValue) {
					return ((RegStringValue)registryValue).getData();
				} else if (registryValue instanceof RegDWordValue) {
	                return "" + ((RegDWordValue)registryValue).getData();
				} else {
					return new String(registryValue.getByteData());
				}
			}
			// outside mode 0 a string value cannot be read as a DWORD value
			if (registryValue instanceof RegStringValue) {
				return "";
			}
			return new String(registryValue.getByteData());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Only a case-insensitive "yes" enables, so "", "No" or "1" all disable; outside mode 0 the
	 * result is always false.
	 */
	private void setEnableAgent(String enable, boolean writeToRegistry) {
	    int m=MibGenApp.mode;
        if(m==0){
            if (!enable.equalsIgnoreCase("yes")) {
                setEnableAgent(false, writeToRegistry);
            } else {
                setEnableAgent(true, writeToRegistry);
            }
        }
        if(m==0) return;
		setEnableAgent(false, writeToRegistry);
	}

	/**
	 * Outside mode 0 the combo ends on "No" whatever the arguments, and the text fields' enabled
	 * state is left unchanged.
	 */
	private void setEnableAgent(boolean enable, boolean writeToRegistry) {
        int m=MibGenApp.mode;
        if (m != 0) {
            if (writeToRegistry) {
                _enabledBox.setSelectedItem("Yes");
            }
            _enabledBox.setSelectedItem("No");
            return;
        }
		if (writeToRegistry) {
			try {
                // registers this agent under the next free index, or removes its entry
                RegistryKey regKey = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS, "", 516);
				// max ends as the highest numeric value name, and a new entry is named max + 1:
				// names "1", "2", "5" give "6".
				int max = 0;
				String javaName = null;
				boolean javaFound = false;
				for (Enumeration enueration = regKey.valueElements(); enueration.hasMoreElements();) {
					String name = (String)enueration.nextElement();
					String value = getRegValue(regKey, name);
					// The match ignores case; if several entries match, javaName holds the last
					// one found.
					boolean isJavaAgent = value.equalsIgnoreCase(REG_MAIN);
                    if (isJavaAgent) {
                        javaName = name;
                        javaFound = true;
                    }
                    int n = Integer.parseInt(name);
                    if (n > max) {
                        max = n;
                    }
				}
                regKey.closeKey();

                if (enable) {
                    _enabledBox.setSelectedItem("Yes");
                    // The entry is added only when none names REG_MAIN, so enabling twice does not
                    // create a duplicate.
                    if (!javaFound) {
                        regKey = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS, "", 514);
                        regKey = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_EXT_AGENTS, 514);
                        regKey.setValue(new RegStringValue(regKey, "" + (max + 1), REG_MAIN));
                        regKey.closeKey();
                    }
                } else {
                    _enabledBox.setSelectedItem("No");
                    if (javaFound) {
                        regKey = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS, "", 514);
                        regKey = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_EXT_AGENTS, 514);
                        regKey.deleteValue(javaName);
                        regKey.closeKey();
                    }
                }
			} catch (Exception e2) {
                AppLogger2.error(e2);
			}
		}


		_ipAddress.setEnabled(enable);
        _port.setEnabled(enable);
        _readCommunity.setEnabled(enable);
        _writeCommunity.setEnabled(enable);
        _dllPath.setEnabled(enable);
		_subtrees.setEnabled(enable);
		// The selection is set even without writing, so at load time the combo matches the stored
		// value.
		if (enable) {
			_enabledBox.setSelectedItem("Yes");
		} else {
			_enabledBox.setSelectedItem("No");
		}
	}

	/**
	 * A RegistryException shows an error, disposes the dialog and returns null. Other exceptions
	 * are only logged, and the panel is still built from whatever fields were filled.
	 */
	private JPanel layoutContentPane() {
	    int m=MibGenApp.mode;
		JComponent[] components = createPanelComponets();
		JPanel optionsPanel = createOptionsPanel(new FormGridLayout(components.length / 2 , 2, 2, 2 ), components);

		try {
			RegistryKey regKey = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_MAIN, "", 516);
            // Passing false means loading never touches ExtensionAgents. The listener is added
            // afterwards, because JComboBox fires action events on setSelectedItem and this load
            // must not trigger it.
            setEnableAgent(getRegValue(regKey, "Enabled"), false);
            _enabledBox.addActionListener(new EnabledBoxListener(this));

            _ipAddress.setText(getRegValue(regKey, "JavaAgentIpAddress"));
            _port.setText(getRegValue(regKey, "JavaAgentPort"));
            _readCommunity.setText(getRegValue(regKey, "JavaAgentReadCommunity"));
            _writeCommunity.setText(getRegValue(regKey, "JavaAgentWriteCommunity"));
            String dllPath = getRegValue(regKey, "Pathname");
            if (m == 0) {
                // An empty Pathname falls back to bin\subagent.dll under the home directory.
                if (dllPath.length() == 0) {
                    dllPath = MibGenDialog.getHomeDirectory() + "\\bin\\subagent.dll"; //NOI18N
                }
                _dllPath.setText(dllPath);
                // Moving the caret to 0 shows the start of a long path.
                _dllPath.setCaretPosition(0);

                regKey.closeKey();
                // Outside mode 0, regKey still points at REG_MAIN; the loop below breaks on its
                // first value, and the subtrees field stays empty.
                regKey = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES, "", 516);
            }
            String subtreeText = "";
            boolean listed = true;
            for (Enumeration enueration = regKey.valueElements(); enueration.hasMoreElements(); ) {
                String subtree = getRegValue(regKey, (String)enueration.nextElement());
                if(m!=0) {
                    listed = false;
                    break;
                }
                // Joins the values in enumeration order with ", ", so values "a" and "b" become
                // "a, b".
                if (subtreeText.length() > 0) {
                    subtreeText += ", ";
                }
                subtreeText += subtree;
            }
            if (listed) {
                _subtrees.setText(subtreeText);
                regKey.closeKey();
            }
		} catch (RegistryException e) {
            System.err.println(e);
            e.printStackTrace();
            JOptionPane.showMessageDialog(MibGenApp.getFrame(), "Couldn't access Windows Registry. Please relaunch this program as Administrator.\n(Right click on the MibGen icon, and select 'Run as Administrator')", "Error", JOptionPane.ERROR_MESSAGE); //NOI18N
            dispose();
            return null;
		} catch (Exception e2) {
            AppLogger2.error(e2);
		}


		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(optionsPanel, BorderLayout.CENTER);
        // The blank label gives the form a left margin.
        contentPane.add(new JLabel(" "), BorderLayout.WEST);

		JPanel btnPanel = new JPanel();
		contentPane.add(btnPanel, BorderLayout.SOUTH);
		btnPanel.add(_okBtn);
		btnPanel.add(_cancelBtn);

		_okBtn.addActionListener(new OkButtonListener2(this));
		_cancelBtn.addActionListener(new CancelButtonListener(this));

		return contentPane;
	}

	private void okButtonPressed() {
	    int m=MibGenApp.mode;
		// The port is checked only in mode 0 and only when it is non-empty. On a bad number the
		// method returns with the dialog open and nothing written.
		if (m == 0 && _port.getText().length() > 0) {
			try {
				Integer.parseInt(_port.getText());
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Agent Port Number must be a number.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		try {
            RegistryKey regKey = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_MAIN, "", 516);
            regKey = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_MAIN, 516);

            // Outside mode 0 only the IP address is written before the code goes on to the subtree
            // steps.
            regKey.setValue(new RegStringValue(regKey, "JavaAgentIpAddress", _ipAddress.getText()));
            // An empty port field is stored as 0; a non-numeric port is rejected before anything
            // is saved.
            int portNumValue=0;
            if(m==0){
                if (_port.getText().length() > 0) {
                    portNumValue =  Integer.parseInt(_port.getText());
                }
                regKey.setValue(new RegStringValue(regKey, "Enabled", _enabledBox.getSelectedItem().toString()));
                regKey.setValue(new RegDWordValue(regKey, "JavaAgentPort", 4, portNumValue));
                regKey.setValue(new RegStringValue(regKey, "JavaAgentReadCommunity", _readCommunity.getText()));
                regKey.setValue(new RegStringValue(regKey, "JavaAgentWriteCommunity", _writeCommunity.getText()));
                regKey.setValue(new RegStringValue(regKey, "Pathname", _dllPath.getText()));

                regKey.closeKey();
                regKey = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES, "", 516);
            }

            // All value names are collected first. The key is then reopened with 514 access and
            // each name deleted, so the key ends up holding only the list written below.
            ArrayList subtreeList = new ArrayList();
            for (Enumeration enueration = regKey.valueElements(); enueration.hasMoreElements(); ) {
                subtreeList.add((String)enueration.nextElement());
                if(m!=0) break;
            }
            regKey.closeKey();
            regKey = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES, "", 514);
            regKey = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_SUBTREES, 514);
            for (int i=0; i<subtreeList.size(); i++) {
                regKey.deleteValue((String)subtreeList.get(i));
                // Outside mode 0 this returns after the first delete, skipping the write and
                // dispose.
                if(m!=0) return;
            }

            String[] subtrees = StringSplitter.parse(_subtrees.getText(), ',', true);
            writeSubtrees: {
                // Values are named "1" to n in field order, so "a, b" writes "1" = a and "2" = b.
                for (int i=1; i<=subtrees.length; i++) {
                    regKey.setValue(new RegStringValue(regKey, "" + i, subtrees[i - 1]));
                    if(m!=0) break writeSubtrees;
                }
                regKey.closeKey();

                // Applies the combo's choice with writing on, which registers or unregisters
                // REG_MAIN in ExtensionAgents; outside mode 0 the block exits before this.
                setEnableAgent(_enabledBox.getSelectedItem().toString(), true);
            }
		} catch (Exception e) {
            AppLogger2.error(e);
		}


		dispose();
	}

    /**
     * This static helper and pressOkButton let code outside the class reach the private methods.
     */
    static void applyEnableAgent(WindowsAgentConfigDialog dlg, String enable, boolean writeToRegistry) {
        dlg.setEnableAgent(enable, writeToRegistry);
    }

    static void pressOkButton(WindowsAgentConfigDialog dlg) {
        dlg.okButtonPressed();    
    }

}
