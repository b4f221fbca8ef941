package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Utility to load resource file.
 */
public class ResourceUtil
{
    public static final String RESOURCE_DIR = "/resources/";
    /**
     * Loads a resource from the resources directory on the class path.
     *
     */
    public static URL getResource(String resource)
    {
        // A null name gives null instead of a lookup of "/resources/null".
        if(resource == null)
            return null;

        //load resource file stored in resources directory
        resource = RESOURCE_DIR + resource;

        URL ret = null;

        try
        {
            // Any ClassNotFoundException leaves ret null, and callers must handle that.
            Class clazz = Class.forName(ResourceUtil.class.getName());
            ret = clazz.getResource(resource);
        }catch(ClassNotFoundException e)
        {
            //if we can't find the class, we return null
        }

        return ret;
    }

    /**
     * Returns the content of the string resource.
     */
    public static String getResourceAsString(String resource)
    {
        // readLine drops line breaks, so the lines of a multi-line resource are joined with no
        // separator.
        StringBuffer content = new StringBuffer();
        BufferedReader reader = null;

        try
        {
        	InputStream is = getResourceAsStream(resource);
            // This uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while((line = reader.readLine()) != null)
            {
                content.append(line);
            }

            // The finally block closes the reader on both the normal and the error path.
            return content.toString();

        } catch(IOException ex)
        {
            // A read failure is logged and returned as null, not rethrown.
            xc.error(ex);
            return null;
        }
        finally
        {
            try{
                if(reader != null)
                    reader.close();
            }catch(Exception e){

            }
        }
    }


    public static InputStream getResourceAsStream(String resource) {
        if(resource == null)
            return null;

        resource = RESOURCE_DIR + resource;
        InputStream in = null;

        try
        {
            Class clazz = Class.forName(ResourceUtil.class.getName());
            in = clazz.getResourceAsStream(resource);
        }catch(ClassNotFoundException e)
        {
            //if we can't find the class, we return null
        }
        return in;
    }

    public static Reader getResourceAsReader(String resource)
    {
        if(resource == null)
            return null;

        resource = RESOURCE_DIR + resource;
        InputStream in = null;

        try
        {
            Class clazz = Class.forName(ResourceUtil.class.getName());
            in = clazz.getResourceAsStream(resource);
        }catch(ClassNotFoundException e)
        {
            //if we can't find the class, we return null
        }

        // A missing resource gives null instead of a reader.
        if(in != null)
            return new BufferedReader(new InputStreamReader(in));

        return null;
    }

    public static String getResourcePath(String resource)
    {
        URL url = getResource(resource);
        // getResource can return null, and then getFile throws here.
        String path = url.getFile();
        try
        {
            // Decode escapes such as %20 so the path names the real location; '+' stays as is.
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        }catch(UnsupportedEncodingException e)
        {
            //UTF-8 is always supported; keep the undecoded path otherwise
        }
        return new File(path).getAbsolutePath();
    }
}
