package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks the file round trip, the attribute helpers on missing attributes and null elements, and
 * that read expands no external entity.
 */
class XmlUtilTest
{
    @TempDir
    Path dir;

    @Test
    void savedConfigReadsBackWithEachAttributeOnItsOwnLine() throws Exception
    {
        Document doc = DocumentHelper.createDocument();
        Element agent = doc.addElement("config").addElement("agent");
        agent.addAttribute("ipAddress", "127.0.0.1");
        agent.addAttribute("port", "16161");
        String file = dir.resolve("agents.xml").toString();

        XmlUtil.write(doc, file);

        String text = Files.readString(Path.of(file));
        // Each attribute must start its own line: only whitespace and a line break lie between
        // ipAddress and port.
        assertTrue(text.contains("\n") && text.matches("(?s).*ipAddress=\"127.0.0.1\"\\s*\\n\\s*port=\"16161\".*"), text);
        Element read = XmlUtil.getFirstChildElement(XmlUtil.read(file).getRootElement());
        assertEquals("agent", read.getName());
        assertEquals("16161", XmlUtil.getAttributeValue(read, "port"));
    }

    @Test
    void setAttributeValueChangesOnlyExistingAttributes()
    {
        Element el = DocumentHelper.createElement("window");
        el.addAttribute("x", "1");
        XmlUtil.setAttributeValue(el, "x", "5");
        // An attribute the element lacks is not added, and a null element is ignored without an
        // exception.
        XmlUtil.setAttributeValue(el, "y", "7");
        XmlUtil.setAttributeValue(null, "x", "9");
        assertEquals("5", XmlUtil.getAttributeValue(el, "x"));
        assertNull(XmlUtil.getAttributeValue(el, "y"));
        assertNull(XmlUtil.getAttributeValue(null, "x"));
        assertNull(XmlUtil.getFirstChildElement(el));
    }

    @Test
    void readDoesNotResolveExternalEntities() throws Exception
    {
        Path secret = dir.resolve("secret.txt");
        Files.writeString(secret, "top-secret");
        Path xml = dir.resolve("evil.xml");
        // The entity names a local file, so expanding it would put that file's text into the root.
        // read must still succeed, since an exception fails the test.
        Files.writeString(xml, "<?xml version=\"1.0\"?>\n<!DOCTYPE config [<!ENTITY ext SYSTEM \""
            + secret.toUri() + "\">]>\n<config>&ext;</config>\n");

        Document doc = XmlUtil.read(xml.toString());

        assertFalse(doc.getRootElement().getText().contains("top-secret"));
    }
}
