/*
 * Collects host information from an SNMP agent and hands it to the six panels of an InfoPanels
 * holder: basic system data, interfaces, storage, devices, processes and installed software.
 * initData drives the work. Each section fetches scalars or whole tables through the shared
 * SnmpSession, keeps table columns in the row-aligned arrays below, turns rows into entry objects
 * and passes the list to its panel's buildContent. Sections run in separate try blocks, so a
 * failure shows as a message in that one panel while the others still load. The device and process
 * sections share one flag saying whether the device MIB node is in the loaded MIB tree.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.grid.VerticalLabel;
import com.fenbetix.app.mibbrowser.InterfaceLinkRegistry;
import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibTreeManager;
import com.fenbetix.util.StringUtil;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Referenced classes of package com.fenbetix.app.mibbrowser.chart:
//            DataLoader, ContentPanel, InfoPanels, DeviceInfo, 
//            ProcessInfo, SoftwareInfo, StorageEntry, InterfaceEntry

public class DataInitializer
    implements DataLoader
{

    /**
     * Shared zero-length sentinel, so every column field is non-null and loops over it run zero
     * times before any table has been read.
     */
    private static final SnmpVarBind EMPTY_VARBINDS[] = new SnmpVarBind[0];
    private SnmpSession _session;
    private InfoPanels _panel;
    /**
     * Labels of the basic panel in display order; _basicInfoMap maps each label to its value, so a
     * label must be added to both for it to show with data.
     */
    private List _basicInfoNames;
    private Map _basicInfoMap;
    /**
     * Each array holds one table column, aligned by position: entry n of every array from the same
     * table belongs to the same table row.
     */
    private SnmpVarBind _swInstallIndex[];
    private SnmpVarBind _swInstallName[];
    private SnmpVarBind _swInstallType[];
    private SnmpVarBind _swInstallDate[];
    private SnmpVarBind _storageType[];
    private SnmpVarBind _storageDescr[];
    private SnmpVarBind _storageSize[];
    private SnmpVarBind _storageUnit[];
    private SnmpVarBind _storageUsed[];
    private SnmpVarBind _ifIndex[];
    private SnmpVarBind _physAddress[];
    private SnmpVarBind _ipAddress[];
    private SnmpVarBind _ipAdEntIfIndex[];
    /**
     * Scalar OIDs fetched in a single GET; getBasicSystemInfo reads the reply by position, so
     * entries 0 to 4 feed System Descr, UpTime, System Contact, System Name and System Location in
     * that order.
     */
    private static final String SYS_OID[] = {
        ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.3.0", ".1.3.6.1.2.1.1.4.0", ".1.3.6.1.2.1.1.5.0", ".1.3.6.1.2.1.1.6.0"
    };

    /**
     * Every column starts as the empty sentinel; nothing is sent to the agent until initData is
     * called.
     */
    public DataInitializer(SnmpSession session, InfoPanels panel)
    {
        _swInstallIndex = EMPTY_VARBINDS;
        _swInstallName = EMPTY_VARBINDS;
        _swInstallType = EMPTY_VARBINDS;
        _swInstallDate = EMPTY_VARBINDS;
        _storageType = EMPTY_VARBINDS;
        _storageDescr = EMPTY_VARBINDS;
        _storageSize = EMPTY_VARBINDS;
        _storageUnit = EMPTY_VARBINDS;
        _storageUsed = EMPTY_VARBINDS;
        _ifIndex = EMPTY_VARBINDS;
        _physAddress = EMPTY_VARBINDS;
        _ipAddress = EMPTY_VARBINDS;
        _ipAdEntIfIndex = EMPTY_VARBINDS;
        _basicInfoNames = new ArrayList();
        _basicInfoMap = new HashMap();
        _session = session;
        _panel = panel;
    }

    /**
     * Turns a varbind into display text by delegating to InterfaceLinkRegistry; most value reads
     * in this class go through here.
     */
    public static String getValue(SnmpVarBind varbind)
    {
        return InterfaceLinkRegistry.getValue(varbind);
    }

    /**
     * Logs the exception and replaces the panel's content with a grey HTML heading in an
     * antialiased 450x60 VerticalLabel. With ContentPanel.flag at zero, a LicenseException gives
     * the time-out message, an IOException the connect-error message and anything else the no-data
     * message; with a non-zero flag every case gives the no-data message.
     */
    private static void handleError(Exception exception, ContentPanel contentpanel)
    {
        int i = ContentPanel.flag;
        String message = null;
        AppLogger2.error(exception);
        boolean flag = exception instanceof LicenseException;
        if(i == 0 && flag)
        {
            message = MibBrowserUtil.CONNECT_TIME_OUT_MSG;
        } else
        {
label0:
            {
                if(i != 0)
                    break label0;
                flag = exception instanceof IOException;
            }
            if(flag)
                message = i != 0 ? MibBrowserUtil.NO_DATA_AVAILABLE : MibBrowserUtil.CONNECT_ERROR_MSG;
            else
                message = MibBrowserUtil.NO_DATA_AVAILABLE;
        }
        VerticalLabel verticallabel = new VerticalLabel((new StringBuilder()).append("<HTML><H1><FONT COLOR=\"#666666\">").append("&nbsp;&nbsp;&nbsp;&nbsp;").append(message).append("</FONT></H1>").toString());
        verticallabel.setPreferredSize(new Dimension(450, 60));
        verticallabel.setAntiAlias(true);
        contentpanel.setContent(verticallabel);
    }

    /**
     * Sends one GET for all oids and copies each returned value into values at the same position.
     * With ContentPanel.flag at zero it leaves values untouched when the reply has a non-zero
     * error status or a varbind count other than values.length, so callers can be left with null
     * entries.
     */
    private void snmpGetValues(String values[], String oids[])
        throws IOException
    {
        int i = ContentPanel.flag;
        SnmpPdu pdu = _session.snmpGetRequest(oids);
        int index = pdu.getErrorStatus();
        if(i == 0)
        {
            if(index != 0)
                return;
            index = pdu.getVarBindCount();
        }
        if(i == 0)
        {
            if(index != values.length)
                return;
            index = 0;
        }
        while(index < values.length)
        {
            values[index] = getValue(pdu.getVarBind(index));
            index++;
            if(i != 0)
                break;
        }
    }

    /**
     * Fills every panel in turn. Basic system info must run before getBasicInfo, which appends CPU
     * and memory rows and then builds the basic panel from every label collected. An exception in
     * any section goes to handleError for that section's panel only, and the method carries on
     * with the next section.
     */
    public void initData()
        throws Exception
    {
        try
        {
            getBasicSystemInfo();
            getBasicInfo();
        }
        catch(Exception exception)
        {
            handleError(exception, _panel.getBasicPanel());
        }
        try
        {
            // setInterfaceInfo joins these two tables on interface index, so all four columns must
            // be read before it runs.
            SnmpTableModel ifTable = _session.snmpGetTable("ifTable");
            _ifIndex = SnmpSessionFactory.getColumn(ifTable, 0);
            _physAddress = SnmpSessionFactory.getColumn(ifTable, 5);
            SnmpTableModel ipAddrTable = _session.snmpGetTable("ipAddrTable");
            _ipAddress = SnmpSessionFactory.getColumn(ipAddrTable, 0);
            _ipAdEntIfIndex = SnmpSessionFactory.getColumn(ipAddrTable, 1);
            setInterfaceInfo();
        }
        catch(Exception exception)
        {
            handleError(exception, _panel.getInterfacePanel());
        }
        try
        {
            // Column 0 of hrStorageTable is not read; columns 1 to 5 are stored, and
            // setStorageInfo reads them row by row.
            SnmpTableModel storageTable = _session.snmpGetTable("hrStorageTable");
            _storageType = SnmpSessionFactory.getColumn(storageTable, 1);
            _storageDescr = SnmpSessionFactory.getColumn(storageTable, 2);
            _storageUnit = SnmpSessionFactory.getColumn(storageTable, 3);
            _storageSize = SnmpSessionFactory.getColumn(storageTable, 4);
            _storageUsed = SnmpSessionFactory.getColumn(storageTable, 5);
            setStorageInfo();
        }
        catch(Exception exception)
        {
            handleError(exception, _panel.getStoragePanel());
        }
        // Stays true if the MIB lookup below throws, so setProcessInfo still queries the agent in
        // that case.
        boolean deviceMibLoaded = true;
        try
        {
            // The OID is translated to its MIB name and looked up in the loaded tree. If the node
            // is missing, the device and process panels are built with empty lists and
            // deviceMibLoaded false.
            MibNode mibnode = MibTreeManager.searchIgnoreCase(SnmpMibUtil.translateOID(".1.3.6.1.2.1.25.3.2", false));
            if(ContentPanel.flag == 0)
            {
                if(mibnode == null)
                    deviceMibLoaded = false;
                setDeviceInfo(deviceMibLoaded);
            }
        }
        catch(Exception exception)
        {
            handleError(exception, _panel.getDevicePanel());
        }
        try
        {
            setProcessInfo(deviceMibLoaded);
        }
        catch(Exception exception)
        {
            handleError(exception, _panel.getProcessPanel());
        }
        try
        {
            // Column 2 of hrSWInstalledTable is not read.
            SnmpTableModel swInstalledTable = _session.snmpGetTable("hrSWInstalledTable");
            _swInstallIndex = SnmpSessionFactory.getColumn(swInstalledTable, 0);
            _swInstallName = SnmpSessionFactory.getColumn(swInstalledTable, 1);
            _swInstallType = SnmpSessionFactory.getColumn(swInstalledTable, 3);
            _swInstallDate = SnmpSessionFactory.getColumn(swInstalledTable, 4);
            setSoftwareInstallInfo();
        }
        catch(Exception exception)
        {
            handleError(exception, _panel.getInstallPanel());
        }
    }

    /**
     * Must follow getBasicSystemInfo, because the panel is built here from every label collected
     * so far.
     */
    private void getBasicInfo()
        throws IOException
    {
        getBasicCPUInfo();
        getBasicMemInfo();
        _panel.getBasicPanel().buildContent(_basicInfoNames, _basicInfoMap);
    }

    /**
     * Values are taken by position from the single GET, so a reply that snmpGetValues rejects
     * leaves all five labels mapped to null.
     */
    private void getBasicSystemInfo()
        throws IOException
    {
        String values[] = new String[SYS_OID.length];
        snmpGetValues(values, SYS_OID);
        _basicInfoNames.add("System Name:");
        _basicInfoNames.add("UpTime:");
        _basicInfoNames.add("System Location:");
        _basicInfoMap.put("System Location:", values[4]);
        _basicInfoNames.add("System Contact:");
        _basicInfoMap.put("System Contact:", values[2]);
        _basicInfoNames.add("System Descr:");
        _basicInfoMap.put("System Name:", values[3]);
        _basicInfoMap.put("UpTime:", values[1]);
        _basicInfoMap.put("System Descr:", values[0]);
    }

    /**
     * Counts hrDeviceTable rows whose type column (1) is the processor type and keeps the
     * description (column 2) of the last match. For three rows of which two are processors, CPU
     * Count is 2 and CPU Type is the second processor's description. With no processor, no CPU
     * rows are added.
     */
    private void getBasicCPUInfo()
        throws IOException
    {
        int i = ContentPanel.flag;
        SnmpTableModel snmptable = _session.snmpGetTable("hrDeviceTable");
        SnmpVarBind deviceTypes[] = SnmpSessionFactory.getColumn(snmptable, 1);
        SnmpVarBind deviceDescrs[] = SnmpSessionFactory.getColumn(snmptable, 2);
        int cpuCount = 0;
        String cpuType = null;
        int length = deviceTypes.length;
        for(int index = 0; index < length; index++)
        {
            String type = getValue(deviceTypes[index]);
            if(i != 0)
                break;
            // hrDeviceProcessor
            if(type.equals(".1.3.6.1.2.1.25.3.1.3"))
            {
                cpuType = getValue(deviceDescrs[index]);
                cpuCount++;
            }
        }
        if(i == 0)
        {
            if(cpuCount <= 0)
                return;
            _basicInfoNames.add("CPU Count:");
        }
        _basicInfoMap.put("CPU Count:", new Integer(cpuCount));
        if(i == 0 && cpuType != null)
        {
            _basicInfoNames.add("CPU Type:");
            _basicInfoMap.put("CPU Type:", cpuType);
        }
    }

    /**
     * Reads one scalar and, when StringUtil.isDigit accepts it, shows it divided by 1024 with an
     * MB suffix: 8388608 becomes 8192 MB. A non-zero error status, a null value or a non-digit
     * string adds no row. A number too large for an int makes parseInt throw, and initData then
     * shows the no-data message in the basic panel.
     */
    private void getBasicMemInfo()
        throws IOException
    {
        int i = ContentPanel.flag;
        SnmpPdu pdu = _session.snmpGetRequest(".1.3.6.1.2.1.25.2.2.0");
        SnmpVarBind varbind = i != 0 || pdu.getErrorStatus() == 0 ? pdu.getFirstVarBind() : null;
        if(varbind != null)
        {
            Object size = null;
            if(i != 0 || varbind.getValue() != null)
            {
                String value = getValue(varbind);
                size = value;
                if(i == 0)
                {
                    if(!StringUtil.isDigit(value))
                        return;
                    size = (new StringBuilder()).append("").append(Integer.parseInt(value) / 1024).append(" MB").toString();
                }
                _basicInfoNames.add("Memory Size:");
                _basicInfoMap.put("Memory Size:", size);
            }
        }
    }

    /**
     * Reads the table with value translation on and adds one DeviceInfo per row, taking columns 2,
     * 4 and 5 as descr, status and errors. A null table, or deviceMibLoaded false, still calls
     * buildContent, but with an empty list.
     */
    private void setDeviceInfo(boolean deviceMibLoaded)
        throws IOException
    {
        int i = ContentPanel.flag;
        List list = new ArrayList();
        if(deviceMibLoaded)
        {
            SnmpTableModel table = _session.snmpGetTable(".1.3.6.1.2.1.25.3.2");
            if(i == 0)
            {
                if(table == null)
                {
                    _panel.getDevicePanel().buildContent(list, deviceMibLoaded);
                    return;
                }
                table.setTranslateValue(true);
            }
            int rowCount = table.getRowCount();
            for(int row = 0; row < rowCount; row++)
            {
                DeviceInfo deviceinfo = new DeviceInfo();
                String descr = nullToEmpty(table.getValueAt(row, 2));
                String status = nullToEmpty(table.getValueAt(row, 4));
                if(i != 0)
                    break;
                String errors = nullToEmpty(table.getValueAt(row, 5));
                // An empty error count is shown as 0.
                if("".trim().equals(errors))
                    errors = "0";
                deviceinfo.setDescr(descr);
                deviceinfo.setStatus(status);
                deviceinfo.setErrors(errors);
                list.add(deviceinfo);
            }
        }
        _panel.getDevicePanel().buildContent(list, deviceMibLoaded);
    }

    /**
     * With ContentPanel.flag at zero, null becomes an empty string; any other value is rendered
     * through toString.
     */
    public String nullToEmpty(Object value)
    {
        if(ContentPanel.flag == 0 && value == null)
            return "";
        return value.toString();
    }

    /**
     * Builds one ProcessInfo per row of the running-process table, from columns 0, 1, 5 and 6. CPU
     * and memory come from the performance table row at the same position, not from a matching
     * index.
     */
    private void setProcessInfo(boolean deviceMibLoaded)
        throws IOException
    {
        int i = ContentPanel.flag;
        List list = new ArrayList();
        if(deviceMibLoaded)
        {
            SnmpTableModel runTable = _session.snmpGetTable(".1.3.6.1.2.1.25.4.2");
            SnmpTableModel perfTable = runTable;
            if(i == 0)
            {
                if(runTable != null)
                    runTable.setTranslateValue(true);
                perfTable = _session.snmpGetTable(".1.3.6.1.2.1.25.5.1");
            }
            if(runTable != null)
            {
                int rowCount = runTable.getRowCount();
                int perfRowCount = perfTable != null ? perfTable.getRowCount() : 0;
                for(int row = 0; row < rowCount; row++)
                {
                    ProcessInfo processinfo = new ProcessInfo();
                    String index = nullToEmpty(runTable.getValueAt(row, 0));
                    String name = nullToEmpty(runTable.getValueAt(row, 1));
                    String type = nullToEmpty(runTable.getValueAt(row, 5));
                    if(i != 0)
                        break;
                    String status = nullToEmpty(runTable.getValueAt(row, 6));
                    String perfCPU = "";
                    String perfMem = "";
                    // Rows are paired by position. With 10 running rows and 8 performance rows,
                    // the last two processes get empty CPU and memory. A null performance table
                    // gives a count of 0, so every process gets empty values.
                    if(perfRowCount > row)
                    {
                        perfCPU = nullToEmpty(perfTable.getValueAt(row, 0));
                        perfMem = nullToEmpty(perfTable.getValueAt(row, 1));
                    }
                    processinfo.setIndex(index);
                    processinfo.setName(name);
                    processinfo.setType(type);
                    processinfo.setStatus(status);
                    processinfo.setPerfCPU(perfCPU);
                    processinfo.setPerfMem(perfMem);
                    list.add(processinfo);
                }
            }
        }
        _panel.getProcessPanel().buildContent(list, deviceMibLoaded);
    }

    /**
     * Adds one SoftwareInfo per row. The index column sets the row count, so the name, type and
     * date columns must be at least as long.
     */
    private void setSoftwareInstallInfo()
    {
        int i = ContentPanel.flag;
        List list = new ArrayList();
        if(i == 0 && _swInstallIndex != null)
        {
            int length = _swInstallIndex.length;
            for(int row = 0; row < length; row++)
            {
                SoftwareInfo softwareinfo = new SoftwareInfo();
                String index = getValue(_swInstallIndex[row]);
                String name = getValue(_swInstallName[row]);
                String type = getValue(_swInstallType[row]);
                String date = getValue(_swInstallDate[row]);
                softwareinfo.setIndex(index);
                softwareinfo.setName(name);
                softwareinfo.setType(type);
                softwareinfo.setDate(date);
                list.add(softwareinfo);
            }
        }
        _panel.getInstallPanel().buildContent(list);
    }

    /**
     * Keeps only rows whose type is one of three storage types and names each with a localised
     * label. It parses the allocation unit as an int when it is non-empty and passes size and used
     * through as text.
     */
    private void setStorageInfo()
    {
        int i = ContentPanel.flag;
        List list = new ArrayList();
        if(i == 0 && _storageDescr != null)
        {
            int length = _storageDescr.length;
            for(int row = 0; row < length; row++)
            {
                StorageEntry storageentry = new StorageEntry();
                String type = getValue(_storageType[row]);
                // only hard disks, physical memory and virtual memory are listed
                if(!type.equals(".1.3.6.1.2.1.25.2.1.4") && !type.equals(".1.3.6.1.2.1.25.2.1.2") && !type.equals(".1.3.6.1.2.1.25.2.1.3"))
                    continue;
                if(type.equals(".1.3.6.1.2.1.25.2.1.4"))
                    storageentry.setName(MibBrowserUtil.getString("Hard Disk"));
                if(type.equals(".1.3.6.1.2.1.25.2.1.2"))
                    storageentry.setName(MibBrowserUtil.getString("Physical Memory"));
                if(type.equals(".1.3.6.1.2.1.25.2.1.3"))
                    storageentry.setName(MibBrowserUtil.getString("Virtual Memory"));
                String descr = getValue(_storageDescr[row]);
                String size = getValue(_storageSize[row]);
                String used = getValue(_storageUsed[row]);
                String unit = getValue(_storageUnit[row]);
                // An empty unit leaves the entry's unit unset. A non-numeric unit makes parseInt
                // throw, which initData reports in the storage panel.
                if(unit != null && unit.length() > 0)
                    storageentry.setUnit(Integer.parseInt(unit));
                if(descr == null)
                    descr = "";
                storageentry.setDescr(descr);
                storageentry.setSize(size);
                storageentry.setUsed(used);
                list.add(storageentry);
            }
        }
        _panel.getStoragePanel().buildContent(list);
    }

    /**
     * Returns the value of the first varbind whose OID ends in a dot plus ifIndex, or an empty
     * string when none does. The leading dot keeps ifIndex 2 from matching an OID ending in .12.
     */
    private static String getPhysAddressValue(SnmpVarBind varbinds[], String ifIndex)
    {
        int i = ContentPanel.flag;
        String suffix = (new StringBuilder()).append(".").append(ifIndex).toString();
        for(int index = 0; index < varbinds.length; index++)
        {
            SnmpOID oid = varbinds[index].getName();
            if(i != 0)
                break;
            if(oid.endsWith(suffix))
                return getValue(varbinds[index]);
        }
        return "";
    }

    /**
     * Lists each ipAddrTable row except the loopback address, with its interface index and
     * address. It then scans the ifTable indexes for the same value to attach the physical
     * address; a row whose index is not in ifTable gets no physical address.
     */
    private void setInterfaceInfo()
        throws Exception
    {
        int i = ContentPanel.flag;
        List list = new ArrayList();
        if(i == 0 && _ipAdEntIfIndex != null)
        {
            int length = _ipAdEntIfIndex.length;
            for(int row = 0; row < length; row++)
            {
                InterfaceEntry interfaceentry = new InterfaceEntry();
                String ipAddress = getValue(_ipAddress[row]);
                // the loopback address is not listed
                if(ipAddress.equals("127.0.0.1"))
                    continue;
                String ifIndex = getValue(_ipAdEntIfIndex[row]);
                interfaceentry.setIfIndex(ifIndex);
                interfaceentry.setIPAddress(getValue(_ipAddress[row]));
                int ifCount = _ifIndex.length;
                for(int index = 0; index < ifCount; index++)
                {
                    String value = _ifIndex[index].getValue().toString();
                    if(ifIndex.equals(value))
                        interfaceentry.setPhyAddress(getPhysAddressValue(_physAddress, value));
                }
                list.add(interfaceentry);
            }
        }
        _panel.getInterfacePanel().buildContent(list);
    }
}
