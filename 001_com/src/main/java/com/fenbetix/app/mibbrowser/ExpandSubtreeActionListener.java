/*
 * Action handler that expands the whole subtree under the one MIB tree item it was built with.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandSubtreeActionListener implements ActionListener {

      final MibTreeItem treeItem;

      ExpandSubtreeActionListener(MibTreeItem treeItem) {
        this.treeItem = treeItem;
      }

      public void actionPerformed(ActionEvent e) {
        this.treeItem.expandSubtree();
      }

    }
