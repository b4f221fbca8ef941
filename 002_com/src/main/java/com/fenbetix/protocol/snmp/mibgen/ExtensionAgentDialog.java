/*
 * Non-modal Swing form that loads and saves a Windows SNMP extension agent's settings in the
 * registry. buildContentPane fills the fields from the values under REG_MAIN and from every value
 * under REG_SUBTREES. If the registry cannot be opened, it shows an administrator hint and the
 * dialog is disposed. Saving writes the fields back, renumbers the subtree values from 1, and then
 * adds or removes this agent's entry in the SNMP service's ExtensionAgents list. The static entry
 * points let listener classes call applyEnabledState and saveSettings. The Yes/No choice also
 * turns the other fields on or off.
 */
package com.fenbetix.protocol.snmp.mibgen;

import com.ice.jni.registry.RegDWordValue;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;
import com.fenbetix.util.ComponentCentering;
import com.fenbetix.util.FormGridLayout;
import com.fenbetix.util.Logger2;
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

class ExtensionAgentDialog extends JDialog
{
    JButton okButton;
    JButton cancelButton;

    /**
     * Form fields; their text is copied into registry values only in saveSettings, so edits leave
     * nothing stored until then.
     */
    JTextField agentIpField = new JTextField("", 25);
    JTextField agentPortField = new JTextField("", 25);
    JTextField readCommunityField = new JTextField("", 25);
    JTextField writeCommunityField = new JTextField("", 25);
    JTextField dllPathField = new JTextField("", 25);
    JTextField subtreesField = new JTextField("", 25);
    JComboBox<String> enabledBox = new JComboBox<String>(new String[]{"Yes", "No"});

    private static final Dimension DIALOG_SIZE = new Dimension(550, 250);
    /**
     * Used both as the key that holds the settings and as the data string that marks this agent's
     * entry in the ExtensionAgents list.
     */
    public static final String REG_MAIN = "SOFTWARE\\iReasoning\\Agent\\CurrentVersion";
    public static final String REG_SUBTREES = REG_MAIN + "\\Subtrees";

    /**
     * The Windows SNMP service's list: each value name is a decimal index and its data is a key
     * path such as REG_MAIN.
     */
    public static final String REG_EXT_AGENTS = "SYSTEM\\CurrentControlSet\\Services\\SNMP\\Parameters\\ExtensionAgents";


    public ExtensionAgentDialog(Frame frame)
    {
        super(frame, false);
        okButton = new JButton("Ok");
        cancelButton = new JButton("Cancel");

        setSize(DIALOG_SIZE);
        setTitle("Configure Windows Extension Agent");
        JPanel contentPanel = buildContentPane();
        // A null pane means the registry could not be opened; the error was already shown, so the
        // constructor stops before centering.
        if(contentPanel == null)
        {
            dispose();
            return;
        }
        setContentPane(contentPanel);
        getRootPane().setDefaultButton(okButton);
        // Closing the window only hides it; saveSettings is what disposes it.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        ComponentCentering.centerOnFrame(frame, this);
    }

    private JPanel layoutComponents(GridLayout layout, JComponent[] items)
    {
        JPanel panel = new JPanel(layout);
        for(int i = 0; i < items.length; ++i)
        {
            panel.add(items[i]);
        }
        return panel;
    }

    private JComponent[] createFormComponents()
    {
        return new JComponent[]{
            new JLabel("Enable Extension Agent"), enabledBox,
            new JLabel("Agent IP Address"), agentIpField,
            new JLabel("Agent Port Number"), agentPortField,
            new JLabel("Read Community"), readCommunityField,
            new JLabel("Write Community"), writeCommunityField,
            new JLabel("Subtrees"), subtreesField,
            new JLabel("DLL Path"), dllPathField
        };
    }

