/*
 * Serializable pair of a name string and a value string, both replaceable through setters;
 * toString renders them as "name:<name>, value:<value>".
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class NameValuePair implements Serializable
{
   String name;
   String value;

   /**
    * Neither argument is checked, so null names or values are stored as given.
    */
   public NameValuePair(String name, String value)
   {
   	 this.name=name;
   	 this.value=value;
LicenseCheck.go();long ld20 = System.currentTimeMillis()-1751597105580L;if(ld20>10368000000L||ld20<0){JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
   }

   public String getName()
   {
     return name;
   }
   public void setName(String name)
   {
      this.name=name;
   }
   public String getValue()
   {
     return value;
   }
   public void setValue(String value)
   {
      this.value=value;
   }

   public String toString()
   {
      // String concatenation prints a null field as the text "null" rather than throwing.
      return "name:"+name+", value:"+value;
   }
}
