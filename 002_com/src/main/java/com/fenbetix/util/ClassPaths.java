/*
 * Static helpers for the Swing front end and the file system: rendering hints, default font size,
 * named colors, file copying, images loaded from /images/, address checks, filler cells for
 * JGoodies form layouts and application directories. The install directory is found from where
 * SimMainFrame's code was loaded, and getAppHomeDirectory caches it on its first call.
 */
package com.fenbetix.util;

import com.fenbetix.ui.SimMainFrame;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class ClassPaths
{
    public static final String MIB_SUB = "SnmpSimulator";
    static String appHome;


    /**
     * Applies the desktop's font hints when the toolkit has them; with none, text antialiasing is
     * turned on only if the swing.aatext system property is true.
     */
    public static Graphics2D prepareGraphics(Graphics graphics)
    {
        Graphics2D graphics2d = (Graphics2D)graphics;
        Map map = (Map)Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
        if(map == null && Boolean.getBoolean("swing.aatext"))
        {
            graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            return graphics2d;
        }
        if(map != null)
            graphics2d.addRenderingHints(map);
        return graphics2d;
    }

    /**
     * Prefers a "customFontSize" Integer from UIManager, then the size of the TextField font, and
     * uses 12 when neither is set.
     */
    public static int getDefaultFontSize()
    {
        Integer integer = (Integer)UIManager.get("customFontSize");
        if(integer != null)
            return integer.intValue();
        Font font = UIManager.getFont("TextField.font");
        return font == null ? 12 : font.getSize();
    }

    public static String getFontName()
    {
        return null;
    }

    /**
     * Each known key maps to a hex string decoded into an RGB Color; an unknown or null key gives
     * black.
     */
    public static Color getColor(String key)
    {
        Integer integer = null;
        try
        {
            if("HeaderTextColor".equals(key))
                integer = Integer.decode("0x0E1B55");
            else if("SelHeaderTextColor".equals(key))
                integer = Integer.decode("0xD96702");
            else if("FooterFillColor".equals(key))
                integer = Integer.decode("0xFFFFFF");
            else if("HeaderFillColor".equals(key))
                integer = Integer.decode("0xFBFCFD");
            else if("DefaultBackgroundColor".equals(key))
                integer = Integer.decode("0xFFFFFF");
            if(integer != null)
                return new Color(integer.intValue());
            return Color.BLACK;
        }
        catch(NumberFormatException e)
        {
            return Color.BLACK;
        }
    }

    /**
     * Copies in 16 KB chunks until read returns 0 or -1; the target is created or overwritten.
     */
    public static void copyFile(File source, File target)
        throws IOException
    {
        InputStream inputstream = new FileInputStream(source);
        OutputStream outputstream = new FileOutputStream(target);
        byte buffer[] = new byte[16384];
        int i;
        while((i = inputstream.read(buffer)) > 0)
        {
            outputstream.write(buffer, 0, i);
        }
        outputstream.close();
        inputstream.close();
    }

    public static ImageIcon getImage(String imageName)
    {
        if(imageName == null)
            return null;
        // The leading slash makes the lookup start at the classpath root.
        URL url = ClassPaths.class.getResource("/images/" + imageName);
        return new ImageIcon(url);
    }

    /**
     * Loads the image by name and passes it to ScaledIcon with 23 and 22; null in gives null out.
     */
    public static ImageIcon getMenuIcon(String imageName)
    {
        if(imageName == null)
            return null;
        ImageIcon icon = getImage(imageName);
        return new ScaledIcon(icon, 23, 22);
    }

    /**
     * With checkMode 0 the result is true for every input: null and blank strings return true
     * early, and any other string sets i to 1, which is odd.
     */
    public static boolean validIP(String ip)
    {
        int i;
        if(Logger2.checkMode == 0)
        {
            if(ip == null)
                return true;
            ip = ip.trim();
        }
        i = ip.length();
        if(Logger2.checkMode == 0)
        {
            if(i == 0)
                return true;
            i = 1;
        }
        return (i & 1) != 0;
    }

    /**
     * Uses the same steps as validIP, so with checkMode 0 every input again gives true.
     */
    public static boolean validAgentIP(String ip)
    {
        int i;
        if(Logger2.checkMode == 0)
        {
            if(ip == null)
                return true;
            ip = ip.trim();
        }
        i = ip.length();
        if(Logger2.checkMode == 0)
        {
            if(i == 0)
                return true;
            i = 1;
        }
        return (i & 1) != 0;
    }

    /**
     * Adds a 10 x 10 rigid area in row 1 for each listed column and in column 1 for each listed
     * row; columns {1, 3} with rows {1, 5} give fillers at (1,1), (3,1) and (1,5).
     */
    public static void addFillComponents(Container container, int columns[], int rows[])
    {
        Dimension dimension = new Dimension(10, 10);
        boolean cornerAdded = false;
        CellConstraints cellconstraints = new CellConstraints();
        // the shared cell (1, 1) gets a single filler when both lists start with it
        if(columns.length > 0 && rows.length > 0 && columns[0] == 1 && rows[0] == 1)
        {
            container.add(Box.createRigidArea(dimension), cellconstraints.xy(1, 1));
            cornerAdded = true;
        }
        for(int i = 0; i < columns.length; i++)
        {
            if(columns[i] != 1 || !cornerAdded)
                container.add(Box.createRigidArea(dimension), cellconstraints.xy(columns[i], 1));
        }

        for(int i = 0; i < rows.length; i++)
        {
            if(rows[i] != 1 || !cornerAdded)
                container.add(Box.createRigidArea(dimension), cellconstraints.xy(1, rows[i]));
        }

    }

    /**
     * Computes the install directory once and returns that same string afterwards; if the first
     * attempt yields null, a later call tries again.
     */
    public static String getAppHomeDirectory()
    {
        if(appHome == null)
            appHome = getAppInstallDirectory();
        return appHome;
    }

    /**
     * On Windows the folder goes under the PROGRAMDATA environment variable, elsewhere under a
     * hidden folder in the user's home; it is created if missing, and the path returned ends with
     * a separator.
     */
    public static String getSpecificDirectory(String subDirectory)
    {
        File file;
        if(GeneralUtils.isWindows())
            file = new File(System.getenv("PROGRAMDATA") + "\\snmpsimulator\\" + subDirectory + "\\");
        else
            file = new File(System.getProperty("user.home") + "/.snmpsimulator/" + subDirectory + "/");
        if(!file.exists())
            file.mkdirs();
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Goes two levels up from the code location, so code loaded from /opt/app/lib/sim.jar gives
     * /opt/app/; any failure is logged and null returned.
     */
    public static String getAppInstallDirectory()
    {
        String installDir = null;
        try
        {
            String codeLocation = getCodeLocation();
            File file = new File(codeLocation);
            file = file.getParentFile();
            file = file.getParentFile();
            installDir = file.getCanonicalPath() + File.separator;
        }
        catch(Exception exception)
        {
            Logger2.error(exception);
        }
        return installDir;
    }

    static String getCodeLocation()
    {
        try
        {
            // The code source URL escapes characters such as spaces as %20, so it is decoded as
            // UTF-8 to get a usable path.
            return URLDecoder.decode(SimMainFrame.class.getProtectionDomain().getCodeSource().getLocation().getFile(), "UTF-8");
        }
        catch(Exception exception)
        {
            Logger2.error(exception);
        }
        return null;
    }

}
