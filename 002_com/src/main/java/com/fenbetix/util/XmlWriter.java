package com.fenbetix.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes an XML file element by element. Attributes set with setAttribute go on the element
 * printed next. printElement opens an element at the current level and closes the one printed
 * before it there; goDown makes the following elements children of the last printed one and
 * goUp closes it. close ends every open element and the file.
 */
public class XmlWriter {
	private PrintWriter out;
	private Map attributes = new LinkedHashMap();
	/** Names of the open elements, outermost first. */
	private ArrayList open = new ArrayList();
	/** Number of goDown calls not yet matched by goUp. */
	private int depth;
	/** True while the start tag of the last open element still lacks its closing '>'. */
	private boolean tagOpen;
	/** True when CDATA was written right after the start tag of the last open element. */
	private boolean inline;

	public XmlWriter(String path) throws FileNotFoundException {
		// Written as UTF-8 to match the encoding that startDoc declares.
		out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8));
	}

	public void startDoc() {
		out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	}

	/** Sets an attribute of the next element; a null value is left out. */
	public void setAttribute(String name, Object value) {
		if (value != null)
			attributes.put(name, value.toString());
	}

	public void printElement(String name) {
		closeSibling();
		writeStartTag(name);
		open.add(name);
		tagOpen = true;
		inline = false;
	}

	public void printEmptyElement(String name) {
		closeSibling();
		writeStartTag(name);
		out.print("/>\n");
	}

	/** Writes text as a CDATA section inside the last printed element. */
	public void printCdata(String text) {
		if (tagOpen) {
			out.print(">");
			tagOpen = false;
		}
		inline = true;
		// A "]]>" in the text is split over two sections: "a]]>b" becomes
		// "<![CDATA[a]]]]><![CDATA[>b]]>".
		out.print("<![CDATA[" + StringUtil.replaceString(text, "]]>", "]]]]><![CDATA[>") + "]]>");
	}

	public void goDown() {
		if (tagOpen) {
			out.print(">\n");
			tagOpen = false;
		}
		depth++;
	}

	public void goUp() {
		// Closes the last child at the inner level; the parent itself stays open until the next
		// element at its level or close.
		closeSibling();
		if (depth > 0)
			depth--;
	}

	public void close() throws IOException {
		while (open.size() > 0)
			closeLast();
		out.close();
		// PrintWriter does not throw on failed writes; checkError is the only way to see one.
		if (out.checkError())
			throw new IOException("Error writing XML file");
	}

	// Closes the element last printed at the current level, if it is still open.
	private void closeSibling() {
		// More open names than levels means an element at this level is still open. Example: after
		// printElement("a"), goDown and printElement("b"), open is [a, b] and depth is 1, so the
		// next printElement closes b.
		if (open.size() > depth)
			closeLast();
	}

	private void closeLast() {
		String name = (String) open.remove(open.size() - 1);
		if (tagOpen) {
			// Nothing was written inside the element, so it is closed as an empty tag "<x/>".
			out.print("/>\n");
			tagOpen = false;
		} else {
			// After inline CDATA the end tag follows on the same line, so no indent is written.
			if (!inline)
				indent(open.size());
			out.print("</" + name + ">\n");
		}
		inline = false;
	}

	private void writeStartTag(String name) {
		indent(depth);
		out.print("<" + name);
		for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			out.print(" " + e.getKey() + "=\"" + escape((String) e.getValue()) + "\"");
		}
		// Attributes apply to one element only; the next element starts with none.
		attributes.clear();
	}

	private void indent(int level) {
		for (int i = 0; i < level; i++)
			out.print("\t");
	}

	private static String escape(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Apostrophes pass unchanged, since values are always written in double quotes.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
