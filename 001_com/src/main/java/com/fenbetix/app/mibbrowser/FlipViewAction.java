/*
 * A listener that flips a TableView between its layouts and then rebuilds the view's table.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class FlipViewAction implements ActionListener
{
    JPanel _panel = null;
    TableView _view = null;

    public FlipViewAction(JPanel panel, TableView view)
    {
        _panel = panel;
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The scroll pane is captured before the flip, so recreateTable receives the one that was
        // showing beforehand.
        JScrollPane sp = _view.getCurrentScroll();
        _view.flip();
        _view.recreateTable(sp);
    }
}
