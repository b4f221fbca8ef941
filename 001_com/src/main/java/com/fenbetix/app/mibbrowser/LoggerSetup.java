/*
 * The class does two separate jobs. run() opens a log viewer dialog over the owner frame, with its
 * modality taken from MainFrame.isDialog(), showing the current text of the log file. The static
 * setupLogger overloads configure log4j to write to a file in the same log directory. The one- and
 * zero-argument overloads fall through to the three-argument one. The viewer always reads
 * LOG_FILE, so it shows the active log only when setupLogger ran with the default name.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.PropertyConfigurator;

/**
 * Shows the log file in a dialog when run, and sets up log4j logging.
 */
public class LoggerSetup implements Runnable
{
    private Frame _owner;

    public LoggerSetup(Frame frame)
    {
        _owner = frame;
    }

    public void run()
    {
        try
        {
            String file = MibBrowserUtil.getLogDirectory() + LOG_FILE;
            JDialog dlg = new JDialog(_owner, MainFrame.isDialog());
            dlg.setTitle(MibBrowserUtil.getString("Log Window"));
            // A missing log file leaves the text area empty instead of making the read fail.
            String content = "";
            boolean exist = new File(file).exists();
            if (exist)
            {
                content = FileUtil.readFile(file);
            }           

            Container container = dlg.getContentPane();
            container.setLayout(new BorderLayout());

            JTextArea area = new JTextArea(content);
            JScrollPane spane = new JScrollPane(area);
            // Moving the caret to the end makes the scroll pane open on the newest log lines
            // rather than the oldest.
            area.setCaretPosition(area.getDocument().getLength());
            container.add(spane, BorderLayout.CENTER);

            JButton closeButton = new JButton("Close");
            closeButton.addActionListener(new CancelListener(dlg));
            closeButton.setSize(100, 100);

            JPanel p = new JPanel();
            p.setLayout(new FlowLayout());
            p.add(closeButton);
            container.add(p, BorderLayout.SOUTH);

            dlg.setSize(700, 500);
            Flags.centerOnFrame(MainFrame.getFrame(), dlg);
            dlg.setVisible(true);
        }
        catch (Exception e)
        {
        	// Any failure while reading the file or building the dialog is logged and not thrown
        	// out of run().
        	AppLogger2.error(e);
        }
    }
    
    /**
     * Default log file name, shared by the viewer in run() and by the no-argument setupLogger.
     */
    public final static String LOG_FILE = "log.txt";

    public static void setupLogger()
    {
        setupLogger(LOG_FILE);
    }

    public static void setupLogger(String logFile)
    {
        setupLogger(logFile, true);
    }

    /**
     * set up log4j log file.
     *
     * @param logFile log file name without path. The log file is placed in the log directory
     */
    public static void setupLogger(String logFile, boolean isVersion5)
    {
        // Each log line is the date, then the level padded to five characters, then the thread
        // name in brackets, then the message and a line break.
        String pattern = "%d %-5p [%t] - %m%n";
        String fname = MibBrowserUtil.getLogDirectory() + logFile;
        System.out.println("Version: 15-5020");
        System.out.println("Log file: " + fname);
        String level = "INFO";
        Properties prop = new Properties();
        // The root logger is set to INFO and writes to the single appender A1, a
        // RollingFileAppender that rolls the file over once it passes 10240KB.
        prop.put("log4j.rootLogger", level + ", A1");
        prop.put("log4j.appender.A1", "org.apache.log4j.RollingFileAppender");
        prop.put("log4j.appender.A1.layout", "org.apache.log4j.PatternLayout");
        prop.put("log4j.appender.A1.layout.ConversionPattern", pattern);
        prop.put("log4j.appender.A1.File", fname);
        prop.put("log4j.appender.A1.MaxFileSize","10240KB");
        prop.put("log4j.rootLogger", level + ", A1");
        PropertyConfigurator.configure(prop);
        // AppLogger2 is switched to log4j only after PropertyConfigurator has run, so the info
        // line below goes into the configured file.
        AppLogger2.setUseLog4j(true);
        AppLogger2.setLevel(1);
        AppLogger2.info("Log file is " + fname);

    }

}
