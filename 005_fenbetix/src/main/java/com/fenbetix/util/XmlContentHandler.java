/*
 * Callback interface for an event-driven XML reader. It covers the start and end of the document,
 * each element's start with its attribute map and its end, and text, CDATA and comment content.
 * Every callback may throw Exception.
 */
package com.fenbetix.util;

import java.util.Map;

public interface XmlContentHandler {
    /**
     * @param elementName
     * @param attrs
     */
    public void startElement(String elementName, Map attrs) throws Exception;

    /**
     * @param elementName
     */
    public void endElement(String elementName) throws Exception;

    public void startDocument() throws Exception;

    public void endDocument() throws Exception;

    /**
     * @param text
     */
    public void text(String text) throws Exception;

    /**
     * @param text
     */
    public void cdata(String text) throws Exception;

    /**
     * @param text
     */
    public void comment(String text) throws Exception;
}