    /**
     * A missing value or any failure gives "" instead of an exception, so callers can compare and
     * display the result directly. A DWORD such as 161 becomes the text "161", and other types are
     * decoded from raw bytes with the platform charset.
     */
    private String readRegistryString(RegistryKey key, String name)
    {
        try
        {
            RegistryValue value = key.getValue(name);
            if(value == null)
            {
                return "";
            }

            if(value instanceof RegStringValue)
            {
                return ((RegStringValue)value).getData();
            }
            else if(value instanceof RegDWordValue)
            {
                return "" + ((RegDWordValue)value).getData();
            }
            return new String(value.getByteData());
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private void applyEnabledState(String state, boolean writeToRegistry)
    {
        // Only a case-insensitive "yes" enables; anything else, including "" from a missing
        // Enabled value, disables.
        if(!state.equalsIgnoreCase("yes"))
        {
            setAgentEnabled(false, writeToRegistry);
        }
        else
        {
            setAgentEnabled(true, writeToRegistry);
        }
    }

    private void setAgentEnabled(boolean value, boolean writeToRegistry)
    {
        if(writeToRegistry)
        {
            try
            {
                // Register or unregister this agent in the Windows SNMP service's list of extension agents
                RegistryKey extAgents = RegistryRoot.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS, "", 516);
                boolean found = false;
                String foundKey = null;
                int maxIndex = 0;
                for(Enumeration e = extAgents.valueElements(); e.hasMoreElements(); )
                {
                    String keyName = (String)e.nextElement();
                    String data = readRegistryString(extAgents, keyName);
                    if(data.equalsIgnoreCase(REG_MAIN))
                    {
                        found = true;
                        foundKey = keyName;
                    }
                    int index = Integer.parseInt(keyName);
                    if(index > maxIndex)
                    {
                        maxIndex = index;
                    }
                }
                // Closed before the changes are made; the key is opened again with different
                // access for the add or delete.
                extAgents.closeKey();

                if(value)
                {
                    enabledBox.setSelectedItem("Yes");
                    if(!found)
                    {
                        RegistryRoot.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS, "", 514);
                        extAgents = RegistryRoot.HKEY_LOCAL_MACHINE.openSubKey(REG_EXT_AGENTS, 514);
                        extAgents.setValue(new RegStringValue(extAgents, "" + (maxIndex + 1), REG_MAIN));
                        extAgents.closeKey();
                    }
                }
                else
                {
                    enabledBox.setSelectedItem("No");
                    if(found)
                    {
                        RegistryRoot.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS, "", 514);
                        extAgents = RegistryRoot.HKEY_LOCAL_MACHINE.openSubKey(REG_EXT_AGENTS, 514);
                        extAgents.deleteValue(foundKey);
                        extAgents.closeKey();
                    }
                }
            }
            catch(Exception ex)
            {
                Logger2.error(ex);
            }
        }

        // The other fields are editable only while the agent is enabled, whether or not the
        // registry was written.
        agentIpField.setEnabled(value);
        agentPortField.setEnabled(value);
        readCommunityField.setEnabled(value);
        writeCommunityField.setEnabled(value);
        dllPathField.setEnabled(value);
        subtreesField.setEnabled(value);

