/*
 * Asks the user, through dialogs owned by a frame set via setParentFrame, for a directory or MIB
 * file defining an unresolved object, and adds a directory to the given search path set.
 */
package com.fenbetix.util;

import java.awt.Frame;
import java.io.File;
import java.util.Set;

import javax.swing.JOptionPane;

public class MibFileLocator
{
  static Frame parentFrame = null;

  public static void setParentFrame(Frame parentFrame) {
    MibFileLocator.parentFrame = parentFrame;
  }

  static boolean promptForMibPath(String oid, Set mibSearchPath)
  {
    // Without a frame no dialog is shown and the caller gets false.
    if (parentFrame == null) {
      return false;
    }

    File f = null;

    // Repeats until an existing path is entered; Cancel gives null and returns false with the set
    // unchanged.
    while (true)
    {
      String path = JOptionPane.showInputDialog(parentFrame, "\"" + oid + "\" object not found in known MIBs.\n Please specifiy a directory or a MIB file which defines it.\n");

      if (path == null) {
        return false;
      }

      f = new File(path);

      if (f.exists()) {
        break;
      }

      JOptionPane.showMessageDialog(parentFrame, "File or directory not found");
    }

    f = f.getAbsoluteFile();

    // For a file, its parent directory is added rather than the file.
    if (f.isFile())
    {
      File parent = GeneralUtils.getParentFile(f);
      if (parent != null) {
        mibSearchPath.add(GeneralUtils.getParentFile(f).getAbsolutePath());
      }
    }
    else mibSearchPath.add(f.getAbsolutePath());

    return true;
  }
}
