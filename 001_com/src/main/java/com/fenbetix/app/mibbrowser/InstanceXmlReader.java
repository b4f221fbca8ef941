/*
 * Loads saved instance values from an XML file into a ResultTableModel. open parses the file with
 * parseDom, then walks Instances/Instance under the root and adds one table row per element. It
 * notifies listeners once after all rows are added. The root needs an Instances child, and each
 * Instance needs a Value child, or dereferencing fails.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class InstanceXmlReader
    implements Serializable
{
     public void open(String fileName,
                     ResultTableModel model) throws Exception
    {
         File file = new File(fileName);
         Document doc = parseDom(file);
         // Rows are added in document order; an Instance whose attributes are missing passes null
         // values on to addRow.
         for(Iterator it1 = doc.getRootElement().element("Instances").elements("Instance").iterator(); it1.hasNext();)
         {
             Element instEle =  (Element)it1.next();
             String oid = instEle.attributeValue("oid");
             String name = instEle.attributeValue("name");
             String valueType = instEle.attributeValue("valueType");
             String value = instEle.element("Value").getData().toString();
             model.addRow(name != null ? name : oid, value, SnmpRequestBaseDialog.translate(valueType, "IpAddress".equalsIgnoreCase(valueType) ? "0.0.0.0" : "0"),  valueType, "");
         }
         // Fired once after the loop rather than per row, so listeners see the whole batch at
         // once.
         model.fireTableDataChanged();
    }

    private Document parseDom(File file)
        throws MalformedURLException,
        DocumentException, SAXException
    {
        // The features must be set before read() to take effect; setFeature can throw SAXException
        // if the parser rejects one.
        SAXReader xmlReader = new SAXReader();
        // don't resolve external entities or load external DTDs
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // read Dom tree
        return xmlReader.read(file);
    }
}
