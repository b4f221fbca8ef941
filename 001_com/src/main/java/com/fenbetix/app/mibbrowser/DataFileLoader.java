/*
 * Lets the user pick one or more saved data files and loads each one into a ResultTableModel, all
 * as a side effect of construction. The constructor stores the model and then runs the chooser, so
 * the model must be ready before the loader is created. On macOS an AWT FileDialog is used;
 * elsewhere a Swing chooser opens on the data folder under the application home, with multiple
 * selection and a load filter. Every chosen path goes through openXmlFile, which reads it into the
 * model with InstanceXmlReader.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DataFileLoader implements Serializable
{
    private ResultTableModel _model;

    public DataFileLoader(ResultTableModel model)
    {
        _model = model;
        initComponent();
    }

    private void initComponent()
    {
        File[] selectedFiles = null;

        if (MainFrame.IS_MAC)
        {
            FileDialog jfcFileChooser = com.fenbetix.util.ChooserState.
                createFileChooser(MainFrame.getFrame(), false);
            jfcFileChooser.setVisible(true);
            selectedFiles = com.fenbetix.util.ChooserState.getSelectedFiles(jfcFileChooser);
        }
        else
        {
            String datadir = MibBrowserUtil.getAppHomeDirectory() +
                File.separator + "data"; //$NON-NLS-1$
            File dataFile = new File(datadir);
            JFileChooser jfcFileChooser = com.fenbetix.util.ChooserState.createJFileChooser();
            jfcFileChooser.setCurrentDirectory(dataFile);
            jfcFileChooser.setMultiSelectionEnabled(true);
            jfcFileChooser.setFileFilter(new LoadDataFileFilter(this
                ));
            int ret = jfcFileChooser.showOpenDialog(MainFrame.getFrame());
            if (ret == JFileChooser.APPROVE_OPTION)
            {
                selectedFiles = jfcFileChooser.getSelectedFiles();
            }
        }

        // A null array means nothing was chosen, for example a cancelled Swing dialog, and the
        // loader returns without touching the model.
        if (selectedFiles == null)
        {
            return;
        }
        
        int len = selectedFiles.length;
        for (int i = 0; i < len; i++)
        {
            // Each file is loaded on its own, because openXmlFile catches its own errors; a
            // failure shown for one file does not stop the next one.
            openXmlFile(selectedFiles[i].getAbsolutePath());
        }

    }

    private void openXmlFile(String filename)
    {

        String trimmed = filename.trim();
        // A name without the suffix gets it added, so "report" is opened as "report.xml".
        if (!trimmed.endsWith(".xml")) //$NON-NLS-1$
        {
            filename += ".xml"; //$NON-NLS-1$
        }

        InstanceXmlReader xmlFile = new InstanceXmlReader();
        try
        {
            xmlFile.open(filename, _model);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                          MibBrowserUtil.getString("Failed to open data.")); //$NON-NLS-1$
        }
    }
}
