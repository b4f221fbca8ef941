package app.editor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * The colour and font of each kind of token the Tokenizer reads.
 */
public class SyntaxStyles
{
  private final StyleContext context = new StyleContext();
  private final Style[] styles = new Style[4];

  public SyntaxStyles(Font font)
  {
    // Indexed by the Tokenizer kinds: TEXT black, TAG dark blue, COMMENT green, INSTRUCTION
    // purple.
    Color[] colors = { Color.black, new Color(0, 0, 160), new Color(0, 128, 0), new Color(128, 0, 128) };
    for (int i = 0; i < styles.length; i++)
    {
      styles[i] = context.addStyle("token" + i, null);
      StyleConstants.setForeground(styles[i], colors[i]);
      StyleConstants.setFontFamily(styles[i], font.getFamily());
      StyleConstants.setFontSize(styles[i], font.getSize());
    }
  }

  public Style getStyle(int token)
  {
    // token must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
    return styles[token];
  }

  public Color getForeground(Style style)
  {
    return context.getForeground(style);
  }

  public Font getFont(Style style)
  {
    return context.getFont(style);
  }
}
