/*
 * A static holder for package-wide switches and Swing helpers. mode, flag and aiFlags are public
 * globals; mode is read on each call by classes such as CloseButton and DragOutline to choose
 * between code paths. The helpers build the button borders, move a component to the centre of the
 * screen or of a window, and make rollover icons by filtering an image through one shared
 * RolloverFilter.
 */
package com.grid;

import com.valnedor.RolloverFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class Flags {
    /**
     * One filter instance is shared by every getRolloverImage call.
     */
    private static RolloverFilter imageFilter = new RolloverFilter(20);
    public static int mode;
    public static int flag;
    public static int aiFlags;
    /**
     * Strips the border, margin, background and focus ring so only the button's content is
     * painted.
     */
    public static void setButtonFlat(JButton workButton) {
        workButton.setBorder(null);
        workButton.setMargin(new Insets(0, 0, 0, 0));
        workButton.setOpaque(false);
        workButton.setFocusPainted(false);
    }
    /**
     * Returns the origin that centres a component of componentSize inside in's bounds, in in's
     * parent coordinates. For in at (100,50) sized 400x300 and a 200x100 component, the result is
     * (200,150).
     */
    public static Point getCenter(Component in, Dimension componentSize) {
        Dimension size = in.getSize();
        Point origin = in.getLocation();
        return new Point(origin.x + (size.width - componentSize.width) / 2, origin.y + (size.height - componentSize.height) / 2);
    }
    /**
     * The component is hidden while it moves and then returns to its earlier visibility. On a
     * 1920x1080 screen, a 400x300 window goes to (760,390).
     */
    public static void centerOnScreen(Component in) {
        boolean isVisible = in.isVisible();
        in.setVisible(false);
        Dimension superSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = in.getSize();
        superSize.height /= 2;
        superSize.width /= 2;
        size.height /= 2;
        size.width /= 2;
        int x = superSize.width - size.width;
        int y = superSize.height - size.height;
        in.setLocation(x, y);
        in.setVisible(isVisible);
    }
    /**
     * Centres horizontally over the frame and aligns with the frame's top edge on screen. In mode
     * 0 a null frame falls back to centring on the screen, and visibility is restored from in.
     * Otherwise visibility is restored from the frame. getLocationOnScreen needs the frame to be
     * showing.
     */
    public static void centerOnFrameTop(Frame frame, Component in) {
        if ((mode == 0) && (frame == null)) {
            centerOnScreen(in);
        } else {
            Component stateKeeper = (mode == 0) ? in : frame;
            boolean isVisible = stateKeeper.isVisible();
            in.setVisible(false);
            Dimension superSize = frame.getSize();
            Dimension size = in.getSize();
            superSize.height /= 2;
            superSize.width /= 2;
            size.height /= 2;
            size.width /= 2;
            Point p = frame.getLocationOnScreen();
            int x = superSize.width - size.width + p.x;
            int y = p.y;
            in.setLocation(x, y);
            in.setVisible(isVisible);
        }
    }
    /**
     * Same as centerOnFrameTop, but also centred vertically. A 200x100 component over an 800x600
     * window at (100,100) goes to (400,350).
     */
    public static void centerOnFrame(Window frame, Component in) {
        if ((mode == 0) && (frame == null)) {
            centerOnScreen(in);
        } else {
            Component stateKeeper = (mode == 0) ? in : frame;
            boolean isVisible = stateKeeper.isVisible();
            in.setVisible(false);
            Dimension superSize = frame.getSize();
            Dimension size = in.getSize();
            superSize.height /= 2;
            superSize.width /= 2;
            size.height /= 2;
            size.width /= 2;
            Point p = frame.getLocationOnScreen();
            int x = superSize.width - size.width + p.x;
            int y = superSize.height - size.height + p.y;
            in.setLocation(x, y);
            in.setVisible(isVisible);
        }
    }
    /**
     * Each border factory returns a new instance, so each button owns its own borders.
     */
    public static Border createRaisedBorder() {
        return new RaisedBevelBorder(0);
    }
    public static Border createLoweredBorder() {
        return new LoweredBevelBorder(1);
    }
    /**
     * Reserves one pixel on every side without painting anything.
     */
    public static Border createInactiveBorder() {
        return new EmptyBorder(1, 1, 1, 1);
    }
    /**
     * Builds a new image from the source image's producer passed through the shared filter. The
     * source image is left unchanged.
     */
    public static ImageIcon getRolloverImage(Image img) {
        FilteredImageSource imgProducer = new FilteredImageSource
         (img.getSource(), imageFilter);
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage
         (imgProducer));
    }  
	public static Border createOneSidedBorder(int[] sides, int thickness) {
	    return new SideBevelBorder(sides, thickness);
	}
}
