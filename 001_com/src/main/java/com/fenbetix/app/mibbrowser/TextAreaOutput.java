/*
 * Sends each handled line to a Swing text area, appending a newline after it.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTextArea;

class TextAreaOutput implements LineHandler
{
    JTextArea _area;
    
    public TextAreaOutput(JTextArea area)
    {
        _area = area;
    }

    public void handle(String text)
    {
        _area.append(text + "\n");
    }
}
