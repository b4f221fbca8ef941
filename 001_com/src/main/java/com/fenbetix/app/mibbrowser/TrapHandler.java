/*
 * Processes one received trap on its own Runnable. The message is wrapped in a TrapContext stamped
 * with the receive time and source address, and blocked traps or traps that fail the rules are
 * dropped. An accepted trap is saved to the database if configured, forwarded to a configured
 * host, emailed when SMTP is enabled, and passed to a configured command. Finally it either goes
 * to the local trap table or is pushed to each connected client, never both.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.database.TrapDatabase;
import com.fenbetix.protocol.Result;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.server.ClientConnection;
import com.fenbetix.server.TrapUpdate;
import com.fenbetix.util.AppLogger2;

import java.util.HashSet;
import java.util.Properties;

final class TrapHandler implements Runnable {
  final Result msg;
  final BrowserConfig config;
  final TrapTableModel trapTableModel;
  final HashSet clients;

  TrapHandler(final Result message, final BrowserConfig browserConfig, final TrapTableModel tableModel, final HashSet clientSet) {
    this.msg = message;
    this.config = browserConfig;
    this.trapTableModel = tableModel;
    this.clients = clientSet;
  }

  @Override
  public void run() {
    int flag = ControlFlags.flag;
    // The message must be a VarBindContainer, because the cast fails for any other Result.
    final VarBindContainer pdu = (VarBindContainer) this.msg;
    final TrapContext trapContext = new TrapContext(pdu);
    trapContext.setTime(System.currentTimeMillis());
    trapContext.setIpAddress(TrapTableModel.getIpAddress(pdu));
    // At this point the variable holds the blocked result, so true means drop; it is reused for
    // the rules check and then for the save-to-DB setting.
    boolean accepted = TrapProcessor.isTrapBlocked(trapContext);
    if (flag == 0) {
      if (accepted) {
        return;
      }
      accepted = TrapProcessor.passesRules(trapContext);
    }
    if (flag == 0) {
      if (!accepted) {
        return;
      }
      // Saving happens only when the configured value is "true", ignoring case and surrounding
      // whitespace.
      accepted = "true".equalsIgnoreCase(this.config.getIsSaveTrapToDB().trim());
    }
    if (accepted) {
      TrapDatabase.saveOneRecord(trapContext);
    }
    final String description = TrapTableModel.getDescription(trapContext.getTrap());
    final String forwardIp = this.config.getForwardIP();
    final int forwardPort = this.config.getForwardPort();
    final String remoteCommunity = this.config.getRemoteTrapdCommunity();
    String forwardHost = forwardIp;
    // Forwarding is skipped when no forward IP is configured or it is blank after trimming.
    if (flag != 0 || forwardIp != null) {
      if (flag == 0)
        forwardHost = forwardIp.trim();
      if (forwardHost.length() > 0)
        TrapReceiver.sendForwards(trapContext.getTrap(), forwardIp, forwardPort, remoteCommunity);
    }
    final Properties smtpInfo = MainFrame.getConfig().getSMTPInfoByMap();
    String command;
    if (flag == 0) {
      // Email goes out only when the SMTP "enable" property is exactly "true" and the receivers
      // list is non-empty.
      if ("true".equals(smtpInfo.getProperty("enable"))) {
        command = smtpInfo.getProperty("receivers");
        if (command.length() > 0)
          TrapProcessor.forwardTrapAsEmail(command, description, trapContext);
        command = this.config.getExecuteCmd();
      } else {
        command = this.config.getExecuteCmd();
      }
    } else {
      command = "true";
    }
    if (flag == 0) {
      // The configured command runs only when it is non-empty, after the DB save, forwarding and
      // email steps.
      if (command != null && command.length() > 0)
        TrapProcessor.runCommand(command, trapContext);
    }
    else TrapProcessor.runCommand(command, trapContext);
    if (flag == 0) {
      // With a table model present, the extra trap actions run and the trap is added to the table,
      // then the method returns, so clients are not notified.
      if (this.trapTableModel != null) {
        TrapProcessor.trapOtherActions(this.config, trapContext);
        this.trapTableModel.addTrap(trapContext);
        if (flag == 0)
          return;
      }
      if (this.clients == null)
        return;
    }
    try {
      if (flag == 0) {
        if (this.clients.size() <= 0)
          return;
      }
      // Each client gets its own TrapUpdate; an exception from any send ends the loop and is
      // logged, so later clients miss that trap.
      for (Object item : this.clients) {
        ClientConnection client = (ClientConnection) item;
        client.send(new TrapUpdate(trapContext));
        if (flag != 0)
          return;
      }
    }
    catch (Exception ex) {
      AppLogger2.error(ex);
    }
  }
}
