package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the ifTable and keeps an InterfaceCounters object for every ethernet interface,
 * keyed by its ifIndex.
 * <p/>
 * updateData() fetches the ifTable again and refreshes the counters stored in the
 * InterfaceCounters objects.
 */
public class IfTrafficMonitor implements Serializable
{

  // Maps ifIndex to the InterfaceCounters of that interface.
  private Map _ifIndex2CheckerMap = new HashMap();

  public static final String IF_TABLE_OID = ".1.3.6.1.2.1.2.2";
  public static final String IF_IP_ADDR_TABLE_OID = ".1.3.6.1.2.1.4.20";

  private double _currentTime;
  private static long _linkTime = 0;
  private boolean _hadBeenTimeout = false;
  private int _errorCode = 0;
  public static final int NULL_SESSION = 1;
  public static final int NO_DATA_AVAILABLE = 2;

  private SnmpSession _session;

  public IfTrafficMonitor(SnmpSession session) throws Exception
  {
    _session = session;
    config();
  }

  public int getErrorCode()
  {
    return _errorCode;
  }

  private void config() throws Exception
  {
    if (_session == null)
    {
      _errorCode = NULL_SESSION;
      return;
    }

    long startTime = System.currentTimeMillis();
    // Only the ifTable request is timed; the ipAddrTable request below is not part of the link
    // time. The link time is static, so it is shared by all monitors and holds the duration of the
    // most recent setup.
    SnmpTableModel ifTable = _session.snmpGetTable(IF_TABLE_OID, 30);
    long endTime = System.currentTimeMillis();
    _linkTime = endTime - startTime;

    SnmpTableModel ipAddrTable = null;
    try
    {
      ipAddrTable = _session.snmpGetTable(IF_IP_ADDR_TABLE_OID, 30);
    }
    catch (IllegalArgumentException ex)
    {
      // On this path the error code stays 0 and no interfaces are added, so callers see an empty
      // monitor with no error.
      AppLogger2.error("Can't get port utilization. RFC1213 (MIB-II) must be loaded first.");
      return;
    }

    // table can not be empty
    if (ifTable == null)
    {
      _errorCode = NO_DATA_AVAILABLE;
      return;
    }

    if (ipAddrTable == null)
    {
      _errorCode = NO_DATA_AVAILABLE;
      return;
    }
    // An ipAddrTable with zero rows is accepted; interfaces then keep whatever IP address
    // InterfaceCounters starts with.
    if (ifTable.getRowCount() == 0)
    {
      _errorCode = NO_DATA_AVAILABLE;
      return;
    }

    int ifIndexCol = IfTableColumns.getIfIndexCol();
    int ifSpeedCol = IfTableColumns.getIfSpeedCol();
    int ifAdminStautsCol = IfTableColumns.getIfAdminStatusCol();
    int ifOperStatusCol = IfTableColumns.getIfOperStatusCol();
    int ifDescrCol = IfTableColumns.getIfDescrCol();
    int ifTypeCol = IfTableColumns.getIfTypeCol();
    int ifPhysAddressCol = IfTableColumns.getIfPhysAddressCol();

    int ipValueColumn = 0;
    int ipIndexColumn = 1;

    // Populate the table
    for (int i = 0, size = ifTable.getRowCount(); i < size; i++)
    {
      // Skip interfaces that are not ethernet, have no speed or are not up
      if (isInvalid(ifTable, i)) continue;

      String ifTypeValue = String.valueOf(ifTable.getValueAt(i, ifTypeCol));
      long ifSpeed = Long.parseLong(String.valueOf(ifTable.getValueAt(i, ifSpeedCol)));
      int ifAdminStatusValue = Integer.parseInt(String.valueOf(ifTable.getValueAt(i, ifAdminStautsCol)));
      int ifOperStatusValue = Integer.parseInt(String.valueOf(ifTable.getValueAt(i, ifOperStatusCol)));
      String ifDescr = String.valueOf(ifTable.getValueAt(i, ifDescrCol));
      String ifPhysAddress = String.valueOf(ifTable.getValueAt(i, ifPhysAddressCol));

      int ifIndexValue = Integer.parseInt(String.valueOf(ifTable.get(i, ifIndexCol).getValue()));

      InterfaceCounters checker = new InterfaceCounters(ifIndexValue);

      // ifSpeed stops at the SnmpGauge32 maximum; faster interfaces report their
      // speed in Mbps in ifHighSpeed (IF-MIB).
      long maxSpeed = SnmpGauge32.MAX_VALUE.getValue();
      if (ifSpeed == maxSpeed)
      {
        int ifSpeedHigh = MibBrowserUtil.getIfHighSpeed(ifIndexValue, _session);
        if (ifSpeedHigh > 0)
        {
          // ifHighSpeed is in Mbps, so 10000 becomes 10,000,000,000 bps. The long literal keeps
          // the multiplication from overflowing int. If ifHighSpeed is zero or missing, the capped
          // ifSpeed stays.
          ifSpeed = ifSpeedHigh * 1000000L;
        }
      }

      // Look up the IP address of this interface in ipAddrTable.
      // if more than one ip with the same index exist, I take the first found .
      for (int j = 0, size1 = ipAddrTable.getRowCount(); j < size1; j++)
      {
        if (ipValueColumn == -1)
        {
          continue;
        }

        // find out the ip address is in the same row of current index of ifTable.
        if (checker.getIfIndex() == Integer.parseInt(String.valueOf(ipAddrTable.getValueAt(j, ipIndexColumn))))
        {
          checker.setIpAdderss(String.valueOf(ipAddrTable.getValueAt(j, ipValueColumn)));
          break;
        }
      }

      // Fill data to checker
      checker.setIfOperUp((ifOperStatusValue == 1 || ifOperStatusValue == 5));
      checker.setIfAdminUp(ifAdminStatusValue == 1);
      checker.setIfDescr(ifDescr);
      checker.setIfType(ifTypeValue);
      checker.setIfPhysAddress(ifPhysAddress);
      checker.setIfSpeed(ifSpeed);

      // The key is the autoboxed ifIndex; lookups elsewhere use Integer, which matches through
      // equals.
      _ifIndex2CheckerMap.put(checker.getIfIndex(), checker);
    }
  }

