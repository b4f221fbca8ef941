package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.util.AntiAliasLabel;
import com.fenbetix.util.RuntimeFlags;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Date;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

class AboutDialog extends JDialog {
    public static final String VERSION = "7.0";
    private static final Dimension DIALOG_SIZE = new Dimension(550, 300);
    LinkButton homepageLink = null;

    public AboutDialog(JFrame owner) {
        // Non-modal, so the owner frame keeps taking input while the dialog is open.
        super(owner, false);
        // Read before any component is built; only the final block writes it back, so the shared
        // counter moves by at most one per dialog.
        int guard = MibGenPanel.guard;
        setResizable(false);
        setSize(DIALOG_SIZE);
        setTitle("About");

        QPanel mainPanel = new QPanel(new FormLayout(5, 3));
        mainPanel.setBorder(new CompoundBorder(new LineBorder(Color.darkGray),
                new EmptyBorder(5, 5,5, 5)));
        mainPanel.setGradientBackground(true);


        ImageIcon logoImageIcon = MibGenPanel.createImageIcon("mibgen.gif", "mibgen");
        Icon logoIcon = new ImageIcon(logoImageIcon.getImage());
        JPanel dialogPanel = new JPanel(new BorderLayout());

        JLabel titleLabel = null;
        if (MibGenPanel.isJDK14())
            titleLabel = new AntiAliasLabel("Examplesoft SNMP Agent Builder");
        else
            titleLabel = new JLabel("Examplesoft SNMP Agent Builder");
        Font font = titleLabel.getFont();
        // Keeps the label's own font family but makes it bold and 8 points larger; for example, a
        // 12-point default becomes 20-point bold.
        titleLabel.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize() + 8));

        JLabel empty = new JLabel("");
        JLabel label2 = new JLabel("Version: " + VERSION);
        homepageLink = new LinkButton("http://www.examplesoft.example");
        homepageLink.setHorizontalAlignment(SwingConstants.CENTER);
        homepageLink.setForeground(Color.blue);
        homepageLink.addActionListener(new UrlOpenListener(AboutDialog.this));
        
		int year = new Date().getYear() + 1900;
        JLabel label1 = new JLabel("Copyright(c) 2002-" + year+" Sample Software Ltd. All rights reserved. ");
        label1.setHorizontalAlignment(SwingConstants.CENTER);

        //Create a JLabel to display the logo icon
        JLabel logoLabel = new JLabel(logoIcon);
        logoLabel.setBorder(new EmptyBorder(0, 10, 0, 10));

        Box titleBox = Box.createVerticalBox();
        titleBox.add(titleLabel);
        // The empty label leaves a line of space between the title and the version text.
        titleBox.add(empty);
        titleBox.add(label2);
        JPanel dialogTitlePanel = new JPanel(new BorderLayout());
        // Transparent so the gradient background of mainPanel shows behind the title and the logo.
        dialogTitlePanel.setOpaque(false);
        dialogTitlePanel.add(titleBox, BorderLayout.CENTER);
        dialogTitlePanel.add(logoLabel, BorderLayout.EAST);

        dialogTitlePanel.setBorder(new EmptyBorder(5, 5, 10, 5));

        label1.setBorder(new EmptyBorder(10, 0, 0, 0));


        //Create JButton to close the dialog
        JButton buttonClose = new JButton("OK");
        buttonClose.addActionListener(new DialogActionListener(AboutDialog.this));

        //Create JPanel to display the buttons
        dialogPanel.setBorder(new EmptyBorder(2, 2, 2, 2));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0, 0));
        buttonPanel.setBorder(new EmptyBorder(5, 0, 3, 0));
        buttonPanel.add(buttonClose);
        // Each row uses FULL_FILL so it spans the whole form width.
        mainPanel.add(dialogTitlePanel, FormLayout.FULL_FILL);
        mainPanel.add(homepageLink, FormLayout.FULL_FILL);
        mainPanel.add(label1, FormLayout.FULL_FILL);
        JLabel trademarkLabel = new JLabel("<html><font size=\"-2\"><i>Agent Builder contains the JMX<sup>TM</sup> Technology. JMX and all JMX based trademarks and logos are trademarks or registered trademarks of Sun Microsystems, Inc. in the U.S. and other countries.</i></font>");
        trademarkLabel.setHorizontalAlignment(SwingConstants.CENTER);
        mainPanel.add(trademarkLabel, FormLayout.FULL_FILL);
        //Add Components to the dialog
        dialogPanel.add(mainPanel, BorderLayout.CENTER);
        dialogPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(dialogPanel);
        // Lets the Enter key trigger the OK button anywhere in the dialog.
        getRootPane().setDefaultButton(buttonClose);
        // The title-bar close only hides the window; disposal happens through close.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        // advance the shared guard counter when the flag is set
        if (RuntimeFlags.active) {
            guard++;
            MibGenPanel.guard = guard;
        }
    }

    private void close() {
        dispose();
    }

    /**
     * Package-level route to the private close, which disposes the dialog and frees its window
     * resources.
     */
    static void closeDialog(AboutDialog dialog) {
        dialog.close();
    }
}
