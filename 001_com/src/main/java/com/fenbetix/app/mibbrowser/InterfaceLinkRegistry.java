/*
 * Builds a list of InterfaceLink objects that pair each bridge port of an SNMP-managed switch with
 * the nodes its forwarding table has learned on that port. createSwitchPortView runs the stages in
 * a fixed order: initData walks the interface, ARP, base-port and forwarding tables and repeats
 * the forwarding and base-port walks once per VLAN community; setNetworkInterface and
 * setSwitchPort turn interfaces into bridge ports; setTarget turns forwarding entries into nodes
 * with an IP from the ARP table; setLink joins ports to nodes by port number; addIp2Link fills IPs
 * that are still missing from the static MAC-to-IP map. The VarBind arrays and lists in the
 * instance fields carry data from one stage to the next, and the static _mac2Ip and _links are
 * shared by every instance.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpTarget;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.InterfaceTypes;
import com.fenbetix.util.MibBrowserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Builds the switch port view: links between bridge ports and the nodes seen on them.
 *
 * It is based on several 802.1 bridging management informations, and SNMP ARP table
 * (<code>ipNetToMediaTable</code>).
 */
public class InterfaceLinkRegistry implements Serializable{

    private static final String IFNAME_OID = ".1.3.6.1.2.1.31.1.1.1.1";
    private static final String SYS_OBJECT_ID = ".1.3.6.1.2.1.1.2.0";
    private static final String VMVLAN_OID = ".1.3.6.1.4.1.9.9.68.1.2.2.1.2";
    /** Voice VLAN id per interface */
    private static final String VM_VOICE_VLAN_OID = ".1.3.6.1.4.1.9.9.68.1.5.1.1.1";
    private static final String DOT1D_BASE_PORT_INDEX_OID = ".1.3.6.1.2.1.17.1.4.1.2";
    private static final String DOT1D_TP_FDB_PORT_OID = ".1.3.6.1.2.1.17.4.3.1.2";
	private static final String DOT1Q_PVID = ".1.3.6.1.2.1.17.7.1.4.5.1.1";
	public static final String IP_NET_TO_MEDIA_PHYS_ADDRESS_OID = ".1.3.6.1.2.1.4.22.1.2";
	
	/**
	 * Columns of ifTable indexed by row position; later stages treat position i in each array as
	 * the same interface.
	 */
	private SnmpVarBind[] _ifIndex;
    private SnmpVarBind[] _ifDescr;
    private SnmpVarBind[] _ifSpeed;
    private SnmpVarBind[] _ifType;
    private SnmpVarBind[] _ifOperStatus;
    private SnmpVarBind[] _ifName;
    
    /** VarBinds of {@link #DOT1D_TP_FDB_PORT_OID} collected from the default and all other VLANs
     */
    private ArrayList<SnmpVarBind> _connectedPorts = new ArrayList<>();
    
    /** VarBinds of dot1dBasePortIfIndex ({@link #DOT1D_BASE_PORT_INDEX_OID}) of all VLANs,
     * unique by OID
     */
    private ArrayList<SnmpVarBind> _dot1dBasePortIndex = new ArrayList<>();
    
    /**
     * ARP table columns, left unassigned when the device returns no ipNetToMediaTable; setMapIP
     * then gives every node a null IP.
     */
    private SnmpVarBind[] _ipNetToMediaPhysAddress;
    private SnmpVarBind[] _ipNetToMediaNetAddress;
    
    /**
     * One entry per _ifIndex row holding that interface's VLAN id, or "" when none was found;
     * allocated in collectVLanData.
     */
    private String[] _vlanID = null;
    /**
     * Static and synchronized, so every instance and the ARP scanner threads write into the same
     * MAC-to-IP map.
     */
    private static Map<String, String> _mac2Ip = new Hashtable<String, String>();
    /**
     * Static result of the most recent createSwitchPortView call on any instance, returned by
     * getLinks.
     */
    private static List<InterfaceLink> _links = new ArrayList<InterfaceLink>();
    
