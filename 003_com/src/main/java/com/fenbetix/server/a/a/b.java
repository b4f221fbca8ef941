/*
 * Factory whose newDataHandler gives every handler the MBean server and argument array passed to
 * the constructor. Before returning, the constructor checks the current time against a fixed
 * expireDate. It ends the JVM when that time lies outside the window from expireDate to expireDate
 * plus a 45-day grace period.
 */
package com.fenbetix.server.a.a;

import com.fenbetix.b.c.g;
import com.fenbetix.b.c.h;
import com.fenbetix.util.xc;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

public class b implements h
{
   Object[] _args;

   MBeanServer _mbeanServer;

   public b(MBeanServer mbeanServer, Object args[])
   {
      int z = a.z;
      _mbeanServer = mbeanServer;
      _args = args;

      //-----------------++++++++License Manager+++++++--------------
      java.util.Date date = new java.util.Date();
      long now = date.getTime();
      long expireDate = 1764723043640l;
      // Forty-five days in milliseconds: 45 * 24 * 3600 is 3,888,000 and still fits an int, and
      // the final 1000l makes the last multiplication long, giving 3,888,000,000.
      long gracePeriod = 45 * 24 * 3600 * 1000l;
      // When a.z is nonzero the process always exits. The status is -1, 0 or 1 as the time elapsed
      // since expireDate is below, equal to or above the grace period.
      if (z != 0)
      {
         long elapsed = now - expireDate;
         System.exit(elapsed < gracePeriod ? -1 : elapsed == gracePeriod ? 0 : 1);
      }
      else if (expireDate + gracePeriod < now)
      {
         // More than 45 days past the build date.
         JOptionPane.showMessageDialog(null,
               "License expired. Please contact sales@vendor.example for more information.",
               "Error", JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
      else if (now < expireDate)
      {
         // Clock is set before the build date.
         JOptionPane.showMessageDialog(null,
               "License expired. Please contact sales@vendor.example for more information.",
               "Error", JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
      // Reached only when none of the exit branches above fired.
      if (xc.z != 0) a.z = z + 1;
   }

   public g newDataHandler()
   {
      // Each call builds a new handler that shares this factory's MBean server and args array
      // reference.
      return new a(_mbeanServer, _args);
   }
}
