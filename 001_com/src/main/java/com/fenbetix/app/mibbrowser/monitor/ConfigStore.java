package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.ConnectionManager;
import com.fenbetix.app.mibbrowser.database.DatabaseManager;
import com.fenbetix.server.Message;
import com.fenbetix.server.ServerListener;
import com.fenbetix.server.ServerMessage;
import com.fenbetix.server.WatchPropertiesUpdate;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MutableInt;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Store of the watch items, their poll results and the watch settings in the application
 * database. The do* methods work on the database directly and hold DB_LOCK; the companion server
 * calls them. The others are the panel's calls: they send the request to the server and wait for
 * its reply. Watch items and result rows are kept as their XStream XML in the pm_watch_* tables
 * of conf/dbinit.sql.
 */
public class ConfigStore {

    /**
     * Held by every do* method. Those that call execute while holding it rely on Java monitors
     * being reentrant.
     */
    public static final Object DB_LOCK = new Object();

    /**
     * The XStream that writes and reads watch items, result rows and the XML columns of a watch
     * CSV file. Reading is limited to XStream's default types plus types under com.fenbetix.
     */
    public static XStream createXStream() {
        // A new instance on each call, so no XStream state is shared between threads.
        XStream xStream = new XStream(new StaxDriver());
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{"com.fenbetix.**"});
        return xStream;
    }

    /**
     * Runs the statement with the given values as its parameters, each String or number as it is
     * and any other object as its XStream XML. A query adds to rows the objects read from the XML
     * in its first column. False when the statement failed.
     */
    public static boolean execute(String sql, List rows, Object... args) {
        synchronized (DB_LOCK) {
            Connection conn = DatabaseManager.getConnection();
            PreparedStatement ps = null;
            try {
                ps = conn.prepareStatement(sql);
                for (int i = 0; i < args.length; i++) {
                    // An int ID passed through the varargs is boxed to Integer and counts as a
                    // Number. A WatchItem or a List is stored as its XML.
                    boolean plain = args[i] == null || args[i] instanceof String || args[i] instanceof Number;
                    ps.setObject(i + 1, plain ? args[i] : createXStream().toXML(args[i]));
                }
                // True only when the statement gave a result set, so updates and deletes never
                // read rows.
                if (ps.execute()) {
                    ResultSet rs = ps.getResultSet();
                    XStream xStream = createXStream();
                    while (rs.next()) {
                        // A query passed a null rows list throws NullPointerException here, which
                        // is caught and gives false.
                        rows.add(xStream.fromXML(rs.getString(1)));
                    }
                    rs.close();
                }
                return true;
            } catch (Exception e) {
                AppLogger2.error(e);
                return false;
            } finally {
                DatabaseManager.closeStatement(ps);
                DatabaseManager.closeConnection(conn);
            }
        }
    }

    public static ArrayList doGetWatchItems() {
        ArrayList items = new ArrayList();
        // Items come back in ID order, which is also their save order.
        execute("select item_c from pm_watch_item order by id_c", items);
        return items;
    }

    /**
     * Saves the item under a new ID, one above the highest stored; returns that ID, or -1 when
     * the save failed.
     */
    public static int doSaveWatchItem(WatchItem item) {
        synchronized (DB_LOCK) {
            Connection conn = DatabaseManager.getConnection();
            Statement st = null;
            PreparedStatement ps = null;
            try {
                st = conn.createStatement();
                // The lock is held across this read and the insert, so two saves in this process
                // cannot get the same ID.
                ResultSet rs = st.executeQuery("select max(id_c) from pm_watch_item");
                // max over an empty table gives SQL NULL, which getInt turns into 0, so the first
                // ID is 1. With IDs 3 and 7 stored the new ID is 8, and gaps are never reused.
                int id = rs.next() ? rs.getInt(1) + 1 : 1;
                rs.close();
                // Set before serializing so the stored XML carries the ID used by update and
                // remove.
                item.setID(id);
                ps = conn.prepareStatement("insert into pm_watch_item (id_c, item_c) values (?, ?)");
                ps.setInt(1, id);
                ps.setString(2, createXStream().toXML(item));
                ps.executeUpdate();
                return id;
            } catch (Exception e) {
                AppLogger2.error(e);
                return -1;
            } finally {
                DatabaseManager.closeStatement(st);
                DatabaseManager.closeStatement(ps);
                DatabaseManager.closeConnection(conn);
            }
        }
    }

    public static boolean doUpdateWatchItem(WatchItem item) {
        // The item goes in as XML and its ID as an Integer.
        return execute("update pm_watch_item set item_c = ? where id_c = ?", null, item, item.getID());
    }

    public static boolean doRemoveWatchItem(int id) {
        // Results are deleted only when the item delete succeeded; a failed item delete leaves
        // both.
        return execute("delete from pm_watch_item where id_c = ?", null, id)
                && execute("delete from pm_watch_result where id_c = ?", null, id);
    }

    public static Properties doGetProperties() {
        Properties prop = new Properties();
        synchronized (DB_LOCK) {
            Connection conn = DatabaseManager.getConnection();
            Statement st = null;
            try {
                st = conn.createStatement();
                ResultSet rs = st.executeQuery("select name_c, value_c from pm_watch_property");
                while (rs.next()) {
                    // Properties refuses null values, so a SQL NULL is stored as an empty string.
                    prop.setProperty(rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2));
                }
                rs.close();
            } catch (Exception e) {
                // On failure the properties read so far are returned, so the caller cannot tell an
                // error from an empty table.
                AppLogger2.error(e);
            } finally {
                DatabaseManager.closeStatement(st);
                DatabaseManager.closeConnection(conn);
            }
        }
        return prop;
    }

    /**
     * Stores each given property, replacing an earlier value of the same name; properties not
     * given keep their values.
     */
    public static boolean doReplaceProperties(Properties prop) {
        synchronized (DB_LOCK) {
            Connection conn = DatabaseManager.getConnection();
            PreparedStatement del = null;
            PreparedStatement ins = null;
            try {
                del = conn.prepareStatement("delete from pm_watch_property where name_c = ?");
                ins = conn.prepareStatement("insert into pm_watch_property (name_c, value_c) values (?, ?)");
                // propertyNames also lists names that come only from the defaults of prop.
                for (Enumeration names = prop.propertyNames(); names.hasMoreElements(); ) {
                    String name = (String) names.nextElement();
                    del.setString(1, name);
                    // Delete, then insert for each name. A failure part way returns false with the
                    // earlier names already replaced.
                    del.executeUpdate();
                    ins.setString(1, name);
                    ins.setString(2, prop.getProperty(name));
                    ins.executeUpdate();
                }
                return true;
            } catch (Exception e) {
                AppLogger2.error(e);
                return false;
            } finally {
                DatabaseManager.closeStatement(del);
                DatabaseManager.closeStatement(ins);
                DatabaseManager.closeConnection(conn);
            }
        }
    }

    /**
     * Appends every row of the poll to the result history.
     */
    public static void doSaveResultItem(WatchItemTableModel model) {
        synchronized (DB_LOCK) {
            Connection conn = DatabaseManager.getConnection();
            PreparedStatement ps = null;
            try {
                ps = conn.prepareStatement("insert into pm_watch_result (id_c, query_time_c, row_c) values (?, ?, ?)");
                XStream xStream = createXStream();
                for (Iterator it = model.getWatchItemList().iterator(); it.hasNext(); ) {
                    WatchTableRow row = (WatchTableRow) it.next();
                    ps.setInt(1, row.getID());
                    ps.setLong(2, row.getQueryTime());
                    ps.setString(3, xStream.toXML(row));
                    ps.executeUpdate();
                }
            } catch (Exception e) {
                AppLogger2.error(e);
            } finally {
                DatabaseManager.closeStatement(ps);
                DatabaseManager.closeConnection(conn);
            }
        }
    }

    /**
     * Keeps the poll as the last result, replacing the one before.
     */
    public static void doSaveLastResultItem(WatchItemTableModel model) {
        synchronized (DB_LOCK) {
            // DB_LOCK is held over both statements so no other do* call sees the table empty
            // between them. If the delete fails, the old poll stays.
            if (execute("delete from pm_watch_last", null)) {
                // The whole row list is stored as one XML value in a single row.
                execute("insert into pm_watch_last (row_c) values (?)", null, model.getWatchItemList());
            }
        }
    }

    /**
     * The last saved poll, or null when none is stored.
     */
    public static WatchItemTableModel doGetLastResultItem() {
        ArrayList rows = new ArrayList();
        if (!execute("select row_c from pm_watch_last", rows) || rows.isEmpty()) return null;
        WatchItemTableModel model = new WatchItemTableModel();
        // Only the first row is read. It holds the list stored by doSaveLastResultItem.
        model.getWatchItemList().addAll((Collection) rows.get(0));
        return model;
    }

    /**
     * Deletes the results older than the given age in milliseconds.
     */
    public static void doDeleteData(long age) {
        // An age of 86400000 keeps the last 24 hours. A row exactly at the cut-off stays, since
        // the comparison is strict.
        execute("delete from pm_watch_result where query_time_c < ?", null, System.currentTimeMillis() - age);
    }

    /**
     * The result rows of one watch item polled between from and to (milliseconds), oldest first.
     */
    public static ArrayList doGetResults(int id, long from, long to) {
        ArrayList rows = new ArrayList();
        // Both bounds are inclusive.
        execute("select row_c from pm_watch_result where id_c = ? and query_time_c >= ? and query_time_c <= ? order by query_time_c", rows, id, from, to);
        return rows;
    }

    /**
     * Sends the message to the server; with a handler, waits up to eight seconds for its reply.
     * False when the server cannot be reached.
     */
    public static boolean request(Message msg, ServerListener handler, Object waitObject) {
        ConnectionManager cm = ConnectionManager.getInstance();
        if (!cm.connect()) return false;
        if (handler == null) {
            cm.send(msg);
            return true;
        }
        // The listener is added before sending so a quick reply is not missed.
        cm.addListener(handler);
        try {
            // The send happens while holding waitObject. A handler that synchronizes on the same
            // object cannot notify before the wait has released it.
            synchronized (waitObject) {
                cm.send(msg);
                // Returns on notify or after 8000 ms. A timeout still returns true, so callers see
                // a missing reply only as an empty or unchanged result.
                waitObject.wait(8000);
            }
        } catch (InterruptedException e) {
            AppLogger2.error(e);
        } finally {
            // Removed on every path so a late reply reaches no handler.
            cm.removeListener(handler);
        }
        return true;
    }

    public static ArrayList getResults(int id, long from, long to) {
        ArrayList rows = new ArrayList();
        Object lock = new Object();
        // The int id widens to long in the array.
        Message msg = new ServerMessage(15, new long[] {id, from, to});
        request(msg, new PropertyResultHandler(msg.getMsgID(), rows, lock), lock);
        return rows;
    }

    public static ArrayList getWatchItems() {
        ArrayList items = new ArrayList();
        Object lock = new Object();
        Message msg = new ServerMessage(10, null);
        request(msg, new ItemListResponseHandler(msg.getMsgID(), items, lock), lock);
        return items;
    }

    /**
     * Saves the item under a new ID and returns that ID; 0 or less when it was not saved.
     */
    public static int saveWatchItem(WatchItem item) {
        ArrayList items = new ArrayList();
        items.add(item);
        MutableInt id = new MutableInt();
        Object lock = new Object();
        Message msg = new ServerMessage(11, items);
        request(msg, new WaitForResultHandler(msg.getMsgID(), id, lock), lock);
        return id.getValue();
    }

    /**
     * Saves each item under a new ID; false when one of them could not be saved.
     */
    public static boolean saveWatchItems(List items) {
        for (int i = 0; i < items.size(); i++) {
            // Stops at the first failure; the items before it stay saved.
            if (saveWatchItem((WatchItem) items.get(i)) <= 0) return false;
        }
        return true;
    }

    public static boolean updateWatchItem(WatchItem item) {
        // True means only that the message was sent; no reply is awaited.
        return request(new ServerMessage(8, item), null, null);
    }

    public static void removeWatchItemByIDArray(int[] ids) {
        request(new ServerMessage(9, ids), null, null);
    }

    public static Properties getProperties() {
        Properties prop = new Properties();
        Object lock = new Object();
        Message msg = new WatchPropertiesUpdate(new Properties(), false);
        request(msg, new PropertiesResponseHandler(msg.getMsgID(), prop, lock), lock);
        return prop;
    }

    public static boolean replaceProperties(Properties prop) {
        // Returns once sent, without waiting for the server to store the values.
        return request(new WatchPropertiesUpdate(prop, true), null, null);
    }
}