    /**
     * VLAN id to VLAN name, keyed by the last OID arc of the name table entries, as filled by
     * addVLanName.
     */
    private Properties _vlanId2NameMap = new Properties();
    
    /** Maps an ifIndex to its voice VLAN ID like "2" */
    private HashMap<String, String> _voiceVlanIfIndex2VlanIdMap = new HashMap<String, String>();

    /**
     * The stage order matters: setSwitchPort needs the InterfaceInfo list from
     * setNetworkInterface, and setLink needs both the ports and the nodes before addIp2Link
     * patches missing IPs. The scanners are started first, so addIp2Link only sees whatever they
     * have put into _mac2Ip by the time it runs.
     */
    public List createSwitchPortView(SnmpSession session) throws Exception {
        // ARP scanners fill _mac2Ip in the background; addIp2Link uses it
        new ArpScanner(_mac2Ip).start();
        new SnmpArpScanner(_mac2Ip).start();
        initData(session);
        List list = setNetworkInterface();
        list = setSwitchPort(list);
        List netTargets = setTarget();
        list = setLink(list, netTargets);
        list = addIp2Link(list);
        _links = list;
        return list;
    }

    /**
     * Returns the last indexNum arcs of the VarBind's OID. For example, an OID of 12 arcs ending
     * in 5 with indexNum 1 gives startIdx 11 and the result [5]; with indexNum 6 it gives the six
     * trailing arcs that setTarget reads as MAC bytes.
     */
    public static int[] getIndexValue(SnmpVarBind vb, int indexNum) {
        SnmpOID oid = vb.getName();
        int oidLen = oid.getLength();
        int[] index2 = new int[indexNum];

        // if the OID is not longer than the index, return the array filled with zeros
        if (oidLen <= indexNum) {
            return index2;
        }
        int startIdx = oidLen - index2.length;

        for (int i = startIdx; i < oidLen; i++) {
            index2[i - startIdx] = oid.get(i);
        }


        return index2;
    }

    /**
     * Formats a VarBind value as text through TrapProcessor.translateVarBindValue; every string
     * comparison below depends on this formatting.
     */
    public static String getValue(SnmpVarBind vb) {
        return TrapProcessor.translateVarBindValue(vb, null, false);
    }

