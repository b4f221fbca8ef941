/*
 * Copies a CTreeNode hierarchy into DefaultMutableTreeNode objects labelled with each node's name,
 * and shows the copy in a JTree inside a frame.
 */
package com.fenbetix.util;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
* Contains some static methods to hide the differences bewteen
* CTreeNode and JTreeNode
*/
public class TreeViews
{
   /**
    * Converts a CustomTreeView to JTree's node(DefaultMutableTreeNode)
    */
   public static DefaultMutableTreeNode convertCTreeNodeToJTreeNode(CTreeNode tv)
   {
      return convertNode(tv, null);
   }

   /**
    * Depth-first copy: children are walked via getFirstChild and getNextSibling, each gets a new
    * node added to jtnode, then the recursion fills that child; a null tv returns null.
    */
   private static DefaultMutableTreeNode convertNode(CTreeNode tv, DefaultMutableTreeNode jtnode)
   {
      if(tv == null)
         return null;
      if(jtnode == null)
      {
         // Only the top call passes null, so the root is created here; recursive calls reuse the
         // node their parent already attached.
         jtnode = new DefaultMutableTreeNode(tv.getName().toString());
      }

      for(CTreeNode childView = tv.getFirstChild();
          childView != null; childView = childView.getNextSibling())
      {
         DefaultMutableTreeNode childJTView = new DefaultMutableTreeNode(childView.getName().toString());
         jtnode.add(childJTView);

         convertNode(childView, childJTView);
      }

      return jtnode;
   }

   public static void showTree(CTreeNode tree)
   {
      JFrame f = new JFrame();
      DefaultMutableTreeNode jtnode = convertCTreeNodeToJTreeNode(tree);

      JTree jtree = new JTree(jtnode);
      JScrollPane scrollPane = new JScrollPane(jtree);
      f.getContentPane().add(scrollPane);

      f.setSize(790, 590);
      f.setVisible(true);
      f.addWindowListener(new WindowCloseExitAdapter());
   }
}
