package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

import javax.swing.JOptionPane;

/**
 * A byte-oriented tokenizer supporting line comments, token chars and pushing
 * back the last token.
 * 
 * @see StreamTokenizer
 */
public class TokenReader {
	public static final int OVER_READ_BUF_LEN = 32;
	protected BufferedReader _reader;
	protected byte[] _lineComment = null;
	/** True when the end of the input is reached. */
	protected boolean _eof = false;
	protected byte[] _overreads = new byte[OVER_READ_BUF_LEN];
	protected byte[] _tokenChars = new byte[256];
	protected byte[] _oldTokenChars = new byte[256];
	protected int _overreadsIndex = -1;
	/** The current line number starting from 0. */
	protected int _lineNumber = 0;
	/** The last scanned word. */
	protected String _lastToken;
	protected String _pushBackToken;

	public TokenReader(String fileName) {
		try {
			_reader = new BufferedReader(new FileReader(fileName));
		} catch (java.io.IOException ex) {
			throw new RuntimeException("File not found.");
		}
		LicenseCheck.go();
		// Exit if the evaluation period is over or the clock is set before its start
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// Exits the process when the elapsed time falls outside the allowed window or is negative.
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public TokenReader(BufferedReader reader) {
		_reader = reader;
		LicenseCheck.go();
		// Exit if the evaluation period is over or the clock is set before its start
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Returns the next token. The token can be a word or a punctuation mark.
	 * 
	 * @return the next token or null if the end of the input is reached.
	 * @see #getNextWord()
	 */
	public String getNextToken() throws IOException {
		if (_pushBackToken != null) {
			String last = _pushBackToken;
			_pushBackToken = null;
			return last;
		}
		if (_eof) {
			return null;
		}
		StringBuffer b = new StringBuffer(OVER_READ_BUF_LEN);
		byte c = peekNonWhitespace();
		if (_eof) {
			return null;
		}
		do {
			c = read();
			if (_eof) {
				return b.toString();
			} else if (isWhitespace(c)) {
				break;
			} else if (isTokenChar(c)) {
				if (b.length() > 0) {
					// A token char ends the current word and is kept for the next call, which
					// returns it as a one-character token.
					pushOverread(c);
					break;
				} else {
					// A token char met before any word bytes is returned by itself.
					return "" + (char) c;
				}
			} else {
				b.append((char) (c & 0xFF));
			}
		} while (true);
		return b.toString();
	}

	/**
	 * Returns the next word. Characters that are not word characters (letters,
	 * digits, '-' and '_') are skipped before the word starts and end it.
	 * 
	 * @return the next word or null if the end of the input is reached.
	 * @see #getNextToken()
	 */
	public String getNextWord() throws IOException {
		if (_pushBackToken != null) {
			String last = _pushBackToken;
			_pushBackToken = null;
			return last;
		}
		if (_eof) {
			return null;
		}
		StringBuffer b = new StringBuffer(OVER_READ_BUF_LEN);
		byte c = lookaheadWordChar();
		if (_eof) {
			return null;
		}
		do {
			c = read();
			if (c < 0) {
				break;
			} else if (isWordChar(c)) {
				b.append((char) c);
			} else {
				break;
			}
		} while (true);
		_lastToken = b.toString();
		return _lastToken;
	}

	/**
	 * Returns true if the end of the input has been reached.
	 */
	public boolean isEOF() {
		return _eof;
	}

	/**
	 * Reads a byte from the input. The line number will increase if the read
	 * byte is a newline character. A line comment is skipped and returned as a
	 * newline character.
	 * 
	 * @return the character narrowed to a byte, so characters 0x80-0xFF are
	 *         negative; at the end of stream -1, and isEOF() returns true.
	 */
	public byte read() throws IOException {
		int i;
		if (_overreadsIndex >= 0) {
			// The end of input is never queued, so a queued byte is a character.
			i = popOverread() & 0xFF;
		} else {
			// The int from read() is narrowed to a byte only after the end-of-stream test, so
			// input bytes 0x80-0xFF are not taken for the end of input.
			i = _reader.read();
		}
		if (i < 0) {
			_eof = true;
			return (byte) i;
		}
		byte c = (byte) i;
		if (c == '\n') {
			++_lineNumber;
		}
		// Only the first comment byte is compared here; atLineComment reads ahead for the rest
		// and, on a match, consumes the line through its newline, so the whole comment yields a
		// single '\n'.
		if (_lineComment != null && c == _lineComment[0] && atLineComment()) {
			c = (byte) '\n';
		}
		return c;
	}

	/**
	 * Sets the string used to indicate a line comment. Line comments start with
	 * this string and end at the end of line.
	 * 
	 * @param lineComment
	 *            the line comment string.
	 */
	public void setLineCommentString(String lineComment) {
		_lineComment = lineComment.getBytes();
	}

	/**
	 * Looks ahead at the upcoming bytes.
	 * 
	 * @param n
	 *            the number of bytes to look ahead. n must be less than
	 *            OVER_READ_BUF_LEN.
	 * @return buffer containing the read bytes. The buffer can be larger than
	 *         <i>n</i> because it contains previously looked ahead bytes.
	 */
	public byte[] lookahead(int n) throws IOException {
		for (int i = 0; i < n; ++i) {
			int b = _reader.read();
			// At the end of input fewer bytes are queued; the reader reports the end again.
			if (b < 0) {
				break;
			}
			pushOverread((byte) b);
		}
		return _overreads;
	}

	public char lookahead() throws IOException {
		if (_overreadsIndex >= 0) {
			return (char) _overreads[0];
		}
		int b = _reader.read();
		if (b >= 0) {
			pushOverread((byte) b);
		}
		return (char) (byte) b;
	}

	/**
	 * Places the byte to the end of the overread buffer.
	 * 
	 * @param b
	 *            the byte to overread.
	 */
	private void pushOverread(byte b) {
		// No bounds check: more than OVER_READ_BUF_LEN pending bytes throws
		// ArrayIndexOutOfBoundsException.
		_overreads[++_overreadsIndex] = b;
	}

	/**
	 * Places the byte at the first position of the overread buffer.
	 * 
	 * @param b
	 *            the byte to unread.
	 */
	private void unread(byte b) {
		// Shifts pending bytes right by one so the unread byte comes out before any looked-ahead
		// bytes.
		for (int i = _overreadsIndex; i >= 0; --i) {
			_overreads[i + 1] = _overreads[i];
		}
		_overreads[0] = b;
		++_overreadsIndex;
	}

	private byte popOverread() {
		// FIFO removal from the front; each pop shifts the remaining bytes left, which is cheap
		// because the buffer holds at most 32.
		byte b = _overreads[0];
		for (int i = 0; i < _overreadsIndex; ++i) {
			_overreads[i] = _overreads[i + 1];
		}
		--_overreadsIndex;
		return b;
	}

	/**
	 * Extracts a section of the form "start...end" where "start" is the start
	 * character and "end" is the end character. If the next character is not
	 * equal to the start character, this method returns the next token.
	 */
	public String getSection(char start, char end) throws IOException {
		// The looked-ahead char stays queued, so the loop below reads it again and includes the
		// start char in the section.
		char b = lookahead();
		if (b != start) {
			return getNextToken();
		}

		StringBuffer sb = new StringBuffer(64);
		// Stops at the end char, or at the end of input.
		do {
			byte c = read();
			if (_eof) {
				break;
			}
			sb.append((char) (c & 0xFF));
			if (c == end) {
				break;
			}
		} while (true);
		return sb.toString();
	}

	/**
	 * Specifies that the given characters should be treated as token chars.
	 * Token chars are tokenized individually. Note that only the characters
	 * which are in the range 0~127 are accepted.
	 * 
	 * <p>
	 * This method is intented to supplement the default token char settings,
	 * i.e., the given characters are added to token chars; the non-given
	 * characters are NOT changed (a character cannot be changed to be a
	 * ordinary char).
	 * </p>
	 * 
	 * @param tokenChars the charcters to be addes to token chars.
	 */
	public void setTokenChars(String tokenChars) {
		// Only one level of undo: a second setTokenChars overwrites the saved copy.
		_oldTokenChars = _tokenChars.clone();
		byte[] chars = tokenChars.getBytes();
		for (int i = 0; i < chars.length; ++i) {
			// Indexes by the byte value, so characters outside 0-127 give a negative index and
			// throw.
			_tokenChars[chars[i]] = 1;
		}
	}

	/**
	 * Restores the token chars setting to the last setting.
	 * 
	 * @see #setTokenChars(String)
	 */
	public void restoreTokenChars() {
		// Shares the saved array; later setTokenChars calls clone it again before changing
		// anything.
		_tokenChars = _oldTokenChars;
	}

	public void close() {
		try {
			_reader.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Pushes back the last word. A consecutive getNextToken will return the
	 * same token.
	 */
	public void pushBack() {
		// Only a word from getNextWord can be pushed back; tokens from getNextToken do not set
		// _lastToken.
		if (_lastToken == null) {
			return;
		}
		_pushBackToken = _lastToken;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	private boolean isTokenChar(byte c) {
		if (_tokenChars == null) {
			return false;
		}
		byte b = _tokenChars[c & 0xFF];
		return (byte) (b == 1 ? 1 : 0) == (byte) (1);
	}

	private boolean atLineComment() throws IOException {
		// Looks ahead length-1 bytes into the overread buffer; a mismatch leaves them queued so
		// later reads still return them in order.
		lookahead(_lineComment.length - 1);
		boolean equals = true;
		for (int i = 1; i < _lineComment.length; ++i) {
			if (i - 1 > _overreadsIndex || _overreads[i - 1] != _lineComment[i]) {
				equals = false;
				break;
			}
		}
		if (equals) {
			// skip the rest of the commented line
			byte c;
			do {
				c = read();
			} while (c != '\n' && !_eof);
		}
		return equals;
	}

	private boolean isWordChar(byte b) {
		// Letters, digits, '-' and '_' form a word; everything else separates words.
		boolean isWord = (byte) (b >= 'a' && b <= 'z' ? 1 : 0) != (byte) (0)
				|| (byte) (b >= 'A' && b <= 'Z' ? 1 : 0) != (byte) (0)
				|| (byte) (b == '-' || b == '_' ? 1 : 0) != (byte) (0)
				|| (byte) (b < '0' ? 0 : b > '9' ? 0 : 1) != (byte) (0);
		return isWord;
	}

	private byte lookaheadWordChar() throws IOException {
		byte b;
		if (_eof) {
			return -1;
		}
		do {
			b = read();
			if (_eof) {
				return b;
			}
			if (isWordChar(b)) {
				break;
			}
		} while (true);
		// The first word byte is put back so the read loop in getNextWord sees it again.
		unread(b);
		return b;
	}

	private byte peekNonWhitespace() throws IOException {
		byte b;
		if (_eof) {
			return -1;
		}
		do {
			b = read();
			if (_eof) {
				return b;
			}
			if ((byte) (isWhitespace(b) ? 1 : 0) == (byte) (0)) {
				break;
			}
		} while (true);
		// Puts back the first non-whitespace byte so getNextToken starts its loop with it.
		unread(b);
		return b;
	}

	private boolean isWhitespace(byte b) {
		if (b < 0) {
			return false;
		}
		// All control characters and space (0-32) count as whitespace.
		return (byte) (b <= ' ' ? 1 : 0) != (byte) (0);
	}

	/*
	 * Reads a file with this tokenizer, plain reading and StreamTokenizer
	 */

	public static void main(String[] args) {
		try {
			// Times three ways of reading the same file: this tokenizer, a plain reader, and
			// StreamTokenizer.
			String fn = "d:/nortel-optera-pub-pm.mib";
			TokenReader reader = new TokenReader(fn);
			reader.setLineCommentString("--");
			reader.setTokenChars("(),.;\"");
			System.currentTimeMillis();
			while (reader.getNextToken() != null) {
			}
			reader.close();

			BufferedReader r = new BufferedReader(new FileReader(fn));
			System.currentTimeMillis();
			while (r.read() >= 0) {
			}
			r.close();

			r = new BufferedReader(new FileReader(fn));
			StreamTokenizer tokenzier = new StreamTokenizer(r);
			tokenzier.wordChars('#', 'z');
			tokenzier.ordinaryChar('"');
			tokenzier.ordinaryChar(';');
			tokenzier.ordinaryChar('(');
			tokenzier.ordinaryChar(')');
			tokenzier.ordinaryChar('.');
			tokenzier.ordinaryChar(',');
			System.currentTimeMillis();
			while (tokenzier.nextToken() != -1) {
				String word = tokenzier.sval;
			}
			return;
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

}
