/*
 * Reads one line into a byte array, dropping each '\r' and stopping at '\n', at end of stream or
 * after maxSize stored bytes. It returns the count stored (0 for an empty line), or -1 at end of
 * stream with nothing read.
 */
package com.fenbetix.core.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class CharLineReader extends BufferedReader{

    public CharLineReader(Reader in) {
        super(in);
    }

    public int readLine(byte[] buf,int offset,int maxSize) throws IOException{
        int i=offset;
        while(i-offset<maxSize){
            int b=read();
            if(b==-1){
                if(i==offset) {
                    return -1;
                }else{
                    break;
                }
            }
            if(b=='\r'){
                continue;
            }else if(b=='\n'){
                break;
            }else{
                buf[i++]=(byte)b;
            }
        }
        return i-offset;
    }
}
