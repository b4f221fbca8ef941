package com.valnedor;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
   An icon that paints a text turned by 90 degrees, so that a button or
   label can show its text vertically.  Rotation 0 reads from bottom to
   top, any other rotation from top to bottom.
*/
public class TextIcon implements Icon
{
   private final Component component;
   private String label;
   private final int rotation;

   public TextIcon( Component component, String label, int rotation )
   {
      this.component = component;
      this.label = label;
      this.rotation = rotation;
   }

   public void setLabel( String label )
   {
      this.label = label;
      component.repaint();
   }

   public int getIconWidth()
   {
      // The text is turned, so the font height becomes the icon width.
      return component.getFontMetrics( component.getFont() ).getHeight();
   }

   public int getIconHeight()
   {
      // The rendered length of the label becomes the height; the metrics come from the component,
      // not the one painting.
      return component.getFontMetrics( component.getFont() ).stringWidth( label );
   }

   public void paintIcon( Component c, Graphics g, int x, int y )
   {
      // Works on a copy so the translate and rotate do not change the caller's Graphics; the copy
      // is disposed after drawing.
      Graphics2D g2 = (Graphics2D) g.create();
      FontMetrics fm = component.getFontMetrics( component.getFont() );
      g2.setFont( component.getFont() );
      g2.setColor( component.getForeground() );
      if ( rotation == 0 )
      {
         // Bottom-to-top: the origin moves to the bottom edge and the ascent shift keeps the
         // glyphs inside the icon width.
         g2.translate( x + fm.getAscent(), y + getIconHeight() );
         g2.rotate( -Math.PI / 2 );
      }
      else
      {
         // Top-to-bottom: turning clockwise puts the glyph tops towards the right, so only the
         // descent is added.
         g2.translate( x + fm.getDescent(), y );
         g2.rotate( Math.PI / 2 );
      }
      g2.drawString( label, 0, 0 );
      g2.dispose();
   }
}
