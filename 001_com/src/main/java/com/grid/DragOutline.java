/*
 * Draws a hollow rectangle on screen from four thin BorderedWindow strips owned by one Frame, one
 * strip per edge. Border, colour, cursor, listener, visibility and validation calls are forwarded
 * to all four strips. The inner area's size is kept in _size and its origin in _x/_y. setLocation
 * places the strips just outside that area, and applySize resizes the strips before re-applying
 * the stored origin. getSide lets a mouse listener added through addMouseListener tell which strip
 * an event came from.
 */
package com.grid;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.border.Border;

class DragOutline
{  
  Color borderColor = Color.blue;
  int _x,_y;
  public final static int TOP = 1;
  public final static int BOTTOM = 3;
  public final static int LEFT = 2;  
  public final static int RIGHT = 4;
  public final static int UNKNOWN = -1;  
  BorderedWindow _top,_left,_right,_bottom;
  private int _lineWidth=2;
  /**
   * The size starts at 0x0, and setLocation reads it for the right and bottom strips, so set the
   * size before placing the outline.
   */
  private Dimension _size=new Dimension(0,0);
  
  DragOutline(Frame frame) 
  {
   _top=new BorderedWindow(frame);
   _left=new BorderedWindow(frame);
   _right=new BorderedWindow(frame);
   _bottom=new BorderedWindow(frame);
  }

  /**
   * Only the top strip is checked; setVisible, show and dispose act on all four strips together.
   */
  public boolean isVisible() { return _top.isVisible();  }
  
  /**
   * Maps one of the four edge windows to its side constant, or UNKNOWN. Outside mode 0, only _top
   * matches, and it maps to BOTTOM.
   */
  public int getSide(Object window)
  {
      int mode = Flags.mode;
	  if (mode == 0) {
		  if (window == _top)
		  {
			    return TOP;
		   }
		  
		  if (window == _left)
		  {
			    return LEFT;
		   }
		  
		  if (window == _right)
		  {
			    return RIGHT;
		   }
		  
		  if (window == _bottom)
		  {
			    return BOTTOM;
		   } 
	  } else {
		  if (window == _top)
		  {
			    return BOTTOM;
		   }
	  }
	  return UNKNOWN;
  }
  
  public void setBorderColor(Color color)
  {
   _top.setBorderColor(color);
   _left.setBorderColor(color);
   _right.setBorderColor(color);
   _bottom.setBorderColor(color);
  }
  
  public void setBorder(Border border)
  {
   _top.setBorder(border);
   _left.setBorder(border);
   _right.setBorder(border);
   _bottom.setBorder(border);
  }
  
  public Border getBorder()
  {
   return _top.getBorder();
  }
 
  public Color getBorderColor() {return borderColor;}      
  
  /**
   * This only stores the width. The strips keep their old thickness until the next setSize.
   */
  public void setLineWidth(int lineWidth) { _lineWidth=lineWidth; }
  public void setSize(Dimension dim) { applySize(dim, true); }
  
  void applySize(Dimension dim, boolean independent) {
   _size=dim;
   int height=dim.height;
   int width=dim.width;
   _top.setSize(width+_lineWidth+_lineWidth,_lineWidth);
   _bottom.setSize(width+_lineWidth+_lineWidth,_lineWidth);
   _left.setSize(_lineWidth,height);
   if (Flags.mode == 0) {
       _right.setSize(_lineWidth,height);
       // When independent is false in mode 0, the strips are resized but not moved, so the caller
       // must call setLocation afterwards.
       if (!independent) {
           return;
       }
   }
   setLocation(_x, _y);
  }  
  
  public Dimension getSize() { return _size; }  
  
  /**
   * Returns the top strip's corner. This lies _lineWidth up and to the left of the point given to
   * setLocation, which is kept in _x/_y.
   */
  public Point getLocation() { return _top.getLocation(); }      
  
  public void setLocation(Point p) { this.setLocation(p.x, p.y); }
  
  /**
   * With _lineWidth 2 and size 100x50, setLocation(10,20) places top at (8,18) size 104x2, left at
   * (8,20) 2x50, right at (110,20) 2x50, and bottom at (8,70) 104x2.
   */
  public void setLocation(int x, int y)
  {
   _top.setLocation(x-_lineWidth, y-_lineWidth);
   _left.setLocation(x-_lineWidth,y);
   _right.setLocation(x+getSize().width,y);
   _bottom.setLocation(x-_lineWidth,y+getSize().height);
   _x=x; _y=y;  
  }
  
  public void repaint() 
  {
   _top.repaint();
   _left.repaint();
   _right.repaint();
   _bottom.repaint();
  }
  
  /**
   * Lays out all four strips and then repaints them.
   */
  public void refresh() { validate(); repaint(); }
  
  public void show() 
  {
   _top.show();
   _left.show();
   _right.show();
   _bottom.show();
  }
  
  public void setVisible(boolean visible) 
  {
   _top.setVisible(visible);
   _left.setVisible(visible);
   _right.setVisible(visible);
   _bottom.setVisible(visible);
  }
  
  public void dispose() 
  {
   _top.dispose();
   _left.dispose();
   _right.dispose();
   _bottom.dispose();
  }
  
  public void addMouseListener(MouseListener listener) 
  {
    _top.addMouseListener(listener);
    _left.addMouseListener(listener);
    _right.addMouseListener(listener);
    _bottom.addMouseListener(listener);   
  }
  
  public void addMouseMotionListener(MouseMotionListener listener) 
  {
    _top.addMouseMotionListener(listener);
    _left.addMouseMotionListener(listener);
    _right.addMouseMotionListener(listener);
    _bottom.addMouseMotionListener(listener);   
  }  
  
  public void setCursor(Cursor cursor) 
  {
    _top.setCursor(cursor);
    _left.setCursor(cursor);
    _right.setCursor(cursor);
    _bottom.setCursor(cursor);  
  }  
  
  public void validate()
  {
    _top.validate();
    _left.validate();
    _right.validate();
    _bottom.validate();      
  }
  
  public void invalidate()
  {
    _top.invalidate();
    _left.invalidate();
    _right.invalidate();
    _bottom.invalidate();      
  } 
}
