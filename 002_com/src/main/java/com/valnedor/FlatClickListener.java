/*
 * Toolbar button that, after its normal click handling, makes the host DockPane's flat target flat
 * when DockPane reports flat mode enabled for that host.
 */
package com.valnedor;

import java.awt.event.MouseEvent;

class FlatClickListener extends ToolBarButton {
    final DockPane host;

    FlatClickListener(DockPane dockPane) {
        super();

        host = dockPane;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        super.mouseClicked(mouseevent);

        if (!ContainerBase.enableFlag)
            if (!DockPane.isFlatEnabled(host))
                return;

        DockPane.getFlatTarget(host).setFlat();
    }
}
