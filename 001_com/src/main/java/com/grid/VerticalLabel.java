/*
 * A JLabel that can show its text as an icon. In vertical mode the real label text is emptied and
 * the text is drawn by a TextIcon, combined with any image through a CompositeIcon. The shown text
 * and image are kept in _verticalText and _verticalIcon, so leaving vertical mode restores them to
 * the plain label. setText, setIcon and setVertical all go through one private setVertical that
 * updates whichever part was passed, and painting can add a one-pixel underline under the text.
 */
package com.grid;

import com.valnedor.CompositeIcon;
import com.valnedor.TextIcon;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class VerticalLabel extends JLabel
{
  TextIcon _textIcon ; // Used when JLabel has no icon
  CompositeIcon _compIcon ; // Used when JLabel had an icon
  boolean _isVertical = false ;
  String _verticalText ;
  Icon _verticalIcon ;
  boolean _antiAlias ;
  boolean _isUnderlined ;
  
  public VerticalLabel() {
    this(null,false) ;
  }
  
  public VerticalLabel(String text) {
    this(text,false) ;
  }
  
  public VerticalLabel(String text, boolean isVertical) {
    this(text,null,LEADING,isVertical) ;
  }
  
  public VerticalLabel(String text,Icon icon,int hTextPos,boolean isVertical) {
    super(text,icon,hTextPos) ;
    _isVertical = isVertical ;
    // Both flags are set so that, in vertical mode, the given text and image are captured at
    // construction.
    setVertical(text,true,icon,true) ;
  }
  
  public VerticalLabel(String text, Icon icon) {
    this(text,icon,LEADING,false) ;
  }
  
  public VerticalLabel(Icon icon) {
    this(null,icon) ;
  }

  /**
   * @return Returns the isUnderlined.
   */
  public boolean isUnderlined() {
    return _isUnderlined;
  }

  /**
   * @param isUnderlined
   *          The isUnderlined to set.
   */
  public void setUnderlined(boolean isUnderlined) {
    this._isUnderlined = isUnderlined;
  }

  public void setIcon(Icon icon) {
    // In vertical mode a new image is merged into the composite rather than shown alone.
    setVertical(null,false,icon,true) ;
  }
  
  public Icon getVerticalLabelIcon() {
    return _verticalIcon ;
  }
  public void setText(String text) {
    // In vertical mode the text goes into the TextIcon, while the real label text stays empty.
    setVertical(text,true,null,false) ;
  }
  
  public void setAntiAlias(boolean antialias) {
    _antiAlias = antialias ;
  }
  
  public boolean isAntiAlias() {
    return _antiAlias ;
  }
  
  public String getVerticalLabelText() {
    return _verticalText ;
  }
  
  public void setVertical(boolean isVertical) {
    boolean wasVertical = _isVertical ;
    _isVertical = isVertical ;
    // Leaving vertical mode puts the saved text and image back on the plain label, and any other
    // change rebuilds the icons from the current state.
    if (wasVertical && !isVertical) {
      super.setText(_verticalText) ;
      super.setIcon(_verticalIcon) ;
    } else {
      setVertical(null,true,null,true) ;
    }
  }
  
  private void setVertical(String text,boolean setText,Icon icon,boolean setIcon) {
    if (!_isVertical) {
      if (text != null) super.setText(text) ;
      if (icon != null) super.setIcon(icon) ;
    } else {
      // A null text means keep the current one: the label's own text, or the saved text when the
      // label's own is empty, as it is while vertical.
      if (text == null && setText) {
        text = super.getText();
        if (text == null || text.length() == 0) {
          text = _verticalText ;
        }
      }
      if (setText) {
        _verticalText = text;
        // _verticalText is never left null; it falls back to the label text and then to an empty
        // string.
        if (_verticalText == null) _verticalText = super.getText();
        if (_verticalText == null) _verticalText = "";
      }
      if (icon == null && setIcon) {
        // When no new image is given, the label's current icon is reused.
        icon = super.getIcon();
      }
      if (setIcon) {
        _verticalIcon = icon;
      }
      // The text icon shown alone is not taken for an image.
      if (_verticalIcon == null && super.getIcon() != _textIcon) _verticalIcon = super.getIcon();
      // The real text is emptied so that only the icon draws it.
      super.setText("");
      if (setText) {
        if (_textIcon == null) {
          // The TextIcon is created once and relabelled after that, so the composite keeps
          // pointing at the same object.
          _textIcon = new TextIcon(this,_verticalText,0);
        } else {
          _textIcon.setLabel(_verticalText);
        }
      }
      if (_verticalIcon != null) {
        if (setIcon) {
          if (_compIcon == null) {
            _compIcon = new CompositeIcon(_verticalIcon, _textIcon);
          } else if (_compIcon != _verticalIcon) {
            _compIcon.setImageIcon(_verticalIcon);
          }
        }
        // With an image the composite is shown, and without one the text icon is shown alone.
        super.setIcon(_compIcon);
      } else {
        super.setIcon(_textIcon);
      }
    }
  }
  
  public void paintComponent(Graphics g) {
    int mode = Flags.mode;
    if(mode == 0){
      if(_antiAlias){
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }
      super.paintComponent(g);
      // With Flags.mode 0 the underline is drawn only after normal painting and only when
      // underlining is on.
      if(!_isUnderlined){
        return;
      }
    }
    else if(!_antiAlias){
      return;
    }
    
    Insets i = getInsets();
    FontMetrics f = g.getFontMetrics();
    Rectangle v = new Rectangle();
    Rectangle tr = new Rectangle();
    Rectangle ir = new Rectangle();
    v.x = i.left;
    v.y = i.top;
    // v is the area inside the insets, the region the text and icon are laid out in.
    v.width = getWidth() - (i.right + v.x);
    v.height = getHeight() - (i.bottom + v.y);
    String text = getText();
    Icon icon = getIcon();
    int verticalAlignment = getVerticalAlignment();
    int horizontalAlignment = getHorizontalAlignment();
    int verticalTextPos = getVerticalTextPosition();
    int horizontalTextPos = getHorizontalTextPosition();
    Graphics g1 = g;
    Rectangle iconRect = ir;
    Rectangle textRect = tr;
    int gap;
    if(mode == 0){
      if(text == null){
        gap = 0;
      }
      else{
        // The gap between icon and text follows the look and feel's button value, and it is zero
        // when there is no text.
        gap = ((Integer)UIManager.get("Button.textIconGap")).intValue();
      }
    }
    else{
      gap = ((Integer)(Object)text).intValue();
    }
    // This lays out with the label's own alignments and text positions, filling tr with the text
    // bounds.
    SwingUtilities.layoutCompoundLabel(this, f, text, icon, verticalAlignment, horizontalAlignment, verticalTextPos, horizontalTextPos, v, iconRect, textRect, gap);
    // The underline is a one-pixel rectangle two pixels below the baseline, shifted on both axes
    // by the button text shift offset.
    g1.fillRect(((Integer)UIManager.get("Button.textShiftOffset")).intValue() + tr.x,tr.y + f.getAscent() + ((Integer)UIManager.get("Button.textShiftOffset")).intValue() + 2 ,tr.width,1);
  }
}
