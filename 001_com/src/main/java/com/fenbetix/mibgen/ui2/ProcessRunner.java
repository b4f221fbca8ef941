/*
 * Thread that clears the result area and starts a command, using the single cmd string or, when
 * cmd is null, the args array. When DEV is 0, it destroys any process still registered in
 * MibGenDialog._process, registers the new one and starts readers for its output and error
 * streams. It then waits and appends the exit status.
 */
package com.fenbetix.mibgen.ui2;

import com.fenbetix.util.AppLogger2;

class ProcessRunner extends Thread {
  String cmd, action, args[];

  MibGenDialog dlg;

  final MibGenDialog dialog;

  ProcessRunner(MibGenDialog msgDlg, MibGenDialog dlg, String action, String cmd) {
    this.dialog = msgDlg;
    this.cmd = cmd;
    this.dlg = dlg;
    this.action = action;
  }

  @Override
  public void run() {
    try {
      dlg._resultArea.setText("");

      dlg._resultArea.append(action + " starts up ...\n");

      Process proc = null;
      if (cmd != null) {
        proc = Runtime.getRuntime().exec(cmd);
      }
      else {
        proc = Runtime.getRuntime().exec(args);
      }
      Process process = MibGenDialog._process;

      if (MibGenApp.DEV == 0) {
        // Replace any process that is still running
        if (process != null) {
          MibGenDialog._process.destroy();
        }
        MibGenDialog._process = proc;
        new OutputStreamReader(dialog, proc).start();
        new ErrorStreamReader(dialog, proc).start();
        process = proc;
      }

      int status = process.waitFor();
      dialog._resultArea.append("\n" + action + " finished (" + status + ")\n");
      // Clears the shared slot only if no newer run replaced this process in the meantime.
      if (MibGenDialog._process == process) {
        MibGenDialog._process = null;
      }
    }
    catch (Exception x) {
      AppLogger2.error(x);
    }
  }
}
