/*
 * File chooser filter that shows directories and files whose name ends in .prj in any letter case,
 * under the description Project Files.
 */
package com.fenbetix.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ProjectFileFilter extends FileFilter {
   final ProjectChooser owner;

   public ProjectFileFilter(ProjectChooser owner) {
       this.owner = owner;
   }


   public boolean accept(File f) {
       return f.isDirectory() || f.getName().toLowerCase().endsWith(".prj");
   }



    public String getDescription() {
        return "Project Files";
    }
}
