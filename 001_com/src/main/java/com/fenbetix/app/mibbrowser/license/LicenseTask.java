/*
 * TimerTask that triggers a license request chosen by its name, compared ignoring case.
 * "renewLicenseTask" requests mode 0 and "searchLicenseStatusTask" requests mode 3; any other name
 * makes run do nothing. It runs on the Timer's thread, not the Swing event thread.
 */
package com.fenbetix.app.mibbrowser.license;

import java.util.TimerTask;

public class LicenseTask extends TimerTask {

    private String _taskName;

    public LicenseTask(String taskName) {
        this._taskName = taskName;
    }

    @Override
    public void run() {
        boolean flag = FloatingLicenseManager.controlFlag;

        boolean renewLisenceTask = "renewLicenseTask".equalsIgnoreCase(_taskName);
        if (!flag) {
            if (renewLisenceTask) {
                FloatingLicenseManager.requestLicense(0);
            }

            boolean checkLicenseTask = "searchLicenseStatusTask".equalsIgnoreCase(_taskName);
            if (!flag) {
                if (checkLicenseTask) {
                    FloatingLicenseManager.requestLicense(3);
                }
            }
        }
    }
}
