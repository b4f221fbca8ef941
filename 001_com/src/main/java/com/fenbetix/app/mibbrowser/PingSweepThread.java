/*
 * Background sweep that pings up to 25 consecutive addresses with the platform's ping command. For
 * each host that answers, it adds a table row with the IP, the MAC from the ARP map and six SNMP
 * system values. Several sweeps share one pane and its thread count. Each thread increments that
 * count once, when it finishes or after end() stops it. The thread whose increment brings the
 * count to 11 resets the status bar, start button and cursor.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpTarget;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

class PingSweepThread extends Thread {
	final DiscoveryPane pane;
	String _startIP;
	String _readCommunity;
	/**
	 * Set by end() and checked only after each address is handled, so a ping in progress completes
	 * before the thread stops.
	 */
	boolean _isEnd = false;

	public PingSweepThread(DiscoveryPane pane, String startIP, String readCommunity) {
		super();
		this.pane = pane;
		this._startIP = startIP;
		this._readCommunity = readCommunity;
	}

	@Override
	public void run() {
		// The wait cursor is restored to the default one only when the pane state is 11.
		DiscoveryPane.getTable(this.pane).getParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (DiscoveryPane._isWindows) {
			// The start address is split at its last dot, so an address ending in .240 gives start
			// 240. The loop then probes 240 through 254, 15 addresses, because it stops after 25
			// addresses or after .254, whichever comes first.
			String prefix = this._startIP.substring(0, this._startIP.lastIndexOf("."));
			int start = Integer.parseInt(this._startIP.substring(this._startIP.lastIndexOf(".") + 1));
			for (int i = 0; i < 25 && start + i <= 254; ++i) {
				try {
					String ip = prefix + "." + (start + i);
					DiscoveryPane.getStatusBar(this.pane).setStatusMessage(MibBrowserUtil.getString("Checking ") + ip + MibBrowserUtil.getString("..."));
					// One echo request with a 2000 ms reply timeout; reachability is decided by
					// scanning the command's output, not its exit code.
					InputStream inputStream = Runtime.getRuntime().exec("ping -n 1 -w 2000 " + ip).getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					if (!this.isAllLost(inputStreamReader)) {
						this.addRow(ip);
					}
					inputStreamReader.close();
				} catch (IOException iOException) {
					AppLogger2.error(iOException);
				}
				// A stopped thread adds to the shared count just as a finished one does, so the
				// count the pane waits on still grows.
				if (this._isEnd) {
					synchronized (this.pane) {
						DiscoveryPane.incrementThreadCount(this.pane);
					}
					if (DiscoveryPane.getThreadCount(this.pane) == 11) {
						DiscoveryPane.getStatusBar(this.pane).setStatusMessage(MibBrowserUtil.getString("Stopped. "));
						DiscoveryPane.getTable(this.pane).getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						DiscoveryPane.getStartButton(this.pane).setEnabled(true);
					}
					return;
				}
			}
		} else {
			String prefix = this._startIP.substring(0, this._startIP.lastIndexOf("."));
			int start = Integer.parseInt(this._startIP.substring(this._startIP.lastIndexOf(".") + 1));
			for (int i = 0; i < 25 && start + i <= 254; ++i) {
				try {
					String ip = prefix + "." + (start + i);
					DiscoveryPane.getStatusBar(this.pane).setStatusMessage(MibBrowserUtil.getString("Checking ") + ip + MibBrowserUtil.getString(" ... "));
					Process process;
					if (DiscoveryPane._isOsX) {
						process = Runtime.getRuntime().exec("ping -c 1 " + ip);
					} else {
						process = Runtime.getRuntime().exec("ping -c 1 -w 2 " + ip);
					}
					InputStream inputStream = process.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					if (!this.isAllLost(inputStreamReader)) {
						this.addRow(ip);
					}
					inputStreamReader.close();
				} catch (IOException iOException) {
					AppLogger2.error(iOException);
				}
				if (this._isEnd) {
					synchronized (this.pane) {
						DiscoveryPane.incrementThreadCount(this.pane);
					}
					if (DiscoveryPane.getThreadCount(this.pane) == 11) {
						DiscoveryPane.getStatusBar(this.pane).setStatusMessage(MibBrowserUtil.getString("Stopped. "));
						DiscoveryPane.getTable(this.pane).getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						DiscoveryPane.getStartButton(this.pane).setEnabled(true);
					}
					return;
				}
			}
		}
		// Reached only when every address in the range was probed without a stop request.
		synchronized (this.pane) {
			DiscoveryPane.incrementThreadCount(this.pane);
		}
		if (DiscoveryPane.getThreadCount(this.pane) == 11) {
			DiscoveryPane.getStatusBar(this.pane).setStatusMessage(MibBrowserUtil.getString("Finished. "));
			DiscoveryPane.getStartButton(this.pane).setEnabled(true);
			DiscoveryPane.getTable(this.pane).getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Builds an 8-column row. Column 0 holds the IP, column 1 the MAC when the ARP map knows it,
	 * and columns 2 to 7 the values from one SNMP GET to port 161 with no retries. SNMP and ARP
	 * failures are logged and leave those cells unset.
	 */
	private void addRow(String ip) {
		String[] row = new String[8];
		row[0] = ip;
		SnmpTarget communityTarget = new SnmpTarget(ip, 161, this._readCommunity, "public");
		try {
			SnmpSession session = new SnmpSession(communityTarget);
			session.setTimeout(2000);
			session.setRetries(0);
			// scalars .1 to .6 of the system group
			String oidPrefix = ".1.3.6.1.2.1.1.";
			String oidSuffix = ".0";
			String[] oids = new String[6];
			// Produces .1.3.6.1.2.1.1.1.0 through .1.3.6.1.2.1.1.6.0, in the order getValue maps
			// to columns 2 to 7.
			for (int i = 1; i <= 6; ++i) {
				oids[i - 1] = oidPrefix + i + oidSuffix;
			}
			try {
				this.getValue(session.snmpGetRequest(oids), row);
			} catch (LicenseException licenseException) {
				// row keeps empty values
			}
		} catch (IOException iOException) {
			AppLogger2.error(iOException);
		}
		try {
			// ARP is rerun for every responding host, before the MAC lookup.
			ArpScanner.runArp();
		} catch (Exception exception) {
			AppLogger2.error(exception);
		}
		Map ip2MacMap = ArpScanner.getIp2MacMap();
		if (ip2MacMap != null && ip2MacMap.get(ip) != null) {
			row[1] = ip2MacMap.get(ip).toString();
		}
		// Several sweep threads add rows to the same model, so each addition locks on the model
		// object.
		synchronized (DiscoveryPane.getTable(this.pane).getModel()) {
			((DefaultTableModel) DiscoveryPane.getTable(this.pane).getModel()).addRow(row);
		}
	}

	/**
	 * Returns true when the ping output reports total loss. On Windows only a line containing
	 * "100% " counts; elsewhere "100.0% " or "0 packet" also counts. If the output ends without
	 * such a line the host is treated as answering, and a read error counts as lost, so no row is
	 * added.
	 */
	private boolean isAllLost(InputStreamReader inputStreamReader) {
		if (DiscoveryPane._isWindows) {
			try {
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String line;
				do {
					if ((line = bufferedReader.readLine()) == null) {
						return false;
					}
				} while (line.toLowerCase().indexOf("100% ") < 0);
				return true;
			} catch (IOException iOException) {
				AppLogger2.error(iOException);
				return true;
			}
		}
		try {
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				String lowerLine = line.toLowerCase();
				if (lowerLine.indexOf("100% ") >= 0 || lowerLine.indexOf("100.0% ") >= 0 || lowerLine.indexOf("0 packet") >= 0) {
					return true;
				}
			}
			return false;
		} catch (IOException iOException) {
			AppLogger2.error(iOException);
			return true;
		}
	}

	/**
	 * An error status above zero blanks columns 1 to 7. Otherwise varbind i goes to column i + 2,
	 * so the six requested values fill columns 2 to 7, and a null value is stored as an empty
	 * string.
	 */
	private void getValue(SnmpPdu snmpPdu, String[] row) {
		if (snmpPdu.getErrorStatus() > 0) {
			for (int i = 1; i < row.length; ++i) {
				row[i] = "";
			}
			return;
		}
		for (int i = 0; i < snmpPdu.getVarBindCount(); ++i) {
			SnmpDataType snmpVariable = snmpPdu.getVarBind(i).getValue();
			String text;
			if (snmpVariable == null) {
				text = "";
			} else {
				text = snmpVariable.toString();
			}
			row[i + 2] = text;
		}
	}

	/**
	 * Only requests a stop; the thread exits after its current address.
	 */
	public void end() {
		this._isEnd = true;
	}
}
