package com.fenbetix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class RowPanelTest
{
    @Test
    void editedValueIsStoredAsCdataForTheSimulator() throws Exception
    {
        // The value already holds a CDATA section, so the test can check that an edit replaces it
        // rather than adding a second child.
        String xml = "<Instance name='sysName'><Value><![CDATA[old]]></Value></Instance>";
        Element instance = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        RowPanel row = new RowPanel();
        // The node carries the Instance element, and updateXml writes the edited text back into
        // that element.
        row.setValue(new OidTreeNode("sysName", ".1.3.6.1.2.1.1.5.0", "old", "OctetString", null, instance));

        row.valueField.setText("router-7");
        row.updateXml();

        Node value = instance.getFirstChild();
        // There must be exactly one child: the old "old" section is gone, not left next to the new
        // one.
        assertEquals(1, value.getChildNodes().getLength());
        assertEquals(Node.CDATA_SECTION_NODE, value.getFirstChild().getNodeType());
        assertEquals("router-7", value.getFirstChild().getNodeValue());
    }
}
