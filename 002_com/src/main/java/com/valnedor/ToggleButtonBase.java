/*
 * Button that can show its text turned vertically and that carries a boolean state toggled by
 * mousePressed. In vertical mode updateContent clears the real button text and shows the text as a
 * TextIcon, merged with any image icon in a CompositeIcon; the plain text and icon are saved in
 * verticalText and verticalIcon so setVertical(false) can put them back. setIcon, setText and
 * setVertical all route through updateContent.
 */
package com.valnedor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

class ToggleButtonBase extends JButton
{
    TextIcon label;
    CompositeIcon compositeIcon;
    boolean vertical = false;
    String verticalText;
    Icon verticalIcon;
    boolean antialias;
    boolean state = true;

    public ToggleButtonBase()
    {
        this(null);
    }

    public ToggleButtonBase(String text)
    {
        this(text, null, false);
    }

    public ToggleButtonBase(String text, boolean vertical)
    {
        this(text, null, vertical);
    }

    public ToggleButtonBase(String text, Icon icon)
    {
        this(text, icon, false);
    }

    public ToggleButtonBase(String text, Icon icon, boolean vertical) {
        super(text, icon);

        this.vertical = vertical;

        updateContent(text, true, icon, true);
    }

    public void setIcon(Icon icon) {
        updateContent(null, false, icon, true);
    }

    public Icon getVerticalButtonIcon()
    {
        return verticalIcon;
    }

    public void setText(String text) {
        updateContent(text, true, null, false);
    }

    public String getVerticalButtonText()
    {
        return verticalText;
    }

    public void setVertical(boolean val) {
        boolean wasVertical = vertical;
        vertical = val;
        // Leaving vertical mode restores the saved text and icon; every other change, including
        // staying vertical, rebuilds the vertical content.
        if (wasVertical && !val) {
            super.setText(verticalText);
            super.setIcon(verticalIcon);
            return;
        }
        updateContent(null, true, null, true);
    }

    private void updateContent(String text,
        boolean setText, Icon icon, boolean setIcon)
    {
        // Horizontal mode passes only non-null values through to JButton, so setVertical(false)
        // while already horizontal changes nothing.
        if (!vertical) {
            if (text != null)
                super.setText(text);

            if (icon != null)
                super.setIcon(icon);

            return;
        }

        // With no text given, the current button text is used, or the saved verticalText when that
        // is empty, as it is after an earlier vertical update.
        if (!ContainerBase.enableFlag && (text == null))
            if (setText)
                if ((super.getText() != null)
                    && !(super.getText().length() == 0))
                    text = super.getText();
                else
                    text = verticalText;

        if (setText)
            verticalText = (text != null) ? text : "";

        if (!ContainerBase.enableFlag && icon == null)
            if (setIcon)
                icon = super.getIcon();

        if (setIcon)
            verticalIcon = icon;

        // Picks up an image icon set directly on the button, unless that icon is the text label
        // itself.
        if (!ContainerBase.enableFlag && verticalIcon == null && super.getIcon() != label)
            verticalIcon = super.getIcon();

        if (!ContainerBase.enableFlag) {
            super.setText("");

            if (setText) {
                if (label == null)
                    label = new TextIcon(this, verticalText, 0);
                else
                    label.setLabel(verticalText);
            }
        }

        if (!ContainerBase.enableFlag && verticalIcon != null) {
            if (setIcon) {
                // The two-argument CompositeIcon uses CENTER, so text and image are drawn over
                // each other; the second test keeps the composite from wrapping itself when
                // setVertical(true) on an already vertical button reads the composite back as
                // verticalIcon.
                if (compositeIcon == null)
                    compositeIcon = new CompositeIcon(verticalIcon, label);
                else if (compositeIcon != verticalIcon)
                    compositeIcon.setImageIcon(verticalIcon);
            }

            super.setIcon(compositeIcon);
        }
        else
            super.setIcon(label);
    }

    public void paintComponent(Graphics g) {
        if (!ContainerBase.enableFlag)
            if (antialias)
                ((Graphics2D)g).setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

        super.paintComponent(g);
    }

    public void setAntialias(boolean val)
    {
        antialias = val;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean val) {
        // mousePressed flips state, so passing the current value does nothing.
        if (val != state)
            mousePressed(null);
    }

    void mousePressed(MouseEvent e) {
        state = ContainerBase.enableFlag ? state : !state;
    }
}
