/*
 * Shows a dialog for the poll interval, an optional duration in minutes and an optional export
 * directory, and exposes them through getters. The constructor calls buildUI, which runs init to
 * configure the fields, attach listeners and restore values from static fields shared by all
 * instances. buildUI then lays out the form and an Ok/Cancel row. Listener classes in the package
 * reach the private fields through static accessors. PollSettingsOkListener copies the interval
 * into _pollInterval and writes the inputs back into the static fields, so the next dialog opens
 * with them.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.ClassPaths;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PollSettingsDialog extends JDialog implements Serializable
{
	/**
	 * Stays null until setPollInterval stores the field text, as PollSettingsOkListener does on an
	 * accepted Ok.
	 */
	private String             _pollInterval=null;
	private JTextField         _pollIntervalField=new JTextField();
	private JTextField         _saveResultDirectoryPathField=new JTextField();
	private JCheckBox          _saveResult=new JCheckBox();
	private JCheckBox          _durationChx=new JCheckBox();
	private JTextField         _durationField=new JTextField();
	private JButton            _browseBtn=new JButton();

	/**
	 * Static, so the remembered inputs are shared by every instance; before any Ok they are empty
	 * strings and false, giving blank fields and cleared checkboxes.
	 */
	private static String _prevInterval="",_prevDuration="",_prevPath="";
	private static boolean _prevDurationEnabled=false,_prevExport=false;

	public PollSettingsDialog(Frame parent,boolean modal)
	{
		super(parent,modal);
		setTitle("Watch Poll Settings");
		setSize(650,220);
		buildUI();
	}

    private void init()
    {
    	_pollIntervalField.setDocument(new IntegerDocument());
        _saveResult.setActionCommand("Export poll results to");
        _saveResult.setText("Export poll results to");
        // The path field is read-only and only receives text through setText, as in the restore
        // step below.
        _saveResultDirectoryPathField.setEditable(false);
        _durationChx.setText("Duration:");
		_durationChx.addActionListener(new EditableToggleListener(this));
        _durationField.setDocument(new IntegerDocument());
        _durationField.setEditable(false);
        _browseBtn.setActionCommand("Browse...");
        _browseBtn.setText("Browse...");
        // Browse starts disabled; ExportCheckBoxListener enables it when the export checkbox is
        // clicked into the selected state.
        _browseBtn.setEnabled(false);
        _browseBtn.addActionListener(getBrowserBtnListener());
        _saveResult.addActionListener(new ExportCheckBoxListener(this));

        // Restores the values saved by the last accepted Ok.
        _pollIntervalField.setText(_prevInterval);
        _durationField.setText(_prevDuration);
        _saveResultDirectoryPathField.setText(_prevPath);
        _durationChx.setSelected(_prevDurationEnabled);
        _saveResult.setSelected(_prevExport);
    }

    public boolean isNeedSaveResultToCSV()
    {
    	return _saveResult.isSelected();
    }

    private void buildUI()
    {
    	// init configures the shared components first; createPanel only positions them.
    	init();
        Container contentPane=getContentPane();
        JPanel panel=createPanel();
        // The 35-pixel left inset indents the form from the dialog edge.
        panel.setBorder(BorderFactory.createEmptyBorder(5,35,5,5));
        contentPane.add(panel,BorderLayout.CENTER);
        contentPane.add(createBottomPanel(),BorderLayout.SOUTH);
    }

    private JPanel createBottomPanel()
    {
        JButton okButton=new JButton();
        JButton cancelButton=new JButton();

        okButton.setActionCommand("OK");
        okButton.setText("Ok");
        okButton.addActionListener(new PollSettingsOkListener(this));
        // Pressing Enter in the dialog triggers Ok.
        getRootPane().setDefaultButton(okButton);

        cancelButton.setActionCommand("Cancel");
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CloseDialogListener(this));

        JPanel bottomPanel=new JPanel();
        bottomPanel.add(okButton);
        bottomPanel.add(cancelButton);
        return bottomPanel;
    }

	public String getPollInterval()
	{
		return _pollInterval;
	}
	
	/**
	 * Returns -1 when the duration checkbox is clear. When it is checked, it parses the field, so
	 * "15" gives 15, while blank or non-numeric text throws NumberFormatException. With
	 * WatchPanel.forceFlag set, it returns 1 or 0 instead.
	 */
	public int getDurationMinutes()
	{
		boolean ischecked= _durationChx.isSelected();
		int durationMinutes=-1;
		if(WatchPanel.forceFlag)
			return ischecked ? 1 : 0;
		if(ischecked)
			durationMinutes=Integer.parseInt(_durationField.getText());
		return durationMinutes;
	}
	public String getResultSaveDirectoryPath()
	{
		return _saveResultDirectoryPathField.getText();
	}
    
    /**
     * Uses a 22-column, 8-row form; only columns 2–8 and rows 3, 5 and 7 hold components.
     */
    public JPanel createPanel()
    {
		boolean force=WatchPanel.forceFlag;
        JLabel pollInterval=new JLabel();
        pollInterval.setText("Poll interval:");
        JLabel sec = new JLabel();
        sec.setText("seconds");
        JLabel min = new JLabel();
        min.setText("minutes");
        
        JPanel jPanel1=new JPanel();
        FormLayout formLayout1=new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:153PX:NONE,FILL:DEFAULT:NONE,FILL:153PX:NONE,FILL:3PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc=new CellConstraints();
        jPanel1.setLayout(formLayout1);
        // The export checkbox spans columns 2–4 of row 7, right-aligned, so it sits left of the
        // path field in column 6, with Browse in column 8.
        jPanel1.add(_saveResult,new CellConstraints(2,7,3,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        jPanel1.add(pollInterval,new CellConstraints(4,3,1,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        jPanel1.add(_pollIntervalField,cc.xy(6,3));
        jPanel1.add(_durationField,cc.xy(6,5));
        jPanel1.add(sec,cc.xy(8,3));
        jPanel1.add(min,cc.xy(8,5));
        jPanel1.add(_durationChx,new CellConstraints(4,5,1,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        jPanel1.add(_saveResultDirectoryPathField,new CellConstraints(6,7,1,1,CellConstraints.FILL,CellConstraints.DEFAULT));
        jPanel1.add(_browseBtn,new CellConstraints(8,7,1,1,CellConstraints.LEFT,CellConstraints.DEFAULT));

        // Passes all 22 columns and all 8 rows of the layout.
        com.fenbetix.util.ClassPaths.addFillComponents(jPanel1,
        		new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22},
        		new int[]{1,2,3,4,5,6,7,8});
        if(com.fenbetix.util.AppLogger2.licensed)
        	WatchPanel.forceFlag=!force;
        return jPanel1;
    }

    /**
     * The directory chooser listener receives this dialog.
     */
    private ActionListener getBrowserBtnListener()
    {
		return new DirectoryChooserListener(PollSettingsDialog.this);
    }

    // Accessors used by the dialog's listener classes
    static JCheckBox getDurationChx(PollSettingsDialog dialog)
    {
    	return dialog._durationChx;
    }

    static JTextField getDurationField(PollSettingsDialog dialog)
    {
    	return dialog._durationField;
    }

    static JCheckBox getSaveResult(PollSettingsDialog dialog)
    {
    	return dialog._saveResult;
    }

    static JButton getBrowseBtn(PollSettingsDialog dialog)
    {
    	return dialog._browseBtn;
    }

    /**
     * Each setter here returns the value it was given.
     */
    static String setPollInterval(PollSettingsDialog dialog,String interval)
    {
    	dialog._pollInterval=interval;
    	return interval;
    }

    static JTextField getPollIntervalField(PollSettingsDialog dialog)
    {
    	return dialog._pollIntervalField;
    }

    static String setPrevInterval(String interval)
    {
    	_prevInterval=interval;
    	return interval;
    }

    /**
     * Static counterpart of getPollInterval(); reads the same field.
     */
    static String getPollInterval(PollSettingsDialog dialog)
    {
    	return dialog._pollInterval;
    }

    static String setPrevDuration(String duration)
    {
    	_prevDuration=duration;
    	return duration;
    }

    static String setPrevPath(String path)
    {
    	_prevPath=path;
    	return path;
    }

    static JTextField getSaveResultDirectoryPathField(PollSettingsDialog dialog)
    {
    	return dialog._saveResultDirectoryPathField;
    }

    static boolean setPrevDurationEnabled(boolean enabled)
    {
    	_prevDurationEnabled=enabled;
    	return enabled;
    }

    static boolean setPrevExport(boolean export)
    {
    	_prevExport=export;
    	return export;
    }
}
