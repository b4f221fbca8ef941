package com.fenbetix.util;

/**
 * This class is used read strings that are specially delimited.
 * Check method parse() for details.
 */
public class StringSplitter
{
    /**
     * Default constructor. Make it private, because the class is only has static methods
     */	
	private StringSplitter()
    {
        
    }
    
	/**
     * Parses the given <code>s</code> into several sections. Delimiters between
     * <code>openQuote</code> and <code>closeQuote</code> do not split.
     * Sample (quotes are both <code>"</code>):
     * 1,"2,"ab",ttt","3",,",4<br>
     *  Result: 1
     *          "2,"ab",ttt"
     *          "3"
     *          
     *          "
     *          4
     * @param s     the string to be parsed
     * @param delimeter    delimeter to split the string
     * @param generateSpaces    whether to trim each section
     * @param openQuote    the opening quote
     * @param closeQuote    the closing quote
     * @return sections of the parsed string
     */    
    public static String[] parse(String s, char delimeter, boolean generateSpaces, String openQuote, String closeQuote)
    {
        if(s==null) return null;
        int len = s.length();
        int charIndex=-1; int quoteIndex=-1;int last =-1;          
        StringList sl = new StringList();                  
        int i=-1;        
        // Searching restarts after charIndex, which can be a closing quote, while last marks where
        // the current cell starts.
        while((i=s.indexOf(delimeter, charIndex+1))>=0)
        {
			// Two delimiters in a row add an empty cell, and quotes are not checked.
			if(i==last+1) //if no content between this delimter and last delimter
			{
				sl.add("");
				last = i;
				charIndex = last;
				continue;
			}			
			quoteIndex = s.indexOf(openQuote, charIndex+1);			
			if(quoteIndex>=0&&quoteIndex<i)
			{               
				// If no closing quote follows, the delimiter splits as usual. Closing quotes are
				// matched without nesting.
				quoteIndex = s.indexOf(closeQuote, quoteIndex+1);
				if(quoteIndex>0)
				{
					// delimiter is inside quotes, continue searching after the closing quote
					charIndex = quoteIndex;
					continue;
				}
			}            
			String cell = s.substring(last+1, i);   
			if(generateSpaces) cell = cell.trim();
			sl.add(cell);                
			last = i;
            charIndex = last; 
        }
        // The text after the last delimiter is always added as a cell, so "a," gives two cells.
        String cell = s.substring(last + 1);
        if(generateSpaces) cell = cell.trim();
        sl.add(cell);
        return sl.toArray();
    }
    
    public static String[] parse(String s, char delimeter, boolean generateSpaces)
    {
        return parse(s, delimeter, generateSpaces, false);
    }
    
    /**
     * Parses the given <code>s</code> into several sections.
     * Sample:
     * a,,b<br>
     *  Result: a
     *          
     *          b
     * (the empty section is left out if <code>ignoreEmpty</code> is true)
     * @param s     the string to be parsed
     * @param delimeter    delimeter to split the string
     * @param generateSpaces    whether to trim each section
     * @param ignoreEmpty    whether to leave out empty sections
     * @return sections of the parsed string
     */    
    public static String[] parse(String s, char delimeter, boolean generateSpaces, boolean ignoreEmpty)
    {
        if(s==null) return null;
        int len = s.length();
        int last =-1;          
        StringList sl = new StringList();                  
        int i=-1;
        while((i=s.indexOf(delimeter, last+1))>=0)
        {
			if(i==last+1) //if no content between this delimter and last delimter
			{
				// Empty cells are added only when ignoreEmpty is false. With generateSpaces, a
				// cell of only spaces becomes empty and is also dropped.
				if(!ignoreEmpty) sl.add("");
				last = i;
				continue;
			}
			String cell = s.substring(last+1, i);   
			if(generateSpaces) cell = cell.trim();
			if (ignoreEmpty) {
				if(cell.length() != 0) {
					sl.add(cell);
				}
			} else {
				sl.add(cell);                
			}
			last = i;
        }
        // The trailing cell follows the same trim and empty rules as the other cells.
        String cell = s.substring(last + 1);   				
		if(generateSpaces) cell = cell.trim();
	    if (ignoreEmpty) {
	    	if(cell.length() != 0)  {
				sl.add(cell);
			}
	    } else {
			sl.add(cell);                
	    }
        return sl.toArray();
    }    
    
	/**
	 * Parses the given <code>s</code> into several sections.
	 * Sample:
	 * a,b,c<br>
	 *  Result: a
	 *          b
	 *          c
	 * @param s     the string to be parsed
	 * @param delimeter    delimiters to split the string
	 * @return sections of the parsed string
	 */    
	public static String[] parse(String s, char delimeter)
	{
		return parse(s, delimeter, false);
	}

    public static void main(String args[])
    {
        String s = "1,\"2,\"ab\",ttt1,\"3,,a\"222\",4";
        
        if(args.length>0) s = args[0];
    }   
}
