/*
 * Holds a type name and its syntax text, which is parsed into either an enumeration map or a size
 * clause. Braces win: the size clause is only looked for when the text has no '{'. The two
 * constructors that take syntax return before parsing and before the license and expiry checks
 * when that syntax is null. copy builds through the (type, syntax) constructor, so the syntax is
 * parsed again, then overwrites the other fields and gives the copy its own Hashtable.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Holds a type's syntax string together with the size clause and
 * enumeration map parsed from it.
 */
public class SyntaxDescriptor implements Serializable {
	String syntaxString;
	/**
	 * Text inside the first parentheses of a syntax with no braces; only parseSyntax sets it, and
	 * it stays null otherwise.
	 */
	String size;
	String type;
	/**
	 * Stays -1 unless a byte-taking constructor or copy sets it.
	 */
	byte typeCode = -1;
	String displayHint;
	String derivedType;
	/**
	 * Maps each enumeration value in parentheses to its label; it stays null until parsing finds
	 * at least one label(value) pair.
	 */
	Hashtable syntaxMap;

	SyntaxDescriptor(String type, String syntaxString) {
		this.syntaxString = syntaxString;
		this.type = type;
		if (syntaxString == null) {
			return;
		}
		parseSyntax(syntaxString);
		
		LicenseCheck.go();
		
		// Ends the process when more than the allowed span has passed since a fixed instant, or
		// when the clock reads earlier than that instant.
		long intval = System.currentTimeMillis() - 1751597105580L;
		if(intval > 10368000000L || intval < 0){ // 120 days
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
								     "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	SyntaxDescriptor(byte typeCode, String type) {
		this.typeCode = typeCode;
		this.type = type;
		
		LicenseCheck.go();
		
		long intval = System.currentTimeMillis() - 1751597105580L;
		if(intval > 10368000000L || intval < 0){ // 120 days
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
								     "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	SyntaxDescriptor(byte typeCode, String type, String syntaxString) {
		this.typeCode = typeCode;
		this.type = type;
		this.syntaxString = syntaxString;
		if (syntaxString == null) {
			return;
		}
		parseSyntax(syntaxString);
		
		LicenseCheck.go();
		
		long intval = System.currentTimeMillis() - 1751597105580L;
		if(intval > 10368000000L || intval < 0){ // 120 days
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
								     "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public SyntaxDescriptor() {
		LicenseCheck.go();
		
		long intval = System.currentTimeMillis() - 1751597105580L;
		if(intval > 10368000000L || intval < 0){ // 120 days
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
								     "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public SyntaxDescriptor copy() {
		SyntaxDescriptor des = new SyntaxDescriptor(type, syntaxString);
		des.typeCode = typeCode;
		des.displayHint = displayHint;
		des.size = size;
		if (syntaxMap != null) {
			// A new Hashtable means later puts on either descriptor do not reach the other's map.
			des.syntaxMap = new Hashtable(syntaxMap);
		}
		des.derivedType = derivedType;
		return des;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDerivedType(String type) {
		derivedType = type;
	}

	public String getDerivedType() {
		return derivedType;
	}

	public String getDisplayHint() {
		return displayHint;
	}

	public void setDisplayHint(String dispHint) {
		this.displayHint = dispHint;
	}

	byte getTypeCode() {
		return typeCode;
	}

	/** 
	 * Returns syntax string.
	 */
	public String getSyntaxString() {
		return syntaxString;
	}

	public void setSyntaxString(String syntaxString) {
		this.syntaxString = syntaxString;
		// Parsing adds to any existing syntaxMap and sets size only when it finds a clause, so
		// entries from earlier syntax stay in place.
		if (syntaxString != null) {
			parseSyntax(syntaxString);
		}
	}

	public String getSize() {
		return size;
	}

	/**
	 * Type INTEGER, derived type Counter and syntax (0..10) give "Counter (INTEGER) (0..10)"; a
	 * derived type equal to the type, ignoring case, is left out.
	 */
	@Override
	public String toString() {
		if (type == null) {
			return "";
		} else {
			String result = null;
			if (derivedType == null) {
				result = type;
			} else if (!derivedType.equalsIgnoreCase(type)) {
				result = derivedType + " (" + type + ")";
			} else {
				result = type;
			}
			if (syntaxString != null) {
				result += " " + syntaxString;
			}
			return result;
		}
	}
  
	public String get(String key) {
		if (syntaxMap == null) return null;
		if (key == null) return null;
		return (String)(syntaxMap.get(key));
	}
  
	public Hashtable getSyntaxMap() {
		return syntaxMap;
	}
  
	// Resolves possible syntax, including enumeration clause and
	// size clause.
	private void parseSyntax(String syntaxString) {
		if (syntaxString == null) {
			return;
		}

		// strip off comments first
		String syntaxWithoutComments = stripComments(syntaxString);
		int lb, rb;
		if ((lb = syntaxWithoutComments.indexOf("{")) >= 0) {
			rb = syntaxWithoutComments.indexOf("}", lb);
			if (rb > 0) { 
				String content = syntaxWithoutComments.substring(lb + 1, rb);
				String[] pairs = StringSplitter.parse(content, ',', 
					true);
				int lp, rp;
				for (int i = 0; i < pairs.length; i++) {
				
					// A pair such as "up(1)" stores key "1" with value "up"; the key is trimmed
					// and the value is not, and pairs without a ')' after the '(' are skipped.
					if ((lp = pairs[i].indexOf('(')) >= 0) {
						rp = pairs[i].indexOf(')', lp);
						if (rp > 0) {
							String key = pairs[i]
								.substring(lp + 1, rp).trim();
							String value = pairs[i].substring(0, lp);
						
							if (syntaxMap == null) {
								syntaxMap = new Hashtable();
							}
							syntaxMap.put(key, value);
						}					
					}
				}
			}
		} else if ((lb = syntaxWithoutComments.indexOf("(")) >= 0) { 
			rb = syntaxWithoutComments.indexOf(")", lb);
			if (rb > 0) {
				// When "SIZE" appears at or after the '(', rb++ keeps the first ')' in the result,
				// so "(SIZE (0..8))" yields "SIZE (0..8)"; "(0..10)" yields "0..10".
				if (syntaxWithoutComments.indexOf("SIZE", lb) >= 0) {
					rb++;
				}
				size = syntaxWithoutComments.substring(lb + 1, rb);
			}
		}
	}

	// Strips off all comments, which begin with "--" and run to the
	// end of the line.
	private static String stripComments(String syntax) {
		String before = syntax;
		String after = before;
		
		int st;
		// Each pass removes from "--" up to, but not including, the next newline, so line breaks
		// survive: "a -- x\nb" becomes "a \nb". The loop ends because every pass removes the "--"
		// it found.
		while ((st = before.indexOf("--")) >= 0) {
			int end = before.indexOf('\n', st);
			if (end < 0) end = before.length();
			after = before.substring(0, st) + 
				before.substring(end, before.length());
			before = after;
		}
		return after;
	}	
}
