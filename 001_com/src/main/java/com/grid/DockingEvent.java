package com.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Action event describing a change to a component, with optional bounds.
 */
public class DockingEvent extends ActionEvent {
    /**
     * Component moved.
     */
    public static final int COMPONENT_MOVED = 100;

    /**
     * Component resized.
     */
    public static final int COMPONENT_RESIZED = 101;

    /**
     * Component shown.
     */
    public static final int COMPONENT_SHOWN = 102;

    /**
     * Component hidden.
     */
    public static final int COMPONENT_HIDDEN = 103;

    /**
     * Component went from docked to floating.
     */
    public static final int COMPONENT_FLOATED = 104;

    /**
     * Component went from floating to docked.
     */
    public static final int COMPONENT_DOCKED = 105;

    /**
     * The bounds associated with the event, or null.
     */
    Rectangle _rect;

    /**
     * Builds an event with no bounds, so getBounds returns null.
     */
    public DockingEvent(Component source, int id) {
        this(source,id,null);
    }

    public DockingEvent(Component source, int id, Rectangle rect) {
        // Passes a null command string, so getActionCommand returns null for these events.
        super(source,id,null);
        // The rectangle is kept as given, not copied, so later changes to it show through
        // getBounds.
        _rect = rect;
        return;
    }

    /**
     * Retrieves the bounding information, if present.
     */
    public Rectangle getBounds() {
        // Null when the event was built without bounds.
        return _rect;
    }
}
