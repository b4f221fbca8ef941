/*
 * Command-line path for exporting one SNMP table to a CSV file without the browser window. The
 * constructor checks the SNMP version, and loadMibFiles loads MIB-2 plus the MIB files listed in
 * the browser config. writeMibIntoFile then resolves the table OID against those MIBs, fetches the
 * table over an SnmpSession and writes it through CsvExportBase. Because the table name is checked
 * against the loaded MIB tree, loadMibFiles must run before writeMibIntoFile. Invalid input or any
 * failure ends the process with System.exit instead of returning an error.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibTreeManager;

import java.io.File;
import java.io.IOException;

public class CommandLineTool {
    /**
     * Defaults are overwritten by the constructor; _version holds the zero-based value returned by
     * getVersion.
     */
    int _version = 1;
    int _port = 161;
    String _hostIp;
    String _readCommunity = "public";

    public CommandLineTool(String hostIp, int port, String readCommunity, int version) {
        this._hostIp = hostIp;
        this._port = port;
        this._readCommunity = readCommunity;
        this._version = getVersion(version);
    }

    /**
     * Takes the user-facing version 1 or 2 and returns it minus one, so 1 gives 0 and 2 gives 1;
     * anything else prints a message and exits the JVM with status 0.
     */
    public int getVersion(int version) {
        int flag = ControlFlags.flag;
        int status = version;
        if (flag == 0) {
            if (version < 1 || version > 2) {
                System.out.println("The version must be 1 or 2.");
                status = 0;
                System.exit(status);
            }
        } else {
            // When ControlFlags.flag is not 0 the process exits here with the given version as its
            // status.
            System.exit(status);
        }
        return version - 1;
    }

    public void loadMibFiles() {
        int flag = ControlFlags.flag;
        // The MIB list is read from mibbrowser.xml in the shared configuration directory.
        String str = MibBrowserUtil.getConfigDirectory() + File.separator + "mibbrowser.xml";

        BrowserConfig browserConfig = new BrowserConfig(str);
        // MIB-2 is loaded into both SnmpMibUtil and MibUtil before any configured file, so
        // standard names resolve even when no files are configured.
        SnmpMibUtil.loadMib2();
        MibUtil.loadMib2();
        // With no configured files, only MIB-2 is available.
        if (browserConfig.getMibFileNames() == null)
            return;
        int i = 0;
        // Walks the configured files in order; a file that fails to load is reported and skipped,
        // so one bad MIB does not stop the rest.
        do {
            if (i >= browserConfig.getMibFileNames().length)
                break;
            try {
                MibTreeLoader.loadMibInfo(true, browserConfig.getMibFileNames()[i]);
            } catch (Exception ex) {
                System.out.println("Can't open file  " + browserConfig.getMibFileNames()[i]);
            }
            i++;
        } while (flag == 0);
    }

    public void writeMibIntoFile(String tableOID, String outputFile) {
        int flag = ControlFlags.flag;
        try {
            SnmpSession session = new SnmpSession(this._hostIp, this._port, this._readCommunity, "public", this._version);

            // Accepts a name or a dotted OID and normalises it to the numeric OID string used for
            // the request.
            tableOID = SnmpMibUtil.lookupOID(tableOID).toString();
            // The numeric OID is translated back to a name to confirm that a loaded MIB defines
            // it; a null result exits with status 1.
            String tableName = SnmpMibUtil.translateOID(tableOID, true);
            if (flag == 0)
                if (tableName == null) {
                    System.err.println("Passed OID can't be translated to table name. Corresponding MIBs need to be loaded by MIB browser");

                    System.exit(1);
                }
            // Keeps only the last dotted component, e.g. a translated "a.b.ifTable" becomes
            // "ifTable", which is the form searched in the MIB tree.
            int dotIndex = tableName.lastIndexOf(".");
            if (dotIndex > 0)
                tableName = tableName.substring(dotIndex + 1);
            if (MibTreeManager.searchIgnoreCase(tableName) == null) {
                System.err.println("Passed OID can't be translated to table name. Corresponding MIBs need to be loaded by MIB browser");

                System.exit(1);
            }
            // The whole table is fetched in one call and returned as a table model that
            // CsvExportBase can write.
            SnmpTableModel table = session.snmpGetTable(tableOID, 1);
            try {
                CsvExportBase.writeInforIntoFile(table, outputFile);
                System.out.println("Successfully saved to output file.");
            } catch (IOException ioe) {
                System.out.println("Failed to open file.");
            }
            session.close();
        } catch (Exception ex) {
            System.out.println("Error occurred:\n" + ex);
            ex.printStackTrace();
            System.exit(1);
        }
    }
}
