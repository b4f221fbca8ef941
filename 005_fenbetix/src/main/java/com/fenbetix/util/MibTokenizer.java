/*
 * Splits MIB source into tokens, words or delimited sections, skipping whitespace and optional
 * line comments. Every byte passes through read(), which first drains a small queue of bytes taken
 * by lookahead or put back, then reads the reader, and which turns a whole line comment into one
 * newline. getNextToken splits on whitespace and on configurable single-character tokens, while
 * getNextWord keeps only letters, digits, '-' and '_'. The queue, the end flag, the token tables
 * and one pushed-back word are shared mutable state.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 * NOT MT SAFE
 */
public class MibTokenizer extends StreamTokenizer
{

	public MibTokenizer(String file)
	{
		// The inherited StreamTokenizer gets an empty stream; tokenizing here reads _reader
		// instead.
		super(new StringReader(""));
		try
		{
			_reader = new BufferedReader(new FileReader(file));
		}
		catch (IOException ex)
		{
			throw new RuntimeException("File not found.");
		}
		// Construction fails unless the clock lies within 60 days after startTime; 60*24*3600
		// stays an int (5,184,000), and the 1000L makes the product a long (5,184,000,000 ms).
		long now = System.currentTimeMillis();
		
		long startTime = 1091836258811L;
		if(now - startTime > 60*24*3600*1000L || now - startTime < 0)
		{
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}

    }

