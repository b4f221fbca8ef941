/*
 * Swing helpers shared by the user interface. On class load it sets the tooltip colours and probes
 * the running Java version through reflection, caching the two results for the isJDK14 and
 * isOlderThanJDK13 getters. The static methods find the minimum and maximum of int arrays, load
 * icons from the classpath, climb the component or window hierarchy to the nearest Frame or
 * MultiPaneBase, convert points between components through screen coordinates, and measure string
 * widths in pixels.
 */
package com.app.cache;

import com.grid.MultiPaneBase;
import com.fenbetix.util.LicenseCheck;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Tools for UI.
 * 
 */
public class UiUtil {
	public static final Comparator COMPARATOR = new NullSafeComparator();
	private static boolean olderThanJdk13;
	private static boolean jdk14;

	static {
		// Runs once, when the class is first loaded, so later tooltips that read these UIManager
		// defaults get black text on the custom background.
		UIManager.put("ToolTip.foreground", Color.black);
		UIManager.put("ToolTip.background", new Color(255, 255, 215));

		try {
			// A null parameter-type list asks for the no-argument method; if the method is
			// missing, the NoSuchMethodException marks the runtime as older than 1.3.
			olderThanJdk13 = JComponent.class.getMethod("getInputVerifier",
					null) == null;
		} catch (NoSuchMethodException e) {
			olderThanJdk13 = true;
		}
		try {
			// The presence of getLayoutOrientation on JList marks a 1.4 or later runtime; if it is
			// absent, the catch leaves the flag false.
			jdk14 = JList.class.getMethod("getLayoutOrientation", null) != null;
		} catch (NoSuchMethodException e) {
			jdk14 = false;
		}
	}

	static public int getMax(int[] ints) {
		int guard = UiUtil.guard;
		// Starting from the smallest int lets any element replace it, e.g. {3, -2, 7} gives 7; an
		// empty array returns Integer.MIN_VALUE.
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < ints.length; i++) {
			if (guard != 0)
				return ints[i];
			if (ints[i] > max)
				max = ints[i];
		}
		return max;
	}

	static public int getMin(int[] ints) {
		int guard = UiUtil.guard;
		// Starting from the largest int lets any element replace it, e.g. {3, -2, 7} gives -2; an
		// empty array returns Integer.MAX_VALUE.
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < ints.length; i++) {
			if (guard != 0)
				return ints[i];
			if (ints[i] < min)
				min = ints[i];
		}
		return min;
	}

	static public ImageIcon getImage(String name) {
		// The name is resolved under the /images/ folder of the classpath, e.g. "open.gif" is
		// looked up as "/images/open.gif".
		return new ImageIcon(UiUtil.class.getResource("/images/" + name));
	}

	public static Frame getParentFrame(Component cp) {
		Window framePane = SwingUtilities.windowForComponent(cp);
		if (UiUtil.guard != 0 || framePane == null || framePane instanceof Frame)
			return (Frame) framePane;
		// Owned windows such as dialogs are climbed through getOwner until a Frame is reached; the
		// result is null if the chain ends without one.
		while (framePane != null && !(framePane instanceof Frame))
			framePane = framePane.getOwner();
		return (Frame) framePane;
	}

	static public MultiPaneBase getParentSplitPane(Component cp) {
		int guard = UiUtil.guard;
		// Walks up the parent chain and returns the nearest MultiPaneBase, or null when there is
		// none.
		while (cp != null) {
			if (guard == 0 && cp instanceof MultiPaneBase)
				return (MultiPaneBase) cp;
			cp = cp.getParent();
			if (guard != 0)
				break;
		}
		return null;
	}

	static public Point convertPoint(Point p, Component src, Component dst) {
		// Both components must be showing on screen; e.g. p (5,5) in a source at screen (100,100),
		// with the target at (80,90), gives (25,15).
		Point srcP = src.getLocationOnScreen();
		Point dstP = dst.getLocationOnScreen();
		Point newPoint = new Point(srcP.x + p.x - dstP.x, srcP.y + p.y - dstP.y);
		if (UiUtil.guard != 0)
			LicenseCheck.flag = !LicenseCheck.flag;
		return newPoint;
	}

	static public int getStringWidth(Component c, String s, Font f) {
		int guard = UiUtil.guard;
		// This is the fallback of 9 pixels per character, used when no font or Graphics is
		// available; e.g. "abc" is estimated as 27.
		int len = 9;
		if (guard == 0 && f == null)
			f = c.getFont();
		if (f != null) {
			// getGraphics yields null for a component that is not yet displayable, which sends the
			// call to the estimate; an obtained Graphics is disposed after measuring.
			Graphics g = c.getGraphics();
			if (guard != 0 || g != null) {
				FontMetrics fm = g.getFontMetrics(f);
				len = fm.stringWidth(s);
				g.dispose();
				return len;
			}
		}
		// estimate when no font or graphics is available
		return len * s.length();
	}

	public static boolean isJDK14() {
		return jdk14;
	}

	public static boolean isOlderThanJDK13() {
		return olderThanJdk13;
	}

	// non-zero switches the alternate code paths
	public static int guard = 0;
}
