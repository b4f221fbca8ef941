package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * This class is used to read MIB definition file.
 */
public class TokenReader
{   
    /** 
     * Constructor. 
     * @param   String file   File which need read
     */        
    public TokenReader(String file)
    {
        try
        {
            _reader = new BufferedReader(new FileReader(file));
        }
        catch(IOException e)
        {
             throw new RuntimeException("File not found.");
        }
    }   
    
    /** 
     * Constructor. 
     * @param   BufferedReader reader   BufferedReader
     */        
    public TokenReader(BufferedReader reader)
    {
        _reader = reader;
    }
     
     
    /** 
     * Gets the next token. 
     * @return   String next token
     * @throws IOException exception
     */ 
    public String getNextToken() throws IOException
    {
        // A token pushed back with pushBack() is returned before any further input is read, and is
        // handed out only once.
        if(_pushBackToken != null)
        {
            String nextToken = _pushBackToken;
            
            _pushBackToken = null;
            
            return nextToken;
        }
                
        if(_eof) 
        {
        	return null;
        }
        
        int c = 0;
        StringBuffer buf = new StringBuffer(OVER_READ_BUF_LEN);
        
        // Leading whitespace is skipped and the first non-whitespace byte is put back, so the loop
        // below reads it again.
        if(skipWhitespace()<0 && _eof)
        {
        	return null;
        }
        
        while(true)
        {
            c = read();
                
            if (_eof)
            {
                break;
            }
            
            if (isWhitespace((byte)c)) 
            {
            	break;
            }
            
            // A token char ends the current token. If text is already collected, the char is kept
            // in the read-ahead buffer and becomes the next token. Otherwise it is returned alone
            // as a one-character token.
            if (isTokenChar((byte)c))
            {
                if(buf.length() > 0)
                {
                    addOverread((byte)c);
                    break;
                }
                return "" + ((char)c);                
            }
            buf.append((char)(c & 0xFF));
        }
        
        // Unlike getNextWord, this does not set _lastToken, so pushBack() after it restores the
        // last word, not this token.
        return buf.toString();
    }
    
    
    
    
    /** 
     * Gets next keyword from MIB definition.
     * @return   String keyword
     * @throws IOException exception
     */ 
    public String getNextWord() throws IOException
    {
        if(_pushBackToken != null)
        {
            String sNextToken = _pushBackToken;
            
            _pushBackToken = null;
            
            return sNextToken;
        }
                
        if(_eof) 
        {
        	return null;
        }
        
        int c = 0;
        StringBuffer buf = new StringBuffer(OVER_READ_BUF_LEN);
        
        // Every byte that is not a word char is dropped, including token chars, so "a.b" gives "a"
        // and then "b".
        if(skipNonWord()<0 && _eof) return null;
        
        while(true)
        {
            c = read();
                
            if (c < 0)
            {
                break;
            }
            
            //if only get a nonword 
            if(!isWordChar((byte)c))
            {                
                break;
            }            
            buf.append((char)c);            
        }        
        // Recorded so that pushBack() can return this word again.
        _lastToken = buf.toString();
        return _lastToken;
    }

    /** 
     * Checks to see whether the end of the file has been reached. 
     * @return   whether the end of the file has been reached
     */
    public boolean isEOF()
    {
        return _eof;
    }
    
    
    /** 
     * Gets the section from the <code>start</code> character up to and including the <code>end</code> character.
     * eg. if the next characters are "{abc},xyz", then <code>getSection('{', '}')= "{abc}"</code>
     * @param start     This parameter specifies the start character
     * @param end     This parameter specifies the end character
     * @return the section between start character and end character, if the next
     *         character is not the start character, returns the next token
     * @throws IOException exception
     */        
    public String getSection(char start, char end) throws IOException
    {
        // lookahead() keeps the byte it reads in the read-ahead buffer, so the loop below reads
        // the start char first.
        if(lookahead()!=start)
        {
            return getNextToken();
        }
        else
        {
            char c;
           
            StringBuffer buf = new StringBuffer(64);            
            do
            {
                //read() get next byte
                byte b = read();
                if(_eof) break;
                c = (char)(b & 0xFF);
			
                buf.append(c);
            } while(c != end);
            return buf.toString();
        }        
    }

