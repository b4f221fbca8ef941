/*
 * Command-line trap recorder. parseArgs handles the help switches, loads the standard MIB-2 and
 * any user MIB files into both SnmpSession and SnmpMibUtil, and fills the static port and
 * output-file fields. main must therefore call parseArgs first. It then registers a
 * TrapRecorderShutdownHook and starts a TrapRecorder on that port, writing to that file.
 */
package com.fenbetix.cmd;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.TrapRecorder;
import com.fenbetix.util.CommandLine;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.text.ParseException;
import java.util.StringTokenizer;

public class SnmpTrapRecorderCmd {
	static int port;
	static String[] mibFiles;
	static String outputFile;
	/**
	 * Stays null until main creates the recorder, and remains null if construction throws
	 * IOException.
	 */
	static TrapRecorder recorder = null;
	static String programName = "runSnmpTrapRecorder";

	private static void printUsage() {
		System.out.println("Usage: " + programName + " [options...]\n");
		System.out.println("\nwhere possible options include:");
		System.out.println("-?\tprint this Usage");
		System.out.println("-h\tprint this Usage");
		System.out.println("-f\toutput file name");
		System.out.println("-p <p>\tport number, 162 by default.");
		System.out
				.println("-m <m>\tmib files to load. Use ',' or ';' to separate multiple files");

		System.out.println("\nExample:");
		System.out.println(programName + " -f output.xml");
		System.out.println(programName + " -f output.xml -p 1620");
	}

	// let user provide additional mib files
	private static void loadMibs(String mibFiles) {
		if (SnmpWalkRecorderCmd.verbose || mibFiles != null
				&& mibFiles.length() > 0) {
			String[] files = splitMibFiles(mibFiles);
			for (int i = 0; i < files.length; i++) {
				try {
					// Each file is loaded into both MIB stores; a syntax or I/O failure is
					// reported and the loop moves on to the next file.
					SnmpSession.loadMib(files[i]);
					SnmpMibUtil.loadMib(files[i]);
				} catch (ParseException e1) {
					System.out.println("MIB file (" + files[i]
							+ ") has syntax errors");
				} catch (IOException e) {
					System.out.println("Can't load mib file: " + files[i]);
				}

				if (SnmpWalkRecorderCmd.verbose)
					break;
			}
		}
	}

	private static String[] splitMibFiles(String mibFiles) {
		// Both ';' and ',' separate names and empty pieces are skipped, so "a.mib;b.mib,,c.mib"
		// gives three names.
		StringTokenizer st = new StringTokenizer(mibFiles, ";,");
		String[] files = new String[st.countTokens()];
		int index = 0;

		while (st.hasMoreTokens()) {
			if (SnmpWalkRecorderCmd.verbose)
				break;

			files[index++] = st.nextToken();
		}

		return files;
	}

	private static void parseArgs(String[] args) {
		CommandLine cmdline = new CommandLine(args, "?h", "mpf");
		boolean bNeedHelp = cmdline.isSwitchPresent('?');

		if (SnmpWalkRecorderCmd.verbose) {
			System.exit(bNeedHelp ? 1 : 0);
		}

		if (bNeedHelp) {
			printUsage();
			System.exit(0);
		}

		bNeedHelp = cmdline.isSwitchPresent('h');

		if (bNeedHelp) {
			printUsage();
			System.exit(0);
		}

		// With no arguments at all, usage is printed and the program exits, even though -p and -f
		// have defaults.
		if (args.length == 0) {
			printUsage();
			System.exit(0);
		}

		// The standard MIB-2 is loaded into both stores before any user-supplied files.
		SnmpSession.loadMib2();
		SnmpMibUtil.loadMib2();

		loadMibs(cmdline.getOptionValue('m'));

		// The port defaults to 162 and the output to output.xml; a non-numeric -p value makes
		// parseInt throw NumberFormatException, which is not caught here.
		port = Integer.parseInt(cmdline.getOptionValue('p', "162"));
		outputFile = cmdline.getOptionValue('f', "output.xml");
	}

	public static void main(String[] args) {
		parseArgs(args);

		TrapRecorderShutdownHook hook;

		try {
			// The hook is registered before the recorder is created; if registration fails, the
			// error is only printed and recording still starts.
			hook = new TrapRecorderShutdownHook();
			Runtime.getRuntime().addShutdownHook(hook);
		} catch (Exception e1) {
			System.out.println(e1);
			e1.printStackTrace();
		}

		try {
			// An IOException while creating or starting the recorder is logged, and main returns
			// without recording.
			recorder = new TrapRecorder(port, outputFile);
			recorder.start();
		} catch (IOException e) {
			Logger2.error(e);
		}
	}
}
