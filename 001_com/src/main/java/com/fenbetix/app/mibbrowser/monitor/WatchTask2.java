package com.fenbetix.app.mibbrowser.monitor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

public class WatchTask2 extends TimerTask {
  private WatchPanel _view;
  private String _watchResultSaveDirectoryPath = null;
  int _count = 0;
  public final SimpleDateFormat _dateFormat = new SimpleDateFormat(
      "yy.MM.dd.HH.mm.ss");

  public WatchTask2(WatchPanel watchpanel) {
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
    if (_watchResultSaveDirectoryPath != null)
      new Thread(new CsvWriteTask(this)).start();
    new RefreshActionListener(_view).refreshNow();
  }

  private String createSaveFilePathInDirectory(String dir) {
    StringBuffer sb = new StringBuffer();
    sb.append(dir).append(File.separator).append("watch_").append(
        _dateFormat.format(new Date()));
    sb.append("_").append(_count++).append(".csv");
    return sb.toString();
  }

  static String getSaveDirectoryPath(WatchTask2 watchtask2) {
    return watchtask2._watchResultSaveDirectoryPath;
  }

  static String buildSaveFilePath(WatchTask2 watchtask2, String dir) {
    return watchtask2.createSaveFilePathInDirectory(dir);
  }

  static WatchPanel getView(WatchTask2 watchtask2) {
    return watchtask2._view;
  }
}
