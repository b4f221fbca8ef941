package com.fenbetix.c.b;

import java.util.ArrayList;

import javax.swing.JOptionPane;

class Lines
{
    String[] _data;
    j[] _lines;

    public Lines(String[] data)
    {
        _data = data;
        parse();
        // the program stops once the licence period has run out or the clock lies before its start
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed >= 0L && elapsed <= 3888000000L) {
            return;
        }
        JOptionPane.showMessageDialog(null,
                "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    private boolean parse()
    {
        ArrayList tmplines = new ArrayList();
        for (int i = 0; i < _data.length; i++)
        {
            String tmp = _data[i].trim();
            // single-line /* ... */ comments are skipped
            if (tmp.startsWith("/*") && tmp.endsWith("*/")) {
                continue;
            }
            // a quoted value continues on the following lines until its closing quote
            while (tmp.startsWith("\"") && !tmp.trim().endsWith("\"") && i + 1 < _data.length) {
                i++;
                // Joined lines keep a CRLF between them, so `"abc` followed by `def"` becomes
                // `"abc`, CRLF, `def"`. A lone `"` already ends with a quote and is not joined,
                // and if no closing quote appears, joining stops at the last line.
                tmp = tmp + "\r\n" + _data[i];
            }

            tmp = tmp.trim();
            tmplines.add(new j(tmp));
        }
        _lines = new j[tmplines.size()];
        for (int index = 0; index < _lines.length; index++) {
            _lines[index] = ((j)tmplines.get(index));
        }
        return true;
    }

    public j[] getLines()
    {
        return _lines;
    }

    public j getLine(int index) {
        rangeCheck(index);

        return _lines[index];
    }

    private void rangeCheck(int index) {
        // Valid indexes run from 0 to getLineCount() - 1.
        if ((index < _lines.length) && (index >= 0)) {
            return;
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + _lines.length);
    }

    public int getLineCount()
    {
        return _lines.length;
    }
}
