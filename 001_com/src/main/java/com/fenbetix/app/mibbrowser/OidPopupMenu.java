/*
 * Popup menu for a MIB tree item. Each time it is shown, it copies the item's OID into the toolbar
 * OID combo, but only while the toolbar is visible.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JPopupMenu;

//Popup menu that puts the node's OID into the toolbar OID combo when shown
class OidPopupMenu extends JPopupMenu {
    final MibTreeItem item;
    OidPopupMenu(MibTreeItem item)
    {
        super();
        this.item = item;
    }
    public void show(Component invoker, int x, int y) {
        super.show(invoker, x, y);
        String value = MibTreeItem.mibNodeOf(item).getOID().toString();
        if (value == null || value.length() <= 0) {
            return;
        }
        // Scalar nodes get the ".0" instance suffix. For example, ".1.3.6.1.2.1.1.1" becomes
        // ".1.3.6.1.2.1.1.1.0".
        if (MibTreeItem.mibNodeOf(item).isScalarNode()) {
            value += ".0";
        }

        if (MainController.isToolbarVisible()) {
            MainController.updateOIDCombo(new VariableBinding(value, MibTreeItem.mibNodeOf(item).getSyntax()));
        }
    }
}
