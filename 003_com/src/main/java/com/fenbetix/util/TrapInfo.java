/*
 * Serializable holder for one trap's description: name, enterprise, enterprise OID, trap number,
 * version, variable names with their OIDs, and the hb node it can be filled from. setValue copies
 * the node's fields in one step and sets version 1, while the other setters change single fields.
 * Both constructors end with the same time-window check, which shows an error dialog and exits
 * when the current time falls outside the window.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class TrapInfo
    implements Serializable
{

    public TrapInfo()
    {
        _version = 0;
        // trial period: usable for 45 days after the reference time
        long l = System.currentTimeMillis() - 1764723043640L;
        if(l >= 0L && l <= 3888000000L)
            return;
        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    /**
     * Filling from nodebase runs before the time-window check, so a null nodebase throws a
     * NullPointerException before the check is reached.
     */
    public TrapInfo(hb nodebase)
    {
        _version = 0;
        setValue(nodebase);
        // trial period: usable for 45 days after the reference time
        long l = System.currentTimeMillis() - 1764723043640L;
        if(l >= 0L && l <= 3888000000L)
            return;
        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    public void setValue(hb nodebase)
    {
        _mibNode = nodebase;
        _name = (String)nodebase.getName();
        // Version becomes 1 here, while an instance from the no-argument constructor keeps 0.
        _version = 1;
        _variables = _mibNode.getObjects();
        _variableOIDs = _mibNode.getObjectsOIDs();
        _description = _mibNode.getDescription();
        _enterpriseOID = _mibNode.getOID().toString();
    }

    public hb getMibTreeNode()
    {
        return _mibNode;
    }

    public int getTrapNumber()
    {
        return _trapNumber;
    }

    public void setTrapNumber(int i)
    {
        _trapNumber = i;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String s)
    {
        // The name passes through cf.convertToJavaName before it is stored, unlike the name that
        // setValue takes from the node.
        _name = cf.convertToJavaName(s);
    }

    public String[] getVariables()
    {
        return _variables;
    }

    public void setVariables(String as[])
    {
        _variables = as;
    }

    /**
     * The getObjects/setObjects pair shares _variables with getVariables/setVariables, and the OID
     * pairs likewise share _variableOIDs.
     */
    public String[] getObjects()
    {
        return _variables;
    }

    public void setObjects(String as[])
    {
        _variables = as;
    }

    public String[] getVariableOIDs()
    {
        return _variableOIDs;
    }

    public void setVariableOIDs(String as[])
    {
        _variableOIDs = as;
    }

    public String[] getObjectsOIDs()
    {
        return _variableOIDs;
    }

    public void setObjectsOIDs(String as[])
    {
        _variableOIDs = as;
    }

    public int getVersion()
    {
        return _version;
    }

    public void setVersion(int i)
    {
        _version = i;
    }

    public String getEnterprise()
    {
        return _enterprise;
    }

    public void setEnterprise(String s)
    {
        _enterprise = s;
    }

    public boolean isGeneric()
    {
        // _enterprise is set only by setEnterprise and not by setValue, so it must be set before
        // this call; "SNMP" in any letter case counts as generic.
        return _enterprise.equalsIgnoreCase("snmp");
    }

    public String getEnterpriseOID()
    {
        return _enterpriseOID;
    }

    public void setEnterpriseOID(String s)
    {
        _enterpriseOID = s;
    }

    public String getDescription()
    {
        return _description;
    }

    public String toString()
    {
        String s = (new StringBuilder()).append("name=").append(_name).append("\n").append("enterprise=").append(_enterprise).append("\n").append("enterpriseOID=").append(_enterpriseOID).append("\n").append("trapnumber=").append(_trapNumber).append("\n").append("desc=").append(_description).append("\n").toString();
        s = (new StringBuilder()).append(s).append("\nvariables=\n").toString();
        if(_variables != null)
        {
            // Each variable is printed with the OID at the same index, so _variableOIDs must be at
            // least as long as _variables.
            for(int i = 0; i < _variables.length; i++)
                s = (new StringBuilder()).append(s).append(_variables[i]).append(" (").append(_variableOIDs[i]).append(")\n").toString();
        }
        return s;
    }

    int _version;
    String _name;
    String _enterprise;
    String _enterpriseOID;
    String _variables[];
    String _variableOIDs[];
    String _description;
    int _trapNumber;
    hb _mibNode;
}