  /**
   * Returns the ifIndex values of the monitored interfaces.
   */
  public List getIfIndex2CheckerMapKeys()
  {
    // Returns a copy, so callers may change the list without affecting the map.
    return new ArrayList(_ifIndex2CheckerMap.keySet());
  }

  /**
   * Returns the time in milliseconds that the ifTable request during setup took.
   */
  public static long getLinkTime()
  {
    return _linkTime;
  }

  /**
   * Returns true if the row is not an ethernet interface, has a speed of zero or is
   * neither up (1) nor dormant (5).
   */
  private static boolean isInvalid(SnmpTableModel t, int row)
  {
    // Ignore ones whose type is not ethernet
    String ifType = String.valueOf(t.getValueAt(row, IfTableColumns.getIfTypeCol()));
    if (!"6".equals(ifType))
    {
      return true;
    }

    // The sign is computed only to test for zero; negative speeds pass through as valid. A
    // non-numeric speed throws NumberFormatException.
    int speedNum = Long.parseLong(String.valueOf(t.getValueAt(row, IfTableColumns.getIfSpeedCol()))) < 0 ?
        -1 :
        Long.parseLong(String.valueOf(t
            .getValueAt(row, IfTableColumns.getIfSpeedCol()))) == 0 ?
            0 :
            1;

    if (speedNum == 0)
    {
      return true;
    }

    int operStatus = Integer.parseInt(String.valueOf(t.getValueAt(row, IfTableColumns.getIfOperStatusCol())));

    return operStatus != 1 && operStatus != 5;
  }

