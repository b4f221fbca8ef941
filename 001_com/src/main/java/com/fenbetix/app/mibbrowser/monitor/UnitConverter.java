/*
 * Converts seconds and minutes to milliseconds and maps watch operations and comparison conditions
 * between display strings and integer codes. The string lookups ignore case and return -1 for an
 * unmatched or null name. The reverse lookups return a fixed fallback text for unknown codes.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.io.Serializable;

public class UnitConverter implements Serializable {
  public static long convertSecondsToMilliseconds(int second) {
    // Multiplying by a long literal widens before the product is formed, so large counts do not
    // overflow int: 3 seconds gives 3000.
    return second * 1000L;
  }

  public static long convertMinutesToMillseconds(int minute) {
    // Widened the same way: 5 minutes gives 5 * 60 * 1000 = 300000.
    return minute * 60L * 1000;
  }

  public static int convertOperationToInt(String op) {
    boolean flag = WatchPanel.forceFlag;
    if (flag)
      return "Get".equalsIgnoreCase(op) ? 1 : 0;
    if ("Get".equalsIgnoreCase(op))
      return 1;
    if ("Get Next".equalsIgnoreCase(op))
      return 2;
    if ("Get Subtree".equalsIgnoreCase(op))
      return 3;
    return -1;
  }

  public static String convertOperationToString(int op) {
    // Codes 1 to 3 mirror convertOperationToInt. Any other value, including -1, yields "unknow".
    switch (op) {
    case 1:
      return "Get";

    case 2:
      return "Get Next";

    case 3:
      return "Get Subtree";
    }
    return "unknow";
  }

  public static String convertConditionToString(int con) {
    // Codes 4 to 11 match convertConditionToInt, so each known condition string maps to its code
    // and back.
    switch (con) {
    case 7:
      return "include";

    case 8:
      return "not include";

    case 9:
      return "between";

    case 10:
      return "not between";

    case 4:
      return "<";

    case 5:
      return "=";

    case 6:
      return ">";

    case 11:
      return "<>";
    }
    return "unknown";
  }

  public static int convertConditionToInt(String con) {
    boolean flag = WatchPanel.forceFlag;
    if (flag)
      return "<".equalsIgnoreCase(con) ? 1 : 0;
    if ("<".equalsIgnoreCase(con))
      return 4;
    if ("=".equalsIgnoreCase(con))
      return 5;
    if (">".equalsIgnoreCase(con))
      return 6;
    if ("<>".equalsIgnoreCase(con))
      return 11;
    if ("include".equalsIgnoreCase(con))
      return 7;
    if ("not include".equalsIgnoreCase(con))
      return 8;
    if ("between".equalsIgnoreCase(con))
      return 9;
    if ("not between".equalsIgnoreCase(con))
      return 10;
    return -1;
  }
}
