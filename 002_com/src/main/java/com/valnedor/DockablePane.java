package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JPanel;

import com.app.cache.UiUtil;

/**
 * A dockable panel.
 */
public class DockablePane extends JPanel implements
    PropertyChangeListener {
  /**
   * Constructor for the DockablePane object.
   *
   * @param component the component
   * @param title     the title
   */
  public DockablePane(Component component, String title) {
    this(component, title, false);
  }

  /**
   * Constructor for the DockablePane object.
   *
   * @param component    the component
   * @param title        the title
   * @param verticalText the vertical text
   */
  public DockablePane(Component component, String title, boolean verticalText) {
    this(component, title, null, DefaultTitleBar.DEFAULT_BACKGROUND,
        DefaultTitleBar.DEFAULT_FOREGROUND, verticalText);
  }

  /**
   * Constructor for the DockablePane object.
   *
   * @param component    the component
   * @param title        the title
   * @param icon         the icon
   * @param verticalText the vertical text
   */
  public DockablePane(Component component, String title, Icon icon,
                      boolean verticalText) {
    this(component, title, icon, DefaultTitleBar.DEFAULT_BACKGROUND,
        DefaultTitleBar.DEFAULT_FOREGROUND, verticalText);
  }

  /**
   * Constructor for the DockablePane object.
   *
   * @param component    the component
   * @param title        the title
   * @param icon         the icon
   * @param bg           the bg
   * @param fg           the fg
   * @param verticalText the vertical text
   */
  DockablePane(Component component, String title, Icon icon, Color bg,
               Color fg, boolean verticalText) {
    super();
    content = component;
    setLayout(new BorderLayout());
    // The title bar carries the floating frame, the close button, listeners and the last
    // container; most methods here delegate to it.
    titleBar = new DefaultTitleBar(this, title, icon, bg, fg, verticalText);
    titleBar.addActionListener(new CloseButtonListener(this));
    // With the flag set the title always goes on top and verticalTitle stays false.
    if (!TexturedPanel.enableFlag) {
      verticalTitle = verticalText;
      if (verticalText)
        add(titleBar, "West");
      else
        add(titleBar, "North");
    }
    else {
      add(titleBar, "North");
    }
    add(content, "Center");
  }

  /**
   * Replace the current content of the docked pane.
   *
   * @param component new component
   */
  public void setComponent(Component component) {
    // The old content is removed only if it is still a child here; content then points at the new
    // component before it is placed in the centre.
    boolean enableFlag = TexturedPanel.enableFlag;
    if (!enableFlag) {
      if (content != null) {
        Component children[] = getComponents();
        for (int i = 0; i < children.length; i++) {
          if (children[i] == content) {
            remove(content);
          }
        }
      }
      content = component;
    }
    add(component, "Center");
  }

  /**
   * Forgets the container the pane was last docked in.
   *
   * @param event the event
   */
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // Any property change makes restore float the pane instead of putting it back in its last
    // container.
    titleBar.lastContainer = null;
  }

  /**
   * Gets the component.
   *
   * @return the component value
   */
  public Component getComponent() {
    return content;
  }

  /**
   * Gets the titleBar attribute of the DockablePane object.
   *
   * @return the titleBar value
   */
  public TitleBar getTitleBar() {
    return titleBar;
  }

  /**
   * Sets the titleBarColors attribute of the DockablePane object.
   *
   * @param active    the active
   * @param inactive  the inactive
   * @param activeFG  the active f g
   * @param inactiveFG the inactive f g
   */
  public void setTitleBarColors(Color active, Color inactive,
                                Color activeFG,
                                Color inactiveFG) {
    titleBar.setColors(active, inactive, activeFG, inactiveFG);
  }

  /**
   * Sets the dockPreference attribute of the DockablePane object.
   *
   * @param pref The new dockPreference value
   */
  public void setDockPreference(int pref) {
    dockPreference = pref;
  }

  /**
   * Gets the dockPreference attribute of the DockablePane object.
   *
   * @return the dockPreference value
   */
  public int getDockPreference() {
    return dockPreference;
  }

  /**
   * Sets the size of the floating frame, if the pane has one.
   *
   * @param floatSize The new floatingFrameSize value
   */
  public void setFloatingFrameSize(Dimension floatSize) {
    if (!TexturedPanel.enableFlag) {
      if (titleBar.floatingFrame == null)
        return;
    }
    // With the flag set there is no null check, so a pane without a floating frame throws
    // NullPointerException.
    titleBar.floatingFrame.setSize(floatSize);
  }

  /**
   * Gets the floatingFrameSize attribute of the DockablePane object.
   *
   * @return the floatingFrameSize value
   */
  public Dimension getFloatingFrameSize() {
    if (!TexturedPanel.enableFlag) {
      if (titleBar.floatingFrame == null)
        return null;
    }
    return titleBar.floatingFrame.getSize();
  }

  /**
   * Returns true if pane is floating.
   *
   * @return true if pane is floating
   */
  public boolean isFloating() {
    return titleBar.isFloating();
  }

  /**
   * Sets the dockable property.
   *
   * @param dockable The new dockable value.
   */
  public void setDockable(boolean dockable) {
    titleBar.setDockable(dockable);
  }

  /**
   * Is this pane dockable or not.
   *
   * @return The dockable value
   */
  public boolean isDockable() {
    return titleBar.isDockable();
  }

  /**
   * Closes the pane.
   */
  public void close() {
    hide(true);
  }

  /**
   * Closes the pane, remembering where it was. With remove set the pane is
   * also taken out of its container or floating frame.
   *
   * @param remove the remove
   */
  void hide(boolean remove) {
    boolean enableFlag = TexturedPanel.enableFlag;
    DockingEvent event = new DockingEvent(this,
        DockingEvent.COMPONENT_HIDDEN, this.getBounds());
    titleBar.parentFrame = UiUtil.getParentFrame(this);
    this.wasFloating = titleBar.isFloating();
    if (!enableFlag) {
      if (wasFloating) {
        this.floatLocation = titleBar.floatingFrame.getLocationOnScreen();
        this.floatSize = getFloatingFrameSize();
        if (enableFlag)
          return;
        // With remove false the floating frame stays open; the pane is only marked closed and the
        // event is sent.
        if (!remove) {
          this.closed = true;
          processEvent(event);
          return;
        }
        titleBar.closeFloatingFrame();
        if (!enableFlag) {
          this.closed = true;
          processEvent(event);
          return;
        }
      }
    }
    PaneContainer container = titleBar.lastContainer;
    if (!enableFlag) {
      if (container == null) {
        // The parent is remembered so restore can put the pane back in the same container.
        container = (PaneContainer) getParent();
        titleBar.lastContainer = container;
      }
      this.floatLocation = this.getLocationOnScreen();
      weight = container.getCurrentWeight(this);
      previousPane = container.getPrevious(this);
      nextPane = container.getNext(this);
    }
    if (enableFlag)
      return;
    if (remove)
      container.removePane(this);
    this.closed = true;
    processEvent(event);
  }

  /**
   * Restore pane if it has been closed. Pane will be restored to it's last
   * location.
   *
   * @return true if pane was restored, false if not closed in the first place.
   */
  public boolean restore() {
    return restore(null, null);
  }

  /**
   * Restore pane if it has been closed.
   *
   * @param location point to float restored pane at
   * @param size     the size of the float pane
   * @return true if pane was restored, false if not closed in the first
   *         place.
   */
  public boolean restore(Point location, Dimension size) {
    boolean enableFlag = TexturedPanel.enableFlag;
    if (enableFlag)
      return closed;
    if (!closed)
      return false;
    if (location == null) {
      location = this.floatLocation;
    }
    if (size == null) {
      size = this.floatSize;
    }
    this.setVisible(true);
    if (wasFloating) {
      titleBar.doFloat(location, size, true, false, false);
      titleBar.setFocus(true);

      this.closed = false;
      return true;
    }
    DockingEvent event = new DockingEvent(this,
        DockingEvent.COMPONENT_DOCKED, this.getBounds());
    titleBar.closeFloatingFrame();
    titleBar.reset();
    PaneContainer container = titleBar.lastContainer;
    if (container == null) {
      // Without a remembered container the pane is floated instead, and closed stays true.
      titleBar.doFloat(location, true, false, false);
      return true;
    }
    // A neighbour that is not a DockablePane is used directly. DockablePane neighbours are used
    // only if still in the container, checked below; otherwise dockPreference decides the
    // position.
    if (previousPane != null && !(previousPane instanceof DockablePane)) {
      container.addPaneAfter(this, previousPane, weight);
    }
    else if (nextPane != null && !(nextPane instanceof DockablePane)) {
      container.addPaneBefore(this, nextPane, weight);
    }
    else {
      // look for a neighbour that is still in the container
      Component panes[] = container.getPanes();
      boolean added = false;
      for (int i = 0; i < panes.length; i++) {
        if (panes[i] == previousPane) {
          container.addPaneAfter(this, previousPane, weight);
          added = true;
          break;
        }
        if (panes[i] == nextPane) {
          container.addPaneBefore(this, nextPane, weight);
          added = true;
          break;
        }
      }
      if (!added) {
        int dockPref = getDockPreference();
        if (dockPref == DOCK_FIRST) {
          container.addFirst(this);
        }
        else if (dockPref == DOCK_LAST) {
          container.addLast(this);
        }
        else {
          container.addPane(this);
        }
      }
    }
    // Revalidated and repainted so the container lays out the pane it just got back.
    container.revalidate();
    container.repaint();
    processEvent(event);
    titleBar.setFocus(true);
    this.closed = false;
    return true;
  }

  /**
   * Adds the focus listener to the title bar and to the pane.
   *
   * @param l the l
   */
  @Override
  public void addFocusListener(FocusListener l) {
    // Focus listeners go to the title bar too, so focus on either one is reported. The title bar
    // may still be null while the superclass constructor runs.
    if (!TexturedPanel.enableFlag) {
      if (titleBar != null)
        titleBar.addFocusListener(l);
    }
    super.addFocusListener(l);
  }

  /**
   * Removes the focus listener from the title bar and from the pane.
   *
   * @param l the l
   */
  @Override
  public void removeFocusListener(FocusListener l) {
    if (!TexturedPanel.enableFlag) {
      if (titleBar != null)
        titleBar.removeFocusListener(l);
    }
    super.removeFocusListener(l);
  }

  /**
   * Set the Frame to be used for this DockablePane.
   *
   * @param frame The new frame
   */
  public void setFrame(Frame frame) {
    titleBar.parentFrame = frame;
  }

  /**
   * Floats the pane at the given location and size.
   *
   * @param location    the location
   * @param floatSize the float size
   */
  public void doFloat(Point location, Dimension floatSize) {
    titleBar.doFloat(location, floatSize, true, false, false);
  }

  /**
   * Adds a docking listener to the title bar.
   *
   * @param l the l
   */
  public synchronized void addDockingListener(ActionListener l) {
    titleBar.addDockingListener(l);
  }

  /**
   * Removes a docking listener from the title bar.
   *
   * @param l the l
   */
  public synchronized void removeDockingListener(ActionListener l) {
    titleBar.removeDockingListener(l);
  }

  /**
   * Passes the docking event on to the title bar.
   *
   * @param event the event
   */
  protected void processEvent(DockingEvent event) {
    if (!TexturedPanel.enableFlag) {
      if (event == null)
        return;
      titleBar.processEvent(event);
    }
  }

  /**
   * Shows or hides the pane, and its floating frame if it floats.
   *
   * @param show The new visible value
   */
  @Override
  public void setVisible(boolean show) {
    boolean enableFlag = TexturedPanel.enableFlag;
    if (!enableFlag) {
      if (titleBar != null) {
        // The floating frame is shown or hidden with the pane, so a closed floating pane does not
        // leave an empty frame on screen.
        if (titleBar.isFloating()) {
          if (titleBar.floatingFrame != null)
            titleBar.floatingFrame.setVisible(show);
        }
      }
    }
    super.setVisible(show);
  }

  /**
   * Sets the toolTipText attribute of the DockablePane object.
   *
   * @param index   the index
   * @param message the message
   */
  public void setToolTipText(int index, String message) {
    boolean enableFlag = TexturedPanel.enableFlag;
    if (!enableFlag) {
      // CLOSE_BUTTON is the only index accepted; any other throws IllegalArgumentException.
      if (index == CLOSE_BUTTON) {
        titleBar.closeButton.setToolTipText(message);
        if (!enableFlag)
          return;
      }
    }
    throw new IllegalArgumentException("Unknown argument:" + index);
  }

  /**
   * The close ( X ) button.
   */
  public static final int CLOSE_BUTTON = 0;

  /**
   * True if the title bar is placed on the left side.
   */
  boolean verticalTitle;
  /**
   * Contains pane name and buttons.
   */
  DefaultTitleBar titleBar;
  /**
   * Pane to contain.
   */
  Component content;

  boolean hidden = false;
  /**
   * True if closed.
   */
  boolean closed;
  /**
   * True if floating when closed.
   */
  boolean wasFloating;
  /**
   * Location on screen when closed.
   */
  Point floatLocation;
  /**
   * Floating size when closed.
   */
  Dimension floatSize;
  /**
   * Pane before this pane when closed.
   */
  Component previousPane;
  /**
   * Pane after this pane when closed.
   */
  Component nextPane;
  /**
   * Weight of the pane when closed.
   */
  float weight;
  /**
   * Allow pane to be docked anywhere.
   */
  public static final int DOCK_ANYWHERE = 0;
  /**
   * Dock pane first in its container.
   */
  public static final int DOCK_FIRST = 1;
  /**
   * Dock pane last in its container.
   */
  public static final int DOCK_LAST = 2;

  /**
   * One of DOCK_ANYWHERE, DOCK_FIRST or DOCK_LAST; only used by restore when neither neighbour is
   * found in the container.
   */
  int dockPreference = DOCK_ANYWHERE;
}
