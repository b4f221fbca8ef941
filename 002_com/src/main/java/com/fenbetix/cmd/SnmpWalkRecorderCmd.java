/*
 * Command-line tool that walks an SNMP agent over one OID range and records the results to an
 * output file, once or at an interval. parseArguments loads MIBs and fills the static fields from
 * the arguments, then main registers a shutdown hook and builds the SnmpAgent from those fields.
 * The static walker field is shared with WalkRecorderShutdownHook, which stops the agent when the
 * JVM shuts down. It stays null until main builds the agent.
 */
package com.fenbetix.cmd;

import com.fenbetix.protocol.snmp.SecurityLevels;
import com.fenbetix.protocol.snmp.SnmpAgent;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.OIDRange;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.CommandLine;

import java.io.IOException;
import java.text.ParseException;
import java.util.StringTokenizer;

public class SnmpWalkRecorderCmd {
    static int port;
    /**
     * After parseArguments this holds the value passed to SnmpAgent: "-v 1" becomes 0, "-v 2"
     * becomes 1, and "-v 3" stays 3.
     */
    static int snmpVersion;
    static String hostname;
    static String authAlgorithm;
    static String authPassword;
    static int privacyProtocol = 0;
    static String privacyPassword;
    static String community;
    static String userName;
    static String[] oids;
    static boolean snmpV3;
    static String[] mibFiles;
    static String outputFile;
    static int interval;
    /**
     * Read from -t only when the interval is positive; otherwise it keeps its default of 0.
     */
    static int walkCount;
    /**
     * Set in main once the agent is built and read by WalkRecorderShutdownHook on the shutdown
     * thread; null before that.
     */
    static SnmpAgent walker = null;
    static String commandName = "runSnmpWalkRecorder";
    public static boolean verbose;

    private static void printUsage() {
        System.out.println("Usage: " + commandName + " [options...] <hostname> [<startingOID> <endingOID>]\n");
        System.out.println("<startingOID>\tstarting object identifiers, .1.3 by default. Or MIB node name if MIB loaded");
        System.out.println("<endingOID>\tending object identifiers, .1.3 by default. Or MIB node name if MIB loaded");
        System.out.println("\nwhere possible options include:");
        System.out.println("-?\tprint this Usage");
        System.out.println("-h\tprint this Usage");
        System.out.println("-f\toutput file name");
        System.out.println("-i\tinterval of walks, in seconds");
        System.out.println("-t\ttimes of walks");
        System.out.println("-c <c>\tcommunity name");
        System.out.println("-v <1|2|3>\tspecifies snmp version to use, default is 1");
        System.out.println("-p <p>\tport number, 161 by default.");
        System.out.println("-m <m>\tmib files to load. Use ',' or ';' to separate multiple files");

        System.out.println("\nSnmpV3 options:");
        System.out.println("-u <u>\tuser name");
        System.out.println("-a <a>\tauthentication algorithm, one of md5 or sha. md5 by default.");
        System.out.println("-A <A>\tauthentication password");
        System.out.println("-x <x>\tprivacy algorithm, valid values are DES, AES, AES192 and AES256. DES by default.");
        System.out.println("-X <X>\tprivacy password");

        System.out.println("\nExample:");
        System.out.println(commandName + " -f output.xml localhost .1.3");
        System.out.println(commandName + " localhost -f output.xml -v 3 -u newUser -A abc12345 -X abc12345 .1.3");
        System.out.println(commandName + " -f output.xml localhost .1.3.6.1.2.1 .1.3.6.1.5.1");
        System.out.println(commandName + " -i 30 -t 2 -f output.xml localhost .1.3.6.1.2.1 .1.3.6.1.5.1");

    }

    /**
     * Loads each listed file into both SnmpSession and SnmpMibUtil; a parse or I/O failure on one
     * file is printed and the loop goes on to the next, so one bad file does not end the run. Null
     * or empty input loads nothing.
     */
    private static void loadMibs(String mibFilesStr) {
        if (mibFilesStr == null || mibFilesStr.length() <= 0) {
            return;
        }
        String[] mibFiles = splitList(mibFilesStr);

        for (int i = 0; i < mibFiles.length; i++) {
            try {
                SnmpSession.loadMib(mibFiles[i]);
                SnmpMibUtil.loadMib(mibFiles[i]);
            } catch (ParseException pe) {
                System.out.println("MIB file (" + mibFiles[i] + ") has syntax errors");
            } catch (IOException ioe) {
                System.out.println("Can't load mib file: " + mibFiles[i]);
            }
        }
    }

    // A MIB node name becomes its numeric OID; a numeric or unknown OID is kept as it is.
    private static String toNumericOid(String oid) {
        SnmpOID numeric = oid == null ? null : SnmpMibUtil.lookupOID(oid);
        return numeric == null ? oid : numeric.toString();
    }

    /**
     * Splits on ',' and ';'. StringTokenizer skips empty tokens, so "a.mib;;b.mib," yields two
     * names and a string of only separators yields an empty array.
     */
    private static String[] splitList(String values) {
        StringTokenizer st = new StringTokenizer(values, ";,");
        int count = st.countTokens();
        String tokens[] = new String[count];
        int i = 0;
        while (st.hasMoreTokens()) {
            tokens[i++] = st.nextToken();
        }
        return tokens;
    }

