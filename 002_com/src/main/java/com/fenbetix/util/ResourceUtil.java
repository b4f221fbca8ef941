/*
 * Finds classpath resources under the /resources/ prefix and returns them as a URL, stream,
 * reader, string or file path. The URL, stream and reader lookups return null for a null name or a
 * resource that is not found.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ResourceUtil
{
	public static final String RESOURCE_DIR = "/resources/";
	
	public static URL getResource( String resourceName )
	{	
		if ( resourceName != null )
		{
			resourceName = RESOURCE_DIR + resourceName;
	
			URL url = null;
			
			try
			{
				// Getting the resource through the class with a leading-slash path makes the
				// lookup start at the classpath root.
				Class clazz = Class.forName( ResourceUtil.class.getName() );
				url = clazz.getResource( resourceName );			
			}
			catch ( ClassNotFoundException e )
			{
				
			}
			
			return url;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Reads line by line and joins the lines with no separator, so content "a\nb" comes back as
	 * "ab"; an IOException is logged and null is returned.
	 */
	public static String getResourceAsString( String resourcePath )
	{
		BufferedReader reader = null;

		StringBuffer sb = new StringBuffer();

		String resourceString = null;

		try
		{

			InputStream inputStream = getResourceAsStream( resourcePath );

			reader = new BufferedReader(new InputStreamReader(inputStream));

			String line;

			while ((line = reader.readLine()) != null)
			{
				sb.append( line );
			}

			resourceString = sb.toString();

		}
		catch (IOException ioe)
		{
			Logger2.error(ioe);
		}
		finally
		{
			// A failure while closing is ignored so it cannot replace the result already read.
			if ( reader != null )
			{
				
				try
				{
				
					reader.close();
				}
				catch (Exception e)
				{
					
				}
			}

		}


		return resourceString;

	}
	
	
	public static InputStream getResourceAsStream( String resourceName )
	{	
		if ( resourceName != null )
		{
			resourceName = RESOURCE_DIR + resourceName;
	
			InputStream inputStream = null;
			
			try
			{
				Class clazz = Class.forName( ResourceUtil.class.getName() );
				
				inputStream = clazz.getResourceAsStream( resourceName );
	
			}
			catch ( ClassNotFoundException e )
			{
				
			}
			
			return inputStream;
		}
		else
		{
			return null;
		}
	}
	
	
	public static Reader getResourceAsReader( String resourceName )
	{	
		if ( resourceName != null )
		{
			resourceName = RESOURCE_DIR + resourceName;
	
			InputStream inputStream = null;
			
			try
			{
				Class clazz = Class.forName( ResourceUtil.class.getName() );
				
				inputStream = clazz.getResourceAsStream( resourceName );
	
			}
			catch ( ClassNotFoundException e )
			{
				
			}
			
			if ( inputStream != null )
			{				
				// The reader decodes with the platform default charset.
				return new BufferedReader( new InputStreamReader( inputStream ) );
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

    /**
     * Turns the resource URL's file part into an absolute file-system path.
     */
    public static String getResourcePath(String resourceName) {
        URL url = getResource(resourceName);
        // Escapes such as %20 are decoded so the path names the real location; '+' stays as is.
        File resourceFile = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), StandardCharsets.UTF_8));
        return resourceFile.getAbsolutePath();
    }
}
