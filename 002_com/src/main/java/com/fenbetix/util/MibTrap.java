/*
 * Holds the description of one SNMP trap: its name, enterprise and enterprise OID, trap number,
 * version, description and the parallel arrays of variable names and OIDs. These are either copied
 * from a MibNode by setValue or set one by one. Both constructors run the same license gate, and
 * toString renders the fields as name=value lines followed by one line per variable.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class MibTrap implements Serializable
{
   int version = 0;
   String name;
   String enterprise;
   String enterpriseOID;
   int trapNumber;
   String[] variables;
   String[] variableOIDs;
   String description;
   MibNode mibTreeNode;

   /**
    * Runs LicenseCheck.go(), then compares the current clock against a fixed constant; if the
    * difference is negative or exceeds the limit, an error dialog is shown and the JVM exits with
    * status 1.
    */
   public MibTrap()
   {
      LicenseCheck.go();
      long timeLeft = System.currentTimeMillis() - 1751597105580L;
      if(timeLeft>864000000L*12D || timeLeft<0)
      {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
            JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   public MibTrap(MibNode n)
   {
      // Fields are copied from the node before the license gate runs, so n must be non-null even
      // if the gate then exits.
      setValue(n);
      LicenseCheck.go();
      long timeLeft = System.currentTimeMillis() - 1751597105580L;
      if(timeLeft>864000000L*12D || timeLeft<0)
      {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
            JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   public void setValue(MibNode n)
   {
      // Copies the node's name, object names and OIDs, and description, and forces version to 1;
      // enterprise and trapNumber keep their current values, and enterpriseOID is taken from the
      // node's own OID.
      mibTreeNode = n;
      name = (String)n.getName();
      version = 1;
      variables = n.getObjects();
      variableOIDs = n.getObjectsOIDs();
      description = n.getDescription();

      enterpriseOID = n.getOID().toString();
   }
   public MibNode getMibTreeNode()
   {
      return mibTreeNode;
   }

   //trap number
   public int getTrapNumber()
   {
      return trapNumber;
   }

   public void setTrapNumber(int i)
   {
      trapNumber = i;
   }

   //name
   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      // Unlike setValue, which stores the node name as is, this passes the name through
      // GeneralUtils.convertToJavaName.
      this.name = GeneralUtils.convertToJavaName(name);
   }

   //variables
   public String[] getVariables()
   {
      return variables;
   }

   public void setVariables(String[] var)
   {
      variables = var;
   }

   /**
    * Alias of getVariables; getObjectsOIDs and setObjectsOIDs likewise read and write
    * variableOIDs.
    */
   public String[] getObjects()
   {
      return variables;
   }

   public void setObjects(String[] var)
   {
      variables = var;
   }

   //variable OIDs
   public String[] getVariableOIDs()
   {
      return variableOIDs;
   }

   public void setVariableOIDs(String[] var)
   {
      variableOIDs = var;
   }

   public String[] getObjectsOIDs()
   {
      return variableOIDs;
   }

   public void setObjectsOIDs(String[] var)
   {
      variableOIDs = var;
   }

   //version
   public int getVersion()
   {
      return version;
   }

   public void setVersion(int v)
   {
      version = v;
   }

   //enterprise
   public String getEnterprise()
   {
      return enterprise;
   }

   public void setEnterprise(String enterp)
   {
      enterprise = enterp;
   }

   /**
    * Returns true if the trap is a generic trap, i.e. its enterprise is "snmp"
    */
   public boolean isGeneric()
   {
      return enterprise.equalsIgnoreCase("snmp");
   }

   //enterprise oid
   public String getEnterpriseOID()
   {
      return enterpriseOID;
   }

   public void setEnterpriseOID(String oid)
   {
      enterpriseOID = oid;
   }

   //description
   public String getDescription()
   {
      return description;
   }

   public String toString()
   {
      StringBuffer result = new StringBuffer();
      result.append("name=" + name + "\n");
      result.append("enterprise=" + enterprise + "\n");
      result.append("enterpriseOID=" + enterpriseOID + "\n");
      result.append("trapnumber=" + trapNumber + "\n");
      result.append("desc=" + description + "\n\n");
      result.append("variables=\n");

      if(variables != null)
      {
         for(int i = 0; i < variables.length; i++)
         {
           // Each variable name is paired with the OID at the same index, so variableOIDs must be
           // at least as long as variables.
           result.append(variables[i] + " (" + variableOIDs[i] + ")\n");
         }
      }
      return result.toString();
   }
}
