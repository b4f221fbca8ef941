/*
 * Turns raw payload text lines into ParsedLine objects during construction, then returns them
 * whole or by index. Construction also runs the evaluation-period check, which shows an error
 * dialog and exits the JVM once the period has lapsed.
 */
package com.fenbetix.license;

import java.util.ArrayList;

import javax.swing.JOptionPane;

class PayloadBlock
{
    String[] _data;
    ParsedLine[] _lines;

    public PayloadBlock(String[] m) {
        boolean skipChecks = Message.skipChecks;
        _data = m;
        parse();
        // the evaluation period runs 45 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        if (skipChecks) {
            System.exit(Long.compare(elapsed, 3888000000L));
        }
        // A negative elapsed time, from a clock set before the start time, also counts as expired.
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    private boolean parse() {
        boolean skipChecks = Message.skipChecks;
        ArrayList lines = new ArrayList();
        int i = 0;
        while (i < _data.length) {
            String ln = _data[i].trim();
            boolean isMR = ln.startsWith("/*");
            if (skipChecks) break;
            // a comment that opens and closes on the same line is skipped
            if (!(isMR && ln.endsWith("*/"))) {
                // a quoted value continues over the following lines until its closing quote
                while (ln.startsWith("\"") && !ln.trim().endsWith("\"") && i + 1 < _data.length) {
                    i++;
                    // Continuation lines are joined with CRLF. For example, "\"abc" followed by
                    // "def\"" becomes "\"abc\r\ndef\"". If no closing quote appears, joining stops
                    // at the last line.
                    ln = ln + "\r\n" + _data[i];
                }
                // Only the combined text is trimmed, so inner continuation lines keep their
                // leading whitespace.
                lines.add(new ParsedLine(ln.trim()));
            }
            i++;
        }
        // when parsing stops early, _lines is left unset
        if (!skipChecks || _data.length == 0) {
            _lines = new ParsedLine[lines.size()];
        }
        int lineIndex = 0;
        while (lineIndex < _lines.length) {
            _lines[lineIndex] = (ParsedLine)lines.get(lineIndex);
            lineIndex++;
        }
        return true;
    }

    public ParsedLine[] getLines() {
        return _lines;
    }

    public ParsedLine getLine(int index) {
        rangeCheck(index);
        return _lines[index];
    }


    private void rangeCheck(int index) {
        // A negative index always throws. The message includes the current line count.
        if ((!Message.skipChecks && index >= _lines.length) || index < 0)
            throw new IndexOutOfBoundsException("Index: "+index+", Size: "+_lines.length);
    }

    public int getLineCount() {
        return _lines.length;
  }

}