    /**
     * Gets data {@link #_ifIndex} ... {@link #_ipNetToMediaNetAddress}, fills {@link #_connectedPorts}
     * and {@link #_dot1dBasePortIndex} for all VLANs.
     *
     * @param session
     * @throws Exception
     */
    private void initData(SnmpSession session) throws Exception {

        // Columns 0, 1, 2, 4 and 7 of the table model are read as ifIndex, ifDescr, ifType,
        // ifSpeed and ifOperStatus; ifName comes from its own subtree walk and can be shorter or
        // null.
        SnmpTableModel snmpTable = session.snmpGetTable("ifTable");
        _ifIndex = SnmpSessionFactory.getColumn(snmpTable, 0);
        _ifDescr = SnmpSessionFactory.getColumn(snmpTable, 1);
        _ifType = SnmpSessionFactory.getColumn(snmpTable, 2);
        _ifSpeed = SnmpSessionFactory.getColumn(snmpTable, 4);
        _ifOperStatus = SnmpSessionFactory.getColumn(snmpTable,7);
        _ifName = session.snmpGetSubtree(IFNAME_OID);

        SnmpTableModel ipNetToMediaTable = session.snmpGetTable("ipNetToMediaTable");
        if (ipNetToMediaTable != null){
            _ipNetToMediaPhysAddress = SnmpSessionFactory.getColumn(ipNetToMediaTable, 1);
            _ipNetToMediaNetAddress = SnmpSessionFactory.getColumn(ipNetToMediaTable, 2);
        }

        // Called with the speed and index columns, so any high-speed adjustment is applied before
        // setNetworkInterface reads _ifSpeed.
        MibBrowserUtil.getIfHighSpeed(_ifSpeed, _ifIndex, session);

        // Tracks the OIDs of base-port entries already stored, so the later per-VLAN walks add
        // only ports that the default walk did not return.
        HashSet<SnmpOID> connectedPortOids = new HashSet<>();
        SnmpVarBind[] snmpSubtree = session.snmpGetSubtree(DOT1D_BASE_PORT_INDEX_OID);
        
        if (snmpSubtree != null) {
            Collections.addAll(_dot1dBasePortIndex, snmpSubtree);
            for (SnmpVarBind vb: snmpSubtree) {
                connectedPortOids.add(vb.getName());
            }
        }

        // Must run after the ifTable load, because _vlanID is sized and keyed from _ifIndex,
        // and after the default base-port walk, which the PVID path pairs with.
        collectVLanData(session);

        snmpSubtree = session.snmpGetSubtree(DOT1D_TP_FDB_PORT_OID);

        SnmpTarget target = ((SnmpTarget) session.getTarget());
        // oldComm is restored at the end; comm becomes the bare community that each per-VLAN
        // community is built from.
        String  oldComm = target.getReadCommunity(), comm = oldComm;
        String  vlan;
        int     timeout = session.getTimeout();

        // Strip a VLAN suffix (community@vlan) from the read community
        int idx = oldComm.indexOf("@");
        // For example, "public@10" gives comm "public", while "public" stays as it is; idx>0 also
        // leaves a community that starts with "@" unchanged.
        if(idx>0){
            AppLogger2.info("Checked vlan: " + oldComm.substring(idx+1));
            comm = oldComm.substring(0, idx);
        } else {
            AppLogger2.info("Checked default vlan");
        }

        // add default vlan
        if (snmpSubtree != null) {
            Collections.addAll(_connectedPorts, snmpSubtree);
        }

        // Gathers the distinct non-empty VLAN ids from the interface VLAN array, plus the voice
        // VLAN ids, as the set of VLANs to walk.
        HashSet<String> vlanIDSet = new HashSet<>();
		for (int i = 0; i < _vlanID.length; i++) {
			String key = _vlanID[i];
			if (key != null) {
                if (key.length() != 0 && !vlanIDSet.contains(key)) {
                    vlanIDSet.add(key);
                }
			}
		}
		if (_voiceVlanIfIndex2VlanIdMap.size() > 0) {
			vlanIDSet.addAll(_voiceVlanIfIndex2VlanIdMap.values());
		}
		AppLogger2.info("VLANs:" + vlanIDSet);
        // VLAN 1 is added after the log line and is walked with the bare community and no suffix.
        vlanIDSet.add("1");
		Iterator<String> itLan = vlanIDSet.iterator();

        for(;itLan.hasNext();){
            vlan = itLan.next();

            String vlanComm = comm;
            if(!vlan.equals("1")){
                vlanComm = comm + "@" + vlan;
            }

            // Skips the community that was already walked as the default; with "public@10", VLAN
            // "10" builds "public@10" again, and without a suffix VLAN "1" builds "public" again.
            if(vlanComm.equals(oldComm)) continue;

            target.setReadCommunity(vlanComm);
            // use a shorter timeout while walking the other VLANs
            int vlanTimeout = (int)(timeout*0.6);
            if (vlanTimeout == 0) {
                vlanTimeout = 1;
            }
            session.setTimeout(vlanTimeout);
            try{
            	AppLogger2.info("Checking vlan: " + vlan);
                snmpSubtree = session.snmpGetSubtree(DOT1D_TP_FDB_PORT_OID);
                if(snmpSubtree != null){
                    Collections.addAll(_connectedPorts, snmpSubtree);
                }

                snmpSubtree = session.snmpGetSubtree(DOT1D_BASE_PORT_INDEX_OID);
                // If no base-port table comes back for this VLAN, the forwarding entries added
                // just above are still kept.
                if (snmpSubtree == null)
                    continue;

                // Adds only base-port entries whose OID is new, keeping _dot1dBasePortIndex unique
                // by OID across all VLANs.
                for (SnmpVarBind vb: snmpSubtree) {
                    SnmpOID oid = vb.getName();
                    if (connectedPortOids.contains(oid)) {
                        continue;
                    }
                    _dot1dBasePortIndex.add(vb);
                    connectedPortOids.add(oid);
                }
            }catch(Exception e){
                // Ignore and move to the next one
                AppLogger2.warn("Can't get info for:" + vlan);
            }
        }

        // Puts back the original community and timeout on the shared target and session. An
        // exception thrown outside the per-VLAN try skips this restore.
        target.setReadCommunity(oldComm);
        session.setTimeout(timeout);

    }

