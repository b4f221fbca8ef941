/*
 * Shows a Settings dialog with two text fields: a default query interval in seconds, and an age in
 * days after which data is removed. Both fields are prefilled from ConfigStore properties. The
 * constructor calls initializePanel, which places the form from createPanel in the center and an
 * Ok/Cancel row below it. Ok is wired to SettingsSaveAction and Cancel to CloseDialogAction, and
 * both receive this dialog.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.ClassPaths;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DefaultSettingsDialog extends JDialog 
{
	/**
	 * Package-private fields; createPanel fills them from the "interval" and "cleanup" properties.
	 */
	JTextField _queryInterval =new JTextField();
	JTextField _cleanupSpan = new JTextField();


	public DefaultSettingsDialog(Frame parent, boolean modal)
	{
		super(parent,modal);
		initializePanel();
		
		
	}
	
    public JPanel createPanel() {
    	// Properties are read on each createPanel call, so the fields show the values present when
    	// the panel is built.
    	Properties prop = ConfigStore.getProperties();
        JPanel jPanel1 = new JPanel();
        // Eight columns and nine rows: labels go in column 2, fields in column 4 and unit labels
        // in column 6, on rows 2 and 4; the other rows and columns only space them out.
        FormLayout formLayout1 = new FormLayout("FILL:DEFAULT:NONE,FILL:167PX:NONE,FILL:DEFAULT:NONE,FILL:100PX:NONE,FILL:DEFAULT:NONE,FILL:130PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        jPanel1.setLayout(formLayout1);
        JLabel jLabel1 = new JLabel();
        jLabel1.setText("Default Query Interval");
        jPanel1.add(jLabel1,cc.xy(2,2));
        jPanel1.add(_queryInterval,cc.xy(4,2));
        JLabel jLabel2 = new JLabel();
        jLabel2.setText("seconds");
        jPanel1.add(jLabel2,cc.xy(6,2));
        JLabel jLabel3 = new JLabel();
        jLabel3.setText("<html>Remove data older than<br><i>(Value 0 means never removing old data)</i>");
        jPanel1.add(jLabel3,cc.xy(2,4));
        jPanel1.add(_cleanupSpan,cc.xy(4,4));
        JLabel jLabel4 = new JLabel();
        jLabel4.setText("days");
        jPanel1.add(jLabel4,cc.xy(6,4));
        
        // Passes the full column range 1–8 and row range 1–9 of the layout above.
        com.fenbetix.util.ClassPaths.addFillComponents(jPanel1,
        		new int[]{1,2,3,4,5,6,7,8},
        		new int[]{1,2,3,4,5,6,7,8,9});
        // Falls back to "300" seconds and "7" days when a key is absent; per the label, a cleanup
        // value of 0 keeps old data forever.
        _queryInterval.setText(prop.getProperty("interval","300"));
        _cleanupSpan.setText(prop.getProperty("cleanup","7"));
        
        return jPanel1;
    }

    /**
     * The form is built inside this call, so both fields already hold their property values when
     * the dialog is first shown.
     */
    protected void initializePanel()
    {
    	setTitle("Settings");
    	setLayout(new BorderLayout());
        add(createPanel(),BorderLayout.CENTER);
        JPanel jPanel = new JPanel();
        add(jPanel,BorderLayout.SOUTH);
        JButton b_ok = new JButton("Ok");
        b_ok.addActionListener(new SettingsSaveAction(this));
        jPanel.add(b_ok);
        JButton b_cancel = new JButton("Cancel");
        jPanel.add(b_cancel);
        b_cancel.addActionListener(new CloseDialogAction(this));
    }
}
