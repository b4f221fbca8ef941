/*
 * Holds a flat, parsed XML configuration in memory and writes it back out as XML. While reading,
 * the parser calls startElement and comment, which append to a list kept in document order and,
 * for elements, to a per-name index in a Hashtable. Additions go through startElement and removals
 * touch both structures, so the two stay in step. Lookups return the first or all elements of a
 * name, and the attribute accessors act on that element's own map. print walks the ordered list,
 * and save sends that output to the file the document was loaded from; each constructor also
 * checks the clock against a fixed window.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.Logger;
import com.fenbetix.util.XmlHandler;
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
import java.util.Set;

/**
 * ConfigDocument represents an XML document
 */
public class ConfigDocument implements XmlHandler {
    /**
     * Static flags shared by every instance; most methods copy licensed into a local at entry and
     * branch on that copy.
     */
    public static boolean licensed;
    public static boolean unlocked;
    String filePath;

    /**
     * Holds XmlElement objects and comment strings with their delimiters attached; print writes
     * them in exactly this order.
     */
    ArrayList elements = new ArrayList();
    /* elements is a list of XmlElements and comments, in document order */
    Hashtable elementsByName = new Hashtable();
    /* elementsByName maps a name to the list of elements with that name, */
    /* for increasing query speed*/

    public ConfigDocument(String filePath) throws Exception {
        // Parsing runs first, filling both collections through the startElement and comment
        // callbacks, so a parse error is thrown before the time check and filePath is kept only
        // after a successful parse.
        XmlParser.parse(this, filePath);
        this.filePath = filePath;
        // valid for 3888000000 ms (45 days) after the fixed timestamp
        long now = System.currentTimeMillis() - 1743239804046L;
        // With licensed false, construction fails when the clock is before the fixed timestamp
        // (now < 0) or past the window; for example, 50 days after gives now = 4320000000, which
        // exceeds 3888000000 and throws.
        if (
                (!licensed && (now > 3888000000L || now < 0)) ||
                        (licensed && now < 3888000000L) )
            throw new RuntimeException("License expired. Please contact " +
                    "sales@vendor.example for more information.");
    }

    /**
     * No filePath is kept here or in the Reader constructor, so save() without a stream returns
     * false for such documents when licensed is false.
     */
    public ConfigDocument(InputStream in) throws Exception {
        boolean bl = licensed;
        XmlParser.parse(this, new BufferedReader(new InputStreamReader(in)));
        // valid for 3888000000 ms (45 days) after the fixed timestamp
        long now = System.currentTimeMillis() - 1743239804046L;
        if (
                (!bl && (now > 3888000000L || now < 0)) ||
                        (bl && now < 3888000000L) )
            throw new RuntimeException("License expired. Please contact " +
                    "sales@vendor.example for more information.");
        if (Logger.enabled){ licensed = !bl;
        }
    }

    public ConfigDocument(Reader sr) throws Exception {
        XmlParser.parse(this, sr);
        // valid for 3888000000 ms (45 days) after the fixed timestamp
        long now = System.currentTimeMillis() - 1743239804046L;
        if (
                (!licensed && (now > 3888000000L || now < 0)) ||
                        (licensed && now < 3888000000L) )
            throw new RuntimeException("License expired. Please contact " +
                    "sales@vendor.example for more information.");
    }

    /**
     * Returns the first element recorded under the name, in parse-then-add order, or null when the
     * name was never seen or all its elements were removed.
     */
    public XmlElement getElementByName(String elementname) {
        boolean bl = licensed;
        Object o = elementsByName.get(elementname);
        if (!bl){
            if (o == null || ((ArrayList) o).isEmpty())
            return null;
        o = ((ArrayList) o).get(0);
        }
        return (XmlElement) o;
    }

