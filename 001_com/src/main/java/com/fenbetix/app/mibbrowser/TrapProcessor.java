/*
 * Turns incoming SNMP traps and notifications into queued work, and supplies the static helpers
 * that the queued handling and the trap views use. handleMsg accepts only SnmpV1Trap and
 * SnmpV2Notification messages, and processTrap checks the community allowlist before submitting a
 * TrapHandler to the shared pool. The helpers look up MIB nodes to format varbind values, decide
 * blocking by regex on source address or trap OID, and run user rules that can set a description
 * and severity on a TrapContext. Others render a trap as HTML, send it by email, run a command, or
 * show tips and play a sound. Static state is shared across all instances: the parser cache, the
 * rule list and the IS_GUI flag set by the most recent constructor call.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.app.mibbrowser.trapaction.ConfigFlags;
import com.fenbetix.app.mibbrowser.trapaction.RuleStore;
import com.fenbetix.app.mibbrowser.trapaction.TrapAction;
import com.fenbetix.core.pool.LicensedThreadPool;
import com.fenbetix.protocol.Result;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.ByteUtils;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.MibTreeManager;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.SyntaxDescriptor;
import com.fenbetix.util.MibTrap;
import com.fenbetix.util.TrapFormatter;
import com.fenbetix.util.SnmpValueFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrapProcessor implements MessageListener {
  /**
   * Shared by every TrapProcessor; processTrap submits each accepted trap here, so handling is
   * passed to the pool rather than run on the listener's call.
   */
  static LicensedThreadPool _pool = new LicensedThreadPool("Trapd Thread", 30);
  TrapTableModel _trapTableModel;
  /**
   * Static, yet assigned by every constructor, so the last instance built decides GUI behaviour
   * for all the static helpers, such as error dialogs in forwardTrapAsEmail and tips in
   * trapOtherActions.
   */
  static boolean IS_GUI;
  private static final String VARIABLE_BINDINGS = "Variable Bindings:";
  private static final String VALUE = "Value:";
  private static final String NAME = "Name:";
  /**
   * Parsers that doFind searches in array order; filled by loadAllMibs or, lazily, from the
   * parsers MibTreeLoader already holds.
   */
  static DisplayHintRegistry[] parsers;
  /**
   * Loaded on first use by applyRules and replaced as a whole by refreshRules.
   */
  private static Vector<ConfigFlags> _rules;
  public static final String TRAP_RECEIVER_TEMPLATE_ENABLED = "trapReceiver.templateEnabled";
  public static final String TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED = "trapReceiver.subjectTemplateEnabled";
  public static final String TRAP_RECEIVER_TEMPLATE = "trapReceiver.template";
  public static final String TRAP_RECEIVER_SUBJECT_TEMPLATE = "trapReceiver.subjectTemplate";

  public TrapProcessor(TrapTableModel trapTableModel, boolean isGui) {
    _trapTableModel = trapTableModel;
    IS_GUI = isGui;
  }

  /**
   * Sizes the parser array to the configured MIB list and loads each MIB into its slot. A null or
   * empty list returns early and leaves any earlier parsers in place. A MIB that throws is logged
   * and its slot stays null, which doFind skips.
   */
  public static void loadAllMibs() {
    String[] mibs = MainFrame.getConfig().getMibsInConfig();
    if (AppFlags.flag == 0) {
      if (mibs == null) {
        return;
      }
      if (mibs.length == 0) {
        return;
      }
      parsers = new DisplayHintRegistry[mibs.length];
    }

    for(int i = 0; i < mibs.length; ++i) {
      try {
        parsers[i] = MibTreeManager.loadMib(mibs[i], false);
      } catch (Exception e) {
        AppLogger2.error(e);
      }
      if (AppFlags.flag != 0) {
        break;
      }
    }

  }

  /**
   * Returns the first match over the parsers, searching by case-insensitive name when byName is
   * set and by OID otherwise. When no cache exists yet it copies MibTreeLoader's loaded parsers.
   * If there are none, it returns null and leaves parsers null, so the next call tries again.
   */
  private static MibNode doFind(String name, SnmpOID oid, boolean byName) {
    if (parsers == null) {
      ArrayList loadedParsers = MibTreeLoader.getLoadedMibParsers();
      if (AppFlags.flag == 0) {
        if (loadedParsers != null && loadedParsers.size() > 0) {
          parsers = new DisplayHintRegistry[loadedParsers.size()];

          for(int i = 0; i < loadedParsers.size(); ++i) {
            parsers[i] = (DisplayHintRegistry)loadedParsers.get(i);
            if (AppFlags.flag != 0) {
              break;
            }
          }
        }
      }

      if (parsers == null) {
        return null;
      }
    }

    MibNode found = null;

    // Array order sets precedence: if two MIBs define the same name, the parser loaded earlier
    // wins.
    for(int i = 0; i < parsers.length; ++i) {
      DisplayHintRegistry parser = parsers[i];
      if (AppFlags.flag != 0) {
        break;
      }
      if (parser == null) {
        continue;
      }

      MibNode root = parser.getRoot();
      if (!byName) {
        found = root.searchByOID(oid);
      } else {
        found = root.searchIgnoreCase(name);
      }

      if (found != null) {
        break;
      }
    }

    return found;
  }

  /**
   * Formats a varbind value using its MIB definition when one is found. The OID is translated to a
   * name, and only the part before the first dot is looked up, so "ifDescr.3" searches for
   * "ifDescr". Node and syntax stay null when nothing matches, and the value is still formatted; a
   * null value gives "".
   */
  public static String getDisplayValue(SnmpVarBind varBind, boolean translateValue) {
    String name = SnmpMibUtil.translateOID(varBind.getName().toString(), false);
    MibNode node = null;
    SyntaxDescriptor syntax = null;
    if (name != null) {
      int dot = name.indexOf(".");
      String nodeName = name;
      // The test is dot > 0, not >= 0, so a name that starts with a dot is looked up whole.
      if (dot > 0) {
        nodeName = name.substring(0, dot);
      }

      node = doFind(nodeName, null, true);
      if (node != null) {
        syntax = node.getSyntax();
      }
    }

    SnmpDataType value = varBind.getValue();
    return value == null ? "" : SnmpValueFormatter.processValue(varBind, node, syntax, true, translateValue);
  }

  /**
   * Returns the same string as getDisplayValue. When a table model is given, it also adds a row
   * with the translated name (or the raw OID string if translation fails), the raw value, the
   * display text, the type name and rowNote. A null value is listed as "OctetString".
   */
  public static String translateVarBindValue(SnmpVarBind varBind, ResultTableModel tableModel, boolean translateValue, String rowNote) {
    String displayValue = getDisplayValue(varBind, translateValue);
    SnmpDataType value = varBind.getValue();
    String rawName = varBind.getName().toString();
    String name = SnmpMibUtil.translateOID(rawName, false);
    if (name == null) {
      name = rawName;
    }

    if (tableModel != null) {
      String typeString = "OctetString";
      if (value != null) {
        typeString = value.getTypeString();
      }

      tableModel.addRow(name, varBind.getValue(), displayValue, value, typeString, rowNote);
    }

    return displayValue;
  }

  /**
   * Defaults translateValue to true.
   */
  public static String translateVarBindValue(SnmpVarBind varBind, ResultTableModel tableModel) {
    return translateVarBindValue(varBind, tableModel, true);
  }

  /**
   * Defaults rowNote to an empty string.
   */
  public static String translateVarBindValue(SnmpVarBind varBind, ResultTableModel tableModel, boolean translateValue) {
    return translateVarBindValue(varBind, tableModel, translateValue, "");
  }

  @Override
  public void handleMsg(Object source, Result msg) {
    boolean isTrap = msg instanceof SnmpV1Trap;
    if (AppFlags.flag == 0) {
      if (!isTrap) {
        isTrap = msg instanceof SnmpV2Notification;
        if (!isTrap) {
          return;
        }
      }

      if (AppLogger2.getLevelInt() == 0) {
        AppLogger2.debug(msg);
      }

      processTrap(msg, MainFrame.getConfig(), _trapTableModel, null);
    }

  }

  /**
   * A null or empty allowlist accepts every trap. Each comma-separated entry is compared both as
   * written and trimmed, so with "public, private" the entry " private" matches community
   * "private".
   */
  static boolean isCommunityAllowed(Result msg, BrowserConfig config) {
    String allowed = config.getAllowdTrapCommunities();
    if (allowed == null) {
      return true;
    }

    if (allowed.length() == 0) {
      return true;
    }

    allowed = allowed + ",";
    String community = "";
    if (msg instanceof SnmpV1Trap) {
      community = ((SnmpV1Trap)msg).getCommunity();
    } else {
      SnmpPdu snmpMessage = (SnmpPdu)msg;
      // only SNMPv2c messages carry a community
      if (snmpMessage.getVersion() == 1) {
        community = snmpMessage.getCommunity();
      }
    }

    // Messages without a community pass, since community stays "" for them. This covers SNMPv3
    // notifications and empty v1 communities.
    if (community.length() == 0) {
      return true;
    }

    for (String entry : allowed.split(",")) {
      if (entry.equals(community) || entry.trim().equals(community)) {
        return true;
      }
    }
    return false;
  }

  // Returns true when the trap's community is not allowed and the trap was not queued.
  public static boolean processTrap(Result msg, BrowserConfig config, TrapTableModel tableModel, HashSet set) {
    try {
      if (AppFlags.flag == 0) {
        if (isCommunityAllowed(msg, config)) {
          TrapHandler handler = new TrapHandler(msg, config, tableModel, set);
          _pool.execute(handler);
        } else {
          return true;
        }
      }
    } catch (InterruptedException e) {
      AppLogger2.error(e);
      return false;
    }

    return false;
  }

  /**
   * Splits the command on whitespace first, then renders each token through TrapFormatter against
   * the context. A value substituted into one token therefore stays a single argument, even if it
   * contains spaces. The array is run directly, without a shell, and the process is not waited on.
   * Any failure, including a failed launch, is logged rather than thrown.
   */
  private static void executeCommand(String command, TrapContext context) {
    try {
      StringTokenizer tokenizer = new StringTokenizer(command);
      String[] commandArray = new String[tokenizer.countTokens()];
      for(int i = 0; tokenizer.hasMoreTokens(); ++i) {
        commandArray[i] = (new TrapFormatter(tokenizer.nextToken())).toString(context);
      }

      Runtime.getRuntime().exec(commandArray);
    } catch (Exception e) {
      AppLogger2.error(e);
    }

  }

  /**
   * Sends the trap to comma-separated recipients. When trapReceiver.templateEnabled is true, the
   * body is the rendered trapReceiver.template sent as text/plain. The subject is replaced only if
   * the subject template is enabled and present. Otherwise the body is the HTML from
   * getMessageInHtml. The literal keys match the TRAP_RECEIVER_* constants, so keep both in step.
   */
  public static void forwardTrapAsEmail(String addresses, String subject, TrapContext context) {
    String[] recipients = StringSplitter.parse(addresses, ',', true, true);

    try {
      String body;
      String contentType = "text/html";
      Properties properties = ConfigStore.doGetProperties();
      String templateEnabled = properties.getProperty("trapReceiver.templateEnabled", "false");
      if (AppFlags.flag == 0) {
        if (StringUtil.getBool(templateEnabled)) {
          String subjectTemplateEnabled = properties.getProperty("trapReceiver.subjectTemplateEnabled", "false");
          if (StringUtil.getBool(subjectTemplateEnabled)) {
            String subjectTemplate = properties.getProperty("trapReceiver.subjectTemplate");
            if (subjectTemplate != null) {
              subject = (new TrapFormatter(subjectTemplate)).toString(context);
            }
          }

          String bodyTemplate = properties.getProperty("trapReceiver.template");
          TrapFormatter template = new TrapFormatter(bodyTemplate);
          body = template.toString(context);
          contentType = "text/plain";
        } else {
          body = getMessageInHtml(context);
        }
      } else {
        body = templateEnabled;
      }

      MailResult result = MailSender.sendMails(subject, body, recipients, null, contentType);
      if (AppFlags.flag != 0) {
        if (IS_GUI) {
          TrapController.showErrorMessage(result.getErrorMessage());
        }

      } else {
        if (IS_GUI) {
          // A FALSE result value marks a failed send; only then is an error dialog shown, and only
          // in GUI mode.
          if (result.getValue().equals(Boolean.FALSE)) {
            TrapController.showErrorMessage(result.getErrorMessage());
          }
        }
      }
    } catch (Exception e) {
      // Exceptions from reading properties, rendering or sending are logged and not rethrown, so
      // callers never see a failed email.
      AppLogger2.error(e, "Email couldn't be sent out.");
    }
  }

  /**
   * Tips appear only in GUI mode when the tips option is "true". The variable enabled is then
   * reassigned from the sound option, so sound plays whenever that option is "true", with or
   * without a GUI.
   */
  public static void trapOtherActions(BrowserConfig config, TrapContext context) {
    boolean enabled = IS_GUI;
    if (AppFlags.flag == 0) {
      if (enabled) {
        enabled = "true".equals(config.getIsShowTrapTipsWindow());
        if (enabled) {
          TrapController.showTrapTips(TrapTableModel.getDescription(context.getTrap()));
        }
      }

      enabled = "true".equals(config.getIsPlayingSoundOnTrap());
    }

    if (enabled) {
      playSound();
    }

  }

  /**
   * Returns false at once when both the blocked-IP and blocked-OID lists are null or empty. v1
   * traps are checked by agent address and enterprise OID, and v2 notifications by sender address
   * and snmpTrapOID. IP patterns are tried before OID patterns. Each pattern must match the whole
   * string, because matches() is used. A malformed pattern makes Pattern.compile throw
   * PatternSyntaxException to the caller.
   */
  public static boolean isTrapBlocked(TrapContext context) {
    TrapConfig trapConfig = TrapConfig.getInstance();
    String blockedIPs = trapConfig.getBlockedIPs();
    if (blockedIPs == null || trapConfig.getBlockedIPs().length() == 0) {
      String blockedOIDs = trapConfig.getBlockedOIDs();
      if (blockedOIDs == null) {
        return false;
      }

      if (trapConfig.getBlockedOIDs().length() == 0) {
        return false;
      }
    }

    String trapOid;
    String ipAddress;
    VarBindContainer trap = context.getTrap();
    if (trap instanceof SnmpV1Trap) {
      SnmpV1Trap v1Trap = (SnmpV1Trap)trap;
      ipAddress = v1Trap.getIpAddress().toString();
      trapOid = v1Trap.getEnterprise().toString();
    } else {
      SnmpV2Notification trapPdu = (SnmpV2Notification)trap;
      ipAddress = trapPdu.getIpAddress();
      trapOid = trapPdu.getSnmpTrapOID().toString();
    }

    if (trapConfig.getBlockedIPs() != null && trapConfig.getBlockedIPs().length() > 0) {
      String[] ipPatterns = StringSplitter.parse(trapConfig.getBlockedIPs(), ',', true, true);

      for(int i = 0; i < ipPatterns.length; ++i) {
        Pattern pattern = Pattern.compile(ipPatterns[i]);
        Matcher matcher = pattern.matcher(ipAddress);
        if (matcher.matches()) {
          return true;
        }
      }
    }

    if (trapConfig.getBlockedOIDs() == null) {
      return false;
    }

    if (trapConfig.getBlockedOIDs().length() > 0) {
      String[] oidPatterns = StringSplitter.parse(trapConfig.getBlockedOIDs(), ',', true, true);

      for(int i = 0; i < oidPatterns.length; ++i) {
        String oidPattern = oidPatterns[i];
        // Patterns without a leading dot get one, so "1.3.6.1.4.1.9.*" is tried as
        // ".1.3.6.1.4.1.9.*". Unescaped dots in a pattern are regex wildcards that match any
        // character.
        if (!oidPattern.startsWith(".")) {
          oidPattern = "." + oidPattern;
        }

        Pattern pattern = Pattern.compile(oidPattern);
        Matcher matcher = pattern.matcher(trapOid);
        if (matcher.matches()) {
          return true;
        }
      }
    }

    return false;
  }

  public static void playSound() {
    TrapAction.playSound(null);
  }

  /**
   * Synchronized, so concurrent refreshes replace the list one at a time.
   */
  public static synchronized void refreshRules() {
    _rules = RuleStore.doGetRules();
  }

  /**
   * Goes through every rule in order. Each matching rule whose action does not stop processing
   * writes its description and severity into the context, so a later match overwrites an earlier
   * one. An exception in one rule is logged and the loop moves to the next rule. The method
   * returns true once all rules have been run.
   */
  private static boolean applyRules(TrapContext context) {
    if (_rules == null) {
      refreshRules();
    }

    for (ConfigFlags rule : _rules) {
      try {
        boolean conditionMet = rule.isConditionMet(context);
        if (AppFlags.flag != 0) {
          return conditionMet;
        }

        if (conditionMet) {
          // a matching rule whose action reports true ends rule processing with false
          if (rule.performAction(context)) {
            return false;
          }

          int severity = rule.getSeverity();
          context.setDescription(rule.getDescription());
          context.setSeverity(severity);
        }
      } catch (Exception e) {
        AppLogger2.error("Error occurred when applying rules. Rule:" + rule);
      }
    }

    return true;
  }

  /**
   * Generic codes 0 to 5 map to the standard SNMPv1 generic trap names. Any other code, negatives
   * included, falls through to a MIB lookup keyed by enterprise + ".0." + the specific code read
   * as unsigned. For example, enterprise ".1.3.6.1.4.1.9" with specific 5 gives
   * ".1.3.6.1.4.1.9.0.5", and specific -1 becomes 4294967295. An unknown trap yields "".
   */
  private static String getTrapDescription(SnmpV1Trap v1Trap) {
    int generic = v1Trap.getGeneric();
    int specific = v1Trap.getSpecific();
    if (AppFlags.flag == 0) {
      if (generic < 6) {
        if (generic == 0) {
          return "coldStart";
        } else if (1 == generic) {
          return "warmStart";
        } else if (2 == generic) {
          return "linkDown";
        } else if (3 == generic) {
          return "linkUp";
        } else if (4 == generic) {
          return "authenticationFailure";
        } else if (5 == generic) {
          return "egpNeighborLoss";
        }
      }
    }

    MibTrap trapInfo = MibTreeManager.getSnmpV1Trap(v1Trap.getEnterprise().toString() + ".0." + (specific & 4294967295L));
    if (trapInfo == null) {
      return "";
    }

    return trapInfo.getDescription();
  }

  /**
   * A null context gives an empty string.
   */
  public static String getMessageInHtml(TrapContext context) {
    if (AppFlags.flag == 0) {
      if (context == null) {
        return "";
      }
    }

    return getMessageInHtml(context.getTrap(), context.getDescription());
  }

  /**
   * Builds a six-column HTML table. The rows are: source, timestamp and version; enterprise or
   * trap OID with the community or SNMPv3 user; specific and generic; one name and value pair per
   * varbind; and the description. A null description is filled from the MIB: the trap description
   * for v1, or the notification node's description for v2.
   */
  public static String getMessageInHtml(VarBindContainer trap, String description) {
    boolean showTrapOid = true;
    boolean isV3 = false;
    String version = "";
    String timestamp = "";
    String trapOid = "";
    String specific = "";
    String generic = "";
    String community = "";
    if (trap instanceof SnmpV1Trap) {
      showTrapOid = false;
      SnmpV1Trap v1Trap = (SnmpV1Trap)trap;
      version = "1";
      timestamp = v1Trap.getTimestampString();
      trapOid = translateOID(v1Trap.getEnterprise(), false);
      community = v1Trap.getCommunity();
      String translated = SnmpMibUtil.translateOID(trapOid, false);
      if (translated != null) {
        trapOid = translated;
      }

      specific = specific + v1Trap.getSpecific();
      generic = v1Trap.getGenericString();
      if (description == null) {
        description = getTrapDescription(v1Trap);
      }
    } else if (trap instanceof SnmpV2Notification) {
      SnmpV2Notification trapPdu = (SnmpV2Notification)trap;
      timestamp = trapPdu.getSysUpTimeString();
      trapOid = translateOID(trapPdu.getSnmpTrapOID(), false);
      community = trapPdu.getCommunity();
      MibNode node = MibTreeManager.searchOther(trapPdu.getSnmpTrapOID());
      if (node != null) {
        if (description == null) {
          description = node.getDescription();
        }
      }

      String translated = SnmpMibUtil.translateOID(trapOid, false);
      if (translated != null) {
        trapOid = translated;
      }

      // getVersion 1 is SNMPv2c and 3 is SNMPv3; any other value leaves version as "".
      int snmpVersion = trapPdu.getVersion();
      if (snmpVersion == 1) {
        version = "2";
      }

      if (snmpVersion == 3) {
        version = "3";
        isV3 = true;
      }
    }

    String tableDescription = TrapTableModel.getDescription(trap);
    if (tableDescription == null) {
      tableDescription = "";
    }

    StringBuffer buffer = new StringBuffer(2048);
    buffer.append("<html><table  cellspacing=\"1\" width=\"100%\" cellpadding=\"1\">\n");
    String ipAddress = TrapTableModel.getIpAddress(trap);
    buffer.append("<tr><td><b>");
    buffer.append(MibBrowserUtil.getString("Source:"));
    buffer.append("</b>");
    buffer.append("</td><td>");
    buffer.append(ipAddress);
    buffer.append("</td>\n");
    buffer.append("<td><b>").append(MibBrowserUtil.getString("Timestamp:")).append("</b>");
    buffer.append("</td><td>");
    buffer.append(timestamp);
    buffer.append("</td>\n");
    buffer.append("<td NOWRAP><b>").append(MibBrowserUtil.getString("SNMP Version:")).append("</b>");
    buffer.append("</td><td>");
    buffer.append(version);
    if (isV3) {
      byte[] engineId = ((SnmpPdu)trap).getSnmpv3MsgSecurityParameters().getAuthoritativeEngineID();
      if (engineId != null) {
        String engineIdHex = ByteUtils.bytesToHexString(engineId);
        buffer.append(" (EngineID: 0x").append(engineIdHex.toUpperCase()).append(")");
      }
    }

    buffer.append("</td></tr>\n");
    buffer.append("<tr><td valign=\"top\"><b>");
    if (!showTrapOid) {
      // The closing </b> is part of the string passed to getString, so the lookup key includes it.
      buffer.append(MibBrowserUtil.getString("Enterprise:</b>"));
    } else {
      buffer.append(MibBrowserUtil.getString("Trap OID:</b>"));
    }

    if (isV3) {
      String userName = ((SnmpPdu)trap).getSnmpv3MsgSecurityParameters().getUserName();
      if (userName != null) {
        buffer.append("<td colspan=3>").append(trapOid).append("</td>").append("</td><td><b>User:</b><td>").append(escapeHtmlSpecialChars(userName)).append("</td></tr>\n");
      } else {
        buffer.append("</td><td colspan=5>").append(trapOid).append("</td></tr>\n");
      }
    } else {
      buffer.append("<td colspan=3>").append(trapOid).append("</td>").append("</td><td><b>Community:</b><td>").append(escapeHtmlSpecialChars(community)).append("</td></tr>\n");
    }

    // generic is set only for v1 traps, so this row appears only for them, and only when the
    // generic string is not blank.
    if (generic != null) {
      if (generic.trim().length() != 0) {
        buffer.append("<tr><td><b>").append(MibBrowserUtil.getString("Specific:")).append("</b>");
        buffer.append("</td><td>");
        buffer.append(specific);
        buffer.append("</td>");
        buffer.append("<td><b>").append(MibBrowserUtil.getString("Generic:")).append("</b>");
        buffer.append("</td><td colspan=3>");
        buffer.append(generic);
        buffer.append("</td></tr>\n");
      }
    }

    SnmpVarBind[] varBinds = trap.getVarBinds();
    int count = varBinds.length;
    if (count >= 1) {
      buffer.append("<tr><td colspan=6><b>Variable Bindings:</b></td></tr>\n");
      buffer.append("<tr><td colspan=6><hr></td></tr>\n");

      for(int i = 0; i < count; ++i) {
        SnmpOID name = varBinds[i].getName();
        SnmpDataType value = varBinds[i].getValue();
        // A null table model means only the display text is computed, and no row is added
        // anywhere.
        String displayValue = translateVarBindValue(varBinds[i], null, true, "");
        String typeString = value.getTypeString();
        buffer.append("<tr><td><b>Name:</b>").append("</td><td colspan=5>").append(translateOID(name, false)).append("</td></tr>\n");
        buffer.append("<tr><td><b>Value:</b>").append("</td><td colspan=5>").append("[").append(typeString).append("] ").append(escapeHtmlSpecialChars(displayValue)).append("</td></tr>\n");
        buffer.append("<tr><td colspan=6><hr></td></tr>\n");
        // When AppFlags.flag is non-zero, the table is returned after the first varbind, without
        // the description row or closing tags.
        if (AppFlags.flag != 0) {
          return buffer.toString();
        }
      }
    }

    buffer.append("<tr><td><b>").append(MibBrowserUtil.getString("Description:")).append("</b>");
    buffer.append("</td><td colspan=5>");
    // escapeHtmlSpecialChars turns a null description into "".
    buffer.append(escapeHtmlSpecialChars(description));
    buffer.append("</td></tr>\n");
    buffer.append("\n</table></html>");
    return buffer.toString();
  }

  /**
   * "&" is replaced first so that the entities added by the later replacements are not escaped
   * again. For example, "<&>'ABC>" becomes "&lt;&amp;&gt;&apos;ABC&gt;". Double quotes are left
   * unchanged, and null gives "".
   */
  public static String escapeHtmlSpecialChars(String text) {
    if (AppFlags.flag == 0) {
      if (text == null) {
        return "";
      }

      text = text.replaceAll("&", "&amp;");
      text = text.replaceAll("\\'", "&apos;");
      text = text.replaceAll("<", "&lt;");
      text = text.replaceAll(">", "&gt;");
    }

    return text;
  }

  /**
   * Passes true as z.
   */
  public static String translateOID(SnmpOID oid) {
    return translateOID(oid, true);
  }

  /**
   * The snmpTrapOID OID is named directly, before any MIB lookup. Other OIDs are translated with z
   * passed through, and fall back to the dotted OID string when no name is found.
   */
  public static String translateOID(SnmpOID oid, boolean z) {
    SnmpOID target = SnmpV2Notification.SNMP_TRAP_OID;
    if (AppFlags.flag == 0) {
      if (target.equals(oid)) {
        return "snmpTrapOID";
      }

      target = oid;
    }

    String translated = SnmpMibUtil.translateOID(target, z);
    if (AppFlags.flag == 0) {
      if (translated != null) {
        return translated;
      }

      translated = oid.toString();
    }

    return translated;
  }

  /**
   * Prints the escaped sample so the escaping rules can be checked by eye.
   */
  public static void main(String[] args) {
    String sample = "<&>'ABC>";
    String escaped = escapeHtmlSpecialChars(sample);
    System.out.println(escaped);
  }

  /**
   * Package-level access to the private rule pass; the result is applyRules' return value
   * unchanged.
   */
  static boolean passesRules(TrapContext context) {
    return applyRules(context);
  }

  /**
   * Package-level access to the private command runner.
   */
  static void runCommand(String command, TrapContext context) {
    executeCommand(command, context);
  }
}
