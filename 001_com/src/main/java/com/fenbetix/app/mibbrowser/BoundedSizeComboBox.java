package com.fenbetix.app.mibbrowser;

import java.awt.Dimension;

/**
 * Editable combo box whose maximum size is twice its preferred width and as tall as the operations combo box.
 *
 */
final class BoundedSizeComboBox extends javax.swing.JComboBox {
    BoundedSizeComboBox() {
        // Editable so an entry can be typed, not only picked from the list.
        setEditable(true);
    }

    /**
     * Height is the operations combo's preferred height, which keeps the box on one line next to
     * it; width is capped at twice the preferred width.
     */
    public Dimension getMaximumSize() {
        Dimension dim = getPreferredSize();
        // Read on every call, so it follows the operations combo's current preferred height.
        Dimension comboDim = SnmpOperation.accessOperationsCombo().getPreferredSize();
        return new Dimension(2 * dim.width, comboDim.height);
    }
}
