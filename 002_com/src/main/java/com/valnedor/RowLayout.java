/*
 * Layout that stacks a row header panel's children in one column at the owner's width, giving each
 * child the height of its table row so the headers line up with the rows.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Container;

import com.valnedor.splitbar.DragState;
import com.valnedor.splitbar.SplitBar;

class RowLayout extends DragState {

    final RowHeaderPanel owner;

    public RowLayout(RowHeaderPanel headerPanel)
    {
        super(0);

        owner = headerPanel;
    }

    public void layoutContainer(Container parent) {

        int width = owner.width;
        int currY = 0;

        // Children alternate with split bars, so child i belongs to table row i / 2, with children
        // 0 and 1 on row 0 and 2 and 3 on row 1; split bars get zero height, hidden children are
        // shown again, and on older runtimes every row uses the uniform row height plus the
        // margin.
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            int height;
            if (!ContainerBase.enableFlag) {
                if (!comps[i].isVisible())
                    comps[i].setVisible(true);

                comps[i].setLocation(0, currY);

                // split bars take no height
                if (comps[i] instanceof SplitBar) {
                    comps[i].setBounds(0, currY, width, 0);
                    continue;
                }

                height = RowHeaderPanel.olderThanJdk13 ?
                    (owner.table.getRowHeight() +
                        owner.table.getRowMargin()) :
                    owner.table.getRowHeight(i / 2);
            }
            else
                height = RowHeaderPanel.olderThanJdk13 ? 1 : 0;

            comps[i].setBounds(0, currY, width, height);

            currY += height;

            if (ContainerBase.enableFlag)
                break;
        }
    }
}
