/*
 * Asks for a target file as soon as it is constructed, then writes the given result table model
 * there as XML through SimulatorDataExporter. On a Mac the platform FileDialog is used. On other
 * platforms a JFileChooser opens at the data folder under the app home directory, filtered by
 * SaveDataFileFilter. If the chooser is cancelled, nothing is written. Otherwise createXmlFile
 * adds the .xml extension when needed, asks before overwriting an existing file, and reports
 * export failures in a message box.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Saves table data to an XML file.
 */
public class ResultTableSaver extends JDialog implements Serializable
{
	/**
	 * Name of the folder under the app home directory where the chooser opens on platforms other
	 * than Mac.
	 */
	public static final String SAVE_FILE_NAME = "data";
    private ResultTableModel _model;//the model of table

    public ResultTableSaver(ResultTableModel model)
    {
        _model = model;
        initComponent();
    }

    /**
     * asks for a file name and saves the table data to it
     *
     */
    private void initComponent()
    {        
    	String saveFilePath = null;
        if (MainFrame.IS_MAC) {
    		FileDialog fd = ChooserState.createFileChooser(MainFrame.getFrame(),true);
    		fd.setVisible(true);
    		String filename = fd.getFile(); 
    		// getFile returns null when the user cancels the FileDialog, and in that case nothing
    		// is saved.
    		if (filename==null) return;
    		else saveFilePath = fd.getDirectory() + filename; 
        }
        else {
	        String dirFileName = MibBrowserUtil.getAppHomeDirectory() +
	                File.separator + SAVE_FILE_NAME;
	        File file = new File(dirFileName);
	        JFileChooser saveFileDlg = ChooserState.createJFileChooser();
	         saveFileDlg.setCurrentDirectory(file);
	         saveFileDlg.setFileFilter(new SaveDataFileFilter(this));
	         int status = saveFileDlg.showSaveDialog(MainFrame.getFrame());
	
	        // Any other status, such as cancel or error, leaves saveFilePath null, so the save is
	        // skipped.
	        if (status == JFileChooser.APPROVE_OPTION)
	        {
	        	saveFilePath = saveFileDlg.getSelectedFile().getAbsolutePath();
	        }
        }
        if (saveFilePath != null) {
        	createXmlFile(saveFilePath);	
        }
    }

    private void createXmlFile(String filename) {
        // The suffix check is case-sensitive, so "table.XML" becomes "table.XML.xml". The check is
        // made on the trimmed name, but the suffix is appended to the untrimmed one.
        boolean isFile = filename.trim().endsWith(".xml");
        if (!isFile) {
            filename += ".xml";
        }
        File file = new File(filename);
        boolean exists = file.exists();
        // choice starts at YES_OPTION, so a new file is written without asking. Any
        // answer but Yes on the overwrite prompt cancels the save.
        int choice = JOptionPane.YES_OPTION;
        if (exists) {
            choice = JOptionPane.showConfirmDialog(this,
                    MibBrowserUtil.getString("The file already exists. Do you want to overwrite it?"),
                    MibBrowserUtil.getString("Save"), JOptionPane.YES_NO_OPTION);
        }
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            SimulatorDataExporter ad = new SimulatorDataExporter();
            ad.save(_model, file);
        } catch (Exception e) {
            // Export errors are logged and shown to the user; nothing is rethrown to the
            // constructor's caller.
            AppLogger2.error("Failed to save result table data", e);
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString(
                    "Failed to save data."));
        }
    }



}
