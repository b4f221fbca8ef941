/*
 * Sends a keep-alive command over a TL1 session whenever the session has been idle for the
 * configured interval, and stops once the session reports state 3. Idle time is measured against
 * the session's shared _lastSendTime field. Before the thread exits, it clears the session's
 * _keepAliveThread reference.
 */
package com.fenbetix.license;

import com.fenbetix.util.AppLogger2;

import java.io.IOException;

class KeepAliveThread extends Thread {
  TL1Session _session;
  Tl1Command _cmd;
  int _interval; // milli seconds.

  KeepAliveThread(TL1Session session, Tl1Command cmd, int interval) {
    _session = session;
    _cmd = cmd;
    // The constructor takes seconds and stores milliseconds, so an interval of 30 becomes 30000.
    _interval = interval*1000;
  }

  @Override
  public void run() {
      boolean skipChecks = Message.skipChecks;
      for (;;) {
          long sleepTimeLeft = _interval;
          int compare;
          for (;;) {
              try {
                  // Interrupts are swallowed, so an interrupt only ends this sleep early and the
                  // idle time is measured again.
                  sleep(sleepTimeLeft);
              }
              catch (InterruptedException ex) {
              }
              long concurrent = System.currentTimeMillis();
              long idle = concurrent - _session._lastSendTime;
              compare = idle < _interval ? -1 : idle == _interval ? 0 : 1;
              if (skipChecks) break;
              //sleep until the idle time reaches the specified interval
              if (compare < 0) {
                  // A negative idle time, from a clock set backwards, is clamped to zero so the
                  // next sleep is one full interval.
                  if (idle < 0) {
                      idle = 0;
                  }
                  // Only the remainder is slept: with a 30000 ms interval and 12000 ms idle, the
                  // next sleep is 18000 ms.
                  sleepTimeLeft = _interval - idle;
                  continue;
              }
              break;
          }

          if (skipChecks) {
              if (compare == 1) {
                  _session._keepAliveThread = null;
              }
              continue;
          }
          int n = _session.getState();
          // In state 1 the command is written. A failed write is only logged, so one error does
          // not stop the thread.
          if (n == 1)
          {
              try {
                  AppLogger2.debug("KeepAliveThread send out command:"+_cmd);
                  _session.write(_cmd);
              }
              catch (IOException ex) {
                  AppLogger2.error("KeepAliveThread send failed.", ex);
              }
              continue;
          }
          n = _session.getState();
          if (n == 3) {
              // this session is no longer associated with a keep-alive thread
              _session._keepAliveThread = null;
              return;
          }
      }
  }
}