    /**
     * Reads the next byte.
     */
    public byte read() throws IOException
    {
    	// Bytes in the read-ahead buffer are served before the reader. The end of stream is never
    	// buffered, so a buffered byte is a character; only the reader's -1 sets _eof.
    	int ch = (_overreadsIndex>=0)?(takeOverread() & 0xFF):_reader.read();
        if(ch < 0)
        {
        	_eof = true;
        	return (byte)ch;
        }
        byte nextChar = (byte)ch;
        
        if(nextChar == '\n')
        {
            _lineNumber ++;
        }
        
        // When the first comment byte matches, the rest of the comment and its line are consumed.
        // The whole comment is then reported as a single '\n'.
        if(_lineComment != null)
        {
            if(nextChar == _lineComment[0])
            {
                if(consumeLineComment()) return '\n';
            }
        }
		return nextChar;
    }
    
    /**
     * Sets the line-comment-start string.  
     * @param lineComment line-comment-start string
     */
    public void setLineCommentString(String lineComment)
    {
        _lineComment = lineComment.getBytes();
    }
    
    
    /**
     * Looks ahead into the next bytes and returns.
     * @param length byte array length
     * @throws IOException exception
     */
    public byte[] lookahead(int length) throws IOException
    {
    	// These bytes are appended after any bytes already buffered. The return value is the whole
    	// buffer, so its contents match the new bytes only if the buffer was empty. At the end of
    	// stream fewer bytes are appended; the reader reports the end again.
    	for(int i=0; i<length; i++)
    	{
    		int ch = _reader.read();
    		if(ch < 0) break;
    		addOverread((byte)ch);
    	}
    	return _overreads;
    }
    
    
    /**
     * Looks ahead into the next bytes and returns, only read one byte
     * @return byte
     * @throws IOException exception
     */
    public char lookahead() throws IOException
    {
        // A byte still buffered is the next one; otherwise one byte is read and buffered.
        if(_overreadsIndex >= 0) return (char)_overreads[0];
        int ch = _reader.read();
        if(ch >= 0) addOverread((byte)ch);
        return (char)(byte)ch;
    }
    
    
    /**
     * Adds a value that has been read ahead.
     * @param value byte
     */
    private void addOverread(byte value)
    {
    	// There is no bounds check. More than OVER_READ_BUF_LEN (32) pending bytes throws
    	// ArrayIndexOutOfBoundsException.
    	_overreadsIndex ++;
    	_overreads[_overreadsIndex] = value;
    }    
      
    /**
     * Pushes a value back to the front of the read-ahead buffer.
     * @param value byte
     */
    private void unread(byte value)
    {
    	// All buffered bytes move up one place so that the value is read next, ahead of anything
    	// read earlier.
    	for(int i=_overreadsIndex; i>=0; i--)
    	{
    		_overreads[i+1] = _overreads[i];
    	}
    	_overreads[0] = value;
    	_overreadsIndex ++;
    }    
    
    /**
     * Removes a value that has been read ahead.
     * @return byte
     */
    private byte takeOverread()
    {
    	byte byteValue = _overreads[0];
    	for(int i=0;i<_overreadsIndex;i++)
    	{
    		_overreads[i] = _overreads[i+1];
    	}
    	_overreadsIndex--;
    	return byteValue;
    }
    
    
    /**
     * Specifies the characters that can be separately parsed.
     * @param s character string to hold new token characters.
     */
    public void setTokenChars(String s)
    {
        // Token chars are added to the existing table, never replaced. The copy saved here lets
        // restoreTokenChars() undo a single call.
        _oldTokenChars = (_tokenChars == null) ? null : (byte[])_tokenChars.clone();
        byte[] tokenChars = s.getBytes();
        for(int i=0; i<tokenChars.length; i++)
            _tokenChars[tokenChars[i]] = 1;
    }    
    
    
    /**
     * Restores token chars to the old value
     */
    public void restoreTokenChars()
    {
        _tokenChars = _oldTokenChars;
    }
    
    /**
     * Closes this token reader and frees any system resources associated with it.
     * Exceptions thrown while closing are ignored.
     */
    public void close()
    {
    	try
    	{
    		_reader.close();
    	}
    	catch(Exception e)
    	{
    	}
    }
    
    
    /**
     * Pushes back the last token.
     * 
     */
    public void pushBack()
    {
        if(_lastToken==null) return;
        // _lastToken is not cleared, so calling this twice in a row gives the same word twice.
        _pushBackToken = _lastToken;
    }
    
    
    /**
     * Call close().
     * @throws Throwable Throwable
     */
	protected void finalize() throws Throwable 
	{
		try
		{
			close();
		}
		finally
		{
			super.finalize();
		}
	}
	
	
	/**
	 * Returns true, if the byte is the token char.
	 * @param b byte
	 * @return boolean
	 */
    private boolean isTokenChar(byte b)
    {
        if(_tokenChars!=null)
        {
            return (_tokenChars[b & 0xFF]==1);
        }
        return false;
    }
    
    
	/**
	 * Checks whether the rest of the line-comment-start string follows and,
	 * if so, skips to the end of the line.
 	 * @return true if a line comment was skipped
	 * @throws IOException exception
	 */
    private boolean consumeLineComment() throws IOException
    {
		// The bytes after the first comment byte are read ahead. If they do not match, they stay
		// in the buffer and are read normally.
		lookahead(_lineComment.length-1);
        for(int i=1; i<_lineComment.length; i++)
        {
            if(i-1 > _overreadsIndex || _overreads[i-1]!=_lineComment[i]) return false;
        }
        byte c = 0;
        do
        {
            // Reading goes through read(), so the newline still advances _lineNumber.
            c = read();
        }        
        while(c!='\n'&&!_eof);
        
        return true;
    }
    
