/*
 * File-chooser filter that shows directories, so the user can still navigate, and files whose
 * names end in ".csv" in any letter case.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CsvImportFileFilter extends FileFilter
{
    final FileImporter owner;
    
    CsvImportFileFilter(FileImporter owner)
    {
        this.owner = owner;
    }
    
    //Accept all directories and all csv files.
    public boolean accept(File f) 
    {
        if (f.isDirectory()) 
        {
                return true;
        }
        
        // Lower-casing the name first makes the test case-insensitive, so "DATA.CSV" and
        // "data.csv" are both accepted.
        String lowerName = f.getName().toLowerCase();
        if (lowerName.endsWith(".csv"))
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
