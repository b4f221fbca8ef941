/*
 * Gathers a device's status over an SNMP session and turns it into display rows and value maps.
 * The session constructor runs setBasicInfos at once: initData issues the fixed GETs and subtree
 * walks into fields, and the basic, supply/fan and custom steps then append BasicInfoEntry rows to
 * one list that getBasicInfos returns. getMemValStr, getCPUValue and getTemperature query the
 * agent afresh on each call and leave that list alone. Many branches are taken only while the
 * shared ContentPanel.mode is 0.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.SnmpOperation;
import com.fenbetix.app.mibbrowser.InterfaceLinkRegistry;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceData implements DataLoader
{
	private SnmpVarBind _activeConnections;
	private SnmpVarBind[] _supplyStatusDescr;
	private SnmpVarBind[] _supplyStatus;
	private SnmpVarBind[] _fanStatusDescr;
	private SnmpVarBind[] _fanStatus;
	private SnmpSession _session;
	private String _sysName, _upTime, _sysLocation, _sysContact, _sysDescr;
	/**
	 * Raw list of BasicInfoEntry rows, replaced by a new list on each setBasicInfos call, so rows
	 * from an earlier run are dropped.
	 */
	private List _basicDatas;
	public static final String ACTIVE_CONNECTIONS = "Active Connections:";

	/**
	 * Leaves the session null, so any method that queries the agent needs an object built with the
	 * session constructor instead.
	 */
	public DeviceData()
	{
	}

	/**
	 * Every SNMP request runs inside this constructor, so a failing request propagates out and no
	 * object is returned.
	 */
	public DeviceData(SnmpSession session) throws Exception
	{
		_session = session;
		setBasicInfos();
	}

	public void initData() throws Exception
	{
		// The supply and fan descriptions and statuses come from separate subtree walks, and they
		// are later paired only by array position, not by OID index.
		final String ACTIVE_CONNECTIONS_OID = ".1.3.6.1.4.1.9.9.147.1.2.2.2.1.5";
		_activeConnections = _session.snmpGetRequest(ACTIVE_CONNECTIONS_OID).getFirstVarBind();
		_sysName = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.5.0").getFirstVarBind());
		_upTime = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.3.0").getFirstVarBind());
		_sysLocation = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.6.0").getFirstVarBind());
		_sysContact = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.4.0").getFirstVarBind());
		_sysDescr = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.1.0").getFirstVarBind());
		_supplyStatusDescr = _session.snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.5.1.2");
		_supplyStatus = _session.snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.5.1.3");
		_fanStatusDescr = _session.snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.4.1.2");
		_fanStatus = _session.snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.4.1.3");
	}

	public void setBasicInfos() throws Exception
	{
		// Fields must be filled before rows are built, and the rows appear in this order: system
		// values, supplies, fans, then custom entries.
		initData();
		_basicDatas = new ArrayList();
		setBasicInfo();
		setSupplyFanInfo();
		setCustomInfo();
	}

	public void setBasicInfo()
	{
		final String ACT = ACTIVE_CONNECTIONS;
		SnmpDataType activeObj = _activeConnections.getValue();
		// A value missing from the response becomes "0" so the row still shows.
		String activeVal = activeObj == null ? null : activeObj.toString();
		int b=ContentPanel.mode;
		if(b==0){
			if (activeVal == null)
			{
				activeVal = "0";
			}
			_basicDatas.add(new BasicInfoEntry("System Location:", _sysLocation));
			_basicDatas.add(new BasicInfoEntry("System Contact:", _sysContact));
			_basicDatas.add(new BasicInfoEntry(ACT, activeVal));
			_basicDatas.add(new BasicInfoEntry("UpTime:", _upTime));
			_basicDatas.add(new BasicInfoEntry("System Name:", _sysName));
			_basicDatas.add(new BasicInfoEntry("System Descr:", _sysDescr));
		}
	}

	public void setSupplyFanInfo()
	{
		int index = 0;
		String oid = "";
		// The status array sets the row count: with 3 supply statuses and 2 descriptions the third
		// row gets an empty label, and descriptions beyond the status count are dropped.
		for (index = 0; index < _supplyStatus.length; index++)
		{
			//set status descr;
			oid = "";
			if (_supplyStatusDescr.length > index)
			{
				oid = getValue(_supplyStatusDescr[index]);
			}
			String value = getValue(_supplyStatus[index]);
			_basicDatas.add(new BasicInfoEntry(oid, value));
		}

		//set fanStatusDescr
		for (index = 0; index < _fanStatus.length; index++)
		{
			//set status descr;
			oid = "";
			if (_fanStatusDescr.length > index)
			{
				oid = getValue(_fanStatusDescr[index]);
			}
			String value = getValue(_fanStatus[index]);
			_basicDatas.add(new BasicInfoEntry(oid, value));
		}
	}

	/**
	 * Appends rows for each stored custom entry according to its operation: a GET adds one row
	 * under the requested OID, a subtree walk adds one row per returned binding under that
	 * binding's own OID, and a GETNEXT adds one row under the OID the agent returned.
	 */
	public void setCustomInfo()
	{
		int b=ContentPanel.mode;
		java.util.List customDatas = CiscoSettingStore.getCustomDatas();
		int size = customDatas.size();
		CiscoCustomData customData;
		String displayName, operation;
		SnmpOID oid;
		// One try wraps the whole loop, so the first failure (a failed request, or a null
		// operation through equals) ends processing; rows added before it remain, and the error is
		// only logged.
		try
		{
			for (int i = 0; i < size; i++)
			{
				customData = (CiscoCustomData)customDatas.get(i);
				displayName = customData.getDisplayName();
				operation = customData.getOperation();
				oid = customData.getOid();
				if(b==0)
				{
					boolean isget=operation.equals(SnmpOperation.GET);
					if(b==0)
					{
						String value;
						if (isget)
						{
							value = getValue(_session.snmpGetRequest(oid).getFirstVarBind());
							_basicDatas.add(new BasicInfoEntry(displayName, oid, value));
						}
						// isget is reused: after each branch it is recomputed against the next
						// operation name.
						isget=operation.equals(SnmpOperation.GETSUBTREE);
					}
					//SNMP getsubtree operation
					if(b ==0) {
						if (isget) {
							SnmpVarBind[] varbinds = _session.snmpGetSubtree(oid);
							String value;
							SnmpVarBind var;
							for (int j = 0, size1 = varbinds.length; j < size1; j++) {
								value = getValue(varbinds[j]);
								var = varbinds[j];
								// oid is overwritten with each binding's name, so the requested
								// OID is no longer held after the walk.
								oid = var.getName();
								_basicDatas.add(new BasicInfoEntry(displayName, oid, value));
								if (b == 0) {
									continue;
								}
								break;
							}
						}
						isget = operation.equals(SnmpOperation.GETNEXT);
					}
					//SNMP getnext operation
					if (isget) {
						SnmpVarBind var = _session.snmpGetNextRequest(oid).getFirstVarBind();
						String value = getValue(var);
						oid = var.getName();
						_basicDatas.add(new BasicInfoEntry(displayName, oid, value));
					}
				}
			}
		}
		catch (Exception e)
		{
			AppLogger2.error(e);
		}
	}

	public List getBasicInfos()
	{
		return _basicDatas;
	}

	/**
	 * The result is the used share of the memory pool as a whole-number percentage held in a
	 * double.
	 */
	public double getMemValStr() throws Exception
	{
		int b=ContentPanel.mode;
		double freeMem = 0.0;
		//cisco MemoryPool MIB
		String used = ".1.3.6.1.4.1.9.9.48.1.1.1.5.1";
		String free = ".1.3.6.1.4.1.9.9.48.1.1.1.6.1";
		SnmpVarBind memUsed = _session.snmpGetRequest(used).getFirstVarBind();
		SnmpVarBind memFree = _session.snmpGetRequest(free).getFirstVarBind();
		String usedStr = memUsed.getValue().toString();
		// With mode 0, a null string for either value returns 0.0; usedStr then holds the used
		// value again.
		if(b==0){
			if (usedStr == null) return freeMem;
			usedStr = memFree.getValue().toString();
		}
		if(b==0){
			if (usedStr == null) return freeMem;
			usedStr = memUsed.getValue().toString();
		}
		long usedVal = Long.parseLong(usedStr);
		String freeStr = memFree.getValue().toString();
		//used memory as a whole-number percentage
		freeMem = usedVal * 100L / (usedVal + Long.parseLong(freeStr));
		return freeMem;
	}

	/**
	 * Returns a map whose keys show which source answered: last_1minute/last_5minutes from the
	 * first GET, cpu_last1/cpu_last5 from the second, or an empty map when the second request
	 * reports an error.
	 */
	public Map getCPUValue() throws Exception
	{
		int b=ContentPanel.mode;
		Map data = new HashMap();
		//1 and 5 minute cpu load average OIDs
		String load1 = ".1.3.6.1.4.1.9.2.1.57";
		String load5 = ".1.3.6.1.4.1.9.2.1.58";
		String load1Oid = load1 + ".0";
		String load5Oid = load5 + ".0";

		String load1Val, load5Val;
		SnmpVarBind[] values;
		SnmpPdu pdu = _session.snmpGetRequest(new String[]{load1Oid,load5Oid});
		if(b==0){
			if (pdu.getErrorStatus() == 0)
			{
				values = pdu.getVarBinds();
				// Only the first value is checked for being numeric; the second is taken as
				// returned.
				boolean isint= StringUtil.isNumeric(values[0].getValue().toString());
				if(b==0){
					if (isint)
					{
						load1Val = values[0].getValue().toString();
						load5Val = values[1].getValue().toString();
						data.put("last_1minute", load1Val);
						data.put("last_5minutes", load5Val);
						return data;
					}
				}
			}
		}

		String[] loads = new String[]{".1.3.6.1.4.1.9.9.109.1.1.1.1.4.1",
				".1.3.6.1.4.1.9.9.109.1.1.1.1.5.1",
				".1.3.6.1.4.1.9.9.109.1.1.1.1.7.1",
				".1.3.6.1.4.1.9.9.109.1.1.1.1.8.1"};
		pdu = _session.snmpGetRequest(loads);
		if(b==0){
			if (pdu.getErrorStatus() != 0)
			{
				return data;
			}
		}
		values = pdu.getVarBinds();
		// If the third value is numeric, the third and fourth values are used; otherwise the first
		// and second are.
		String cpu_last1 = values[2].getValue().toString();
		boolean isnum=StringUtil.isNumeric(cpu_last1);
		if(b==0){
			if(isnum)
			{
				cpu_last1 = values[2].getValue().toString();
				String cpu_last5 = values[3].getValue().toString();
				data.put("cpu_last1", cpu_last1);
				data.put("cpu_last5", cpu_last5);
				return data;
			}
			cpu_last1 = values[0].getValue().toString();
		}
		//fall back to the first two values
		String cpu_last5 = values[1].getValue().toString();
		data.put("cpu_last1", cpu_last1);
		data.put("cpu_last5", cpu_last5);
		return data;
	}

	/**
	 * Maps each sensor description to a two-element array holding its temperature text and its
	 * location text, or "0" when there is no location at that position.
	 */
	public Map getTemperature() throws Exception
	{
		int b=ContentPanel.mode;
		Map data = new HashMap();
		String tableOid = ".1.3.6.1.4.1.9.9.13.1.3.1.3";
		String discretOid = ".1.3.6.1.4.1.9.9.13.1.3.1.2";
		String locationOid = ".1.3.6.1.4.1.9.9.13.1.3.1.6";
		if(b==0){
			// Without a session, or with session state 3, an empty map is returned before any
			// request is made.
			if (_session == null) return data;
			if (_session.getState() == 3) return data;
		}

		SnmpVarBind[] temperatures = _session.snmpGetSubtree(tableOid);
		SnmpVarBind[] desctrlTable = _session.snmpGetSubtree(discretOid);
		SnmpVarBind[] locationTable = _session.snmpGetSubtree(locationOid);
		// The three walks are paired by position, and the temperature array sets how many rows are
		// examined.
		int index=0;int length = temperatures.length;
		String value = null;
		while(index<length)
		{
			SnmpDataType obRes = temperatures[index].getValue();
			SnmpDataType discretRes = null;
			if (index < desctrlTable.length)
			{
				discretRes = desctrlTable[index].getValue();
			}
			//rows without a value or a description are skipped
			if (obRes != null && discretRes != null)
			{
				String discretVal = discretRes.toString();
				//temperature value read
				String temperatureValue = obRes.toString();
				value = "0";
				if (locationTable.length > index)
				{
					SnmpDataType valueO = locationTable[index].getValue();
					if (valueO != null)
					{
						value = valueO.toString();
					}
				}
				String[] valueArr = new String[2];
				valueArr[0] = temperatureValue;
				valueArr[1] = value;
				// Because these are HashMap keys, a repeated description overwrites the earlier
				// row, and iteration order does not follow the walk order.
				data.put(discretVal, valueArr);
			}
			index++;
			if(b==0){
				continue;
			}
			break;
		}
		return data;
	}

	public static String getValue(SnmpVarBind varBind)
	{
		// All text conversion of bindings in this class goes through
		// InterfaceLinkRegistry.getValue.
		return InterfaceLinkRegistry.getValue(varBind);
	}
}
