/*
 * Simulator entry point that reads Simulator.xml through f. For each TL1Simulator entry it starts
 * a TL1 adaptor server if that port is not yet running, or asks f to reload that entry's own
 * config file if it is. The instance registers itself with f as the listener for the config file,
 * so each notification reruns loadConfig with the notification type as the file name.
 * _runningServers records started ports as string keys, and portExist reads the same map to decide
 * between starting and reloading.
 */
package com.fenbetix.server.a;

import com.fenbetix.b.a.c;
import com.fenbetix.b.a.e;
import com.fenbetix.util.a.f;
import com.fenbetix.util.jf;
import com.fenbetix.util.xc;

import java.util.Hashtable;

import javax.management.Notification;
import javax.management.NotificationListener;

public class b extends e implements NotificationListener
{
   /**
    * Keys are port numbers as strings, e.g. "9000"; the value is the server type, which
    * addTL1Server sets to "tl1".
    */
   private Hashtable _runningServers = new Hashtable();
   private static final String _configFileName = "Simulator.xml";
   /**
    * When true, main returns right after construction, and loadConfig skips f.add and stops at the
    * first node without acting on it.
    */
   public static boolean z;

   public static void main(String[] args)
   {
      try
      {
         b simulator = new b();
         if (z) return;
         if (simulator.loadConfig(_configFileName))
            xc.info("Server is ready.");
      }
      catch (Exception e)
      {
         xc.error(e);
      }
   }

   /**
    * The notification type is taken as the name of the config file to read again.
    */
   public void handleNotification(Notification notification, Object handback)
   {
      boolean z = b.z;
      loadConfig(notification.getType());
      if (xc.z != 0)
         b.z = !z;
   }

   private boolean loadConfig(String configFile)
   {
      // Read once so the whole pass uses a single value even if z changes meanwhile.
      boolean includeConfigChanges = z;
      jf[] nodes;

      if (configFile == null)
         return false;

      // First, lets add the config file for updates
      if (includeConfigChanges ||
            f.add(_mbeanServer, configFile, this))
      {
         // Reached when f.add registered the file, or, without calling f.add at all, when
         // includeConfigChanges is set.
         nodes = (jf[]) f.getNodes(_mbeanServer, configFile, "TL1Simulator");
         for (int i = 0; i < nodes.length; ++i)
         {
            // A missing or non-numeric port makes parseInt throw, which leaves loadConfig at once;
            // from main that exception is logged.
            int port = Integer.parseInt(nodes[i].getValue("port"));
            String simConfig = nodes[i].getValue("configFile");
            String dataFile = nodes[i].getValue("dataFile");
            String alarmFile = nodes[i].getValue("alarmFile");
            String alarmPeriod = nodes[i].getValue("alarmPeriod");

            if (includeConfigChanges)
               break;

            // A running port is not started again; only its simulator config file is reloaded.
            if (portExist(port))
            {
               // Reload this config file
               f.configFileChanged(_mbeanServer, simConfig);
            }
            else
            {
               // Start adaptor server if it is not there.
               Object data[] = {simConfig, dataFile, alarmFile, alarmPeriod};
               try
               {
                  addTL1Server(port, data);
               }
               catch (Exception e)
               {
                  // The failure is logged and rethrown as a RuntimeException, so nodes after this
                  // one are not processed.
                  xc.error(e);
                  throw new RuntimeException("Unable to add TL1 simulator at port " + port);
               }
            }
         }

         // Reload the config of snmp simulators that are already running
         nodes = (jf[]) f.getNodes(_mbeanServer, configFile, "SnmpSimulator");
         // SNMP entries are only reloaded here and never started; portExist checks the same map
         // that addTL1Server fills.
         for (int i = 0; i < nodes.length; ++i)
         {
            int port = Integer.parseInt(nodes[i].getValue("port"));
            String snmpSimFile = nodes[i].getValue("configFile");

            if (includeConfigChanges)
               break;

            if (portExist(port))
               f.configFileChanged(_mbeanServer, snmpSimFile);
         }
         // True means the file was registered and read, even if it listed no nodes.
         return true;
      }
      else
      {
         // The message names _configFileName rather than the configFile argument.
         xc.error("Configuration file (" + _configFileName +
               ") not found in " + xc.CONFIG_DIR + " directory.");
      }
      return false;
   }

   private boolean portExist(int port)
   {
      // port + "" yields the same string key that addTL1Server stores.
      return _runningServers.containsKey(port + "");
   }

   public String getConfigFileName()
   {
      return _configFileName;
   }

   /**
    * Detaches the listener that f.add attached, ignores any error from doing so, and always runs
    * the superclass finalizer in the finally block.
    */
   protected void finalize() throws Throwable
   {
      try
      {
         if (!z && _mbeanServer != null)
         {
            // De-register the notification listener
            try
            {
               _mbeanServer.removeNotificationListener(f.OBJECT_NAME, this);
            }
            catch (Exception e)
            {
            }
         }
      }
      finally
      {
         super.finalize();
      }
   }

   /**
    * Does nothing: started servers keep running and _runningServers is unchanged.
    */
   public void stopAllServers()
   {
   }

   public void addTL1Server(int port, Object args[]) throws Exception
   {
      boolean z = b.z;
      // Wraps a new data-handler factory carrying args in adaptor c on this port, then starts it
      // under the name "tl1". The port is recorded only if startAdaptorServer returns without
      // throwing.
      startAdaptorServer(new c(_mbeanServer, port, 1,
                                            new com.fenbetix.server.a.a.b(_mbeanServer, args)),
            "tl1", port);

      _runningServers.put(port + "", "tl1");
      if (z)
      {
    	  ++xc.z;
      }
   }

}
