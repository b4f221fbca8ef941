/*
 * Appends each line it is given to the shared StringBuffer, followed by a newline character, so
 * the buffer gathers all lines handled.
 */
package com.fenbetix.app.mibbrowser;

class StringBufferOutput implements LineHandler
{
    StringBuffer buffer;
    
    public StringBufferOutput(StringBuffer buffer)
    {
        this.buffer = buffer;   
    }
    
    @Override
    public void handle(String line)
    {
        this.buffer.append(line).append("\n");
    }

}
