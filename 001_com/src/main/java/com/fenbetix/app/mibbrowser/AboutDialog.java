package com.fenbetix.app.mibbrowser;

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

import com.grid.VerticalLabel;
import com.fenbetix.util.AppLogger2;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

public class AboutDialog extends JDialog
{
    /**
     * VERSION and BUILD_NUMBER are joined into the version label, giving "Version: 15  (Build
     * 5020)".
     */
    public static final String VERSION      = "15";
    public static final String BUILD_NUMBER = "5020";

    /**
     * The dialog is also made non-resizable, so all content has to fit in 600 by 300 pixels.
     */
    private static final Dimension SIZE = new Dimension(600, 300);

    /**
     * ReferenceLinkOpener handles clicks on this link button and receives this dialog.
     */
    LinkButton referenceField = null;

    public AboutDialog(JFrame frame)
    {
        // Passing false makes the dialog modeless, so the owner window stays usable while it is
        // open.
        super(frame, false);
        init();
    }

    public AboutDialog(JDialog frame)
    {
        super(frame, false);
        init();
    }

    private void init()
    {
        this.setResizable(false);
        this.setSize(SIZE);
        this.setTitle("About");

        QPanel contentPane = new QPanel(new FormLayout(5, 3));
        contentPane.setBorder(new CompoundBorder(new LineBorder(Color.darkGray),
                new EmptyBorder(5, 5, 5, 5)));
        contentPane.setGradientBackground(true);

        // The leading slash resolves the image from the classpath root, so it must be packaged at
        // that path for the dialog to build.
        ImageIcon mibBrowserIcon
                = new ImageIcon(getClass().getResource("/images/browser.png"));

        JPanel mainPane = new JPanel(new BorderLayout());

        // The extra HTML lines are appended only when AppFlags.flag is 0, and the trial note is
        // added only when AppLogger2.IS_EVAL is also set.
        String text = "<html><body>Examplesoft MIB Browser<br>" + "Enterprise Edition";
        if (AppFlags.flag == 0)
        {
            if (AppLogger2.IS_EVAL)
            {
                text += " <font size=\"-2\">(30-day Trial)</font>";
            }
            text += "<br><font size=\"-1\" color=\"blue\"><i>Powered by Examplesoft SNMP API</i></font>";
        }

        VerticalLabel productLabel = new VerticalLabel(text);
        productLabel.setAntiAlias(true);
        Font oldFont = productLabel.getFont();
        // Derives a bold font 8 points larger than the label's default, so a 12-point default
        // becomes 20-point bold.
        productLabel.setFont(new Font(oldFont.getFontName(), Font.BOLD, oldFont.getSize() + 8));

        // This empty label acts as a spacer between the product name and the version line in the
        // vertical box.
        VerticalLabel l = new VerticalLabel("");
        VerticalLabel versionLabel = new VerticalLabel("Version: " + VERSION + "  (Build " + BUILD_NUMBER + ")");

        l.setAntiAlias(true);
        versionLabel.setAntiAlias(true);

        referenceField = new LinkButton("http://www.examplesoft.example");
        referenceField.setHorizontalAlignment(JLabel.CENTER);
        referenceField.setForeground(Color.blue);
        referenceField.addActionListener(
                new ReferenceLinkOpener(this)
            );

        int endYear = new Date().getYear() + 1900;

        VerticalLabel copyright =
                new VerticalLabel(
                        "Copyright(c) 2002-" + endYear +
                        " Examplecorp Inc. All rights reserved. ");
        copyright.setAntiAlias(true);
        copyright.setHorizontalAlignment(JLabel.CENTER);

        VerticalLabel iconLabel = new VerticalLabel(mibBrowserIcon);
        iconLabel.setBorder(new EmptyBorder(0, 10, 0, 10));

        Box productNamePane = Box.createVerticalBox();
        productNamePane.add(productLabel);
        productNamePane.add(l);
        productNamePane.add(versionLabel);

        JPanel infoPane = new JPanel(new BorderLayout());
        infoPane.setOpaque(false);
        infoPane.add(productNamePane, BorderLayout.CENTER);
        infoPane.add(iconLabel, BorderLayout.EAST);
        infoPane.setBorder(new EmptyBorder(5, 5, 10, 5));

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new AboutOkListener(this));

        mainPane.setBorder(new EmptyBorder(2, 2, 2, 2));
        copyright.setBorder(new EmptyBorder(10, 0, 0, 0));

        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        buttonPane.setBorder(new EmptyBorder(5, 0, 3, 0));
        buttonPane.add(okButton);

        contentPane.add(infoPane, FormLayout.FULL_FILL);
        contentPane.add(referenceField, FormLayout.FULL_FILL);
        contentPane.add(copyright, FormLayout.FULL_FILL);

        mainPane.add(contentPane, BorderLayout.CENTER);
        mainPane.add(buttonPane, BorderLayout.SOUTH);

        this.setContentPane(mainPane);
        // Making OK the default button lets the Enter key trigger it.
        this.getRootPane().setDefaultButton(okButton);
        // Closing the window hides the dialog instead of disposing it, the same as
        // okButtonPressed, so the instance can be reused.
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void okButtonPressed()
    {
        this.setVisible(false);
    }

    /**
     * This package-level static entry point lets listener classes hide the dialog through the
     * private handler.
     */
    static void pressOkButton(AboutDialog ad)
    {
        ad.okButtonPressed();
    }

}
