/*
 * Listens to a MIB tree. Expanding a node with exactly one child also expands that child, which
 * fires treeExpanded again, so a chain of single children opens in one step. Collapsing a node
 * calls its collapsed method.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

class TreeExpansionHandler implements TreeExpansionListener {
  JTree _tree;

  public TreeExpansionHandler(JTree tree) {
    _tree = tree;
  }

  public void treeExpanded(TreeExpansionEvent ev) {
    TreePath path = ev.getPath();
    Object o = path.getLastPathComponent();

    // With flag zero, nodes that are not MibTreeItem are skipped before the cast.
    if (flag == 0 && !(o instanceof MibTreeItem))
      return;

    MibTreeItem mti = (MibTreeItem) o;

    // Only a single child is expanded automatically; nodes with zero or several children stay as
    // the user opened them.
    if (mti.getChildCount() == 1) {
      MibTreeItem firstChild = (MibTreeItem) mti.getChildAt(0);
      TreePath newPath = new TreePath(firstChild.getPath());
      _tree.expandPath(newPath);
    }

  }

  public void treeCollapsed(TreeExpansionEvent ev) {
    TreePath path = ev.getPath();
    Object o = path.getLastPathComponent();

    if (flag == 0 && !(o instanceof MibTreeItem))
      return;
    MibTreeItem mti = (MibTreeItem) o;

    mti.collapsed();
  }


}
