/*
 * Highlights a styled label while it has keyboard focus. focusGained recolours its text part and
 * swaps the icon for a rollover image built from the default icon. focusLost puts back the saved
 * background, the label's own foreground and the default icon. The saved background is shared
 * between the two, so focusLost relies on an earlier focusGained.
 */
package com.grid;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

class FocusHighlighter implements FocusListener {
    final StyledLabel styledLabel;
    /**
     * Background of the text part taken on focus gain; it stays null until a gain happens while a
     * text part exists.
     */
    private Color _savedBackground;

    FocusHighlighter(StyledLabel styledLabel) {
        this.styledLabel = styledLabel;
    }

    public void focusGained(FocusEvent evt) {

        // Gaining focus always sets blue and white; focusLost restores both colours.
        if (styledLabel._text != null) {
            _savedBackground = styledLabel._text.getBackground();
            styledLabel._text.setBackground(Color.blue);
            styledLabel._text.setForeground(Color.white);
        }

        if (styledLabel._icon == null) {
            return;
        }

        if (styledLabel._defaultIcon == null) {
            return;
        }

        // The cast needs the default icon to be an ImageIcon; any other Icon type fails here.
        styledLabel._icon.setIcon(Flags.getRolloverImage(((ImageIcon) styledLabel._defaultIcon).getImage()));
    }

    public void focusLost(FocusEvent evt) {
        if (styledLabel._text != null) {
            styledLabel._text.setBackground(_savedBackground);
            styledLabel._text.setForeground(styledLabel._foreground);
        }

        if (styledLabel._icon == null) {
            return;
        }

        styledLabel._icon.setIcon(styledLabel._defaultIcon);
    }
}
