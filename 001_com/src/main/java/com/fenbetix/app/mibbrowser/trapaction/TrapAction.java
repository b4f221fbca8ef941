/*
 * Holds the reactions applied to a trap that matched a filter: a sound file, email recipients, a
 * command line, an SNMP get or set on an agent, and a trap to send. perform runs them in that
 * order against the trap in the given TrapContext. Each has its own catch, so one failing reaction
 * is logged and the rest still run. The static helpers can also be called alone with just a trap.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SnmpRequestBaseDialog;
import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.app.mibbrowser.TrapContext;
import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.TrapTableModel;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.TrapFormatter;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * <p>
 * Description:The trap action, when a trap is received that meets a certain
 * TrapFilter, the actions in it will be performed.
 * </p>
 * 
 */

public class TrapAction implements java.io.Serializable {
	private boolean ignoreIt;
	private String soundAction;

	private String cmdAction;

	private String sendEmail;

	private OperationOnTrap opOnTrap;

	private TrapData trapData;

	public String toString() {
		return "sound:" + soundAction + "; cmd:" + cmdAction + "; email"
				+ sendEmail;
	}

	public String getSoundAction() {
		return soundAction;
	}

	public void setSoundAction(String soundAction) {
		this.soundAction = soundAction;
	}

	public String getCmdAction() {
		return cmdAction;
	}

	public void setCmdAction(String cmdAction) {
		this.cmdAction = cmdAction;
	}

	public String getSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}

	public boolean isIgnoreIt() {
		return ignoreIt;
	}

	public void setIgnoreIt(boolean ignoreIt) {
		this.ignoreIt = ignoreIt;
	}

	/**
	 * Returns true only when ignoreIt is set, in which case no reaction runs; otherwise it runs
	 * whichever reactions are configured and returns false.
	 */
	public boolean perform(TrapContext tc) {
		VarBindContainer pb = tc.getTrap();
		if (ignoreIt) {
			return true;
		}
		try {
			if (soundAction != null)
				playSound(soundAction);
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
		try {
			if (sendEmail != null) {
				// sendEmail holds a comma-separated list; blank entries, such as the empty middle
				// one in "first,,second", are skipped.
				String[] emails = sendEmail.split(",");
				for (int i = 0; i < emails.length; i++) {
					String str = emails[i].trim();
					if (str.length() != 0)
						sendEmail(emails[i], pb);
				}
			}
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
		try {
			if (cmdAction != null)
				executeCommand(cmdAction, pb);
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
		try {
			if (opOnTrap != null)
				opOnTrap();
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
		try {
			if (trapData != null && trapData.isValid()) {
				trapData.sendTrap();
			}
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
		return false;
	}

	private void opOnTrap() {
		int op = opOnTrap.getOperation();
		SnmpOID oid = opOnTrap.getOid();
		AgentProperties agent = opOnTrap.getAgentProperties();
		// The operation is skipped silently unless the agent has a non-blank IP address; the
		// session is built from MainFrame's config and these agent properties.
		if (agent == null)
			return;
		String ip = agent.getIpAddress();
		if (ip == null)
			return;
		ip = agent.getIpAddress().trim();
		if (ip.length() == 0)
			return;
		SnmpSession session = SnmpSessionFactory.createSnmpSession(
				MainFrame.getConfig(), agent);
		try {
			// operation 0 is a SET request, anything else a GET request
			if (op == 0) {
				String value = opOnTrap.getValue();
				String type = opOnTrap.getDataType();
				// The stored type name and value text are turned into an SNMP value by
				// SnmpRequestBaseDialog.translate before being bound to the OID.
				SnmpDataType var = SnmpRequestBaseDialog
						.translate(type, value);
				session.snmpSetRequest(new SnmpPdu(-93, new SnmpVarBind[] {new SnmpVarBind(oid, var)}));
			} else {
				session.snmpGetRequest(oid);
			}
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
	}

	public static void sendEmail(String email, VarBindContainer pb) {
		try {
			// Builds a fresh context around the trap and attaches the trap's source IP before
			// handing it to TrapProcessor with the trap's description.
			TrapContext tc = new TrapContext(pb);
			tc.setIpAddress(TrapTableModel.getIpAddress(pb));
			TrapProcessor.forwardTrapAsEmail(email, TrapTableModel
					.getDescription(tc.getTrap()), tc);
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
	}

	public static void playSound(String fileName) {
		// Each call starts a new SoundPlayer thread, so the caller does not wait for the audio.
		SoundPlayer p = new SoundPlayer(fileName);
		p.start();
	}

	public static void executeCommand(String cmd, VarBindContainer pb) {
		TrapContext tc = new TrapContext(pb);
		// The command is split on whitespace and each token is rendered through its own
		// TrapFormatter against the trap, so "prog a b" becomes a three-element argument array and
		// no single argument can contain a space.
		StringTokenizer st = new StringTokenizer(cmd);
		String[] cmdArray = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++) {
			TrapFormatter tmpl = new TrapFormatter(st.nextToken());
			cmdArray[i] = tmpl.toString(tc);
		}
		Runtime rt = Runtime.getRuntime();
		try {
			// The array goes to exec directly, not through a shell, and any launch failure,
			// including an empty command, is logged.
			rt.exec(cmdArray);
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
	}

	public OperationOnTrap getOpOnTrap() {
		return opOnTrap;
	}

	public void setOpOnTrap(OperationOnTrap opOnTrap) {
		this.opOnTrap = opOnTrap;
	}

	public TrapData getTrapData() {
		return trapData;
	}

	public void setTrapData(TrapData trapData) {
		this.trapData = trapData;
	}
}
