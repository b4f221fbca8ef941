/*
 * Keeps VarBinds in insertion order together with an int type code, given directly or looked up by
 * name through SnmpTypes. List access goes through synchronized methods, and get returns the last
 * entry for any index past the end.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/**
 * Holds a list of VarBinds of one type.
 */
class VarBindList2 implements Serializable
{
   ArrayList<VarBind> bindings=new ArrayList<VarBind>();
   private int type;

   public VarBindList2(String type)
   {
this.type=SnmpTypes.getType(type);
LicenseCheck.go();long ld20 = System.currentTimeMillis()-1751597105580L;if(ld20>10368000000L||ld20<0){JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
   }
   public VarBindList2(int type)
   {
this.type=type;
LicenseCheck.go();long ld20 = System.currentTimeMillis()-1751597105580L;if(ld20>10368000000L||ld20<0){JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
   }
 public synchronized int size()
 {
   return bindings.size();
 }
 public synchronized void add(VarBind vb)
 {
   bindings.add(vb);
 }
 public synchronized VarBind get(int i)
 {
   if(bindings.size()==0){
     return null;
   }
   // Example: with 3 entries, get(5) returns entry 2; an empty list returns null for any index.
   if(i>=bindings.size()){
     return bindings.get(bindings.size()-1);
   }
   return bindings.get(i);
 }
 /*
   @param isv2 if true, all following positions are set to the same value too.
  */
 public synchronized void set(int i, VarBind value, boolean isv2)
 {
  {
   // An index at or past the end changes nothing, and the isv2 fill below is skipped too.
   if(i>=bindings.size())return;
    bindings.set(i, value);
  }
  if(isv2){
    // Filling starts after i, so with 4 entries set(1, v, true) writes v to entries 1, 2 and 3.
    i++;
    for(int j=i; j<bindings.size() ; j++)
    {
      bindings.set(j, value);
    }
  }
 }
 public int getType()
 {
   return type;
 }

}
