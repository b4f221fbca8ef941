/*
 * A JLabel that behaves as a push button. It shows a raised border on hover, a lowered border on
 * press and an empty border when idle, and on a click it notifies ActionListeners stored in the
 * component's listenerList. Every constructor ends in init, which builds the three borders from
 * Flags, fixes the size, shows the idle border and registers the label as its own mouse listener.
 * The handlers read the static Flags.mode on every event, so changing it affects buttons that
 * already exist. setBorderChangeable turns the border swapping on or off.
 */
package com.grid;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class CloseButton extends JLabel implements MouseListener
{
  /**
   * Each border is created once in init and swapped by the mouse handlers; setFlat and a click
   * return the button to _inactiveBorder.
   */
  private Border _raisedBorder;
  private Border _loweredBorder;
  private Border _inactiveBorder;
  /**
   * When false, the handlers leave the border unchanged in mode 0.
   */
  private boolean _isBorderChangeable=true;
  private boolean _isMouseInside=false;  
  /**
   * Null unless the button was built with an icon.
   */
  Icon _icon;

  /**************************
   * constructor
   **************************/
  public CloseButton() {
    // Passing -1 for both sizes makes updateSize take the preferred size, widened for the icon if
    // there is one.
    init(-1,-1);
  }
  
  public CloseButton(String text) {
    this(text,-1,-1);
  }

  public CloseButton(String label, int width, int height) {
    super(label);
    init(width, height);
  }  
  
  public CloseButton(String label, Icon image) {
    super(label, image, JLabel.CENTER);
    // This must be assigned before init, because updateSize reads _icon to size the label.
    _icon = image;
    init(-1, -1);
  }

  public CloseButton(Icon image) 
  {
    this("", image);
  }

  /**************************
   * functions
   **************************/
   private void init(int width, int height) 
   {
        _raisedBorder = Flags.createRaisedBorder();
        _loweredBorder =  Flags.createLoweredBorder();
        _inactiveBorder =  Flags.createInactiveBorder();
        updateSize(width, height);
        setBorder(_inactiveBorder);
        this.addMouseListener(this);
  }

  /****************************
   * public functions
   ****************************/
   public void setTransparent(boolean isTransparent)
   {
     // In mode 0 the flag is inverted, so setTransparent(true) makes the label non-opaque and lets
     // its parent show through.
     boolean opaque = isTransparent;
     if (Flags.mode == 0)
     {
         opaque = !opaque;
     }
     this.setOpaque(opaque);       
   }
   
   public void setFlat() {
	   this.setBorder(_inactiveBorder);
   }
   
  public void setVisible(boolean visible) 
  { 
	  super.setVisible(visible);
  }

  /**************************
   * mouse listener functions
   **************************/
  public void mousePressed(MouseEvent e) 
  {
	    // In mode 0 the press lowers the border only if the border is changeable and the button is
	    // enabled. In other modes only changeability is checked.
	    int mode = Flags.mode;
	    boolean cond = _isBorderChangeable;
	    if (mode == 0) {
	        if (!cond)
	        {
	          return;
	        }
	        cond = isEnabled();
	    }
	    if (mode == 0) {
	        if (!cond)
	        {
	          return;
	        }
	        cond = _isBorderChangeable;
	    }
	    if (!cond)
        {
          return;
        }
        setBorder(_loweredBorder);
   }

  public void mouseClicked(MouseEvent e) 
  {
	  boolean cond;
    // A disabled button ignores clicks.
    if (!isEnabled())
    {
      return;
    }
    // The "button clicked" command is carried into the ActionEvent that fireActionPerformed builds
    // with this button as its source.
    fireActionPerformed(new ActionEvent(e.getSource(), e.getID(), "button clicked"));
    int mode = Flags.mode;
    cond = _isBorderChangeable;
    // After the listeners run, the border goes back to idle. In mode 0 this happens only if the
    // border is changeable.
    if (mode == 0) {
        if (!cond)
        {
          return;
        }
    }
    setBorder(_inactiveBorder);
  }

  public void mouseReleased(MouseEvent e) 
  {
    // Nothing is reset here; mouseClicked and mouseExited restore the idle border.
    boolean cond = _isBorderChangeable;
    if (!cond)
    {
      return;
    }
  }
   
  public void mouseEntered(MouseEvent e)
  {
    boolean cond;
    int mode = Flags.mode;
    cond = _isBorderChangeable;
    // In mode 0 an enabled, changeable button shows the raised border. A disabled one falls
    // through to the idle border.
    if (mode == 0) {
        if (!cond)
        {
         return;
        }
        this._isMouseInside=true;
        cond = isEnabled();
    }	
    if (cond)
    {
      setBorder(_raisedBorder);
      if (mode == 0) {
        return;
      }
    }

    setBorder(_inactiveBorder);
 }

  public void mouseExited(MouseEvent e)
  {
	  boolean cond;
	  int mode = Flags.mode;
	  cond = _isBorderChangeable;
	  // In mode 0 a non-changeable button keeps whatever border it has.
	  if (mode == 0) {
        if (!cond)
        {
          return;
        }
        this._isMouseInside=false;
      } 
      setBorder(_inactiveBorder);
  }

   /*******************************************
    * public setter
    *******************************************/
   public void setBorderChangeable(boolean isChangeable)
   {
     _isBorderChangeable=isChangeable;
   }

   /*****************************
    * sizing from the given size or the icon
    *****************************/
    private void updateSize(int width, int height)
    {
        Dimension si;        
        int mode = Flags.mode;
        // True when either dimension is -1. One unknown size makes the button size itself from its
        // content.
        boolean cond = width == -1 ? true : height == -1;
        if (mode == 0) {
            if (cond) {
                si = this.getPreferredSize();
                if (this._icon != null) {
                    // The icon gets 20% padding, and the width gets 5 more pixels. For a 20x16
                    // icon on a 30x18 preferred size: 24 and 19, then max(24,30)+5=35 and
                    // max(19,18)=19, giving 35x19.
                    int preferredWidth = (int)(this._icon.getIconWidth() * 1.2);
                    int preferredHeight = (int)(this._icon.getIconHeight() * 1.2);                
                    preferredWidth = Math.max(preferredWidth, si.width) + 5;
                    preferredHeight = Math.max(preferredHeight, si.height);
                    si = new Dimension(preferredWidth, preferredHeight);
                }
            } else {
                // The caller's width and height are used as given.
                si = new Dimension(width, height);
            }
        } else {
            if (width == -1) {
                si = this.getPreferredSize();
                setPreferredSize(si);
                return;
            }
            si = new Dimension(height, width);
        }
        // Setting minimum, maximum and preferred to the same size keeps layout managers from
        // stretching or shrinking the button.
        setMinimumSize(si);
        setMaximumSize(si);
        setPreferredSize(si);
    }

   /*****************************
    * listeners
    *****************************/
    ///////////////////////
    // action listener
    ///////////////////////
    public void addActionListener(ActionListener l) {
      listenerList.add(ActionListener.class, l);
    }
    
    public void removeActionListener(ActionListener l) {
      listenerList.remove(ActionListener.class, l);
    }

    protected void fireActionPerformed(ActionEvent e) {
        Object[] listeners = listenerList.getListenerList();
        int mode = Flags.mode;
        ActionEvent ae = null;
        // EventListenerList stores (class, listener) pairs, so the loop steps by two from the end.
        // Even slots hold the class and odd slots the listener.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ActionListener.class) {
                Object listener = ae;
                if (mode == 0) {
                    if (ae == null) {
                        String actionCommand = e.getActionCommand();
                        // In mode 0 one event is built lazily and shared by all listeners. Its
                        // source is this button, and it copies the command and modifiers.
                        ae = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,actionCommand, e.getModifiers());
                    }
                    listener = listeners[i+1];
                }
                ((ActionListener)listener).actionPerformed(ae);
            }
            if (mode != 0) {
                break;
            }
        }
    }

    public ActionListener[] getActionListeners() {
      return listenerList.getListeners(
        ActionListener.class);
    }
}
