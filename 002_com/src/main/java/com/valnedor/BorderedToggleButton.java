package com.valnedor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * This is a toggle button with a border that is automatically manipulated
 * to provide a mouse over and pressed effect.
 */
public class BorderedToggleButton extends ToggleButtonBase implements
    MouseListener {
  /**
   * Embossed rollover border
   */
  private Border raisedBorder;
  /**
   * use to indicated depressed state.
   */
  private Border loweredBorder;

  /**
   * Border shown while the button is up and the mouse is not over it.
   */
  private Border inactiveBorder;
  /**
   * Turns the border changes on or off.
   */
  private boolean borderChangeable = true;

  /**
   * Constructor for the BorderedToggleButton object.
   */
  public BorderedToggleButton() {
    super();
    initSize(-1, -1);
  }

  /**
   * Constructor for the BorderedToggleButton object.
   *
   * @param label the label
   */
  public BorderedToggleButton(String label) {
    this(label, -1, -1);
  }

  /**
   * Constructor for the BorderedToggleButton object.
   *
   * @param label  the label
   * @param width  the width, or -1 for the preferred size
   * @param height the height, or -1 for the preferred size
   */
  public BorderedToggleButton(String label, int width, int height) {
    super(label);
    initSize(width, height);
  }

  /**
   * Constructor for the BorderedToggleButton object.
   *
   * @param label the label
   * @param icon  the icon
   */
  public BorderedToggleButton(String label, Icon icon) {
    this(label,icon,false);
  }

  /**
   * Constructor for the BorderedToggleButton object.
   *
   * @param label the label
   * @param icon  the icon
   * @param state state
   */
  public BorderedToggleButton(String label, Icon icon,boolean state) {
    super(label,icon,state);
    this.icon = icon;
    initSize(-1, -1);
  }

  /**
   * Creates the borders and sets the size.
   *
   * @param width  the width
   * @param height the height
   */
  private void initSize(int width, int height) {

    // A width or height of -1 means the preferred size is used, grown to at least 1.2 times the
    // icon; a 20x20 icon gives at least 24x24. Minimum, maximum and preferred sizes are all set to
    // that size.
    boolean enableFlag = TexturedPanel.enableFlag;
    raisedBorder = SwingUtils.createRaisedBorder();
    loweredBorder = SwingUtils.createLoweredBorder();
    inactiveBorder = SwingUtils.createInactiveBorder();
    Dimension res;
    if (!enableFlag) {
      setMargin(new Insets(1, 1, 1, 1));
      if (width != -1 && height != -1)
        res = new Dimension(width, height);
      else {
        res = getPreferredSize();
        // icon is only assigned in the icon constructor, after super returns, so only that path
        // enlarges the size for it.
        if (icon != null) {
          Dimension iconDim = new Dimension((int) (icon.getIconWidth() * 1.2),
              (int) (icon.getIconHeight() * 1.2));
          res = new Dimension(Math.max(iconDim.width, res.width), Math.max(
              iconDim.height, res.height));
        }
      }
    }
    else {
      // With the flag set neither size nor borders are applied; only the listener is added.
      this.addMouseListener(this);
      return;
    }
    setMinimumSize(res);
    setMaximumSize(res);
    setPreferredSize(res);
    setBorder(inactiveBorder);
    setFocusPainted(false);
    this.addMouseListener(this);
  }

  /**
   * Set the selected state
   *
   * @param state selected state
   */
  @Override
  public void setState(boolean state) {
    boolean enableFlag = TexturedPanel.enableFlag;
    super.setState(state);
    if (!enableFlag) {
      if (up) {
        setBorder(inactiveBorder);
        if (!enableFlag)
          return;
      }
    }
    setBorder(loweredBorder);
  }

  /**
   * Invoked when the mouse button has been clicked (pressed and released) on
   * a component.
   *
   * @param event the event
   */
  @Override
  public void mouseClicked(MouseEvent event) {
  }

  /**
   * Toggles the button and updates the border when the mouse is pressed.
   *
   * @param event the event
   */
  @Override
  public void mousePressed(MouseEvent event) {
    boolean enableFlag = TexturedPanel.enableFlag;
    if (!borderChangeable && enableFlag)
      return;
    if (!enableFlag) {
      if (!isEnabled())
        return;
    }
    // up is flipped on every press, so each press toggles the button; the border then shows the
    // new state.
    setSelected(true);
    if (!enableFlag) {
      up = !up;
    }

    if (!enableFlag) {
      if (!borderChangeable)
        return;
      if (up) {
        setBorder(inactiveBorder);
        return;
      }
    }
    else if (borderChangeable) {
      setBorder(inactiveBorder);
    }
    setBorder(loweredBorder);
  }

  /**
   * Updates the border when the mouse is released.
   *
   * @param event the event
   */
  @Override
  public void mouseReleased(MouseEvent event) {
    boolean enableFlag = TexturedPanel.enableFlag;
    if (!enableFlag) {
      setSelected(false);
      if (!isEnabled())
        return;
    }
    if (!borderChangeable)
      return;
    // On release the border again follows up rather than the selection, which was cleared just
    // above.
    setBorder((up && !enableFlag) ? inactiveBorder : loweredBorder);
  }

  /**
   * Invoked when the mouse enters a component.
   *
   * @param event the event
   */
  @Override
  public void mouseEntered(MouseEvent event) {
    boolean enableFlag = TexturedPanel.enableFlag;
    if (!enableFlag) {
      if (!borderChangeable)
        return;
      // The raised rollover border is only shown while the button is up, so a pressed button stays
      // lowered.
      if (isEnabled()) {
        if (up)
          setBorder(raisedBorder);
        return;
      }
    }
    else if (borderChangeable) {
      setBorder(raisedBorder);
    }
    setBorder(inactiveBorder);
  }

  /**
   * Invoked when the mouse exits a component.
   *
   * @param event the event
   */
  @Override
  public void mouseExited(MouseEvent event) {
    boolean enableFlag = TexturedPanel.enableFlag;
    if (!borderChangeable)
      return;
    if (!enableFlag) {
      // A pressed button keeps its lowered border when the mouse leaves.
      if (!up)
        return;
    }
    setBorder(inactiveBorder);
  }

  /**
   * Indicates if the border is should be changeable.
   *
   * @param enable The new borderChangeable value
   */
  public void setBorderChangeable(boolean enable) {
    borderChangeable = enable;
  }

  Icon icon;
}
