package com.fenbetix.util;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Text of HTML content.
 */
public class HtmlText
{
	/**
	 * The text of an HTML body with the tags dropped and entities decoded; line breaks, paragraphs,
	 * table rows and list items end a line.
	 */
	public static String getPlainText(String html)
	{
		final StringBuffer sb = new StringBuffer();
		HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback()
		{
			public void handleText(char[] data, int pos)
			{
				// The parser hands over text with its entities already decoded.
				sb.append(data);
			}

			public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos)
			{
				if (t == HTML.Tag.BR)
					sb.append('\n');
			}

			public void handleEndTag(HTML.Tag t, int pos)
			{
				// The newline comes at the end tag, so text after a closing paragraph, row, list
				// item or div starts a new line.
				if (t == HTML.Tag.P || t == HTML.Tag.TR || t == HTML.Tag.LI || t == HTML.Tag.DIV)
					sb.append('\n');
			}
		};
		try
		{
			// The true flag makes the parser ignore any charset declared in the document.
			new ParserDelegator().parse(new StringReader(html), callback, true);
		}
		catch (IOException e)
		{
			// a StringReader does not fail
		}
		return sb.toString();
	}
}