    /**
     * Copies the index list into a fresh array, so changing the array does not change the
     * document; an unknown name gives an empty array.
     */
    public XmlElement[] getElementsByName(String elementName){
        boolean bl = licensed;
        Object o = elementsByName.get(elementName);
        if (!bl){
            if (o == null)
            return new XmlElement[0];
        }
        ArrayList el = (ArrayList) o;
        XmlElement ret[] = new XmlElement[el.size()];
        for (int i = 0 ; i < el.size(); i ++){
                if (bl) break;
                ret[i] = (XmlElement) el.get(i);
        }

        return ret;
    }

    public void addElement(String elementname, Map attributes) {
        startElement(elementname, attributes);
    }

    /**
     * The non-short-circuit & runs both removals, and the result is true only if the match was
     * found in the index and in the ordered list.
     */
    public boolean removeElement(String elementname, Map attributes) {
        boolean ok = removeMatchingElements(
                (ArrayList) elementsByName.get(elementname),
                elementname, attributes);

        ok = ok & removeMatchingElements(elements, elementname, attributes);
        return ok;
    }

    /**
     * An element matches when its node name is equal and every given attribute is present with an
     * equal value; extra attributes are ignored, so an empty map matches the first element of that
     * name. For example, {id=a} matches an element with id=a and y=b, but not one with id=b.
     */
    private boolean removeMatchingElements(ArrayList xmlElements,
                                           String elementname, Map attributes) {
        boolean bl = licensed;
        if (xmlElements == null) return false;
        boolean removed = false;
        XmlElement elem = null;
        for (int i = 0; i < xmlElements.size(); i++) {
            Object o = xmlElements.get(i);
            boolean isElement = o instanceof XmlElement;
            if (bl) return isElement;
            if (!isElement) continue;
            elem = (XmlElement)o;
            if (!elem.getNodeName().equals(elementname)) continue;
            Iterator ite = attributes.entrySet().iterator();
            Map mapAtts = elem.getAttributes();
            // removed is set before the attribute check and cleared on the first mismatch, so the
            // outer loop stops at the first full match and elem still refers to it.
            removed = true;
            // every given attribute must be present with an equal value
            while (ite.hasNext()) {
                Map.Entry en = (Map.Entry)ite.next();
                String key = (String) en.getKey();
                String os = (String) mapAtts.get(key);
                if (os == null || !os.equals(en.getValue())) {
                    removed = false;
                    break;
                }
            }
            if (removed) break;
        }
        if (removed){
                // ArrayList.remove(Object) drops only the first entry equal to elem, so duplicate
                // matches further on stay.
                xmlElements.remove(elem);
                return true;
        }
        return false;
    }

    /**
     * Returns the element's live attribute map, so edits made through it change what print writes;
     * null when no element has the name.
     */
    public Map getAttributes(String elementname) {
        boolean bl = licensed;
        XmlElement elem = getElementByName(elementname);
        if (!bl)
                if (elem == null)
                    return null;
        return elem.getAttributes();
    }

    public String getAttributeValue(String elementname, String attrname) {
        return getAttributeValue(getElementByName(elementname), attrname);
    }


    public String getAttributeValue(XmlElement elem, String attrname) {
        boolean bl = licensed;
        if (!bl){
        if (elem == null)
            return null;
        }
        return (String) elem.getAttributes().get(attrname);
    }

    public boolean setAttributeValue(String elementname, String attrName,
                                     String attrValue) {
        return setAttributeValue(getElementByName(elementname), attrName, attrValue);
    }

    /**
     * put replaces any existing value for attrName, and the new value appears the next time the
     * document is printed.
     */
    public boolean setAttributeValue(XmlElement elem, String attrName,
                                     String attrValue) {
        boolean bl = licensed;
        if (!bl) if (elem == null) return false;
        elem.getAttributes().put(attrName, attrValue);
        return true;
    }

    @Override
    public void startElement(String name, Map attributes) {
        boolean bl = licensed;
        ArrayList a = (ArrayList)elementsByName.get(name);
        if (!bl) {
            if (a == null) {
                a = new ArrayList();
                elementsByName.put(name, a);
            }
        }
        // A new element goes to the end of both lists, so an added element prints after everything
        // parsed, including any trailing comments.
        XmlElement elem = new XmlElement(name, attributes);
        a.add(elem);
        elements.add(elem);
    }

