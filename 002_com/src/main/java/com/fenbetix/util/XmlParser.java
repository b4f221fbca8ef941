package com.fenbetix.util;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads an XML document and reports its elements, text, CDATA sections and comments to an
 * XmlHandler, in document order. An exception thrown by the handler ends the parse and is
 * thrown on to the caller.
 */
public class XmlParser {

	/** Parses the file at the given path. */
	public static void parse(XmlHandler handler, String filePath) throws Exception {
		// The path goes in as a file URI system ID, so the parser opens the file and can resolve
		// relative references against it.
		parse(handler, new InputSource(new File(filePath).toURI().toString()));
	}

	public static void parse(XmlHandler handler, Reader reader) throws Exception {
		parse(handler, new InputSource(reader));
	}

	public static void parse(XmlHandler handler, InputStream in) throws Exception {
		parse(handler, new InputSource(in));
	}

	private static void parse(final XmlHandler handler, InputSource source) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Entity references to outside files are not loaded.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		DefaultHandler2 callbacks = new DefaultHandler2() {
			// SAX may split one run of text over several characters calls, so text is gathered
			// here until the next event.
			StringBuffer chars = new StringBuffer();
			boolean inCdata;

			// Hands on the text gathered since the last event, if it holds more than white space.
			void flushText() throws Exception {
				String s = chars.toString();
				chars.setLength(0);
				// White-space-only text between elements is dropped; text with content goes on
				// untrimmed.
				if (s.trim().length() > 0)
					handler.text(s);
			}

			public void startDocument() throws SAXException {
				try {
					handler.startDocument();
				} catch (Exception e) {
					throw wrap(e);
				}
			}

			public void endDocument() throws SAXException {
				try {
					handler.endDocument();
				} catch (Exception e) {
					throw wrap(e);
				}
			}

			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				try {
					flushText();
					// Keeps the attributes in document order; keys are qualified names, prefix
					// included.
					Map attrs = new LinkedHashMap();
					for (int i = 0; i < attributes.getLength(); i++)
						attrs.put(attributes.getQName(i), attributes.getValue(i));
					handler.startElement(qName, attrs);
				} catch (Exception e) {
					throw wrap(e);
				}
			}

			public void endElement(String uri, String localName, String qName) throws SAXException {
				try {
					flushText();
					handler.endElement(qName);
				} catch (Exception e) {
					throw wrap(e);
				}
			}

			public void characters(char[] ch, int start, int length) {
				chars.append(ch, start, length);
			}

			public void startCDATA() throws SAXException {
				try {
					flushText();
				} catch (Exception e) {
					throw wrap(e);
				}
				// Text before the section is flushed first, so it is not merged into the CDATA
				// passed by endCDATA.
				inCdata = true;
			}

			public void endCDATA() throws SAXException {
				inCdata = false;
				// CDATA is passed on even when empty or only white space, unlike plain text.
				String s = chars.toString();
				chars.setLength(0);
				try {
					handler.cdata(s);
				} catch (Exception e) {
					throw wrap(e);
				}
			}

			public void comment(char[] ch, int start, int length) throws SAXException {
				if (inCdata)
					return;
				try {
					flushText();
					handler.comment(new String(ch, start, length));
				} catch (Exception e) {
					throw wrap(e);
				}
			}
		};
		// Without the lexical handler the parser would not report CDATA bounds or comments, only
		// elements and text.
		parser.setProperty("http://xml.org/sax/properties/lexical-handler", callbacks);
		try {
			parser.parse(source, callbacks);
		} catch (SAXException e) {
			// Unwraps what wrap added, so the caller gets the handler's own exception type.
			if (e.getException() != null)
				throw e.getException();
			throw e;
		}
	}

	private static SAXException wrap(Exception e) {
		// A SAXException from the handler passes through as is, so it is not wrapped twice.
		return e instanceof SAXException ? (SAXException) e : new SAXException(e);
	}
}
