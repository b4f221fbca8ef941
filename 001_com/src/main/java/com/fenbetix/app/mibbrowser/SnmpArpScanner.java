/*
 * Starts one ArpTableThread per configured switch and passes each one this scanner, whose
 * mac-to-IP map was supplied at construction. Hosts and communities come from the SwitchConfig
 * singleton and are paired by index. getArpTable and getIpAddress are static helpers for the SNMP
 * walk and for IP formatting.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpTarget;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;

import java.util.Map;

public class SnmpArpScanner extends Thread {

    public SnmpArpScanner(Map<String, String> table) {
        this._mac2Ip = table;
    }

    public void run() {
        runArp();
    }


    /**
     * communities must be at least as long as hosts, or indexing fails; runArp returns without
     * waiting for the threads it starts.
     */
    public void runArp() {
        SwitchConfig sc = SwitchConfig.getInstance();
        String[] hosts = sc.getHosts();
        String[] communities = sc.getCommunities();
        for (int i = 0; i < hosts.length; i++) {
            String host = hosts[i];
            String community = communities[i];
            new ArpTableThread(this, host, community).start();
        }
    }

    /**
     * Returns the constructor's map object itself, so all threads see the same map.
     */
    static Map getMac2Ip(SnmpArpScanner scanner) {
        return scanner._mac2Ip;
    }

    /**
     * Walks the subtree on port 161 with a 5000 ms timeout and no retries; on any exception it
     * logs and returns null.
     */
    public static SnmpVarBind[] getArpTable(String host, String community) {
        SnmpTarget target = new SnmpTarget(host, 161, community, null);
        try {
            SnmpSession snmp = new SnmpSession(target);
            snmp.setVersion(1);
            snmp.setTimeout(5000);
            snmp.setRetries(0);

            return snmp.snmpGetSubtree(".1.3.6.1.2.1.4.22.1.2");
        } catch (Exception ex) {
            AppLogger2.error(ex);
        }

        return null;
    }

    private Map<String, String> _mac2Ip;

    public static String getIpAddress(int[] nums) {
        String ipAddr = "";

        for (int i = 0; i < nums.length; i++) {
            ipAddr += nums[i];
            if (i != nums.length - 1) {
                ipAddr += "." + "";
            }
        }

        return ipAddr;
    }
}
