/*
 * Adds and removes secondary IPv4 addresses on the machine's primary network interface, and
 * reports which addresses are present. The public methods addVIP/addVIPs, deleteVIPs, getIPList
 * and exists choose a path by operating system. On Windows they pass the adapter's full address
 * list to a cscript script. On Linux they run /sbin/ifconfig with numbered alias interfaces read
 * from parsed ifconfig output, and on macOS they run ifconfig alias/-alias. Add and delete
 * commands go through runCommand, whose result counts as a success only with a "Successful"
 * prefix. getManager, or getLocalIfName, should run first, because it fills the static local
 * address and interface name that getNetworkInterfaceMap filters on.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class NetworkManager {
    /**
     * Lazily creates the single shared instance; the constructor may end the process instead. On
     * first creation, getLocalIfName runs only to set the static localIp and localIfName fields,
     * and its return value is discarded. Later calls return the same instance without refreshing
     * those fields.
     */
    public static NetworkManager getManager() {
        if (instance == null) {
            instance = new NetworkManager();
            NetworkManager.getLocalIfName();
        }
        return instance;
    }

    /**
     * Null, empty, or already present on some interface (per the cached list from getAIPList) all
     * return VipResult.TRUE without running any command, so a TRUE result does not prove a command
     * ran.
     */
    public VipResult addVIP(String ip) {
        if(ip == null) {
            return VipResult.TRUE;
        }

        if(ip.length() == 0) {
            return VipResult.TRUE;
        }

        // An IP already seen on any interface counts as success.
        if(exists(ip)) {
            return VipResult.TRUE;
        }
        // A fresh list is built here, so addVIPs may remove entries from it without touching any
        // caller data.
        ArrayList<String> vi = new ArrayList<String>();
        vi.add(ip);
        return addVIPs(vi);
    }

    /**
     * Every address is validated first, so one bad entry rejects the whole batch before any
     * command runs. The Linux and macOS paths remove failed addresses from the passed list, and
     * the Windows path removes addresses already on the adapter, so the caller's list is changed
     * in place. A null or empty list yields the same "Invalid IP address" error as a malformed
     * address.
     */
    public VipResult addVIPs(ArrayList<String> vi) {
        VipResult vr = new VipResult(Boolean.FALSE);
        String command = "";

        if (vi != null) {
            if(vi.size() != 0) {
                for (String tip : vi) {
                    if (tip == null || !ClassPaths.validIP(tip)) {
                        vr.setErrorMessage("Invalid IP address");
                        return vr;
                    }
                }
                try {
                    if (isWindows()) {
                        List<AdapterEntry> nicList = getAdapters();
                        ArrayList<String> ips = new ArrayList<String>();
                        ArrayList<String> masks = new ArrayList<String>();
                        AdapterEntry localNic = null;
                        ArrayList<IpMask> localIpList = null;
                        String gateway = "", localAdpID = null;
                        String[] dnsServers = null;
                        //get specs of local manageable nic 
                        OUTERLOOP:
                        for (AdapterEntry nic : nicList) {
                            // Only the first adapter marked local (the one holding the primary
                            // host address, per getAdapters) is used. If none is local, localAdpID
                            // stays null and gateway stays empty.
                            if ( nic.isLocal() ) {
                                localNic = nic;
                                localAdpID = nic.getAdpID();
                                gateway = nic.getGateway();
                                localIpList = nic.getIPAndMaskList();
                                for (IpMask ipMask : localIpList) {
                                    // Requested addresses already on the adapter are dropped from
                                    // the request so they are not appended twice. The existing
                                    // list is still copied into ips and masks in its stored order,
                                    // with the primary address first.
                                    if(vi.contains(ipMask.getIP())) {
                                        vi.remove(ipMask.getIP());
                                    }
                                    ips.add(ipMask.getIP());
                                    masks.add(ipMask.getMask());
                                }
                                dnsServers = localNic.getDnsServers();
                                // With no DNS servers reported, the adapter's gateway becomes the
                                // only server.
                                if (dnsServers == null) {
                                    dnsServers = new String[] { gateway };
                                }
                                break OUTERLOOP;
                            }
                        }
                        
                        //Check if the script file exists
                        String scriptFile = DeviceLibrary.getScriptFile();
                        if (scriptFile == null) {
                            vr.setErrorMessage("Required script file does not exist.");
                            return vr;
                        }
                        else if (vi.size() == 0) {
                            vr.setErrorMessage("IPs exist");
                            return vr;
                        }
                        // each new ip gets the first existing mask, or a default one
                        for (String tip : vi) {
                            ips.add(tip);
                            if (masks.size() == 0) {
                                masks.add("255.255.255.0");
                            } else {
                                masks.add(masks.get(0));
                            }
                        }
                        
                        // The script receives the whole list, old and new addresses together, plus
                        // adapter id, gateway and DNS servers. On Windows runCommand never adds
                        // the "Successful" prefix, so the value is the script's raw output.
                        command = this.buildScriptCommand(ips, masks, localAdpID, gateway, dnsServers);
                        vr.setValue((runCommand(command)));
                        return vr;

                    } else if (isLinux()) {
                        // Holds the output of the last command that ran; it becomes the value when
                        // no address fails.
                        String errorInfo = "";
                       
                        //previous ips
                        ArrayList<String> oldIps = getIPList();
                        
                        //load interface info
                        Map<String, NetInterface> map = getIfconfigMap();
                        // Mask used when ifconfig reports nothing for the local interface.
                        String localNicMask = "255.255.255.0", ifName;

                        // Also refreshes the static localIp and localIfName, and returns null when
                        // no interface holds the outbound address.
                        ifName = getLocalIfName();
                        Logger2.info("Local interface name: " + ifName);
                        if(map != null&&map.size() > 0) {
                            Iterator<Map.Entry<String, NetInterface>> itr = map.entrySet().iterator();
                            while(itr.hasNext()) {
                                Map.Entry<String, NetInterface> entry = itr.next();
                                // The first entry on the local interface supplies the mask. When
                                // the local interface is unknown, the first entry supplies both.
                                if(ifName == null || ifName.equals(entry.getValue().getIfname())) {
                                    localNicMask = entry.getValue().getIPAndMask().getMask();
                                    ifName = entry.getValue().getIfname();
                                    break;
                                }
                            }
                        }
                        
                        //get referenced ifnum
                        ArrayList<Integer> referencedIfs = null;
                        // interfaceNumbers is filled and sorted by getIfconfigMap, which both
                        // getIPList and the call above run, so its last element is the highest
                        // alias number seen.
                        if(interfaceNumbers != null&&interfaceNumbers.size() > 0)
                            referencedIfs = interfaceNumbers;
                        else {
                            referencedIfs = new ArrayList<Integer>();
                        }
                        int number = 0;
                        if(referencedIfs != null&&referencedIfs.size() > 0) {
                            // Example: ifconfig showing eth0, eth0:0 and eth0:1 gives sorted
                            // numbers ending in [-1, 0, 1], so the first new alias is eth0:2. A
                            // bare eth0 gives [-1] and starts at eth0:0, and an empty list also
                            // starts at 0.
                            number = referencedIfs.get(referencedIfs.size() - 1)+1;
                        }
                        
                        ArrayList<String> ips = new ArrayList<String>();
                        for(String opip : vi) {
                            if(oldIps.contains(opip)) {
                                continue;
                            }
                            command = "/sbin/ifconfig " + ifName + ":" + number + " " + opip + " netmask " + localNicMask + " up";
                            errorInfo = runCommand(command);
                            int index = errorInfo.indexOf("Successful");
                            // No "Successful" prefix means ifconfig wrote to stderr. The address
                            // is recorded as failed and its alias number is reused for the next
                            // address.
                            if(index < 0) {
                                ips.add(opip);
                            } else
                                number++;
                        }
                        
                       
                        // With no failures the value is the last command's output, or an empty
                        // string when every address was skipped as already present.
                        if(ips.size() <= 0) {
                            vr.setValue((errorInfo));
                            return vr;
                        } else {
                            // Failures are removed from the caller's list, leaving only the added
                            // addresses. When at least one succeeded the value becomes the
                            // partial-failure message; otherwise it keeps the last command's error
                            // output.
                            vi.removeAll(ips);
                            if(vi.size() > 0) {
                                errorInfo = "Failed to add some of them.";
                            }
                            vr.setValue((errorInfo));
                            return vr;
                        }
                    } else if (GeneralUtils.IS_MAC) {
                        // macOS adds each address as an alias on the local interface.
                        return configureAliases(vi, true);
                    }
                    vr.setValue(runCommand(command));
                    return vr;
                } catch (IOException ex) {
                    vr.setErrorMessage(ex.toString());
                    Logger2.error("IO Exception Execute Command", ex);
                }
                // Reached only after an IOException, since every branch inside the try returns.
                vr.setErrorMessage("Unknown error occurred.");
                return vr;
            }
        }

        // Reached for a null or empty list.
        vr.setErrorMessage("Invalid IP address");
        return vr;
    }
    
    /**
     * Adds or removes macOS aliases one address at a time on the interface named by
     * getLocalIfName. Null or malformed addresses count as failures without running a command.
     * When adding, addresses already listed by getIPList are skipped. The result follows the same
     * rules as the Linux branch of addVIPs, and failed addresses are removed from the passed list.
     */
    private VipResult configureAliases(ArrayList<String> vips, boolean isAdd) throws IOException {
        VipResult vr = new VipResult(Boolean.FALSE);
        String errorInfo = "";

        //get old ips
        ArrayList<String> oldIps = getIPList();
        ArrayList<String> ips = new ArrayList<String>();
        String ifName = getLocalIfName();

        for (String newip : vips) {
            if (newip == null || !ClassPaths.validIP(newip)) {
                ips.add(newip);
                continue;
            }
            if (isAdd && oldIps.contains(newip)) {
                continue;
            }
            String command = "/sbin/ifconfig " + ifName + (isAdd ? " alias  " : " -alias ") + newip;
            errorInfo = runCommand(command);
            int index = errorInfo.indexOf("Successful");
            if (index < 0) {
                ips.add(newip);
            }
        }


        if (ips.size() <= 0) {
            vr.setValue((errorInfo));
            return vr;
        } else {
            vips.removeAll(ips);
            if (vips.size() > 0) {
                errorInfo = "Failed to add some of them.";
            }
            vr.setValue((errorInfo));
            return vr;
        }
    }

    /**
     * Returns a status string rather than a VipResult. Windows and Linux return the last command
     * output or a message. macOS returns "Successful" once configureAliases finishes without
     * IOException, whatever the per-address outcome. Other systems return "". A null or empty list
     * gives "No IP selected", and an IOException gives "Failed to remove IPs".
     */
    public String deleteVIPs(ArrayList<String> vi) {
        if(vi == null) {
            return "No IP selected";
        } else {
            if(vi.size() != 0) {
                try {
                    if(isWindows()) {
                        List<AdapterEntry> nicList = getAdapters();
                        ArrayList<String> ips = new ArrayList<String>();
                        ArrayList<String> masks = new ArrayList<String>();
                        AdapterEntry localNic = null;
                        ArrayList<IpMask> localIpList = null;
                        String gateway = "", localAdpID = null;
                        String command = "";
                        String[] dnsServers = null;
                        
                        OUTERLOOP:
                        for (AdapterEntry nic : nicList) {
                            // As in addVIPs, only the first adapter marked local is used.
                            if ( nic.isLocal() ) {
                                localNic = nic;
                                localIpList = nic.getIPAndMaskList();
                                localAdpID = nic.getAdpID();
                                // keep every ip of the local nic except the ones to remove
                                for (IpMask ipMask : localIpList) {
                                    if (vi.contains(ipMask.getIP())) {
                                        continue;
                                    }
                                    ips.add(ipMask.getIP());
                                    masks.add(ipMask.getMask());
                                }
                                gateway = nic.getGateway();

                                //specify dns servers
                                dnsServers = localNic.getDnsServers();
                                if (dnsServers == null) {
                                    dnsServers = new String[] { gateway };
                                }
                                break OUTERLOOP;
                            }
                        }
                        command = this.buildScriptCommand(ips, masks, localAdpID, gateway, dnsServers);

                        if (command != null) {
                            command = runCommand(command);
                            return command;
                        } else {
                            command = "Failed to remove IPs";
                        }
                        return command;

                    } else {
                        if(isLinux()) {
                            // Entries are keyed by address, so each requested address is looked up
                            // directly. Addresses ifconfig does not list are ignored and count as
                            // neither success nor failure.
                            Map<String, NetInterface> ipNumMap = getIfconfigMap();
                            String errorInfo = "";
                            ArrayList<String> ips = new ArrayList<String>();
                            for(String ip : vi) {
                                NetInterface entry = ipNumMap.get(ip);
                                if(entry != null) {
                                    int num = entry.getNum();
                                    String ifName = entry.getIfname();
                                    // Only numbered aliases are taken down. An address on a base
                                    // interface has number -1 and is recorded as a failure without
                                    // running a command.
                                    if(num != -1) {
                                        String command = "/sbin/ifconfig " + ifName + ":" + num + " " + ip + " down";
                                        errorInfo = runCommand(command);
                                        int index = errorInfo.indexOf("Successful");
                                        if(index < 0) {
                                            ips.add(ip);
                                        }
                                    } else {
                                        ips.add(ip);
                                    }
                                }
                            }
                            // As in addVIPs, failures are removed from the caller's list. With no
                            // failures the value is the last ifconfig output, or empty when no
                            // address matched.
                            int left = ips.size();
                            if(left > 0) {
                                vi.removeAll(ips);
                                if(vi.size() > 0) {
                                    errorInfo = "Failed to remove some of them.";
                                }
                            }
                            return errorInfo;
                        }
                    }
                    // Reached only on systems that are neither Windows nor Linux.
                    if (!GeneralUtils.IS_MAC)
                        return "";
                    configureAliases(vi, false);
                    return "Successful";
                } catch(IOException ex) {
                    Logger2.error("Delete VIPs Error Occurred,", ex);
                }
                return "Failed to remove IPs";
            }
            return "No IP selected";
        }
    }


    /**
     * Runs the command without a shell and reads all of stdout, trimming each line. It then reads
     * stderr until a line mentions ifconfig or usage. Only on Linux and macOS is a run with no
     * stderr output prefixed with "Successful ", which callers test with indexOf. Example: a Linux
     * ifconfig call with no output returns "Successful ".
     */
    private String runCommand(String command) throws IOException {
        int error = 0;
        Process exec = Runtime.getRuntime().exec(command);
        StringBuffer inputContent = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(exec.getInputStream()));
        InputStream es = exec.getErrorStream();
        String s = null;
        while ((s = in.readLine()) != null) {
            inputContent.append(s.trim()).append("\n");
        }
        in = new BufferedReader(new InputStreamReader(es));
        
        // error output is collected until an ifconfig usage line shows up
        while( (s = in.readLine()) != null) {
            s = s.trim();
            // Any stderr line marks the run as failed, even the usage line that ends the loop.
            error = 1;
            int index = s.indexOf("ifconfig");
            if(index < 0) {
                index = s.toLowerCase().indexOf("usage");
            }
            // The matching usage line and everything after it are left out of the result.
            if(index < 0) {
                inputContent.append(s).append("\n");
            } else
                break;
        }

        // Windows and other systems never get the prefix, so their callers read the output text
        // itself.
        if (error != 0 || (! isLinux() && ! GeneralUtils.IS_MAC)) {
            return inputContent.toString();
        }
        return "Successful " + inputContent.toString();
    }

    /**
     * Maps each interface name to every address the JVM reports for it, loopback and IPv6
     * included. Interfaces with no address get an empty list. On SocketException the map built so
     * far is returned.
     */
    private Map<String, ArrayList<String>> getInterfaceAddressMap() {
        Map<String, ArrayList<String>> map = new HashMap<>();
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                ArrayList<String> ips = new ArrayList<String>();
                map.put(networkInterface.getName(), ips);
                
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while(inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    ips.add(inetAddress.getHostAddress());
                }
            }
        } catch (SocketException socketException) {
            Logger2.error("Socket Exception:", socketException);
        }
        return map;
    }

    /**
     * True only for a non-null address that ClassPaths.validIP accepts and that ips contains; ips
     * must be non-null once ip passes validation.
     */
    public boolean exists(String ip, ArrayList<String> ips) {
        if (ip == null) {
            return false;
        }
        if (!ClassPaths.validIP(ip)) {
            return false;
        }
        if (ips.contains(ip)) {
            return true;
        }
        return false;
    }

    /**
     * Checks against the cached all-interfaces list, which may be up to aipCacheTimeout
     * milliseconds old.
     */
    public boolean exists(String ip) {
        ArrayList<String> aips = getAIPList(false);
        return exists(ip, aips);
    }

    /**
     * Rebuilds when the cache is older than aipCacheTimeout or update is true; otherwise returns
     * the shared static list. The first call always rebuilds because aipCacheTime starts at 0, and
     * a second call 1000 ms later returns the same list object.
     */
    public ArrayList<String> getAIPList(boolean update) {
        long now = System.currentTimeMillis();
        if (now - aipCacheTime > aipCacheTimeout || update) {
            ArrayList<String> aips = new ArrayList<String>();
            // The new list is published before it is filled. Callers get the cache itself, so
            // changing the returned list changes what later callers see.
            aipCache = aips;
            aipCacheTime = now;
            Map<String, ArrayList<String>> map = getInterfaceAddressMap();
            for (ArrayList<String> list : map.values()) {
                aips.addAll(list);
            }
        }

        return aipCache;
    }

    /**
     * @return List of AdapterEntry
     */
    private List<AdapterEntry> getAdapters() {
        // Runs the adapter script with no arguments and splits its output into "@"-separated
        // blocks. Each block needs exactly five non-empty lines: a "!"-separated ip list, a mask
        // list, adapter id, gateway and DNS. Blocks of other sizes, and adapters whose isEmptyIP
        // is true, are dropped. Only Windows yields entries. Any Throwable is logged and the
        // adapters parsed so far are returned.
        List<AdapterEntry> nics = new ArrayList<AdapterEntry>();    //returned
        try {
            String localHostAddress = getLocalHostAddress();  //local ip address

            if(isWindows()) {
                String command = "cscript.exe //nologo " + DeviceLibrary.getScriptFile();
                String netStats = runCommand(command).trim();
                for(String netfig : netStats.split("@")) {
                    // string format
                    // ip!...
                    // mask!...
                    // adapter id
                    // gateway
                    // dns!...
                    List<String> lines = new ArrayList<String>();
                    // StringTokenizer skips empty tokens, so blank lines inside a block do not
                    // count toward the five.
                    for(StringTokenizer st = new StringTokenizer(netfig, "\n\r"); st.hasMoreTokens();) {
                        lines.add(st.nextToken().trim());
                    }
                    if(lines.size() == 5) {
                        String ipLine = lines.get(0).trim();
                        String maskLine = lines.get(1).trim();
                        String adpID = lines.get(2).trim();
                        String gateway = lines.get(3).trim();
                        String dns = lines.get(4).trim();
                        AdapterEntry nic = new AdapterEntry(this, adpID);
                        //has local ip address
                        if(("!" + ipLine + "!").indexOf("!" + localHostAddress + "!") >= 0) {
                            nic.setLocal(true);
                        }
                        String[] ips = ipLine.split("!");
                        String[] masks = maskLine.split("!");
                        // Masks pair with addresses by position, so the mask line needs at least
                        // as many entries as the ip line; otherwise indexing throws and the catch
                        // below ends parsing.
                        for(int i = 0, size = ips.length; i < size; i++) {
                            boolean islocal = localHostAddress.equals(ips[i]);
                            if( islocal ) {
                                // the local address goes first
                                nic.addIpMask(0, ips[i], masks[i]);
                            } else {
                                nic.addIpMask(ips[i], masks[i]);
                            }
                            nic.setGateway(gateway);
                            nic.setDnsServers(dns);
                        }
                        if( nic.isEmptyIP() == false ) {
                            nics.add(nic);
                        }
                    }
                }
            } // end windows

        } catch(Throwable throwable) {
            Logger2.error("Exception Occurred", throwable);
        }
        return nics;
    }

    /**
     * Windows uses the interface column of the default route from netstat. Other systems use the
     * address that InetAddress.getLocalHost resolves to. May return null.
     */
    public static String getLocalHostAddress() {
        String localAddress = null;
        if ( isWindows() ) {
            localAddress = getLocalAddressFromRoute();
        }
        else{
            localAddress = lookupLocalHostAddress();
        }
        return localAddress;
    }

    /**
     * Returns null when the local host name cannot be resolved.
     */
    private static String lookupLocalHostAddress() {
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            if ( localHost==null) {
                return null;
            }
            return localHost.getHostAddress();
        } catch (UnknownHostException e) {
            Logger2.error("unknow host exception", e);
        }
        return null;
    }

    private static String getLocalAddressFromRoute() {
        try {
            Process exec = Runtime.getRuntime().exec("netstat -rn");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            String line = bufferedReader.readLine();
            while ( line != null ) {
                // the default route line holds the local interface address in its fourth column
                if ( line.indexOf("0.0.0.0") >= 0) {
                    StringTokenizer st = new StringTokenizer(line);
                    int size = st.countTokens();
                    String[] content = new String[size];
                    if( size > 3 ) {
                        int i = 0;
                        while( st.hasMoreTokens() ) {
                            content[i++] = st.nextToken();
                        }
                        return content[3];
                    }
                }
                line = bufferedReader.readLine();
            }
        } catch (Exception e) {
            Logger2.error( e);
        }
        return lookupLocalHostAddress();
    }

    /**
     * Windows gives the local adapter's address/mask list. Linux gives one pair per ifconfig
     * entry, base interfaces and aliases alike. Other systems get an empty list.
     */
    public ArrayList<IpMask> getIPMaskList() {
        ArrayList<IpMask> vals = new ArrayList<IpMask>();

        if (isWindows()) {
            List<AdapterEntry> adls = getAdapters();
            for(AdapterEntry adl : adls) {
                if (adl.isLocal()) {
                    vals = adl.getIPAndMaskList();
                    break;
                }
            }
        } else if (isLinux()) {
            Map<String, NetInterface> ifMap = getIfconfigMap();
            for(Map.Entry<String, NetInterface> entry : ifMap.entrySet()) {
                vals.add(entry.getValue().getIPAndMask());
            }
        }
        return vals;
    }

    /**
     * Lists secondary addresses only. Windows gives the local adapter's addresses except the
     * primary host address. Linux gives only numbered alias entries from ifconfig. macOS gives
     * every address on the local interface except localIp. The add paths use it to skip addresses
     * already present.
     */
    public ArrayList<String> getIPList() {
        ArrayList<String> vals = new ArrayList<String>();
        if (isWindows()) {
            String localAddress = getLocalHostAddress();

            OUTERLOOP:
            for(AdapterEntry adl : getAdapters()) {
                if( ! adl.isLocal() ) {
                    continue OUTERLOOP;
                }
                for( IpMask ipMask : adl.getIPAndMaskList() ) {
                    // When the primary address is unknown, every address of the local adapter is
                    // listed.
                    if( localAddress != null ) {
                        boolean islocal = localAddress.equals(ipMask.getIP());

                        if( islocal == true ) {
                            continue;
                        }
                    }
                    vals.add(ipMask.getIP());
                }
                break OUTERLOOP;
            }
        } else if (isLinux()) {
            Map<String, NetInterface> map = getIfconfigMap();
            for(NetInterface entry : map.values()) {
                int index = entry.getNum();
                if(index != -1) {
                    vals.add(entry.getIPAndMask().getIP());
                }
            }
        } else if( GeneralUtils.IS_MAC) {
            Map<String, NetInterface> map = this.getNetworkInterfaceMap();
            ArrayList<String> retval = new ArrayList<String>();
            for (String ip : map.keySet()) {
                retval.add(ip);
            }
            return retval;
        }
        return vals;
    }

    private static String buildScriptCommand(ArrayList<String> ips, ArrayList<String> masks,
                                             String adpID, String gateway, String[] dnsServers) {
        String scriptPath = DeviceLibrary.getScriptFile();
        StringBuffer command = new StringBuffer("cscript.exe //nologo ");
        command.append(scriptPath).append(" ");

        // add ip(s)
        if (ips != null && ips.size() > 0) {
            String ipString = "\"", maskString = "\"";
            for(int i = 0, size = ips.size(); i < size; i++) {
                ipString += ips.get(i);
                maskString += masks.get(i);
                if(i < size - 1) {
                    ipString += "!";
                    maskString += "!";
                }
            }

            ipString += "\"";
            maskString += "\"";
            command.append(ipString).append(" ").append(maskString).append(" ").append(adpID).append(" ").append(gateway).append(" ");

            // without dns servers the gateway is used instead
            String[] servers = null;
            int start = 0, end = 0;
            boolean useGateway = false;
            // A null or empty DNS array both fall back to the gateway as the single server.
            if (dnsServers == null) {
                useGateway = true;
            } else
                if (dnsServers.length <= 0) {
                    useGateway = true;
                }
            if (useGateway) {
                servers = new String[] { gateway };
                start = 0;
                end = servers.length;
            } else {
                servers = dnsServers;
                start = 0;
                end = servers.length;
            }

            // "!" goes only between entries, because end always equals the array length.
            for (int i = start; i < end; i++) {
                command.append(servers[i]);
                if(i != servers.length - 1) {
                    command.append("!");
                }
            }
        }

        return command.toString();
    }

    public static boolean isWindows() {
        // Case-insensitive substring test on the os.name system property.
        int index = System.getProperty("os.name").toUpperCase().indexOf("WINDOWS");
        return index >= 0;
    }

    public static boolean isLinux() {
        // Same substring test as isWindows, for Linux.
        int index = System.getProperty("os.name").toUpperCase().indexOf("LINUX");
        return index >= 0;
    }

    private ArrayList<String> tokenize(String data) {
        // Splits only on tab and newline, so spaces stay inside tokens. Empty tokens are dropped,
        // so blank lines vanish.
        StringTokenizer st = new StringTokenizer(data, "\t\n");
        ArrayList<String> vec = new ArrayList<String>();
        while(st.hasMoreTokens()) {
            vec.add(st.nextToken());
        }
        return vec;
    }
    /**
     * Manual check: prints the detected interface, both parsed maps and the secondary address
     * list, then adds one sample address through the path for the current operating system.
     */
    public static void main(String[] args) {
        String localIfName = getLocalIfName();
        System.out.println("Local if:" + localIfName);
        NetworkManager manager = getManager();
        System.out.println("map:" + manager.getIfconfigMap());
        System.out.println("map:" + manager.getNetworkInterfaceMap());
        System.out.println("list:" + manager.getIPList());
        ArrayList ips = new ArrayList();
        ips.add("203.0.113.12");

        manager.addVIPs(ips);
    }
    /**
     * Set once by getManager.
     */
    private static NetworkManager instance;

    // IPs enumerated
    private static ArrayList<String> aipCache = new ArrayList<String>();
    
    /**
     * Time of the last cache rebuild in milliseconds.
     */
    private static long aipCacheTime = 0;
    /**
     * Cache lifetime in milliseconds.
     */
    private static long aipCacheTimeout = 3000;
    /**
     * Alias numbers appended by getIfconfigMap, one per parsed entry with an address and -1 for
     * base interfaces, sorted after each parse. Every parse appends, so values repeat across
     * calls. The Linux add path reads its last element.
     */
    private ArrayList<Integer> interfaceNumbers;
    
    /**
     * Runs LicenseCheck.go and the time-window check before any network work. Outside the window,
     * a modal error dialog is shown and the JVM exits with status 1, so no instance is ever
     * returned.
     */
    public NetworkManager() {
        interfaceNumbers = new ArrayList<Integer>();
        LicenseCheck.go();
        // the license runs for 120 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // A negative elapsed time, meaning the clock reads earlier than the start time, is
        // rejected the same way as an overrun.
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
    
    /**
     * Maps each address on the local interface, except the primary localIp, to a NetInterface with
     * a mask derived from the interface's IPv4 prefix length. It relies on localIp and localIfName
     * from getLocalIfName; while localIfName is null every address is skipped and the map is
     * empty. Errors are printed, logged, and the partial map is returned.
     */
    private Map<String, NetInterface> getNetworkInterfaceMap() {
        Map<String, NetInterface> map = new HashMap<String, NetInterface>(); //returned
        try {
            Enumeration<NetworkInterface> ifEnum = NetworkInterface.getNetworkInterfaces();
            while( ifEnum.hasMoreElements() ) {
                NetworkInterface networkInterface = ifEnum.nextElement();

                List<InterfaceAddress> ias = networkInterface.getInterfaceAddresses();
                
                int networkPrefix = 0;//ip mask length
                
                //get network prefix of the ipv4 address
                if (ias.size() > 0) {
                    // With several IPv4 addresses the last one's prefix length wins. That one mask
                    // is then applied to every address kept from the interface, IPv6 ones
                    // included.
                    for(InterfaceAddress ia : ias) {
                        boolean isipv4 = ia.getAddress() instanceof Inet4Address;
                        if (isipv4) {
                            networkPrefix = ia.getNetworkPrefixLength();
                        }
                    }
                }//end for

                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    String ip = inetAddress.getHostAddress();
                    String NIName = networkInterface.getName();
                    // skip the primary local ip and any interface other than the local one
                    if(ip.equals(localIp)) {
                        continue;
                    }
                    else if(!NIName.equals(localIfName)) {
                        continue;
                    }
                    else{
                        NIName="";
                    }

                    // build ip and mask 
                    NetInterface nic = new NetInterface(this, networkInterface.getName());
                    // the key is the ip
                            
                    if(networkPrefix != 0) {
                        // Example: prefix 24 gives -1 << 8 = 0xFFFFFF00, whose bytes print as
                        // 255.255.255.0. Prefix 32 shifts by 0 and gives 255.255.255.255. With
                        // prefix 0, meaning no IPv4 address was found, no mask is set.
                        int maskBits = -1 << (32 - networkPrefix);
                        String mask= ((byte)((maskBits & 0xFF000000) >> 24) & 0xFF) + "." + 
                                     ((byte)((maskBits & 0x00FF0000) >> 16) & 0xFF) + "." +
                                     ((byte)((maskBits & 0x0000FF00) >>  8) & 0xFF) + "." +     
                                     ((byte)(maskBits & 0x000000FF) & 0xFF);
                        nic.setIPAndMask(new IpMaskPair(this, ip, mask));
                    }
                    // Keyed by address, so the interface name is kept only inside the value.
                    map.put(ip, nic);
                }
            } //end while
        } catch (Exception ex) {
            System.out.println("e:"+ex);
            ex.printStackTrace();
            Logger2.error(ex);
        }
        return map;
    }
    
    private static String localIp = null;
    private static String localIfName = null;
    
    public static String getLocalIfName() {
        try {
            // find the local address used for outgoing traffic
            String addr = "";
            if(GeneralUtils.IS_MAC){
                Socket sock = new Socket();
                sock.connect(new InetSocketAddress("google.com", 80));
                addr = sock.getLocalAddress().getHostAddress();
                sock.close();
            } else {
                final DatagramSocket socket = new DatagramSocket();
                socket.connect(InetAddress.getByName("8.8.8.8"), 10002);
                addr = socket.getLocalAddress().getHostAddress();
                socket.close();
            }   
            localIp = addr;
            Logger2.info("local ip: "+localIp);
            Enumeration<NetworkInterface> ifEnum = NetworkInterface.getNetworkInterfaces();
            while( ifEnum.hasMoreElements() ) {
                NetworkInterface networkInterface = ifEnum.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    String ip = inetAddress.getHostAddress();
                    
                    boolean islocal = ip.equals(localIp);
                    if(islocal) {
                        localIfName = networkInterface.getName();
                        Logger2.info("local ip: "+localIp+"; local if name: "+localIfName);
                        return networkInterface.getName();
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.error(ex);
        }
        return null;
    }

    /**
     * On Linux, runs /sbin/ifconfig and maps each address to a NetInterface. The entry holds the
     * interface name, the alias number (-1 without a ":n" suffix) and the address, mask and
     * broadcast. Each name line must be followed directly by its address line. Every entry appends
     * its number to interfaceNumbers, which is sorted before returning. Other systems get an empty
     * map. An IOException is logged and the entries parsed so far are returned.
     */
    private Map<String, NetInterface> getIfconfigMap() {
        Map<String, NetInterface> map = new HashMap<String, NetInterface>();
        
        if(!isLinux()) {
            return map;
        }
        
        try {
            String command = "/sbin/ifconfig";
            getLocalHostAddress();
                       
            Process process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            byte[] buf = new byte[4096];
            StringBuffer input = new StringBuffer();
            int read;
            // Reads raw bytes in 4096-byte chunks and decodes each chunk with the platform
            // charset.
            while ((read = inputStream.read(buf)) > 0) {
                input.append(new String(buf, 0, read));
            }
            inputStream.close();
            
            ArrayList<String> inputLines = tokenize(input.toString());
            OUTERLOOP:
            for(int i = 0, size = inputLines.size(); i < size; i++) {
                String line = inputLines.get(i);
                // tokenize splits only on tab and newline. Raw ifconfig output chunks are joined
                // as read, and lines starting with a space are not treated as interface
                // name lines.
                if( line.startsWith(" ") ) {
                    continue OUTERLOOP;
                }
                // Lines of one or two characters cannot hold a name and a following field.
                if( line.length()<=2 ) {
                    continue OUTERLOOP;
                }
                int index = line.indexOf(" ");
                if (index == -1) {
                    continue OUTERLOOP;
                }
                
                //this is the name line, we can get it
                String nameLine = line.substring(0, index);
                
                String name = null;
                Integer ifnum = -1;
                // Example: "eth0:1" splits into eth0 and alias number 1. A token ending in a
                // colon, such as "eth0:", splits into one part and the line is skipped, and
                // "eth0:a" fails to parse and is skipped.
                if (nameLine.indexOf(":") > 0) {
                    String interfaces[] = nameLine.split(":");
                    if (interfaces.length != 2) {
                        continue OUTERLOOP;
                    }
                    name = interfaces[0];
                    try {
                        ifnum = Integer.valueOf(interfaces[1]);
                    } catch (NumberFormatException e) {
                        continue OUTERLOOP;
                    }
                } else {
                    //incase the name line follows other rule
                    name = nameLine.trim();
                }
                if (name == null)
                    continue OUTERLOOP;
                
                String ip = null, netmask = null, 
                       broadcast = null;
                IpMaskPair pair = null;
                // Only the line right after the name line is searched for address data.
                if (i + 1 < size) {
                    // this is a line of ip/mask info line
                    String ipInfoline = inputLines.get(i + 1);
                    String[] specs = StringSplitter.parse(ipInfoline, ' ', true, true);
                    
                    INNERLOOP:
                    for(int x = 0, specsize = specs.length; x < specsize; x++) {
                        boolean isIP = specs[x].equals("inet");
                        if(isIP) {
                            ip = specs[x+1];
                            x += 1;
                            continue INNERLOOP;
                        }
                        boolean isMask = specs[x].equals("netmask");
                        if(isMask) {
                            netmask = specs[x+1];
                            x += 1;
                            continue INNERLOOP;
                        }
                        if (specs[x].equals("broadcast")) {
                            broadcast = specs[x+1];
                            x += 1;
                            continue INNERLOOP;
                        } 
                    }
                    
                    //set the ip/mask pair 
                    pair = new IpMaskPair(this, ip, netmask);
                    pair.setBCast(broadcast);
                }
                // A name line whose next line has no "inet" produces no entry and adds no number.
                // A later entry with the same address replaces an earlier one.
                if(ip != null) {
                    interfaceNumbers.add(ifnum);
                    NetInterface nic = new NetInterface(this, name);
                    nic.setNum(ifnum);
                    if(pair != null) {
                        nic.setIPAndMask(pair);
                    }
                    map.put(ip, nic);
                } 
            } // end for file line
            
        } catch (IOException ex) {
            Logger2.error("Get Ip To Numbers", ex);
        }
        // Sorting keeps the largest alias number last, which addVIPs relies on to pick the next
        // free number.
        Collections.sort(interfaceNumbers);
        return map;
    }
}