    private static void parseArguments(String[] args) {
        // '?' and 'h' are checked below as switches; the other letters are read as options that
        // carry a value.
        CommandLine cmdl = new CommandLine(args, "?h", "fituvaAXxcpm");
        boolean usageRequested = cmdl.isSwitchPresent('?');
        // The assignments to usageRequested only short-circuit the checks; running with no
        // arguments also prints usage and exits.
        if (usageRequested || (usageRequested = cmdl.isSwitchPresent('h')) || (usageRequested = (args.length == 0))) {
            printUsage();
            System.exit(0);
        }

        // load mibs:
        SnmpSession.loadMib2();
        SnmpMibUtil.loadMib2();
        loadMibs(cmdl.getOptionValue('m'));

        // parse general options:
        snmpVersion = Integer.parseInt(cmdl.getOptionValue('v', "1"));
        // Versions 1 and 2 are shifted down by one while 3 is left as it is; a non-numeric -v
        // makes parseInt throw, and that escapes main because parsing runs outside its try.
        if (snmpVersion < 3) {
            snmpVersion--;
        }
        snmpV3 = (snmpVersion == 3);

        if (snmpV3) {
            userName = cmdl.getOptionValue('u');
            // SNMPv3 requires -u; without it a RuntimeException ends the run before any agent is
            // created.
            if (userName == null) {
                throw new RuntimeException("User name has to be provided.");
            }
            authAlgorithm = cmdl.getOptionValue('a', "md5");
            // The -a value is matched case-insensitively and mapped to the name passed to
            // setV3Params, e.g. "SHA" becomes "HMAC-SHA-1"; any name outside the five listed
            // throws.
            if (authAlgorithm.equalsIgnoreCase("md5")) {
                authAlgorithm = "HMAC-MD5";
            }
            else if (authAlgorithm.equalsIgnoreCase("sha")) {
                authAlgorithm = "HMAC-SHA-1";
            }
            else if (authAlgorithm.equalsIgnoreCase("sha224")) {
                authAlgorithm = "SHA-224";
            }
            else if (authAlgorithm.equalsIgnoreCase("sha384")) {
                authAlgorithm = "SHA-384";
            }
            else if (authAlgorithm.equalsIgnoreCase("sha512")) {
                authAlgorithm = "SHA-512";
            }
            else {
                throw new RuntimeException("Unknown authentication algorithm.");
            }
            privacyProtocol = SecurityLevels.getPriv(cmdl.getOptionValue('x', "des"));
            authPassword = cmdl.getOptionValue('A');
            privacyPassword = cmdl.getOptionValue('X');
        }

        // Community and port are read for every version, v3 included; a non-numeric -p throws in
        // the same way as -v.
        community = cmdl.getOptionValue('c', "public");
        port = Integer.parseInt(cmdl.getOptionValue('p', "161"));
        outputFile = cmdl.getOptionValue('f', "output.xml");
        interval = Integer.parseInt(cmdl.getOptionValue('i', "-1"));
        if (interval > 0) {
            walkCount = Integer.parseInt(cmdl.getOptionValue('t', "1"));
        }

        // The first positional argument is the host and the rest are OIDs; if only options are
        // given, hostname stays null.
        String[] argvs = cmdl.getArguments();
        if (argvs.length > 0) {
            hostname = argvs[0];
        }

        // Every argument after the host is copied, but main uses only the first two, as the start
        // and end of the range.
        if (argvs.length > 1) {
            oids = new String[argvs.length - 1];
            for (int i = 1; i < argvs.length; i++) {
                oids[i - 1] = argvs[i];
            }
            return;
        }

        // With no OID arguments the walk starts at .1.3 and has no ending OID.
        oids = new String[1];
        oids[0] = ".1.3";
    }

    public static void main(String[] args) {
        parseArguments(args);

        try {
            // stops the walker when the JVM shuts down
            WalkRecorderShutdownHook shutdownListener = new WalkRecorderShutdownHook();
            // The hook is registered before the agent exists; if shutdown comes first, the hook
            // finds walker null and returns.
            Runtime.getRuntime().addShutdownHook(shutdownListener);
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }

        //Runs agent
        try {
            String startingOID = oids[0];
            String endingOID = null;
            if (oids.length > 1) {
                endingOID = oids[1];
            }

            // Both ends go through toNumericOid; with one OID argument the ending stays null, so
            // "localhost .1.3.6.1.2.1" gives a range from .1.3.6.1.2.1 with a null end.
            OIDRange range = new OIDRange(toNumericOid(startingOID), toNumericOid(endingOID));
            SnmpAgent agent = new SnmpAgent(hostname, port, community, snmpVersion, new OIDRange[]{range}, outputFile);
            // Published to the static field before start, so the shutdown hook can stop a walk
            // that is still running.
            walker = agent;
            if (snmpV3) {
                agent.setV3Params(userName, authAlgorithm, authPassword, privacyProtocol, privacyPassword);
            }
            // A positive -i passes false together with the interval and the -t count; otherwise
            // start gets true and -1 for both.
            if (interval > 0) {
                agent.start(false, interval, walkCount);
            } else {
                agent.start(true, -1, -1);
            }
        }
        catch (Exception e) {
            // Errors from building or starting the agent are logged, not rethrown, so main returns
            // normally.
            Logger2.error(e);
        }
    }
}
