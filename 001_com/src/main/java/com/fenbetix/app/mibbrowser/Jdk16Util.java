package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * The browser's icon in the system tray (Java 1.6 and later). Closing the main window exits as
 * without the tray; minimizing it hides it in the tray, whose icon shows it again and whose menu
 * exits through MainFrame.exit().
 */
public class Jdk16Util extends WindowAdapter implements ActionListener
{
    private Window _window;

    private Jdk16Util(Window window)
    {
        _window = window;
    }

    public static void systemTray(Window window, boolean minimizeToTray) throws AWTException
    {
        // This comes first so that closing the window exits even when the tray is off or
        // unsupported.
        MainFrame.exitWhenCloseWindow(window);
        if (!minimizeToTray || !SystemTray.isSupported())
            return;
        Jdk16Util tool = new Jdk16Util(window);
        List images = window.getIconImages();
        // A window without icon images still gets a tray icon: a blank, transparent 16x16 image.
        Image image = images.isEmpty() ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)
            : (Image) images.get(0);
        PopupMenu menu = new PopupMenu();
        MenuItem open = new MenuItem(MibBrowserUtil.getString("Open"));
        open.addActionListener(tool);
        menu.add(open);
        MenuItem exit = new MenuItem(MibBrowserUtil.getString("Exit"));
        // Only this item carries the "Exit" command. The Open item and a click on the tray icon
        // fall through to restoring the window.
        exit.setActionCommand("Exit");
        exit.addActionListener(tool);
        menu.add(exit);
        TrayIcon icon = new TrayIcon(image, MibBrowserUtil.getString("MIB Browser"), menu);
        // The image is scaled to whatever icon size the tray uses.
        icon.setImageAutoSize(true);
        icon.addActionListener(tool);
        SystemTray.getSystemTray().add(icon);
        window.addWindowListener(tool);
    }

    public void windowIconified(WindowEvent e)
    {
        // Minimizing hides the window, so only the tray icon can bring it back.
        _window.setVisible(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        if ("Exit".equals(e.getActionCommand())) {
            MainFrame.exit();
            return;
        }
        // This clears the iconified state, otherwise the window would be made visible but still
        // minimized.
        if (_window instanceof Frame)
            ((Frame) _window).setExtendedState(Frame.NORMAL);
        _window.setVisible(true);
        _window.toFront();
    }
}
