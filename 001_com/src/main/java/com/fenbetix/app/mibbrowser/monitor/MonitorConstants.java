/*
 * Shared constant codes for the watch monitor: labels for the value filter combo box, operation
 * and condition codes, display filter codes and the status codes of a queried value. The three
 * labels are looked up through MibBrowserUtil.getString once, when the interface is initialized,
 * and ValueFilterAction matches the combo selection against them.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.MibBrowserUtil;

import java.io.Serializable;

public interface MonitorConstants extends Serializable {
    static final String SHOW_WARNING_VALUES_CBX_ITEM = MibBrowserUtil
            .getString("Show Warning Only");
    static final String SHOW_NORMAL_VALUES_CBX_ITEM = MibBrowserUtil
            .getString("Show Normal Only");
    static final String SHOW_ALL_VALUES_CBX_ITEM = MibBrowserUtil
            .getString("Show All");
    static final int UNKNOWN_SYMBOL = -1;
    /**
     * operate code
     */
    public static final int GET_OPERATION = 1;
    public static final int GET_NEXT_OPERATION = 2;
    public static final int GET_SUBTREE_OPERATION = 3;
    /**
     * condition code
     */
    public static final int LOWER_CONDITION = 4;
    public static final int EQUAL_CONDITION = 5;
    public static final int HIGHER_CONDITION = 6;
    public static final int INCLUDE_CONDITION = 7;
    public static final int NOT_INCLUDE_CONDITION = 8;
    public static final int BETWEEN_CONDITION = 9;
    public static final int NOT_BETWEEN_CONDITION = 10;
    public static final int NOT_EQUAL_CONDITION = 11;
    //value display 's code
    public static final int SHOW_NORMAL_VALUES = 14;
    public static final int SHOW_WARNING_VALUES = 15;
    public static final int SHOW_ALL_VALUES = 16;
    // value status code
    public static final byte NORMAL_VALUES = '0';
    public static final byte ALARM_VALUES = '2';
    public static final byte TIMEOUT_VALUES = '3';
    public static final byte UNKNOWN_ERROR_VALUES = '5';
}
