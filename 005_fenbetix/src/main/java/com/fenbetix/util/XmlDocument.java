package com.fenbetix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.NodeImpl;
import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * <code>XmlDocument</code> class represents an Xml document. Use this class to
 * parse Xml document and manipulate nodes of the Xml document.
 */
public class XmlDocument
{

    /**
     * Set by every constructor and replaced by setXmlString; null only if a DOM constructor was
     * given null.
     */
    private Document document =null;
    /**
     * Holds the same document as the field above, so getRoot() and getDocument() refer to one
     * tree.
     */
    private DocumentLoader loader = null;
    
    private XmlDocument()
    {}
    
    /**
     * Instantiates a XmlDocument by parsing the XML document which is fetched from
     * an inputStream.
     */
    public XmlDocument(InputStream inStream) throws IOException, ParserConfigurationException, SAXException 
    {
        // Parses with validation enabled, so a document that fails validation against its DTD or
        // schema is reported here.
        loadStream(inStream);
{long __lt = System.currentTimeMillis() - 1091836258811L;
if (__lt > 5184000000L || __lt < 0L)throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
}
    }


    /**
     * Instantiates a XmlDocument by parsing the Xml string.
     */
    public XmlDocument(String xmlFile) throws IOException, ParserConfigurationException, SAXException 
    {
        // The argument is XML text, not a file name or path, despite the parameter name.
        loadReader(new java.io.StringReader(xmlFile));
{long __lt = System.currentTimeMillis() - 1091836258811L;
if (__lt > 5184000000L || __lt < 0L)throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
}
    }


    /**
     * Instantiates a XmlDocument with a DOM document.
     */
    public XmlDocument(Document doc)
    {
        // The given document is used as is; no parsing and no validation take place.
        document = doc;
        // A loader is still needed because getRoot() reads the root element through it.
        loader = new DocumentLoader();
        loader.setDocument(document);
{long __lt = System.currentTimeMillis() - 1091836258811L;
if (__lt > 5184000000L || __lt < 0L)throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
}
    }


    /**
     * Loads a Document
     */
    private void loadStream(InputStream stream) throws IOException, ParserConfigurationException, SAXException
    {
        // Each load gets a new validating loader, so no state carries over from an earlier parse.
        loader = new DocumentLoader(true);
        document = loader.load(stream);
    }

    /**
     * Loads a Document
     */
    private void loadReader( Reader reader) throws IOException, ParserConfigurationException, SAXException
    {
        loader = new DocumentLoader(true);
        document=loader.load(reader);
    }
    
    /**
     * Returns the underlying DOM document.
     * @return document
     */
    public Document getDocument()
    {
       return document;
    }

    /**
     * @return Xml string of the XMLDocument
     */    
    public String toString()
    {
        // Gives an empty string for a null document or when serialization fails, never null.
        return convertDocumentToString(document);
    }
    
    /**
     * Return XML text of a document
     * @param   document
     */
    public static String convertDocumentToString(Document document)
    {
        if(document==null)
            return "";
            
        java.io.StringWriter    strWriter = new java.io.StringWriter();

        // A null format makes the serializer use its default output settings.
        XMLSerializer serializer = new XMLSerializer(strWriter, /*outputFormat*/null);
        try
        {
            // Only the root element is serialized, so nodes outside it, such as top-level
            // comments, are left out.
            serializer.serialize( getRoot(document) );
            return strWriter.toString();
        }
        catch ( IOException exc )
        {
            return "";
        }
    }

    /**
     * Sets a Xml string and recreates a XmlDocument
     */
    public void setXmlString(String xmlString) throws IOException, ParserConfigurationException, SAXException 
    {
        // Cleared first; if parsing then throws, the loader stays null and getRoot() throws
        // NullPointerException, while getDocument() still returns the old tree.
        loader = null;
        loadReader(new java.io.StringReader(xmlString));
    }

    /**
     * Writes the Xml document to output stream
     */
    public void write( OutputStream outStream ) throws IOException
    {
        XMLSerializer   serializer = new XMLSerializer( outStream, /*outputFmt*/null);
        // Throws NullPointerException when the document is null, unlike toString().
        serializer.serialize( document.getDocumentElement() );
    }

    /**
     * Returns the root element of the loaded document.
     * @return root element
     */
    public Element getRoot()
    {
        // Goes through the loader rather than the document field; both point to the same tree
        // after any constructor or setXmlString that succeeded.
        return loader.getRoot();
    }

    /**
     * Creates a new instance of an XML document
     */
    public static Document newDocumentInstance()
    {
        // A new empty Xerces document with no root element.
        return new DocumentImpl();
    }
    
