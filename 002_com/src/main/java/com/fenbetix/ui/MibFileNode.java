package com.fenbetix.ui;

import java.awt.event.MouseEvent;

/**
 * A MIB file of a simulator in the project tree.
 */
class MibFileNode extends FileNode {
   /**
    * While locked, a double click does nothing.
    */
   boolean locked = false;

   public MibFileNode(String name, SimulatedAgent agent) {
      super(name, agent);
      // The superclass constructor already set the label; this call sets it again from the same
      // name.
      FileNode.processName(this, name);
   }

   @Override
   protected void removeFromProject() {
      // Removes the entry from the model by its name, so the name must match the key used when it
      // was added.
      this.model.mibFileNames.remove(this.name);
   }

   @Override
   public void handleDoubleClick(MouseEvent event) {
      if (!this.locked) {
         ;
      }
   }

   /**
    * Joins a chain of single-child nodes into one node with a dotted label.
    * @param topLevel the first node of the chain
    * @return the last node of the chain, carrying the joined label
    */
   public MibObjectNode consolidateTopNodes(MibObjectNode topLevel) {
      // With stubbed set, the first node is returned unchanged.
      boolean stubbed = SimMainFrame.stubbed;
      StringBuffer path = new StringBuffer();

      // Walks down while each node has exactly one child, gathering names joined by dots; for a
      // chain a, b, c the last node becomes "a.b.c".
      while (topLevel != null) {
         if (stubbed) {
            return topLevel;
         }

         // A node with zero or several children ends the chain and keeps its own name as the last
         // part.
         if (topLevel.getChildCount() != 1) {
            break;
         }

         String nodeName = (String)topLevel.getUserObject();
         path.append(nodeName).append('.');
         // The cast assumes every child in the chain is a MibObjectNode.
         topLevel = (MibObjectNode)topLevel.getFirstChild();
         if (stubbed) {
            break;
         }
      }

      // A null topLevel on entry throws NullPointerException here.
      String lastName = (String)topLevel.getUserObject();
      path.append(lastName);
      topLevel.setUserObject(path.toString());

      return topLevel;
   }
}
