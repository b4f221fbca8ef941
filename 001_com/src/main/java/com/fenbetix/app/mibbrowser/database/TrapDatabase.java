/*
 * Saves received traps with their varbinds, deletes traps older than a cut-off, and reads traps in
 * a time range back as trap objects for a listener. Each save writes one fm_trap row and one
 * fm_varbind row per varbind, keyed by the generated trap id, in a single transaction. It sets
 * receivetime_c to the save time, and delete and import both filter on that column. The public
 * delete and import methods only send a TrapDatabaseRequest. Methods that take ConfigStore.DB_LOCK
 * never run at the same time as one another.
 */
package com.fenbetix.app.mibbrowser.database;

import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.app.mibbrowser.TrapTableModel;
import com.fenbetix.app.mibbrowser.TrapContext;
import com.fenbetix.app.mibbrowser.SnmpRequestBaseDialog;
import com.fenbetix.app.mibbrowser.TrapReceiverPanel;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.server.TrapDatabaseRequest;
import com.fenbetix.util.AppLogger2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stores received traps in fm_trap and their varbinds in fm_varbind, linked by trap_id_c. The
 * public delete and import requests are sent as TrapDatabaseRequest messages; the do... and
 * TrapListener methods do the database work under ConfigStore.DB_LOCK.
 */
public class TrapDatabase
{
    /**
     * get varbinds of one trap
     * @param connection : database connection
     * @param trapId : trap id of an trap.
     * @return the varbinds, or null if there are none or an error occurred.
     */
    private static SnmpVarBind[] getTrapVarBinds(Connection connection, int trapId)
    {
        // Closed in finally, which also closes the result set. The connection belongs to the
        // caller and stays open.
        Statement statement = null; 

        try
        {
            ArrayList list = new ArrayList();

            // A separate Statement is used so that the importer's own result set, open on another
            // statement of the same connection, is not closed by this query.
            statement = connection.createStatement();
            ResultSet rs = statement.executeQuery("select * from fm_varbind where trap_id_c = " + trapId);
            do
            {
                if(!rs.next())
                    break;

                SnmpVarBind varbind = new SnmpVarBind();
                varbind.setName(rs.getString("varbind_name_c"));
                // The type code and text written by saveOneRecord are passed to
                // SnmpRequestBaseDialog.translate to rebuild the value.
                varbind
                        .setValue(SnmpRequestBaseDialog.translate(rs
                                .getInt("varbind_type_c"), rs
                        	.getString("varbind_value_c")));
                list.add(varbind);
            } while(true);
            
            // No rows gives null rather than an empty array, the same as an error, so callers get
            // null for a trap without varbinds.
            if(list.size() <= 0)
            	return null;
            
            return (SnmpVarBind[])list.toArray(new SnmpVarBind[list.size()]);
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            AppLogger2.error(e);
        }
        finally
        {
          DatabaseManager.closeStatement(statement);
        }

        return null;
    }
    
    /**
	 * Requests deletion of all traps received before the specified time.
	 * 
	 * @param beforeTime
	 *            time in milliseconds.
	 * @return always true.
	 */
    public static boolean deleteTrapsRecordBeforeTime(long beforeTime)
    {
    	// Only sends the request, with the cut-off as the first value and 0 as the second. Returns
    	// true whatever happens to the request afterwards.
    	TrapReceiverPanel.getTrapdGUI().send(new TrapDatabaseRequest(beforeTime, 0L, (byte) 7));
    	return true;
    }
    
    public static boolean doDeleteTrapsRecordBeforeTime(long beforeTime)
    {
    	boolean deleted = false;
        // Holding DB_LOCK stops this from running while a save or import that takes the same lock
        // is using the database.
        synchronized (ConfigStore.DB_LOCK)
        {
            Connection connection = null;
            Statement statement = null;
            try 
            {
                connection = DatabaseManager.getConnection();
                statement = connection.createStatement();
                
                // Strict comparison: a trap received exactly at beforeTime is kept.
                statement.executeUpdate("delete from fm_trap where receivetime_c < "
                                        + beforeTime);
                // True means the statement ran, even if it matched no rows. Any exception leaves
                // it false.
                deleted = true;
                
            } catch (Exception e)
            {
                AppLogger2.error(e);
            } 
            finally
            {
                DatabaseManager.closeStatement(statement);
                DatabaseManager.closeConnection(connection);
            }  
        }
        return deleted;
    }
    
