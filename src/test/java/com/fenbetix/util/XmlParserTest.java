package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XmlParserTest
{
    /**
     * Records each callback as a string. Attributes are shown through the map's toString.
     */
    static class Recorder implements XmlHandler
    {
        final List<String> events = new ArrayList<>();

        public void startElement(String qName, Map attr) { events.add("<" + qName + attr); }
        public void endElement(String qName) { events.add("</" + qName); }
        public void startDocument() { events.add("start"); }
        public void endDocument() { events.add("end"); }
        public void text(String s) { events.add("text:" + s.trim()); }
        public void cdata(String s) { events.add("cdata:" + s); }
        public void comment(String s) { events.add("comment:" + s); }
    }

    @Test
    void reportsElementsTextCdataAndCommentsInDocumentOrder() throws Exception
    {
        Recorder r = new Recorder();
        XmlParser.parse(r, new StringReader(
            "<Agent name=\"a\" port=\"161\">\n  <!-- note -->\n  <Value><![CDATA[x<y]]></Value>\n  <Name>sys &amp; co</Name>\n</Agent>"));
        // Text made only of whitespace between elements is never reported. &amp; arrives decoded,
        // while CDATA arrives raw, including its '<'. The comment keeps its surrounding spaces.
        assertEquals(List.of("start", "<Agent{name=a, port=161}", "comment: note ",
            "<Value{}", "cdata:x<y", "</Value", "<Name{}", "text:sys & co", "</Name", "</Agent", "end"),
            r.events);
    }

    @Test
    void anExceptionFromTheHandlerEndsTheParseUnwrapped()
    {
        IllegalStateException stop = new IllegalStateException("stop");
        Recorder r = new Recorder()
        {
            public void startElement(String qName, Map attr)
            {
                if (qName.equals("bad"))
                    throw stop;
                super.startElement(qName, attr);
            }
        };
        // An exception thrown by the handler reaches the caller as the very same object, not
        // wrapped. Parsing stops at that point, so neither c nor the end of the document is
        // reported.
        Exception thrown = assertThrows(Exception.class,
            () -> XmlParser.parse(r, new StringReader("<a><bad/><c/></a>")));
        assertSame(stop, thrown);
        assertEquals(List.of("start", "<a{}"), r.events);
    }
}
