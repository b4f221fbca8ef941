/*
 * Shows the local client details and the license expiry as formatted HTML cells built by
 * ModulesDialog helpers. One Ok button disposes the dialog. The content is built once in the
 * constructor, so showing fresh values needs a new instance. Whether the dialog is modal depends
 * on the boolean given to the constructor.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.ModulesDialog;
import com.fenbetix.util.AppLogger2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LicenseInfoDialog extends JDialog implements ActionListener {

    public LicenseInfoDialog(Frame frame, boolean b) {
        super(frame, b);

        setLayout(new BorderLayout());
        setTitle("Floating License Info");
        // Content must be added before pack so the preferred 500x400 editor size is used for the
        // window.
        createDialogContent();
        pack();
    }

    public void createDialogContent() {
        boolean flag = FloatingLicenseManager.controlFlag;

        // The row labelled Client ID shows the raw MAC address, not the user@MAC string that
        // ClientInfo.getClientID builds for requests.
        String clientId = ClientInfo.getMac();
        String machineName = ClientInfo.getMachineName();
        String platform = ClientInfo.getPlatform();
        String timeZone = ClientInfo.getTimeZone();

        JEditorPane licenseInfo = new JEditorPane();
        licenseInfo.setContentType("text/html");
        licenseInfo.setEditable(false);
        licenseInfo.setPreferredSize(new Dimension(500, 400));

        // Head and body cells alternate in display order, so a new row needs one call of each.
        StringBuffer sb = new StringBuffer(" ");
        sb.append(ModulesDialog.addTabsContentsHead("Client ID: "));
        sb.append(ModulesDialog.addTabsContentsBody(clientId));
        sb.append(ModulesDialog.addTabsContentsHead("Machine Name: "));
        sb.append(ModulesDialog.addTabsContentsBody(machineName));

        sb.append(ModulesDialog.addTabsContentsHead("Expire: "));
        // Expiry is milliseconds since the epoch; zero or negative means no license. For example,
        // 0 shows "No License", while a positive value is shown with Date.toString in the default
        // time zone.
        long expireTime = FloatingLicenseManager.getExpireTime();
        if (!flag) {
            if (expireTime <= 0) {
                sb.append(ModulesDialog.addTabsContentsBody("No License"));
            } else {
                sb.append(ModulesDialog.addTabsContentsBody(new Date(expireTime).toString()));
            }
        }
        // When the flag is true, the expiry row reads "No License" whatever the stored time is,
        // and AppLogger2.licensed is inverted, which BaseServerDialog.getCenterPanel checks later.
        if (flag) {
            AppLogger2.licensed = !AppLogger2.licensed;
            sb.append(ModulesDialog.addTabsContentsBody("No License"));
        }
        sb.append(ModulesDialog.addTabsContentsHead("Platform: "));
        sb.append(ModulesDialog.addTabsContentsBody(platform));
        sb.append(ModulesDialog.addTabsContentsHead("Time Zone: "));
        sb.append(ModulesDialog.addTabsContentsBody(timeZone));
        licenseInfo.setText(sb.toString());
        // Moves the caret to the start so the pane opens scrolled to the top.
        licenseInfo.setCaretPosition(0);

        getContentPane().add(new JScrollPane(licenseInfo), BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        JButton okBtn = new JButton("Ok");
        bottomPanel.add(okBtn);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        okBtn.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dispose();
    }

}