    /**
     * Requests that a range of data from the database be added to the trap table.
     * @param trapTable : trap table to be displayed on.
     * @param dataRange : the data range from the database will be used.
     */
    public static void importDataToTrapTable(TrapTableModel trapTable, TimeRangePanel dataRange)
    {
      	// Only the panel's start and end times are sent, as the two request values.
      	TrapReceiverPanel.getTrapdGUI().send(new TrapDatabaseRequest(dataRange.getFrom(), dataRange.getTo(), (byte) 6));
    }
    
    /**
	 * Reads the traps received in the given time range from the database and
	 * passes them to the trap listener.
	 * 
	 * @param trapListener
	 *            : trap listener which will process traps.
	 * @param from
	 *            : start time of traps
	 * @param to
	 *            : end time of traps.
	 */
    public static void importDataToTrapTable(TrapListener trapListener, long from, long to)
    {
    	 // The lock is held for the whole read, including each listener call, so saves and deletes
    	 // under the same lock wait until the import ends.
    	 synchronized (ConfigStore.DB_LOCK)
         {
             Connection connection = null;
             Statement statement = null;
             
	         try 
	         {
	 
	                 connection = DatabaseManager.getConnection();
	                 statement = connection.createStatement();
	                 // BETWEEN includes both ends, so traps received exactly at from or to are
	                 // imported.
	                 ResultSet mainResultSet = statement.executeQuery("select * from fm_trap where  receivetime_c between " 
						+ from + " and " + to);
	                 
	                 for (; mainResultSet.next();)
	                 {
	                     // Per-row try: a row that fails to parse or rebuild is logged and
	                     // skipped, and the remaining rows are still read.
	                     try
	                     {
		                     int trapId = mainResultSet.getInt("trap_id_c");
		                     int trapType = mainResultSet.getInt("trap_type_c");
		                     long receivetime = mainResultSet.getLong("receivetime_c");
		                     
		                     TrapContext trapContext = new TrapContext(null);
		                     trapContext.setTime(new Date(receivetime));
		                     trapContext.setSeverity(mainResultSet.getInt("severity_c"));
		                     
		                     // saveOneRecord writes type 1 for SnmpV1Trap. Any other stored type is
		                     // rebuilt as a SnmpTrap.
		                     if(trapType == 1)
		                     {
		                         // For v1 traps saveOneRecord stores the enterprise OID in
		                         // trap_oid_c, so it becomes the SnmpV1Trap's OID here.
		                         String trapoid = mainResultSet.getString("trap_oid_c");
		                         SnmpV1Trap v1trap = new SnmpV1Trap(new SnmpOID(trapoid));
		                         // generic_c is a text column, so it is parsed here. Empty or
		                         // non-numeric text throws, and the catch below skips the row.
		                         int generic = Integer.parseInt(mainResultSet.getString("generic_c"));
		                         int specific = mainResultSet.getInt("specific_c");
		                         // Reads the varbinds on the same connection through a separate
		                         // statement. The result is null when the trap has none, and
		                         // setVarBinds receives that null.
		                         SnmpVarBind varbinds[] = getTrapVarBinds(connection, trapId);
		                         v1trap.setGeneric(generic);
		                         v1trap.setSpecific(specific);
		                         v1trap.setIpAddress(mainResultSet.getString("ip_addr_c"));
		                         v1trap.setTimestamp(mainResultSet.getInt("timestamp_c"));
		                         v1trap.setVarBinds(varbinds);
		                         trapContext.setIpAddress(v1trap.getIpAddress().toString());
	
		                         trapContext.setTrap(v1trap);
		                         // The stored receive time is passed with the context, so the
		                         // listener gets the original receipt time, not the import time.
		                         trapListener.handleTrap(trapContext, receivetime);
		                     }
		                     else
		                     {
		                         String trapoid = mainResultSet.getString("trap_oid_c");
		                         int timestamp = mainResultSet.getInt("timestamp_c");
		                         int version = mainResultSet.getInt("version_c");
		                         SnmpTrap v2trap = new SnmpTrap(timestamp, new SnmpOID(trapoid));
		                         SnmpVarBind varbinds[] = getTrapVarBinds(connection, trapId);
		                         v2trap.setVersion(version);
		                         v2trap.setIpAddress(mainResultSet.getString("ip_addr_c"));
		                         v2trap.setVarBinds(varbinds);
		                         trapContext.setIpAddress(v2trap.getSourceAddress());
	
		                         trapContext.setTrap(v2trap);
		                         trapListener.handleTrap(trapContext, receivetime);
		                     }
	                     }
	                 	catch(Exception e)
	                 	{
	                 		AppLogger2.error(e);
	                 	}
	                 }
	 
	                 
	         }
	         catch (Exception e)
	         {
	             AppLogger2.error(e);
	         }
	         finally
	         {
	          // Closing the statement also closes mainResultSet, and the connection is closed
	          // after it.
	          DatabaseManager.closeStatement(statement);
	          DatabaseManager.closeConnection(connection);
	         }
         }
     
    }
    
