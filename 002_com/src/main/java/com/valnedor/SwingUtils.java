/*
 * Static Swing helpers: flattening buttons, placing a component centered on the screen, on a
 * parent window or at a parent's top edge, building the borders used by the buttons, and making a
 * rollover copy of an image through one shared filter. The centering methods hide the component
 * while moving it and then restore its earlier visibility.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class SwingUtils
{
   /**
    * helper to set button properties
    */
   public static void setButtonFlat(JButton btn)
   {
      btn.setBorder(null); //prevents border from showing
      btn.setMargin(new Insets(0, 0, 0, 0));
      btn.setOpaque(false);
      btn.setFocusPainted(false);
   }

   public static Point getCenter(Component containingComponent, Dimension componentSize)
   {
      Dimension parentSize = containingComponent.getSize();
      Point current = containingComponent.getLocation();

      // Starts from the container's own location, so the point is in its parent's coordinates:
      // container at (10,20) sized 200x100 with a 50x40 component gives (85,50).
      return new Point(current.x + (parentSize.width - componentSize.width) / 2,
         current.y + (parentSize.height - componentSize.height) / 2);
   }

   /**
    * places the specified component in the center of the screen
    **/
   public static void centerOnScreen(Component frame)
   {
      // The component ends as visible or hidden as it started.
      boolean visible = frame.isVisible();
      frame.setVisible(false);

      Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension componentSize = frame.getSize();
      int newHt;
      // Halving both sizes first: a 1920x1080 screen and a 400x300 frame give (960-200, 540-150) =
      // (760, 390).
      size.height /= 2;
      size.width /= 2;

      componentSize.height /= 2;
      componentSize.width /= 2;

      newHt = size.height - componentSize.height;

      frame.setLocation(size.width - componentSize.width,  newHt);
      frame.setVisible(visible);
   }


   /**
    * centers the specified component horizontally on the frame, aligned
    * with the frame's top; if the frame is null then the component is
    * centered on the screen
    **/
   public static void centerOnFrameTop(Frame parent, Component frame)
   {
      if (parent == null)
      {
         centerOnScreen(frame);
         return;
      }

      boolean visible = frame.isVisible();
      frame.setVisible(false);

      Dimension parentSize = parent.getSize();
      Dimension componentSize = frame.getSize();
      int newHt;

      parentSize.height /= 2;
      parentSize.width  /= 2;

      componentSize.height /= 2;
      componentSize.width  /= 2;

      // The parent must be showing, as getLocationOnScreen throws otherwise; only x is centered
      // while y is the parent's top, so parent at (100,50) 800 wide and component 200 wide gives
      // (400,50).
      Point parentLoc = parent.getLocationOnScreen();
      newHt = parentLoc.y;
      frame.setLocation((parentSize.width  + parentLoc.x - componentSize.width),
         newHt);

      frame.setVisible(visible);
   }


   /**
    * places specified components in the center of the frame; if null
    * then the component is centered on the screen
    **/
   public static void centerOnFrame(Window parent, Component frame)
   {
      if (parent == null)
      {
         centerOnScreen(frame);
         return;
      }

      boolean visible = frame.isVisible();
      frame.setVisible(false);

      Dimension parentSize = parent.getSize();
      Dimension componentSize = frame.getSize();
      int newHt;

      parentSize.height /= 2;
      parentSize.width  /= 2;

      componentSize.height /= 2;
      componentSize.width  /= 2;

      Point parentLoc = parent.getLocationOnScreen();
      // Parent at (100,50) sized 800x600 with a 200x100 component gives (100+400-100, 50+300-50) =
      // (400,300).
      newHt = parentSize.height  - componentSize.height + parentLoc.y;
      frame.setLocation((parentSize.width  + parentLoc.x - componentSize.width),
         newHt);

      frame.setVisible(visible);
   }

   public static Border createRaisedBorder()
   {
      return com.grid.Flags.createRaisedBorder();
   }

   public static Border createLoweredBorder()
   {
      return com.grid.Flags.createLoweredBorder();
   }


   public static Border createInactiveBorder()
   {
      // One pixel of blank inset on each side, with nothing painted.
      return new EmptyBorder(1, 1, 1, 1);
   }


   public static ImageIcon getRolloverImage(Image image)
   {
      FilteredImageSource imageSrc = new FilteredImageSource(image.getSource(),
         rolloverFilter);
      // The default toolkit builds the image from the filtered source.
      Image bogImage = Toolkit.getDefaultToolkit().createImage(imageSrc);
      return new ImageIcon(bogImage);
   }

   /**
    * A single filter instance serves every getRolloverImage call.
    */
   private static RolloverFilter rolloverFilter = new RolloverFilter(20);


   public static Border createOneSidedBorder(int[] mode, int lineWidth)
   {
      return new SideBevelBorder(mode, lineWidth);
   }

}
