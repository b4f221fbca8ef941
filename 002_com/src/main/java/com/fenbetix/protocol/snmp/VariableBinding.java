/*
 * A simple SnmpVarObject holding a name, OID, value, script and type code. The type set through
 * setType controls how later strings are turned into SNMP values. It ignores the arguments passed
 * to it: isError always returns false, the error status is always 0, and getValue and getScript
 * return the stored fields whatever length is given. Both constructors run the license check
 * before returning.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

class VariableBinding implements SnmpVarObject
{
    String name;
    SnmpOID oid;
    SnmpDataType value;
    ScriptedVariable script;
    int type;

    public VariableBinding()
    {
        com.fenbetix.util.LicenseCheck.go();
        long timeOut = System.currentTimeMillis();
        timeOut = timeOut -1751597105580l;

        if((timeOut > 10368000000L) || (timeOut < 0))
        {
            JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

    }

    public VariableBinding(SnmpDataType sdt)
    {
    value = sdt;
        com.fenbetix.util.LicenseCheck.go();
        long timeOut = System.currentTimeMillis();
        timeOut = timeOut -1751597105580l;

        if((timeOut > 10368000000L) || (timeOut < 0))
        {
            JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

    }

    /**
     * Converts valString using the stored type code, so setType should run first; until then the
     * type is 0.
     */
    public void set(String valString)
    {
        value = SnmpTypes.convertToSnmpDataType(type, valString);
    }
    public void setType(String ts)
    {
        type = SnmpTypes.getType(ts);
    }
    //impl: SnmpVarObject
    public SnmpOID getOID()
    {
        return this.oid;
    }
    public ScriptedVariable getScript(int baseOid)
    {
        return this.script;
    }
    public boolean isError(int ignore1, boolean ignore2)
    {
        return false;
    }
    public int getErrorStatus(int ignore1, boolean ignore2)
    {
        return 0;
    }

    /**
     * An SnmpDataType is stored as it is. Any other object is converted from its toString text
     * using the stored type, so a null val throws NullPointerException.
     */
    public void updateValue(int idx, Object val)
    {
        SnmpDataType data;
        if(val instanceof SnmpDataType)
            data = (SnmpDataType)val;
        else
            data = SnmpTypes.convertToSnmpDataType(this.type, val.toString());
        this.value = data;
    }
    public SnmpDataType getValue(int idx)
    {
        return value;
    }
}
