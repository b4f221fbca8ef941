package com.valnedor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * This is a DockingEvent that gets sent to listeners that subscribe when one
 * of their DockablePanes is moved , docked, undocked, closed or opened.
 */
public class DockingEvent extends ActionEvent {
  /**
   * This event indicates a pane has moved
   */
  public static final int COMPONENT_MOVED = 100;
  /**
   * This event indicates that the size of a pane has changed.
   */
  public static final int COMPONENT_RESIZED = 101;
  /**
   * This event indicates the pane is now visible.
   */
  public final static int COMPONENT_SHOWN = 102;
  /**
   * This event indicates the pane is now hidden.
   */
  public final static int COMPONENT_HIDDEN = 103;
  /**
   * This event indicates the pane moved from being docked to float
   */
  public final static int COMPONENT_FLOATED = 104;
  /**
   * This event indicates the pane moved from being floating to docked
   */
  public static final int COMPONENT_DOCKED = 105;

  /**
   * Constructor for the DockingEvent object.
   *
   * @param src the src
   * @param id  the id
   */
  public DockingEvent(Component src, int id) {
    // Events made this way carry no bounds; getBounds returns null for them.
    this(src, id, null);
  }

  /**
   * Constructor for the DockingEvent object.
   *
   * @param src    the src
   * @param id     the id
   * @param bounds the bounds
   */
  public DockingEvent(Component src, int id, Rectangle bounds) {
    // The action command is always null; listeners tell events apart by id, one of the COMPONENT_
    // constants 100 to 105.
    super(src, id, null);
    this.bounds = bounds;
  }

  /**
   * Gets the bounds attribute of the DockingEvent object.
   *
   * @return the bounds value
   */
  public Rectangle getBounds() {
    return bounds;
  }

  Rectangle bounds;
}
