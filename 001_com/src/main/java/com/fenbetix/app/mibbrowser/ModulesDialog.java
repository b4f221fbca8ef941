/*
 * Builds and shows a modal, fixed-size window with MIB module names listed on the left, a tabbed
 * pane of details on the right and a Close button below. Module data comes from MibTreeLoader,
 * with SnmpMibUtil as the fallback, and only the names go into the list model. A
 * ModuleInfoListener that holds both the list and the tabbed pane handles each selection.
 * createDialog runs from the constructor and ends with setVisible(true) on a modal dialog, so the
 * constructor does not return until the window is closed. The static helpers wrap text in styled
 * HTML blocks and strip quotes.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.MibModuleData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class ModulesDialog extends JDialog {
  JTabbedPane _moduleDialogTabbedPane;

  public ModulesDialog(Frame frame) {
    super(frame, true);
    this.createDialog();
  }

  /**
   * Replaces every double quote with a space and then trims the ends. A name wrapped in quotes
   * comes back bare, but a quote in the middle, as in a"b, leaves a space: a b.
   */
  public static String removeQuotes(String text) {
    return text.replace('"', ' ').trim();
  }

  /**
   * Delegates to the static ModuleInfoListener.show(). createDialog calls this only after the
   * first module has been selected.
   */
  public void initJTabbedPanel() {
    ModuleInfoListener.show();
  }

  public void createDialog() {
    int i = AppFlags.flag;
    this.setSize(770, 600);
    this.setTitle("MIB Modules Dialog");
    Flags.centerOnFrame(MainFrame.getFrame(), this);
    this.setResizable(false);
    Container container = this.getContentPane();
    container.setLayout(new BorderLayout());
    JPanel listPanel = new JPanel();
    JPanel jp = new JPanel();
    DefaultListModel model = new DefaultListModel();
    TitledBorder border = BorderFactory.createTitledBorder("MIB Modules");
    Set modulesInfo = MibTreeLoader.getModulesInfo();
    // The tree loader's modules are used when present, otherwise those from SnmpMibUtil. If both
    // are null, the loop below throws.
    if (i == 0)
      if (modulesInfo != null)
        modulesInfo = MibTreeLoader.getModulesInfo();
      else
        modulesInfo = SnmpMibUtil.getModulesInfo();
    // Only the names are collected, so the list shows and sorts them rather than the MibModuleData
    // objects.
    ArrayList moduleNames = new ArrayList();
    for (Object o : modulesInfo) {
      moduleNames.add(((MibModuleData) o).getModuleName());
      if (i != 0)
        break;
    }
    // The names are sorted, so MibModuleData elements must return mutually comparable module names.
    if (i == 0)
      Collections.sort(moduleNames);
    for (Object o : moduleNames) {
      model.addElement(o);
      if (i != 0)
        break;
    }
    JList moduleList = new JList();
    moduleList.setModel(model);
    JScrollPane scrollPane = new JScrollPane(moduleList);
    scrollPane.setPreferredSize(new Dimension(200, 485));
    listPanel.setBorder(border);
    listPanel.add(scrollPane);
    JTabbedPane tabbedPane = new JTabbedPane();
    this._moduleDialogTabbedPane = tabbedPane;
    // The listener receives the tabbed pane directly; the _moduleDialogTabbedPane field keeps a
    // reference to the same pane.
    moduleList.addListSelectionListener(new ModuleInfoListener(moduleList, tabbedPane));
    jp.add(tabbedPane);
    container.add(listPanel, BorderLayout.WEST);
    container.add(jp, BorderLayout.CENTER);
    // A blank label acts as a top margin.
    container.add(new JLabel(" "), "North");
    JButton bt = new JButton("Close");
    bt.addActionListener(new CancelListener(this));
    bt.setSize(100, 100);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(bt);
    container.add(buttonPanel, BorderLayout.SOUTH);
    if (i == 0) {
      // Selecting the first name notifies the selection listener before the window appears. If the
      // list is empty, no selection is made and initJTabbedPanel is skipped.
      if (!model.isEmpty()) {
        moduleList.setSelectedIndex(0);
        this.initJTabbedPanel();
      } 
      this.setVisible(true);
    } 
  }

  /**
   * Returns a new buffer with the text inside a bold white-on-blue header div, followed by a line
   * break. The text is inserted as is, so any markup in it is rendered.
   */
  public static StringBuffer addTabsContentsHead(String text) {
    StringBuffer buffer = new StringBuffer("");
    buffer
        .append("<div style='Color:white;background:#007db5;font-weight:bold;font-size:12px;padding-left:5px;padding-top:5px;padding-bottom:5px'>");
    buffer.append(text);
    buffer.append("</div><br>");
    return buffer;
  }

  /**
   * Returns a new buffer with the text in a small, indented div, followed by an empty bordered div
   * that serves as a dividing line.
   */
  public static StringBuffer addTabsContentsBody(String text) {
    StringBuffer buffer = new StringBuffer("");
    buffer
        .append("<div style='font-size:10px;padding-top:6px;padding-left:10px'>");
    buffer.append(text);
    buffer.append("</div>");
    buffer
        .append("<div style='border:1px solid #c7c7c7 dotted'></div>");
    return buffer;
  }
}