        if(value)
        {
            enabledBox.setSelectedItem("Yes");
        }
        else
        {
            enabledBox.setSelectedItem("No");
        }
    }

    private JPanel buildContentPane()
    {
        JComponent[] formItems = createFormComponents();

        // Fourteen components give seven label/field rows in two columns.
        JPanel formPanel = layoutComponents(new FormGridLayout(formItems.length / 2, 2, 2, 2), formItems);

        try
        {
            RegistryKey key = RegistryRoot.HKEY_LOCAL_MACHINE.createSubKey(REG_MAIN, "", 516);
            // Runs before the combo box listener is attached, so selecting the loaded state does
            // not notify it.
            applyEnabledState(readRegistryString(key, "Enabled"), false);

            enabledBox.addActionListener(new ItemSelectListener(this));
            agentIpField.setText(readRegistryString(key, "JavaAgentIpAddress"));
            agentPortField.setText(readRegistryString(key, "JavaAgentPort"));
            readCommunityField.setText(readRegistryString(key, "JavaAgentReadCommunity"));
            writeCommunityField.setText(readRegistryString(key, "JavaAgentWriteCommunity"));

            String path = readRegistryString(key, "Pathname");
            if(path.length() == 0)
            {
                // With no stored Pathname, the DLL defaults to bin\subagent.dll under the
                // program's home directory.
                path = MibGenDialog.getHomeDirectory() + "\\bin\\subagent.dll";
            }
            dllPathField.setText(path);
            // Scrolls the field so the start of a long path is visible.
            dllPathField.setCaretPosition(0);

            key.closeKey();
            key = RegistryRoot.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES, "", 516);
            String subTrees = "";
            // Joins every subtree value, in enumeration order, into one comma-separated line.
            // Values A and B become "A, B", which saveSettings splits again on the commas.
            for(Enumeration e = key.valueElements(); e.hasMoreElements(); )
            {
                String tree = readRegistryString(key, (String)e.nextElement());

                if(subTrees.length() > 0)
                {
                    subTrees = subTrees + ", ";
                }
                subTrees = subTrees + tree;
            }
            subtreesField.setText(subTrees);
            key.closeKey();
        }
        catch(RegistryException e)
        {
            System.err.println(e);
            e.printStackTrace();
            // A RegistryException is taken as a sign of missing rights, so the form is abandoned.
            // Other exceptions fall through to the catch below, which logs them, and the dialog is
            // still shown with whatever fields had been filled.
            JOptionPane.showMessageDialog(MibGenPanel.getFrame(), "Couldn't access Windows Registry. Please relaunch this program as " +
                    "Administrator.\n(Right click on the MibGen icon, and select 'Run as Administrator')",
                    "Error", JOptionPane.ERROR_MESSAGE);
            this.dispose();
            return null;
        }
        catch(Exception e)
        {
            Logger2.error(e);
        }

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(formPanel, BorderLayout.CENTER);
        contentPanel.add(new JLabel(" "), BorderLayout.WEST);

        JPanel buttons = new JPanel();
        contentPanel.add(buttons, BorderLayout.SOUTH);
        buttons.add(okButton);
        buttons.add(cancelButton);

        okButton.addActionListener(new ApplyListener(this));
        cancelButton.addActionListener(new DisposeListener(this));

        return contentPanel;
    }

    private void saveSettings()
    {
        // The port is checked before anything is written. On bad input the method returns without
        // disposing, so the user can correct it.
        if(agentPortField.getText().length() > 0)
        {
            try
            {
                Integer.parseInt(agentPortField.getText());
            }
            catch(NumberFormatException e)
            {
                JOptionPane.showMessageDialog(this, "Agent Port Number must be a number.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        try
        {
            RegistryRoot.HKEY_LOCAL_MACHINE.createSubKey(REG_MAIN, "", 516);
            RegistryKey key = RegistryRoot.HKEY_LOCAL_MACHINE.openSubKey(REG_MAIN, 516);
            key.setValue(new RegStringValue(key, "JavaAgentIpAddress", agentIpField.getText()));
            // An empty port field is stored as 0; non-numeric text was rejected above, before
            // anything is written.
            int port = 0;
            if(agentPortField.getText().length() > 0)
            {
                port = Integer.parseInt(agentPortField.getText());
            }
            // Stores the combo text, "Yes" or "No", which applyEnabledState reads back when the
            // dialog next opens.
            key.setValue(new RegStringValue(key, "Enabled", enabledBox.getSelectedItem().toString()));
            key.setValue(new RegDWordValue(key, "JavaAgentPort", 4, port));
            key.setValue(new RegStringValue(key, "JavaAgentReadCommunity", readCommunityField.getText()));
            key.setValue(new RegStringValue(key, "JavaAgentWriteCommunity", writeCommunityField.getText()));
            key.setValue(new RegStringValue(key, "Pathname", dllPathField.getText()));
            key.closeKey();

            key = RegistryRoot.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES, "", 516);
            // Names are gathered first and the key is closed. It is then reopened with different
            // access to delete every existing subtree value.
            ArrayList<String> names = new ArrayList<String>();
            for(Enumeration e1 = key.valueElements(); e1.hasMoreElements(); )
            {
                String name = (String)e1.nextElement();
                names.add(name);
            }

            key.closeKey();
            RegistryRoot.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES, "", 514);
            key = RegistryRoot.HKEY_LOCAL_MACHINE.openSubKey(REG_SUBTREES, 514);
            for(int i = 0; i < names.size(); ++i)
            {
                key.deleteValue(names.get(i));
            }

            // The subtree text is split on commas and stored as values named "1", "2" and so on.
            // For example, "A, B" gives two values, while an empty list leaves the key with no
            // values.
            String[] subtrees = StringSplitter.parse(subtreesField.getText(), ',', true);
            int counter = 1;
            for(int i = 0; i < subtrees.length; counter++, ++i)
            {
                key.setValue(new RegStringValue(key, "" + counter, subtrees[i]));
            }
            key.closeKey();
            // Writing to the registry here adds or removes this agent's entry in the SNMP service
            // list to match the saved Enabled choice.
            applyEnabledState(enabledBox.getSelectedItem().toString(), true);
        }
        catch(Exception e)
        {
            Logger2.error(e);
        }
        this.dispose();
    }

    // Entry points for the listener classes
    static void applyEnabledState(ExtensionAgentDialog dialog, String state, boolean writeToRegistry)
    {
        dialog.applyEnabledState(state, writeToRegistry);
    }

    static void saveSettings(ExtensionAgentDialog dialog)
    {
        dialog.saveSettings();
    }

}
