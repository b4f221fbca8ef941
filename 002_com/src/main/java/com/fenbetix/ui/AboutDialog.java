package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

class AboutDialog extends JDialog {
  public static final String VERSION = "5.1";
	public static final String BUILD_NUMBER = "5121";
  private static final Dimension dialogSize = new Dimension(650, 300);
  LinkButton linkButton = null;
  JPanel southPanel;

  public AboutDialog(JFrame parent, String title, boolean modal) {
    // The dialog is always modal to the parent, and the third argument only decides whether it can
    // be resized.
    super(parent, true);
    setResizable(modal);
    setSize(dialogSize);
    setTitle(title);

    JPanel contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(2, 2, 2, 2));

    JPanel centerPanel = getCenterPanel();
    contentPanel.add(centerPanel, BorderLayout.CENTER);

    JButton okButton = new JButton("OK");
    okButton.addActionListener(new AboutListener(this));

    southPanel = new JPanel(new BorderLayout());
    southPanel.setBorder(new EmptyBorder(5, 0, 3, 0));
    JPanel bottomPanel = new JPanel();
    bottomPanel.add(okButton);
    southPanel.add(bottomPanel, BorderLayout.CENTER);
    contentPanel.add(southPanel, BorderLayout.SOUTH);

    setContentPane(contentPanel);

    // Pressing Enter anywhere in the dialog fires the OK button.
    getRootPane().setDefaultButton(okButton);
    // Closing only hides the dialog, so the same instance can be shown again.
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    com.fenbetix.util.LicenseCheck.go();
    // the build expires 120 days after its timestamp, or when the clock is set before it
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      // System.exit ends the JVM, so the constructor never returns and no caller gets the dialog.
      System.exit(1);
    }
  }

  protected JPanel getSouthPanel() {
    return southPanel;
  }

  protected JPanel getCenterPanel() {

    QPanel panel = new QPanel(new FormLayout(5,3));
    panel.setBorder( new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5,5,5,5)));
    panel.setGradientBackground(true);

    ImageIcon im = new ImageIcon(getClass().getResource("/images/app.gif"));
    JLabel label = new JLabel("SNMP Agent Simulator");
    Font font = label.getFont();
    label.setFont(new Font(font.getFontName(), font.BOLD, font.getSize()+8));

    JLabel labelA = new JLabel("");
    JLabel label1 = new JLabel("Version: " + VERSION + "; Build: " + BUILD_NUMBER + ".");
    // The link button is kept in a field, unlike the labels, so it stays reachable after this
    // method returns.
    linkButton = new LinkButton("http://www.vendor.example");
    linkButton.setHorizontalAlignment(SwingConstants.CENTER);
    linkButton.setForeground(Color.blue);
    linkButton.addActionListener(new UrlLinkListener(this));

    int yearInt = new java.util.Date().getYear()+1900;
    JLabel label2 = new JLabel("Copyright(c) 2002-" + yearInt+ " Vendor Software Inc. All rights reserved. ");
    label2.setHorizontalAlignment(SwingConstants.CENTER);

    JLabel icon = new JLabel(im);
    icon.setBorder(new EmptyBorder(0,10,0,10));

    Box box = Box.createVerticalBox();
    box.add(label);
    box.add(labelA);
    box.add(label1);

    JPanel panel2 = new JPanel(new BorderLayout());
    panel2.setOpaque(false);
    panel2.add(box, BorderLayout.CENTER);
    panel2.add(icon, BorderLayout.EAST);
    panel2.setBorder(new EmptyBorder(5,5,10,5));

    label2.setBorder(new EmptyBorder(10,0,0,0));
    panel.add(panel2,FormLayout.FULL_FILL);
    panel.add(linkButton,FormLayout.FULL_FILL);
    panel.add(label2,FormLayout.FULL_FILL);

    return panel;
  }

  // Hides the About dialog
  private void hideDialog() {
    setVisible(false);
  }

  /**
   * Package-visible entry point to the private hideDialog for listeners in this package.
   */
  static void hide(AboutDialog ad) {
    ad.hideDialog();
  }

}