    /**
     * Fills _vlanID, the VLAN name map and the voice VLAN map from one of two sources picked by
     * the device's sysObjectID: the vendor subtree when that prefix matches and returns rows,
     * otherwise the 802.1Q PVID table. Any Throwable is logged and stops the method, leaving
     * whatever was filled so far.
     */
    private void collectVLanData(SnmpSession session) {
        SnmpDataType oid = null;
        String oidStr = null;
        try {
            SnmpPdu pdu = session.snmpGetRequest(SYS_OBJECT_ID);
            if (pdu.getVarBindCount() > 0) {
                oid = pdu.getFirstVarBind().getValue();
                oidStr = oid.toString();
            }

            // Sized from _ifIndex, so it must run after the ifTable load; the blanks make "" mean
            // "no VLAN" for later lookups.
            _vlanID = new String[_ifIndex.length];

            for (int i = 0; i < _vlanID.length; i++) {
                _vlanID[i] = "";
            }

            boolean gotCiscoVlans = false;
            if (oidStr != null) {

                if (oidStr.startsWith(".1.3.6.1.4.1.9.")) {// CISCO
                	int length;
                    SnmpVarBind[] subtree = session.snmpGetSubtree(VMVLAN_OID);
                    if (subtree.length > 0) {
                        gotCiscoVlans = true;
                        String key;
                        for (int i = 0; i < _vlanID.length; i++) {
                            // The leading dot keeps ifIndex 5 from matching an OID that ends in
                            // 15, since ".15" does not end with ".5".
                            key = "." + _ifIndex[i].getValue().toString();

                            for (int j = 0; j < subtree.length; j++) {
                                // entries already assigned to an interface are cleared
                                if (subtree[j] == null) {
                                    continue;
                                }

                                if (subtree[j].getName().toString().endsWith(key)) {
                                    _vlanID[i] = subtree[j].getValue()
                                            .toString();
                                    // Clearing the entry that was used means each VarBind is given
                                    // to at most one interface, and later interfaces scan fewer
                                    // rows.
                                    subtree[j] = null;
                                    break;
                                }
                            }
                        }

                        // Values of this subtree are stored as VLAN names, keyed by the last OID
                        // arc.
                        SnmpVarBind[] vmVlanName = session.snmpGetSubtree(".1.3.6.1.4.1.9.9.46.1.3.1.1.4");
                        length = vmVlanName.length;
                        if (length > 0) {
                            addVLanName(vmVlanName);
                        }
                       
                        AppLogger2.info("Regular vlans:" + Arrays.toString(_vlanID));
                    }
                    
                    // Voice VLANs are keyed by the ifIndex string, the last OID arc, so
                    // setNetworkInterface can look them up with the ifIndex text.
                    SnmpVarBind[] voiceVlans = session.snmpGetSubtree(VM_VOICE_VLAN_OID);
                    if (subtree.length > 0) {
                        for (SnmpVarBind var : voiceVlans) {
                        	int[] indexValue = getIndexValue(var, 1);
                        	String key = "" + indexValue[0];
                        	_voiceVlanIfIndex2VlanIdMap.put(key, var.getValue().toString());
                        }
                        AppLogger2.info("voice vlans:" + _voiceVlanIfIndex2VlanIdMap.values());
                    }
                }
            }
            // When the vendor table gave VLANs, the PVID path is skipped entirely.
            if (gotCiscoVlans) {
                return;
            }

            // At this point _dot1dBasePortIndex holds only the default-community walk, because
            // initData calls this method before the per-VLAN walks.
            boolean gotPVID = _dot1dBasePortIndex.size() > 0;
            if (gotPVID)
            {
                SnmpVarBind[] dot1qPvids = session.snmpGetSubtree(DOT1Q_PVID);
                // The PVID rows are paired with base-port rows by position, so the path is used
                // only when both lists have the same length.
                gotPVID = _dot1dBasePortIndex.size() == dot1qPvids.length;
                if (gotPVID)
                {
	                // each dot1dBasePortIndex value is the ifIndex of a port
	                String port = null;
	                boolean hasNext = true;
	                int dot1qIdx = 0;
	                // Each pass handles the port that was read in the previous pass and then reads
	                // the next one: the i-th base-port value (an ifIndex) is looked up among the
	                // _ifIndex values and given the i-th PVID. The loop stops when dot1qIdx
	                // reaches the list size and no new port is read.
	                for (; hasNext;) {
	                    if (port != null)
	                    {
	                    	for (int i = 0;i<_ifIndex.length;i++)
	                    	{
	                            String ifIndex = _ifIndex[i].getValue().toString();
	                    		if (ifIndex.equals(port))
	                    		{
	                    			// found index of a port
	                    			_vlanID[i] = dot1qPvids[dot1qIdx].getValue().toString();
	                    			break;
	                    		}
	                    	}
	                    	dot1qIdx++;
	                    	hasNext = false;
	                    }
	
	                    while (dot1qIdx<_dot1dBasePortIndex.size()) {
	                        SnmpVarBind tmpVB = _dot1dBasePortIndex.get(dot1qIdx);
	                        port = tmpVB.getValue().toString();
	                        hasNext = true;
	                        break;
	                    }
	                }

                    // Values of this subtree are stored as VLAN names through addVLanName, keyed
                    // by the last OID arc.
                    SnmpVarBind[] subtree = session.snmpGetSubtree(".1.3.6.1.2.1.17.7.1.4.3.1.1");

                    addVLanName(subtree);
                }
            }
        } catch (Throwable e) {
            AppLogger2.error("Couldn't get VLAN data", e);
        }
    }

