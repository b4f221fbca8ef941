/*
 * Runs the platform's ARP listing command and parses its output into MAC-to-IP and IP-to-MAC
 * entries kept in two static maps. runArp picks the command from the ss platform flags and hands
 * the process to getInfo, which reads its output line by line and normalizes each MAC through
 * convertMac and standardMac. Building an instance swaps the static MAC-to-IP map for the caller's
 * map, so later parses write into that map; run does the parse on its own thread and passes any
 * IOException to xc.error.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.xc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ArpReader extends Thread {

	public static final String WINDOW_ARP_A = "arp -a";
	public static final String LINUX_ARP_N = "/sbin/arp -n";
	public static final String OSX_ARP_N_A = "arp -n -a";
	public static final int MAC_LENGTH = 6;
	public static final boolean IS_WINDOW = ss.isWindows();
	public static final boolean IS_LINUX = ss.isLinux();
	public static final boolean IS_OSX = ss.isOsX();
	/**
	 * Keyed by normalized MAC with the IP as value; being static, it is replaced for every caller
	 * by each new ArpReader's argument.
	 */
	private static Map<String, String> _mac2Ip = new HashMap<String, String>();

	// key ip, value:mac
	private static Map<String, String> _ip2Mac = new HashMap<String, String>();

	public ArpReader(Map<String, String> arpCache) {
		super();
		_mac2Ip = arpCache;
	}

	public static Map getIp2MacMap() {
		return _ip2Mac;
	}

	public void run() {
		try {
			runArp();
		} catch (IOException e) {
			xc.error(e);
		}
	}

	public static void runArp() throws IOException {

		Process process = null;
		if (IS_WINDOW) {
			process = Runtime.getRuntime().exec(WINDOW_ARP_A);
		}
		if (IS_LINUX) {
			process = Runtime.getRuntime().exec(LINUX_ARP_N);
		}
		if (IS_OSX) {
			process = Runtime.getRuntime().exec(OSX_ARP_N_A);
		}

		getInfo(process);

	}

	public static void getInfo(Process process) throws IOException {
		InputStream inputStream = process.getInputStream();
		InputStreamReader isReader = new InputStreamReader(inputStream);
		BufferedReader br = new BufferedReader(isReader);
		String line = null;

		// On Windows the MAC is token 1 and on Linux token 2, after the hardware type; lines with
		// fewer than three tokens are skipped, and a token that is not a six-part MAC makes
		// convertMac return null, so nothing is stored.
		if (IS_WINDOW || IS_LINUX) {
			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				String[] strs = new String[st.countTokens()];
				for (int i = 0; st.hasMoreTokens(); i++) {
					strs[i] = st.nextToken();
				}
				if (strs.length > 2) {
					String ip = strs[0];
					int macIndex = 1;
					if (IS_LINUX) {
						macIndex++;
					}
					String mac = convertMac(strs[macIndex]);
					if (mac != null) {
						_mac2Ip.put(mac, ip);
						_ip2Mac.put(ip, mac);
					}

				}

			}
		} else if (IS_OSX) {
			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				String[] strs = new String[st.countTokens()];
				for (int i = 0; st.hasMoreTokens(); i++) {
					strs[i] = st.nextToken();
				}
				if (strs.length > 3) {
					// OS X puts the IP in parentheses as token 1 and the MAC as token 3, so the
					// text between '(' and ')' becomes the IP.
					String ipInbrackets = strs[1];
					String ip = ipInbrackets.substring(
							ipInbrackets.indexOf("(") + 1,
							ipInbrackets.indexOf(")"));

					String mac = convertMac(strs[3]);
					if (mac != null) {
						_mac2Ip.put(mac, ip);
						_ip2Mac.put(ip, mac);
					}
				}

			}
		}

		br.close();
	}

	/**
	 * Colons become dashes and anything not splitting into exactly six parts returns null; for
	 * example 0:1a:2b:3c:4d:5e becomes 00-1A-2B-3C-4D-5E through standardMac.
	 */
	public static String convertMac(String mac) {
		mac = mac.replaceAll(":", "-");
		if (mac.split("-").length != MAC_LENGTH) {
			return null;
		}
		return standardMac(mac);
	}

	public static String standardMac(String mac) {
		String standardMac = "";

		String split[] = mac.split("-");
		int length = split.length;
		for (int i = 0; i < length; i++) {
			String tmpMac = split[i];
			if (tmpMac.length() == 1) {
				split[i] = "0" + split[i];
			}
			if (i < length - 1) {
				standardMac += split[i] + "-";
			} else {
				standardMac += split[i];
			}
		}

		return standardMac.toUpperCase();
	}


}
