package com.fenbetix.ui;

import java.awt.FileDialog;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree node for a folder of a simulator's files whose "Add file" menu item is turned off once the
 * child count reaches maxChildren; a value of zero or less means no limit.
 */
abstract class FileFolderNode extends SimImageNode {
  int maxChildren;
  JMenuItem addFileItem;
  SimulatedAgent owner;
  /**
   * Starts false, and only setDirty changes it here.
   */
  boolean dirty = false;
  public FileFolderNode(Object userObject,String tip,SimulatedAgent owner,int maxChildren) {
    super(userObject);
    this.maxChildren = maxChildren;
    this.owner = owner;
    _imageName = "project.gif";
    _tooltip = tip;
    _popup = new JPopupMenu();
    // Add file
    JMenuItem addFile = new JMenuItem(SimMainFrame.getString("Add file"));
    addFile.addActionListener(new AddFileListener(this));
    _popup.add(addFile);
    // Kept so that add and remove can switch the item off and on.
    addFileItem = addFile;
  }
  public void add(MutableTreeNode child) {
    super.add(child);
    // File children get a back-reference so they can reach this folder.
    if(child instanceof FileNode)
      ((FileNode)child).setParent(this);
    // The count includes the new child, so with a limit of 1 the first add turns the item off.
    if(maxChildren > 0) {
      // Uses >= so the item also stays off if children were added past the limit by other means.
      if(getChildCount() >= maxChildren)
        addFileItem.setEnabled(false);
    }
  }
  public boolean isDirty() {
    return dirty;
  }
  public void setDirty(boolean b) {
    dirty = b;
  }
  public void remove(MutableTreeNode node) {
    super.remove(node);
    if(maxChildren > 0) {
      // Removing one child below the limit turns the item back on.
      if(getChildCount() < maxChildren)
        addFileItem.setEnabled(true);
    }
  }
  public abstract void addFile(String path);

  public void addFile() {
    // FileDialog is modal, so setVisible returns only after the user picks a file or cancels.
    FileDialog dlg = new FileDialog(SimMainFrame.getFrame(), "Add file", FileDialog.LOAD);
    dlg.setVisible(true);
    String path = dlg.getFile();
    // A cancelled dialog returns null. A chosen file name is read but not passed to
    // addFile(String).
    if (path == null)
      return;
  }
}