  /**
   * Fetches the ifTable from the agent; returns null when there is nothing to update.
   */
  private SnmpTableModel getNewData() throws IOException
  {

    SnmpTableModel result = null;

    // Nothing to fetch without interfaces or an open session
    if (_ifIndex2CheckerMap == null || _ifIndex2CheckerMap.isEmpty() || _session == null)
    {
      return result;
    }

    // State 3 is treated as unusable; no request is sent and updateData does nothing.
    if (_session.getState() == 3)
    {
      return result;
    }

    try
    {
      // The sample time is the middle of the request
      _currentTime = System.currentTimeMillis();
      result = _session.snmpGetTable(IfTrafficMonitor.IF_TABLE_OID, 30);
      long endTime = System.currentTimeMillis();
      // The sample time is the midpoint of the request, e.g. a request that starts at 1000 ms and
      // ends at 1400 ms gives 1200 ms. Rates computed from it are then centred on when the agent
      // most likely read its counters, rather than being skewed by network delay.
      _currentTime = ((endTime - _currentTime) / 2.0) + _currentTime;
    }
    catch (TimeoutException ex)
    {
      _hadBeenTimeout = true;
      throw ex;
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      throw ex;
    }
    return result;
  }

  /**
   * Update counter according to new data get from getNewData method.
   */
  public void updateData() throws IOException
  {
    SnmpTableModel result = getNewData();

    if (result != null)
    {
      for (int i = 0, size = result.getRowCount(); i < size; i++)
      {
        // Skip interfaces that are not ethernet, have no speed or are not up
        if (isInvalid(result, i)) continue;
        int ifIndexValue = Integer.parseInt(String.valueOf(result.get(i, IfTableColumns
            .getIfIndexCol()).getValue()));
        long newInOctets = Long.parseLong(String.valueOf(result.get(i, IfTableColumns.getIfInOctetsCol())
            .getValue()));

        long newOutOctets = Long.parseLong(String.valueOf(result.get(i, IfTableColumns
            .getIfOutOctetsCol()).getValue()));

        int adminStatus = Integer.parseInt(String.valueOf(result.getValueAt(i, IfTableColumns
            .getIfAdminStatusCol())));

        int operStatus = Integer.parseInt(String.valueOf(result.getValueAt(i, IfTableColumns
            .getIfOperStatusCol())));

        long newIfInErrors = Long.parseLong(String.valueOf(result.getValueAt(i, IfTableColumns
            .getIfInErrorsCol())));

        long newInUcastPkts = Long.parseLong(String.valueOf(result.getValueAt(i, IfTableColumns
            .getIfInUcastPktsCol())));

        long newOutError = Long.parseLong(String.valueOf(result.getValueAt(i, IfTableColumns
            .getIfOutErrorsCol())));

        long newOutUcastPack = Long.parseLong(String.valueOf(result.getValueAt(i, IfTableColumns
            .getIfOutUcastPktsCol())));

        InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(new Integer(ifIndexValue));

        // Interfaces skipped during setup have no counters
        if (data == null) continue;

        // A start time of 0 means this interface has never been sampled. The first sample only
        // sets the start time and stores counters; error percentages are computed only from the
        // second sample on.
        if (data.getCacheStartTime() > 0)
        {
          // Restart the period when the octet counters changed and there was no timeout
          long oldIfInOctets = data.getIfInOctets();
          // Compares inbound octets first. Outbound octets are checked only when inbound are
          // unchanged, so any change in either direction restarts the period.
          int n = newInOctets < oldIfInOctets ? -1 : newInOctets == oldIfInOctets ? 0 : 1;

          if (n == 0)
          {
            long oldIfOutOctets = data.getIfOutOcets();
            n = newOutOctets < oldIfOutOctets ? -1 : newOutOctets == oldIfOutOctets ? 0 : 1;
          }

          // After a timeout the counters jumped over an unknown span, so the period is not
          // restarted from this sample. The flag is cleared only after the whole table has been
          // processed, so every row sees the same timeout state.
          if (n != 0 && !_hadBeenTimeout)
          {
            data.setCacheStartTime(_currentTime);
          }
          // calculate error percentage
          calculateInputErrorPercentage(result, data, i, newIfInErrors, newInUcastPkts);

          calculateOutputErrorPercentage(result, data, i, newOutError, newOutUcastPack);

        }
        else data.setCacheStartTime(_currentTime);

        data.setIfInOctets(newInOctets);
        data.setIfOutOctets(newOutOctets);
        data.setIfAdminUp(adminStatus == 1);
        data.setIfOperUp(operStatus == 1 || operStatus == 5);

        // Look up the IP address again for an interface that is up but had none
        if (data.getIpAdderss().equals("N/A"))
        {
          if (adminStatus == 1 && (adminStatus == operStatus))
          {
            resetIpAddress(data);
          }
        }

        if (_hadBeenTimeout)
        {
          // Remember the octet counters seen after a timeout
          data.setTimeoutIfInputOctets(newInOctets);
          data.setTimeoutIfOutputOctets(newOutOctets);
        }
      }
      // This is reached only when a table was received; a null result leaves the timeout flag set
      // for the next update.
      _hadBeenTimeout = false;
    } //if(result!=null)
  }


