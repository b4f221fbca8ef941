/*
 * Callback contract: implementers receive one string per handle call.
 */
package com.fenbetix.app.mibbrowser;

public interface LineHandler {
    void handle(String str);
}
