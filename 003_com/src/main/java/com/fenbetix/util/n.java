/*
 * Listens on a jg combo box. When its editor property changes to a non-null editor, it calls
 * jg.a(owner), passes the new editor's component to jg.a(owner, JTextField), then calls
 * jg.b(owner), in that order.
 */
package com.fenbetix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

class n implements PropertyChangeListener
{
    final jg owner;

    n(jg aComboBox) {
        owner = aComboBox;
    }

    public void propertyChange(PropertyChangeEvent e) {
        Object newEditor;
        // PropertyChangeEvent allows a null property name, which makes this line throw
        // NullPointerException.
        if (((String)e.getPropertyName()).equals("editor")) {
            // add listener from new editor
            if ((newEditor = e.getNewValue()) != null) {
                {
                    jg.a(owner);
                    // Throws ClassCastException when the editor component is not a JTextField.
                    jg.a(owner, (JTextField)
                            ((ComboBoxEditor)e.getNewValue()).getEditorComponent());
                    jg.b(owner);
                }
            }
        }
    }
}
