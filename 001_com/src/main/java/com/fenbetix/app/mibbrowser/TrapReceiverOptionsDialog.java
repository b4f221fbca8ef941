/*
 * Builds and shows the modal trap receiver settings dialog with General, SMTP, Email Template and
 * SNMPv3 tabs. The email template tab is filled from ConfigStore properties, and the other tabs
 * come from SettingsRegistry. The OK button gives the config, the SNMPv3 trap table and the
 * general tab's input components to GeneralSettingsSaveListener. Cancel goes to
 * SettingsCloseListener, and closing the window clears the registry's panel fields through
 * SettingsWindowListener.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.monitor.ConfigStore;

public class TrapReceiverOptionsDialog extends JDialog{
	
	
    public TrapReceiverOptionsDialog(Frame frame)
    {
       // The dialog is modal and createDialog ends with setVisible(true), so the constructor does
       // not return until the dialog closes.
       super(frame, true);
       createDialog();
    }
    
    public void createDialog()
    {
        setSize(1100, 720);
        setTitle("Trap Receiver Settings");
        // Centering runs after setSize, so it uses the 1100 by 720 size.
        Flags.centerOnFrame(MainFrame.getFrame(), this);
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        JTabbedPane jtp = new JTabbedPane();
        jtp.setForeground(Color.BLACK);
        GeneralSettingsTab gsPanel = SettingsRegistry.getGeneralSettingTab();
        jtp.addTab("General ", gsPanel);
        jtp.addTab("SMTP", SettingsRegistry.getSMTPSettingTab());
       
        Properties prop= ConfigStore.getProperties();
        
        // Missing keys fall back to "no" for the two switches and to empty text for both
        // templates.
        boolean templateEnabled=com.fenbetix.util.StringUtil.getBool(prop.getProperty("trapReceiver.templateEnabled", "no"));
        boolean subjectTemplateEnabled=com.fenbetix.util.StringUtil.getBool(prop.getProperty("trapReceiver.subjectTemplateEnabled", "no"));
        String subjectTemplate=prop.getProperty("trapReceiver.subjectTemplate", "");
        String template=prop.getProperty("trapReceiver.template", "");
        
        EmailTemplatePanel epPanel = new TrapReceiverApplyPanel(this,prop);
        epPanel.setValues(templateEnabled, subjectTemplateEnabled, subjectTemplate,
				template);
        jtp.addTab("Email Template", epPanel);
        jtp.addTab("SNMPv3 Trap Receiver", SettingsRegistry.getSNMPSettingTab(this));
        JPanel panel = new JPanel();
        JButton okbtn = new JButton("OK");
        JButton cancelbtn = new JButton("Cancel");
        okbtn.addActionListener(new GeneralSettingsSaveListener(
        		SettingsRegistry.getConfig(), SettingsRegistry.getSNMPSettingTab(this).getTrapTable(), this, gsPanel.getPortCompoment(), gsPanel.getForwardIPComponent(), gsPanel.getForwardPortComponent(), gsPanel.getCommunityComponent(), gsPanel.getIsSaveComponent(), gsPanel.getIsShowTrapTipsWindowComponent(), gsPanel.getIsPlayingSoundComponent(), gsPanel.getToExecuteCmd(), gsPanel.getCommand(), gsPanel.getTransport(), gsPanel.getBindAddress(),gsPanel.getAllowedCommunities()));
        cancelbtn.addActionListener(new SettingsCloseListener(this));
        panel.add(okbtn);
        panel.add(cancelbtn);
        container.add(jtp);
        container.add(panel, BorderLayout.SOUTH);
        addWindowListener(new SettingsWindowListener(this));
        setVisible(true);
    }

}
