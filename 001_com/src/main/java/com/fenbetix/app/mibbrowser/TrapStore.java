/*
 * Persists received traps as XML in one lazily created instance. getInstance resolves the file
 * path, builds an XStream with short aliases for the trap and SNMP value types, and loads any
 * existing file. save replaces the in-memory array and rewrites the whole file. reset drops the
 * instance so the next getInstance reads from disk again, and resetFileName re-resolves the path
 * used by later saves.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpCounter32;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpUInt;
import com.fenbetix.protocol.snmp.SnmpBits;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

public class TrapStore implements Serializable {
    private String _fileName;
    XStream _xstream;
    TrapData[] _traps;
    private static TrapStore _instance = null;


    private TrapStore() {
        _xstream = new XStream(new StaxDriver());
        _traps = new TrapData[0];

        // Deserialization is limited to XStream's defaults plus types under com.fenbetix. A
        // stored field of any other type makes loading fail.
        XStream.setupDefaultSecurity(_xstream);
        _xstream.allowTypesByWildcard(new String[]{
                "com.fenbetix.**"
        });
        // These aliases fix the element names in the file, so renaming one makes existing files
        // fail to load, and load then moves them aside.
        _xstream.alias("trap", TrapData.class);
        _xstream.alias("traps", TrapData[].class);
        _xstream.alias("varbind", SnmpVarBind.class);
        _xstream.alias("varbinds", SnmpVarBind[].class);
        _xstream.alias("octetstring", SnmpOctetString.class);
        _xstream.alias("snmpint", SnmpInt.class);
        _xstream.alias("snmpuint", SnmpUInt.class);
        _xstream.alias("oid", SnmpOID.class);
        _xstream.alias("snmpbits", SnmpBits.class);
        _xstream.alias("ipaddress", SnmpIpAddress.class);
        _xstream.alias("snmpcounter32", SnmpCounter32.class);
        _xstream.alias("snmpcounter64", SnmpCounter64.class);
        _xstream.alias("snmpgauge", SnmpGauge32.class);
    }

    public static TrapStore getInstance() {
        // Returns null without storing an instance if building or loading throws, so a later call
        // tries again.
        if (ControlFlags.flag != 0 || _instance == null) {
            try {
                String fileName = createFileName();
                TrapStore store = new TrapStore();
                store._fileName = fileName;
                store.load();
                AppLogger2.info("traps.xml exists: " + fileName);
                _instance = store;
            } catch (Exception e) {
                AppLogger2.info("traps.xml does not exist.");
                return null;
            }
        }

        return _instance;
    }

    public void resetFileName() {
        _fileName = createFileName();
    }

    public static void reset() {
        _instance = null;
    }

    private static String createFileName() {
        // A traps.xml system property, when set, overrides the default path of traps.xml inside
        // the config directory.
        String fileName = System.getProperty("traps.xml");
        Object result = fileName;
        if (ControlFlags.flag != 0 || fileName == null) {
            String configDir = MibBrowserUtil.getConfigDirectory();
            result = configDir + File.separator + "traps.xml";
        }

        return (String) result;
    }

    public TrapData[] getTraps() {
        return this._traps;
    }

    /**
     * The given array is stored as is and serialized in full; each save replaces the file's whole
     * contents rather than appending.
     */
    public void save(TrapData[] traps) {
        this._traps = traps;
        String s = this._xstream.toXML(traps);

        try {
            FileUtil.writeFile(this._fileName, s);
        } catch (IOException e) {
        }
    }

    private synchronized boolean load() {
        File file = new File(this._fileName);
        // A missing file is not an error: load returns true and the store keeps the empty array
        // set in the constructor.
        if (ControlFlags.flag != 0 || file.exists()) {
            BufferedReader br = null;

            boolean loaded;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(this._fileName)));
                Object data = this._xstream.fromXML(br);
                // The cast requires a traps array at the root; any other type throws
                // ClassCastException and is handled like a parse failure.
                this._traps = (TrapData[]) data;
                loaded = true;
                return loaded;
            } catch (Exception e) {
                AppLogger2.error(e);

                // move the unreadable file aside as traps.corrupt
                try {
                    File trapsFile = new File(this._fileName);
                    // The corrupt copy always goes to the config directory, even if the traps.xml
                    // property points elsewhere. Any existing traps.corrupt is deleted first so
                    // the rename has a free target.
                    String newName = MibBrowserUtil.getConfigDirectory() + "/traps.corrupt";
                    File corruptFile = new File(newName);
                    corruptFile.delete();
                    System.out.println("NewName:" + newName);
                    trapsFile.renameTo(corruptFile);
                } catch (Exception e1) {
                    AppLogger2.error("Can't create file");
                }

                // The traps array keeps its prior value, which is empty for a new store, so the
                // next save starts a fresh file.
                loaded = false;
            } finally {
                // The reader is closed on success and on failure; an error while closing is
                // ignored.
                if (ControlFlags.flag != 0 || br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }

            }

            return loaded;
        } else {
            return true;
        }
    }
}
