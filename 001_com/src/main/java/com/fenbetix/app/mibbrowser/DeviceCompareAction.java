/*
 * Handles the request to compare two devices: it builds or reuses the agent for the address typed
 * in the main window, then opens DeviceCompareDialog with that agent as device 1. The comparison
 * busy flag in DeviceComparison is shared state: this action refuses to start while it is set,
 * sets it itself, and clears it again on every error return before the dialog is shown. Device 2
 * defaults to the last device chosen in a previous comparison, and the OID field is copied from
 * the main window's OID combo.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class DeviceCompareAction implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    // When ControlFlags.flag is 0, a comparison already in progress blocks a second one with a
    // warning that names the current operation.
    int flag = ControlFlags.flag;
    boolean comparing = DeviceComparison.isComparing();
    if (flag == 0) {
      if (comparing) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil
            .getString("Operation cannot be performed at this moment ( comparing devices: " + DeviceComparison.getCompareOperation() + " )."),
            "Error", JOptionPane.WARNING_MESSAGE);
        return;
      }
      comparing = true;
    }
    DeviceComparison.setComparing(comparing);
    Object selectedItem = SnmpOperation.getAddressCombo().getSelectedItem();
    // The editor text is read separately because the user may have typed an address that is not
    // the combo's selected item.
    String text = ((JTextField) SnmpOperation.getAddressCombo().getEditor().getEditorComponent()).getText();
    boolean newAgent = false;
    AgentProperties agent = null;
    int atIndex;
    if (selectedItem != null) {
      // An existing agent is reused only when the typed text exactly matches the selected item's
      // string and that item is an AgentProperties; otherwise the text is parsed for an "@" port
      // separator.
      atIndex = (text.equals(selectedItem.toString())) ? 1 : 0;
      if (flag == 0) {
        if (atIndex != 0) {
          if (selectedItem instanceof AgentProperties)
            agent = (AgentProperties) selectedItem;
          else
            atIndex = text.indexOf("@");
        }
        else
          atIndex = text.indexOf("@");
      }
    }
    else
      atIndex = text.indexOf("@");
    if (agent == null) {
      // the port follows "@" or a single ":"; more than one ":" is taken as an address without a port
      int colonIndex = text.indexOf(":");
      // Text with no "@" and no ":" after the first character is a bare host that takes the
      // default agent settings.
      boolean plainHost = atIndex <= 0 && (flag != 0 || colonIndex <= 0);
      if (plainHost) {
        agent = new AgentProperties(text);
        agent = AgentDefaults.getInstance().fillAgentPropWithDefault(agent);
        if (flag == 0)
          if (MainFrame.getCommunity() != null)
            agent.setCommunity(MainFrame.getCommunity());
      }
      else
      {
        String host = text;
        // 161 is kept when the text has two or more colons, as in "fe80::1", so the whole text
        // becomes the host.
        int port = 161;
        if (flag == 0) {
          if (atIndex > 0) {
            host = text.substring(0, atIndex);
            try {
              port = Integer.parseInt(text.substring(atIndex + 1));
            } catch (NumberFormatException ne) {
              JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPort must be a number."), "Error", JOptionPane.ERROR_MESSAGE);
              DeviceComparison.setComparing(false);
              return;
            }
          }
          else if (text.indexOf(":", colonIndex + 1) < 0) {
            host = text.substring(0, colonIndex);
            try {
              port = Integer.parseInt(text.substring(colonIndex + 1));
            } catch (NumberFormatException nfe) {
              JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPort must be a number."), "Error", JOptionPane.ERROR_MESSAGE);
              DeviceComparison.setComparing(false);
              return;
            }
          }
        }
        agent = new AgentProperties(host);
        agent = AgentDefaults.getInstance().fillAgentPropWithDefault(agent);
        if (flag == 0) {
          // The parsed port overrides the default, and the main window's community, when set,
          // overrides the default community.
          agent.setPort(port);
          if (MainFrame.getCommunity() != null)
            agent.setCommunity(MainFrame.getCommunity());
        } else
          agent.setCommunity(MainFrame.getCommunity());
      }
      if (flag == 0 || !plainHost) {
        // The agent returned by addToAddressCombo replaces the local one before being selected,
        // and the later steps use that returned agent.
        agent = MibBrowserUtil.addToAddressCombo(SnmpOperation.getAddressCombo(), agent);
        SnmpOperation.getAddressCombo().setSelectedItem(agent);
      }
      newAgent = true;
    }
    String ipAddress = agent.getIpAddress();
    try
    {
      // The host is resolved by name before the dialog opens; an unknown host shows an error and
      // clears the busy flag.
      InetAddress.getByName(ipAddress);
    } catch (UnknownHostException uhe) {
      JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPlease input an IP address or host name."),
          "Error", JOptionPane.ERROR_MESSAGE);
      DeviceComparison.setComparing(false);
      return;
    }
    DeviceCompareDialog compareDialog = new DeviceCompareDialog();
    JComboBox address1Combo = compareDialog.getAddress1Combo();
    if (flag == 0) {
      // Device 1 lists all registered agents; a newly built agent is inserted at the top, selected
      // and saved to the configuration.
      MibBrowserUtil.addToAddressCombo(address1Combo, AgentRegistry.getInstance().getAgents());
      if (newAgent) {
        address1Combo.insertItemAt(agent, 0);
        address1Combo.setSelectedIndex(0);
        MainFrame.getConfig().addAgent(agent);
        if (flag != 0)
          address1Combo.setSelectedItem(agent);
      }
      else
        address1Combo.setSelectedItem(agent);
    }
    else
      address1Combo.setSelectedItem(agent);
    address1Combo.updateUI();
    JComboBox address2Combo = compareDialog.getAddress2Combo();
    MibBrowserUtil.addToAddressCombo(address2Combo, AgentRegistry.getInstance().getAgents());
    address2Combo.updateUI();
    // The device 2 chosen last time is reselected when it matches an AgentProperties entry, or
    // inserted at the top when it is not listed.
    Object selectedOid = DeviceCompareOkListener.getLastDevice2();
    if (flag == 0) {
      if (selectedOid != null) {
        int itemCount = address2Combo.getItemCount();
        boolean found = false;
        for (int m = 0; m < itemCount; m++) {
          Object item = address2Combo.getItemAt(m);
          if ((item instanceof AgentProperties) && (DeviceCompareOkListener.getLastDevice2().equals(item))) {
            address2Combo.setSelectedItem(item);
            found = true;
            break;
          }
        }
        if (!found) {
          address2Combo.insertItemAt(DeviceCompareOkListener.getLastDevice2(), 0);
          address2Combo.setSelectedIndex(0);
        }
      }
      SnmpOperation.getAddressCombo().updateUI();
      // A null OID selection gives an empty OID field, and a plain string is copied as typed; in
      // both cases the dialog opens immediately.
      selectedOid = SnmpOperation.getOIDCombo().getSelectedItem();
      if (selectedOid == null) {
        compareDialog.setOidCombo("");
        compareDialog.getDeviceCompareDialog().setVisible(true);
        return;
      }
      if (!(selectedOid instanceof VariableBinding)) {
        compareDialog.setOidCombo(selectedOid.toString());
        compareDialog.getDeviceCompareDialog().setVisible(true);
        return;
      }
    }
    // A VariableBinding is resolved to its numeric OID and passed on with its original type, so
    // the dialog works with the numeric form.
    String oid = SnmpMibUtil.lookupOID(selectedOid.toString()).toString();
    compareDialog.setOidCombo(new VariableBinding(oid, ((VariableBinding) selectedOid)._type));
    if (flag != 0) {
      compareDialog.setOidCombo(selectedOid.toString());
    }
    // The busy flag is still set when this method returns after showing the dialog.
    compareDialog.getDeviceCompareDialog().setVisible(true);
  }
}
