/*
 * Turns license server results into message boxes centred on the main frame. One overload shows
 * any given text and message type. The other maps a numeric status code to a fixed text. Both use
 * the title "Floating License Info".
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.MainFrame;

import javax.swing.JOptionPane;

public class LicenseResponseDialog {

    public static void showResponseInfoDialog(String msg, int messageType) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                msg,
                "Floating License Info",
                messageType);
    }


    /**
     * Code 0 is shown as information; the other codes, including -1 and unknown ones, are shown as
     * errors. With controlFlag false each case stops at its break. With it true the cases fall
     * through to the default text, and the information type stays if the code was -1 or 0.
     * Example: code 2 with the flag false shows "No more license can be assign" as an error.
     */
    public static void showResponseInfoDialog(int statusCode) {
        boolean flag = FloatingLicenseManager.controlFlag;

        String message;
        int messageType = JOptionPane.ERROR_MESSAGE;
        String title = "Floating License Info";
        switch (statusCode) {
            case -1:
                message = "Server no response";
                if (!flag) {
                    break;
                }
            case 0:
                message = "Requesting license succeeded";
                messageType = JOptionPane.INFORMATION_MESSAGE;
                if (!flag) {
                    break;
                }
            case 1:
                message = "Product name not match";
                if (!flag) {
                    break;
                }
            case 2:
                message = "No more license can be assign";
                if (!flag) {
                    break;
                }
            case 3:
                message = "Invalid license";
                if (!flag) {
                    break;
                }
            case 4:
                message = "Duplicate named user";
                if (!flag) {
                    break;
                }
            case 5:
                message = "Named user not registered yet";
                if (!flag) {
                    break;
                }
            // There is no case 6, so code 6 gets the default "Unknow exception" text.
            case 7:
                message = "Named user is in black list";
                if (!flag) {
                    break;
                }
            case 8:
                message = "Long-term license already exists";
                if (!flag) {
                    break;
                }
            case 9:
                message = "License version not match";
                if (!flag) {
                    break;
                }
            case 10:
                message = "Floating license server is not running";
                if (!flag) {
                    break;
                }
            case 11:
                message = "Couldn't add named user who was just deleted.";
                if (!flag) {
                    break;
                }
            default:
                message = "Unknow exception";
        }
        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                message,
                title,
                messageType);
    }
}
