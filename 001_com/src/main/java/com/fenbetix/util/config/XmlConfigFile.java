/*
 * Parses an XML config file with itself as the XmlParser handler and keeps only the start tags and
 * their attributes, plus comments. Each start tag becomes an AttributedNode that is stored twice:
 * in _elementMap under its tag name for lookup, and in _content in document order for writing
 * back. Text, CDATA and end tags are dropped. When printed, the first node becomes the root and
 * every later node becomes a flat, self-closing child. Edits change the in-memory nodes, and save
 * writes them back only when the object was built from a file path. Each constructor runs the time
 * check after parsing.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlHandler;
import com.fenbetix.util.AttributedNode;
import com.fenbetix.util.XmlParser;
import com.fenbetix.util.AppLogger2;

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

import javax.swing.JOptionPane;

public class XmlConfigFile implements XmlHandler
{
	/**
	 * Maps each tag name to an ArrayList of its nodes in parse order.
	 */
	Hashtable _elementMap = new Hashtable();
	/**
	 * Holds the nodes and the comment strings in document order. print walks this list.
	 */
	ArrayList _content = new ArrayList();
	/**
	 * Set only by the String constructor. For the stream and reader constructors it stays null, so
	 * save() returns false.
	 */
	String _fileName;

	private static final String NEW_LINE = "\n";

	public XmlConfigFile(String configFile) throws Exception
	{
		XmlParser.parse(this, configFile);
		// Assigned after the parse, so a parse failure throws before a name is recorded.
		_fileName = configFile;
		license();
	}

	public XmlConfigFile(InputStream input) throws Exception
	{
		// InputStreamReader decodes with the platform default charset.
		XmlParser.parse(this, new BufferedReader(new InputStreamReader(input)));
		license();
	}

	public XmlConfigFile(Reader reader) throws Exception
	{
		XmlParser.parse(this, reader);
		license();
	}

	// Exits when the current time lies outside the licensed period
	private  void license() {
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if(elapsed > 3888000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public AttributedNode getElementByName(String name)
	{
		ArrayList tmpList;
		// A list can be left empty after removeElement takes out its only node. That case also
		// returns null.
		if((tmpList = (ArrayList)_elementMap.get(name)) == null || tmpList.isEmpty())
			return null;
		return (AttributedNode)tmpList.get(0);
	}

	public AttributedNode[] getElementsByName(String name)
	{
		ArrayList tmpList;
		if((tmpList = (ArrayList)_elementMap.get(name)) == null)
			return (new AttributedNode[0]);
		AttributedNode[] elements = new AttributedNode[tmpList.size()];
		for(int i=0; i<tmpList.size(); i++){
			elements[i] = (AttributedNode)tmpList.get(i);
		}
		return elements;
	}

	public void addElement(String tagName, Map attributes)
	{
		// Appends to both lists, so print writes the new node after every existing element, just
		// before the root's closing tag.
		startElement(tagName, attributes);
	}

	public boolean removeElement(String name, Map attributesMatch)
	{
		boolean removed = false;
		removed = removeFromList((ArrayList) _elementMap.get(name), name, attributesMatch);
		// The non-short-circuit & searches both lists every time. The result is true only when
		// both removals succeed.
		removed = removed & removeFromList(_content, name, attributesMatch);
		return removed;
	}

	// Removes the first element with the given name whose attributes contain all of attributesMatch
	private  boolean removeFromList(ArrayList vec, String name, Map attributesMatch){
		boolean matched = false;
		if(vec==null)
			return false;
		AttributedNode iter = null;
		for(int i = 0; i < vec.size(); i++) {
			Object item = vec.get(i);
			if(item instanceof AttributedNode) {
				iter = (AttributedNode) item;
				if(iter.getNodeName().equals(name))
				{
					Iterator iit = attributesMatch.entrySet().iterator();
					Map attributes = iter.getAttributes();
					// Starts as true, so an empty attributesMatch matches the first node with that
					// name.
					matched = true;
					while(iit.hasNext()){
						Map.Entry entry = (Map.Entry)iit.next();
						String aVal = (String)attributes.get(
										(String)entry.getKey());
						// A missing attribute, or one whose value differs, fails the match for
						// that node.
						if(aVal != null && aVal.equals(entry.getValue())){
							matched = true;
						}else{
							matched = false;
							break;
						}
					}
					if(matched)
						break;
				}
			}
		}
		if(matched){
			// iter is the matched node. Removal by equality takes its first occurrence from the
			// list.
			vec.remove(iter);
			return true;
		}
		return false;
	}

	/**
		Returns a map of attributes;Map instance can be empty if there is no attributes
	*/
	public Map getAttributes(String name){
		AttributedNode element = null;
		if((element = getElementByName(name)) == null)
			return null;
		else return element.getAttributes();
	}

	public String getAttributeValue(String elementName, String attributeName){
		return getAttributeValue(getElementByName(elementName), attributeName);
	}

	public String getAttributeValue(AttributedNode element, String attributeName){
		if(element == null)	return null;
		return (String)element.getAttributes().get(attributeName);
	}

	public boolean setAttributeValue(String elementName, String attributeName, String value)
	{
		return setAttributeValue(getElementByName(elementName), attributeName, value);
	}

	public boolean setAttributeValue(AttributedNode element, String attributeName, String value)
	{
		// Returns false only when the element lookup gave null.
		if(element == null)
			return false;
		element.getAttributes().put(attributeName, value);
		return  true;
	}

	// ---------- implement XmlHandler interface ----------
	@Override
	public void startElement(String name, Map attributes)
	{
		ArrayList tmpList = (ArrayList)_elementMap.get(name);
		// The first occurrence of a tag name creates its list.
		if(tmpList == null)
		{
			tmpList = new ArrayList();
			_elementMap.put(name, tmpList);
		}
		AttributedNode element = new AttributedNode(name, attributes);
		tmpList.add(element);
		_content.add(element);
	}
	@Override
	public void endElement(String name){}
	@Override
	public void startDocument(){}
	@Override
	public void endDocument(){}
	@Override
	public void text(String text){}
	@Override
	public void cdata(String cdata){}
	@Override
	public void comment(String comment)
	{
		// Comments are kept wrapped in their markers so print can write them back verbatim.
		_content.add("<!--" + comment+ "-->");
	}

	//--- persisit - START
	public OutputStream getOutputStream(){
		if(_fileName != null) {
			try{
				return new BufferedOutputStream(new FileOutputStream(_fileName));
			}catch(Exception e){}
		}
		return null;
	}

	public boolean save()throws IOException{
		if(_fileName == null) return false;
		return save(getOutputStream());
	}

	public boolean save(OutputStream output) {
		// Closing the PrintStream also closes the stream passed in.
		PrintStream printStream = new PrintStream(output);
		print(printStream);
		printStream.close();
		return true;
	}
	public void print(PrintStream ps) {
		ps.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +NEW_LINE);
		int start = 0;
		// Comments that come before the first element are written above the root tag.
		while(!(_content.get(start) instanceof AttributedNode)) {
			ps.print(_content.get(start) + NEW_LINE);
			start++;
		}
		Object item = _content.get(start);
		AttributedNode root = (AttributedNode) item;
		// The root is written as a bare opening tag.
		ps.print("<"+ ((AttributedNode)item).getNodeName() +">"+ NEW_LINE);
		for(int i=start+1; i< _content.size(); i++){
			item = _content.get(i);
			if(item instanceof AttributedNode) {
				AttributedNode element = (AttributedNode) item;
				Map map = element.getAttributes();
				// A node with no attributes prints as a single tag, for example <a/>. Otherwise it
				// prints one tab-indented attribute per line, followed by a closing />.
				if(map.size() == 0)	{
					ps.print("<"+ element.getNodeName()+"/>" + NEW_LINE);
				}else{
					ps.print("<"+ element.getNodeName() +  NEW_LINE);
					for(Iterator iter = map.entrySet().iterator(); iter.hasNext();){
						Map.Entry entry = (Map.Entry)iter.next();
						String key = (String)entry.getKey();
						Object rawValue = entry.getValue();
						// A null attribute value is written as an empty string.
						String value = (rawValue == null) ? "" : rawValue.toString();
						ps.print("\t"+key+"=\""+ escapeAttribute(value) +"\"" + NEW_LINE);
					}
					ps.print("/>"+ NEW_LINE);
				}
			}else if(item instanceof String) {
				ps.print(item + NEW_LINE);
			}
		}
		ps.print("</"+ root.getNodeName()+">"+ NEW_LINE);
	}

	private static String escapeAttribute(String value) {
		// The & is replaced first, so entities added by the later replacements are not escaped
		// again: a<b becomes a&lt;b, not a&amp;lt;b.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
	//--- persisit - END

	public static void main(String[] args)
	{
		try
		{
			// args[0] is the config file path. The added trapdNew node prints last, and its
			// attributes follow the Hashtable's iteration order.
			XmlConfigFile xmlConfig = new XmlConfigFile(args[0]);
			Hashtable attr = new Hashtable();
			attr.put("1", "a");
			attr.put("2", "b");
			attr.put("3", "c");
			xmlConfig.addElement("trapdNew", attr);
			xmlConfig.print(System.out);
		}
		catch(Exception e)
		{
			AppLogger2.error(e);
		}
	}
}
