package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and names ending in ".csv", ignoring case.
 */
class CsvFileFilter3 extends FileFilter
{
    final FileImporter this$0;
    
    CsvFileFilter3(FileImporter this$0)
    {
        this.this$0 = this$0;
    }
    
    //Accept all directories and all csv files.
    public boolean accept(File f) 
    {
        if (f.isDirectory()) 
        {
                return true;
        }
        
        String extension = f.getName().toLowerCase();
        if (extension.endsWith(".csv"))
        {
                return true;
        }
        else
        {
            return false;
        }
    }
    
    //The description of this filter
    public String getDescription() 
    {
        return "CSV File";
    }

}
