package com.a.a;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * 
 * Defines the functions of a split bar.
 */
public class h extends g implements MouseListener, MouseMotionListener
{

  /**
   * The Component for which the mouseEvents should be forwarded.
   */
  private Component _assciateComponent;

  private boolean _isPreviousBarMoving = false;

  public void setAssociatedComponent( Component comp)
  {
    _assciateComponent = comp;
  }

  /**
   * The listener vector is created lazily; remove and notify treat a null vector as having no
   * listeners.
   */
  public void addListener( e l) {
    if ( _listeners == null)
      _listeners = new Vector();
    _listeners.add( l);
  }

  public void removeListener( e l) {
    if ( _listeners == null)
      return;

    _listeners.remove( l);
  }

  public void notifyListeners(MouseEvent event)
  {
    if ( _listeners == null)
      return;

    for ( int i = 0; i < _listeners.size(); i++)
    {
      e l = ( e)_listeners.get( i);
    // The previous bar receives this bar's point, so a listener handed that bar sees the same
    // position.
    g previousBar = getPreviousBar();
    if (previousBar != null)
    {
       previousBar._splitbarPoint = _splitbarPoint;
    }
 
    switch( event.getID())
    {
    case MouseEvent.MOUSE_DRAGGED:
      if (_isPreviousBarMoving)
      {
        l.mouseDragged( event, getPreviousBar());
      } else
      {
        l.mouseDragged( event, this);
      }
      break;
    case MouseEvent.MOUSE_RELEASED:
      if (_isPreviousBarMoving)
      {
        l.mouseReleased( event, getPreviousBar()); 
      } else
      {
       l.mouseReleased( event, this);
      }

      break;
    default:
      break;
    }
   
   }
 }

    /**
     * Sets the index of the split bar.
     */
    public void setIndex(int i)
    {
        _index = i;
    }

    /**
     * 
     * Obtains the index of the split bar.
     */
    public int getIndex()
    {
        return _index;
    }

    /**
     * Sets boolean on whther the boundary of splitbar is lower bound or upper bound.
     * @param isLowerBoundary boolean whether the boundary of splitbar is lower bound or upper bound.
     */
    public void setLowerBoundary( boolean isLowerBoundary)
    {
        _isLowerBoundary = isLowerBoundary;
    }


    /**
     * Sets the splitbar before two bars are adjacent.
     * @param bar The splitbar before the bar.
     */
    public void setPreviousBar( g bar)
    {
        _previousBar = bar;
    }

    /**
     * Retrieves splitbar before two bars are adjacent.
     * @return The previous splitbar.
     */
    public g getPreviousBar()
    {
        return _previousBar;
    }

    /**
     * Implements mouse dragged event.
     * @param e The mouse dragged event.
     */
    public void mouseDragged(MouseEvent e)
    {
        a( e);
    }

