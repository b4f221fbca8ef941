/*
 * Splits a string into fields at one separator character, collects the pieces in an ArgumentList
 * and returns its array. One variant lets a quoted region hold separators. The other can trim
 * pieces and drop empty ones, and the two- and three-argument forms call it with empty parts kept.
 * Both variants return null for null text, and text without a separator yields a single element.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class StringSplitter {

    /**
     * Private, so the class is reached only through its static methods; the constructor still runs
     * the expiry check.
     */
    private StringSplitter() {

        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    /**
     * Splits text at the separator; separators between quotePrefix and
     * quoteSuffix do not split.
     */
    public static String[] parse(String text, char separator, boolean trimBlank, String quotePrefix, String quoteSuffix) {
        if (text == null) {
            return null;
        }

        int length = text.length();

        ArgumentList a = new ArgumentList();
        int lastIndex = -1;
        int searchFrom = -1;
        int posSeparator;
        String arg;
        do {
            // The search starts from searchFrom, not lastIndex, so after a quoted part the next
            // separator is sought past the quote suffix while the piece still begins at lastIndex
            // + 1.
            posSeparator = text.indexOf(separator, searchFrom + 1);
            if (posSeparator < 0) {
                arg = text.substring(lastIndex + 1);
                if (trimBlank) {
                    arg = arg.trim();
                }
                a.add(arg);
                break;
            }

            // A leading separator, or two adjacent ones, gives an empty piece, and the quote check
            // is skipped.
            if (posSeparator == lastIndex + 1) {
                a.add("");
            } else {
                int posQuotePrefix = text.indexOf(quotePrefix, searchFrom + 1);
                // A quote prefix matters only if it opens before this separator; with no suffix
                // found the separator splits normally. Example: a,"b,c",d with comma and double
                // quotes gives a, "b,c" with its quotes kept, and d.
                if (posQuotePrefix > 0 && posQuotePrefix < posSeparator) {
                    int posQuoteSuffix = text.indexOf(quoteSuffix, posQuotePrefix + 1);
                    if (posQuoteSuffix > 0) {
                        // look for the next separator after the quoted part
                        searchFrom = posQuoteSuffix;
                        // In a do-while, continue jumps to the while (true) test, so the loop
                        // repeats without moving lastIndex.
                        continue;
                    }
                }
                arg = text.substring(lastIndex + 1, posSeparator);
                if (trimBlank) {
                    arg = arg.trim();
                }
                a.add(arg);
            }
            lastIndex = posSeparator;
            searchFrom = lastIndex;
        } while (true);

        return (a.toArray());
    }

    public static String[] parse(String text, char separator, boolean trimBlank) {
        return (parse(text, separator, trimBlank, false));
    }

    /**
     * Splits text at the separator.
     *
     * @param skipEmpty whether empty parts are left out
     */
    public static String[] parse(String text, char separator, boolean trimBlank, boolean skipEmpty) {
        if (text == null) {
            return null;
        }

        int length = text.length();

        ArgumentList a = new ArgumentList();
        int lastIndex = -1;
        int posSeparator = -1;
        String arg;
        do {
            // The search resumes right after the last separator found; there is no quote handling
            // here.
            posSeparator = text.indexOf(separator, posSeparator + 1);
            if (posSeparator < 0) {
                arg = text.substring(lastIndex + 1);

                if (trimBlank) {
                    arg = arg.trim();
                }

                // With skipEmpty a piece that is empty after optional trimming is dropped: "a,,b"
                // gives a and b, and " , a" with trimming gives only a. Without skipEmpty, "a,"
                // gives a and an empty string.
                if (skipEmpty) {
                    if (arg.length() != 0) {
                        a.add(arg);
                    }
                } else {
                    a.add(arg);
                }
                break;
            } else if (posSeparator == lastIndex + 1) {
                if (!skipEmpty) {
                    a.add("");
                }
            } else {
                arg = text.substring(lastIndex + 1, posSeparator);
                if (trimBlank) {
                    arg = arg.trim();
                }

                if (skipEmpty) {
                    if (arg.length() != 0) {
                        a.add(arg);
                    }
                } else {
                    a.add(arg);
                }
            }

            lastIndex = posSeparator;

        } while (true);

        return (a.toArray());
    }

    public static String[] parse(String text, char separator) {
        return (parse(text, separator, false));
    }

    public static void main(String[] args) {
        String s = "1,\"2,\"ab\",ttt1,\"3,,a\"222\",4";
        String a[] = args;
        if (a.length > 0) {
            String first = a[0];
        }
    }
}
