/*
 * A label that orders by its text, falling back to whether it has an icon when both texts are
 * empty.
 */
package com.grid;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class ItemLabel extends JLabel implements Comparable {
    /**
     * Shared placeholder item with empty text and no icon.
     */
    public static final ItemLabel EMPTY_ITEM = new ItemLabel("", null, SwingConstants.LEFT);
    public ItemLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        // Only a null text switches to centred; an empty string keeps the given alignment.
        if (text == null) {
            setHorizontalAlignment(JLabel.CENTER);
        }
    }

    public int compareTo(Object obj) {
        ItemLabel cmpLab = (ItemLabel) obj;

        String text = getText();
        String cmpText = cmpLab.getText();

        //both texts are empty, compare by icons
        if ((text == null || text.length() == 0) && (cmpText == null || cmpText.length() == 0)) {
            Icon ico = getIcon();
            if (ico == null) {
                if (cmpLab.getIcon() == null) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (cmpLab.getIcon() == null) {
                return 1;
            } else {
                return 0;
            }
        }

        //at least one text is not empty
        if (text == null) {
            if (cmpText == null) {
                return 0;
            } else {
                return -1;
            }
        }

        if (cmpText == null) {
            return 1;
        }

        // Plain case-sensitive String order, so "B" sorts before "a", and an empty text sorts
        // before any non-empty one.
        return text.compareTo(cmpText);
    }
}
