/*
 * Static helpers for drawing panels. They load colour settings once from config/panel.properties
 * under the application home directory, turn a property into a Color, set Graphics2D text
 * antialiasing from desktop hints, and pick a default font size.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

import javax.swing.UIManager;

public class PanelStyle {

    public static String PANEL_PROPERTIES = "panel.properties";
    /**
     * Shared by all callers and filled by setProperties; getColor reads from it.
     */
    private static Properties _properties = new Properties();

    public static void setProperties() {
        // Loads only while the set is empty, so a failed or empty load is retried on the next
        // call.
        if (_properties.size() == 0) {
            String home = MibBrowserUtil.getAppHomeDirectory();
            String propertiesName = home + File.separator + "config"
                    + File.separator + PANEL_PROPERTIES;

            File propertiesFile = new File(propertiesName);
            try {
                FileInputStream input = new FileInputStream(propertiesFile);
                _properties.load(input);
                input.close();
            } catch (Exception e) {
                // The error is only printed to standard error; getColor then falls back to white
                // for every name.
                System.err.println("in the getColor the exception=" + e);
            }
        }
    }

    /**
     * Uses the desktop font hints when the toolkit provides them. Only when they are absent does
     * the swing.aatext system property switch text antialiasing on. The same graphics object is
     * returned, cast to Graphics2D.
     */
    public static Graphics2D prepareGraphics(final Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;

        // Turn on anti-aliasing, if desired
        Map map = (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
        if (map == null) {
            if (Boolean.getBoolean("swing.aatext")) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
        } else {
            g2.addRenderingHints(map);
        }
        return g2;
    }

    /**
     * Checks the UIManager key customFontSize first, then the size of the TextField font, and
     * falls back to 12.
     */
    static int getDefaultFontSize() {
        Integer size = (Integer) UIManager.get("customFontSize");
        if (size != null) {
            return size.intValue();
        }
        Font f = UIManager.getFont("TextField.font");
        if (f != null)
            return f.getSize();
        return 12;
    }

    static String getDefaultString() {
        return null;
    }

    /**
     * Integer.decode accepts decimal, octal with a leading 0, and hex with 0x or #. For example,
     * "#FF0000" decodes to 16711680, which is opaque red. A missing or unparsable value gives
     * white.
     */
    public static Color getColor(String propertyName) {
        try {
            String property = _properties.getProperty(propertyName);
            if (property == null) {
                return Color.WHITE;
            }
            Integer i = Integer.decode(property);
            return new Color(i.intValue());
        } catch (Exception e) {
            return Color.WHITE;
        }
    }


}
