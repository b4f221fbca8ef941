package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class PopupMouseMotionListener implements MouseMotionListener
{
    final zg this$0;

    PopupMouseMotionListener(zg owner)
    {
        this.this$0 = owner;
    }

    /**
     * Does nothing while the popup menu is showing. Otherwise it passes zg the pointer position
     * and whether a button is held: false here, true in mouseDragged.
     */
    public void mouseMoved(final MouseEvent mouseEvent)
    {
        if(this$0.actionPopupMenu.isVisible())
            return;
        zg.a(this$0, false);
        zg.b(this$0, mouseEvent.getX(), mouseEvent.getY());
    }

    public void mouseDragged(final MouseEvent mouseEvent)
    {
        if(this$0.actionPopupMenu.isVisible())
            return;
        zg.a(this$0, true);
        zg.b(this$0, mouseEvent.getX(), mouseEvent.getY());
    }
}
