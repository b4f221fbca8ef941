/*
 * Contract for tree nodes that supply a popup menu; the BaseTreeNode implementation returns null
 * when no menu was set.
 */
package com.fenbetix.util;

import javax.swing.JPopupMenu;

public interface MenuTreeNode {

    public JPopupMenu getPopupMenu();

}