    /**
     * Writes the XML document to the target OutputStream
     */
    public static void write( Document document,  OutputStream outStream ) throws IOException
    {
        XMLSerializer serializer = new XMLSerializer( outStream, /*outputFmt*/null );
        // Only the root element is written; a document with no root fails here.
        serializer.serialize( document.getDocumentElement() );
    }

    /**
     * Returns true if name is a valid XML name
     */
    public static boolean isXMLName( String xml )
    {
        // Checks the syntax of a name only; the name is not looked up anywhere.
        return CoreDocumentImpl.isXMLName( xml, false );
    }

    /**
     * Returns the root element of the XML document
     */
    public static Element getRoot( Document document )
    {
        if(document == null)
            return null;
            
        return document.getDocumentElement();
    }
    
    

    /**
     * return Xml text of an Element
     * @param root
     * @param omitDeclaration
     * @return the Xml text, or an empty string if the element is null or cannot be serialized
     */
    public static String convertElementToString(Element root, boolean omitDeclaration)
    {
        if(root==null)
            return "";
            
        // With omitDeclaration false, the output starts with an XML declaration.
        OutputFormat outputFormat = new OutputFormat();      
        java.io.StringWriter    strWriter = new java.io.StringWriter();
        outputFormat.setOmitXMLDeclaration(omitDeclaration);
        try
        {
            XMLSerializer serializer = new XMLSerializer(strWriter, outputFormat);
            serializer.serialize( root);
            return strWriter.toString();
        }
        catch ( IOException exc )
        {
            return "";
        }
    }
    

    /**
     * return a document from a String
     */
    public static Document convertStringToDocument(String XmlString) 
        throws IOException, ParserConfigurationException, SAXException
    {
        if(XmlString==null)
            return null;
            
        java.io.StringReader reader = new java.io.StringReader(XmlString);
        // Parses with validation on, the same way as the instance constructors.
        return DocumentLoader.load(reader, true);
    }


    /**
     * Finds the first Element with matching tag name recursively.
     * @param       name the name of the Element. This must match the name of an Element
     *              exactly
     * @param       node
     * @return The first Element with the matching tag name
     */
    public static Element getElementByName( String name, Node node )
    {
        if( null==node )
            return null;

        // The start node is tested before its children, so a matching node is returned as itself
        // (preorder, depth first).
        if( node.getNodeType()==Node.ELEMENT_NODE && node.getNodeName().equals( name ) )
        {
            return (Element)node;
        }
        NodeList    children = node.getChildNodes();

        int i, count= children.getLength();
		for(i=0; i<count ; i++)
        {
            Node   child = children.item(i);
            // Only element children are searched; text and comment nodes cannot contain elements.
            if(child!=null && child.getNodeType()==Node.ELEMENT_NODE )
            {
                Element     result = getElementByName( name, child );
                if( null!=result )
                    return result;
            }
        }
        return null;
    }
    

    /**
     * Returns the Elements with the given name using a preorder traversal of element
     * hierarchy.
     * @param       name the name of the Element. This must match the name of an Element
     *              exactly
     * @return The Elements with the given name in the order they were encountered
     *              in a preorder traversal of the Element tree.
     */
    public static NodeList getElementsByName(String name, Element element)
    {
        if( null==element )
            return null;
        // Searches descendants only, not the element itself; "*" matches every tag name.
        return element.getElementsByTagName(name);
    }

    /**
     * Returns child element set
     * @param node
     */
    public static ArrayList getChildElements(Node node)
    {
        ArrayList ret = new ArrayList();

        Node   child;
        // A null node throws NullPointerException here; with no element children the list comes
        // back empty, never null.
        NodeList    children = node.getChildNodes();

        for(int i =0,len=children.getLength(); i< len;i++)
        {
            child = children.item(i);
            if(child!=null && (child instanceof Element))
                ret.add(child);
        }
        return ret;
    }

    /**
     * Gets attribute value by attribute name
     * @param       attrName
     * @param       node
     * @return      attribute value
     */
    public static String getAttributeValueByName(String attrName, Node node)
    {
        try
        {
            // The catch below turns a null node, a node without attributes (getAttributes() is
            // null), or a missing attribute into a null result.
            Node attr = node.getAttributes().getNamedItem(attrName);
            return attr.getNodeValue();
        }
        catch (Exception e)
        {
            return null;
        }
    }
    


    /**
     * Finds the first Text node recursively.
     * @param       node
     * @return first text node, or null if no one is found.
     */
    public static Text getFirstTextNode( Node node )
    {
        if( null==node )
            return null;

        // CDATA sections are Text too, so they count as a match.
        if( node instanceof Text )
        {
            return (Text)node;
        }
        for( Node child = node.getFirstChild(); child!=null; child = child.getNextSibling() )
        {
            Text     result = getFirstTextNode( child );
            if( null!=result )
                return result;
        }
        return null;
    }
    
