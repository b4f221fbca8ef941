package com.fenbetix.app.mibbrowser;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;

public class FillComponentsHelper
{
    /**
     * Puts a 10x10 rigid filler at (x[i], 1) and at (1, y[i]), using 1-based cells. When both
     * arrays start with 1, (1,1) is filled once up front and the loops skip it. Empty arrays add
     * nothing.
     */
    public static void addFillComponents(Container comp, int[] x, int[] y)
    {
        Dimension filler = new Dimension(10, 10);
        boolean cornerExist = false;
        CellConstraints cc = new CellConstraints();

        //Fill the top-left corner
        if (x.length > 0 && y.length > 0) {
            if( x[0] == 1 && y[0] == 1) {
                comp.add(Box.createRigidArea(filler), cc.xy(1, 1));
                cornerExist = true;
            }
        }

        //Fill the top row; cell (1,1) is skipped if the corner was filled
        for (int i = 0; i < x.length; i++)
            if (x[i] != 1)
                comp.add(Box.createRigidArea(filler), cc.xy(x[i], 1));
            else if (!cornerExist)
                comp.add(Box.createRigidArea(filler), cc.xy(x[i], 1));

        //Fill the left column; cell (1,1) is skipped if the corner was filled
        for (int i = 0; i < y.length; i++)
            if (y[i] != 1)
                comp.add(Box.createRigidArea(filler), cc.xy(1, y[i]));
            else if (!cornerExist)
                comp.add(Box.createRigidArea(filler), cc.xy(1, y[i]));
    }
}
