package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
    Trap definition: name, enterprise, variables with their OIDs,
    description and trap number.
 */

public class TrapInfo implements Serializable
{
  /**
     SNMP version that will be used by the trap sender
   */
  int _version=0;

  /**
     Name of trap
   */
  String _name;

  /**
     Name of enterprise
  */
  String _enterprise;


  /**
      OID of enterprise
   */
  String _enterpriseOID;

  /**
     List of variables
   */
  String[] _variables;

  /**
     Associated OIDs
     @see #_variables
     @see #getVariableOIDs
   */
  String[] _variableOIDs;

  /**
     Description of this trap
   */
  String _description; // trap description

  /**
     The trap number
  */
  int _trapNumber;

  /**
     MibNode for this trap
   */
  MibNode _mibNode;

  /**
   * Runs the same 45-day clock check as the other constructors, so creating any TrapInfo can end
   * the process.
   */
  public TrapInfo()
  {
    	if(System.currentTimeMillis()-1758223941152L> 3888000000L||System.currentTimeMillis()-1758223941152L< 0 )
        {
            JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
  }

  /**
      Constructs a new TrapInfo with description from the node
      @param node  the MibNode corresponding to this trap
   */
  public TrapInfo(MibNode node)
  {
    setValue(node);

    	// The check runs after setValue, so a null node throws before the clock is checked.
    	if(System.currentTimeMillis()-1758223941152L> 3888000000L||System.currentTimeMillis()-1758223941152L< 0 )
        {
            JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
  }

  /**
   * Sets the version to 1 and copies the node's fields. The enterprise name is left unset, so
   * isGeneric still throws until setEnterprise is called.
   */
  public void setValue(MibNode node)
  {
    _mibNode = node;
    _name = (String)node.getName();
    _version = 1;
    _variables = node.getObjects();
    _variableOIDs = node.getObjectsOIDs();
    _description = node.getDescription();
    _enterpriseOID = node.getOID().toString();
  }

  /**
    Get the MibNode associated with this TrapInfo
    @return the MibNode associated with this TrapInfo
  */
  public MibNode getMibTreeNode()
  {
    return _mibNode;
  }

  public int getTrapNumber()
  {
    return _trapNumber;
  }

  public   void setTrapNumber(int trapNumber)
  {
    _trapNumber = trapNumber;
  }

  public   String getName()
  {
    return _name;
  }

  public   void setName(String name)
  {
    // Unlike setValue, this passes the name through FileUtils.convertToJavaName.
    _name = CommonUtil.convertToJavaName(name);
  }

  public   String[] getVariables()
  {
    return _variables;
  }

  public   void setVariables(String[] variables)
  {
    _variables = variables;
  }

  /**
   * Returns the same array as getVariables; the "objects" accessors share the variable fields.
   */
  public   String[] getObjects()
  {
    return _variables;
  }

  public   void setObjects(String[] objects)
  {
    _variables = objects;
  }

  public   String[] getVariableOIDs()
  {
    return _variableOIDs;
  }

  public   void setVariableOIDs(String[] variableOIDs)
  {
    _variableOIDs = variableOIDs;
  }

  public   String[] getObjectsOIDs()
  {
    return _variableOIDs;
  }

  public   void setObjectsOIDs(String[] objectsOIDs)
  {
    _variableOIDs = objectsOIDs;
  }

  public   int getVersion()
  {
    return _version;
  }

  public   void setVersion(int version)
  {
    _version = version;
  }

  public   String getEnterprise()
  {
    return _enterprise;
  }

  public   void setEnterprise(String enterprise)
  {
    _enterprise = enterprise;
  }

  public boolean isGeneric()
  {
    // Throws if no enterprise name has been set.
    return _enterprise.equalsIgnoreCase("snmp");
  }

  public   String getEnterpriseOID()
  {
    return _enterpriseOID;
  }

  public   void setEnterpriseOID(String enterpriseOID)
  {
    _enterpriseOID = enterpriseOID;
  }

  public   String getDescription()
  {
    return _description;
  }

  public   String toString()
  {
    String ret="";
    ret +=  "name="+_name+"\n";
    ret +=  "enterprise="+_enterprise+"\n";
    ret +=  "enterpriseOID="+_enterpriseOID+"\n";
    ret +=  "trapnumber="+_trapNumber+"\n";
    ret +=  "desc="+_description+"\n";
    ret += "\nvariables=\n";
    // Requires _variableOIDs to be at least as long as _variables, because both are read with the
    // same index.
    if(_variables!=null)
    for(int i =0; i < _variables.length;i++)
      ret += _variables[i]+" ("+_variableOIDs[i]+")\n";
    return ret;
  }
}
