package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.util.MibBrowserUtil;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class TrapTableModel extends AbstractTableModel
{
  public static final int MAX_RECORDS = 5000;
  public static final int DESCENDING = 1;
  public static final int NOT_SORTED = 0;
  public static final int ASCENDING = 2;
  /**
   * Static, so every instance of this model shares one sort column and sort state.
   */
  public static int SORTINDEX = 0;
  public static int STATUE = NOT_SORTED;
  private JTableHeader _tableHeader;
  private static final String[] COLUMN_NAMES = { MibBrowserUtil.getString("Description"), //$NON-NLS-1$
      MibBrowserUtil.getString("Source"), //$NON-NLS-1$
      MibBrowserUtil.getString("Time"), //$NON-NLS-1$
      MibBrowserUtil.getString("Severity") }; //$NON-NLS-1$
  private Vector _traps;
  private Hashtable _allTraps;
  private TableHeaderMouseListener _mouseListener = new TableHeaderMouseListener(this, null);
  
  static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  public JTableHeader getTableHeader()
  {
    return this._tableHeader;
  }
  
  public void setTableHeader(JTableHeader paramJTableHeader)
  {
    this._tableHeader = paramJTableHeader;
    if (BrowserEdition.CUR_EDITION == 0) {
      if (this._tableHeader == null) {
        return;
      }
      this._tableHeader.addMouseListener(this._mouseListener);
    }
    this._tableHeader.setDefaultRenderer(new SortIconCellRenderer(this, this._tableHeader.getDefaultRenderer()));
  }
  
  public Vector getTraps()
  {
    return this._traps;
  }
  
  public void sort(int paramInt)
  {
    SORTINDEX = paramInt;
    // Each call cycles the state 0 -> 1 -> 2 -> 0 (not sorted, descending, ascending), so clicking
    // the same header three times returns it to unsorted.
    STATUE = (STATUE + 1) % 3;
    // The elements are sorted by their own compareTo, which is expected to read the static
    // SORTINDEX and STATUE set just above.
    Collections.sort(this._traps);
    fireTableDataChanged();
    if ((BrowserEdition.CUR_EDITION == 0) && (this._tableHeader == null)) {
      return;
    }
    this._tableHeader.repaint();
  }
  
  public TrapTableModel()
  {
    this._traps = new Vector();
    this._allTraps = new Hashtable();
  }
  
  public TrapContext getTrap(int paramInt)
  {
    return (TrapContext)this._traps.get(paramInt);
  }
  
  /**
   * Once the table holds 5000 entries, it is sorted by the time column (index 2) in state 1 and
   * the entry at index 4999 is removed before the new one goes in, so the size never exceeds 5000.
   * Afterwards the state is reset to 0 so the header shows no sort arrow.
   */
  public synchronized void addNewTrap(TrapContext paramTrapContext)
  {
    // once the table is full, sort by time and drop one entry
    if ((BrowserEdition.CUR_EDITION == 0) && (this._traps.size() == 5000))
    {
      SORTINDEX = 2;
      STATUE = 1;
      Collections.sort(this._traps);
      this._traps.remove(4999);
      STATUE = 0;
    }
    // New traps are inserted at index 0, so without re-sorting the newest trap appears in the
    // first row.
    this._traps.add(0, paramTrapContext);
    fireTableDataChanged();
  }
  
  public synchronized void addTrap(VarBindContainer paramPdu, long paramLong)
  {
    TrapContext localTrapContext = new TrapContext(paramPdu);
    
    localTrapContext.setIpAddress(getIpAddress(paramPdu));
    if (BrowserEdition.CUR_EDITION != 0) {
      return;
    }
    // Only the first context seen for a given PDU is kept in _allTraps; later duplicates still go
    // on to BrowserMenus.addTrap.
    if (!this._allTraps.containsKey(paramPdu)) {
      this._allTraps.put(paramPdu, localTrapContext);
    }
    localTrapContext.setTime(new Date(paramLong));
    BrowserMenus.addTrap(localTrapContext);
  }
  
  public synchronized void addTrap(TrapContext paramTrapContext)
  {
    VarBindContainer localPduBase = paramTrapContext.getTrap();
    if (BrowserEdition.CUR_EDITION != 0) {
      return;
    }
    if (!this._allTraps.containsKey(localPduBase)) {
      this._allTraps.put(localPduBase, paramTrapContext);
    }
    BrowserMenus.addTrap(paramTrapContext);
  }
  
  public Collection getReceivedTrapsCollection()
  {
    return this._allTraps.values();
  }
  
  public int getColumnCount()
  {
    return COLUMN_NAMES.length;
  }
  
  public static String getDescription(VarBindContainer paramPduBase)
  {
    String localObject = "";
    BrowserConfig localBrowserConfig = MainFrame.getConfig();
    if ((BrowserEdition.CUR_EDITION == 0) && (paramPduBase instanceof SnmpV1Trap))
    {
      SnmpV1Trap localV1Trap = (SnmpV1Trap)paramPduBase;
      int i = localV1Trap.getGeneric();
      if (i == 6)
      {
        // The mask makes a negative specific code print as its unsigned 32-bit value, e.g. -1
        // prints as 4294967295.
        localObject = "Specific: " + (localV1Trap.getSpecific() & 0xFFFFFFFFL);
      }
      else
      {
        localObject = localV1Trap.getGenericString();
        if (localObject == null) {
          localObject = "Unknown generic code:" + localV1Trap.getGeneric();
        }
      }
      // When a translation exists it replaces the generic or specific text entirely instead of
      // being appended.
      String str = SnmpMibUtil.translateSnmpV1Trap(localV1Trap);
      if (str != null) {
        return str;
      }
      SnmpOID localOid = localV1Trap.getEnterprise();
      if (localOid != null) {
        localObject = localObject + "; " + formatDescription(localOid, localBrowserConfig.getDefaultCharacterNum());
      }
      return localObject; }
    SnmpOID localOid = ((SnmpV2Notification)paramPduBase).getSnmpTrapOID();
    if ((BrowserEdition.CUR_EDITION == 0) && (localOid == null)) {
      return "trapOID: ";
    }
    String str = formatDescription(localOid, localBrowserConfig.getDefaultCharacterNum());
    if (BrowserEdition.CUR_EDITION == 0) {
      return str;
    }
    return "trapOID: ";
  }
  
  /**
   * Keeps only the last paramInt dot-separated parts with a "..." prefix. For example, a.b.c.d
   * with paramInt 2 gives "...c.d". If there are paramInt parts or fewer, the text is returned
   * unchanged.
   */
  private static String formatDescription(SnmpOID paramOid, int paramInt)
  {
    String str1 = TrapProcessor.translateOID(paramOid, false);
    StringTokenizer localStringTokenizer = new StringTokenizer(str1, ".");
    int i = localStringTokenizer.countTokens();
    if ((BrowserEdition.CUR_EDITION == 0) && (i <= paramInt)) {
      return str1;
    }
    String[] arrayOfString = new String[i];
    
    int j = 0;
    while (localStringTokenizer.hasMoreTokens()) {
      arrayOfString[(j++)] = localStringTokenizer.nextToken();
      if (BrowserEdition.CUR_EDITION != 0) {
        break;
      }
    }
    
    StringBuffer localStringBuffer = new StringBuffer("...");
    int k = 0;
    while (k < paramInt)
    {
      localStringBuffer.append(arrayOfString[(arrayOfString.length - paramInt + k)]).append(".");k++;
      if (BrowserEdition.CUR_EDITION != 0) {
        break;
      }
    }
    // Removes the trailing "." added after the last part.
    if ((BrowserEdition.CUR_EDITION == 0) && (localStringBuffer.length() > 0)) {
      localStringBuffer.deleteCharAt(localStringBuffer.length() - 1);
    }
    return localStringBuffer.toString();
  }
  
  public static String getIpAddress(VarBindContainer paramPduBase)
  {
    String str = "";
    if ((BrowserEdition.CUR_EDITION == 0) && (paramPduBase instanceof SnmpV1Trap)) {
      str = ((SnmpV1Trap)paramPduBase).getIpAddress().toString();
    } else {
      str = ((SnmpV2Notification)paramPduBase).getSourceAddress();
    }
    return str;
  }
  
  public Object getValueAt(int paramInt1, int paramInt2)
  {
    if ((BrowserEdition.CUR_EDITION == 0) && (this._traps == null)) {
      return null;
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (this._traps.isEmpty())) {
      return null;
    }
    TrapContext localTrapContext = (TrapContext)this._traps.get(paramInt1);
    if ((BrowserEdition.CUR_EDITION == 0) && (paramInt2 == 0)) {
      return getDescription(localTrapContext.getTrap());
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (paramInt2 == 1)) {
      return localTrapContext.getIpAddress();
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (paramInt2 == 2))
    {
      return DATE_FORMAT.format(new Date(localTrapContext.getTime()));
    }
    if (paramInt2 != 3) {
      return null;
    }
    // Only severities 5, 10 and 20 have labels; any other value shows as an empty cell.
    int i = localTrapContext.getSeverity();
    if ((BrowserEdition.CUR_EDITION != 0) && (i < 0)) {
      return "";
    }
    if ((BrowserEdition.CUR_EDITION != 0) && (i > 20)) {
      return "";
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (i == 5)) {
      return "Low";
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (i == 10)) {
      return "Medium";
    }
    if (i == 20) {
      return "High";
    }
    return "";
  }
  
  public int getRowCount()
  {
    if ((BrowserEdition.CUR_EDITION == 0) && (this._traps == null)) {
      return 0;
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (this._traps.isEmpty())) {
      return 0;
    }
    return this._traps.size();
  }
  
  public String getColumnName(int paramInt)
  {
    return COLUMN_NAMES[paramInt];
  }
  
  private static Class[] TYPE = { String.class, String.class, String.class, 
    String.class };
  
  public Class getColumnClass(int paramInt)
  {
    return TYPE[paramInt];
  }
  
  public synchronized void clear()
  {
    // Clearing resets the sort state, but SORTINDEX keeps its previous value.
    STATUE = 0;
    this._traps.clear();
    fireTableDataChanged();
  }
  
  /**
   * An arrow is shown only on the sorted column, and only while the state is 1 or 2. State 1
   * passes true to the icon.
   */
  private Icon getHeaderRendererIcon(int paramInt1, int paramInt2)
  {
    if ((BrowserEdition.CUR_EDITION == 0) && ((STATUE == 1) || 
      (STATUE == 2)) && 
      (SORTINDEX == paramInt1))
    {
      return new SortArrowIcon(STATUE == 1, paramInt2, 1);
    }
    return null;
  }
  
  static Icon getHeaderIcon(TrapTableModel paramTrapTableModel, int paramInt1, int paramInt2) {
    return paramTrapTableModel.getHeaderRendererIcon(paramInt1, paramInt2);
  }
}
