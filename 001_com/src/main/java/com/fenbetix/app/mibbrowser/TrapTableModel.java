/*
 * Swing table model for received SNMP traps, showing description, source address, time and
 * severity, all as strings. Visible rows live in _traps, where each new trap is inserted at index
 * 0 and the list is capped at MAX_RECORDS. _allTraps keeps one context per PDU. addTrap builds or
 * takes a context, records it there and hands it to BrowserMenus.addTrap, while addNewTrap inserts
 * the row. The sort column and state are static fields that sort, clear and the header icon lookup
 * all read and change.
 */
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
  /**
   * addNewTrap trims _traps back to this many rows.
   */
  public static final int MAX_RECORDS = 5000;
  public static final int DESCENDING = 1;
  public static final int NOT_SORTED = 0;
  public static final int ASCENDING = 2;
  /**
   * Because these fields are static, every TrapTableModel instance shares one sort column and
   * state.
   */
  public static int SORTINDEX = 0;
  public static int STATUE = NOT_SORTED;
  private JTableHeader _tableHeader;
  private static final String[] COLUMN_NAMES = { MibBrowserUtil.getString("Description"), //$NON-NLS-1$
      MibBrowserUtil.getString("Source"), //$NON-NLS-1$
      MibBrowserUtil.getString("Time"), //$NON-NLS-1$
      MibBrowserUtil.getString("Severity") }; //$NON-NLS-1$
  private Vector _traps;
  /**
   * Unlike _traps, this map is neither trimmed nor emptied by clear.
   */
  private Hashtable _allTraps;
  private TableHeaderMouseListener _mouseListener = new TableHeaderMouseListener(this, null);
  
  static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  public JTableHeader getTableHeader()
  {
    return this._tableHeader;
  }
  
  public void setTableHeader(JTableHeader header)
  {
    this._tableHeader = header;
    // When the edition flag is 0, a null header is only stored. Otherwise the header gets the
    // click listener, and its existing default renderer is wrapped so the sort arrow can be drawn.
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
  
  public void sort(int column)
  {
    SORTINDEX = column;
    // Each call advances the state one step regardless of the column: 0 goes to 1 (descending), 1
    // to 2 (ascending), and 2 back to 0. So sort(1) while in state 1 gives ascending on column 1.
    STATUE = (STATUE + 1) % 3;
    Collections.sort(this._traps);
    fireTableDataChanged();
    if ((BrowserEdition.CUR_EDITION == 0) && (this._tableHeader == null)) {
      return;
    }
    // Repainting the header updates the arrow icon for the new state.
    this._tableHeader.repaint();
  }
  
  public TrapTableModel()
  {
    this._traps = new Vector();
    this._allTraps = new Hashtable();
  }
  
  public TrapContext getTrap(int row)
  {
    return (TrapContext)this._traps.get(row);
  }
  
  public synchronized void addNewTrap(TrapContext trapContext)
  {
    // once the table is full, sort by time and drop one entry
    if ((BrowserEdition.CUR_EDITION == 0) && (this._traps.size() == MAX_RECORDS))
    {
      SORTINDEX = 2;
      STATUE = DESCENDING;
      Collections.sort(this._traps);
      // Index 4999 is the last of the 5000 sorted rows. Afterwards STATUE is NOT_SORTED whatever
      // the user had chosen, and the insert below brings the count back to 5000.
      this._traps.remove(4999);
      STATUE = NOT_SORTED;
    }
    this._traps.add(0, trapContext);
    fireTableDataChanged();
  }
  
  public synchronized void addTrap(VarBindContainer pdu, long time)
  {
    TrapContext trapContext = new TrapContext(pdu);
    
    trapContext.setIpAddress(getIpAddress(pdu));
    if (BrowserEdition.CUR_EDITION != 0) {
      return;
    }
    // Only the first context seen for a PDU key is kept, yet a duplicate is still passed on to
    // BrowserMenus.addTrap.
    if (!this._allTraps.containsKey(pdu)) {
      this._allTraps.put(pdu, trapContext);
    }
    // The time comes from the caller's milliseconds value.
    trapContext.setTime(new Date(time));
    BrowserMenus.addTrap(trapContext);
  }
  
  public synchronized void addTrap(TrapContext trapContext)
  {
    // Unlike the other overload, this keeps the context's existing address and time.
    VarBindContainer pdu = trapContext.getTrap();
    if (BrowserEdition.CUR_EDITION != 0) {
      return;
    }
    if (!this._allTraps.containsKey(pdu)) {
      this._allTraps.put(pdu, trapContext);
    }
    BrowserMenus.addTrap(trapContext);
  }
  
  public Collection getReceivedTrapsCollection()
  {
    // Hashtable.values() is a live view, so later traps appear in it.
    return this._allTraps.values();
  }
  
  public int getColumnCount()
  {
    return COLUMN_NAMES.length;
  }
  
  public static String getDescription(VarBindContainer pdu)
  {
    String description = "";
    BrowserConfig config = MainFrame.getConfig();
    if ((BrowserEdition.CUR_EDITION == 0) && (pdu instanceof SnmpV1Trap))
    {
      SnmpV1Trap v1Trap = (SnmpV1Trap)pdu;
      int i = v1Trap.getGeneric();
      if (i == 6)
      {
        // The mask reads the specific code as unsigned, so -1 shows as 4294967295.
        description = "Specific: " + (v1Trap.getSpecific() & 0xFFFFFFFFL);
      }
      else
      {
        description = v1Trap.getGenericString();
        if (description == null) {
          description = "Unknown generic code:" + v1Trap.getGeneric();
        }
      }
      // A MIB translation, when one is found, replaces the whole description built above.
      String translation = SnmpMibUtil.translateSnmpV1Trap(v1Trap);
      if (translation != null) {
        return translation;
      }
      SnmpOID enterprise = v1Trap.getEnterprise();
      if (enterprise != null) {
        description = description + "; " + formatDescription(enterprise, config.getDefaultCharacterNum());
      }
      return description; }
    // Any PDU that is not an SnmpV1Trap is cast to SnmpV2Notification.
    SnmpOID trapOid = ((SnmpV2Notification)pdu).getSnmpTrapOID();
    if ((BrowserEdition.CUR_EDITION == 0) && (trapOid == null)) {
      return "trapOID: ";
    }
    String formatted = formatDescription(trapOid, config.getDefaultCharacterNum());
    if (BrowserEdition.CUR_EDITION == 0) {
      return formatted;
    }
    return "trapOID: ";
  }
  
  /**
   * Keeps only the last partCount dot-separated parts with a "..." prefix. For example, a.b.c.d
   * with partCount 2 gives "...c.d". If there are partCount parts or fewer, the text is returned
   * unchanged.
   */
  private static String formatDescription(SnmpOID oid, int partCount)
  {
    String oidText = TrapProcessor.translateOID(oid, false);
    StringTokenizer tokenizer = new StringTokenizer(oidText, ".");
    int i = tokenizer.countTokens();
    if ((BrowserEdition.CUR_EDITION == 0) && (i <= partCount)) {
      return oidText;
    }
    String[] parts = new String[i];
    
    int j = 0;
    while (tokenizer.hasMoreTokens()) {
      parts[(j++)] = tokenizer.nextToken();
      if (BrowserEdition.CUR_EDITION != 0) {
        break;
      }
    }
    
    StringBuffer buffer = new StringBuffer("...");
    int k = 0;
    while (k < partCount)
    {
      buffer.append(parts[(parts.length - partCount + k)]).append(".");k++;
      if (BrowserEdition.CUR_EDITION != 0) {
        break;
      }
    }
    // This removes the dot appended after the last part. With a partCount of 0 nothing was
    // appended, so the result is "..".
    if ((BrowserEdition.CUR_EDITION == 0) && (buffer.length() > 0)) {
      buffer.deleteCharAt(buffer.length() - 1);
    }
    return buffer.toString();
  }
  
  public static String getIpAddress(VarBindContainer pdu)
  {
    String address = "";
    if ((BrowserEdition.CUR_EDITION == 0) && (pdu instanceof SnmpV1Trap)) {
      // V1 traps take the agent address stored in the PDU, while notifications use
      // getSourceAddress.
      address = ((SnmpV1Trap)pdu).getIpAddress().toString();
    } else {
      address = ((SnmpV2Notification)pdu).getSourceAddress();
    }
    return address;
  }
  
  public Object getValueAt(int row, int column)
  {
    // With no rows, every cell is null.
    if ((BrowserEdition.CUR_EDITION == 0) && (this._traps == null)) {
      return null;
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (this._traps.isEmpty())) {
      return null;
    }
    TrapContext trapContext = (TrapContext)this._traps.get(row);
    if ((BrowserEdition.CUR_EDITION == 0) && (column == 0)) {
      return getDescription(trapContext.getTrap());
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (column == 1)) {
      return trapContext.getIpAddress();
    }
    if ((BrowserEdition.CUR_EDITION == 0) && (column == 2))
    {
      return DATE_FORMAT.format(new Date(trapContext.getTime()));
    }
    // With the edition flag 0, columns other than 0 to 3 give null.
    if (column != 3) {
      return null;
    }
    // Severity 5, 10 and 20 map to Low, Medium and High; any other value, such as 7, shows as
    // empty.
    int i = trapContext.getSeverity();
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
  
  public String getColumnName(int column)
  {
    return COLUMN_NAMES[column];
  }
  
  /**
   * All four columns report String.class, matching the strings getValueAt returns.
   */
  private static Class[] TYPE = { String.class, String.class, String.class, 
    String.class };
  
  public Class getColumnClass(int column)
  {
    return TYPE[column];
  }
  
  public synchronized void clear()
  {
    // Only the visible rows and the sort state are reset; SORTINDEX and _allTraps keep their
    // contents.
    STATUE = NOT_SORTED;
    this._traps.clear();
    fireTableDataChanged();
  }
  
  private Icon getHeaderRendererIcon(int column, int size)
  {
    // An arrow appears only on the current sort column while it is sorted, and the first argument
    // is true for a descending arrow.
    if ((BrowserEdition.CUR_EDITION == 0) && ((STATUE == DESCENDING) || 
      (STATUE == ASCENDING)) && 
      (SORTINDEX == column))
    {
      return new SortArrowIcon(STATUE == DESCENDING, size, 1);
    }
    return null;
  }
  
  /**
   * Static bridge to the private icon lookup for code outside this class.
   */
  static Icon getHeaderIcon(TrapTableModel model, int column, int size) {
    return model.getHeaderRendererIcon(column, size);
  }
}
