/*
 * Panel with a preferred size of 500 by 490 whose one-cell grid layout stretches a single child to
 * fill it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class GridPanel extends JPanel {
    
    public GridPanel() {
        super();
        setPreferredSize(new Dimension(500, 490));
        GridLayout gridLayout = new GridLayout(1,1);
        setLayout(gridLayout);
    }
}
