package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The SMTP settings (primary and secondary mail server, receivers) used to e-mail alarms and
 * traps, kept in the SMTPConfig element of the configuration.
 */
public class SmtpSettingsPanel extends JPanel
{
    /**
     * Key prefixes for the two servers. Index i here matches index i of every per-server field
     * array, so each array must hold SERVERS.length entries. For example, index 1 reads the key
     * "secondaryHost".
     */
    private static final String[] SERVERS = {"primary", "secondary"};

    private JCheckBox _enable = new JCheckBox(MibBrowserUtil.getString("Enable e-mail"));
    private JTextField _receivers = new JTextField(30);
    private JTextField[] _host = {new JTextField(20), new JTextField(20)};
    private JTextField[] _from = {new JTextField(20), new JTextField(20)};
    private JTextField[] _user = {new JTextField(20), new JTextField(20)};
    private JPasswordField[] _password = {new JPasswordField(20), new JPasswordField(20)};
    private JCheckBox[] _ssl = {new JCheckBox("SSL"), new JCheckBox("SSL")};
    private JCheckBox[] _startTls = {new JCheckBox("STARTTLS"), new JCheckBox("STARTTLS")};
    private JPanel _buttonPanel = new JPanel();
    /**
     * The properties as last loaded or saved; saveIfChanged compares against this.
     */
    private Properties _saved;

    public SmtpSettingsPanel()
    {
        this(true);
    }

    /**
     * @param showEnable whether the "enable e-mail" box is shown
     */
    public SmtpSettingsPanel(boolean showEnable)
    {
        super(new BorderLayout());
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        int row = 0;
        if (showEnable)
            row = addRow(form, row, "", _enable);
        row = addRow(form, row, "Receivers", _receivers);
        for (int i = 0; i < SERVERS.length; i++) {
            String server = i == 0 ? "Primary" : "Secondary";
            row = addRow(form, row, server + " SMTP server", _host[i]);
            row = addRow(form, row, "From", _from[i]);
            row = addRow(form, row, "User", _user[i]);
            row = addRow(form, row, "Password", _password[i]);
            JPanel security = new JPanel();
            security.add(_ssl[i]);
            security.add(_startTls[i]);
            row = addRow(form, row, "", security);
            _host[i].addActionListener(new UncheckListener(this));
        }
        add(form, BorderLayout.CENTER);
        add(_buttonPanel, BorderLayout.SOUTH);
        // load runs last, once every field exists, and records the baseline in _saved.
        load();
    }

    private static int addRow(JPanel form, int row, String label, JComponent field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 3, 2, 3);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = row;
        c.gridx = 0;
        // An empty label gives an empty cell with no colon. Any other label is localised and then
        // gets a ":".
        form.add(new JLabel(label.length() == 0 ? "" : MibBrowserUtil.getString(label) + ":"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(field, c);
        return row + 1;
    }

    private static String get(Properties p, String key)
    {
        Object v = p == null ? null : p.get(key);
        // A null map, a missing key and the literal string "null" all read as empty text.
        return v == null || "null".equals(v) ? "" : v.toString();
    }

    private void load()
    {
        Properties p = MainFrame.getConfig() == null ? null : MainFrame.getConfig().getSMTPInfoByMap();
        _enable.setSelected("true".equals(get(p, "enable")));
        _receivers.setText(get(p, "receivers"));
        for (int i = 0; i < SERVERS.length; i++) {
            _host[i].setText(get(p, SERVERS[i] + "Host"));
            _from[i].setText(get(p, SERVERS[i] + "From"));
            _user[i].setText(get(p, SERVERS[i] + "User"));
            _password[i].setText(get(p, SERVERS[i] + "Password"));
            _ssl[i].setSelected("true".equals(get(p, SERVERS[i] + "SSL")));
            _startTls[i].setSelected("true".equals(get(p, SERVERS[i] + "StartTLS")));
        }
        // The baseline is taken from the fields rather than from p. Trimming and the true/false
        // normalisation therefore can't make an untouched form look changed.
        _saved = getProperties();
    }

    Properties getProperties()
    {
        Properties p = new Properties();
        p.setProperty("enable", String.valueOf(_enable.isSelected()));
        p.setProperty("receivers", _receivers.getText().trim());
        for (int i = 0; i < SERVERS.length; i++) {
            p.setProperty(SERVERS[i] + "Host", _host[i].getText().trim());
            p.setProperty(SERVERS[i] + "From", _from[i].getText().trim());
            p.setProperty(SERVERS[i] + "User", _user[i].getText().trim());
            // Passwords are not trimmed, unlike the other text fields.
            p.setProperty(SERVERS[i] + "Password", new String(_password[i].getPassword()));
            p.setProperty(SERVERS[i] + "SSL", String.valueOf(_ssl[i].isSelected()));
            p.setProperty(SERVERS[i] + "StartTLS", String.valueOf(_startTls[i].isSelected()));
        }
        return p;
    }

    /**
     * Stores the settings into the configuration when they differ from those loaded.
     */
    public void saveIfChanged()
    {
        Properties p = getProperties();
        // Properties equality compares every key and value, so any edit, even a checkbox, leads to
        // a save.
        if (p.equals(_saved))
            return;
        MainFrame.getConfig().saveSMTPInfo(p);
        MainFrame.saveConfig();
        _saved = p;
    }

    public JPanel getButtonPanel()
    {
        return _buttonPanel;
    }

    static JCheckBox getEnableBox(SmtpSettingsPanel panel)
    {
        return panel._enable;
    }

    /**
     * True when a primary SMTP server is set.
     */
    public static boolean isSmtpServerConfigured()
    {
        Properties p = MainFrame.getConfig() == null ? null : MainFrame.getConfig().getSMTPInfoByMap();
        // Only the primary host counts; a secondary host on its own gives false.
        return get(p, "primaryHost").length() > 0;
    }
}