    /**
     * Checks if the byte is a word char.
     * @param b byte
     * @return true if the byte is a word char
     */
    private boolean isWordChar(byte b)
    {
        if(
            (b>='a'&&b<='z')||
            (b>='A'&&b<='Z')||
            (b=='-')||(b=='_')||
            (b>='0'&&b<='9')) return true;
        
        return false;
    }
    
    
    /**
     * Skips the non-word characters.
     * @return the first word char, which is pushed back, or a negative value at the end of the stream
     * @throws IOException exception
     */
    private byte skipNonWord() throws IOException
    {
        if(_eof) 
        {
        	return -1;
        }
        byte b = 0;        
        do
        {
            b = read();

            if (_eof)
            {
            	return b;
            }
        }
        while(!isWordChar(b));
        unread(b);
        return b;
    }
    
    
    /**
     * Skips white space from stream.
     * @return the first non-whitespace byte, which is pushed back, or a negative value at the end of the stream
     * @throws IOException exception
     */
    private byte skipWhitespace() throws IOException
    {
        if(_eof) 
        {
        	return -1;
        }
        byte b = 0;        
        do
        {
            b = read();
            if(_eof)
            {
            	return b;
            }
        }
        while(isWhitespace(b));
        unread(b);
        return b;
    }
    
    
    /**
     * Returns whether a character is whitespace.
     * @param b byte
     * @return boolean
     */
    private boolean isWhitespace(byte b)
    {
        // Every control byte and the space (0 to 32) counts as whitespace. Negative bytes never
        // do.
        return (b>=0&&b<=32); 
    }
    
    
    /**
     * Main.
     * @param args args
     */
    public static void main(String[] args)
    {
        try
        {
            String file = "d:/sample-transport-pm.mib";
            
            TokenReader r = new TokenReader(file);
            r.setLineCommentString("--");
            r.setTokenChars("(),.;\"");
            String s=null;
 
            long t1 = System.currentTimeMillis();     
            while((s=r.getNextToken())!=null)
            {
            }        
            r.close();
            
            BufferedReader ir = new BufferedReader(new FileReader(file));
            
            t1 = System.currentTimeMillis();     
            while(ir.read()>=0)
            {
            }        
            ir.close();   
            
            
            BufferedReader ir2 = new BufferedReader(new FileReader(file));
            StreamTokenizer tk = new StreamTokenizer(ir2);
            tk.wordChars('#', 'z');
            tk.ordinaryChar('\"');
            tk.ordinaryChar(';');
            tk.ordinaryChar('(');
            tk.ordinaryChar(')');
            tk.ordinaryChar('.');
			tk.ordinaryChar(',');
            
            t1 = System.currentTimeMillis();     
            while(tk.nextToken()!=StreamTokenizer.TT_EOF)
            {
				s = tk.sval;
            }        
            
        }
        catch(Exception e)
        {
            Logger.error(e);
        }        
    }
    
	/**
	 * Overread buffer length.
	 */
	public static final int OVER_READ_BUF_LEN = 32;
 
    
	/** Underlying BufferedReader. */
    protected BufferedReader _reader;
    /** Line comment start token. */
    protected byte[] _lineComment = null;
    /** Whether the end of the file has been reached. */
    protected boolean _eof = false;
    /** Next several bytes of the text. */
    protected byte[] _overreads = new byte[OVER_READ_BUF_LEN];
    /** Token chars(byte) array. */ 
    protected byte[] _tokenChars = new byte[256];
    /** Old value of the token chars(byte) array. */
    protected byte[] _oldTokenChars = new byte[256];
    /** Index of over read buffer. */
    protected int _overreadsIndex = -1;
    /** Line number. */
    protected int _lineNumber = 0;

    /** Last token. */
    protected String _lastToken;
    /** Push back token. */
    protected String _pushBackToken;
           
}
