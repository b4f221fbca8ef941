/*
 * Copies each line of the child process's standard output into the dialog's result area, adding a
 * newline after each line. It runs on its own thread and stops at end of stream; a read error ends
 * it without any message.
 */
package com.fenbetix.mibgen.ui2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class OutputStreamReader extends Thread {
  Process proc;

  final MibGenDialog dialog;

  OutputStreamReader(MibGenDialog msgDlg, Process proc) {
    this.dialog = msgDlg;
    this.proc = proc;
  }

  @Override
  public void run() {
    try {
      BufferedReader br = new BufferedReader(new InputStreamReader(proc.
          getInputStream()));
      String s;
      while (true) {
        s = br.readLine();
        if (s == null) {
          break;
        }
        dialog._resultArea.append(s);
        dialog._resultArea.append("\n");

        if (MibGenApp.DEV != 0) {
          return;
        }
      }
    }
    catch (IOException x) {
    }
  }
}
