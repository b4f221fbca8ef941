/*
 * Handles OK in the device compare dialog by turning both address combo boxes into
 * AgentProperties. If either is blank, it shows an error and focuses that combo. Otherwise it
 * starts a DeviceComparison with the chosen operation and OID and disposes the dialog. Static
 * fields record that OK was pressed and the last second device, and static getters let other
 * classes read them.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class DeviceCompareOkListener implements ActionListener
{
  public static boolean isOK()
  {
    return _isOK;
  }

  public static void setOK(boolean isOK)
  {
    _isOK = isOK;
  }
  
  public DeviceCompareOkListener(DeviceCompareDialog dlg)
  {    
    _deviceCompare = dlg;    
  }
  
  /*
   * return last device2 in Device Compare.
   */
  public static AgentProperties getLastDevice2()
  {
    return _lastDevice2;
  }
  
  /*
   * Get Agent properties from a device name combo box
   */
  public static AgentProperties getAgentProperties(JComboBox cb)
  {
    Object o = cb.getSelectedItem();
    JTextField combo = (JTextField)cb.getEditor().getEditorComponent();
    String comboDevice = combo.getText();
     
    boolean isSelectLab = false;

    //if there is no text enter in the combobox then return null
    if (comboDevice.trim().length() == 0)
      return null;
    else
    {
      if (o == null || o instanceof String){
        isSelectLab = true;
      }

      if(isSelectLab == false)
      {
        boolean isEqual = comboDevice.equals(o.toString()); // compare the address1 value with selected item        
        
        // Reuses the selected entry only when the typed text equals its toString; selecting an
        // entry and then editing one character falls through and builds a new one.
        if(isEqual)
          return (AgentProperties)cb.getSelectedItem();        
      }
      AgentProperties ap;
      // When the selection's text equals the typed text, both branches build from the same string.
      if(o == null || !comboDevice.equals(o.toString()))
      {
        ap = new AgentProperties(comboDevice);
      }
      else
      {
        ap = new AgentProperties(o.toString());
      }
      
      // Fills unset fields from AgentDefaults, then keeps and selects the instance that
      // addToAddressCombo returns, not the one built here.
      ap = MibBrowserUtil.addToAddressCombo(cb, AgentDefaults.getInstance().fillAgentPropWithDefault(ap));      
      cb.setSelectedItem(ap);
      return ap;
    }
  }
  
  public void actionPerformed(ActionEvent e)
  {
    AgentProperties ag1 = null, ag2 = null;
    // Set before either address is checked, so it is true after any press, including one that ends
    // in an error dialog.
    _isOK = true;
    JComboBox cb1 = _deviceCompare.getAddress1Combo();
    JComboBox cb2 = _deviceCompare.getAddress2Combo();
    String operation = _deviceCompare.getOperation();
    Object objectID = _deviceCompare.getOidCombo();
   
    ag1 = getAgentProperties(cb1);
    if (ag1 == null)
    {
       JOptionPane.showMessageDialog(MainFrame.getFrame(),
          MibBrowserUtil.getString("Invalid value.\nPlease input an IP address or host name."),
          "Error", JOptionPane.ERROR_MESSAGE);
       cb1.requestFocus();
       return;
    }
    else
    {          
      ag2 = getAgentProperties(cb2);      
      if(ag2 != null)
      {
        DeviceComparison deviceComparer=new DeviceComparison(operation, objectID, ag1, ag2);
        deviceComparer.start();
        // Updated only when both addresses resolve and the comparison has started.
        _lastDevice2 = ag2;
        _deviceCompare.getDeviceCompareDialog().dispose();
      }
      else
      {        
        JOptionPane.showMessageDialog(MainFrame.getFrame(),
            MibBrowserUtil.getString("Invalid value.\nPlease input an IP address or host name."),
                 "Error", JOptionPane.ERROR_MESSAGE);   
          cb2.requestFocus();
      }
    }    
  }

  private DeviceCompareDialog _deviceCompare;
  private static AgentProperties _lastDevice2;
  private static boolean _isOK = false;
}
