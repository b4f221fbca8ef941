package com.grid;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

class FocusHighlighter implements FocusListener {
    final ItemDefaults itemDefaults;
    private Color _savedBackground;

    FocusHighlighter(ItemDefaults itemDefaults) {
        this.itemDefaults = itemDefaults;
    }

    public void focusGained(FocusEvent evt) {

        // Gaining focus always sets blue and white; focusLost restores both colours.
        if (itemDefaults._text != null) {
            _savedBackground = itemDefaults._text.getBackground();
            itemDefaults._text.setBackground(Color.blue);
            itemDefaults._text.setForeground(Color.white);
        }

        if (itemDefaults._icon == null) {
            return;
        }

        if (itemDefaults._defaultIcon == null) {
            return;
        }

        // The default icon is assumed to be an ImageIcon; any other Icon throws
        // ClassCastException.
        itemDefaults._icon.setIcon(Flags.getRolloverImage(((ImageIcon) itemDefaults._defaultIcon).getImage()));
    }

    public void focusLost(FocusEvent evt) {
        if (itemDefaults._text != null) {
            itemDefaults._text.setBackground(_savedBackground);
            itemDefaults._text.setForeground(itemDefaults._foreground);
        }

        if (itemDefaults._icon == null) {
            return;
        }

        itemDefaults._icon.setIcon(itemDefaults._defaultIcon);
    }
}
