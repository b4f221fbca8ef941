/*
 * Colour scheme for a JideTabbedPane: the selected tab gets a light blue background and black
 * text, and every other tab gets an amber background and grey text.
 */
package com.fenbetix.app.mibbrowser;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;

class TabColorProvider implements JideTabbedPane.ColorProvider {
    public TabColorProvider(JideTabbedPane pane) {
        this.pane = pane;
    }

    JideTabbedPane pane;

    public static final Color SELECTED_BACKGROUND_COLOR = new Color(138, 168
            , 228);
    /**
     * Every tab uses the same gradient ratio, 0.86, whatever its index.
     */
    public static final Color BACKGROUND_COLOR = new Color(255, 216, 105);    public float getGradientRatio(int index) {
        return 0.86f;
    }

    /**
     * The selected tab and the other tabs get different background colours.
     */
    public Color getBackgroundAt(int index) {
        // The index is compared against the pane's selection on each call, so the colours follow a
        // change of tab.
        if (pane.getSelectedIndex() == index) {
            return SELECTED_BACKGROUND_COLOR;
        }

        return BACKGROUND_COLOR;
    }

    public Color getForegroundAt(int index) {
        if (pane.getSelectedIndex() == index) {
            return Color.BLACK;
        }

        return Color.GRAY;
    }

}
