/*
 * Splits a character stream into tokens for a simple parser. read() drains a queue of up to 32
 * read-ahead bytes (_overreads) before asking the reader, and turns a line comment into one
 * newline. getNextToken splits on bytes 0..32 and on configurable single-character token chars.
 * getNextWord collects runs of letters, digits, '-' and '_'. The last word can be pushed back
 * once. main scans one file three ways and keeps no results.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

import javax.swing.JOptionPane;

public class TokenReader {
  public static final int OVER_READ_BUF_LEN = 32;
  protected BufferedReader _reader;
  protected byte[] _lineComment = null;
  protected boolean _eof = false;
  /**
   * Holds bytes read ahead in FIFO order; _overreadsIndex is the index of the last queued byte,
   * and -1 means empty. Queuing a 33rd byte throws ArrayIndexOutOfBoundsException.
   */
  protected byte[] _overreads = new byte[32];
  /**
   * Indexed by byte value & 0xFF; an entry of 1 marks a character that forms a token by itself.
   */
  protected byte[] _tokenChars = new byte[256];
  /**
   * Holds one saved table for restoreTokenChars, so a second setTokenChars call overwrites the
   * first saved state.
   */
  protected byte[] _oldTokenChars = new byte[256];
  protected int _overreadsIndex = -1;
  protected int _lineNumber = 0;
  protected String _lastToken;
  /**
   * Set by pushBack from _lastToken, which only getNextWord fills; the next getNextToken or
   * getNextWord returns it and clears it.
   */
  protected String _pushBackToken;

  public TokenReader(String fileName) {
    try {
      this._reader = new BufferedReader(new FileReader(fileName));
    } catch (IOException e) {
      throw new RuntimeException("File not found.");
    }

    // Exits when the build's time-limited license window has passed
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
      System.exit(1);
    }

  }

  public TokenReader(BufferedReader reader) {
    this._reader = reader;
    // Exits when the build's time-limited license window has passed
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
      System.exit(1);
    }

  }

  /**
   * Returns null once input ends before a token starts. Example with ';' as a token char: "ab;c"
   * gives "ab", then ";" on the next call, then "c". This method does not set _lastToken, so
   * pushBack afterwards offers the last word instead.
   */
  public String getNextToken() throws IOException {
    if (this._pushBackToken != null) {
      String token = this._pushBackToken;
      this._pushBackToken = null;
      return token;
    } else if (this._eof) {
      return null;
    } else {
      StringBuffer buffer = new StringBuffer(32);
      // skipWhiteSpace queues the first non-space byte at the head, so the loop below reads it
      // again.
      byte ch = this.skipWhiteSpace();
      if (this._eof) {
        return null;
      } else {
        do {
          ch = this.read();
          if (this._eof) {
            return buffer.toString();
          }

          if (this.isWhiteSpace(ch)) {
            return buffer.toString();
          }

          if (this.isTokenChar(ch)) {
            if (buffer.length() <= 0) {
              return "" + (char)ch;
            }

            // The token char is queued so the next call returns it as a token of its own.
            this.addOverRead(ch);
            return buffer.toString();
          }

          // The mask turns negative bytes back into characters 0x80..0xFF.
          buffer.append((char)(ch & 0xFF));
        } while(true);
      }
    }
  }

  /**
   * The byte that ends a word is consumed and dropped. For "a-b(c" the calls return "a-b", then
   * "c", and the '(' is lost.
   */
  public String getNextWord() throws IOException {
    if (this._pushBackToken != null) {
      String token = this._pushBackToken;
      this._pushBackToken = null;
      return token;
    } else if (this._eof) {
      return null;
    } else {
      StringBuffer buffer = new StringBuffer(32);
      byte ch = this.skipToNextWord();
      if (this._eof) {
        return null;
      } else {
        do {
          ch = this.read();
          // A negative byte is either the end of input or a high character, and both end the word.
          if (ch < 0) {
            break;
          }

          if (!this.isWordChar(ch)) {
            break;
          }

          buffer.append((char)ch);
        } while(true);

        this._lastToken = buffer.toString();
        return this._lastToken;
      }
    }
  }

  public boolean isEOF() {
    return this._eof;
  }

  /**
   * Returns the character narrowed to a byte, so characters 0x80..0xFF come back negative; only
   * the end of input sets _eof and returns -1.
   */
  public byte read() throws IOException {
    int value;
    if (this._overreadsIndex >= 0) {
      // The end of input is never queued, so a queued byte is a character.
      value = this.getOverRead() & 0xFF;
    } else {
      value = this._reader.read();
    }

    if (value < 0) {
      this._eof = true;
      return (byte)value;
    } else {
      // The newline that ends a comment is counted by the inner read in checkComment, so the 10
      // substituted below is not counted twice.
      if (value == 10) {
        ++this._lineNumber;
      }

      // A line comment is reported as a single newline
      if (this._lineComment != null && (byte)value == this._lineComment[0] && this.checkComment()) {
        value = 10;
      }

      return (byte)value;
    }
  }

  public void setLineCommentString(String comment) {
    this._lineComment = comment.getBytes();
  }

  /**
   * Reads from the reader even when bytes are already queued and appends them. The returned array
   * is the queue itself, and it is valid up to _overreadsIndex.
   */
  public byte[] lookahead(int count) throws IOException {
    for(int i = 0; i < count; ++i) {
      int b = this._reader.read();
      // At the end of input fewer bytes are queued; the reader reports the end again.
      if (b < 0) {
        break;
      }
      this.addOverRead((byte)b);
    }

    return this._overreads;
  }

  public char lookahead() throws IOException {
    if (this._overreadsIndex >= 0) {
      return (char)this._overreads[0];
    }
    int b = this._reader.read();
    if (b >= 0) {
      this.addOverRead((byte)b);
    }
    return (char)(byte)b;
  }

  private void addOverRead(byte b) {
    ++this._overreadsIndex;
    this._overreads[this._overreadsIndex] = b;
  }

  /**
   * Shifts the queued bytes up one so that b is read next.
   */
  private void addToOverReadHead(byte b) {
    for(int i = this._overreadsIndex; i >= 0; --i) {
      this._overreads[i + 1] = this._overreads[i];
    }

    this._overreads[0] = b;
    ++this._overreadsIndex;
  }

  /**
   * Removes the head and shifts the rest down, so the caller must first make sure the queue is not
   * empty.
   */
  private byte getOverRead() {
    byte b = this._overreads[0];

    for(int i = 0; i < this._overreadsIndex; ++i) {
      this._overreads[i] = this._overreads[i + 1];
    }

    --this._overreadsIndex;
    return b;
  }

  /**
   * If the next character is start, returns everything from start through the first end inclusive,
   * or up to the end of input. Example: getSection('{','}') on "{a b}x" returns "{a b}". Otherwise
   * it returns getNextToken(); no whitespace is skipped before the check.
   */
  public String getSection(char start, char end) throws IOException {
    if (this.lookahead() != start) {
      return this.getNextToken();
    } else {
      StringBuffer buffer = new StringBuffer(64);

      char ch;
      do {
        byte b = this.read();
        if (this._eof) {
          break;
        }
        ch = (char)(b & 0xFF);
        buffer.append(ch);
      } while(ch != end);

      return buffer.toString();
    }
  }

  /**
   * Marks the characters on a copy, so chars marked earlier stay set. The previous table is kept
   * for restoreTokenChars.
   */
  public void setTokenChars(String chars) {
    this._oldTokenChars = this._tokenChars;
    this._tokenChars = (byte[])this._tokenChars.clone();
    byte[] bytes = chars.getBytes();

    for(int i = 0; i < bytes.length; ++i) {
      this._tokenChars[bytes[i]] = 1;
    }

  }

  public void restoreTokenChars() {
    this._tokenChars = this._oldTokenChars;
  }

  public void close() {
    try {
      this._reader.close();
    } catch (Exception e) {
    }

  }

  public void pushBack() {
    if (this._lastToken != null) {
      this._pushBackToken = this._lastToken;
    }
  }

  /**
   * Closes the reader during garbage collection if the caller never closed it; close ignores any
   * exception.
   */
  protected void finalize() throws Throwable {
    try {
      this.close();
    } finally {
      super.finalize();
    }

  }

  private boolean isTokenChar(byte b) {
    return this._tokenChars != null && this._tokenChars[b & 0xFF] == 1;
  }

  // Called after the first comment byte was read; if the rest of the marker follows,
  // skips to the end of the line and returns true
  private boolean checkComment() throws IOException {
    // Queues the remaining marker bytes. When the match fails they stay queued, so later reads
    // return them as ordinary text. With "--", one byte is queued after the first '-'.
    this.lookahead(this._lineComment.length - 1);

    for(int i = 1; i < this._lineComment.length; ++i) {
      // The index test catches input that ended before the whole marker could be queued.
      if (i - 1 > this._overreadsIndex || this._overreads[i - 1] != this._lineComment[i]) {
        return false;
      }
    }

    // Consumes through the newline. At the end of input it still returns true, but _eof is already
    // set, so callers that check _eof stop.
    for(int ch = this.read(); ch != 10; ch = this.read()) {
      if (this._eof) {
        return true;
      }
    }

    return true;
  }

  private boolean isWordChar(byte b) {
    return b >= 97 && b <= 122 || b >= 65 && b <= 90 || b == 45 || b == 95 || b >= 48 && b <= 57;
  }

  private byte skipToNextWord() throws IOException {
    if (this._eof) {
      return -1;
    } else {
      byte ch;
      do {
        ch = this.read();
        if (this._eof) {
          return ch;
        }
      } while(!this.isWordChar(ch));

      // The first word byte goes back to the head of the queue so the word loop reads it.
      this.addToOverReadHead(ch);
      return ch;
    }
  }

  private byte skipWhiteSpace() throws IOException {
    if (this._eof) {
      return -1;
    } else {
      byte ch;
      do {
        ch = this.read();
        if (this._eof) {
          return ch;
        }
      } while(this.isWhiteSpace(ch));

      this.addToOverReadHead(ch);
      return ch;
    }
  }

  private boolean isWhiteSpace(byte b) {
    // Negative bytes, the characters 0x80..0xFF, do not count as whitespace.
    return b >= 0 && b <= 32;
  }

  public static void main(String[] args) {
    try {
      String path = "d:/sample-pub-pm.mib";
      TokenReader tokenReader = new TokenReader(path);
      tokenReader.setLineCommentString("--");
      tokenReader.setTokenChars("(),.;\"");
      String token = null;
      System.currentTimeMillis();

      do {
        token = tokenReader.getNextToken();
      } while(token != null);

      tokenReader.close();
      BufferedReader reader = new BufferedReader(new FileReader(path));
      System.currentTimeMillis();

      int ch;
      do {
        ch = reader.read();
      } while(ch >= 0);

      reader.close();
      reader = new BufferedReader(new FileReader(path));
      StreamTokenizer tokenizer = new StreamTokenizer(reader);
      // Codes 35..122 ('#' through 'z') become word chars. The calls below make '"', ';', '(',
      // ')', '.' and ',' ordinary single-character tokens, matching the TokenReader setup above.
      tokenizer.wordChars(35, 122);
      tokenizer.ordinaryChar(34);
      tokenizer.ordinaryChar(59);
      tokenizer.ordinaryChar(40);
      tokenizer.ordinaryChar(41);
      tokenizer.ordinaryChar(46);
      tokenizer.ordinaryChar(44);
      System.currentTimeMillis();

      do {
        tokenizer.nextToken();
        // -1 is StreamTokenizer.TT_EOF.
        if (tokenizer.ttype == -1) {
          break;
        }

        token = tokenizer.sval;
      } while(true);
    } catch (Exception e) {
      AppLogger2.error(e);
    }

  }
}
