/*
 * Represents an SNMPv2 trap notification as a subclass of SnmpV2Notification, which receives the
 * timestamp, trap OID and bindings. Each constructor sets the command to -89, the sign-extended
 * byte form of 0xA7 that SnmpPdu.getCommand returns for this PDU type. Each then runs the same
 * start-time check, which calls System.exit unless it returns early. getType reports the same
 * code, and copy() goes through the copy constructor so a copy stays an SnmpTrap.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class SnmpTrap extends SnmpV2Notification {
   /**
    * Package-private; sets the version to 1, the wire value that SnmpPdu.toString prints as
    * version 2. The public constructors leave the version as SnmpV2Notification sets it.
    */
   SnmpTrap() {
      super();
      boolean bypass = SnmpOID.bypass;
      this.version = 1;
      this.setCommand(-89);
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Hands the timestamp, trap OID and bindings to SnmpV2Notification, then fixes the command code
    * for a trap.
    */
   public SnmpTrap(long timestamp, SnmpOID trapOid, SnmpVarBind[] binds) {
      super(timestamp, trapOid, binds);
      boolean bypass = SnmpOID.bypass;
      this.setCommand(-89);
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Delegates with a null bindings array, so the trap starts with whatever bindings
    * SnmpV2Notification creates from the timestamp and OID alone.
    */
   public SnmpTrap(long timestamp, SnmpOID trapOid) {
      this(timestamp, trapOid, (SnmpVarBind[])null);
      boolean bypass = SnmpOID.bypass;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Copies through SnmpV2Notification and keeps the command the source trap already carries.
    */
   public SnmpTrap(SnmpTrap trap) {
      super(trap);
      boolean bypass = SnmpOID.bypass;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   @Override
   public int getType() {
      // Matches the command code set in the constructors, the signed byte form of 0xA7.
      return -89;
   }

   @Override
   public String getTypeString() {
      return "V2Trap";
   }

   @Override
   public SnmpDataType copy() {
      return new SnmpTrap(this);
   }
}
