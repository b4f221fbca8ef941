/*
 * Renders JTree cells with the default look, then lets IconProvider nodes swap in their own icon
 * and tooltip.
 */
package com.fenbetix.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NodeTreeCellRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // Called first so the superclass sets the text, colours and default icon that the lines
        // below may override.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        if (value instanceof IconProvider) {
            IconProvider node = (IconProvider) value;
            Icon icon = node.getIcon();
            if (icon != null) {
                setIcon(icon);
            }
            // Set even when null, because the renderer component is reused for every cell and
            // would otherwise keep the previous cell's tooltip.
            this.setToolTipText(node.getToolTipText());
        }
        return this;
    }
}
