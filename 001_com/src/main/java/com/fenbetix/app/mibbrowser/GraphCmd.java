/*
 * Command-line poller that reads an agent address, numeric OIDs and options from the arguments,
 * then samples those OIDs at a fixed interval. parseArguments fills the static fields. main then
 * loads the browser config and reuses a registered agent matching the address and port, or creates
 * a new one. That agent and the OIDs go to an SnmpConnector, whose results a CsvFileWriter writes
 * to a file or stdout while a PollingThread drives the periodic polling. The static fields are
 * shared state, so parseArguments must run before anything reads them.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CommandLine;
import com.fenbetix.util.StringSplitter;

import java.util.ArrayList;

public class GraphCmd{
   /**
    * These initial values are overwritten by parseArguments, which applies its own defaults of 161
    * and 5 seconds; the interval is held in milliseconds.
    */
   private static int _port = 161, _interval=1000*5;
   private static String _outputFile = null;
   private static String _ipAddress;
   /**
    * Numeric OIDs to poll, in command-line order; parseArguments appends to this list without
    * clearing it.
    */
   private static ArrayList _oids = new ArrayList();
   /**
    * -1 is used when no -a option is given and is passed to SnmpConnector unchanged.
    */
   private static short     _snmpAction = -1;  
   private static String _community = null;
   private static boolean _roll = false;

   private static boolean parseArguments(String args[]){
      CommandLine cfg = new CommandLine(args, "?hr", "ipoca");
      _port = Integer.parseInt(cfg.getOptionValue('p', "161"));
      // The option is given in seconds and stored in milliseconds, so -i 30 gives 30000; a
      // non-numeric value throws NumberFormatException out of main.
      _interval = Integer.parseInt(cfg.getOptionValue('i', "5"))*1000;
      _outputFile = cfg.getOptionValue('o');
      _community = cfg.getOptionValue('c');
      _snmpAction = Short.parseShort(cfg.getOptionValue('a', "-1"));
      _roll = cfg.isSwitchPresent('r');

      String nonoptions[] = cfg.getArguments();
      // The first non-option argument is the agent address, and at least one OID must follow it.
      if (nonoptions.length < 2) {
         System.err.println("Parameters are not complete.");
         return false;
      }
      _ipAddress = nonoptions[0];
      boolean parameterOK = true;
      // Parsing stops at the first OID that is not numerical, so later arguments are not checked.
      for (int i = 1; i < nonoptions.length; i++) {
         parameterOK = isNumericalOID(nonoptions[i]);
         if (parameterOK){
            _oids.add(nonoptions[i]);
         }else{
            System.out.println("This OID is not numerical: " + nonoptions[i]);
            return false;
         }
      }
      System.out.println("port:"+_port+"; file:"+_outputFile+"; ip:"+_ipAddress+"; roll:"+_roll+"; interval:"+_interval/1000);
      return parameterOK;
   }

   public static void main(String[] args){
      if (args.length == 0){//if there is no parameters, print out command-line usage
         System.out.println("Usage: graph.bat [-options] IpAddress OID1 OID2 ...");
         System.out.println("Agent's properties (such as community name, SNMPv3 params are specified in the MIB browser's config file)");
         System.out.println();
         System.out.println("options:");
         System.out.println("\t-p port\t\tAgent's port number, default is 161.");
         System.out.println("\t-o fileName\tSave results to this file. If not present, results will be sent to stdout.");
         System.out.println("\t-i interval\tPolling interval, in seconds. Default value is 5.");
         System.out.println("\t-a \t\tSNMP action, 0 for Get, 1 for Get-Next, 2 for Get-Subtree.");
         System.out.println("\t-c community\tIf specified, it overwrites the value in the config file.");
         System.out.println("\t-r \t\tIf present, roll output file daily.");
         System.out.println();
         System.out.println("Examples:");
         System.out.println("graph.bat 192.168.1.1 .1.3.6.1.2.1.1.3.0");
         System.out.println("graph.bat -o d:\\data\\data1.txt -c password1 -i 30 -a 0 192.168.1.1 .1.3.6.1.2.1.1.3.0 .1.3.6.1.2.1.1.7.0");
         return;
      }
      boolean parsed = parseArguments(args);
      if (!parsed){//parsing command-line arguments failed.
         return;
      }
      MainFrame.loadConfig();
      MainFrame.getConfig();
      AgentProperties agentProperties1 = null;
      //check if _ipAddress exists in registry
      AgentProperties[] agentProperties = AgentRegistry.getInstance().getAgents();
      for (int i=0; i<agentProperties.length; i++){
         AgentProperties ap = agentProperties[i];
         if (ap.getIpAddress().equals(_ipAddress)
            && ap.getPort() == _port) {
            agentProperties1 = ap;
            break;
         }
      }
      if (agentProperties1 == null) {
         agentProperties1 = new AgentProperties(_ipAddress, _port);
      }

      // -c overrides the community on whichever agent object was chosen, including a registered
      // one.
      if (_community != null){
         agentProperties1.setCommunity(_community);
      }
      try{
         SnmpConnector connector = new SnmpConnector(_snmpAction);
         connector.initConnector(agentProperties1, _oids);

         // Without -o the writer is given a null file name and sends results to stdout.
         boolean sendOutputToStdout = _outputFile == null;
         CsvFileWriter cfw = new CsvFileWriter(connector, _outputFile, sendOutputToStdout);
         PollingThread pollingThread = new PollingThread(null, null, connector, cfw, _roll);
         pollingThread.setInterval(_interval);
         // main returns right after starting the thread; any exception thrown while setting up is
         // only printed.
         pollingThread.start();

      }catch(Exception e){
         System.err.println(e);
         e.printStackTrace();
      }
   }

   /**
    * Splits on dots, skips empty pieces and requires every other piece to parse as an int, after
    * first requiring the split to yield at least two pieces. A piece such as "x" in "1.3.x" fails,
    * as does any piece above 2147483647.
    */
   public static boolean isNumericalOID(String oid){
      String nodes[] = StringSplitter.parse(oid, '.', true, true);
      if (nodes.length < 2)
         return false;
      for (int i=0 ; i<nodes.length; i++){
         if (nodes[i].length() == 0)
            continue;
         try{
            Integer.parseInt(nodes[i]);
         }catch (Exception e){
            return false;
         }
      }
      return true;
   }

}
