/*
 * Polls a remote agent by sending GET requests over sorted, non-overlapping OID ranges and records
 * the answers into an XML file. The constructor normalizes the community and the ranges, opens the
 * session and runs the expiry check. start() then loops in rounds until it is stopped, reaches its
 * round limit or is asked to run once, sleeping between rounds. The running flag, guarded by the
 * object's lock, decides whether stop() or start()'s finally block closes the session.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.ui.SimMainFrame;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.util.Arrays;

import javax.swing.JOptionPane;

public class SnmpAgent {
	
	SnmpSession session;
	XmlPrinter recordWriter;
	boolean stopped = false;
	boolean stopRequested = false;
	private boolean running = false;
	OIDRange[] oidRanges;
	String community;
	
	public SnmpAgent(String hostname, int port, String community,
			int snmpVersion, OIDRange[] oidRanges, String fileName) throws IOException {
		// A null or blank community falls back to "public", and that value is passed twice to the
		// session.
		if (community == null) {
			community = "public";
		} else {
			community = community.trim();
			if (community.length() == 0) {
				community = "public";
			}
		}
		this.community = community;
		this.oidRanges = normalizeRanges(oidRanges);
		session = new SnmpSession(hostname, port, community, community, snmpVersion);
		session.setTimeout(10000);
		session.setRetries(3);
		recordWriter = new XmlPrinter(fileName, false);

		// Expiry check
		LicenseCheck.go();
		long now = System.currentTimeMillis();
		// The deadline is a fixed base instant plus 120 days in milliseconds; the trailing L makes
		// the last product long. The check also exits when the clock reads earlier than the base.
		long deadline = 1751597105580l + 120 * 24 * 3600 * 1000L;
		if (now > deadline || now < 1751597105580l) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	/**
	 * Copies and sorts the ranges, fills each open end except the last with the next range's
	 * start, and rejects reversed or overlapping ranges. Example: starts .1.3 and .1.4 with no
	 * ends become .1.3 to .1.4, and .1.4 to null. An end equal to the next start is allowed.
	 */
	private OIDRange[] normalizeRanges(final OIDRange[] ranges) {
		OIDRange[] rs = new OIDRange[ranges.length];
		for (int i = 0; i < ranges.length; i++) {
			rs[i] = new OIDRange(ranges[i]);
		}
		Arrays.sort(rs);
		
		for (int i = 0; i < rs.length; i++) {
			if (rs[i].end == null) {
				if (i != rs.length - 1) {
					rs[i].end = rs[i+1].start;
				}
			} else {
				if (rs[i].start.compareTo(rs[i].end) > 0) {
					throw new IllegalArgumentException("End cannot be less than start");
				}
			}
			
			for (int j = i + 1; j < rs.length; j++) {
				if (rs[i].end.compareTo(rs[j].start) > 0) {
					throw new IllegalArgumentException("Overlapping pairs");
				}
			}
		}
		return rs;
	}

	public void setV3Params(String userName, String authProtocol,
			String authPassword, int privProtocol,
			String privPassword) {
		session.setV3Params(userName, authProtocol, authPassword, privProtocol, privPassword);
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Sets both flags, so start() leaves at its next check and swallows the exception from a
	 * request cut off by the close.
	 */
	public void stopNow() {
		stopped = true;
		stopRequested  = true;
		if (session == null) {
			return;
		}
		session.close();
		session = null;
	}

	/**
	 * Sets stopped, so start() leaves after the current round's requests and then closes the session.
	 */
	public void stop() {
		stopped = true;
		synchronized (this) {
			// While start() is running, closing is left to its finally block.
			if (running || session == null) {
				return;
			}
			session.close();
			session = null;
		}
	}
	
	
	/**
	 * Returns the recorder's last error message, or null if there was none. A number of zero or
	 * less means no round limit. The data is written and the writer closed even when an exception
	 * escapes.
	 */
	public String start(boolean doOnce, int wait, int number) throws Exception {
		InstanceTable data = new InstanceTable();
		ResponseRecorder handler = new ResponseRecorder(this, data);
		recordWriter.printHeader(wait, community);
		stopped = false;
		stopRequested = false;
		int round = 0;
		synchronized (this) {
			running = true;
		}
		try {
			while (!stopped) {
				if (stopRequested) {
					break;
				}
				data.inc();
				round++;
				for (int i = 0; i < oidRanges.length; i++) {
					if (stopRequested) {
						break;
					}
					OIDRange oidRange = oidRanges[i];
					session.snmpGetRequest(oidRange.start, oidRange.end, handler);
				}
				// Example: with number 5 the loop ends after the fifth round, and with doOnce it
				// ends after the first.
				if (doOnce || (number > 0 && number == round) || stopped) {
					break;
				}
				if (stopRequested) {
					break;
				}
				SimMainFrame.setStatusMessage("Wait "+wait+" seconds...");
				Thread.sleep(wait * 1000);
				SimMainFrame.setStatusMessage("Wake up. To record data set " + round);
			}
		} catch (Exception e) {
			if (!stopRequested) {
				throw e;
			}
		} finally {
			Logger2.info("Saving to file");
			recordWriter.print(data);
			recordWriter.close();
			synchronized (this) {
				running = false;
				// Only a stop() made while running reaches here, because stopNow() has already
				// closed the session and set it to null.
				if (stopped && !stopRequested && session != null) {
					session.close();
					session = null;
				}
			}
		}
		return handler.errorMessage;
	}
	
	
	public static void main(String[] args) {
		try {
			OIDRange oidRange = new OIDRange(".1.3");
			SnmpAgent agent = new SnmpAgent("localhost", 161, "public", 0, new OIDRange[] {oidRange}, "realdata.xml");
			agent.start(false, 10, 5);
		} catch (Exception e) {
			Logger2.error(e);
		}
	}
	
	
}