  public String getIpAdderss(Integer ifIndex)
  {
    InterfaceCounters childNode = (InterfaceCounters) _ifIndex2CheckerMap
        .get(ifIndex);
    // An unknown ifIndex throws NullPointerException here; getIpAddress returns null instead.
    return childNode.getIpAdderss();
  }

  /**
   * Looks up the IP address of the interface in ipAddrTable again.
   *
   * @param checker the current InterfaceCounters instance
   */
  private void resetIpAddress(InterfaceCounters checker) throws IOException
  {
    SnmpTableModel ipAddrTable = _session.snmpGetTable(IF_IP_ADDR_TABLE_OID, 20);
    int ipValueColumn = 0;
    int ipIndexColumn = 1;
    // if more than one ip with the same index exist, I take the first found .
    for (int i = 0, size = ipAddrTable.getRowCount(); i < size; i++)
    {
      if (ipValueColumn == -1)
      {
        continue;
      }

      if (checker.getIfIndex() == Integer.parseInt(String.valueOf(ipAddrTable
          .getValueAt(i, ipIndexColumn))))
      {
        checker
            .setIpAdderss(String.valueOf(ipAddrTable.getValueAt(i, ipValueColumn)));
        return;
      }
    }
  }

  private void calculateInputErrorPercentage(SnmpTableModel table, InterfaceCounters data, int currentRow, long newIfInErrors, long inUcatePack)
  {
    String ifInNUcatePack = String.valueOf(table.getValueAt(currentRow, IfTableColumns.getIfInNUcastPktsCol()));
    long newInNUcatePack;
    // When the non-unicast count is not a plain number, the percentage is marked -1 and the error
    // counters are left as they were.
    if (StringUtil.isDigit(ifInNUcatePack))
    {
      newInNUcatePack = Long.parseLong(ifInNUcatePack);
    }
    else
    {
      data.setInputErrorPercent(-1);
      return;
    }

    data.setIfInErrors(newIfInErrors, _hadBeenTimeout);
    data.setIfInNUcastPkts(inUcatePack, newInNUcatePack, _hadBeenTimeout);
  }