    /**
     * Writes one trap and its varbinds on the given connection as a single transaction.
     * Auto-commit is turned off, everything is committed at the end, and any exception rolls back
     * and returns false. The caller owns the connection and must close it. A context without a
     * trap returns false without touching the database.
     */
    public static boolean saveOneRecord(Connection connection, TrapContext trapContext)
    {
    	boolean result = false;
        int severity;
        Statement st = null;
        PreparedStatement stmt = null;
        // Stays -1 if the insert returns no generated key. The varbind inserts are then skipped,
        // but the trap row is still committed.
        int id = -1;
        String versionStr = "";
        String enterprise = "";
        String generic = "";
        String specific = "";
        String trapoid = "";
        long sysuptime = 0L;
        long receivetime = 0L;
        // Starts as 1, which import reads back as SnmpV1Trap. The V2Notification branch changes it
        // to 2.
        int type = 1;
        int iSpecific = 0;

        VarBindContainer trap = trapContext.getTrap();
        if(trap != null)
        try
        {
            connection.setAutoCommit(false);
            severity = trapContext.getSeverity();
            if(trap instanceof SnmpV1Trap)
            {
                SnmpV1Trap trapv1 = (SnmpV1Trap)trap;
                // v1 traps are stored with version 0. enterprise_c gets the translated name when
                // translateOID returns one, while trap_oid_c below keeps the raw enterprise OID
                // text.
                versionStr = "0";
                sysuptime = trapv1.getTimestamp();
                enterprise = trapv1.getEnterprise().toString();
                String tmp = SnmpMibUtil.translateOID(enterprise, true);
                if(tmp != null)
                    enterprise = tmp;
                // The specific code is turned into text, trimmed and parsed back. Empty text
                // leaves iSpecific at 0.
                tmp = (new StringBuilder()).append(trapv1.getSpecific()).append("").toString();
                tmp = tmp.trim();
                if(tmp.length() > 0)
                    iSpecific = Integer.parseInt(tmp);
                generic = (new StringBuilder()).append(trapv1.getGeneric()).append("").toString();
                trapoid = (new StringBuilder()).append(trapv1.getEnterprise()).append("").toString();
            } else
            if(trap instanceof SnmpV2Notification)
            {
                // Type 2 marks every non-v1 trap. Import rebuilds these as SnmpTrap.
                type = 2;
                SnmpV2Notification trapv2 = (SnmpV2Notification)trap;
                trapoid = (new StringBuilder()).append(trapv2.getSnmpTrapOID()).append("").toString();
                sysuptime = trapv2.getSysUpTime();
                String tmp = SnmpMibUtil.translateOID(trapv2.getSnmpTrapOID().toString(), true);
                if(tmp != null)
                    enterprise = tmp;
                else
                    enterprise = trapv2.getSnmpTrapOID().toString();
                // Only versions 1 and 3 set versionStr. Any other version, or a trap that matched
                // neither branch, leaves it empty. Integer.parseInt below then throws and the
                // whole save is rolled back.
                int version = trapv2.getVersion();
                if(version == 1)
                    versionStr = "1";
                else
                if(version == 3)
                    versionStr = "3";
            }
            String ipaddress = TrapTableModel.getIpAddress(trap);
            // The save time, not the trap's own timestamp, becomes receivetime_c, the column that
            // delete and import filter on.
            receivetime = System.currentTimeMillis();
            PreparedStatement insertTrap = connection.prepareStatement("insert into fm_trap (trap_oid_c,ip_addr_c,generic_c,specific_c,version_c,enterprise_c,timestamp_c,receivetime_c,trap_type_c, severity_c) values (?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
            // Kept in st so that finally closes the insert statement.
            st = insertTrap;
            insertTrap.setString(1, trapoid);
            insertTrap.setString(2, ipaddress);
            insertTrap.setString(3, generic);
            insertTrap.setInt(4, iSpecific);
            insertTrap.setInt(5, Integer.parseInt(versionStr));
            insertTrap.setString(6, enterprise);
            insertTrap.setLong(7, sysuptime);
            insertTrap.setLong(8, receivetime);
            insertTrap.setInt(9, type);
            insertTrap.setInt(10, severity);
            insertTrap.executeUpdate();
            ResultSet rs = insertTrap.getGeneratedKeys();
            boolean hasRset = rs.next();
            if(hasRset)
                id = rs.getInt(1);
            if(id > 0)
            {
                SnmpVarBind vbs[] = trap.getVarBinds();
                String strValue = "";
                int iType = -1;
                if(vbs.length >= 1)
                {
                    String oid = "";
                    // One prepared statement is reused for every varbind, and all rows go in one
                    // batch linked to the new trap id.
                    stmt = connection.prepareStatement("insert into fm_varbind (varbind_name_c,varbind_type_c,varbind_value_c,trap_id_c) values (?,?,?,?)");
                    for(int i = 0; i < vbs.length; i++)
                    {
                        oid = vbs[i].getName().toString();
                        SnmpDataType var = vbs[i].getValue();
                        iType = var.getType();
                        // 67 is the SnmpTimeTicks type tag
                        if(67 == iType)
                            try
                            {
                                // SnmpTimeTicks are stored as the raw tick count, e.g. 12345 is stored
                                // as "12345", instead of the toString form.
                                long time = ((SnmpTimeTicks)var).getValue();
                                strValue = (new StringBuilder()).append(time).append("").toString();
                            }
                            catch(Exception exp)
                            {
                                exp.printStackTrace();
                            }
                        else
                            strValue = var.toString();
                        stmt.setString(1, oid);
                        stmt.setInt(2, iType);
                        stmt.setString(3, strValue);
                        stmt.setInt(4, id);
                        stmt.addBatch();
                    }

                    stmt.executeBatch();
                }
            }
            // Commits the trap row and its varbinds together. When id is not positive, only the
            // trap row is committed.
            connection.commit();
            result = true;
        }
        catch(Exception e)
        {
            DatabaseManager.rollabackConnection(connection);
            AppLogger2.error(e);
        }
        finally
        {
            DatabaseManager.closeStatement(st);
            DatabaseManager.closeStatement(stmt);
        }
        return result;
    }

    public static boolean saveOneRecord(TrapContext trapContext)
    {
        // Takes DB_LOCK before getting a connection, so this save never overlaps an import or
        // delete holding the same lock.
        synchronized (ConfigStore.DB_LOCK)
        {
            Connection connection = null;
            try 
            {
                connection = DatabaseManager.getConnection();
                // The finally block closes the connection even though this returns from inside the
                // try. If getting the connection fails, the error is logged and the method returns
                // false.
                return saveOneRecord(connection, trapContext);
            }catch (Exception e)
            {
                AppLogger2.error(e);
            } 
            finally
            {
                DatabaseManager.closeConnection(connection);
            } 
        }
        return false;
    }
}
