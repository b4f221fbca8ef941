/*
 * Parses XML into DOM documents with a Xerces DOMParser set up by createParser. That parser
 * expands nodes lazily, is namespace-aware, and turns on schema validation. It turns off external
 * entities and external DTD loading, and sets DTD validation from a flag. Three static load
 * overloads take a stream, a reader or a system identifier and return the parsed document. The
 * instance load methods use the instance's validating flag and keep the result in the document
 * field, which getRoot reads.
 */
package com.fenbetix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class DocumentLoader
{

    /**
     * Stays null until an instance load or setDocument runs, so getRoot fails before then.
     */
    private Document    document = null;
    /**
     * Stays true when the no-argument constructor is used; only the instance load methods read it.
     */
    private boolean validating = true;
    

    public DocumentLoader()
    {}
    
    public DocumentLoader(boolean validating)
    {
        this.validating = validating;
    }
    
    public Document getDocument()
    {
        return document;
    }
    
    public void setDocument(Document doc)
    {
        this.document = doc;
    }
    
    public boolean isValidating()
    {
        return validating;
    }
    
    /**
     * Throws NullPointerException when no document has been loaded or set.
     */
    public Element getRoot() throws NullPointerException
    {
        return document.getDocumentElement();
    }      
    

    private static DOMParser createParser(boolean validating)
        throws SAXException
    {
    	DOMParser parser = null;

        parser = new DOMParser();
       
        // deferred DOM
        parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", true);	        
        // Validation follows the caller's flag, while schema validation below is switched on for
        // every parser.
        parser.setFeature("http://xml.org/sax/features/validation", validating);	
        
        //namespace
        parser.setFeature("http://xml.org/sax/features/namespaces", true); 	     

        parser.setFeature("http://apache.org/xml/features/validation/schema",true);

        //external entities
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Together with the two entity features above, this keeps the parser from fetching
        // external entities or external DTDs while reading the input.
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        
        return parser;
    }
    
    public static Document load( InputStream istream, boolean validating  ) throws IOException, ParserConfigurationException, SAXException
    {
        // Each call builds its own parser, so concurrent or repeated loads share no parser state.
        DOMParser parser = createParser(validating);
        InputSource is = new InputSource( istream );
        parser.parse( is );
        
        return parser.getDocument();        
    }
    
    public static Document load(Reader reader, boolean validating) throws IOException, ParserConfigurationException, SAXException
    {
        DOMParser parser = createParser(validating);
        InputSource is = new InputSource(reader);
        parser.parse( is );
        return parser.getDocument(); 
    }
    
    public static Document load( String systemId, boolean validating )  throws IOException, ParserConfigurationException, SAXException
    {
        DOMParser parser = createParser(validating);
        // The parser resolves systemId itself and opens the input named by it.
        parser.parse( systemId );
        return parser.getDocument(); 
    }

    
    public Document load( Reader reader ) throws IOException, ParserConfigurationException, SAXException
    {
        // Replaces any document this instance held before.
        document = load(reader, this.validating);
       return document;
    }
    
    
    public Document load(InputStream istream) throws IOException, ParserConfigurationException, SAXException
    {
        document = load(istream, this.validating);

        return document;
    }

    public static final boolean _USE_GENERIC_FACTORY = false;

}