    /**
     * Only one bar drags at a time: f.dragee claims the drag on the first event, and other bars
     * ignore events until release clears it; a bar that refuses the drag clears it at once.
     */
    void a( MouseEvent e)
    {
      if ( f.dragee == null)
      {
        f.dragee = this;
      }
        else if ( f.dragee != this)
        return;

      // only if we are enabled, we will have mouse drag event.
      if( !_isEnabled)
      {
        f.dragee = null;
        return;
      }

      if( getPreviousBar() == null) // There is no bar before me
      {
        if( _isPreviousBarMoving)
        {
          f.dragee = null;
          return;
        }
      }

      if (com.a.b.d.isOlderThanJDK13())
      {
        setCursor( orientation == 0 ?
                   VERT_CURSOR :
                   HORIZ_CURSOR);
      } else
      {
        a( this).setCursor( orientation == 0 ?
                                        VERT_CURSOR :
                                        HORIZ_CURSOR);
      }
      // Screen position of the parent's origin; every clamp below measures from it, so
      // displayX/displayY stay in screen coordinates until release turns them back into
      // parent-relative ones.
      Point p1 = getParent().getLocationOnScreen();
      for ( Component c = getParent(), p = this; ;)
      {
         if( c.getParent() != null )
         {
            c = c.getParent();
         }
         else
         {
            if ( !alreadyDrawn)
            {
              originalBounds = getBounds();
              // The ghost bar is a heavyweight Window owned by the top-level ancestor, which must
              // be a Frame or this cast fails. It is created once per drag, guarded by
              // alreadyDrawn, and disposed on release.
              wBar = new Window( ( Frame)c);
              
               wBar.setBackground( p.getBackground().darker());
            }
            break;
         }
      }

      Container cont = getParent();
      Dimension contSize = cont.getSize();
      Point p2 = getLocationOnScreen();
      Insets cInsets = cont.getInsets();
      if( orientation != 0)
        contSize.height -= cInsets.top + cInsets.bottom;
      else
        contSize.width -= cInsets.right + cInsets.left;

      Rectangle bounds = getBounds();

      int x = e.getX(), y = e.getY();
      // Events forwarded from the associated component carry that component's coordinates;
      // converting them keeps x and y relative to this bar.
      if ( e.getSource() != this)
      {
        Point pp = SwingUtilities.convertPoint(( Component)e.getSource(),
                                               x, y, this);
        x = pp.x;
        y = pp.y;
      }

      // Only the axis the bar moves along takes the pointer offset; the other axis stays at the
      // bar's own screen position.
      int displayX = p2.x + ( orientation == 1 ?
                              x : 0);

      int displayY = p2.y + ( orientation == 0 ?
                              y : 0);

      // keep the bar inside the parent's area
      if( displayX < p1.x + cInsets.left)
      {
        displayX = p1.x + cInsets.left;
      } else if( orientation == 1)
      {
        // Upper clamp leaves room for the bar's full width, e.g. parent at screen x 100, usable
        // width 500 and bar width 4 give a maximum of 596.
        if( displayX > p1.x + contSize.width - bounds.width)
          displayX = p1.x + contSize.width - bounds.width;
      }

      if( displayY < p1.y + cInsets.top)
        displayY = p1.y + cInsets.top;
      else if( orientation == 0)
      {
        if( displayY > p1.y + contSize.height - bounds.height)
          displayY = p1.y + contSize.height - bounds.height;
      }

      // don't move the bar while the pointer is before the associated component
      boolean inside = true;
      // A lower-boundary bar may not pass the start of the component it bounds; a negative
      // coordinate in that component means the pointer is before it, so the ghost window stays
      // where it was.
      if( _isLowerBoundary)
      {
        if( orientation == 0)
        {
          int loc = SwingUtilities.convertPoint( ( Component)e.getSource(),
                                             e.getX(), e.getY(),
                                             _isPreviousBarMoving ?
                                             ( ( h)getPreviousBar())._assciateComponent :
                                               _assciateComponent).y;
          if( loc < 0) inside = false;
        }
        else
        {
          int loc = SwingUtilities.convertPoint( ( Component)e.getSource(),
                                                 e.getX(), e.getY(),
                                             _isPreviousBarMoving ?
                                                ( ( h)getPreviousBar())._assciateComponent :
                                               _assciateComponent).x;
          if( loc < 0) inside = false;
       }
      }

      if ( inside)
      {
       int realWidth = bounds.width;
       int realHeight = bounds.height;
       // A zero-sized window may not be shown, so each side gets at least one pixel.
       if (realWidth == 0)
        realWidth = 1;
       if (realHeight == 0)
        realHeight = 1;
       wBar.setBounds( displayX,
                       displayY,
                       orientation == 1 ?
                         realWidth : contSize.width,
                       orientation == 0 ?
                         realHeight : contSize.height);
      }

      if ( !alreadyDrawn)
      {
        wBar.setVisible( true);
        alreadyDrawn = true;
      }
      // Listeners run on every drag step, after the ghost window has moved.
      notifyListeners( e);

    }

