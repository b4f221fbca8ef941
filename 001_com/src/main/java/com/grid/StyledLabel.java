package com.grid;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A cell item stacking an optional icon above an optional read-only text field; ordered by text,
 * then by whether an icon is present.
 */
public class StyledLabel extends JPanel implements CellLabel {
  public static final int    HORIZONTAL            = 0;
  public static final int    VERTICAL              = 1;
  /**
   * Shared instance built with empty text and no icon, so it holds a text field but never a
   * VerticalLabel.
   */
  public static final StyledLabel    EMPTY_ITEM           = new StyledLabel("", null);

  JTextField  _text;
  VerticalLabel       _icon;
  Color           _foreground;
  Icon            _defaultIcon;
  int             _rowIndex;
  int             _columnIndex;
  int             _style;

  ///////////////////////////////////////////////
  // internal state
  ///////////////////////////////////////////////
  private boolean _isAdded = false;
  AWTEvent        _prevEvent;
  GlobalInputListener _rollovers;

  public StyledLabel() {
  }

  public StyledLabel(String str, Icon icon) {
    this(str, icon, HORIZONTAL);
  }

  public StyledLabel(String str, Icon icon, int style) {
    setStyle(style);
    set(str, icon);
  }

  @Override
  public Dimension getPreferredSize() {
    if (_style == HORIZONTAL) {
      return new Dimension(150, 30);
    }
    return new Dimension(150, 60);
  }

  public void setStyle(int style) {
    _style = style;
  }

  /**
   * Child components are created lazily, only on the first call that passes a non-null value for
   * them, so a null text or icon never allocates the child.
   */
  public void set(String str, Icon icon) {   
    if (str != null && _text == null) {
      _text = new JTextField();
    }
    if (icon != null && _icon == null) {
      _icon = new VerticalLabel();
    }

    if (_text != null) {
      _text.setText(str);
    }
    if (_icon != null) {
      _icon.setIcon(icon);
    }

    // Stored even when null, so later calls to restoreIcon put back exactly what was last passed
    // here.
    _defaultIcon = icon;
    if (_text != null) {
      _foreground = _text.getForeground();
    }

    ////////////////////////////
    // we only want to add each
    // component once
    ////////////////////////////
    if (!_isAdded) {
      _isAdded = true;

      // use a custom layout to handle this stuff...
      setLayout(new StackLayout(this));

      ////////////////////////////
      // dispatch key and mouse
      // events to this item
      ////////////////////////////
      _rollovers = new GlobalInputListener(this);
      // The toolkit-wide listener is registered while the item is displayable (see addNotify), so
      // every key and mouse event in the application reaches each shown item that has been set at
      // least once, and a discarded item is let go.
      if (isDisplayable()) {
        Toolkit.getDefaultToolkit().addAWTEventListener(_rollovers, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
      }
    }
    if (_icon != null && _icon.getParent() != this) {
      _icon.setHorizontalAlignment(SwingConstants.CENTER );
      add(_icon, 0);
    }
    if (_text != null && _text.getParent() != this) {
      _text.setHorizontalAlignment(SwingConstants.CENTER);
      _text.setEditable(false);
      _text.setBorder (Flags.createInactiveBorder());
      _text.addFocusListener(new FocusHighlighter(this));
      add(_text);
    }
  }

  @Override
  public void addNotify() {
    super.addNotify();
    if (_rollovers != null) {
      Toolkit.getDefaultToolkit().addAWTEventListener(_rollovers, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }
  }

  @Override
  public void removeNotify() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(_rollovers);
    super.removeNotify();
  }

  private void processMouseEvent(AWTEvent e,boolean exited) {
    ////////////////////////////
    // do nothing by default 
    ////////////////////////////
  }

  private void processKeyEvent(AWTEvent e){
     ////////////////////////////
     // never listen to two 
     // events from the same key...
     ////////////////////////////
     if (e == _prevEvent) {
       return;
     }
     _prevEvent = e;

     int modifiers = ((InputEvent) e).getModifiers();
     // Plain keys and any modifier combination other than Shift alone return early; Shift alone
     // also reaches the end with no further action.
     if (modifiers == 0) {
       // a regular key hit...
       return;
     }

     if (modifiers != InputEvent.SHIFT_MASK) {
       return;
     }
  }

  @Override
  public void setBackground(Color color) {
    super.setBackground(color);

    if (_text != null) {
      _text.setBackground(color);
      // Clears any selection so the recolored field shows no highlighted text.
      _text.select(0,0);
    }

    if (_icon == null) {
      return;
    }
    _icon.setBackground(color);
  }

  @Override
  public void setForeground(Color color) {
    super.setForeground(color);

    if (_text != null) {
      _text.setForeground(color);
      _text.select(0,0);
    }

    if (_icon == null) {
      return;
    }
    _icon.setForeground(color);
  }

  ////////////////////////////////////////////////////////////////////
  // COMPARABLE:
  ////////////////////////////////////////////////////////////////////
  @Override
  public int compareTo(Object obj) {
    // Requires both items to have a text field; otherwise this throws, and the null checks below
    // are reached only after the text fields were already dereferenced. An item without an icon
    // label counts as one without an icon.
    StyledLabel item = (StyledLabel) obj;
    String  text    = _text.getText();
    String  itemText    = item._text.getText();

    // With both texts empty, an item with an icon sorts after one without; two with icons, or two
    // without, compare equal.
    if ((text == null || text.length() == 0) && (itemText == null || itemText.length() == 0)) {
      // no text on either side, compare the icons...
      Icon icon    = _icon == null ? null : _icon.getIcon();
      if (icon != null) {
        if (item._icon != null && item._icon.getIcon() != null) {
          return 0;
        }
        return 1;
      }
      Icon item_icon  = item._icon == null ? null : item._icon.getIcon();
      if (item_icon != null) {
        return -1;
      }
      return 0;
    }

    if (_text == null) {
      if (item._text == null) {
        return 0;
      }
      return -1;
    }

    if (item._text == null) {
      return 1;
    }

    return text.compareTo(itemText);
  }

  void applyRollover() {
    if (_text != null) {
      _text.setBackground (Color.blue);
      _text.setForeground (Color.white);
    }
    if (_icon == null) {
      return;
    }
    if (_defaultIcon == null) {
      return;
    }
    // Assumes the default icon is an ImageIcon; any other Icon type fails the cast.
    ImageIcon   imageIcon   = (ImageIcon) _defaultIcon;
    _icon.setIcon(Flags.getRolloverImage(imageIcon.getImage()));
  }

  void restoreIcon() {
    if (_icon == null) {
      return;
    }

    /////////////////////////////////////////////
    // restore everything...
    /////////////////////////////////////////////
    _icon.setIcon(_defaultIcon);
  }

  public int getRowIndex() {
    return _rowIndex;
  }

  public void setRowIndex(int row) {
    _rowIndex   = row;
  }

  public int getColumnIndex() {
    return _columnIndex;
  }

  public void setColumnIndex(int column) {
    _columnIndex  = column;
  }

  @Override
  public String toString() {
    JTextField textField = _text;
    if (textField == null) {
      return "";
    }
    return _text.getText();
  }
  
  ////////////////////////////////////////////////
  // package-onlies...
  ////////////////////////////////////////////////
  static void dispatchMouseEvent(StyledLabel item,AWTEvent e,boolean exited) {
    item.processMouseEvent(e,exited);
  }

  static void dispatchKeyEvent(StyledLabel item,AWTEvent e) {
    item.processKeyEvent(e);
  }

}
