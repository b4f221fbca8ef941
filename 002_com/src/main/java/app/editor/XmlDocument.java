package app.editor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

/**
 * The xml editor's document.
 **/
public class XmlDocument extends PlainDocument
{
  /** The document's editor view. **/
  private EditorTextArea owner = null;
  
  /** Are we loading a file. **/
  private boolean loading = false;
  
  /**
   * Creates a new xml document.
   * @param owner the owner view. 
   */
  public XmlDocument(EditorTextArea owner)
  {
    // The gap buffer starts with room for 1024 characters and grows as text is added.
    super(new GapContent(1024));
    this.owner = owner;
  }
  
  /**
   * @param loading true if loading text from a file.
   */
  public void setLoading(boolean loading)
  {
    this.loading = loading;
  }
  
  /**
   * Gets the offset of the end of xml tag before the given offset.
   * @param offset the starting offset.
   * @return the offset of the end of the tag.
   **/
  public int getTagEnd(int offset)
  {
    // Stays 0 when the offset is 0 or negative, or when no '>' comes before the offset.
    int ret = 0;
    
    if (offset > 0)
    {
      try
      {
        String txt = getText(0, offset);
        int i = txt.lastIndexOf("<!--");
        int j = txt.lastIndexOf("-->");
        
        // When the last "<!--" follows the last "-->", the offset is inside an open comment, so
        // '>' is searched only before it. Example: "<a><!-- x>" gives 2.
        if (i > 0 && i > j)
        {
          ret = txt.lastIndexOf(">", i);
        }
        else
        {
          ret = txt.lastIndexOf(">");
        }
        
        if (ret == -1)
        {
          ret = 0;
        }
      }
      catch (BadLocationException e)
      {
        // can not happen.
      }
    }
    
    return ret;
  }
  
  @Override
  public void insertString(int offs, String str, AttributeSet a) 
      throws BadLocationException 
  {
    // While a file is loading, text goes in unchanged, with no tag completion or auto-indent.
    if (!loading && str.equals(">"))
    {
      if (owner.isTagCompletion())
      {
        // The caret is read before inserting so it can be put at caret + 1 afterwards. Example:
        // typing '>' after "<a>\n<item" inserts "></item>" and leaves the caret right after the
        // typed '>'.
        int caret = owner.getCaretPosition();
        StringBuffer sb = new StringBuffer(str);
        String txt = getText(0, offs);
        int i = txt.lastIndexOf('<', offs);
        int j = txt.lastIndexOf('>', offs);
        
        // At least one character must follow the '<' so that charAt(1) is valid.
        if (i > 0 && i > j && i < txt.length() - 1)
        {
          String tag = txt.substring(i, txt.length());
          char c = tag.charAt(1);
          
          // End tags, "<!" and "<?" constructs, and '<' followed by whitespace get no closing tag.
          if (c != '/' && c != '!' && c != '?' && 
              !Character.isWhitespace(c))
          {
            c = tag.charAt(tag.length() - 1);
            
            // Tag text ending in '/' or '-' gets no closing tag.
            if (c != '/' && c != '-')
            {
              sb.append("</");
              
              // The closing tag name is everything after '<' up to the first whitespace, so "<item
              // id=\"1\"" gives "</item>".
              for (int k = 1; k < tag.length(); k++)
              {
                char c2 = tag.charAt(k);
                
                if (Character.isWhitespace(c2))
                {
                  break;
                }
                else
                {
                  sb.append(c2);
                }
              }
              
              sb.append(">");
            }
          }
        }
        
        // Modify text. 
        str = sb.toString();
        super.insertString(offs, str, a);
        owner.setCaretPosition(caret + 1);
      }
      else
      { 
        super.insertString(offs, str, a);
      }
    }
    else if (!loading && str.equals("\n"))
    {
      StringBuffer sb = new StringBuffer(str);
      // This is the line element that holds the insertion offset.
      Element e = getDefaultRootElement().getElement(
          getDefaultRootElement().getElementIndex(offs));
      int start = e.getStartOffset();
      int end = e.getEndOffset();
      // Only the part of the line before the insertion offset is considered.
      String txt = getText(start, offs - start);
      
      // Append the spaces of the previous line.
      boolean space = false; 
      
      // Copies the line's leading whitespace except line breaks, stopping at the first other
      // character. Example: "  <a>" yields "\n  ".
      for (int i = 0; i < txt.length(); i++)
      {
        if (!space)
        {
          char c = txt.charAt(i);
          
          if (c != '\n' && c != '\f' && c != '\r' && 
              Character.isWhitespace(c))
          {
            sb.append(c);
          }
          else
          {
            space = true;
          }
        }
      }
      
      // Append indentation.
      if (hasUnclosedTag(txt))
      {
        // Adds one extra level when that line leaves a tag open.
        sb.append(indentString());
      }
      
      str = sb.toString();
      
      super.insertString(offs, str, a);
    }
    else 
    {
      super.insertString(offs, str, a);
    }
  }
  
  /**
   * Gets the spaces of an indentation.
   * @return a string containing the indentation spaces.
   **/
  private String indentString()
  {
    // The indent width comes from the owner; 0 gives an empty string.
    byte[] bs = new byte[owner.getSpaces()];
    
    for (int i = 0; i < bs.length; i++)
    {
      bs[i] = ' ';
    }
    
    return new String(bs);
  }
  
  /**
   * Checks if there is an unclosed tag in the last line of code.
   * @param text the text to check.
   * @return true if there is an unclosed tag.
   **/
  private boolean hasUnclosedTag(String text)
  {
    boolean unclosed = false;
    
    int newTag = text.lastIndexOf("<");
    int closeTag = text.lastIndexOf(">");
    
    // A '<' after the last '>' means a tag is still being typed.
    if ((closeTag < newTag))
    {
      return true;
    }
    
    // Check if a closing tag is present.
    int terminateTag = text.lastIndexOf("</");
    int otherCloseTag = text.lastIndexOf("/>");
      
    // Otherwise the line is open unless its last tag starts with "</" or ends with "/>". "<a>"
    // gives true; "<a></a>", "<br/>" and text without '<' give false.
    if ((terminateTag != newTag) && (otherCloseTag + 1 != closeTag))
    {
      unclosed = true;
    }
    
    return unclosed;
  }
}
