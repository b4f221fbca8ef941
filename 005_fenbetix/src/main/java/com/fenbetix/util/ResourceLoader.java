/*
 * Looks up files under the /resources/ directory on the classpath and returns them as a URL, a
 * stream, a reader, a whole string or a file-system path. Each lookup puts RESOURCE_DIR in front
 * of the name and resolves it through this class's Class object. A null name gives null.
 * getResourceAsString reads through getResourceAsStream, and getResourcePath builds on
 * getResource.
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

public class ResourceLoader
{
    /**
     * The leading slash makes Class.getResource treat the path as absolute from the classpath
     * root, not relative to this class's package.
     */
    public static final String RESOURCE_DIR = "/resources/";

    /**
     * Returns a resource from the resource dir.
     */
    public static URL getResource(String resourceName)
    {
        if(resourceName == null)
        {
            return null;
        }

        URL url = null;
        String resourceUrl = RESOURCE_DIR + resourceName;
        try
        {
            // Class.forName on this class's own name resolves to this same loaded class, which
            // then finds the resource.
            Class loaderClass = Class.forName(ResourceLoader.class.getName());
            // Class.getResource returns null when no resource exists at that path, so callers must
            // check the result.
            url = loaderClass.getResource(resourceUrl);
        }
        catch(ClassNotFoundException cnfe)
        {
            url = null;
        }

        return url;
    }

    public static String getResourceAsString(String filename)
    {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;

        try
        {
            InputStream in = getResourceAsStream(filename);
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(in));

            String line = null;
            // Lines are appended without their terminators, so a file with the lines "a" and "b"
            // comes back as "ab".
            while((line = reader.readLine()) != null)
            {
                buffer.append(line);
            }
            
            return buffer.toString();
        }
        catch(IOException e)
        {
            Logger.error(e);
        }
        finally
        {
            if(reader != null)
            {
                // Errors from close are ignored so they cannot replace the string already returned
                // or the logged exception.
                try{ reader.close(); } catch(Exception e){}
            }
        }
        // Reached only after an IOException has been logged.
        return null;
    }

    public static InputStream getResourceAsStream(String resourceName)
    {
        if(resourceName == null)
        {
            return null;
        }

        InputStream in = null;
        String resourceUrl = RESOURCE_DIR + resourceName;
        try
        {
            Class loaderClass = Class.forName(ResourceLoader.class.getName());
            in = loaderClass.getResourceAsStream(resourceUrl);
        }
        catch(ClassNotFoundException cnfe)
        {
            in = null;
        }

        return in;
    }

    public static Reader getResourceAsReader(String resourceName)
    {
        if(resourceName == null)
        {
            return null;
        }

        Reader reader = null;
        InputStream stream = null;
        String resourceUrl = RESOURCE_DIR + resourceName;

        try
        {
            Class loaderClass = Class.forName(ResourceLoader.class.getName());
            stream = loaderClass.getResourceAsStream(resourceUrl);
        }
        catch(ClassNotFoundException cnfe)
        {
            stream = null;
        }

        if(stream != null)
        {
            // The reader uses the platform default charset, and the caller owns it and must close
            // it, which also closes the stream.
            reader = new BufferedReader(new InputStreamReader(stream));
        }

        return reader;
    }

    public static String getResourcePath(String resourceName)
    {
        URL url = getResource(resourceName);
        // Escapes such as %20 are decoded so the path names the real location; '+' stays as is.
        File file = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }
}
