/*
 * Restricts a Swing text document to numeric input while the flag is on: each inserted chunk must
 * parse as a float or be a lone "." or "-", otherwise the insert is dropped with a beep.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FloatDocument extends PlainDocument {
    private boolean _onlyAllowNumber = true;

    public boolean getOnlyAllowNumber() {
        return _onlyAllowNumber;
    }

    public void setOnlyNumberAllowed(boolean db) {
        _onlyAllowNumber = db;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
        if (_onlyAllowNumber) {
            // Only the inserted chunk is checked, not the resulting text, so typing "1", "." and
            // "." yields "1..".
            if (str.equals(".")) {
            } else if (str.equals("-")) {
            } else {
                try {
                    Float.parseFloat(str);
                } catch (Exception ex) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
        }
        super.insertString(offs, str, a);
    }
}
