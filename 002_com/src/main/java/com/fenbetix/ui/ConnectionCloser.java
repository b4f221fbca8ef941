/*
 * Thread that closes whichever connection DatabaseUtil.getConnection returns at the moment it
 * runs.
 */
package com.fenbetix.ui;

import com.fenbetix.util.DatabaseUtil;

final class ConnectionCloser
extends Thread {
    ConnectionCloser() {
    }

    @Override
    public void run() {
        DatabaseUtil.closeConnection(DatabaseUtil.getConnection());
    }
}