    /**
     * Stores each VarBind's value under its last OID arc, so a later row with the same arc
     * replaces an earlier name.
     */
    private void addVLanName(SnmpVarBind[] list) {
        for (SnmpVarBind var : list) {
            int[] indexValue = getIndexValue(var, 1);
            String key = "" + indexValue[0];

            _vlanId2NameMap.setProperty(key, var.getValue().toString());
        }
    }

    /**
     * Builds one InterfaceInfo per ifTable row in row order, attaching the row's VLAN (possibly
     * "") and, when the ifIndex has one, its voice VLAN, each with its name from _vlanId2NameMap.
     */
    private List setNetworkInterface() {
        List ifList = new ArrayList();

        for (int i = 0; i < _ifIndex.length; i++) {
            InterfaceInfo ifInfo = new InterfaceInfo();
            String ifIndex = getValue(_ifIndex[i]);
            String ifDescr = getValue(_ifDescr[i]);
            String ifType = InterfaceTypes.getTypeString(_ifType[i].getValue().toString());
            String ifSpeed = getValue(_ifSpeed[i]);
            String ifOperStatus = getValue(_ifOperStatus[i]);
            String ifName = null;
            // ifName is taken by position too and is left null when that walk returned fewer rows.
            if(_ifName != null && _ifName.length>i) {
            	ifName = getValue(_ifName[i]);
            }

            ifInfo.setIfIndex(ifIndex);
            ifInfo.setIfDescr(ifDescr);
            ifInfo.setIfType(ifType);
            ifInfo.setIfSpeed(ifSpeed);
            ifInfo.setIfOperStatus(ifOperStatus);
            ifInfo.setIfName(ifName);
            ifInfo.addVlanID(_vlanID[i], _vlanId2NameMap.getProperty(_vlanID[i]));
			String vlanId = _voiceVlanIfIndex2VlanIdMap.get(ifIndex);
			if (vlanId != null) ifInfo.addVlanID(vlanId, _vlanId2NameMap.getProperty(vlanId));
            ifList.add(ifInfo);
        }

        return ifList;
    }

