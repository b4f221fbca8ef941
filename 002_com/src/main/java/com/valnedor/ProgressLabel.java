/*
 * A label that fills a bar behind its text, proportional to value within the minimum to maximum
 * range, in a settable color that defaults to pale yellow. The setters only store fields and do
 * not trigger a repaint themselves.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

class ProgressLabel extends JLabel
{
   int minimum=0;
   int maximum=100;
   int value=0;
   Color color=BACKGROUND;
   
   final static Color BACKGROUND=new Color(255,255,215);
   
   public ProgressLabel(String text)
   {
      super(text);
   }
   public ProgressLabel()
   {
      super();
   }
   
   
   public int getMaximum()
   {
      return maximum;
   }
   public void setMaximum(int max)
   {
      maximum=max;
   }
   
   public int getMinimum()
   {
      return minimum;
   }
   public void setMinimum(int min)
   {
      minimum=min;
   }
   
   public void setValue(int val)
   {
      value=val;
   }
   public int getValue()
   {
      return value;
   }
   
   public void setColor(Color c)
   {
      color=c;
   }
   public Color getColor()
   {
      return color;
   }

   public void paintComponent(Graphics g)
   {
      g.setColor(color);
      Dimension size=getSize();
      int swidth=maximum-minimum;
      // For example, with width 200, minimum 0, maximum 100 and value 25, the result is
      // 200*0.25=50 pixels filled from the left.
      int width=(int)(size.width*(1F*(value-minimum)/swidth));
      g.fillRect(0,0,width,size.height);
      // The bar is filled first so that the label's text is painted over it.
      super.paintComponent(g);
   }
}
