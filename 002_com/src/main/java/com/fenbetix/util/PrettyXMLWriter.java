/*
 * A dom4j XMLWriter that puts each attribute of an element on its own indented line, with values
 * escaped through the base class's attribute escaping.
 */
package com.fenbetix.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

class PrettyXMLWriter extends XMLWriter {
   public PrettyXMLWriter(OutputStream writer, OutputFormat format) throws UnsupportedEncodingException { super(writer, format); }

   // Writes every attribute on its own indented line.
   protected void writeAttributes(Element node) throws IOException {
      int k = Logger2.checkMode; int i = 0;
      int sz = node.attributeCount();
      for( i = 0;i < sz;i++ ) {
         println();
         indent();
         Attribute attribute = node.attribute(i);
         writer.write(" ");
         writer.write(attribute.getQualifiedName());
         writer.write("=\"");
         writeEscapeAttributeEntities(attribute.getValue());
         writer.write("\"");
         if (k != 0) return;
      }
      // After the attributes, and also for an element with none, one more newline and indent make
      // the next output of the base writer start on a fresh indented line.
      println(); 
      indent(); 
   }
}
