package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class PopupMouseMotionListener implements MouseMotionListener
{
    final ClosableTabbedPaneUI owner;

    PopupMouseMotionListener(ClosableTabbedPaneUI owner)
    {
        this.owner = owner;
    }

    /**
     * Does nothing while the popup menu is showing. Otherwise it passes the UI the pointer position
     * and whether a button is held: false here, true in mouseDragged.
     */
    public void mouseMoved(final MouseEvent mouseEvent)
    {
        if(owner.actionPopupMenu.isVisible())
            return;
        ClosableTabbedPaneUI.setDragging(owner, false);
        ClosableTabbedPaneUI.updateOverTabAndRepaint(owner, mouseEvent.getX(), mouseEvent.getY());
    }

    public void mouseDragged(final MouseEvent mouseEvent)
    {
        if(owner.actionPopupMenu.isVisible())
            return;
        ClosableTabbedPaneUI.setDragging(owner, true);
        ClosableTabbedPaneUI.updateOverTabAndRepaint(owner, mouseEvent.getX(), mouseEvent.getY());
    }
}