    /**
     * Implements mouse entered event.
     * @param e The mouse entered event.
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * Implements mouse moved event.
     * @param e The mouse moved event.
     */
    public void mouseMoved(MouseEvent e)
    {
      Component comp = ( Component)e.getSource();
      int x = e.getX();
      int y = e.getY();
      boolean retVal = false;
      Dimension d = comp.getSize();
      g previousBar = getPreviousBar();

      // the pointer is on the bar when it is within 2 pixels of either edge;
      // the leading edge belongs to the previous bar
      if (orientation == 0)
      {
        // A hit within 2 pixels of either edge counts as grabbing the bar; for a 6-pixel bar every
        // row does. A hit at the leading edge (2 or less) means the previous bar is dragged
        // instead.
        if ( (d.height - y <= 2) || (y <= 2) )
        {
          retVal = true;
          _isPreviousBarMoving = y <= 2;
        }
      }
      else
      {
        if ( (d.width - x <= 2) || (x <= 2) )
        {
          retVal = true;
          _isPreviousBarMoving = x <= 2;
        }
      }

      // Without a previous bar, the leading edge is not grabbable and the cursor goes back to the
      // default.
      if ( previousBar == null && _isPreviousBarMoving ) // There is no bar before me
      {
        retVal = false;
      }
      if( !retVal)
      {
        ( ( Component)e.getSource()).setCursor( DEF_CURSOR);
        return;
      }
      else
      {
        ( ( Component)e.getSource()).setCursor(
          orientation == 0 ?
            VERT_CURSOR : HORIZ_CURSOR);
      }

      // We now have a cursor set up correctly, so mark the bar as
      // entered.

      b( e);
    }

    void b( MouseEvent e)
    {
      // No hover feedback while any bar is being dragged.
      if ( f.dragee != null)
        return;

      if( !_isEnabled)
        return;

      setCursor( orientation == 0 ?
        VERT_CURSOR : HORIZ_CURSOR);

      mouseInside = true;
      invalidate();
      validate();
      repaint();
    }

    void c( MouseEvent e)
    {
      if ( f.dragee != null)
        return;

      if( !_isEnabled)
        return;

      setCursor(DEF_CURSOR);
      mouseInside = false;
      invalidate();
      validate();
      repaint();
    }


    /**
     * Implements mouse pressed event.
     * @param e The mouse pressed event.
     */
    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Implements mouse released event.
     * @param e The mouse released event.
     */
    public void mouseReleased(MouseEvent e)
    {
        d( e);
    }

    void d( MouseEvent e)
    {
      if( !_isEnabled)
        return;

      if ( !alreadyDrawn)
        return;
      // Only the bar that owns the drag finishes it; a release without a drawn ghost window does
      // nothing.
      if ( f.dragee != this)
        return;
      f.dragee = null;

      // The final location is read from the ghost window before it is disposed, then made relative
      // to the parent.
      Point p2 = wBar.getLocationOnScreen();
      Point p3 = getParent().getLocationOnScreen();
      Point fp1 = new Point( p2.x - p3.x,p2.y - p3.y);

      wBar.setVisible( false);
      wBar.dispose();
      wBar = null;
      alreadyDrawn = false;
      Rectangle bb = getBounds();
      bb.x += orientation == 1 ? e.getX() : 0;
      bb.y += orientation == 0 ? e.getY() : 0;
      _splitbarPoint = fp1;
      // The new location goes into _splitbarPoint before listeners are notified, so they read the
      // final position.
      setLocation(fp1);
      setCursor(DEF_CURSOR);
      if ( !com.a.b.d.isOlderThanJDK13())
      {
        a( this).setCursor(DEF_CURSOR);
      }
      a();
      
      mouseInside = false;
      invalidate();
      // The whole parent is validated so the neighbouring components lay out around the moved bar.
      getParent().validate(); // refresh all.
      f.dragee = null;
      notifyListeners( e);

    }

    /**
     * Implements mouse clicked event.
     * @param e The mouse clicked event.
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Implements mouse exited event.
     * @param e The mouse exit event.
     */
    public void mouseExited(MouseEvent e)
    {
    }

    private Vector _listeners;
    private boolean _isLowerBoundary = true;
  }
