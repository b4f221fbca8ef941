/*
 * Runnable that, when run, tells the result table model's listeners that all of its data changed.
 */
package com.fenbetix.app.mibbrowser;

class TableRefreshTask implements Runnable
{
    final ResultTableModel tableModel;


    TableRefreshTask(ResultTableModel tableModel)
    {
        this.tableModel = tableModel;
    }


    public void run()
    {
        this.tableModel.fireTableDataChanged();
    }
}
