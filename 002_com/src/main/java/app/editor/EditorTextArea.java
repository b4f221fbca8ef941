package app.editor;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The text component of the XML editor: an XmlDocument painted with syntax colours, closing
 * tags completed as they are typed, and selected lines indented or unindented by a step.
 */
public class EditorTextArea extends JEditorPane
{
  /**
   * Most spaces one unindent step removes from a line; getSpaces reports it.
   */
  private static final int SPACES = 2;
  final EditorPane owner;

  public EditorTextArea(EditorPane owner)
  {
    this.owner = owner;
    setFont(new Font("Monospaced", Font.PLAIN, 12));
    // The font is set first so SyntaxStyles copies this font's family and size into every token
    // style.
    setEditorKit(new XmlEditorKit(this, new SyntaxStyles(getFont())));
  }

  public boolean isTagCompletion()
  {
    return true;
  }

  public int getSpaces()
  {
    return SPACES;
  }

  public void indentSelectedText()
  {
    shiftSelectedLines(true);
  }

  public void unindentSelectedText()
  {
    shiftSelectedLines(false);
  }

  private void shiftSelectedLines(boolean indent)
  {
    Document doc = getDocument();
    Element root = doc.getDefaultRootElement();
    int first = root.getElementIndex(getSelectionStart());
    // A selection ending just after a newline stops at the line before it. Math.max keeps an empty
    // selection on the caret's line.
    int last = root.getElementIndex(Math.max(getSelectionStart(), getSelectionEnd() - 1));
    try
    {
      // Each edit moves the offsets of later lines, so each line's start is read from the root
      // inside the loop.
      for (int i = first; i <= last; i++)
      {
        int start = root.getElement(i).getStartOffset();
        if (indent)
        {
          // Two spaces, the same count as SPACES. Changing only one of them makes indent and
          // unindent steps unequal.
          doc.insertString(start, "  ", null);
          continue;
        }
        int n = 0;
        // Counts only leading spaces, up to SPACES. A line with one space loses just that one, and
        // a tab stops the count.
        while (n < SPACES && doc.getText(start + n, 1).equals(" "))
          n++;
        doc.remove(start, n);
      }
    }
    catch (BadLocationException e)
    {
    }
  }

  /**
   * Makes XmlDocuments for the text area and paints their lines with SyntaxPlainView.
   */
  static class XmlEditorKit extends DefaultEditorKit implements ViewFactory
  {
    private final EditorTextArea area;
    private final SyntaxStyles styles;

    XmlEditorKit(EditorTextArea area, SyntaxStyles styles)
    {
      this.area = area;
      this.styles = styles;
    }

    public String getContentType()
    {
      return "text/xml";
    }

    public Document createDefaultDocument()
    {
      return new XmlDocument(area);
    }

    public ViewFactory getViewFactory()
    {
      return this;
    }

    public View create(Element elem)
    {
      return new SyntaxPlainView(styles, elem);
    }
  }
}
