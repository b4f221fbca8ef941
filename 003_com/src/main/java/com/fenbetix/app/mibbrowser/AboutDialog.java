package com.fenbetix.app.mibbrowser;

import com.a.gd;
import com.fenbetix.util.xc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

public class AboutDialog extends JDialog {
    /**
     * VERSION and BUILD_NUMBER are also parsed as numbers by LicenseAction for the trial record
     * and the license version check, so both must stay plain numeric strings.
     */
    public static final String VERSION = "15";
    public static final String BUILD_NUMBER = "5021";

    private final static Dimension SIZE = new Dimension(600, 300);
    LinkButton referenceField = null;

    public AboutDialog(JFrame frame) {
        // The false argument makes the dialog modeless, so the owner window stays usable while it
        // is open.
        super(frame, false);
        init();
    }

    public AboutDialog(JDialog dialog) {
        super(dialog, false);
        init();
    }

    private void init() {
        setResizable(false);
        setSize(SIZE);
        setTitle("About");

        QPanel mainPanel = new QPanel(new FormLayout(5, 3));
        mainPanel.setBorder(new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5, 5, 5, 5)));
        mainPanel.setGradientBackground(true);


        ImageIcon icon = new ImageIcon(getClass().getResource("/images/browser.png"));

        JPanel panel = new JPanel(new BorderLayout());

        String edition = "Professional Edition";

        String productLable = "<html><body>Acme MIB Browser<br>" + edition;

        // The trial note is appended only when xc.IS_EVAL is set; in both cases the product label
        // stays one HTML string with line breaks.
        if (xc.IS_EVAL)
            productLable += " <font size=\"-2\">(30-day Trial)</font>";

        productLable += "<br><font size=\"-1\" color=\"blue\"><i>Powered by Acme SNMP API</i></font>";
        gd name = new gd(productLable);
        name.setAntiAlias(true);
        Font font = name.getFont();
        // The title keeps the default font family but is bold and 8 points larger than the default
        // size.
        name.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize() + 8));

        // svnr is built from an empty string and is placed in the box between the title and the
        // version line.
        gd svnr = new gd("");
        gd version = new gd("Version: " + VERSION + "  (Build " + BUILD_NUMBER + ")");
        svnr.setAntiAlias(true);
        version.setAntiAlias(true);

        referenceField = new LinkButton("http://www.acme.example");
        referenceField.setHorizontalAlignment(JLabel.CENTER);
        referenceField.setForeground(Color.blue);
        // The listener receives this dialog, so it can call back into the instance.
        referenceField.addActionListener(new ac(this));

        int year = new Date().getYear() + 1900;
        gd copyright = new gd("Copyright(c) 2002-" + year + " Example Software Corp. All rights reserved. ");
        copyright.setAntiAlias(true);
        copyright.setHorizontalAlignment(JLabel.CENTER);

        gd imgLable = new gd(icon);
        imgLable.setBorder(new EmptyBorder(0, 10, 0, 10));

        Box box = Box.createVerticalBox();
        box.add(name);
        box.add(svnr);
        box.add(version);

        JPanel defpanel = new JPanel(new BorderLayout());
        defpanel.setOpaque(false);
        defpanel.add(box, BorderLayout.CENTER);
        defpanel.add(imgLable, BorderLayout.EAST);

        defpanel.setBorder(new EmptyBorder(5, 5, 10, 5));


        JButton okButton = new JButton("OK");

        // The OK listener gets the dialog and reaches okButtonPressed through the static bridge
        // below.
        okButton.addActionListener(new bc(this));

        panel.setBorder(new EmptyBorder(2, 2, 2, 2));
        copyright.setBorder(new EmptyBorder(10, 0, 0, 0));


        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        bottomPanel.setBorder(new EmptyBorder(5, 0, 3, 0));
        bottomPanel.add(okButton);

        mainPanel.add(defpanel, FormLayout.FULL_FILL);
        mainPanel.add(referenceField, FormLayout.FULL_FILL);
        mainPanel.add(copyright, FormLayout.FULL_FILL);
        panel.add(mainPanel, BorderLayout.CENTER);

        panel.add(bottomPanel, BorderLayout.SOUTH);
        setContentPane(panel);
        // Making OK the root pane's default button lets Enter close the dialog.
        getRootPane().setDefaultButton(okButton);

        // Hiding instead of disposing matches okButtonPressed, so the same dialog can be made
        // visible again.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void okButtonPressed() {

        setVisible(false);
    }

    /**
     * This is a package-level static entry point that forwards to the private instance handler.
     */
    static void okButtonPressed(AboutDialog dialog) {
        dialog.okButtonPressed();
    }

}
