/*
 * Splits one line of text into fields at a single delimiter character and returns them as a String
 * array built through ArgumentList. The two- and three-argument forms cut at every delimiter. The
 * five-argument form leaves delimiters alone when they fall between a quoteStart and the next
 * quoteEnd, and keeps the quote text inside the field. Each form returns null for a null line, and
 * can trim every field.
 */
package com.fenbetix.util;

public class DelimitedParser
{
    /**
     * Returns normally only while the current time is at or after the fixed millisecond instant
     * and no more than the given span past it; outside that window it throws RuntimeException.
     */
    private DelimitedParser()
    {
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if (elapsed <= 5184000000L && elapsed >= 0L)
        {
            return;
        }
        throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
    }


    /**
     * The field start (epos) and the delimiter search start (startGroup) are separate. This lets a
     * quoted group move the search past its closing quote while the field still begins after the
     * previous delimiter. For example, a,"b,c",d with comma and double quotes gives a, then "b,c"
     * with its quotes, then d.
     */
    public static String[] parse(String line, char delim, boolean trim, 
        String quoteStart, String quoteEnd)
    {
        if (line==null) return null;
        int len = line.length();
        ArgumentList al = new ArgumentList();
        int cpos = -1;
        int epos = -1;
        int startGroup = -1;
        while (true)
        {
            // Searching from startGroup, not epos, skips any delimiters already passed over inside
            // a quoted group.
            cpos = line.indexOf(delim, startGroup + 1);
                if (cpos<0)
                {
                    String arg = line.substring(epos + 1);
                    if (trim)
                    {
                        arg = arg.trim();
                    }
                    al.add(arg);
                    break;
                }
            // A delimiter right after the previous one, or at index 0, yields an empty field;
            // there is nothing to trim and no quote to look for.
            if (cpos==epos + 1)
            {
                al.add("");
            }
            else
            {
                int q1 = line.indexOf(quoteStart, startGroup + 1);
                if (q1>=0 && q1<cpos)
                {
                    // When no closing quote exists, q2 is -1; the opening quote is then ignored
                    // and the field ends at this delimiter.
                    int q2 = line.indexOf(quoteEnd, q1 + 1);
                    if (q2>0)
                    {
                        startGroup = q2;
                        continue;
                    }
                    else
                    {    // no ending quote
                        // treat it as start quote
                    }
                }
                String arg = line.substring(epos + 1, cpos);
                if (trim)
                {
                    arg = arg.trim();
                }
                al.add(arg);
            }
            epos = cpos;
            startGroup = cpos;
        }
        return al.toArray();
    }
  /**
   * Every delimiter ends a field, and the text after the last one is always added, so the result
   * has one more entry than there are delimiters. For example, "a,,b" gives [a, "", b], "a," gives
   * [a, ""], and "" gives [""].
   */
  public static String[] parse(String line, char delim, boolean trim)
    {
        if (line==null) return null;
        int len = line.length();
        ArgumentList al = new ArgumentList();
        int cpos = -1;
        int epos = -1;
        while (true)
        {
            cpos = line.indexOf(delim, cpos+1);
            if (cpos<0)
            {
                String arg = line.substring(epos + 1);
                if (trim)
                {
                    arg = arg.trim();
                }
                al.add(arg);
                break;
            }
            if (cpos==epos+1)
            {
                al.add("");
            }
            else
            {
                String arg = line.substring(epos + 1, cpos);
                if (trim)
                {
                    arg = arg.trim();
                }
                al.add(arg);
            }
            epos = cpos;
        }
        return al.toArray();
    }
    public static String[] parse(String line, char delim)
    {
        return parse(line, delim, false);
    }
    public static void main(String[] args)
    {

        String testStr = "1,\"2,\"ab\",ttt1,\"3,,a\"222\",4";
        if (args.length > 0) {
            String arg = args[0];
        }
    }
}