    /**
     * Creates one BridgePortInfo per base-port entry, using the OID's last arc as the port number
     * and the value as the ifIndex to link. The interface is null when no InterfaceInfo has that
     * ifIndex.
     */
    private List setSwitchPort(List ifList) {

        int ifNum = ifList.size();
        List list = new ArrayList();

        for (int i = 0; i < _dot1dBasePortIndex.size(); i++) {
            BridgePortInfo bp = new BridgePortInfo();
            SnmpVarBind vb = _dot1dBasePortIndex.get(i);

            int[] index = getIndexValue(vb, 1);

            String dot1dBasePort = "" + index[0];
            String netInterfaceID = _dot1dBasePortIndex.get(i).getValue().toString();

            bp.setDot1dBasePort(dot1dBasePort);
            bp.setNetworkInterface(getMapNetworkInterface(netInterfaceID,
                    ifList));
            list.add(bp);
        }

        // Interfaces without a bridge port are added with their ifName as port
        if(_dot1dBasePortIndex.size() >= ifNum){
            return list;
        }

        for(int i=0; i<ifNum; i++){
            InterfaceInfo ni = (InterfaceInfo)ifList.get(i);
            boolean match = false;
            for(int j=0; j<_dot1dBasePortIndex.size(); j++){
                match = ni.getIfIndex().equals(_dot1dBasePortIndex.get(j).getValue().toString());
                if(match) break;
            }
            if(!match){
                BridgePortInfo bi = new BridgePortInfo();
                bi.setDot1dBasePort(ni.getIfName());
                bi.setNetworkInterface(ni);
                list.add(bi);
            }
        }

        return list;
    }

    /**
     * Linear search by ifIndex string; returns null when no interface matches.
     */
    private InterfaceInfo getMapNetworkInterface(
            String networkInterfaceID, List ifList) {
        int ifNum = ifList.size();

        for (int i = 0; i < ifNum; i++) {
            InterfaceInfo ni = (InterfaceInfo) ifList.get(i);
            String ifIndex = ni.getIfIndex();

            if (ifIndex.equals(networkInterfaceID)) {
                return ni;
            }
        }

        return null;
    }

    /**
     * Turns each forwarding-table entry into a BridgeNodeInfo, with the MAC taken from the six
     * trailing OID arcs and the port taken from the value. Entries collected from several VLANs
     * are merged by the key MAC@port.
     */
    private List setTarget() {
        List list = new ArrayList();
        HashSet<String> addresses = new HashSet<>();

        for (int i = 0; i < _connectedPorts.size(); i++) {
            SnmpVarBind vb = _connectedPorts.get(i);
            int[] index = getIndexValue(vb, 6);
            String address = getMacValue(index);
            String port =  getValue(vb);
            // For example, "00-1A-2B-3C-4D-5E@3"; the same MAC on two ports yields two nodes, but
            // the same pair seen in two VLANs yields one.
            String idx = address + "@" + port;

            if (addresses.contains(idx)) {
                continue;
            }
            addresses.add(idx);

            BridgeNodeInfo node = new BridgeNodeInfo();
            node.setDot1dTpFdbPort(port);
            node.setDot1dTpFdbAddress(address);
            setMapIP(node, address, list);
        }

        return list;
    }

