package app.editor;

import javax.swing.text.BadLocationException;

/**
 * Splits a range of an XML document into tokens: text, tags, comments and processing
 * instructions. After each scan, token is the kind of the token read and getEndOffset() the
 * offset just past it; past the end of the range the end offset never stops growing scans.
 */
class Tokenizer
{
  static final int TEXT = 0;
  static final int TAG = 1;
  static final int COMMENT = 2;
  static final int INSTRUCTION = 3;

  int token = TEXT;
  private final XmlDocument document;
  private String text = "";
  private int start;
  private int end;

  Tokenizer(XmlDocument document)
  {
    this.document = document;
  }

  void setRange(int start, int end) throws BadLocationException
  {
    this.start = start;
    // The range is copied once, and every scan indexes into this copy.
    text = document.getText(start, end - start);
    // Nothing read yet, so the first scan starts at start.
    this.end = start;
    token = TEXT;
  }

  int getEndOffset()
  {
    return end;
  }

  void scan()
  {
    int i = end - start;
    // Integer.MAX_VALUE ends any loop that scans while the end offset is below a limit.
    if (i >= text.length())
    {
      end = Integer.MAX_VALUE;
      return;
    }
    int stop;
    // Comments and instructions are tested before the plain '<' case, which would read them as
    // tags.
    if (text.startsWith("<!--", i))
    {
      token = COMMENT;
      stop = text.indexOf("-->", i + 4);
      // An unclosed token runs to the end of the range. For "<!-- a --> b" the comment ends at
      // offset 10.
      stop = stop < 0 ? text.length() : stop + 3;
    }
    else if (text.startsWith("<?", i))
    {
      token = INSTRUCTION;
      stop = text.indexOf("?>", i + 2);
      stop = stop < 0 ? text.length() : stop + 2;
    }
    else if (text.charAt(i) == '<')
    {
      token = TAG;
      stop = text.indexOf('>', i + 1);
      stop = stop < 0 ? text.length() : stop + 1;
    }
    else
    {
      token = TEXT;
      // charAt(i) is not '<' here, so stop is past i and every scan moves forward.
      stop = text.indexOf('<', i);
      stop = stop < 0 ? text.length() : stop;
    }
    end = start + stop;
  }
}
