/*
 * Wraps one tree node as a drag-and-drop payload. It advertises the flavors in
 * TreeNodeTransferHandler.FLAVORS, accepts a request only for one of those, and then returns the
 * stored node itself.
 */
package com.fenbetix.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

public class NodeTransferable implements Transferable
{
  DefaultMutableTreeNode node = null;
final TreeNodeTransferHandler tree;
  public NodeTransferable(TreeNodeTransferHandler kid,DefaultMutableTreeNode node)
  {
	tree = kid;
    this.node = node;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors()
  {
    return TreeNodeTransferHandler.FLAVORS;
  }

  @Override
  public boolean isDataFlavorSupported( DataFlavor flavor )
  {
	  DataFlavor[] flavors = TreeNodeTransferHandler.FLAVORS;
    int count = flavors.length;

    for( int i = 0; i < count; ++i )
    {
      DataFlavor df = flavors[i];

      // DataFlavor.equals compares MIME type and representation class, so a separately built but
      // identical flavor still matches.
      if( df.equals( flavor ) )
      {
        return( true );
      }
    }

    return( false );
  }

  @Override
public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException
  {
    if( !isDataFlavorSupported( flavor ) )
    {
      throw new UnsupportedFlavorException( flavor );
    }
    // Every supported flavor yields the same node reference, so the receiver works on the live
    // tree node.
    return( node );
  }

}
