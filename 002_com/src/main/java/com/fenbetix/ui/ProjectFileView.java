package com.fenbetix.ui;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

import com.fenbetix.util.ClassPaths;

/**
 * Shows simulator project files (".prj") with the project icon in the chooser.
 */
public class ProjectFileView extends FileView {
   final ProjectChooser owner;

   public ProjectFileView(ProjectChooser owner) {
       this.owner = owner;
   }

   public Icon getIcon(File f) {
       // The extension match ignores case, so "NET.PRJ" also gets the icon; directories never do.
       if (f.isFile() && f.getName().toLowerCase().endsWith(".prj"))
           return ClassPaths.getImage("simproject.gif");
       // Returning null lets the chooser's look and feel pick its default icon.
       return null;
   }
}
