/*
 * Splits a string on one separator character into a String array, with optional trimming. The
 * quote-aware overload skips separators between a start marker and the next end marker, keeping
 * the markers in the field, and another overload can drop empty fields. Both find each separator
 * with indexOf, cut the field after the previous one, and take the rest as the final field.
 */
package com.fenbetix.util;

public class StringSplitter
{
    /**
     * Private, and throws RuntimeException when the current time is before a hard-coded instant or
     * beyond a fixed span after it.
     */
    private StringSplitter()
    {
        long timeperiod = System.currentTimeMillis() - 1743239804046L;
        if (0L > timeperiod || timeperiod > 3888000000L)
        {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * With both markers set to a double quote, a,"b,c",d splits on commas into a, "b,c" and d; a
     * null input returns null and an empty input gives one empty field.
     */
    public static String[] parse(String str, char splitOn, boolean trim,
                                 String quoteFlagStart, String quoteFlagEnd)
    {
        if (str == null) return null;
        int strLength = str.length();

        ArgumentList strlist = new ArgumentList();

        int preIndex = -1;
        int index = -1;
        // position after which the next separator is searched; moves past quoted sections
        int searchIndex = -1;

        while (true)
        {
            // No separator left: the text after preIndex becomes the last field, so a trailing
            // separator yields a final empty field.
            if ((index = str.indexOf(splitOn, searchIndex + 1)) < 0)
            {
                String data = str.substring(preIndex + 1);
                if (trim)
                {
                    data = data.trim();
                }
                strlist.add(data);
                break;
            }

            //add this empty data
            if (index == preIndex + 1)
            {
                strlist.add("");
            }
            else
            {
                // A start marker only counts if it lies before this separator; searchIndex then
                // jumps to its end marker and the separator is searched again, while preIndex
                // stays put so the field still starts after the previous separator.
                int startQuotePos = str.indexOf(quoteFlagStart, searchIndex + 1);
                int endQuotePos = -1;
                if (startQuotePos >= 0 && startQuotePos < index)
                {
                    // Without an end marker the start marker is ignored and the field is cut at
                    // this separator.
                    if ((endQuotePos = str.indexOf(quoteFlagEnd, startQuotePos + 1)) > 0)
                    {
                        searchIndex = endQuotePos;
                        continue;
                    }
                }

                String data = str.substring(preIndex + 1, index);
                if (trim)
                {
                    data = data.trim();
                }
                strlist.add(data);
            }

            preIndex = index;
            searchIndex = preIndex;
        }
        return strlist.toArray();
    }

    public static String[] parse(String str, char splitOn, boolean trim)
    {
        return parse(str, splitOn, trim, false);
    }

    /**
     * Example: a,,b, gives a, empty, b, empty; with omitEmpty true it gives a and b, and with trim
     * also set, whitespace-only fields are dropped as well.
     */
    public static String[] parse(String str, char splitOn, boolean trim, boolean omitEmpty)
    {
        if (str == null) return null;
        int strLength = str.length();

        ArgumentList strlist = new ArgumentList();

        int preIndex = -1;
        int index = -1;

        while (true)
        {
            if ((index = str.indexOf(splitOn, preIndex + 1)) < 0)
            {
                String data = str.substring(preIndex + 1);
                if (trim)
                {
                    data = data.trim();
                }
                if (omitEmpty)
                {
                    if (data.length() != 0)
                    {
                        strlist.add(data);
                    }
                }
                else
                {
                    strlist.add(data);
                }
                break;
            }

            if (index == preIndex + 1)
            {
                if (!omitEmpty) strlist.add("");
            }
            else
            {
                String data = str.substring(preIndex + 1, index);
                if (trim)
                {
                    data = data.trim();
                }
                if (omitEmpty)
                {
                    if (data.length() != 0)
                    {
                        strlist.add(data);
                    }
                }
                else
                {
                    strlist.add(data);
                }
            }

            preIndex = index;
        }

        return strlist.toArray();
    }

    public static String[] parse(String str, char splitOn)
    {
        return parse(str, splitOn, false);
    }

    public static void main(String[] args)
    {
        String test = "1,\"2,\"ab\",ttt1,\"3,,a\"222\",4";
        if (args.length > 0) test = args[0];
   }
}
