/*
 * Reads XML through XmlParser callbacks into a flat model. Each start tag becomes an XmlElement
 * that is stored both in a per-name index and in an ordered list, which also holds comment
 * strings. Text, CDATA and end tags are dropped, so nesting is not kept. Lookups and attribute
 * edits go through the per-name index, while print walks the ordered list. It writes the first
 * element as an enclosing tag and every later element as a self-closing tag inside it.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.Logger;
import com.fenbetix.util.XmlDocumentHandler;
import com.fenbetix.util.XmlElement;
import com.fenbetix.util.XmlParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class XmlConfig implements XmlDocumentHandler {
    /**
     * Both collections hold the same XmlElement objects. Each name's list keeps parse order, so
     * index 0 is the first occurrence.
     */
    Hashtable elementsByName = new Hashtable(); // name:String - values:ArrayList
    /**
     * Document order of elements and comment strings, used by print and removeElement.
     */
    ArrayList nodes = new ArrayList();
    String filePath;

    /**
     * filePath is assigned only after parsing returns, and only this constructor sets it, so
     * save() without arguments writes nothing for stream- or reader-built instances.
     */
    public XmlConfig(String filePath) throws Exception {
        XmlParser.parse(this, filePath);
        this.filePath = filePath;
    }

    public XmlConfig(InputStream in) throws Exception {
        // InputStreamReader uses the platform default charset here.
        XmlParser.parse(this, new BufferedReader(new InputStreamReader(in)));
    }

    public XmlConfig(Reader reader) throws Exception {
        XmlParser.parse(this, reader);
    }

    public XmlElement getElementByName(String name) {
        ArrayList list = (ArrayList) elementsByName.get(name);
        // Returns null both for an unknown name and for an empty list, which can remain after
        // removals.
        return list == null || list.isEmpty() ? null : (XmlElement) list.get(0);
    }

    public XmlElement[] getElementsByName(String name) {
        ArrayList list = (ArrayList) elementsByName.get(name);
        if (list == null) {
            // An unknown name gives an empty array rather than null.
            return new XmlElement[0];
        }
        XmlElement[] elements = new XmlElement[list.size()];
        for (int i =0; i<list.size(); i++) {
            elements[i] = (XmlElement) list.get(i);
        }
        return elements;
    }

    public void addElement(String name, Map attr) {
        // The new element goes after everything already in nodes, so print writes it last inside
        // the root.
        startElement(name, attr);
    }

    public boolean removeElement(String name, Map attr) {
        ArrayList list = (ArrayList) elementsByName.get(name);
        // The non-short-circuit & runs removal on both lists even if the first fails, and the
        // result is true only when both removed a match.
        return removeMatching(list, name, attr)&removeMatching(nodes, name, attr);
    }

    /**
     * Removes the first element named {@code name} whose attributes contain all of the given attribute values.
     */
    private boolean removeMatching(ArrayList list, String name, Map attr) {
        if(list == null) {
            return false;
        }
        boolean removed = false;
        XmlElement element = null;
        // The labeled break stops at the first element whose attributes contain every given pair.
        // For example, {id=x} matches an element with id="x" and other attributes, and an empty
        // map matches the first element of that name. attr must not be null.
        loop: for (int i=0; i<list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof XmlElement) {
                element = (XmlElement) obj;
                if (element.getNodeName().equals(name)) {
                    boolean b = true;
                    Iterator it = attr.entrySet().iterator();
                    Map eAttrs = element.getAttributes();
                    while ( it.hasNext() ) {
                        Map.Entry e = (Map.Entry) it.next();
                        String v = (String) eAttrs.get((String) e.getKey());
                        if (v == null ) {
                            b = false;
                            break;
                        }
                        // Values are compared with String.equals, so a non-String value in attr
                        // never matches.
                        if (!v.equals( e.getValue())) {
                            b = false;
                            break;
                        }
                    }
                    if (b) {
                        removed = true;
                        break loop;
                    }
                }
            }
        }
        // Removal happens after the loop, and element then holds the matched object.
        if (removed) {
            list.remove(element);
        }
        return removed;
    }

    public Map getAttributes(String name) {
        XmlElement elt = getElementByName(name);
        return elt == null ? null : elt.getAttributes();
    }

    public String getAttributeValue(String name, String attrName) {
        return getAttributeValue(getElementByName(name), attrName);
    }

    public String getAttributeValue(XmlElement elm, String attrName) {
        return elm == null ? null : (String) elm.getAttributes().get(attrName);
    }

    public boolean setAttributeValue(String name, String attrName, String value) {
        return setAttributeValue(getElementByName(name), attrName, value);
    }

    public boolean setAttributeValue(XmlElement elm, String attrName, String value) {
        if (elm == null) {
            return false;
        } else {
            // Writes into the map returned by getAttributes, which is what print reads.
            elm.getAttributes().put(attrName, value);
            return true;
        }

    }

    public void startDocument() {

    }

    public void startElement(String name, Map attr) {
        ArrayList list = (ArrayList)elementsByName.get(name);
        if (list == null) {
            list = new ArrayList();
            elementsByName.put( name, list);
        }
        XmlElement elt = new XmlElement(name, attr);
        list.add(elt);
        nodes.add(elt);
    }

    public void text(String text) {
    }

    public void cdata(String text) {
    }

    /**
     * The comment is stored with its delimiters so print can emit it verbatim at its position.
     */
    public void comment(String text) {
        StringBuffer sb = new StringBuffer();
        sb.append("<!--");
        sb.append(text);
        sb.append("-->");
        nodes.add(sb.toString());
    }

    public void endElement(String name) {
    }

    public void endDocument() {
    }

    public OutputStream getOutputStream() {
        if(filePath != null) {
            try {
                // FileOutputStream truncates an existing file. An opening failure is turned into
                // null rather than thrown.
                return new BufferedOutputStream(new FileOutputStream(filePath));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean save() throws IOException {
        if(filePath == null) {
            return false;
        }
        OutputStream os = getOutputStream();
        // If opening failed, the null stream makes the PrintStream constructor throw a
        // NullPointerException.
        return save(os);
    }

    public boolean save(OutputStream os) {
        // PrintStream does not throw IOException on writes, so true is returned even if writing
        // failed. Closing also closes the caller's stream.
        PrintStream out = new PrintStream(os);
        print(out);
        out.close();
        return true;
    }

    public void print(PrintStream out) {
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // Comments before the first element are written first; that element is taken as the root.
        // A list without elements throws here. The root's attributes are not written.
        int h = 0;
        while (!(nodes.get(h) instanceof XmlElement)) {
            out.print(nodes.get(h++) + "\n");
        }
        XmlElement head = (XmlElement) nodes.get(h);
        out.print("<"+head.getNodeName()+">"+"\n");
        // Elements after the root are written flat at one level, with attributes one per
        // tab-indented line. Comment strings keep their place in the sequence.
        for (int i=h+1; i<nodes.size(); i++) {
            Object elt = nodes.get(i);
            if (elt instanceof XmlElement) {
                XmlElement element = (XmlElement) elt;
                Map attrs = element.getAttributes();
                // An element without attributes becomes a single <name/> line.
                if(attrs.size() == 0 ) {
                    out.print("<"+element.getNodeName()+"/>"+"\n");
                    continue;
                }
                out.print("<"+element.getNodeName()+"\n");
                for (Iterator itr = attrs.entrySet().iterator(); itr.hasNext();) {
                    Object str;
                    Map.Entry entry = (Map.Entry) itr.next();
                    String key = (String) entry.getKey();
                    // A null attribute value is written as an empty string.
                    str = entry.getValue() == null ? "" : escape(entry.getValue().toString());
                    out.print("\t" + key +"=\""+str+"\""+"\n");
                }
                out.print("/>\n");
            } else if (elt instanceof String) {
                out.print(elt + "\n");
            }
        }
        out.print("</"+head.getNodeName()+">"+"\n");
    }

    private static String escape(String s) {
        // & is replaced first so that entities produced by the later replacements are not escaped
        // again. For example, a<"b becomes a&lt;&quot;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) {
        try {
            // Reads the path from args[0], appends an element with three attributes and prints the
            // result to standard output. The file itself is left unchanged.
            XmlConfig config = new XmlConfig(args[0]);
            Hashtable attr = new Hashtable();
            attr.put("1", "a");
            attr.put("2", "b");
            attr.put("3", "c");
            config.addElement("trapdNew", attr);
            config.print(System.out);

        } catch (Exception e) {
            Logger.error(e);
        }

    }
}
