/*
 * Supplies JDBC connections and a key/value settings store kept in table properties_t, backed by
 * an embedded Derby database under the data directory or by a local PostgreSQL server, chosen by
 * the psql system property. Static initializers run at class load: they fix the backend, make sure
 * the data directory holds service.properties (copying the installed simdata tree if not) and load
 * the Derby driver. In PostgreSQL mode, checkAndStartDatabase probes for a connection and, if none
 * is returned, calls startPostgres, either directly or behind a modal status dialog handed to a
 * worker thread. startPostgres creates the cluster with initdb on first run, launches the start
 * script, polls for a connection and then runs dbinit.sql once, recording that with the
 * simdbInited property. Each property method opens its own connection through getConnection and
 * closes it in finally.
 */
package com.fenbetix.util;

import com.grid.Flags;
import com.fenbetix.ui.SimMainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DatabaseUtil {

    /**
     * True only when the system property psql is exactly "true"; any other value, or no value,
     * selects embedded Derby. It is fixed for the life of the class.
     */
    public final static boolean IS_PSQL;

    static {
        boolean psql = "true".equals(System.getProperty("psql"));
        IS_PSQL = psql;
    }

    /**
     * Resolved directory for "simdata". It is both the Derby database path in the JDBC URL and the
     * copy target, and stays empty if resolution throws.
     */
    private static String dataDir = "";

    static {
        try {
            dataDir = ClassPaths.getSpecificDirectory("simdata");

            // The presence of service.properties is the test for an existing database in dataDir;
            // when it is missing, the whole directory is rebuilt from the installed copy.
            File dbFile = new File(dataDir + "/service.properties");
            Logger2.info("DB File is " + dbFile.getAbsolutePath());
            if (!dbFile.exists()) {
                try {
                    Logger2.info("DB file didn't exist. To copy files.");
                    // The old directory is removed first so that leftovers from a partial database
                    // do not mix with the fresh copy.
                    FileUtil.deleteDirectory(new File(dataDir));
                    String src = ClassPaths.getAppInstallDirectory() + "/" + "simdata";
                    copyDirectory(new File(src),
                            new File(dataDir));
                } catch (IOException e) {
                    System.exit(1);
                    Logger2.error("database file couldn't be initialized.", e);
                }
            }
            // Registers the embedded driver so DriverManager can resolve jdbc:derby URLs; this
            // runs in PostgreSQL mode too. Any exception in this block is only logged, so class
            // loading still succeeds.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Recursive copy: a directory's target is created with mkdir (one level, so the parent must
     * exist) and each child is copied in turn; a file is streamed in 1 KB chunks, overwriting any
     * existing target. It returns false only for a missing non-directory source, and nested
     * results are ignored, so an existing directory always yields true.
     */
    public static boolean copyDirectory(File in, File out) throws IOException {
        if (in.isDirectory()) {
            if (!out.exists()) {
                out.mkdir();
            }
            String[] subFiles = in.list();
            for (int i = 0; i < subFiles.length; i++) {
                copyDirectory(new File(in, subFiles[i]), new File(out,
                        subFiles[i]));
            }
        } else {
            if (!in.exists())
                return false;
            InputStream inputStream = new FileInputStream(in);
            OutputStream outputStream = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int size;
            // read returns -1 at end of file, which ends the loop; each chunk writes only the size
            // bytes actually read.
            while ((size = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, size);
            }
            inputStream.close();
            outputStream.close();
        }
        return true;
    }

    /**
     * Opens a new connection on each call, which the caller owns and must close. Any failure, such
     * as a server that is not up yet, is logged and gives null; startPostgres uses this as its
     * readiness probe.
     */
    public static Connection getConnection() {
        Connection conn = null;
        try {
            if (IS_PSQL) {
                conn = DriverManager.getConnection(
                        "jdbc:postgresql://127.0.0.1:7543/postgres", "postgres", "postgres");
            } else {
                // The URL carries no create attribute, so Derby opens only an existing database,
                // which is why the static block copies the data directory first.
                conn = DriverManager.getConnection("jdbc:derby:" + dataDir + ";");
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return conn;
    }

    /**
     * The OS checks are case-insensitive substring tests on os.name, e.g. "Windows 10" uppercased
     * contains "WINDOWS".
     */
    public static boolean isWindows() {
        return (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") >= 0);
    }

    public static boolean isLinux() {
        return (System.getProperty("os.name").toUpperCase().indexOf("LINUX") >= 0);
    }

    public static boolean isOsX() {
        return (System.getProperty("os.name").toUpperCase().indexOf("MAC OS X") >= 0);
    }

    /**
     * Returns at once for Derby. For PostgreSQL, a non-null probe connection means the server is
     * already running, and it is simply closed at the end. With autoStart false the server is
     * started on the calling thread with no UI; with true a modal dialog is shown while the worker
     * thread receives it. closeConnection tolerates the null left when no probe succeeded.
     */
    public static void checkAndStartDatabase(final boolean autoStart) {
        Logger2.info("IS_PSQL: " + IS_PSQL);
        if (IS_PSQL) {
            Logger2.info("To check db");
        } else {
            return;
        }
        Connection conn = getConnection();
        if (conn == null) {
            if (!autoStart) {
                startPostgres(null);
            } else {
                // The dialog has no owner frame, and DO_NOTHING_ON_CLOSE stops the user from
                // dismissing it and unblocking setVisible before startup finishes.
                final JDialog statusDlg = new JDialog((Frame) null, true);
                statusDlg.setIconImage(SimMainFrame.getImage("app.gif").getImage());
                JPanel content = new JPanel();
                content.setLayout(new BorderLayout());
                JPanel mainPanel = new JPanel();
                JLabel msg = new JLabel("<html><body>"
                        + "Initializing internal database. It may<br>"
                        + "take a few seconds. Please wait ...");
                Font f = msg.getFont();
                msg.setForeground(Color.white);
                msg.setFont(new Font(f.getName(), Font.BOLD, 18));
                mainPanel.add(msg);
                mainPanel.setBackground(new Color(33, 33, 33));

                content.add(mainPanel);
                statusDlg.setContentPane(content);
                statusDlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                statusDlg.setTitle("Initializing database");

                // The thread must start before setVisible, because showing a modal dialog blocks
                // this thread. When startPostgres gets a dialog, it disposes of it on success or
                // swaps in an error panel on failure.
                Thread hideDlg = new DatabaseStartThread(statusDlg);
                hideDlg.start();

                statusDlg.setSize(600, 100);
                statusDlg.repaint();
                Flags.centerOnScreen(statusDlg);
                // modal, so this blocks until the dialog is disposed
                statusDlg.setVisible(true);
            }
        }
        DatabaseUtil.closeConnection(conn);
    }

    /**
     * Returns true at once for Derby. It uses a fixed folder under PROGRAMDATA on Windows and a
     * hidden folder in the home directory elsewhere. Returns false only when an exception escapes
     * the startup steps.
     */
    private static boolean startPostgres(JDialog dlg) {
        System.out.println("IS_PSQL: " + IS_PSQL);
        if (!IS_PSQL) {
            return true;
        }
        boolean started = true;
        try {
            boolean isWin = DatabaseUtil.isWindows();
            String cmd = null;
            String sysDir;
            if (isWin) {
                String programData = System.getenv("PROGRAMDATA");
                sysDir = programData + "\\snmpsimulator\\";
            } else {
                String user_home = System.getProperty("user.home");
                sysDir = user_home + "/.snmpsimulator/";
            }
            Logger2.info("sysDir: " + sysDir);
            File f = new File(sysDir);
            // mkdir creates a single level, so the parent directory must already exist.
            if (!f.exists()) {
                f.mkdir();
            }
            String datadir = sysDir + "data";
            File dataDirFile = new File(datadir);
            dataDirFile.getCanonicalPath();
            Logger2.info("datadir: " + dataDirFile.getAbsolutePath() + "; exists:" + dataDirFile.exists());
            // A missing data directory marks a first run. The cluster is created, the bundled
            // config is copied in and the temporary password file is removed; an existing
            // directory skips straight to starting the server.
            if (!dataDirFile.exists()) {
                Logger2.info("data directory does not exist.");
                String initdb = ClassPaths.getAppHomeDirectory() + "database" + File.separator + "bin" + File.separator + "initdb";
                Logger2.info("initdb: " + initdb);

                // temporary password file for initdb, deleted afterwards
                String pfile = sysDir + "p.txt";
                try {
                    FileUtil.writeFile(pfile, "postgres");
                } catch(Exception e) {
                    // A failed write is only logged, and initdb still runs with the --pwfile
                    // argument.
                    Logger2.error("Cannot write p.txt");
                }
                // cmd first holds the quoted data path for the initdb arguments, and is reused
                // below for the start script path.
                cmd = "\"" + dataDirFile.getCanonicalPath() + "\"";
                if (isWin) {
                    initdb += ".exe";
                    File initdbFile = new File(initdb);
                    initdb = "\"" + initdbFile.getCanonicalPath() + "\"";
                }
                // Paths are wrapped in quotes so that Windows paths with spaces stay whole; on
                // other systems these arguments go unused, because init.sh runs instead.
                pfile = "\"" + pfile + "\"";
                String[] initdbArgs = new String[]{
                        initdb,
                        "-D", cmd,
                        "-U", "postgres",
                        "-A", "password",
                        "--pwfile=" + pfile,
                        "--encoding=UTF8",
                        "--lc-collate=C",
                        "--lc-ctype=C",
                };
                Logger2.info("initdb Args:" + Arrays.toString(initdbArgs));
                Process p = null;
                if (isWin) {
                    p = Runtime.getRuntime().exec(initdbArgs);
                } else {
                    String init = ClassPaths.getAppHomeDirectory() + "database" + File.separator + "bin" + File.separator + "init.sh";
                    Logger2.info("initdb cmd: " + init);
                    p = Runtime.getRuntime().exec(new String[]{init});
                }
                // Blocks until initdb or init.sh finishes; the exit code is logged but does not
                // change the flow.
                int rcode = p.waitFor();
                Logger2.info("initdb process exited. Code: " + rcode);
                // The application's postgresql.conf replaces the one initdb generated in the new
                // data directory.
                File src = new File(ClassPaths.getAppHomeDirectory() + "conf/postgresql.conf");
                File target = new File(sysDir + "/data/postgresql.conf");
                ClassPaths.copyFile(src, target);

                File pfileFile = new File(sysDir + "p.txt");
                boolean ok = pfileFile.delete();
                Logger2.info("Delete file: " + pfileFile.getAbsolutePath() + "; " + ok);
            }

            cmd = ClassPaths.getAppHomeDirectory() + "database" + File.separator + "bin" + File.separator + "start.";
            if (isWin) {
                cmd += "bat";
            } else {
                cmd += "sh";
            }

            Logger2.info("=== cmd: " + cmd);
            // The start script is launched without waiting, so the server keeps running on its
            // own.
            Runtime.getRuntime().exec(new String[]{cmd});
            // Polls once per second: the first connection that succeeds runs initializeDatabase
            // and ends the loop, and on the 60th failure (about 60 s) the JVM exits. For example,
            // a server ready after 5 s is reached on count 5.
            int count = 0;
            while (true) {
                Thread.sleep(1000);
                count++;
                Connection conn = getConnection();
                if (conn != null) {
                    Logger2.info("To call initializeDatabase");
                    // initializeDatabase's result is not checked, so a failed script does not
                    // change the value returned.
                    initializeDatabase(conn);
                    break;
                }
                if (count == 60) {
                    Logger2.error("After sleep. No database connection.");
                    System.exit(1);
                }
            }
        } catch (Exception e) {
            // Any exception, from initdb, file copying or an interrupted sleep, marks the start as
            // failed.
            Logger2.error("checkAndStartDatabase", e);
            started = false;
        }
        Logger2.info("returned after db inited");
        // On failure with a dialog, its content is replaced by a red message and a Close button
        // wired to ExitAction, and the dialog is left open rather than disposed.
        if (!started && dlg != null) {
            JLabel msg = new JLabel("<html><body>"
                    + "<font color=red>"
                    + "Internal database cannot be initialized.");
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            JPanel messagePanel = new JPanel();
            messagePanel.add(msg);
            p.add(messagePanel, BorderLayout.CENTER);

            JPanel buttonPanel = new JPanel();
            p.add(buttonPanel, BorderLayout.SOUTH);
            JButton button = new JButton("Close");
            button.addActionListener(new ExitAction());
            buttonPanel.add(button);
            dlg.setContentPane(p);
            dlg.validate();
            dlg.repaint();
            return started;
        }
        if (dlg != null) {
            dlg.dispose();
        }
        return started;
    }

    /**
     * A null character set means UTF-8. An unsupported set name returns null instead of throwing,
     * while a missing file throws FileNotFoundException.
     */
    public static BufferedReader getReader(String fileName, String characterSet)
            throws FileNotFoundException {

        BufferedReader r = null;
        try {
            String encoding = null;

            encoding = (characterSet == null) ? "UTF-8" : characterSet;
            r = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileName), encoding));

        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return r;
    }

    /**
     * A properties_t key whose value "true" means dbinit.sql has already been run.
     */
    public final static String DATABASE_INITIALIZED = "simdbInited";

    /**
     * Skips the work if the flag is set; the flag is read through doGetProperties on its own
     * connection. It runs dbinit.sql in one transaction, giving each statement its own savepoint
     * so that a failing statement is rolled back alone and logged while the rest go on. It then
     * commits, restores auto-commit and saves the flag by rewriting the whole table. The
     * class-level lock is shared with the other synchronized property methods.
     */
    private static synchronized boolean initializeDatabase(Connection conn) {
        Properties props = doGetProperties();
        if ("true".equals(props.getProperty(DATABASE_INITIALIZED))) {
            return true;
        }
        System.out.println("To init db");
        Statement stmt = null;
        ResultSet rset = null;
        try {
            Logger2.info("Enter db initialization");
            stmt = conn.createStatement();
            conn.setAutoCommit(false);
            String sar = ClassPaths.getAppHomeDirectory();
            BufferedReader r = getReader(sar + "/conf/dbinit.sql", null);
            StringBuffer buf = new StringBuffer();
            String nextLine;
            while ((nextLine = r.readLine()) != null) {
                nextLine = nextLine.trim();
                // Only whole-line comments starting with # or -- are skipped; text after a
                // statement on the same line stays in the SQL.
                if (nextLine.length() < 1 || nextLine.startsWith("#") || nextLine.startsWith("--"))
                    continue;
                // Lines are joined with spaces until one ends in ";". For example, "create table t
                // (" then "a int);" runs as " create table t ( a int);", with the semicolon passed
                // through. Trailing text with no closing ";" is never run.
                boolean processNext = nextLine.endsWith(";");
                buf.append(" ").append(nextLine);
                if (processNext) {
                    String sqlString = buf.toString();
                    // The buffer is cleared before execution so a failing statement does not carry
                    // over into the next one.
                    buf.delete(0, buf.length());
                    Savepoint sp = conn.setSavepoint();
                    try {
                        stmt.executeUpdate(sqlString);
                    } catch (SQLException e) {
                        conn.rollback(sp);
                        Logger2.error("dbinit. Couldn't update: " + sqlString + "\nError:" + e);
                    }
                }
            }

            conn.commit();
            conn.setAutoCommit(true);
            r.close();
            // The flag is saved only after the commit; if an earlier step throws, it stays unset
            // and the script runs again on the next start.
            props.setProperty(DATABASE_INITIALIZED, "true");
            doReplaceProperties(props);
            System.out.println("Db inited.");
            return true;
        } catch (Exception e) {
            Logger2.error("Database query failed", e);
            return false;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads all of properties_t into a fresh Properties. On any error (null connection, missing
     * table) it logs and returns the rows read so far, possibly none, which initializeDatabase
     * then reads as not yet initialized.
     */
    public static synchronized Properties doGetProperties() {
        Properties props = new Properties();
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = getConnection();
            stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery("select * from properties_t");
            while (rset.next()) {
                props.setProperty(rset.getString("name_c"),
                        rset.getString("value_c"));
            }
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            closeStatement(stmt);
            closeConnection(conn);
        }
        return props;
    }

    /**
     * Rewrites the table: it deletes every row and then batch-inserts one row per entry. The
     * iterator walks only the object's own entries, not any Properties defaults.
     */
    public static synchronized void doReplaceProperties(Properties props) {
        Connection conn = null;
        PreparedStatement stmt = null;
        String tableName = "properties_t";
        try {
            conn = getConnection();
            String sql = "delete from " + tableName;
            stmt = conn.prepareStatement(sql);
            stmt.executeUpdate();
            Iterator entries = props.entrySet().iterator();
            stmt = conn.prepareStatement("insert into " + tableName +
                                                 " (name_c, value_c ) values (?,?)");
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                stmt.setString(1, (String) entry.getKey());
                stmt.setString(2, (String) entry.getValue());
                stmt.addBatch();
            }
            stmt.executeBatch();
            Logger2.info("Saved properties");
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            closeStatement(stmt);
            closeConnection(conn);
        }
    }

    /**
     * Each argument may be null; a failure to close the result set is swallowed silently, while
     * the other two close calls log their errors.
     */
    public static void close(Connection conn, Statement stmt, ResultSet rset) {
        closeConnection(conn);
        closeStatement(stmt);
        try {
            if (rset != null) {
                rset.close();
            }
        } catch (Exception e) {
        }
    }

    public static void closeStatement(Statement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    public static void closeConnection(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Returns null both when the key is absent and on any error, so callers cannot tell the two
     * apart. The early return still runs finally, closing the statement and connection.
     */
    public static synchronized String getProperty(String key) {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement("select value_c from properties_t where name_c=?");
            stmt.setString(1, key);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                return rset.getString("value_c");
            }
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            closeStatement(stmt);
            closeConnection(conn);
        }
        return null;
    }

    /**
     * Upsert: getProperty (its own connection, same reentrant lock) decides between insert and
     * update. Both SQL strings bind the value first and the name second, so one set of setString
     * calls fits either. A null caused by an error also leads to an insert.
     */
    public static synchronized void setProperty(String key, String value) {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = getConnection();
            String str = getProperty(key);
            String sql = (str == null) ?
                    "insert into properties_t(value_c,name_c) values (?,?)"
                    : "update properties_t set  value_c = ? where name_c= ? ";
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, value);
            stmt.setString(2, key);
            stmt.executeUpdate();
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            closeStatement(stmt);
            closeConnection(conn);
        }
    }

    /**
     * Package-level entry to startPostgres with a dialog, which is disposed on success or given
     * error content on failure.
     */
    static boolean ensureDatabaseStarted(JDialog owner) {
        return startPostgres(owner);
    }
}
