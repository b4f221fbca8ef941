/*
 * Restricts a Swing text document to integer input while the restriction is on, dropping with a
 * beep any inserted chunk that Integer.parseInt rejects.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {
    private boolean _restriction = true;

    public boolean isRestriction() {
        return _restriction;
    }

    public void setRestriction(boolean db) {
        _restriction = db;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
        if (_restriction) {
            // A lone "-" fails to parse, so a minus sign can only arrive pasted together with
            // digits, as in "-5"; typed digits pass one by one.
            try {
                Integer.parseInt(str);
            } catch (Exception ex) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }
        super.insertString(offs, str, a);
    }
}
