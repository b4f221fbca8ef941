/*
 * File chooser filter that shows directories and files whose names end in .xml, under the
 * description XML File; the loader passed in is only stored.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class LoadDataFileFilter extends FileFilter
{

    LoadDataFileFilter(DataFileLoader datafileloader)
    {
        super();
        this.loader = datafileloader;
    }

    public boolean accept(File file)
    {
        int f = AppFlags.flag;
        boolean flag = file.isDirectory();
        // When AppFlags.flag is nonzero, only the directory test decides, so every plain file is
        // hidden.
        if(f == 0)
        {
            if(!flag)
            {
                // The suffix test is case-sensitive, so data.XML is rejected.
                flag = file.getName().endsWith(".xml");
                if(f != 0)
                    return flag;
                if(!flag)
                    return false;
            }
            flag = true;
        }
        return flag;
    }

    public String getDescription()
    {
        return "XML File";
    }

    final DataFileLoader loader;
}
