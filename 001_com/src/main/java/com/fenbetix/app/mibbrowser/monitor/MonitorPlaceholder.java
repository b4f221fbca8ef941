/*
 * Declares an empty public class with no members or behavior.
 */
package com.fenbetix.app.mibbrowser.monitor;

public class MonitorPlaceholder{
}
