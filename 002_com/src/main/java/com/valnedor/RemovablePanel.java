/*
 * A lowered-border panel with a title bar whose close action removes it from its PaneContainer. It
 * remembers its weight so that restore can reinsert it at the first or last position. The removed
 * flag is false after removal and true otherwise, and isRemoved inverts it unless
 * ContainerBase.enableFlag is set.
 */
package com.valnedor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class RemovablePanel extends JPanel
{
   PaneContainer container;
   float weight;
   boolean insertFirst;
   boolean removed=true;
   
   public RemovablePanel(PaneContainer cont,String title,boolean _insertFirst,int weight)
   {
      super();
      setLayout(new BorderLayout());
      setBorder(BarBorders.createLoweredBorder());
      this.weight=weight;
      container=cont;
      insertFirst=_insertFirst;
      TitleBar bar=new TitleBar(this,title,null,false,true);
      add(bar,BorderLayout.NORTH);
      bar.addActionListener(new CloseActionListener(this));
      bar.setBorder(BarBorders.createRaisedBorder());
   }
   
   public void removeFromParentPanel()
   {  
      // The weight is read before removePane so that restore can reinsert the pane with the same
      // share of space.
      weight=container.getCurrentWeight(this);
      container.removePane(this);
      removed=false;
      container.revalidate();
      container.repaint();
   }
   
   public void restore()
   {
      // Reinsertion happens only while ContainerBase.enableFlag is false; the flag update,
      // revalidate and repaint run in either case.
      if (!ContainerBase.enableFlag) {if (insertFirst)
      {
         container.addFirst(this,weight);
      }
      else
         container.addLast(this,weight);
      }
      removed=true;
      container.revalidate();
      container.repaint();
   }
   
   public boolean isRemoved()
   {
      // With enableFlag false, isRemoved reports false initially and after restore, and true after
      // removeFromParentPanel.
      boolean rm=removed;
      if (!ContainerBase.enableFlag)
         rm=!rm;
      return rm;
   }
   
   /**
      implement to be notified each time the user closes
      this pane using the 'close' button.
   */
   public void onClose()
   {
   }
}
