/*
 * Offers the user guide in a small modal dialog with three choices: open the online page in the
 * system browser, copy its address, or open a help file under the application home. Both openers
 * reach java.awt.Desktop through reflection. Their failures are logged or sent to a fallback and
 * never propagate to the caller.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.LaunchBrowser;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.bounce.LinkButton;

class HelpAction implements ActionListener {

    HelpAction() {
    }

    public void actionPerformed(ActionEvent e) {

        // The dialog is modal, so setVisible at the end blocks until the user closes it, and a new
        // dialog is built on every action.
        final JDialog dialog = new JDialog(MainFrame.getFrame(), true);
        dialog.setTitle("User Guide");
        LinkButton helpURL = new LinkButton("Open URL: http://docs.example/browser/help.shtml");
        helpURL.addActionListener(new OpenBrowserActionListener(this,dialog));
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(helpURL, BorderLayout.CENTER);

        JButton copyBtn = new JButton("Copy URL to clipboard");
        copyBtn.addActionListener(new CopyUrlListener(this));
        JButton localbtn = new JButton("Open local help file");
        localbtn.addActionListener(new OpenPdfListener(this));
        JPanel panel1 = new JPanel();
        panel1.add(copyBtn);
        panel1.add(localbtn);
        panel.add(panel1, BorderLayout.SOUTH);

        dialog.setContentPane(panel);
        dialog.setSize(400, 125);
        Flags.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }

    public void openBrowser(){
        try {
            // Desktop is looked up and invoked reflectively, so a missing class, an unsupported
            // browse call or a bad URI all land in the catch below and are only logged.
            Class desktopClass = Class.forName("java.awt.Desktop");
            Method desktopMethod = desktopClass.getMethod("getDesktop");
            Object desktop = desktopMethod.invoke(null);
            URI uri = new URI("http://docs.example/browser/help.shtml");
            Method browseMethod = desktopClass.getMethod("browse", new Class[]{URI.class});
            browseMethod.invoke(desktop, new Object[]{uri});
        } catch (Exception e2) {
            AppLogger2.error(e2);
        }
    }

    public void openPDF(){
        try {
            String filePath = MibBrowserUtil.getAppHomeDirectory();
            // The file is looked up at the application home followed by /docs/help.html. If it is
            // absent, the user gets a message with the absolute path, and nothing is opened.
            filePath += "/docs/help.html";
            File pdfFile = new File(filePath);
            if(pdfFile.exists()){
                Class desktopClass = Class.forName("java.awt.Desktop");
                Method desktopMethod = desktopClass.getMethod("getDesktop");
                Object desktop = desktopMethod.invoke(null);
                Method openMethod = desktopClass.getMethod("open", new Class[]{File.class});
                openMethod.invoke(desktop, new Object[]{pdfFile});
            } else {
                JOptionPane.showMessageDialog(MainFrame.getFrame(), "Help doc not found at: " + pdfFile.getAbsolutePath());
            }
        } catch (Exception e2) {
            // When opening through Desktop throws, this builds the same location from the
            // application home URI and passes it to LaunchBrowser. A failure there is only logged.
            try{
                String urlString = MibBrowserUtil.getAppHomeURI().toString() + "/docs/help.html";
                LaunchBrowser.openURL(urlString);
                AppLogger2.info("help button pressed");
            } catch (Exception e1){
                AppLogger2.error(e1);
            }
        }
    }

}