    /**
     * Joins the values as two-digit upper-case hex separated by dashes; [0,26,43,60,77,94] gives
     * "00-1A-2B-3C-4D-5E". A value above 255 would give more than two digits.
     */
    private static String getMacValue(int[] index) {
        String str = "";

        for (int i = 0; i < index.length; i++) {
            String tmp = Integer.toHexString(index[i]);
            tmp = tmp.toUpperCase();

            int len = tmp.length();

            if (len == 1) {
                tmp = "0" + tmp;
            }

            str += tmp;

            if (i != (index.length - 1)) {
                str += "-";
            }
        }

        return str;
    }

    /**
     * Appends the node to list exactly once, with its IP taken from the first ARP row whose
     * formatted physical address equals the MAC string, or with null when there is no ARP data or
     * no match.
     */
    private void setMapIP(BridgeNodeInfo node, String address, List list) {
        if (_ipNetToMediaNetAddress == null) {
            node.setIpNetToMediaNetAddress(null);
            list.add(node);
            return;
        }
      
        
        for (int i = 0; i < _ipNetToMediaPhysAddress.length; i++) {
            String str = getValue(_ipNetToMediaPhysAddress[i]); 
            if (str.equals(address)) {
                node.setIpNetToMediaNetAddress(getValue(_ipNetToMediaNetAddress[i]));
                list.add(node);
                return;
            }
        }

        node.setIpNetToMediaNetAddress(null);
        list.add(node);
    }

    /**
     * Produces one link per port and node pair that share a port number, or a single link with
     * only the source when the port has no node, so every port appears at least once.
     */
    private List setLink(List nodeList, List targetList) {
        List link = new ArrayList();

        for (int i = 0; i < nodeList.size(); i++) {
            InterfaceLink il = new InterfaceLink();
            BridgePortInfo node = (BridgePortInfo) nodeList.get(i);
            il.setSource(node);

            int linkNum1 = link.size();
            setMapTarget(node, targetList, il, link);
            int linkNum2 = link.size();


            // No change in size means setMapTarget found no node on this port.
            if (linkNum1 == linkNum2) {
                link.add(il);
            }
        }

        return link;
    }

    /**
     * Matches by string equality between the node's forwarding port value and the port's
     * dot1dBasePort; ports added by ifName in setSwitchPort carry that name as their port.
     */
    private void setMapTarget(BridgePortInfo sourceNode, List targetList, InterfaceLink il, List link) {
        String baseIndex = sourceNode.getDot1dBasePort();

        for (int i = 0; i < targetList.size(); i++) {
            InterfaceLink tmpIl = new InterfaceLink();
            tmpIl.setSource(il.getSource());

            BridgeNodeInfo node = (BridgeNodeInfo) targetList.get(i);
            String dot1dTpFdbPort = node.getDot1dTpFdbPort();

            if (dot1dTpFdbPort.equals(baseIndex)) {
                tmpIl.setTarget(node);
                link.add(tmpIl);
            }
        }
    }

    /**
     * Only links with no IP yet and a known MAC are looked up; a match writes the IP into the
     * target node, so the nodes in the list are changed in place.
     */
    private List<InterfaceLink> addIp2Link(List<InterfaceLink> link) {
        if(_mac2Ip.size() <= 0){
            return link;
        }
        int numLink = link.size();

        for(int i=0; i<numLink; i++){
            InterfaceLink il = link.get(i);
            if(il.getIP() != null) continue;

            String mac = il.getPhysAddress();
            if(mac == null) continue;

            String ip = null;
            if(_mac2Ip.containsKey(mac))
            {
                ip = _mac2Ip.get(mac);

                String newIP = ip.toString();
                il.getTarget().setIpNetToMediaNetAddress(newIP);
            }
        }
        return link;
    }

    /**
     * Returns the current computed links
     * @return the current computed links
     */
    public static List<InterfaceLink> getLinks() {
        return _links;
    }
}
