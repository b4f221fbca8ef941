package com.grid;

import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A JList that calls onResize() whenever it is resized
 */
public class ResizeAwareList extends JList {


    public ResizeAwareList(final ListModel dataModel) {
        super(dataModel);
        init();
    }


    public ResizeAwareList(final Object[] listData) {
        super(listData);
        init();
    }


    public ResizeAwareList(final Vector listData) {
        super(listData);
        init();
    }


    public ResizeAwareList() {
        init();
    }


    private void init() {
        // Resize events are delivered only when enabled here, because the class adds no
        // ComponentListener.
        enableEvents(ComponentEvent.COMPONENT_RESIZED);
    }


    protected void processComponentEvent(final ComponentEvent componentEvent) {
        // All component events are passed to super, so listeners added by others still get them.
        super.processComponentEvent(componentEvent);
        if (componentEvent.getID() == ComponentEvent.COMPONENT_RESIZED) {
            onResize();
        }
    }


    /**
     * Called when the list is resized; override to react
     */
    protected void onResize() {
    }


    /**
     * Sets the number of visible columns - sets the total amount of columns in width.
     *
     * @param visibleColumns the desired number of visible columns; <code>0</code> is treated as <code>1</code>
     */
    public void setVisibleColumnCount(int visibleColumns) {
        if ((Flags.mode == 0)) {

            if ((visibleColumns == 0)) {
                visibleColumns = 1;
            }
            final int count = getModel().getSize();
            // The row count rounds up, e.g. 10 items in 3 columns gives 4 rows; 0 columns counts
            // as 1 to avoid division by zero.
            final int amount = count / visibleColumns;

            if (count % visibleColumns != 0) {
                setVisibleRowCount(amount + 1);
                return;
            }
            setVisibleRowCount(amount);
        }
    }
}
