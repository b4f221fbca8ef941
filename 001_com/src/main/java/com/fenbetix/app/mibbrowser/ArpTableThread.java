/*
 * Reads one agent's ARP table on its own thread and records each entry's MAC-to-IP pair in the
 * scanner's shared map, printing each pair to standard output.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.SnmpValueFormatter;

class ArpTableThread extends Thread {

      final String ip;

      final String comm;

      final SnmpArpScanner scanner;


      ArpTableThread(SnmpArpScanner scanner, String ip, String comm) {
        this.scanner = scanner;
        this.ip = ip;
        this.comm = comm;
      }

      public void run() {
        boolean T = AppFlags.flag == 0;
        SnmpVarBind[] arpTable = SnmpArpScanner.getArpTable(ip, comm);
        // With the flag at zero, a null table ends the thread with nothing recorded.
        if ((arpTable == null) && T) {
          return;
        }

        for (int j = 0, len = arpTable.length; j < len; j++) {
          SnmpVarBind vb = arpTable[j];

          // The IP address is built from the index value that InterfaceLinkRegistry.getIndexValue
          // returns for position 4 of the entry's OID.
          String ip = SnmpArpScanner.getIpAddress(InterfaceLinkRegistry.getIndexValue(vb, 4));
          String mac = SnmpValueFormatter.processOctetString(vb.getValue(), "PhysAddress");
          System.out.println("===MAC:" + mac + "; IP:" + ip);
          // The map is keyed by MAC address, so a later entry with the same MAC replaces the IP
          // stored before it.
          SnmpArpScanner.getMac2Ip(this.scanner).put(mac, ip);
          // When the flag is non-zero, only the first entry is recorded.
          if (!T)
            break;
        }

      }
    }
