package com.fenbetix.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.JTextComponent;

/**
 * Text field UI that paints a grey hint while the field is empty; with hideOnFocus the hint is
 * not painted while the field has the focus.
 */
class HintTextUI extends BasicTextFieldUI {
    private String hint;
    private boolean hideOnFocus;

    public HintTextUI(String hint, boolean hideOnFocus) {
        this.hint = hint;
        this.hideOnFocus = hideOnFocus;
    }

    protected void paintSafely(Graphics g) {
        // The base painting runs first, so the hint is drawn over the field's background.
        super.paintSafely(g);
        JTextComponent comp = getComponent();
        if (hint == null || comp.getDocument().getLength() != 0 || (hideOnFocus && comp.hasFocus())) {
            return;
        }
        Insets insets = comp.getInsets();
        g.setColor(Color.GRAY);
        g.setFont(comp.getFont());
        // drawString takes the baseline, so the ascent is added to put the text's top at the
        // inset, with 2 pixels of left padding.
        g.drawString(hint, insets.left + 2, insets.top + g.getFontMetrics().getAscent());
    }
}