  private void calculateOutputErrorPercentage(SnmpTableModel table, InterfaceCounters data, int currentRow, long newIfOutError, long outUcatePack)
  {
    String ifOutNUcatePack = String.valueOf(table.getValueAt(currentRow, IfTableColumns.getIfOutNUcastPktsCol()));
    long newOutNUcatePack;

    // Same handling as the input side: -1 marks an unavailable output error percentage.
    if (StringUtil.isDigit(ifOutNUcatePack))
    {
      newOutNUcatePack = Long.parseLong(ifOutNUcatePack);
    }
    else
    {
      data.setOutputErrorPercent(-1);
      return;
    }

    data.setIfOutErrors(newIfOutError, _hadBeenTimeout);
    data.setIfOutNUcastPkts(outUcatePack, newOutNUcatePack, _hadBeenTimeout);
  }


  // Input utilization percentage
  public double getInputUtilizationPercent(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null)
    {
      return -1;
    }

    return data.getInputUtilizationPercent();
  }

  // Input utilization percentage
  public double getInputUtilizationPercent(Integer ifIndexValue, long maxIfSpeed)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null)
    {
      return -1;
    }

    // Scales this interface's utilization to a common maximum speed. The ratio is computed in
    // floating point: a 100 Mbps interface against a 1 Gbps maximum gives 0.1.
    return data.getInputUtilizationPercent() * ((double) data.getIfSpeed() / maxIfSpeed);
  }

  //output utilization percentage
  public double getOutputUtilizationPercent(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null) return -1;
    return data.getOutputUtilizationPercent();
  }

  public double getOutputUtilizationPercent(Integer ifIndexValue, long maxIfSpeed)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null) return -1;
    // Same floating point ratio as the input variant; a maximum larger than the interface
    // speed scales the value down.
    return data.getOutputUtilizationPercent() * ((double) data.getIfSpeed() / maxIfSpeed);
  }

  // input error percentage
  public double getInputErrorPercent(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    // A missing interface gives 0.0 here but -1 from the other getters.
    if (data == null) return 0.0;
    return data.getInputErrorPercent();
  }

  // output error percentage
  public double getOutputErrorPercent(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null) return -1.0;
    return data.getOutputErrorPercent();
  }

  public double getBandwidthPercent(Integer ifIndexValue, long maxIfSpeed)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null) return -1;

    double inPercent = data.getInputUtilizationPercent();
    double outPercent = data.getOutputUtilizationPercent();
    double percent = inPercent > outPercent ? inPercent : outPercent;

    // The larger of input and output utilization, scaled by the same floating point ratio.
    return percent * ((double) data.getIfSpeed() / maxIfSpeed);
  }

  public double getBandwidthPercent(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null) return -1;

    double inPercent = data.getInputUtilizationPercent();
    double outPercent = data.getOutputUtilizationPercent();
    return inPercent > outPercent ? inPercent : outPercent;

  }

  public boolean isFirstCount(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null) return false;
    return data.isFirstCount();
  }


  public String getIpAddress(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);

    return data == null ? null : data.getIpAdderss();
  }

  public boolean isDown(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null)
    {
      return false;
    }
    boolean operUp = data.isIfOperUp();
    return !operUp;
  }

  public boolean isWorkError(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null)
    {
      return false;
    }
    boolean adminUp = data.isIfAdminUp();
    // True when the admin and operational states disagree, e.g. admin up but oper down.
    adminUp = adminUp != data.isIfOperUp();
    return adminUp;

  }

  public void endUpdate()
  {
    if (_session == null)
    {
      return;
    }
    // Afterwards the session is null, so later updates return without fetching.
    _session.close();
    _session = null;
  }

  public String getIfSpeed(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    if (data == null)
    {
      return "";
    }
    else
    {
      return String.valueOf(data.getIfSpeed());
    }
  }

  public String getIfDescr(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    return data == null ? "" : data.getIfDescr();
  }

  public String getIfType(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    return data == null ? "" : data.getIfType();
  }
  public String getIfPhysAddress(Integer ifIndexValue)
  {
    InterfaceCounters data = (InterfaceCounters) _ifIndex2CheckerMap.get(ifIndexValue);
    return data == null ? "" : data.getIfPhysAddress();
  }

  public SnmpSession getSession()
  {
    return _session;
  }

}// class
