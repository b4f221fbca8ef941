package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
 * This class is used for splitting string.
 *
 */
public class StringSplitter {
    /**
     * The private constructor means the class is never instantiated, so this check runs only if
     * something calls it reflectively.
     */
    private StringSplitter() {
        // 45-day trial counted from the build timestamp; a clock set before it counts as expired too
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Split a string into substrings based on the given separator. A separator that comes after
     * a leadingChar which has a matching trailingChar further on does not end the current element.
     */
    public static String[] parse(String str, char separator, boolean removeLeadingAndTailingBlanks, String leadingChar, String trailingChar) {
        if (str == null) {
            return null;
        } else {
            int len = str.length();
            be elements = new be();
            int from = -1;
            int lastIndex = -1;

            while (true) {
                // The search starts after lastIndex rather than after from, so a skipped quoted
                // span moves the search forward while the element still starts at from + 1.
                int curIndex = str.indexOf(separator, lastIndex + 1);
                if (curIndex < 0) {
                    // The text after the last separator is always added, even when empty. For
                    // example, "a," gives ["a", ""].
                    String s = str.substring(from + 1);
                    if (removeLeadingAndTailingBlanks) {
                        s = s.trim();
                    }

                    elements.add(s);
                    return elements.toArray();
                }

                // Two adjacent separators produce an empty element. For example, "a,,b" gives
                // ["a", "", "b"]. The check uses from + 1, so an adjacent separator still counts
                // as one after a quoted span has been skipped.
                if (curIndex == from + 1) {
                    elements.add("");
                } else {
                    // The leading character is only looked for between the current search point
                    // and the separator. A leading character at index 0 is also taken as a quote.
                    int firstQuote = str.indexOf(leadingChar, lastIndex + 1);
                    if (firstQuote >= 0 && firstQuote < curIndex) {
                        int secondQuote = str.indexOf(trailingChar, firstQuote + 1);
                        // If no trailing character follows, the quote is ignored and the separator
                        // splits normally.
                        if (secondQuote > 0) {
                            // The search resumes after the trailing character, and from is left
                            // unchanged so the quoted separators stay inside one element.
                            lastIndex = secondQuote;
                            continue;
                        }
                    }

                    String s2 = str.substring(from + 1, curIndex);
                    if (removeLeadingAndTailingBlanks) {
                        s2 = s2.trim();
                    }

                    elements.add(s2);
                }

                // Both markers move to the separator, so the next element and the next search
                // start just past it.
                lastIndex = from = curIndex;
            }
        }
    }

    public static String[] parse(String str, char separator, boolean removeLeadingAndTailingBlanks) {
        return parse(str, separator, removeLeadingAndTailingBlanks, false);
    }

    /**
     * Split a string into substrings based on the given separator.
     *
     * @param str the string to split.
     * @param separator the separator character.
     * @return an array containing the strings that are enclosed by the separator; the separator is removed;
     * if the specified string is <code>null</code>, this method returns <code>null</code>.
     */

    public static String[] parse(String str, char separator, boolean removeLeadingAndTailingBlanks, boolean skipBlankElement) {
        if (str == null) {
            return null;
        } else {
            int len = str.length();
            be elements = new be();
            int from = -1;
            int lastIndex = -1;

            while (true) {
                // This overload has no quote handling, so every separator splits.
                int curIndex = str.indexOf(separator, from + 1);
                if (curIndex < 0) {
                    String s = str.substring(from + 1);
                    if (removeLeadingAndTailingBlanks) {
                        s = s.trim();
                    }

                    // Blankness is tested after the optional trim. Whitespace-only elements are
                    // therefore dropped only when trimming is also on.
                    if (skipBlankElement) {
                        if (s.length() != 0) {
                            elements.add(s);
                        }
                    } else {
                        elements.add(s);
                    }

                    return elements.toArray();
                }

                String s2;
                if (curIndex == from + 1) {
                    // With skipping on, an empty element between adjacent separators is omitted.
                    // For example, "a,,b" gives ["a", "b"].
                    if (!skipBlankElement) {
                        elements.add("");
                    }
                } else {
                    s2 = str.substring(from + 1, curIndex);
                    if (removeLeadingAndTailingBlanks) {
                        s2 = s2.trim();
                    }

                    if (skipBlankElement) {
                        if (s2.length() != 0) {
                            elements.add(s2);
                        }
                    } else {
                        elements.add(s2);
                    }
                }

                from = curIndex;
            }
        }
    }

    /**
     * Split a string into substrings based on the given separator.
     *
     * @param str the string to split.
     * @param separator the separator character.
     * @return an array containing the strings that are enclosed by the separator; the separator is removed;
     * if the specified string is <code>null</code>, this method returns <code>null</code>.
     */

    public static String[] parse(String str, char separator) {
        // Blanks are kept and nothing is trimmed.
        return parse(str, separator, false);
    }

    public static void main(String[] args) {
        String str = "1,\"2,\"ab\",ttt1,\"3,,a\"222\",4";
        if (args.length > 0) {
            str = args[0];
        }

    }
}
