/*
 * Draws a colored outline around a rectangle using four separate BorderedWindow strips, one per
 * side, all owned by the same parent frame. Most calls are forwarded to all four strips, while the
 * stored size, line width and x,y decide where each strip sits. Set the line width before the
 * size, and the size before the location, because strip placement reads both.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.border.Border;

class ColorBorderWindow {
  Color borderColor = Color.blue;
  int x, y;
  public final static int TOP = 1;
  public final static int BOTTOM = 3;
  public final static int LEFT = 2;
  public final static int RIGHT = 4;
  /**
   * Returned by getSide for any object that is none of the four strips.
   */
  public final static int UNKOWN = -1;
  BorderedWindow topSide;
  BorderedWindow leftSide;
  BorderedWindow rightSide;
  BorderedWindow bottomSide;
  /**
   * Thickness in pixels of every strip; changing it moves or resizes nothing until the next
   * applySize or setLocation.
   */
  private int lineWidth = 2;
  private Dimension size = new Dimension(0, 0);

  ColorBorderWindow(Frame parentFrame) {
    topSide = new BorderedWindow(parentFrame);
    leftSide = new BorderedWindow(parentFrame);
    rightSide = new BorderedWindow(parentFrame);
    bottomSide = new BorderedWindow(parentFrame);
  }

  /**
   * Reads only the top strip, which matches the others as long as all four are shown or hidden
   * together through this class.
   */
  public boolean isVisible() {
    return topSide.isVisible();
  }

  /**
   * Compares by identity, so a mouse event source from any strip can be mapped to its side.
   */
  public int getSide(Object o) {
    if (o == topSide) return TOP;
    else if (o == leftSide) return LEFT;
    else if (o == rightSide) return RIGHT;
    else if (o == bottomSide) return BOTTOM;
    else return UNKOWN;
  }

  public void setBorderColor(Color color) {
    borderColor = color;
    topSide.setBorderColor(color);
    leftSide.setBorderColor(color);
    rightSide.setBorderColor(color);
    bottomSide.setBorderColor(color);
  }

  public void setBorder(Border border) {
    topSide.setBorder(border);
    leftSide.setBorder(border);
    rightSide.setBorder(border);
    bottomSide.setBorder(border);
  }

  public Border getBorder() {
    return topSide.getBorder();
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public void setLineWidth(int width) {
    lineWidth = width;
  }

  public void setSize(Dimension value) {
    applySize(value, true);
  }

  void applySize(Dimension value, boolean relocate) {
    size = value;
    int h = value.height;
    int w = value.width;
    // Top and bottom strips span the width plus both side strips so the corners are covered, while
    // the side strips take only the height and fit between them.
    topSide.setSize(w + lineWidth + lineWidth, lineWidth);
    bottomSide.setSize(w + lineWidth + lineWidth, lineWidth);
    leftSide.setSize(lineWidth, h);
    rightSide.setSize(lineWidth, h);

    // With relocate false the strips are resized in place, so the right and bottom strips stay
    // where they were until setLocation is called.
    if (relocate)
      setLocation(x, y);
  }

  public Dimension getSize() {
    return size;
  }

  /**
   * Returns the top strip's corner, which is lineWidth up and left of the point last given to
   * setLocation.
   */
  public Point getLocation() {
    return topSide.getLocation();
  }

  public void setLocation(Point point) {
    setLocation(point.x, point.y);
  }

  /**
   * Example with size 100x50 and lineWidth 2 at (10,20): top goes to (8,18), left to (8,20), right
   * to (110,20) and bottom to (8,70), so the strips enclose the rectangle from outside.
   */
  public void setLocation(int x, int y) {
    topSide.setLocation(x - lineWidth, y - lineWidth);
    leftSide.setLocation(x - lineWidth, y);
    rightSide.setLocation(x + getSize().width, y);
    bottomSide.setLocation(x - lineWidth, y + getSize().height);

    this.x = x;
    this.y = y;
  }

  public void repaint() {
    topSide.repaint();
    leftSide.repaint();
    rightSide.repaint();
    bottomSide.repaint();
  }

  /**
   * Validates all strips before repainting them.
   */
  public void refresh() {
    validate();
    repaint();
  }

  public void show() {
    topSide.show();
    leftSide.show();
    rightSide.show();
    bottomSide.show();
  }

  public void setVisible(boolean value) {
    topSide.setVisible(value);
    leftSide.setVisible(value);
    rightSide.setVisible(value);
    bottomSide.setVisible(value);
  }

  public void dispose() {
    topSide.dispose();
    leftSide.dispose();
    rightSide.dispose();
    bottomSide.dispose();
  }

  public void addMouseListener(MouseListener listener) {
    topSide.addMouseListener(listener);
    leftSide.addMouseListener(listener);
    rightSide.addMouseListener(listener);
    bottomSide.addMouseListener(listener);
  }

  public void addMouseMotionListener(MouseMotionListener listener) {
    topSide.addMouseMotionListener(listener);
    leftSide.addMouseMotionListener(listener);
    rightSide.addMouseMotionListener(listener);
    bottomSide.addMouseMotionListener(listener);
  }

  public void setCursor(Cursor cursor) {
    topSide.setCursor(cursor);
    leftSide.setCursor(cursor);
    rightSide.setCursor(cursor);
    bottomSide.setCursor(cursor);
  }

  public void validate() {
    topSide.validate();
    leftSide.validate();
    rightSide.validate();
    bottomSide.validate();
  }

  public void invalidate() {
    topSide.invalidate();
    leftSide.invalidate();
    rightSide.invalidate();
    bottomSide.invalidate();
  }
}
