package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * TokenReader is a low level reader that splits text into tokens and words,
 * with lookahead and line comment skipping.
 */
public class TokenReader
{
   //default lookahead size.
   public static final int OVER_READ_BUF_LEN = 32;
   /**
    * Source of all bytes that are not served from the overread buffer.
    */
   protected BufferedReader _reader;
   protected byte[] _lineComment = null;
   protected boolean _eof = false;
   /**
    * Bytes read ahead and not yet consumed. read() serves these first, oldest at index 0.
    */
   protected byte[] _overreads = new byte[OVER_READ_BUF_LEN];
   /**
    * Indexed by byte value. An entry of 1 marks a byte that forms a one-character token.
    */
   protected byte[] _tokenChars = new byte[256];
   protected byte[] _oldTokenChars = new byte[256];

   /**
    * Index of the last valid byte in _overreads. -1 means the buffer is empty.
    */
   protected int _overreadsIndex = -1;

   protected int _lineNumber = 0;

   protected String _lastToken;
   protected String _pushBackToken;

   public TokenReader(String fileName)
   {
      try
      {
         _reader = new BufferedReader(new FileReader(fileName));
      }
      catch (IOException e)
      {
         throw new RuntimeException("File not found.");
      }

      // Construction throws unless the current time falls within a fixed window after a fixed
      // instant.
      long timeperiod = System.currentTimeMillis() - 1743239804046L;
      if (0L > timeperiod || timeperiod > 3888000000L)
      {
         throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
      }
   }

   public TokenReader(BufferedReader reader)
   {
      _reader = reader;

      long timeperiod = System.currentTimeMillis() - 1743239804046L;
      if (0L > timeperiod || timeperiod > 3888000000L)
      {
         throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
      }
   }

   /**
    * Get next token.
    * Token chars can be specified by setTokenChars() 
    * @return Next token
    * @throws IOException
    */
   public String getNextToken() throws IOException
   {
      if (_pushBackToken != null)
      {
         String aToken = _pushBackToken;
         _pushBackToken = null;
         return aToken;
      }

      if (_eof)
      {
         return null;
      }

      @SuppressWarnings("unused")
      int tokenSize = 0;
      StringBuffer tokenbuf = new StringBuffer(OVER_READ_BUF_LEN);
      byte headchar;

      // skipWhitespace unreads the first non-whitespace byte, so the loop below sees it again.
      if ((headchar = skipWhitespace()) < 0 && _eof)
      {
         return null;
      }

      byte b;
      // A negative byte is a character 0x80-0xFF unless the end of input is reached.
      while ((b = read()) >= 0 || !_eof)
      {
         if (isWhitespace(b))
         {
            return tokenbuf.toString();
         }

         if (isTokenChar(b))
         {
            if (tokenbuf.length() > 0)
            {
               // The token char is kept so the next call returns it as its own token.
               pushOverread(b);
               return tokenbuf.toString();
            }
            else
            {
               return "" + (char)b;
            }
         }

         tokenbuf.append((char)(b & 0xFF));
      }

      return tokenbuf.toString();
   }

   /**
    * Get next word made of letters, digits, '-' and '_'.
    */
   public String getNextWord() throws IOException
   {
      if (_pushBackToken != null)
      {
         String aToken = _pushBackToken;
         _pushBackToken = null;
         return aToken;
      }

      if (_eof)
      {
         return null;
      }

      @SuppressWarnings("unused")
      int tokenSize = 0;
      StringBuffer tokenbuf = new StringBuffer(OVER_READ_BUF_LEN);
      byte headchar;

      if ((headchar = skipToWord()) < 0 && _eof)
      {
         return null;
      }

      byte b;
      while ((b = read()) >= 0)
      {
         if (!isWordChar(b))
         {
            return _lastToken = tokenbuf.toString();
         }
         tokenbuf.append((char)b);
      }

      return _lastToken = tokenbuf.toString();
   }
   
   public boolean isEOF()
   {
      return _eof;
   }

   /**
    * Reads one byte, from overreads first, otherwise from the reader. Characters 0x80-0xFF come
    * back as negative bytes; only the end of input sets the EOF flag and returns -1. A matched
    * line comment is skipped through its line end and reported as a single newline.
    */
   public byte read() throws IOException
   {
      int ch;
      if (_overreadsIndex >= 0)
      {
         // The end of input is never queued, so a queued byte is a character.
         ch = readOverread() & 0xFF;
      }
      else
      {
         ch = _reader.read();
      }

      if (ch < 0)
      {
         _eof = true;
         return (byte)ch;
      }
      byte next = (byte)ch;

      if (next == '\n')
      {
         _lineNumber++;
      }

      // Only the first comment byte is compared here. matchLineComment reads ahead to check the
      // rest.
      if (_lineComment != null && next == _lineComment[0])
      {
         if (matchLineComment())
         {
            return '\n';
         }
      }

      return next;
   }

   public void setLineCommentString(String lineComm)
   {
      _lineComment = lineComm.getBytes();
   }

   /**
    * Appends size bytes to the overread buffer and returns the whole buffer, not just the new
    * bytes.
    */
   public byte[] lookahead(int size) throws IOException
   {
      for (int i = 0; i < size; i++)
      {
         // At the end of input fewer bytes are queued; the reader reports the end again.
         int ch = _reader.read();
         if (ch < 0)
         {
            break;
         }
         pushOverread((byte)ch);
      }

      return _overreads;
   }

