/*
 * Restarts the trap receiver on its own thread, so the settings save listener does not wait for
 * it.
 */
package com.fenbetix.app.mibbrowser;

class ConfigReloadThread extends Thread {
    final GeneralSettingsSaveListener listener;

    ConfigReloadThread(GeneralSettingsSaveListener generalSettingsSaveListener) {
        this.listener = generalSettingsSaveListener;
    }

    public void run() {
        TrapMenuBar.restartTrapReceiver();
    }
}