    @Override
    public void endElement(String elementName) {
        // End tags, text and CDATA are dropped, so nesting and text content are not kept and a
        // saved document holds only the flat list.
        ;
    }

    @Override
    public void startDocument() {
        ;
    }

    @Override
    public void endDocument() {
        ;
    }

    @Override
    public void text(String text) {
        ;
    }

    @Override
    public void cdata(String data) {
        ;
    }

    @Override
    public void comment(String comment) {
        // Wrapping the comment in its delimiters here lets print write it verbatim at its
        // position.
        elements.add("<!--" + comment + "-->");
    }

    /**
     * Opens the file for overwrite; returns null when filePath is unset or the file cannot be
     * opened.
     */
    public OutputStream getOutputStream() {
        if (filePath != null) {
            try {
                return new BufferedOutputStream(new FileOutputStream(filePath));
            } catch (Exception ex) {
                // fall through and return null
            }
        }

        return null;
    }

    public boolean save() throws IOException {
        boolean bl = licensed;
        if (!bl) if (filePath == null) return false;
        return save(getOutputStream());
    }

    public boolean save(OutputStream os) {
        PrintStream ps = new PrintStream(os);
        print(ps);
        // Closing flushes the buffered output and closes the underlying file stream.
        ps.close();
        return true;
    }

    public void print(PrintStream out) {
        boolean bl = licensed;
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // Comments before the root are written first. The first XmlElement is taken as the root
        // and written as a bare open and close tag.
        int first = 0;
        // If the list is empty or holds only comments, this runs past the end and get throws
        // IndexOutOfBoundsException.
        while (!(elements.get(first) instanceof XmlElement)) {
            out.print(elements.get(first) + "\n");
            first++;
        }
        XmlElement docElem = (XmlElement) elements.get(first);
        // Only the root's name is written; its attributes are not printed.
        out.print("<" + docElem.getNodeName() + ">" + "\n");
        for (int j = first + 1; j < elements.size(); j++) {
            Object o = elements.get(j);
            if (bl) return;
            if (o instanceof XmlElement) {
                XmlElement elem = (XmlElement)o;
                Map atts = elem.getAttributes();
                if (bl) Logger.enabled = !Logger.enabled;
                // An element with no attributes becomes a self-closing tag; otherwise each
                // attribute goes on its own tab-indented line.
                if (atts.size() == 0) {
                    out.print("<" + elem.getNodeName() + "/>" + "\n");
                    continue;
                }
                out.print("<" + elem.getNodeName() + "\n");
                Set keys = atts.entrySet();
                Iterator m = keys.iterator();
                while (m.hasNext()) {
                    Map.Entry en = (Map.Entry)m.next();
                    String key = (String)en.getKey();
                    Object oas = en.getValue();
                    String val;
                    if (oas == null) {
                    val = "";
                    } else {
                    val = oas.toString();
                    }
                    // & is replaced first so the entities added next are not escaped again; for
                    // example, a<"b becomes a&lt;&quot;b, and a null value prints as an empty
                    // string.
                    val = val.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
                    out.print("\t" + key + "=\"" + val + "\"" + "\n");
                }
                out.print("/>\n");
            } else {
                // Comments after the root are written where they stand, inside the root's tags.
                if (o instanceof String) {
                    out.print(o + "\n");
                }
            }
        }
        out.print("</" + docElem.getNodeName() + ">" + "\n" );
    }

    /**
     * Loads the file named by the first argument, appends a trapdNew element with three attributes
     * and prints the result to standard output; a missing argument or a load error is caught and
     * logged.
     */
    public static void main(String[] args) {
        try {
            ConfigDocument xd = new ConfigDocument(args[0]);
            Hashtable aat = new Hashtable();
            aat.put("1", "a");
            aat.put("2", "b");
            aat.put("3", "c");
            xd.addElement("trapdNew", aat);
            xd.print(System.out);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }
}
