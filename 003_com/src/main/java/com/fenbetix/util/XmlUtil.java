/*
 * Static dom4j helpers. read parses a file with external entity resolution turned off, and write
 * pretty-prints a document into a file. The element helpers return null or do nothing when the
 * element or attribute is absent, rather than throwing.
 */
package com.fenbetix.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XmlUtil
{
    public static Document read(String fileName) throws Exception
    {
        SAXReader reader = new SAXReader();
        // do not resolve external entities
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        File file = new File(fileName);
        Document document = reader.read(file);
        return document;
    }

    public static void write(Document doc, String fileName) throws Exception
    {
        OutputFormat format = OutputFormat.createPrettyPrint();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(fileName));
        XMLWriter writer = new PrettyXMLWriter(out, format);
        writer.write(doc);
        // Flushes the buffered stream before closing it, so all written bytes reach the file.
        out.flush();
        out.close();
    }

    public static Element getFirstChildElement(Element parent)
    {
        List children = parent.elements();
        // An element with no child elements yields null.
        if (children == null || children.size() == 0)
        {
            return null;
        }
        return parent.elements().get(0);
    }

    public static String getAttributeValue(Element element, String attribute)
    {
        if (element == null)
        {
            return null;
        }
        Attribute attributeObj = element.attribute(attribute);
        if (attributeObj == null)
        {
            return null;
        }
        return attributeObj.getValue();
    }

    public static void setAttributeValue(Element element, String attribute, String value)
    {
        if (element == null)
        {
            return;
        }
        Attribute attributeObj = element.attribute(attribute);
        // Only an existing attribute is changed; a missing one is not created, so the call has no
        // effect.
        if (attributeObj == null)
        {
            return;
        }
        attributeObj.setValue(value);
    }
}
