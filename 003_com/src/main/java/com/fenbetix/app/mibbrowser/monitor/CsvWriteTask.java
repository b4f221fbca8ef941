/*
 * Runnable that passes its dc task's watch-result CSV data, with a value derived from that task,
 * to ro.writeCSV.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.ro;

class CsvWriteTask
  implements Runnable
{
  final dc _task;
  
  CsvWriteTask(dc task)
  {
    this._task = task;
  }
  
  public void run()
  {
    ro.writeCSV(dc.a(this._task, dc.a(this._task)), dc.b(this._task).getWatchResultCSVData());
  }
}
