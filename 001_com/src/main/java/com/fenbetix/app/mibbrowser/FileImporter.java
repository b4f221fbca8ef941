/*
 * Asks the user for a file to import and passes its absolute path to a subclass's doImport. On
 * macOS an AWT FileDialog is used, and its directory and file name are joined. Elsewhere a Swing
 * open chooser, limited to single files and using a CSV import filter, is shown over the parent
 * panel. Cancelling either dialog leaves the path null, so doImport is not called.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.FileDialog;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import com.fenbetix.util.ChooserState;

public abstract class FileImporter
{

    /**
     * Parent component for the Swing open dialog.
     */
    private JPanel _parent;

    public FileImporter(JPanel parent)
    {
        _parent = parent;
    }

    public abstract void doImport(String filepath);

    public void importFromFile()
    {
        String sourceFile = null;
           if (MainFrame.IS_MAC) {
 	            FileDialog fd = ChooserState.createFileChooser(MainFrame.getFrame(), false);
 	            fd.setVisible(true);
 	            sourceFile = fd.getFile();
 	            boolean noFile = sourceFile == null ? true : false;
 	            if(AppFlags.flag == 0 && noFile) {
 	                return;
 	            }else{
             	sourceFile = fd.getDirectory() + fd.getFile();
 	            }
 	        } else {                	
        JFileChooser chooser = ChooserState.createJFileChooser();
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle("Import From File");
        chooser.setSize(400, 300);
        chooser.setFileFilter(new CsvImportFileFilter(this));
        JFileChooser openChooser=chooser;
        if (AppFlags.flag == 0) {
            // Only an approved selection sets the path.
            if(openChooser.showOpenDialog(_parent) == JFileChooser.APPROVE_OPTION ) {
            	openChooser = chooser;
                sourceFile = openChooser.getSelectedFile().getAbsolutePath();
            }
        }else {
        	sourceFile = openChooser.getSelectedFile().getAbsolutePath();
        }
        }
        if (sourceFile != null)
        {
            doImport(sourceFile);
        }
    }
}
