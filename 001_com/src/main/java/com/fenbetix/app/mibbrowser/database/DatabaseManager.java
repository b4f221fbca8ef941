/*
 * Sets up and manages the application's embedded Derby database. A static initializer resolves its
 * directory and, when service.properties is absent, replaces that directory with a copy of the
 * bundled database from the application home. Other methods open connections with the same URL,
 * close or roll them back, and run a one-time schema probe that reports an incompatible database
 * or adds the pm_poll tables. checkAndStartDatabase runs only when no connection can be opened: it
 * can create a data directory with initdb, launch a start script, poll for a connection and then
 * run initializeDatabase. Several paths hold ConfigStore.DB_LOCK while they work.
 */
package com.fenbetix.app.mibbrowser.database;

import com.fenbetix.util.CommonUtil;
import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

public class DatabaseManager {

    /**
     * When true, isDBInUse returns false and checkDB returns null without opening any connection.
     */
    public static final boolean IS_PSQL = false;
    private static final String PROTOCOL = "jdbc:derby:";
    private static final String DB_NAME = "database";
    /**
     * Set once by the static initializer and used two ways: as a file system directory and as the
     * path part of the Derby URL.
     */
    private static String DB_PATH;

    static {
        try {
            DB_PATH = MibBrowserUtil.getDbDirectory();

            // The presence of service.properties decides whether the directory already holds a
            // database; deleteDBFile removes this file so the next start copies a fresh one.
            File file = new File(DB_PATH + "/service.properties");
            AppLogger2.info("DB File is " + file.getAbsolutePath());
            System.out.println("DB File is " + file.getAbsolutePath());
            if (!file.exists()) {
                try {
                    AppLogger2.info("DB file didn't exist. To copy files.");
                    // The old directory is removed before the copy, so the bundled files are not
                    // merged into leftovers; a failed copy ends the JVM with status 1.
                    FileUtil.deleteDirectory(new File(DB_PATH));
                    MibBrowserUtil.copyDirectory(new File(MibBrowserUtil.getAppHomeDirectory()+"/"+DB_NAME),new File(DB_PATH));
                } catch (IOException e) {
                    AppLogger2.error("database file couldn't be initialized.", e);
                    System.exit(1);
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged, and the class still finishes loading.
            AppLogger2.error(e);
        }
    }

    /**
     * Set before the probes run, so checkDB does its work at most once per JVM, even when a probe
     * fails.
     */
    private static boolean _updateChecked = false;
    public static boolean ERROR = false;
    public static int guardFlag;

    /**
     * Empty, but calling it forces class initialization and therefore runs the static block above.
     */
    public static void init() {
    }

    /**
     * Reports true whenever opening a connection throws for any reason; a connection that does
     * open is closed at once and the result is false.
     */
    public static boolean isDBInUse() {
        if (IS_PSQL) {
            return false;
        }
        try {
            Connection connnection = DriverManager.getConnection(PROTOCOL + DB_PATH + ";");
            closeConnection(connnection);
            return false;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Returns null when the checks pass, are skipped or the directory is missing; a non-null
     * message only when the fm_rule probe fails.
     */
    public static String checkDB() {
        if (IS_PSQL || _updateChecked) {
            return null;
        }
        _updateChecked = true;
        if (!(new File(DB_PATH).exists())) {
            return null;
        }

        synchronized (ConfigStore.DB_LOCK) {
            Connection connection = null;
            Statement st = null;
            try {
                connection = getConnection();
                st = connection.createStatement();
                // ok. do nothing
                st.executeQuery("select count(*) from fm_rule ");
            } catch (Exception e) {
                AppLogger2.error("Database doesn't have fm_rule table. It will be removed on exit.");
                return "Database (" + DB_PATH + ") is incompatible with current version. ";
            } finally {
                if (st != null) {
                    closeStatement(st);
                }
                if (connection != null) {
                    closeConnection(connection);
                }
            }

            try {
                connection = getConnection();
                st = connection.createStatement();
                // ok. do nothing
                st.executeQuery("select count(*) from pm_poll ");
            } catch (Exception e) {
                // The pm_poll tables are missing: create them
                try {
                    // A new connection and statement are opened because the failed probe may have
                    // left them unusable; the tables must exist before the constraints that name
                    // them.
                    connection = getConnection();
                    st = connection.createStatement();
                    String sql = "CREATE TABLE pm_poll (\n"
                            + "    poll_name_c character varying(200) NOT NULL,\n"
                            + "    agents_c clob,\n"
                            + "    interval_c integer\n"
                            + ")";
                    st.executeUpdate(sql);
                    sql
                            = "CREATE TABLE pm_poll_vars (\n"
                            + "    poll_name_c character varying(200) NOT NULL,\n"
                            + "    var_name_c character varying(100) NOT NULL,\n"
                            + "    op_c integer,\n"
                            + "    var_oid_c character varying(200) NOT NULL\n"
                            + ")";
                    st.executeUpdate(sql);
                    sql = "ALTER TABLE pm_poll ADD CONSTRAINT pm_poll_pkey PRIMARY KEY (poll_name_c)";
                    st.executeUpdate(sql);
                    sql = "ALTER TABLE pm_poll_vars  ADD CONSTRAINT pm_poll_vars_pkey PRIMARY KEY (poll_name_c, var_name_c)";
                    st.executeUpdate(sql);
                    // Needs pm_poll_pkey from the earlier step; ON DELETE cascade removes a poll's
                    // variables when its pm_poll row is deleted.
                    sql = "ALTER TABLE pm_poll_vars    ADD CONSTRAINT pm_poll_vars_name_c_fkey FOREIGN KEY (poll_name_c) REFERENCES pm_poll(poll_name_c)  ON DELETE cascade";
                    st.executeUpdate(sql);
                } catch (Exception e2) {
                    System.out.println(e2);
                    e2.printStackTrace();
                    // A failure here is printed and still yields null, the same value as success.
                    return null;
                } finally {
                    if (st != null) {
                        closeStatement(st);
                    }
                    if (connection != null) {
                        closeConnection(connection);
                    }
                }
            } finally {
                // This may close objects the inner finally already closed; JDBC defines a second
                // close on a statement or connection as having no effect.
                if (st != null) {
                    closeStatement(st);
                }
                if (connection != null) {
                    closeConnection(connection);
                }
            }

            return null;
        }
    }

    /**
     * Deletion happens only at JVM exit, so the running database is left alone and the next
     * start's static initializer re-copies the bundled database.
     */
    public static void deleteDBFile() {
        new File(DB_PATH + "/service.properties").deleteOnExit();
    }

    /**
     * Returns null instead of throwing, so every caller must test for null; checkAndStartDatabase
     * uses that null as its signal to start a server.
     */
    public static Connection getConnection() {
        Connection connection = null;
        try {
            connection = DriverManager.getConnection(PROTOCOL + DB_PATH + ";");
        } catch (Exception e) {
            AppLogger2.error(e);
        }
        return connection;
    }

    /**
     * Saves one sample watch item through ConfigStore and reads the watch items back.
     */
    public static void main(String[] args) {
        WatchItem wi = new WatchItem();
        wi.setID(121);
        wi.setOid(".1.3.12.1.11");
        wi.setName("test");
        AgentProperties ap = new AgentProperties("127.0.0.1", 161);
        wi.setAgentProperties(ap);
        ConfigStore.doSaveWatchItem(wi);
        ConfigStore.doGetWatchItems();
    }

    public static void closeStatement(Statement st) {
        if (st == null) {
            return;
        }
        try {
            st.close();
        } catch (Exception e) {
            AppLogger2.error(e);
        }
    }

    /**
     * Closes the statement, then the result set, then the connection inside one try, so an
     * exception from an earlier close skips the later ones; nothing is closed when connection is
     * null.
     */
    public static void closeConnection(Connection connection, Statement st, ResultSet rs) {
        if (connection != null) {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
                AppLogger2.error(e);
            } finally {
                // These assignments only clear the parameters and do not affect the caller's
                // references.
                st = null;
                rs = null;
                connection = null;
            }
        }
    }

    /**
     * Closing is done under DB_LOCK, so it waits for any code that holds that lock.
     */
    public static void closeConnection(Connection connection) {
        if (connection != null) {
            synchronized (ConfigStore.DB_LOCK) {
                try {
                    connection.close();
                } catch (Exception e) {
                    AppLogger2.error(e);
                } finally {
                    connection = null;
                }
            }
        }
    }

    /**
     * Rollback failures are only logged; a null connection is ignored.
     */
    public static void rollabackConnection(Connection connection) {
        if (connection == null) {
            return;
        }
        try {
            connection.rollback();
        } catch (Exception e) {
            AppLogger2.error(e);
        }
    }

    public static void checkAndStartDatabase() {
        Connection connection = DatabaseManager.getConnection();
        // Everything below runs only when no connection could be opened; otherwise the probe
        // connection is just closed at the end.
        if (connection == null) {
            try {
                boolean isWin = CommonUtil.isWindows();
                String top = null;
                // The top directory is PROGRAMDATA\imibbrowser\ on Windows and ~/.imibbrowser/
                // elsewhere; mkdir creates only that last level.
                if (isWin) {
                    top = System.getenv("PROGRAMDATA") + "\\imibbrowser\\";
                } else {
                    top = System.getProperty("user.home") + "/.imibbrowser/";
                }

                File file = new File(top);
                if (!file.exists()) {
                    file.mkdir();
                }
                String dataDir = top + "data";
                File dataDirFile = new File(dataDir);
                String dataDirStr = dataDirFile.getCanonicalPath();
                String info = "datadir:" + dataDirFile.getAbsolutePath() + "; exists:" + dataDirFile.exists();
                AppLogger2.info(info);
                // A data directory is created only on the first run, when none exists yet.
                if (!dataDirFile.exists()) {
                    // No data dir. To init
                    AppLogger2.info("data directory does not exist.");
                    String initdb = MibBrowserUtil.getAppHomeDirectory()
                            + DatabaseManager.DB_NAME + File.separator
                            + "bin" + File.separator + "initdb";
                    // A password file is written for initdb's --pwfile option and deleted once
                    // initdb has finished.
                    String pfile = top + "p.txt";
                    try {
                        FileUtil.writeFile(pfile, "postgres");
                    } catch (Exception e) {
                        AppLogger2.error("Cannot write p.txt");
                    }

                    // On Windows the paths are wrapped in quotes and .exe is appended to initdb.
                    if (isWin) {
                        dataDirStr = "\"" + dataDirFile.getCanonicalPath() + "\"";
                        initdb = initdb + ".exe";
                        initdb = new File(initdb).getCanonicalPath();
                        initdb = "\"" + initdb + "\"";
                        pfile = "\"" + pfile + "\"";
                    }

                    // Runs initdb for user postgres with password authentication, UTF8 encoding
                    // and C collation and ctype, so later sorting does not depend on the host
                    // locale.
                    String[] cmd = new String[11];
                    cmd[0] = initdb;
                    cmd[1] = "-D";
                    cmd[2] = dataDirStr;
                    cmd[3] = "-U";
                    cmd[4] = "postgres";
                    cmd[5] = "-A";
                    cmd[6] = "password";
                    cmd[7] = "--pwfile=" + pfile;
                    cmd[8] = "--encoding=UTF8";
                    cmd[9] = "--lc-collate=C";
                    cmd[10] = "--lc-ctype=C";
                    Process pro = Runtime.getRuntime().exec(cmd);

                    // The exit code is only logged, and the configuration copy below runs whatever
                    // it is.
                    int exit = pro.waitFor();
                    AppLogger2.info("initdb process exited. Code: " + exit);
                    // The application's conf/postgresql.conf replaces the one initdb generated.
                    String min = MibBrowserUtil.getAppHomeDirectory() + "conf/postgresql.conf";
                    String nev = top + "/data/postgresql.conf";
                    MibBrowserUtil.copyFile(min, nev);
                    File delFile = new File(top + "p.txt");
                    boolean deleted = delFile.delete();
                    AppLogger2.info("Delete file: " + delFile.getAbsolutePath() + "; " + deleted);
                }
                // The info variable is reused to hold the start script path,
                // database/bin/start.bat on Windows or start.sh elsewhere.
                info = MibBrowserUtil.getAppHomeDirectory()
                        + DatabaseManager.DB_NAME + File.separator
                        + "bin" + File.separator + "start.";
                if (isWin) {
                    info = info + "bat";
                } else {
                    info = info + "sh";
                }
                AppLogger2.info("=== cmd: " + info);

                // The script is not awaited; readiness is checked by polling below.
                Runtime.getRuntime().exec(new String[]{info});

                // Tries once per second; for example a connection that opens on the fifth try
                // starts initializeDatabase after about 5 s, while 60 failures end the JVM with
                // status 1.
                int i = 0;
                while (true) {
                    Thread.sleep(1000);
                    i++;
                    connection = DatabaseManager.getConnection();
                    if (connection != null) {
                        AppLogger2.info("To call initializeDatabase");
                        initializeDatabase(connection);
                        break;
                    } else {
                        if (i == 60) {
                            AppLogger2.error("After sleep. No database connection.");
                            System.exit(1);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // On an exception the connection stays null, so the close step below is skipped.
                AppLogger2.error("checkAndStartDatabase", e);
                System.err.println(e);
            }
        }

        if (connection != null) {
            DatabaseManager.closeConnection(connection);
            connection = null;
        }
    }

    /**
     * A null charset means UTF-8; an unsupported charset gives null, and a missing file throws
     * FileNotFoundException.
     */
    public static BufferedReader getReader(String fname, String charset) throws FileNotFoundException {
        if (charset == null) {
            charset = "UTF-8";
        }
        try {
            return new BufferedReader(new InputStreamReader(new FileInputStream(fname), charset));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Key in ConfigStore's properties that records whether dbinit.sql has already been run.
     */
    public static final String DATABASE_INITIALIZED = "dbInited";

    /**
     * Runs conf/dbinit.sql once; when the stored flag is "true" it returns true without touching
     * the connection, which the caller still owns and closes.
     */
    public static synchronized boolean initializeDatabase(Connection connection) {

        Properties prop = ConfigStore.doGetProperties();
        String status = prop.getProperty(DATABASE_INITIALIZED);
        
        if (!"true".equals(status)) {
            // to init database;
            Statement st = null;
            ResultSet rs = null;
            try {
                AppLogger2.info("Enter db initialization");
                st = connection.createStatement();
                // To exec sql scripts.
                connection.setAutoCommit(false);
                String appHome = MibBrowserUtil.getAppHomeDirectory();
                BufferedReader reader = getReader(appHome + "/conf/dbinit.sql", null);
                StringBuffer update = new StringBuffer();
                String line = null;
                // Lines are trimmed, and blank lines and lines starting with # or -- are skipped;
                // the rest are joined with spaces until one ends in ";", so "CREATE TABLE t ("
                // then "a int);" runs as " CREATE TABLE t ( a int);".
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() < 1) {
                        continue;
                    }
                    boolean endsScript = false;
                    if (line.startsWith("#")) {
                        // comment
                    } else if (line.startsWith("--")) {
                        // comment
                    } else {
                        endsScript = endsScript || line.endsWith(";");
                        update.append(" ").append(line);
                        if (endsScript) {
                            String update2 = update.toString();
                            // The buffer is cleared before execution, so a failed statement's text
                            // does not leak into the next one.
                            update.delete(0, update.length());
                            try {
                                st.executeUpdate(update2);
                            } catch (java.sql.SQLException e) {
                                AppLogger2.error("dbinit. Couldn't update: "
                                        + update2 + "\nError:" + e);
                            }
                        }
                    }
                }
                connection.commit();
                connection.setAutoCommit(true);
                reader.close();
                // The flag is stored only after the commit; any earlier exception leaves it unset,
                // so a later call runs the script again.
                prop.setProperty(DATABASE_INITIALIZED, "true");
                ConfigStore.doReplaceProperties(prop);
                return true;
            } catch (Exception e) {
                AppLogger2.error("Database query failed", e);
                return false;
            } finally {
                try {
                    if (st != null) {
                        st.close();
                    }
                } catch (Exception e2) {
                }
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e2) {
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Builds INSERT INTO t (a, b) VALUES(?, ?) from two columns and two values; names are
     * concatenated into the SQL while values are bound, and the two counts are not checked against
     * each other.
     */
    public static boolean insert(String tableName, String[] columnNames, List values) {
        Connection connection = getConnection();
        PreparedStatement ps = null;
        String sql = null;
        try {
            int valuesSize = values.size();
            StringBuffer buf = new StringBuffer();
            buf.append("INSERT INTO ").append(tableName).append(" (");
            for (int i = 0; i < columnNames.length - 1; i++) {
                buf.append(columnNames[i] + ", ");
            }
            buf.append(columnNames[columnNames.length - 1] + ")");
            buf.append(" VALUES(");
            for (int i = 0; i < valuesSize - 1; i++) {
                buf.append("?, ");
            }
            buf.append("?)");
            sql = buf.toString();
            ps = connection.prepareStatement(sql);
            // Parameter indexes are 1-based, so list element i binds to placeholder i + 1.
            for (int i = 0; i < valuesSize; i++) {
                Object value = values.get(i);
                ps.setObject(i + 1, value);
            }
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            AppLogger2.error("Insert failed:" + sql, e);
            return false;
        } finally {
            // The prepared statement is passed in the statement slot; there is no result set to
            // close.
            closeConnection(connection, ps, null);
        }
    }

    /**
     * Returns true when at least one row matched; an SQLException is logged with the SQL and
     * value, then rethrown, and the connection is closed either way.
     */
    public static boolean delete(String tableName, String columnName, Object value) throws SQLException {
        Connection connection = getConnection();
        PreparedStatement ps = null;
        String DELETEIP = "DELETE FROM " + tableName + " WHERE " + columnName + "=?";

        try {
            ps = connection.prepareStatement(DELETEIP);
            ps.setObject(1, value);
            int n = ps.executeUpdate();
            return n != 0;
        } catch (SQLException e) {
            AppLogger2.info("Cannot delete. sql: " + DELETEIP + "; value: " + value);
            throw e;
        } finally {
            closeConnection(connection, ps, null);
        }

    }

}
