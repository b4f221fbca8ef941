/*
 * Starts the application in one of three modes chosen from system properties: a trap receiver with
 * or without a window, a standalone trap sender window, or the full browser through
 * MainFrame.main. main checks the receiver properties first and isTrapSender second, so a receiver
 * property wins when both are set. In receiver mode the configuration is loaded before anything
 * reads MainFrame.getConfig(), which startTrapd later passes to the receiver it builds. main opens
 * the sender through showTrapSender. loadMibs logs the names it is given and reports load errors
 * without rethrowing them.
 */
import com.a.jc;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.app.mibbrowser.TrapSender;
import com.fenbetix.app.mibbrowser.im;
import com.fenbetix.app.mibbrowser.ke;
import com.fenbetix.app.mibbrowser.km;
import com.fenbetix.app.mibbrowser.pi;
import com.fenbetix.app.mibbrowser.qs;
import com.fenbetix.app.mibbrowser.rp;
import com.fenbetix.app.mibbrowser.wd;
import com.fenbetix.c.a.gb;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.cf;
import com.fenbetix.util.xc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class MibBrowser
{
    public static int z;

    //~ Methods ----------------------------------------------------------------

    public static void main(String[] args)
    {
        // main copies z once and branches only on the copy. Each early return below happens only
        // while the copy is zero, so with a nonzero z control falls through the receiver, sender
        // and browser sections in turn.
        int i = z;

        cf.setEnv("SVGA_VGPU10", "0");

        // With z zero, -DisTrapd alone leaves key null after the reassignment below, which gives a
        // windowed receiver. -DisTrapdConsole=x makes key "x", which gives console mode. With
        // neither property, isTrapd is cleared and control goes on to the sender check.
        String key = System.getProperty("isTrapd");
        boolean isTrapd = true;
        if (i == 0)
        {
            if (key == null && System.getProperty("isTrapdConsole") == null)
            {
                isTrapd = false;
            }
            else
            {
                // key is replaced even when isTrapd was set, so only isTrapdConsole decides
                // whether a window is used.
                key = System.getProperty("isTrapdConsole");
            }
        }

        if (isTrapd)
        {
            // the console mode runs without a GUI
            boolean isGui = key == null;
            // startTrapd reads this flag back through MainFrame.IS_GUI when it builds the
            // receiver.
            MainFrame.IS_GUI = isGui;

            boolean isGUI1 = isGui;

            if (i == 0)
            {
                if (isGui)
                {
                    MainFrame.setupLookAndFeel();
                }
                // Loading has to come before getConfig() on the next lines and in startTrapd, both
                // of which pass the loaded configuration on.
                MainFrame.loadConfig();
                pi.setupLogger();
                xc.setLevel(MainFrame.getConfig().getLoggingLevel());
                isGUI1 = isGui;
            }

            // A failure while building the tree pane is logged, and startup continues without it.
            try
            {
                if (isGUI1)
                {
                    wd.createMibTreePane();
                }
            }
            catch (Exception ex)
            {
                xc.error(ex);
            }

            im context = im.getInstance();

            if (isGui)
            {
                final JFrame frame = new JFrame();
                MainFrame.setFrame(frame);
                frame.setIconImage(MainFrame.getAppImage());
                frame.setTitle(MibBrowserUtil.getString("Trap Receiver"));

                qs mainPane = qs.getInstance(frame);

                // get tools menu
                JMenu tools = mainPane.getMenuBar().getToolsMenu();

                tools.addSeparator();
                ke.addServerAddressMenu(tools);
                ke.createLogWindowMenuItem(tools, frame);

                frame.setContentPane(mainPane);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // With z zero, closing passes the frame to updateUI on the im instance, then calls
                // save, and then exits. Both calls are skipped when getInstance returned null, but
                // the exit still happens.
                frame.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent event)
                    {
                        int i = MibBrowser.z;

                        im instance = im.getInstance();

                        if (i == 0)
                        {
                            if (instance != null)
                            {
                                instance.updateUI(frame);
                                instance.save();
                            }
                            System.exit(0);
                        }

                        if (xc.z != 0)
                        {
                            MibBrowser.z = i + 1;
                        }
                    }
                });

                // These defaults of 800 by 600 at the origin apply when im.getInstance() returned
                // null. Otherwise the stored size and location replace them before the frame is
                // shown.
                int w = 800;
                int h = 600;
                int locX = 0;
                int locY = 0;

                if (i == 0)
                {
                    if (context != null)
                    {
                        Dimension size = context.getSize();
                        w = (int)size.getWidth();
                        h = (int)size.getHeight();
                        locX = context.getLocationX();
                        locY = context.getLocationY();
                    }

                    frame.setSize(w, h);
                    frame.setLocation(locX, locY);
                    jc.centerOnScreen(frame);
                    frame.setVisible(true);
                }

                if (i != 0)
                {
                    xc.z += 1;
                    km.loadAllMibs();
                }
            }
            else
            {
                // Console mode builds no window and calls km.loadAllMibs directly, then reaches
                // startTrapd below.
                km.loadAllMibs();
            }

            // With z zero, the windowed receiver calls qs.startTrapReceiver and then returns, so
            // startTrapd is called here only for console mode.
            if (isGui)
            {
                qs.startTrapReceiver();
                if (i != 0)
                {
                    startTrapd();
                }
            }
            else
            {
                startTrapd();
            }

            if (i == 0)
            {
                return;
            }
        }

        // Reached only when no receiver property was set, or when z is nonzero. The sender starts
        // with no trap data.
        if (System.getProperty("isTrapSender") != null)
        {
            final JFrame frame = new JFrame();
            MainFrame.setupLookAndFeel();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.addWindowListener(new MibBrowserClosure2());
            frame.setIconImage(MainFrame.getAppImage());
            frame.setTitle(MibBrowserUtil.getString("Trap Sender"));

            TrapSender trapSender = new TrapSender();
            showTrapSender(frame, trapSender, null);

            if (i == 0)
            {
                return;
            }
        }

        // Falls back to the full browser when no mode property selected a standalone window.
        MainFrame.main(args);
    }

    /**
     * Exceptions from the load are logged and not rethrown, so the caller cannot tell that the
     * load failed.
     */
    private static void loadMibs(String[] names)
    {
        xc.info("Load MIBs:" + Arrays.toString(names));

        try
        {
            gb.loadMibs(names);
        }
        catch (Exception ex)
        {
            xc.error(ex);
        }
    }

    /**
     * The receiver is built from the loaded configuration and the IS_GUI flag, so main must finish
     * its setup before this runs. With z zero, a false result from bind returns before start is
     * ever called.
     */
    private static void startTrapd()
    {
        rp trapd = new rp(MainFrame.getConfig(),
                new km(null, MainFrame.IS_GUI), null);
        if (z == 0 && !trapd.bind())
        {
            return;
        }

        trapd.start();
    }

    /**
     * data may be null, as when main opens an empty sender. Any exception while building the
     * window is logged, and the frame is left as far as it got. The panel fills the centre, the
     * Close button goes south, and the Bookmarks menu bar is added to the content pane's north
     * region rather than set as the frame's menu bar.
     */
    static void showTrapSender(JFrame frame, TrapSender trapSender, TrapData data)
    {
        try
        {
            frame.setTitle(MibBrowserUtil.getString("Trap Sender"));
            JPanel trapSenderPanel = trapSender.buildPanel(data);
            frame.getContentPane().add(trapSenderPanel, BorderLayout.CENTER);

            JButton btn = new JButton("Close");
            btn.addActionListener(new MibBrowserClosure3(frame));
            frame.getContentPane().add(trapSender.createSouthPanel(btn), BorderLayout.SOUTH);

            JMenuBar menubar = new JMenuBar();
            JMenu bookmarkMenu = new JMenu("Bookmarks");
            menubar.add(bookmarkMenu);

            trapSender.createMenu(bookmarkMenu);
            frame.getContentPane().add(menubar, BorderLayout.NORTH);

            // The fixed 950 by 800 size replaces any earlier size. HIDE_ON_CLOSE overrides the
            // EXIT_ON_CLOSE that main set on the sender frame.
            frame.setSize(950, 800);
            frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            frame.setResizable(true);

            jc.centerOnScreen(frame);
            frame.setVisible(true);
        }
        catch (Exception ex)
        {
            xc.error(ex);
        }
    }
}
