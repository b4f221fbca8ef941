package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Edits one SNMPv3 USM user (name, auth and privacy protocols and passwords); Save stores them into
 * the credentials given (SaveUserListener).
 */
class SnmpV3Dialog extends JDialog
{
    /**
     * Order matters: refreshSecurityLevel selects entries by positions 0, 1 and 2.
     */
    static final String[] SECURITY_LEVELS = {"no auth, no priv", "auth, no priv", "auth, priv"};

    JTextField _username = new JTextField(20);
    JComboBox _auth = new JComboBox(OptionsDialog.AUTHITEMS);
    JPasswordField _authPasswd = new JPasswordField(20);
    JComboBox _priv = new JComboBox(OptionsDialog.PRIVITEMS);
    JPasswordField _privPasswd = new JPasswordField(20);
    JComboBox _securityLevel = new JComboBox(SECURITY_LEVELS);
    /**
     * May be null, in which case the form starts empty.
     */
    SnmpV3Credentials _trapProp;
    boolean _isChanged;
    boolean _isOk;

    SnmpV3Dialog(Dialog owner, boolean modal, SnmpV3Credentials credentials)
    {
        super(owner, MibBrowserUtil.getString("SNMPv3 User"), modal);
        _trapProp = credentials;
        if (credentials != null) {
            _username.setText(credentials.getUsername());
            if (credentials.getAuth() != null)
                _auth.setSelectedItem(credentials.getAuth());
            _authPasswd.setText(credentials.getAuthPasswd());
            int priv = credentials.getPriv();
            // An out-of-range privacy index leaves the combo on its first item instead of
            // throwing.
            if (priv >= 0 && priv < OptionsDialog.PRIVITEMS.length)
                _priv.setSelectedIndex(priv);
            _privPasswd.setText(credentials.getPrivPasswd());
        }
        // Read-only, because the level is derived from the passwords, never chosen.
        _securityLevel.setEnabled(false);
        _authPasswd.addKeyListener(new BrowserKeyReleaseAdapter(this));
        _privPasswd.addKeyListener(new ReleaseKeyAdapter(this));
        // Run once here so the level matches the loaded passwords before any key is typed.
        refreshSecurityLevel(this);

        // Six rows of label and field; adding a field means raising the row count.
        JPanel form = new JPanel(new GridLayout(6, 2, 5, 5));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        form.add(new JLabel(MibBrowserUtil.getString("User Name") + ":"));
        form.add(_username);
        form.add(new JLabel(MibBrowserUtil.getString("Auth Algorithm") + ":"));
        form.add(_auth);
        form.add(new JLabel(MibBrowserUtil.getString("Auth Password") + ":"));
        form.add(_authPasswd);
        form.add(new JLabel(MibBrowserUtil.getString("Privacy Algorithm") + ":"));
        form.add(_priv);
        form.add(new JLabel(MibBrowserUtil.getString("Privacy Password") + ":"));
        form.add(_privPasswd);
        form.add(new JLabel(MibBrowserUtil.getString("Security Level") + ":"));
        form.add(_securityLevel);

        JButton save = new JButton(MibBrowserUtil.getString("Ok"));
        save.addActionListener(new SaveUserListener(this));
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        cancel.addActionListener(new CancelDialogListener(this));
        JPanel buttons = new JPanel();
        buttons.add(save);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public boolean isOk()
    {
        return _isOk;
    }

    /**
     * The security level follows the passwords: auth with an auth password, priv with both.
     */
    static void refreshSecurityLevel(SnmpV3Dialog dialog)
    {
        boolean auth = dialog._authPasswd.getPassword().length > 0;
        // A privacy password without an auth password counts for nothing, giving level 0.
        boolean priv = auth && dialog._privPasswd.getPassword().length > 0;
        dialog._securityLevel.setSelectedIndex(priv ? 2 : auth ? 1 : 0);
    }
}
