package com.valnedor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * BorderButton is a button that simulates a native button by having
 * a border that changes as the user hovers with the mouse cursor.
 **/
public class BorderButton extends JLabel
   implements MouseListener
{
   /**
    * Passing -1 for the width and height means the button is sized from its content.
    */
   public BorderButton()
   {
      initBorders(-1, -1);
   }


   public BorderButton(String lbl)
   {
      this(lbl, -1, -1);
   }


   public BorderButton(String lbl, int width, int height)
   {
      super(lbl);
      initBorders(width, height);
   }


   /**
    * icon is stored before initBorders, because updateSize reads it to decide the size.
    */
   public BorderButton(String lbl, Icon icon)
   {
      super(lbl, icon, JLabel.CENTER);
      this.icon = icon;
      initBorders(-1, -1);
   }


   public BorderButton(Icon icon)
   {
      this("", icon); //set text to empty
   }


   /**
    * All three borders have to exist before setBorder, and the button registers as its own mouse
    * listener.
    */
   private void initBorders(int width, int height)
   {
      raisedBorder = SwingUtils.createRaisedBorder();
      loweredBorder = SwingUtils.createLoweredBorder();
      inactiveBorder = SwingUtils.createInactiveBorder();

      updateSize(width, height);
      setBorder(inactiveBorder);

      //lets the button listen to its own mouse events
      addMouseListener(this);
   }


   /**
    sets whether the button is painted transparent
   */
   public void setTransparent(boolean flag)
   {
      // A transparent button is a non-opaque one.
      boolean opaque = flag;
      setOpaque(!opaque);
   }


   public void setFlat()
   {
      setBorder(inactiveBorder);
   }


   /**
    defers to the default visibility handling
   */
   public void setVisible(boolean flag)
   {
      super.setVisible(flag);
   }


   /**
    override for handling mouse presses
   */
   public void mousePressed(MouseEvent evt)
   {
      // Only an enabled button shows the pressed border.
      if (!borderChangeable)
      {
         return;
      }

      if (!isEnabled())
      {
         return;
      }

      if (!borderChangeable)
      {
         return;
      }

      setBorder(loweredBorder);
   }


   /**
    override for handling mouse clicks
   */
   public void mouseClicked(MouseEvent evt)
   {
      // The action fires only while the button is enabled; clicking afterwards resets the border
      // to inactive.
      if (!isEnabled())
      {
         return;
      }

      fireActionPerformed(new ActionEvent(evt.getSource(),
         evt.getID(), "button clicked"));

      if (!borderChangeable)
      {
         return;
      }

      setBorder(inactiveBorder);
   }

   /**
    override for handling mouse release
   */
   public void mouseReleased(MouseEvent evt)
   {
      if (!borderChangeable)
      {
         return;
      }
   }

   /**
    override for handling mouse entering this comp
   */
   public void mouseEntered(MouseEvent evt)
   {
      if (!borderChangeable)
      {
         return;
      }

      hovered = true;

      if (isEnabled())
      {
         setBorder(raisedBorder);
         return;
      }

      setBorder(inactiveBorder);
   }

   /**
    override for handling mouse exiting this comp
   */
   public void mouseExited(MouseEvent evt)
   {
      if (!borderChangeable)
      {
         return;
      }

      hovered = false;
      setBorder(inactiveBorder);
   }

   public void setBorderChangeable(boolean flag)
   {
      borderChangeable = flag;
   }

   /**
    * Auto sizing pads an icon by 20% and adds 5 pixels of width, so a 20x20 icon gives at least
    * 29x24.
    */
   private void updateSize(int width, int height)
   {
      Dimension dim;
      if (width == -1 || height == -1)
      {
         dim = getPreferredSize();
         if (icon != null)
         {
            int w = (int)(icon.getIconWidth() * 1.2);
            int h = (int)(icon.getIconHeight() * 1.2);
            dim = new Dimension(Math.max(w, dim.width) + 5, Math.max(h, dim.height));
         }
      }
      else
      {
         // Width and height go into the Dimension as given.
         dim = new Dimension(width, height);
      }

      // Setting the minimum, maximum and preferred sizes to the same value fixes the button's size
      // in layouts.
      setMinimumSize(dim);
      setMaximumSize(dim);
      setPreferredSize(dim);
   }

   // Event methods
   public void addActionListener(ActionListener l)
   {
      listenerList.add(ActionListener.class, l);
   }

   public void removeActionListener(ActionListener l)
   {
      listenerList.remove(ActionListener.class, l);
   }

   protected void fireActionPerformed(ActionEvent e)
   {
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      ActionEvent goober = null;

      // The listener list holds class and listener pairs, so stepping by 2 from the end visits
      // each ActionListener last to first.
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         if (listeners[i] == ActionListener.class)
         {
            // A single event, with this button as its source, is created lazily and shared by
            // every listener.
            if (goober == null)
            {
               String actionCommand = e.getActionCommand();
               goober = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand, e.getModifiers());
            }

            ((ActionListener)listeners[i + 1]).actionPerformed(goober);
         }
      }
   }

   public ActionListener[] getActionListeners()
   {
      return (ActionListener[])(ActionListener[])listenerList.getListeners(ActionListener.class);
   }

   private Border raisedBorder;
   private Border loweredBorder;
   private Border inactiveBorder;

   private boolean borderChangeable = true;
   /* Are we hovering over the button?
   */
   private boolean hovered = false;

   Icon icon;

}