    /**
     * Finds the first Text node's Text data recursively.
     * @param       node
     * @return text data of the first text node, or an empty string if no one is found.
     */
    public static String getTextNode( Node node )
    {
        Node n= getFirstTextNode(node);
        // Returns "" when no text node exists, so callers cannot tell that apart from an empty
        // text node.
        return (null==n)?"":n.getNodeValue();
    }
    

    /**
     * Finds the first Text node's Text data recursively.
     * @param       name The tag name of the element
     * @param       node
     * @return text data of the first text node, or an empty string if no one is found.
     */
    public static String getTextNode(String name, Node node )
    {
        // Runs a preorder search by tag name first; with no match the result is "".
        return getTextNode(getElementByName(name,node));
    }
    

    
    //navigating method
    /**
     * Finds the first child element node of a node directly.
     * @param       node
     * @return first child element node, or null if no one is found.
     */
    public static Element getFirstChildElement( Node node )
    {
        // Only direct children are checked, not deeper descendants; a null node throws
        // NullPointerException.
        Node child = node.getFirstChild();
        while(child !=null)
        {
            if(child.getNodeType()==Node.ELEMENT_NODE)
                return (Element)child;
                
            child = child.getNextSibling();
        }
        return null;
    }

    /**
     * Finds the last child element node of a node directly.
     * @param       node
     * @return last child element node, or null if no one is found.
     */
    public static Element getLastChildElement( Node node )
    {
        Node child = node.getLastChild();
        while(child !=null)
        {
            if(child.getNodeType()==Node.ELEMENT_NODE)
                return (Element)child;
                
            child = child.getPreviousSibling();
        }
        return null;
    }
    
    
    /**
     * Finds the next sibling node that is also an element
     * @param       node
     * @return next sibling element node, or null if no one is found.
     */
    public static Element getNextSiblingElement( Node node )
    {
        Node child = node.getNextSibling();
        while(child !=null)
        {
            if(child.getNodeType()==Node.ELEMENT_NODE)
                return (Element)child;
                
            child = child.getNextSibling();
        }
        return null;
    }

    /**
     * Finds the first child element of a node directly with the matching tag name
     * @param       name The tag name of the element
     * @param       node
     * @return first child element node, or null if no one is found.
     */
    public static Element getFirstChildElement(Node node, String name )
    {
        Node child = node.getFirstChild();
        while(child !=null)
        {
            if(child.getNodeType()==Node.ELEMENT_NODE && child.getNodeName().equals(name))
                return (Element)child;
                
            child = child.getNextSibling();
        }
        return null;
    }

    /**
     * Finds the first child element of a node directly with the matching tag name
     * @param       node
     * @param       name The tag name of the element
     * @return first child element node, or null if no one is found.
     */
    public static Element getFirstChildElement(String name, Node node)
    {
        // Same as the overload above with the arguments swapped.
        return getFirstChildElement(node,name);
    }
    
    /**
     * Finds the last child element of a node directly with the matching tag name
     * @param       name The tag name of the element
     * @param       node
     * @return last child element node, or null if no one is found.
     */
    public static Element getLastChildElement(String name, Node node)
    {
        Node child = node.getLastChild();
        while(child !=null)
        {
            if(child.getNodeType()==Node.ELEMENT_NODE && child.getNodeName().equals(name))
                return (Element)child;
                
            child = child.getPreviousSibling();
        }
        return null;
    }

    /**
     * Finds the next sibling node that is also an element with the matching tag name
     * @param       name The tag name of the element
     * @param       node
     * @return next sibling element node, or null if no one is found.
     */
    public static Element getNextSiblingElement(String name, Node node )
    {
        Node child = node.getNextSibling();
        while(child !=null)
        {
            if(child.getNodeType()==Node.ELEMENT_NODE && child.getNodeName().equals(name))
                return (Element)child;
                
            child = child.getNextSibling();
        }
        return null;
    }


    
    /**
     * Find a child node by index of a node directly.
     * @param       node
     * @param       index child node Index
     */
    public static Node getChildNodeByIndex(Node node, int index)
    {
        // Works only for Xerces node implementations; any other Node throws ClassCastException. An
        // index out of range gives null.
        return ((NodeImpl)node).item(index);
    }


    /**
     * replace node2 with a deep copy of node1 imported into node2's document, and return the copy
     * @param       node1
     * @param       node2
     */
    public static Node replaceNode(Node node1, Node node2)
    {
        Document document = node2.getOwnerDocument();
        // Deep import: node1 and its whole subtree are copied into node2's document, and node1
        // itself is left unchanged.
        Node newNode = document.importNode(node1, true);
        Node parent = node2.getParentNode();
        // When node2 has no parent, nothing is replaced and the returned copy is not attached to
        // any parent.
        if(parent!=null)
            parent.replaceChild(newNode, node2);
        
        return newNode;
    }

}
