/*
 * Callbacks for an event-style XML reader; each method may throw any Exception.
 */
package com.fenbetix.util;

import java.util.Map;

public interface XmlHandler {
    /**
     * attr is a raw Map, so callers must cast its entries.
     */
    void startElement(String qName, Map attr) throws Exception;

    void endElement(String qName) throws Exception;

    void startDocument() throws Exception;

    void endDocument() throws Exception;

    void text(String text) throws Exception;

    void cdata(String text) throws Exception;

    void comment(String text) throws Exception;
}