   public char lookahead() throws IOException
   {
      if (_overreadsIndex >= 0)
      {
         return (char)_overreads[0];
      }
      int ch = _reader.read();
      if (ch >= 0)
      {
         pushOverread((byte)ch);
      }
      return (char)(byte)ch;
   }

   private void pushOverread(byte b)
   {
      _overreads[++_overreadsIndex] = b;
   }

   /**
    * Puts b at the front so it is the next byte read, ahead of any bytes already read ahead.
    */
   private void unreadByte(byte b)
   {
      for (int i = _overreadsIndex; i >= 0; i--)
      {
         _overreads[i + 1] = _overreads[i];
      }
      _overreads[0] = b;
      _overreadsIndex++;
   }

   private byte readOverread()
   {
      byte ret = _overreads[0];
      for (int i = 0; i < _overreadsIndex; i++)
      {
         _overreads[i] = _overreads[i + 1];
      }
      _overreadsIndex--;

      return ret;
   }

   /**
    * If the next char is not start, this falls back to getNextToken. Otherwise it returns
    * everything from start through end inclusive, or up to end of input.
    */
   public String getSection(char start, char end)
         throws IOException
   {
      char first;
      if ((first = lookahead()) != start)
      {
         return getNextToken();
      }

      StringBuffer buf = new StringBuffer(64);
      do
      {
         byte b = read();
         if (_eof)
         {
            break;
         }
         buf.append((char)(first = (char)(b & 0xFF)));
      }
      while (first != end);

      return buf.toString();
   }

   /**
    * chars specified in chars will be considered as a token.
    * @param chars
    */
   public void setTokenChars(String chars)
   {
      // A copy is saved, so restoreTokenChars brings back the table as it was before this call.
      _oldTokenChars = _tokenChars.clone();

      byte[] tmp = chars.getBytes();

      for (int i = 0; i < tmp.length; i++)
      {
         _tokenChars[tmp[i]] = 1;
      }
   }

   public void restoreTokenChars()
   {
      _tokenChars = _oldTokenChars;
   }

   public void close()
   {
      try
      {
         _reader.close();
      }
      catch (Exception ex)
      {
      }
   }

   /**
    * Only the last word from getNextWord can be pushed back. getNextToken does not set _lastToken.
    */
   public void pushBack()
   {
      if (_lastToken == null)
      {
         return;
      }

      _pushBackToken = _lastToken;
   }

   @Override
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

   private boolean isTokenChar(byte b)
   {
      return (_tokenChars != null ? (_tokenChars[b & 0xFF] == 1) : false);
   }

   private boolean matchLineComment()
           throws IOException
   {
      // The remaining comment bytes are read ahead into the buffer. On a mismatch they stay there
      // and are read normally.
      lookahead(_lineComment.length - 1);
      for (int i = 1; i < _lineComment.length; i++)
      {
         if (i - 1 > _overreadsIndex || _overreads[i - 1] != _lineComment[i])
         {
            return false;
         }
      }

      //skip to line end
      byte b;
      // Consumes the rest of the line, including the newline, or stops at end of input.
      while ((b = read()) != '\n' && !_eof)
      {
      }

      return true;
   }

   private boolean isWordChar(byte ch)
   {
      return ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
              || (ch == '-') || (ch == '_') || (ch >= '0' && ch <= '9'));
   }

   private byte skipToWord() throws IOException
   {
      if (_eof)
      {
         return -1;
      }

      @SuppressWarnings("unused")
      int length = 0;
      byte b;
      while (true)
      {
         if ((b = read()) < 0 && _eof)
         {
            return b;
         }
         if (isWordChar(b))
         {
            unreadByte(b);
            return b;
         }
      }
   }

   private byte skipWhitespace()
           throws IOException
   {
      if (_eof)
      {
         return -1;
      }

      @SuppressWarnings("unused")
      int length = 0;
      byte b;
      while (true)
      {
         if ((b = read()) < 0 && _eof)
         {
            return b;
         }
         if (!isWhitespace(b))
         {
            unreadByte(b);
            return b;
         }
      }
   }

   private boolean isWhitespace(byte b)
   {
      // Every control character and the space count as whitespace.
      return (b >= 0 && b <= ' ');
   }

   public static void main(String[] args)
   {
      try
      {
         String lic = "d:/nortel-optera-pub-pm.mib";

         TokenReader tokenReader = new TokenReader(lic);

         tokenReader.setLineCommentString("--");

         tokenReader.setTokenChars("(),.;\"");

         String token = null;
         long total = System.currentTimeMillis();
         while ((token = tokenReader.getNextToken()) != null)
         {
         }
         tokenReader.close();

         BufferedReader reader = new BufferedReader(new FileReader(lic));

         total = System.currentTimeMillis();
         while (reader.read() >= 0)
         {
         }
         reader.close();

         BufferedReader oreader = new BufferedReader(new FileReader(lic));
         StreamTokenizer tk = new StreamTokenizer(oreader);
         tk.wordChars('#', 'z');
         tk.ordinaryChar((int)'\"');
         tk.ordinaryChar((int)';');
         tk.ordinaryChar((int)'(');
         tk.ordinaryChar((int)')');
         tk.ordinaryChar((int)'.');
         tk.ordinaryChar((int)',');

         total = System.currentTimeMillis();

         int c;
         while ((c = tk.nextToken()) != StreamTokenizer.TT_EOF)
         {
            String sval = tk.sval;

         }

      }
      catch (Exception ex)
      {
         Logger.error(ex);
      }
   }

}
