/*
 * A text field with a hint that is passed to a HintTextUI; the field listens to its own focus
 * changes and sets that UI again when it loses focus while empty.
 */
package com.fenbetix.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class HintTextField extends JTextField implements FocusListener {
    private String hint;

    public HintTextField() {
        this("");
    }

    public HintTextField(String hint) {
        this.setHint(hint);
        super.addFocusListener(this);
    }

    public void setHint(String hint) {
        this.hint = hint;
        this.setUI(new HintTextUI(hint, true));
    }

    public void focusGained(FocusEvent fe) {
        if (this.getText().length() == 0) {
            super.setText("");
        }

    }

    public void focusLost(FocusEvent fe) {
        if (this.getText().length() == 0) {
            this.setHint(this.hint);
        }

    }

    /**
     * Text equal to the hint reads as empty, so typing exactly the hint also returns "".
     */
    public String getText() {
        String text = super.getText();
        return text.equals(this.hint) ? "" : text;
    }
}
