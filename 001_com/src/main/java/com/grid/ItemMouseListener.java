package com.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class ItemMouseListener extends MouseAdapter {
    final TabStrip tabStrip;

    ItemMouseListener(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    public void mouseClicked(MouseEvent evt) {
    }

    /*
     This event happends when mouse press on a label,
     the item owning the label becomes the activated one
    */
    public void mousePressed(MouseEvent evt) {
        ((JComponent) evt.getSource()).setBorder(Flags.createLoweredBorder());
        // _activatedItem must not be null here, or every press throws.
        tabStrip._activatedItem.collapse();

        // The label's parent is assumed to be a TabItem.
        TabItem item = (TabItem) ((JComponent) evt.getSource()).getParent();
        item.expand();
        tabStrip._activatedItem = item;

        tabStrip.validate();
        tabStrip.revalidate();
        tabStrip.repaint();
    }

    //restore the raised border of the label when it is released
    public void mouseReleased(MouseEvent evt) {
        ((JComponent) evt.getSource()).setBorder(Flags.createRaisedBorder());
    }

    public void mouseEntered(MouseEvent evt) {
        // The cursor is saved on entry so exit can restore it; a missed exit leaves the hand
        // cursor.
        tabStrip._cursor = tabStrip.getCursor();
        tabStrip.setCursor(tabStrip._handCursor);
    }

    public void mouseExited(MouseEvent evt) {
        tabStrip.setCursor(tabStrip._cursor);
    }
}
