package com.grid;

import com.valnedor.CompositeIcon;
import com.valnedor.TextIcon;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button component that can show its text and icon vertically.
 */
class VerticalButton extends JButton {
    /**
     * The text icon.
     */
    TextIcon _textIcon;

    /**
     * The icon combining the button image and the text icon.
     */
    CompositeIcon _compIcon;

    /**
     * Flag to determine orientation.
     */
    boolean _isVertical = false;

    /**
     * The transposed label info.
     */
    String _verticalText;

    /**
     * The transposed icon.
     */
    Icon _verticalIcon;

    /**
     * Field to indicate application of antialiasing.
     */
    boolean _antiAlias;

    /**
     * Field to indicate current state of the button.
     */
    boolean _state = true;

    public VerticalButton() {
        this((String)null);
    }

    public VerticalButton(String text) {
        this(text, (Icon)null);
        return;
    }

    public VerticalButton(String text, boolean isVertical) {
        this(text, (Icon)null, isVertical);
        return;
    }

    public VerticalButton(String text, Icon icon) {
        this(text,icon,false);
    }

    /**
     * 1.   Complete the superclass.
     * 2.   Set transposed variables.
     */
    public VerticalButton(String text, Icon icon, boolean isVertical) {
        super(text, icon);
        _isVertical = isVertical;
        // Runs after the superclass constructor, which has already handed text and icon to the
        // plain setters; while _isVertical was still false those calls passed them straight
        // through, so this call re-reads them from the superclass when vertical.
        setVertical(text,true,icon,true);
        return;
    }

    @Override
    public void setIcon(Icon icon) {
        // Only the icon is saved; the stored vertical text and the text icon are left as they are.
        setVertical(null,false,icon,true);
        return;
    }

    public Icon getVerticalButtonIcon() {
        return _verticalIcon;
    }

    @Override
    public void setText(String text) {
        // Only the text is saved; the stored vertical icon is kept, and the image in the composite
        // icon is not replaced.
        setVertical(text,true,null,false);
        return;
    }

    public String getVerticalButtonText() {
        return(_verticalText);
    }

    public void setVertical(boolean newValue) {
        if (_isVertical && !newValue) {
            super.setText(_verticalText);
            super.setIcon(_verticalIcon);
        }

        _isVertical = newValue;

        // Null text and icon with both save flags set make the helper pull the current values back
        // from the superclass, so switching orientation keeps what is shown.
        setVertical(null,true,null,true);
        return;
    }

    /**
     * Internal.  When vertical, stores the text and icon and shows them through
     * the text icon (combined with the image, if any); otherwise passes them
     * straight to the superclass.
     */
    private void setVertical(String text, boolean saveText, Icon icon, boolean saveIcon) {
        if (_isVertical) {
            if (text == null && saveText) {
                // In vertical mode the superclass text is always blank after the first call, so
                // fall back to the stored vertical text rather than losing it.
                text = super.getText();

                if (text == null || text.length() == 0)
                    text = _verticalText;
            }

            if (saveText) {
                _verticalText = text;

                if (_verticalText == null)
                    _verticalText = super.getText();

                // The text icon is always given a non-null label, even when no text was ever set.
                if (_verticalText == null)
                    _verticalText = "";
            }

            if (icon == null && saveIcon)
                icon = super.getIcon();

            if (saveIcon)
                _verticalIcon = icon;

            // The text icon shown alone is not taken for an image.
            if (_verticalIcon == null && super.getIcon() != _textIcon)
                _verticalIcon = super.getIcon();

            // Blank the real text so it is not painted twice; it is drawn only through the text
            // icon.
            super.setText("");

            if (saveText) {
                // The text icon is created only when text is saved, so it is never null when a
                // call with saveIcon alone reaches the composite icon.
                if (_textIcon == null)
                    _textIcon = new TextIcon(this,_verticalText,0);
                else
                    _textIcon.setLabel(_verticalText);
            }

            if (_verticalIcon != null) {
                if (saveIcon) {
                    if (_compIcon == null)
                        _compIcon = new CompositeIcon(_verticalIcon,_textIcon);

                    else if (_compIcon != _verticalIcon)
                        _compIcon.setImageIcon(_verticalIcon);
                }

                // Once an image exists the composite icon is shown, including on text-only
                // updates, where the text icon it holds has been relabelled in place.
                super.setIcon(_compIcon);
            }
            else
                super.setIcon(_textIcon);
        }
        else {
            // Null arguments leave the superclass value unchanged, so an existing text or icon
            // cannot be cleared through these setters.
            if (text != null)
                super.setText(text);

            if (icon != null)
                super.setIcon(icon);
        }

        return;
    }

    /** Internal.  Paint the button, applying antialiasing if requested.
     */
    @Override
    public void paintComponent(Graphics g) {
        // The hint is set on the shared graphics before the superclass paints, so it also applies
        // to anything that draws on it afterwards.
        if (_antiAlias)
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                             RenderingHints.VALUE_ANTIALIAS_ON);

        super.paintComponent(g);
    }

    public void setAntialias(boolean newValue) {
        _antiAlias = newValue;
    }

    public boolean getState() {
        return _state;
    }

    /**
     * Sets state, and toggles the button.
     */
    public void setState(boolean newValue) {
        // Goes through the same toggle as a press, so _state flips only when the value differs;
        // the null event is never read.
        if (newValue != _state)
            mousePressed(null);

        return;
    }

    /** Internal.
     * Maintains the toggle state.
     */
    void mousePressed(MouseEvent e) {
        _state = !_state;
        return;
    }
}
