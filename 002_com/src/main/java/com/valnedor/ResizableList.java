package com.valnedor;

import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class ResizableList extends JList
{
   public ResizableList(ListModel dm)
   {
      super(dm);
      enableResizeEvents();
   }
   
   public ResizableList(Object[] listData)
   {
      super(listData);
      enableResizeEvents();
   }
   
   public ResizableList(Vector listData)
   {
      super(listData);
      enableResizeEvents();
   }
   
   public ResizableList()
   {
      enableResizeEvents();
   }

   private void enableResizeEvents()
   {
      // Resize events must be enabled explicitly since no ComponentListener is registered.
      enableEvents(ComponentEvent.COMPONENT_RESIZED);
   }

   protected void processComponentEvent(ComponentEvent e)
   {
      // All component events are passed to super, so registered ComponentListeners receive
      // them.
      super.processComponentEvent(e);
      if(e.getID()==ComponentEvent.COMPONENT_RESIZED)
         onResize();
   }

   protected void onResize()
   {
   }
   
   /**
      Sets the visible row count so that the elements of the
      list fit into the given number of columns. A count of 0
      is treated as 1.
   */
   public void setVisibleColumnCount(int c)
   {
          
          
          {
             if (c == 0)
                c=1;
          }
          int size=getModel().getSize();
          // Rounds up: 10 items in 3 columns gives 4 rows. Negative counts are not guarded.
          int rowLen=size / c;
          
          
          {
             if (size % c != 0)
                rowLen++;
             setVisibleRowCount(rowLen);
          }}
}
