/*
 * Static helpers that convert seconds or minutes to milliseconds and translate poll operation
 * names and comparison conditions between display strings and integer codes, with operations using
 * codes 1–3 and conditions using 4–11.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.io.Serializable;

public class MonitorUtils implements Serializable {

    public static long convertSecondsToMilliseconds(int seconds) {
        // The long literal makes the product long, so 3,000,000 seconds gives 3,000,000,000
        // instead of overflowing int.
        return seconds * 1000L;
    }

    public static long convertMinutesToMillseconds(int minutes) {
        // 60L promotes minutes to long before multiplying; 60 minutes gives 3,600,000.
        return minutes * 60L * 1000L;
    }

    public static int convertOperationToInt(String operation) {
        // Matching ignores case, so "get next" gives 2; null or any other text keeps -1.
        int retValue = -1;
        if ("Get".equalsIgnoreCase(operation)) {
            retValue = 1;
        } else if ("Get Next".equalsIgnoreCase(operation)) {
            retValue = 2;
        } else if ("Get Subtree".equalsIgnoreCase(operation)) {
            retValue = 3;
        }
        return retValue;
    }

    /**
     * @param snmpOn
     * @return Opration enum, such as , get , getnext , get subtree
     */
    public static String convertOperationToString(int snmpOn) {
        // Inverse of convertOperationToInt; codes outside 1–3 give the text "unknow".
        switch (snmpOn) {
            case 1:
                return "Get";
            case 2:
                return "Get Next";
            case 3:
                return "Get Subtree";
            default:
                return "unknow";
        }
    }

    /**
     * @param aInt
     * @return < ,= , > ,... relation definition
     */
    public static String convertConditionToString(int aInt) {
        // Inverse of convertConditionToInt; codes outside 4–11 give "unknown".
        switch (aInt) {
            case 4:
                return "<";
            case 5:
                return "=";
            case 6:
                return ">";
            case 7:
                return "include";
            case 8:
                return "not include";
            case 9:
                return "between";
            case 10:
                return "not between";
            case 11:
                return "<>";
            default:
                return "unknown";
        }
    }

    public static int convertConditionToInt(String aString) {
        // Stays -1 for null or unmatched text; each string maps to exactly one code, so the order
        // of the checks does not change the result.
        int retValue = -1;

        if ("<".equalsIgnoreCase(aString)) {
            retValue = 4;
        }
        else if ("=".equalsIgnoreCase(aString)) {
            retValue = 5;
        }
        else if (">".equalsIgnoreCase(aString)) {
            retValue = 6;
        }
        else if ("<>".equalsIgnoreCase(aString)) {
            retValue = 11;
        }
        else if ("include".equalsIgnoreCase(aString)) {
            retValue = 7;
        }
        else if ("not include".equalsIgnoreCase(aString)) {
            retValue = 8;
        }
        else if ("between".equalsIgnoreCase(aString)) {
            retValue = 9;
        }
        else if ("not between".equalsIgnoreCase(aString)) {
            retValue = 10;
        }
        return retValue;

    }

}
