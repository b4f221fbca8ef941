package com.fenbetix.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of an IntegerTextField: it takes only digits and beeps at anything else.
 */
class NumberDocument extends PlainDocument {
	final IntegerTextField field;

	NumberDocument(IntegerTextField field) {
		this.field = field;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			return;
		// A string with a single non-digit is rejected whole, and none of it is inserted.
		for (int i = 0; i < str.length(); i++) {
			// isDigit also accepts non-ASCII Unicode digits.
			if (!Character.isDigit(str.charAt(i))) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		super.insertString(offs, str, a);
	}
}
