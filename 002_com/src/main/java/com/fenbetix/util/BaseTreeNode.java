package com.fenbetix.util;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class for tree nodes with a popup menu, an image name and a tooltip.
 * <p>
 * Subclasses set up the <code>_popup</code>.
 * </p>
 * 
 */
public abstract class BaseTreeNode extends DefaultMutableTreeNode implements MenuTreeNode, IconProvider, ActionTreeNode {

    /**
     * Left null unless a subclass builds it. Callers must handle a node without a menu.
     */
    protected JPopupMenu _popup;

    protected String _imageName;

    protected String _tooltip;

    /**
     * Every node construction repeats the license check and may end the JVM.
     */
    public BaseTreeNode() {
        LicenseCheck.go();
        // exits when the license period is over or the clock is before its start
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public BaseTreeNode(Object userObject) {
        super(userObject);
        LicenseCheck.go();
        // exits when the license period is over or the clock is before its start
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Gets the popup menu of this node.
     */
    public JPopupMenu getPopupMenu() {
        // Each call reapplies the opaque and lightweight settings before handing the menu out.
        if (_popup != null) {
            _popup.setOpaque(true);
            _popup.setLightWeightPopupEnabled(true);
        }
        // Null when no subclass set up a menu.
        return _popup;
    }

    /**
     * Returns tooltip.
     */
    public String getToolTipText() {
        return _tooltip;
    }

    /**
     * Sets the name of the tree node image.
     * 
     * @param name
     *            name of the image
     */
    public void setImageName(String name) {
        this._imageName = name;
    }

    /**
     * Does nothing by default. Subclasses override it to react to a double click.
     */
    public void handleDoubleClick(MouseEvent mouseEvent) {
    }

}
