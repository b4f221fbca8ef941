package com.fenbetix.util;

import java.awt.event.MouseEvent;

/**
 * Implemented by tree nodes that handle a double click on themselves.
 */
public interface ActionTreeNode
{
   /**
    * Notifies this tree node that the node is double clicked.
   */
   public void handleDoubleClick(MouseEvent me);
}
