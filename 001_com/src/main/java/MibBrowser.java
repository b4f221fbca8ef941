/*
 * Starts the program in one of three modes picked from system properties. A trap receiver opens
 * when isTrapd or isTrapdConsole is set; it runs headless when isTrapdConsole is set and in a
 * window otherwise. A standalone trap sender window opens when only isTrapSender is set. With none
 * of these, control passes to MainFrame.main. The receiver mode loads config and logging, builds
 * the receiver frame or loads MIBs, and starts listening; with the running flag false, each
 * special mode returns instead of falling through to the next.
 */
import com.grid.Flags;
import com.fenbetix.app.mibbrowser.BrowserMenus;
import com.fenbetix.app.mibbrowser.LoggerSetup;
import com.fenbetix.app.mibbrowser.MainController;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.TrapConfig;
import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.TrapReceiver;
import com.fenbetix.app.mibbrowser.TrapReceiverPanel;
import com.fenbetix.app.mibbrowser.TrapSender;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CommonUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
   /**
    * Read at the start of main and by the receiver window's close handler. When false, main stops
    * after the chosen mode, and closing the receiver window saves the config and exits. The
    * handler sets it to false when it is true and AppLogger2.licensed is set.
    */
   public static boolean running;

   public static void main(final String[] array) {
       // A snapshot, so a change the close handler makes later does not alter the path this call
       // takes.
       final boolean running = MibBrowser.running;
       // Set before any frame is created, so every window in this process sees it.
       CommonUtil.setEnv("SVGA_VGPU10", "0");
       String property = System.getProperty("isTrapd");
       String senderProperty;
       senderCheck:
       {
           // Trap receiver mode, entered when isTrapd or isTrapdConsole is set
           trapdMode:
           {
               // With running false: if isTrapd is unset, isTrapdConsole is checked, and if that
               // is also unset, control jumps past the receiver block to the sender check.
               // Otherwise property is replaced by isTrapdConsole, so isTrapd=1 alone gives null
               // (GUI), while isTrapdConsole set gives non-null (console).
               if (!running) {
                   if (property == null) {
                       senderProperty = System.getProperty("isTrapdConsole");
                       if (running) {
                           break senderCheck;
                       }
                       if (senderProperty == null) {
                           break trapdMode;
                       }
                   }
                   property = System.getProperty("isTrapdConsole");
               }
               final boolean gui = (property == null);
               MainFrame.IS_GUI = gui;
               boolean isGUI = gui;
               // Config and logger must be loaded here, because getConfig is read on the next line
               // and again by startTrapd.
               if (!running) {
                   if (isGUI) {
                       MainFrame.setupLookAndFeel();
                   }
                   MainFrame.loadConfig();
                   LoggerSetup.setupLogger();
                   AppLogger2.setLevel(MainFrame.getConfig().getLoggingLevel());
                   isGUI = gui;
               }
               // A failure building the MIB tree is only logged, and the receiver still starts.
               try {
                   if (isGUI) {
                       MainController.createMibTreePane();
                   }
               }
               catch (Exception ex) {
                   AppLogger2.error(ex);
               }
               // May be null; both the size restore and the close handler check it before use.
               final TrapConfig instance = TrapConfig.getInstance();
               if (gui) {
                   final JFrame frame = new JFrame();
                   MainFrame.setFrame(frame);
                   frame.setIconImage(MainFrame.getAppImage());
                   frame.setTitle(MibBrowserUtil.getString("Trap Receiver"));
                   final TrapReceiverPanel receiverPanel = TrapReceiverPanel.getInstance(frame);
                   final JMenu toolsMenu = receiverPanel.getMenuBar().getToolsMenu();
                   toolsMenu.addSeparator();
                   BrowserMenus.addServerAddressMenu(toolsMenu);
                   BrowserMenus.createLogWindowMenuItem(toolsMenu, frame);
                   frame.setContentPane(receiverPanel);
                   frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                   frame.addWindowListener(new WindowAdapter() {
                       @Override
                       public void windowClosing(final WindowEvent windowEvent) {
                           // Reads the live static field, not main's snapshot.
                           final boolean running = MibBrowser.running;
                           final TrapConfig instance = TrapConfig.getInstance();
                           if (!running) {
                               if (instance != null) {
                                   instance.updateUI(frame);
                                   instance.save();
                               }
                               System.exit(0);
                           }
                           if (AppLogger2.licensed) {
                               MibBrowser.running = !running;
                           }
                       }
                   });
                   // Defaults of 800x600 at 0,0 are kept when no TrapConfig exists.
                   int x = 0;
                   int y = 0;
                   int width = 800;
                   int height = 600;
                   if (!running) {
                       if (instance != null) {
                           final Dimension size = instance.getSize();
                           width = (int)size.getWidth();
                           height = (int)size.getHeight();
                           x = instance.getLocationX();
                           y = instance.getLocationY();
                       }
                       frame.setSize(width, height);
                       frame.setLocation(x, y);
                       Flags.centerOnScreen(frame);
                       frame.setVisible(true);
                   }
                   if (running) {
                       AppLogger2.licensed = !AppLogger2.licensed;
                       TrapProcessor.loadAllMibs();
                   }
               }
               else {
                   // Console mode has no receiver panel, so MIBs are loaded directly before the
                   // receiver is bound.
                   TrapProcessor.loadAllMibs();
               }
               // The GUI mode starts listening through the panel; the console mode builds its own
               // receiver in startTrapd.
               if (gui) {
                   TrapReceiverPanel.startTrapReceiver();
                   if (running) {
                       startTrapd();
                   }
               }
               else {
                   startTrapd();
               }
               if (!running) {
                   return;
               }
           }
           // Reached only when neither receiver property selected the receiver block.
           senderProperty = System.getProperty("isTrapSender");
       }
       if (senderProperty != null) {
           // The sender window skips loadConfig and logger setup; only the look and feel is
           // applied.
           final JFrame senderFrame = new JFrame();
           MainFrame.setupLookAndFeel();
           senderFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
           senderFrame.addWindowListener(new WindowAdapter() {
               @Override
               public void windowClosing(final WindowEvent windowEvent) {
                   System.exit(0);
               }
           });
           senderFrame.setIconImage(MainFrame.getAppImage());
           senderFrame.setTitle(MibBrowserUtil.getString("Trap Sender"));
           showTrapSenderWindow(senderFrame, new TrapSender(), null);
           if (!running) {
               return;
           }
       }
       // Reached when no mode property is set, or when running is true.
       MainFrame.main(array);
   }

   /**
    * Failures are logged rather than thrown, so the caller continues after a bad MIB list.
    */
   private static void loadMibs(String[] mibFiles)
  {
    AppLogger2.info("Load MIBs:" + Arrays.toString(mibFiles));
    try {
      SnmpMibUtil.loadMibs(mibFiles);
    }
    catch (Exception e) {
      AppLogger2.error(e);
    }
  }

  /**
   * Builds a receiver from the shared config, with a TrapProcessor told whether output goes to a
   * GUI.
   */
  private static void startTrapd()
  {
    TrapReceiver receiver = new TrapReceiver(MainFrame.getConfig(), new TrapProcessor(null, MainFrame.IS_GUI), null);
    if (!running) {
      // With running false, a failed bind returns before start, so no receiver thread runs on an
      // unbound socket.
      if (!receiver.bind()) {
        return;
      }
    }

    receiver.start();
  }

  /**
   * Fills the given frame with the sender form, a Close button and a Bookmarks menu. Any exception
   * while building it is logged, and the frame may be left partly filled and hidden.
   */
  static void showTrapSenderWindow(final JFrame frame, final TrapSender sender, TrapData trapData)
  {
    try
    {
      frame.setTitle(MibBrowserUtil.getString("Trap Sender"));

      JPanel formPanel = sender.buildPanel(trapData);
      // Uses the content pane's BorderLayout positions: form in the centre, buttons south, menu
      // bar north.
      frame.getContentPane().add(formPanel, "Center");

      JButton closeButton = new JButton("Close");

      closeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          frame.dispose();
        }
      });
      JPanel southPanel = sender.createSouthPanel(closeButton);

      frame.getContentPane().add(southPanel, "South");

      JMenuBar menuBar = new JMenuBar();

      JMenu bookmarksMenu = new JMenu("Bookmarks");
      menuBar.add(bookmarksMenu);
      sender.createMenu(bookmarksMenu);
      frame.getContentPane().add(menuBar, "North");

      frame.setSize(950, 800);

      // This replaces the caller's EXIT_ON_CLOSE, but the listener main adds still calls
      // System.exit when the window closes.
      frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      frame.setResizable(true);
      Flags.centerOnScreen(frame);

      frame.setVisible(true);
    }
    catch (Exception e) {
      AppLogger2.error(e);
    }
  }

}
