/*
 * Rebuilds a poll table's model from its PollJob. Each action event starts a new thread that calls
 * refreshNow, which shows a wait cursor while PollTableView.getTableModel runs and then installs
 * the model on the Swing event thread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingUtilities;

class PollTableRefresher implements ActionListener, Runnable
{
  public PollTableRefresher(Frame frame, PollTableView view, PollJob md)
  {
    _isOk = true;
    _isEnd = false;
    _frame = frame;
    _view = view;
    _pollData = md;
  }

  public void setEnd(boolean flag)
  {
    _isEnd = flag;
  }

  public void run()
  {
    refreshNow();
  }

  public boolean isOk()
  {
    return _isOk;
  }

  public void actionPerformed(ActionEvent e)
  {
    (new Thread(this)).start();
  }

  public  void refreshNow()
  {
    // The finally block restores the default cursor even if building the model throws.
    _view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    RowTableModel model = null;
    try
    {
      model = PollTableView.getTableModel(_pollData);
    }
    finally
    {
      _view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    final RowTableModel newModel = model;
    Runnable apply = new Runnable()
    {
      public void run()
      {
        _view._table.setModel(newModel);
        _view.setModel(newModel);
        newModel.fireTableDataChanged();
        _view.setWidth();
      }
    };
    // Table and model updates run on the event dispatch thread, directly if already there. If
    // getTableModel throws, nothing is applied and the exception leaves refreshNow.
    if (SwingUtilities.isEventDispatchThread())
      apply.run();
    else
      SwingUtilities.invokeLater(apply);
  }

  private Frame _frame;
  PollTableView _view;
  boolean _isOk;
  PollJob _pollData;
  boolean _isEnd;
}
