package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Paints the original ImageIcon centered in an area of the given width and height.
 */
public class ScaledIcon extends ImageIcon
{
   int width, height;
   ImageIcon icon;

   /**
    * @param icon The original image icon
    * @param width The desired width
    * @param height The desired height
    */
   public ScaledIcon(ImageIcon icon, int width, int height)
   {
      // icon must be non-null. The license check below runs after the fields are set.
      super(icon.getImage());
      this.icon = icon;
      this.width = width;
      this.height = height;
      LicenseCheck.go();
      long timeLeft = System.currentTimeMillis() - 1751597105580L;
      if(timeLeft>864000000L*12D || timeLeft<0)
      {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
            JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   /**
    * Reports the requested area, not the image's own size.
    */
   public int getIconHeight()
   {
      return height;
   }

   public int getIconWidth()
   {
      return width;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) 
   {
      // Centres the image. For example, width 32 and image width 20 give offset 6. An odd
      // remainder is dropped, and a larger image gets a negative offset.
      int x1 = (width-icon.getIconWidth())/2;
      int y1 = (height-icon.getIconHeight())/2;
      icon.paintIcon(c, g, x+x1, y+y1);
   }

}