	public MibTokenizer(Reader reader)
	{
		// A plain Reader is wrapped so that peek can use mark and reset.
		this(reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader));
	}

	public MibTokenizer(BufferedReader reader)
	{
		super(reader);
		_reader = reader;
		
		long now = System.currentTimeMillis();
		
		long startTime = 1091836258811L;
		if(now - startTime > 60*24*3600*1000L || now - startTime < 0)
		{
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Returns the pushed-back word if there is one, else the next run of bytes above 32, cut short
	 * by a token character, which comes back alone; returns null at end of input. With token chars
	 * "(.)", INTEGER(1..5) yields INTEGER, (, 1, ., ., 5, ).
	 */
	public String getNextToken()
		throws IOException
	{
		if(_pushBackToken != null)
		{
			String tmp = _pushBackToken;
			_pushBackToken = null;
			return tmp;
		}
		if(_eof)
			return null;
		int ch = 0;
		StringBuffer sb = new StringBuffer(32);
		ch = skipWhitespace();
		if(ch < 0 && _eof)
			return null;
		do
		{
			byte lookaheadCh = read();
			// A negative byte is a character 0x80-0xFF unless the end of input is reached.
			if(_eof)
				return sb.toString();
			if(isWhitespace(lookaheadCh))
				return sb.toString();
			if(isTokenChar(lookaheadCh))
				if(sb.length() > 0)
				{
					// The token character ends the word and is queued, so the next call returns it
					// alone.
					appendOverread(lookaheadCh);
					return sb.toString();
				} else
				{
					ch = lookaheadCh;
					return ((new StringBuffer()).append("").append((char)ch)).toString();
				}
			sb.append((char)(lookaheadCh & 0xFF));
		} while(true);
	}

    /**
     * Only letters, digits, '-' and '_' form words; the byte that ends a word is consumed and
     * dropped, and the word is kept for pushBack.
     */
    public String getNextWord()
        throws IOException
    {
        if(_pushBackToken != null)
        {
            String tmp = _pushBackToken;
            _pushBackToken = null;
            return tmp;
        }
        if(_eof)
            return null;
        byte b = 0;
        StringBuffer sb = new StringBuffer(32);
        b = skipToWord();
        if(b < 0 && _eof)
            return null;
        do
        {
            b = read();
            if(_eof)
            {
                _lastToken = sb.toString();
                return _lastToken;
            }
            if(!isWordChar(b))
            {
                _lastToken = sb.toString();
                return _lastToken;
            }
            sb.append((char)b);
        } while(true);
    }

	public boolean isEOF()
	{
		return _eof;
	}

	/**
	 * Returns -1 and sets _eof at end of input. With "--" as the comment string, "a -- x\nb" reads
	 * as a, space, '\n', b.
	 */
	public byte read()
		throws IOException
	{
		int ch;
		// Bytes already taken by lookahead or unreadByte are served before the reader.
		// The end of input is never queued, so a queued byte is a character.
		if (_overreadsIndex >= 0)
			ch = takeOverread() & 0xFF;
		else
			ch = _reader.read();
		
		if (ch < 0)
		{
			_eof = true;
			return (byte)ch;
		}

		byte lchar = (byte) ch;
		
		if (lchar == '\n')
			_lineNumber++;
		if (_lineComment != null && lchar == _lineComment[0] && skipLineComment())
			return '\n';
		else
			return lchar;
	}

	public void setLineCommentString(String str)
	{
		_lineComment = str.getBytes();
	}

	/**
	 * Appends up to size bytes from the reader to the queue and returns the queue array itself,
	 * whose valid entries run from 0 to _overreadsIndex; the queue holds at most 32 bytes.
	 */
	public byte[] lookahead(int size)
		throws IOException
	{
		int ch;
		for (int i = 0; i < size; i++)
		{
			ch = _reader.read();
			// At the end of input fewer bytes are queued; read() reports the end again.
			if (ch < 0)
				break;
			appendOverread((byte)ch);
		}

		return _overreads;
	}

	/**
	 * Returns the next size characters of the stream without consuming them.
	 */
	public char[] peek(int size)
		throws IOException
	{
		char[] chars = new char[size];
		_reader.mark(size + 1);
		for (int i = 0; i < size; i++)
		{
			chars[i] = (char) _reader.read();
		}
		_reader.reset();
		return chars;
	}

	/**
	 * Undoes parseNumbers: digits, '.' and '-' no longer start a number and are read as word
	 * characters.
	 */
	public void dontParseNumbers()
	{
		ordinaryChars('0', '9');
		ordinaryChar('.');
		ordinaryChar('-');
		wordChars('0', '9');
		wordChars('.', '.');
		wordChars('-', '-');
	}

	/**
	 * Returns the front queued byte without removing it, or reads one byte and queues it so read()
	 * returns it next.
	 */
	public char lookahead()
		throws IOException
	{
		if (_overreadsIndex >= 0)
			return (char)_overreads[0];
		int ch = _reader.read();
		if (ch >= 0)
			appendOverread((byte)ch);
		return (char)(byte)ch;
	}

	private void appendOverread(byte ch)
	{
		_overreadsIndex++;
		_overreads[_overreadsIndex] = ch;
	}

	/**
	 * Puts a byte at the front of the queue, so read() returns it next.
	 */
	private void unreadByte(byte ch)
	{
		byte b;
		for (int i = _overreadsIndex; i >= 0; i--)
		{
			b = _overreads[i];
			_overreads[i + 1] = b;
		}

		_overreads[0] = ch;
		_overreadsIndex++;
	}

	private byte takeOverread()
	{
		byte ch = _overreads[0];
		byte b;
		for (int i = 0; i < _overreadsIndex; i++)
		{
			b = _overreads[i + 1];
			_overreads[i] = b;
		}

		_overreadsIndex--;
		return ch;
	}

	/**
	 * If the next char is startChar, returns everything from it through the first endChar or to
	 * end of input, else getNextToken(); getSection('"','"') on "a b" x returns "a b" with its
	 * quotes.
	 */
	public String getSection(char startChar, char endChar)
		throws IOException
	{
		char ch = lookahead();

		if (ch != startChar)
			return getNextToken();
		else
		{
			StringBuffer sb = new StringBuffer(64);
			do
			{
				ch = (char)(read() & 0xFF);
				if (_eof)
					break;
				sb.append(ch);
			}
			while (ch != endChar);
			return sb.toString();
		}
	}

	public void setTokenChars(String tokenChars)
	{
		// keep a copy so that restoreTokenChars() can undo the changes below
		_oldTokenChars = _tokenChars == null ? null : _tokenChars.clone();
		byte[] chars = tokenChars.getBytes();
		// Bytes are added to the current set; earlier token chars stay marked.
		for (int i = 0; i < chars.length; i++)
		{
			_tokenChars[chars[i]] = 1;
		}
	}

	/**
	 * Only one level is saved, so a second setTokenChars replaces what this restores.
	 */
	public void restoreTokenChars()
	{
		_tokenChars = _oldTokenChars;
	}

    public void close()
    {
    	try
		{
    		_reader.close();
		} catch (Exception ex) {}
	}

    public void pushBack()
    {
    	// _lastToken is set only by getNextWord, so this re-serves the last word.
    	if(_lastToken == null)
    	{
    		return;
    	}
    	_pushBackToken = _lastToken;
    }

    protected void finalize()
        throws Throwable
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

    private boolean isTokenChar(byte ch)
    {
		if (_tokenChars != null)
			return _tokenChars[ch & 0xFF] == 1;
		else
			return false;
    }

    private boolean skipLineComment()
    	throws IOException
    {
    	// On a mismatch the queued bytes stay for read(); on a match read() consumes them and the
    	// line through '\n' or end of input.
    	lookahead(_lineComment.length - 1);
    	for (int i = 1; i < _lineComment.length; i++)
    	{
    		if (i - 1 > _overreadsIndex || _overreads[i - 1] != _lineComment[i])
    			return false;
    	}

    	byte ch;
    	do
    	{
    		ch = read();
    		if (ch == '\n' || _eof)
    			return true;
    	}
    	while (true);
    }

    private boolean isWordChar(byte ch)
    {
        if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch == '-' || ch == '_' || ch >= '0' && ch <= '9')
            return true;
        else
            return false;
    }

    /**
     * Skips non-word bytes and puts the first word byte back at the front of the queue.
     */
    private byte skipToWord()
        throws IOException
    {
        if(_eof)
            return -1;
        byte ch = 0;
        do
        {
            ch = read();
            if(_eof)
                return ch;
            if(isWordChar(ch))
                break;
        } while(true);
        unreadByte(ch);
        return ch;
    }

	private byte skipWhitespace()
		throws IOException
	{
		if(_eof)
			return -1;
		byte ch = 0;
		do
		{
			ch = read();
			if(_eof)
				return ch;
			if(!isWhitespace(ch))
				break;
		} while(true);
		unreadByte(ch);
		return ch;
	}

	private boolean isWhitespace(byte ch)
	{
		// Bytes 0x80-0xFF are negative here, so they count as text, not whitespace.
		return ch >= 0 && ch <= 32;
	}

	/**
	 * Times three passes over one file, namely this tokenizer, raw char reads and a
	 * StreamTokenizer with matching token chars, and prints each in milliseconds.
	 */
	public static void main(String[] args)
	{
		try
		{
			String file = "d:/nortel-optera-pub-pm.mib";
			MibTokenizer mt = new MibTokenizer(file);
			mt.setLineCommentString("--");
			mt.setTokenChars("(),.;\"");
			String token = null;
			long start = System.currentTimeMillis();
			while ((token = mt.getNextToken()) != null)
			{
			}

			System.out.println("T1=" + (System.currentTimeMillis() - start));
			mt.close();

			BufferedReader br1 = new BufferedReader(new FileReader(file));
			int c;
			start = System.currentTimeMillis();
			while ((c = br1.read()) >= 0)
			{
			}
			System.out.println("T11=" + (System.currentTimeMillis() - start));
			br1.close();

			int ch;
			BufferedReader br = new BufferedReader(new FileReader(file));
			StreamTokenizer st = new StreamTokenizer(br);
			st.wordChars('#', 'z');
			st.ordinaryChar('\"');
			st.ordinaryChar(';');
			st.ordinaryChar('(');
			st.ordinaryChar(')');
			st.ordinaryChar('.');
			st.ordinaryChar(',');

			start = System.currentTimeMillis();
			while ((ch = st.nextToken()) != StreamTokenizer.TT_EOF)
			{
				token = st.sval;
			}
			System.out.println("T2=" + (System.currentTimeMillis() - start));
		}
		catch (Exception ex)
		{
			Logger.error(ex);
		}
	}

	public static final int OVER_READ_BUF_LEN = 32;
	protected BufferedReader _reader;
	protected byte _lineComment[];
	protected boolean _eof;
	protected byte _overreads[];
	protected byte _tokenChars[];
	protected byte _oldTokenChars[];
	protected int _overreadsIndex;
	protected int _lineNumber;
    protected String _lastToken;
    protected String _pushBackToken;

	{
	    // Runs after the StreamTokenizer constructor and before each constructor body; index -1
	    // marks an empty queue, and an all-zero table means no token chars.
	    _lineComment = null;
	    _eof = false;
	    _overreads = new byte[32];
	    _tokenChars = new byte[256];
	    _oldTokenChars = new byte[256];
	    _overreadsIndex = -1;
	    _lineNumber = 0;
	}
}
