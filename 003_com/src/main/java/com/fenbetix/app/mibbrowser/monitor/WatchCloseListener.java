/*
 * Tears down the watch view's shared state when its tab is closed. It clears and removes the
 * static oc instance, closes and drops the owner's vb timer, and resets the static table model and
 * table. It also clears the collection from oc.b() and removes the owner's bb listener from dm
 * before nulling it.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.dm;

import java.awt.event.MouseEvent;

class WatchCloseListener implements com.fenbetix.util.s {
  final oc owner;


  WatchCloseListener(oc owner) {
    this.owner = owner;
  }

  public void closeOperation(MouseEvent event) {
    int flag = y.z;
    oc instance = oc.a();
    if(flag == 0) {
      if(instance != null) {
        oc.a().removeAll();
        oc.a((oc)null);
      }

      instance = this.owner;
    }

    vb timer = oc.b(instance);
    oc target;
    cleanup: {
      if(flag == 0) {
        if(timer != null) {
          oc.b(this.owner).closeTimer();
        }

        target = this.owner;
        if(flag != 0) {
          break cleanup;
        }
        oc.a(target, (vb)null);
      }

      oc.a((pc)null);
      // Once the static table is null, TimeRangeListener returns at once instead of opening a
      // history view.
      oc._watchTable = null;
      if(oc.b() != null) {
        oc.b().clear();
      }

      target = this.owner;
    }

    com.fenbetix.server.bb listener = oc.c(target);
    if(flag == 0 && listener != null) {
      dm.getInstance().removeListener(oc.c(this.owner));
      oc.a(this.owner, (com.fenbetix.server.bb)null);
    }

  }
}
