/*
 * Modal dialog that edits an Actions object holding alarm reactions: email on alarm or on rearm,
 * the address to mail, treating a silent agent as an alarm, and playing a sound. init builds the
 * form and copies the current Actions values into the controls. itemStateChanged keeps the address
 * field usable only while an email box is ticked. ok checks the form and, if it passes, writes all
 * five controls back into the same Actions instance. The Ok and Cancel listeners drive it, Ok
 * reaching the private ok through isOkAccepted.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.SmtpSettingsPanel;
import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.ui.tabbedui.VerticalLayout;

public class ActionsDialog extends JDialog implements ItemListener {
  private JTextField _email;
  /**
   * Edited in place: it is the caller's instance when one is given, otherwise a fresh Actions made
   * by the constructor when null is passed and WatchPanel.forceFlag is false.
   */
  private Actions _actions;
  private JCheckBox _sendEmailOnAlarm;
  private JCheckBox _sendEmailOnRearm;
  private JCheckBox _alarmOnTimeout;
  private JCheckBox _playSound;
  /**
   * Set true as soon as ok runs; it stays false when the dialog is closed through Cancel, which
   * never calls ok.
   */
  private boolean _isOk;
  private JButton _smtp;

  public ActionsDialog(Dialog dialog, Actions actions) {
    // The true argument makes the dialog modal to its parent dialog, so showing it blocks until it
    // is disposed.
    super(dialog, true);
    _email = new JTextField();
    _isOk = false;
    _actions = actions;
    if (!WatchPanel.forceFlag && _actions == null)
      _actions = new Actions();
    init();
  }

  /**
   * Returns false and moves focus to the offending control when a check fails; otherwise saves and
   * returns true. The address is trimmed first, so "  a@b " is stored as "a@b".
   */
  private boolean ok() {
    boolean flag = WatchPanel.forceFlag;
    _isOk = true;
    String email = _email.getText().trim();
    boolean sendOnAlarm = _sendEmailOnAlarm.isSelected();
    if (flag)
      return sendOnAlarm;
    // An email address is needed only when an email is to be sent
    if (sendOnAlarm || _sendEmailOnRearm.isSelected()) {
      // An empty address or one without '@' is rejected, so "ops" fails while "ops@" passes.
      if (email.length() == 0 || email.indexOf("@") < 0) {
        JOptionPane.showMessageDialog(this, "Email address is required",
            "Error", JOptionPane.ERROR_MESSAGE);
        _email.requestFocus();
        return false;
      }
    }
    // Either email option is refused until SmtpSettingsPanel reports a configured server; focus
    // then goes to the Configure SMTP Server button.
    if (!SmtpSettingsPanel.isSmtpServerConfigured()) {
      if (_sendEmailOnAlarm.isSelected()) {
        JOptionPane.showMessageDialog(this,
            "SMTP server needs to be configured", "Error", JOptionPane.ERROR_MESSAGE);
        _smtp.requestFocus();
        return false;
      }
      if (_sendEmailOnRearm.isSelected()) {
        JOptionPane.showMessageDialog(this,
            "SMTP server needs to be configured", "Error", JOptionPane.ERROR_MESSAGE);
        _smtp.requestFocus();
        return false;
      }
    }
    // Reached only after every check passes, so a rejected form leaves _actions unchanged.
    _actions.setEmail(email);
    _actions.setSendEmailOnAlarm(_sendEmailOnAlarm.isSelected());
    _actions.setSendEmailOnRearm(_sendEmailOnRearm.isSelected());
    _actions.setAlarmOnTimeout(_alarmOnTimeout.isSelected());
    _actions.setPlaySound(_playSound.isSelected());
    return true;
  }

  private void init() {
    boolean flag = WatchPanel.forceFlag;
    setTitle("Configure Actions");
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new VerticalLayout());
    _sendEmailOnAlarm = new JCheckBox(
        "Send email when result leaves normal state.");
    _sendEmailOnAlarm.addItemListener(this);
    mainPanel.add(_sendEmailOnAlarm);
    _sendEmailOnRearm = new JCheckBox(
        "Send email when result becomes normal again.");
    _sendEmailOnRearm.addItemListener(this);
    mainPanel.add(_sendEmailOnRearm);
    JPanel emailPanel = new JPanel(new BorderLayout());
    emailPanel.add(new JLabel("Send email to: "), "West");
    emailPanel.add(_email, "Center");
    _email.setPreferredSize(new Dimension(200, 22));
    _smtp = new JButton("Configure SMTP Server");
    emailPanel.add(_smtp, "East");
    _smtp.addActionListener(new SmtpConfigListener(this));
    mainPanel.add(new JLabel(" "));
    mainPanel.add(emailPanel);
    mainPanel.add(new JLabel(" "));
    JPanel trapPanel = new JPanel(new BorderLayout());
    trapPanel.add(new JLabel("Send trap when result leaves normal state."),
        "West");
    JButton trapButton = new JButton("Configure Trap");
    // The trap button takes the SMTP button's preferred size so the two East-side buttons have the
    // same width.
    trapButton.setPreferredSize(_smtp.getPreferredSize());
    trapPanel.add(trapButton, "East");
    trapButton.addActionListener(new TrapSenderShowAction(this));
    mainPanel.add(trapPanel);
    _alarmOnTimeout = new JCheckBox(
        "Treat it as alarm when agent does not respond.");
    mainPanel.add(_alarmOnTimeout);
    _playSound = new JCheckBox("Play sound when result leaves normal state.");
    mainPanel.add(_playSound);
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton("Ok");
    okButton.addActionListener(new OkButtonListener(this));
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new CancelButtonListener(this));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    mainPanel.add(buttonPanel);
    Container container = getContentPane();
    container.setLayout(new BorderLayout());
    // Blank labels on the four outer sides act as margins around the form.
    container.add(new JLabel(" "), "West");
    container.add(mainPanel, "Center");
    container.add(new JLabel(" "), "North");
    container.add(new JLabel(" "), "South");
    container.add(new JLabel(" "), "East");
    if (!flag) {
      if (_actions != null) {
        _sendEmailOnAlarm.setSelected(_actions.isSendEmailOnAlarm());
        _sendEmailOnRearm.setSelected(_actions.isSendEmailOnRearm());
        _playSound.setSelected(_actions.isPlaySound());
        _alarmOnTimeout.setSelected(_actions.isAlarmOnTimeout());
        if (_actions.getEmail() != null)
          _email.setText(_actions.getEmail());
        // Called after the checkboxes are loaded so the address field starts enabled or disabled
        // to match them; the event is never read, so null is allowed.
        itemStateChanged(null);
        getRootPane().setDefaultButton(okButton);
      } else {
        itemStateChanged(null);
        getRootPane().setDefaultButton(okButton);
      }
    }
    pack();
    Flags.centerOnFrame(MainFrame.getFrame(), this);
  }

  public boolean isOk() {
    return _isOk;
  }

  /**
   * Runs on every change of either email checkbox and once from init: with neither box ticked the
   * address field is disabled and read-only, with either ticked it is usable again.
   */
  @Override
  public void itemStateChanged(ItemEvent itemevent) {
    boolean flag = WatchPanel.forceFlag;
    if (!flag) {
      if (!_sendEmailOnAlarm.isSelected() && !_sendEmailOnRearm.isSelected()) {
        _email.setEnabled(false);
        _email.setEditable(false);
        return;
      }
      _email.setEnabled(true);
    }
    _email.setEditable(true);
    if (flag) {
      _email.setEnabled(false);
      _email.setEditable(false);
    }
  }

  /**
   * Package-level access to the settings object this dialog edits.
   */
  static Actions getActions(ActionsDialog actionsdialog) {
    return actionsdialog._actions;
  }

  /**
   * Lets OkButtonListener run the private validation; true means the settings were saved.
   */
  static boolean isOkAccepted(ActionsDialog actionsdialog) {
    return actionsdialog.ok();
  }
}
