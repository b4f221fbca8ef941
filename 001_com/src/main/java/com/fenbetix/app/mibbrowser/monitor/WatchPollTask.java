/*
 * Timer task that refreshes the watch view on each run. When a save directory has been set, each
 * run also starts a separate thread running CsvWriteTask. Saving stays off until
 * setWatchResultSaveDirectoryPath gets a non-null path. The static accessors give other classes in
 * the package the directory, the view and new file names.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

public class WatchPollTask extends TimerTask {
  private WatchPanel _view;
  private String _watchResultSaveDirectoryPath = null;
  /**
   * Appended to each file name and increased on every use, so names made within the same second
   * still differ.
   */
  int _count = 0;
  public final SimpleDateFormat _dateFormat = new SimpleDateFormat(
      "yy.MM.dd.HH.mm.ss");

  public WatchPollTask(WatchPanel watchpanel) {
    _view = watchpanel;
  }

  public String getWatchResultSavePath() {
    return _watchResultSaveDirectoryPath;
  }

  public void setWatchResultSaveDirectoryPath(String path) {
    this._watchResultSaveDirectoryPath = path;
  }

  @Override
  public void run() {
    // Writing runs on its own thread, so the refresh that follows does not wait for file output.
    if (_watchResultSaveDirectoryPath != null)
      new Thread(new CsvWriteTask(this)).start();
    new RefreshActionListener(_view).refreshNow();
  }

  private String createSaveFilePathInDirectory(String dir) {
    StringBuffer sb = new StringBuffer();
    sb.append(dir).append(File.separator).append("watch_").append(
        _dateFormat.format(new Date()));
    // Names look like dir/watch_<yy.MM.dd.HH.mm.ss>_0.csv, then _1, _2 and so on as _count
    // increases.
    sb.append("_").append(_count++).append(".csv");
    return sb.toString();
  }

  static String getSaveDirectoryPath(WatchPollTask pollTask) {
    return pollTask._watchResultSaveDirectoryPath;
  }

  static String buildSaveFilePath(WatchPollTask pollTask, String dir) {
    return pollTask.createSaveFilePathInDirectory(dir);
  }

  static WatchPanel getView(WatchPollTask pollTask) {
    return pollTask._view;
  }
}
