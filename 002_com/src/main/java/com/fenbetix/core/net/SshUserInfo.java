package com.fenbetix.core.net;

import com.jcraft.jsch.UserInfo;

/**
 * Answers the SSH session's prompts with the connection's password, without asking anyone.
 */
public class SshUserInfo implements UserInfo {
    private final String password;

    public SshUserInfo(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public boolean promptPassword(String message) {
        // Always true, so the stored password answers every password prompt.
        return true;
    }

    public String getPassphrase() {
        // No key passphrase. promptPassphrase returns false, so none is asked for.
        return null;
    }

    public boolean promptPassphrase(String message) {
        return false;
    }

    public boolean promptYesNo(String message) {
        // Every yes/no question is answered yes, host key questions included.
        return true;
    }

    /**
     * Messages are dropped.
     */
    public void showMessage(String message) {
    }
}
