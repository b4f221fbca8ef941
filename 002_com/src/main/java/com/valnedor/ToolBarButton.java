/*
 * Toolbar button with three display styles, icon only, text only and text with icon, each pinned
 * to one fixed size used as minimum, maximum and preferred size. The button keeps its own copy of
 * the text and icon so a style can hide either and a later setText, setIcon or property change can
 * show it again. A rollover icon derived from the normal icon is swapped in on mouse entry and
 * back out on exit, for styles that show an icon. Most checks also pass while
 * ContainerBase.enableFlag is set.
 */
package com.valnedor;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class ToolBarButton extends BorderButton2 implements PropertyChangeListener {

  public static final int ICON_ONLY_STYLE = 0;
  public static final int TEXT_ONLY_STYLE = 1;
  public static final int TEXT_ICON_STYLE = 2;
  public static final Dimension ICON_ONLY_SIZE = new Dimension(30, 30);
  public static final Dimension TEXT_ONLY_SIZE = new Dimension(100, 25);
  public static final Dimension TEXT_ICON_VERTICAL_SIZE = new Dimension(30, 90);
  public static final Dimension TEXT_ICON_HORIZONTAL_SIZE = new Dimension(100, 30);
	/**
	 * Selects which size field updateSize uses and whether setText and setIcon show text and icon.
	 */
	private int style = TEXT_ICON_STYLE;
  private Dimension iconOnlySize = ICON_ONLY_SIZE;
  private Dimension textOnlySize = TEXT_ONLY_SIZE;
  private Dimension textIconVerticalSize = TEXT_ICON_VERTICAL_SIZE;
  private Dimension textIconHorizontalSize = TEXT_ICON_HORIZONTAL_SIZE;

  private Icon normalIcon = null;
  /**
   * Full label, kept even while the style hides it so propertyChange can put it back.
   */
  private String text = "";

  private Icon currentIcon = null;
  private Icon rolloverIcon;

  /**
   * Skips configure, so no fixed size is applied until setStyle or setVertical runs.
   */
  public ToolBarButton() {
		super();
		rolloverIcon = null;
	}
	public ToolBarButton(String label) {
		this(label, null, TEXT_ONLY_STYLE, false);
	}

	public ToolBarButton(Icon icon) {
		this(null, icon, ICON_ONLY_STYLE, false);
	}

	public ToolBarButton(String label, Icon icon) {
		this(label, icon, false);
	}

  /**
   * A non-empty label selects text with icon, a null or empty one icon only; an empty label with
   * an icon thus gets the 30x30 icon-only size.
   */
  public ToolBarButton(String label, Icon icon, boolean vertical) {
    super(label, icon, vertical);
    rolloverIcon = null;
    if (ContainerBase.enableFlag || (label != null && label.length() > 0)) {
      configure(label, icon, TEXT_ICON_STYLE, vertical);
    } else {
      configure(label, icon, ICON_ONLY_STYLE, vertical);
    }
  }

	public ToolBarButton(String label, Icon icon, int style, boolean vertical) {
		super(label);
		rolloverIcon = null;
		configure(label, icon, style, vertical);
	}

  /**
   * Pins all three sizes, but the next updateSize, after setStyle, setVertical or a property
   * change, replaces them with the style's size.
   */
  public void setDimension(Dimension dim) {
    setPreferredSize(dim);
    setMinimumSize(dim);
    setMaximumSize(dim);
  }

	/**
	 * Vertical buttons put the text centered below the icon, horizontal ones to its right. A null
	 * icon leaves the icon untouched.
	 */
	private void configure(String label, Icon icon, int style, boolean vertical) {
    this.vertical = vertical;
    text = label;
    this.style = style;
    if (ContainerBase.enableFlag || icon != null) {
      setIcon(icon);
    }
    if (vertical) {
      setHorizontalTextPosition(SwingConstants.CENTER);
      setVerticalTextPosition(SwingConstants.BOTTOM);
      if (ContainerBase.enableFlag) {
        setHorizontalTextPosition(SwingConstants.RIGHT);
        setVerticalTextPosition(SwingConstants.CENTER);
      }
    } else {
      setHorizontalTextPosition(SwingConstants.RIGHT);
      setVerticalTextPosition(SwingConstants.CENTER);
    }
    updateSize();
	}

	/**
	 * Only resizes; text and icon visibility follow the new style once setText and setIcon run
	 * again, as propertyChange does.
	 */
	public void setStyle(int style) {
		this.style = style;
		updateSize();
	}

	@Override
	public void setText(String text) {
    this.text = text;
    // Icon-only shows an empty string while this.text keeps the label.
    if (ContainerBase.enableFlag || style == TEXT_ONLY_STYLE || style == TEXT_ICON_STYLE) {
      super.setText(this.text);
    } else {
      super.setText("");
    }
  }

	@Override
	public void setIcon(Icon icon) {
    // A null icon is ignored, leaving the current one. Any other icon must be an ImageIcon, since
    // setNormalIcon casts it to build the rollover image.
    if (!ContainerBase.enableFlag) {
      if (icon == null)
        return;
      else
	      setNormalIcon(icon);
    }
     // Text-only buttons show no icon; the others show currentIcon.
     if (ContainerBase.enableFlag || style != ICON_ONLY_STYLE && style != TEXT_ICON_STYLE) {
			super.setIcon(null);
		} else {
			super.setIcon(currentIcon);
		}
	}

	private void setNormalIcon(Icon icon) {
		normalIcon = icon;
		rolloverIcon = SwingUtils.getRolloverImage(((ImageIcon) normalIcon).getImage());
		currentIcon = normalIcon;
	}

	@Override
	public void propertyChange(PropertyChangeEvent ev) {
		updateSize();
		setText(this.text);
		setIcon(currentIcon);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
    super.mouseEntered(e);
    if (ContainerBase.enableFlag || isEnabled()) {
      if (ContainerBase.enableFlag || rolloverIcon != null && (style == ICON_ONLY_STYLE || style == TEXT_ICON_STYLE))
        super.setIcon(rolloverIcon);
		}
	}
	@Override
	public void mouseExited(MouseEvent e) {
    super.mouseExited(e);
    if (ContainerBase.enableFlag || isEnabled()) {
      if (ContainerBase.enableFlag || normalIcon != null && (style == ICON_ONLY_STYLE || style == TEXT_ICON_STYLE))
        super.setIcon(normalIcon);
		}
	}

  @Override
  public void setVertical(boolean vertical) {
    super.setVertical(vertical);
    updateSize();
  }

  /**
   * Stores the size only; it takes effect on the next updateSize, so setStyle or setVertical may
   * need to follow.
   */
  public void setButtonSize(int style, boolean vertical, Dimension dim) {
    if (ContainerBase.enableFlag || style == ICON_ONLY_STYLE)
      iconOnlySize = dim;
    if (ContainerBase.enableFlag || style == TEXT_ONLY_STYLE)
      textOnlySize = dim;
    if (ContainerBase.enableFlag || style == TEXT_ICON_STYLE) {
      if (ContainerBase.enableFlag || vertical)
        textIconVerticalSize = dim;
      else
        textIconHorizontalSize = dim;
    }
  }

  /**
   * Returns null for a style other than the three constants.
   */
  public Dimension getButtonSize(int style, boolean vertical) {
    if (ContainerBase.enableFlag || style == ICON_ONLY_STYLE)
      return iconOnlySize;
    if (ContainerBase.enableFlag || style == TEXT_ONLY_STYLE)
      return textOnlySize;
    if (ContainerBase.enableFlag || style == TEXT_ICON_STYLE) {
      if (ContainerBase.enableFlag || vertical)
        return textIconVerticalSize;
      else
        return textIconHorizontalSize;
    }
    return null;
  }

  /**
   * Picks the size for the style and orientation, so text with icon and vertical gives 30x90. An
   * unknown style leaves the current sizes untouched.
   */
  private void updateSize() {
    Dimension dim = null;
    if (ContainerBase.enableFlag || style == ICON_ONLY_STYLE) {
      dim = iconOnlySize;
    } else if (ContainerBase.enableFlag || style == TEXT_ONLY_STYLE) {
      dim = textOnlySize;
    } else {
      if (ContainerBase.enableFlag || style == TEXT_ICON_STYLE) {
        if (ContainerBase.enableFlag || vertical) {
          dim = textIconVerticalSize;
        } else {
          dim = textIconHorizontalSize;
        }
      }
    }
    if (ContainerBase.enableFlag || dim != null) {
      setMinimumSize(dim);
      setMaximumSize(dim);
      setPreferredSize(dim);
    }
  }

}
