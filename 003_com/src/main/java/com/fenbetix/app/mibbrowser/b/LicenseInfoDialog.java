/*
 * Builds the "Floating License Info" dialog, which shows client ID, machine name, license expiry,
 * platform and time zone as HTML in a read-only 500x400 editor pane. The pane sits in a scroll
 * pane above an Ok button that closes the dialog. The values come from i and e each time
 * createDialogContent runs.
 */
package com.fenbetix.app.mibbrowser.b;

import com.fenbetix.app.mibbrowser.gr;
import com.fenbetix.util.xc;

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
    public LicenseInfoDialog(Frame owner, boolean modal) {
        super(owner, modal);
        setLayout(new BorderLayout());
        setTitle("Floating License Info");
        // Content is added before pack() so that pack can size the dialog to the editor pane and
        // the button panel.
        createDialogContent();
        pack();
    }

    public void createDialogContent() {
        // e.z is read once at entry. When it is true, the expiry row shows "No License" whatever
        // e.getExpireTime() returns.
        boolean isEmpty = e.z;
        String clientId = i.getMac();
        String machineName = i.getMachineName();
        String platform = i.getPlatform();
        String offset = i.getTimeZone();
        JEditorPane text = new JEditorPane();
        text.setContentType("text/html");
        text.setEditable(false);
        Dimension dim = new Dimension(500, 400);
        text.setPreferredSize(dim);
        // The buffer starts with one space before the first head/body pair built by gr.
        StringBuffer contents = new StringBuffer(" ");
        contents.append(gr.addTabsContentsHead("Client ID: "));
        contents.append(gr.addTabsContentsBody(clientId));
        contents.append(gr.addTabsContentsHead("Machine Name: "));
        contents.append(gr.addTabsContentsBody(machineName));
        contents.append(gr.addTabsContentsHead("Expire: "));
        long nextPollMaxTime = e.getExpireTime();
        if (!isEmpty) {
            // A non-positive expire time, such as 0, shows "No License". A positive value is read
            // by Date as milliseconds since the epoch and printed in the default time zone.
            if (nextPollMaxTime <= 0L) {
                contents.append(gr.addTabsContentsBody("No License"));
            } else {
                contents.append(gr.addTabsContentsBody(new Date(nextPollMaxTime).toString()));
            }
        } else {
            // This branch also increments the shared counter xc.z, which
            // ServerSettingsDialog.getCenterPanel tests.
            xc.z++;
            contents.append(gr.addTabsContentsBody("No License"));
        }
        contents.append(gr.addTabsContentsHead("Platform: "));
        contents.append(gr.addTabsContentsBody(platform));
        contents.append(gr.addTabsContentsHead("Time Zone: "));
        contents.append(gr.addTabsContentsBody(offset));
        text.setText(contents.toString());
        // Setting the caret back to 0 keeps the scroll pane showing the start of the text.
        text.setCaretPosition(0);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        JPanel panel = new JPanel();
        JButton okBt = new JButton("Ok");
        panel.add(okBt);
        getContentPane().add(panel, BorderLayout.SOUTH);
        okBt.addActionListener(this);
    }

    /**
     * Only the Ok button is registered with this listener, so its click disposes the dialog.
     */
    public void actionPerformed(ActionEvent evt) {
        dispose();
    }
}
