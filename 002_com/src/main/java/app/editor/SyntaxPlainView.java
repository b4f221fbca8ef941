package app.editor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.Utilities;

/**
 * View that uses a Tokenizer to mark tokens in the
 * given document, and set their styles accordingly.
 */
public class SyntaxPlainView extends PlainView
{
  /** The tokenizer. **/
  private Tokenizer tokenizer;

  /**
   * Are we in the syntax ranges.
   **/
  private boolean rangeScanned;

  /**
   * The styles for the editor.
   **/
  private SyntaxStyles styles = null;

  /**
   * Creates a new instance.
   * @param styles the styles for the editor.
   * @param elem the element.
   */
  public SyntaxPlainView(final SyntaxStyles styles, final Element elem)
  {
    super(elem);

    this.styles = styles;

    // This view requires an XmlDocument; any other document fails with a ClassCastException here.
    XmlDocument document = (XmlDocument) getDocument();

    try
    {
      tokenizer = new Tokenizer(document);
    }
    catch (Exception e)
    {
      tokenizer = null;
    }

    rangeScanned = false;
  }

  /** {@inheritDoc} */
  @Override
  public void paint(final Graphics g, final Shape a)
  {
    super.paint(g, a);
    // Reset after each paint so the first scanTo of the next paint restarts from the tag end
    // before its first offset.
    rangeScanned = false;
  }

  /** {@inheritDoc} */
  @Override
  protected int drawUnselectedText(final Graphics g, int x,
                                   final int y, final int p0, final int p1)
      throws BadLocationException
  {
    Style tokenStyle, runStyle = null;
    int n, pte;
    int pts = p0;
    Document d = getDocument();

    // Text is drawn in runs. Characters collect from pts until the token style changes, and then
    // the collected run is drawn in the previous style.
    for (n = p0; n < p1; n = pte)
    {
      scanTo(n);
      pte = Math.min(tokenizer.getEndOffset(), p1);

      // If the tokenizer does not move past n, the rest of the segment is treated as one token so
      // the loop still ends.
      if (pte <= n)
      {
        pte = p1;
      }

      tokenStyle = styles.getStyle(tokenizer.token);

      // A null runStyle marks the first token, where there is nothing to draw yet.
      if ((tokenStyle != runStyle) && (runStyle != null))
      {
        g.setColor(styles.getForeground(runStyle));
        g.setFont(styles.getFont(runStyle));
        Segment s = getLineBuffer();
        d.getText(pts, n - pts, s);
        x = Utilities.drawTabbedText(s, x, y, g, this, pts);
        pts = n;
      }

      runStyle = tokenStyle;
    }

    // Draws the last run, from the last style change to p1.
    g.setColor(styles.getForeground(runStyle));
    g.setFont(styles.getFont(runStyle));
    Segment s = getLineBuffer();
    d.getText(pts, p1 - pts, s);
    return Utilities.drawTabbedText(s, x, y, g, this, pts);
  }

  /** {@inheritDoc} */
  @Override
  protected int drawSelectedText(final Graphics g, int x,
                                 final int y, final int p0, final int p1)
      throws BadLocationException
  {
    Style tokenStyle, runStyle = null;
    int n, pte;
    int pts = p0;
    Document d = getDocument();

    // Selected text is always black; only the font follows the token style.
    g.setColor(Color.black);

    for (n = p0; n < p1; n = pte)
    {
      scanTo(n);
      pte = Math.min(tokenizer.getEndOffset(), p1);

      if (pte <= n)
      {
        pte = p1;
      }

      tokenStyle = styles.getStyle(tokenizer.token);

      if ((tokenStyle != runStyle) && (runStyle != null))
      {
        g.setFont(styles.getFont(runStyle));
        Segment s = getLineBuffer();
        d.getText(pts, n - pts, s);
        x = Utilities.drawTabbedText(s, x, y, g, this, pts);
        pts = n;
      }

      runStyle = tokenStyle;
    }

    g.setFont(styles.getFont(runStyle));
    Segment s = getLineBuffer();
    d.getText(pts, p1 - pts, s);
    return Utilities.drawTabbedText(s, x, y, g, this, pts);
  }

  /**
   * Sets the tokenizer position appropriately.  Scans from
   * begining of the range if the given offset is past
   * the position of the tokenizer.
   */
  private void scanTo(final int offs)
  {
    try
    {
      if (!rangeScanned)
      {
        // Set the tokenizer range the first time in.
        XmlDocument document = (XmlDocument) getDocument();
        // Scanning starts at the end of the last tag before offs, so tokens begin at a tag
        // boundary, and it runs to the end of the document.
        tokenizer.setRange(document.getTagEnd(offs), document.getLength());
        rangeScanned = true;
      }

      int pos = tokenizer.getEndOffset();

      // Advances until the current token ends after offs, so that tokenizer.token is the token
      // containing offs.
      while (pos <= offs)
      {
        tokenizer.scan();
        pos = tokenizer.getEndOffset();
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }
}
