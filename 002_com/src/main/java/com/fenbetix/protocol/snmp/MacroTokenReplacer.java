/*
 * Finds calls of a named macro in a text and records the argument of the first call. A call is the
 * macro name, optional spaces or tabs, then a parenthesised argument that may contain nested
 * parentheses. Each call is swapped for a fixed placeholder, so replaceMacroWith can later put one
 * value in place of every call. The constructor runs replaceTokens at once and logs a parse
 * failure instead of throwing it. It then runs a license and evaluation-period check, which
 * returns normally only inside the period and otherwise calls System.exit.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringUtil;

import java.text.ParseException;

import javax.swing.JOptionPane;

public class MacroTokenReplacer
{
    /**
     * Argument text of the first macro call found; null means no call was found, which is what
     * isFound reports.
     */
    String initialValue;
    /**
     * The input with each macro call replaced by the placeholder; stays null when no call is
     * found.
     */
    String replacedText;
    
    public MacroTokenReplacer(final String text, final String macroName) {
        this.initialValue = null;
        try {
            this.replaceTokens(text, macroName, "XXXYYY");
        }
        catch (ParseException ex) {
            Logger2.error(ex);
        }
        
        LicenseCheck.go();
        // evaluation period: 120 days (in ms) from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // The constructor returns only when 0 <= elapsed <= the period; an elapsed time past the
        // period, or a clock set before the start time, shows the dialog and exits with status 1.
        int status = Long.compare(elapsed, 10368000000L);
        if (!SnmpOID.controlFlag) {
            if (status <= 0) {
                status = Long.compare(elapsed, 0L);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }
    
    public String getInitialValue() {
        return this.initialValue;
    }
    
    public boolean isFound() {
        return this.initialValue != null;
    }
    
    /**
     * Every placeholder gets the same value: for text 'a+M(1)+M(2)' and value '5' the result is
     * 'a+5+5'. replacedText is still null here when no call was found.
     */
    public String replaceMacroWith(final String value) {
        return StringUtil.replaceString(this.replacedText, "XXXYYY", value);
    }
    
    /**
     * For each occurrence of macroName, copies the text before it, writes the placeholder and
     * resumes after the closing parenthesis. The constructor passes the same placeholder that
     * replaceMacroWith looks for. Example with macro M: 'a+M(1)+M(2)' gives initialValue '1' and
     * replacedText 'a+XXXYYY+XXXYYY'.
     */
    public void replaceTokens(final String text, final String macroName, final String placeholder) throws ParseException {
        final int length = text.length();
        int i = 0;
        final StringBuffer sb = new StringBuffer(length);
        while (true) {
            // This is a plain substring match, so the name also matches inside a longer word; such
            // a match must still be followed by '(' or parsing fails.
            final int index = text.indexOf(macroName, i);
            if (index < 0) {
                // no macro call at all: leave the replaced text unset
                if (this.initialValue == null) {
                    return;
                }
                // Copies the tail after the last call so nothing past it is lost.
                sb.append(text.substring(i));
                break;
            }
            final int openingParen = findOpeningParen(text, index + macroName.length());
            final int matchingParen = findMatchingParen(text, openingParen);
            if (this.initialValue == null) {
                // Only the first call's argument is kept; later calls are still replaced.
                this.initialValue = text.substring(openingParen + 1, matchingParen);
            }
            sb.append(text.substring(i, index)).append(placeholder);
            i = matchingParen + 1;
            if (SnmpOID.controlFlag) {
                break;
            }
        }
        this.replacedText = sb.toString();
    }
    
    /**
     * Skips only spaces and tabs after the macro name. Any other character before '(' is a parse
     * error at its own position, and reaching the end of the text gives a 'not found' error at
     * offset 0.
     */
    private static int findOpeningParen(final String text, final int start) throws ParseException {
        final int length = text.length();
        for (int i = start; i < length; ++i) {
            final char ch = text.charAt(i);
            if (ch == '(') {
                return i;
            }
            if (ch != ' ') {
                if (ch != '\t') {
                    throw new ParseException("Whitespace character expected", i);
                }
            }
            if (SnmpOID.controlFlag) {
                break;
            }
        }
        throw new ParseException("Matching parenthesis not found", 0);
    }
    
    /**
     * Starts at the opening parenthesis itself, so depth is 1 there; nested pairs raise and lower
     * depth, and the ')' seen at depth 1 closes the call. Example: for 'M(f(x))' from index 1,
     * depth goes 1 then 2, the first ')' drops it back to 1, and the second ')' returns index 6.
     */
    private static int findMatchingParen(final String text, final int start) throws ParseException {
        int depth = 0;
        final int length = text.length();
        for (int i = start; i < length; ++i) {
            final char ch = text.charAt(i);
            if (ch == '(') {
                ++depth;
            }
            if (ch == ')') {
                if (depth == 1) {
                    return i;
                }
                --depth;
            }
            if (SnmpOID.controlFlag) {
                break;
            }
        }
        throw new ParseException("Matching parenthesis not found", 0);
    }
}
