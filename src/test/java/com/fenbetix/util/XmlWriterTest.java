package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Attributes set before an element is printed go on that element. goDown nests what follows inside
 * the last printed element, and goUp leaves it.
 */
class XmlWriterTest
{
    @Test
    void nestedElementsAttributesAndCdataReadBackAsWritten(@TempDir Path dir) throws Exception
    {
        String path = dir.resolve("net.prj").toString();
        XmlWriter out = new XmlWriter(path);
        out.startDoc();
        // The markup characters must be escaped on write so the value reads back unchanged.
        out.setAttribute("name", "lab <1> & \"2\"");
        out.printElement("Networks");
        out.goDown();
        out.setAttribute("name", "agent1");
        out.setAttribute("port", 16161);
        // A null value leaves the attribute out instead of writing it empty.
        out.setAttribute("skipped", null);
        out.printElement("Simulator");
        out.goDown();
        out.setAttribute("name", "data.xml");
        out.printEmptyElement("dataFile");
        out.printElement("description");
        // The text holds the CDATA end marker, which the writer must not emit raw inside one
        // section.
        out.printCdata("a ]]> b");
        out.goUp();
        out.setAttribute("name", "agent2");
        out.printElement("Simulator");
        out.close();

        Element root = XmlUtil.read(path).getRootElement();
        assertEquals("Networks", root.getName());
        assertEquals("lab <1> & \"2\"", root.attributeValue("name"));
        List sims = root.elements("Simulator");
        assertEquals(2, sims.size());
        Element first = (Element) sims.get(0);
        assertEquals("16161", first.attributeValue("port"));
        assertNull(first.attributeValue("skipped"));
        assertEquals("data.xml", first.element("dataFile").attributeValue("name"));
        assertEquals("a ]]> b", first.elementText("description"));
        Element second = (Element) sims.get(1);
        assertEquals("agent2", second.attributeValue("name"));
        assertEquals(0, second.elements().size());
    }
}
