package com.fenbetix.mibgen.builder.gui.ui2;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.Jdk14Label;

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

class SwInstallInfo extends JDialog {
  public static final String VERSION = "7.0";
  private static final Dimension SIZE = new Dimension(550, 300);
  LinkButton referenceField = null;

  public SwInstallInfo(JFrame parent) {
    // false makes the dialog non-modal, so the parent frame stays usable while it is open.
    super(parent, false);
    setResizable(false);
    setSize(SIZE);
    setTitle("About");

    QPanel panel = new QPanel(new FormLayout(5,3));
    panel.setBorder(
        new CompoundBorder(
        new LineBorder(Color.darkGray),
        new EmptyBorder(5, 5, 5, 5))
    );
    
    panel.setGradientBackground(true);

    ImageIcon icon = new ImageIcon(MibGenApp.createImageIcon("mibgen.gif", "mibgen").getImage());

    JPanel contentPane = new JPanel(new BorderLayout());
    JLabel titleLabel = null;
    if(MibGenApp.isJDK14()){
        titleLabel = new Jdk14Label("Example SNMP Agent Builder");
    }else{
        titleLabel = new JLabel("Example SNMP Agent Builder");
    }
    Font f = titleLabel.getFont();
    titleLabel.setFont(new Font(f.getFontName(),Font.BOLD,f.getSize()+8));

    JLabel spaceLabel = new JLabel("");

    JLabel versionLabel = new JLabel("Version: " + VERSION);

    referenceField = new LinkButton("http://www.vendor.example");
    referenceField.setHorizontalAlignment(JLabel.CENTER);
    referenceField.setForeground(Color.blue);
    referenceField.addActionListener(new ReferenceLinkListener(this));

    int year = new Date().getYear()+1900;
    JLabel copyRightLabel = new JLabel("Copyright(c) 2002-"+year+" Example Software Inc. All rights reserved. ");
    copyRightLabel.setHorizontalAlignment(JLabel.CENTER);
    JLabel iconLabel = new JLabel(icon);
    iconLabel.setBorder(new EmptyBorder(0,10,0,10));
    Box box = Box.createVerticalBox();
    box.add(titleLabel);
    box.add(spaceLabel);
    box.add(versionLabel);

    JPanel datap = new JPanel(new BorderLayout());
    // Transparent so the gradient background of the enclosing panel shows behind the title and
    // icon.
    datap.setOpaque(false); 
    datap.add(box, BorderLayout.CENTER);
    datap.add(iconLabel, BorderLayout.EAST);
    datap.setBorder(new EmptyBorder(5, 5, 10, 5)); 

    JButton button = new JButton("OK");
    button.addActionListener(new OkButtonListener(this));

    // design layout
    contentPane.setBorder(new EmptyBorder(2, 2, 2, 2));
    copyRightLabel.setBorder(new EmptyBorder(10, 0, 0, 0));
    JPanel bp = new JPanel(new FlowLayout(FlowLayout.CENTER,0, 0));
    bp.setBorder(new EmptyBorder(5, 0, 3, 0));
    bp.add(button);

    panel.add(datap, FormLayout.FULL_FILL);
    panel.add(referenceField, FormLayout.FULL_FILL);
    panel.add(copyRightLabel, FormLayout.FULL_FILL);
    JLabel jmxLabel = new JLabel("<html><font size=\"-2\"><i>Agent Builder contains the JMX<sup>TM</sup> " +
                                                                          "Technology. JMX and all JMX based trademarks and logos are trademarks or registered " +
                                                                          "trademarks of Sun Microsystems, Inc. in the U.S. and other countries.</i></font>");
    jmxLabel.setHorizontalAlignment(JLabel.CENTER);
    panel.add(jmxLabel, FormLayout.FULL_FILL);
    contentPane.add(panel, BorderLayout.CENTER);
    contentPane.add(bp, BorderLayout.SOUTH);
    setContentPane(contentPane);
    // Makes Enter inside the dialog trigger the OK button.
    getRootPane().setDefaultButton(button);
    // Closing from the title bar only hides the dialog and keeps it for reuse, unlike OK, which
    // disposes it.
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    // Runs on every construction, so each About dialog built while licensed adds one to the shared
    // mode counter.
    if(AppLogger2.licensed){
        MibGenApp.mode += 1;
    }
  }

  private void okButtonPressed() {
    dispose();
  }

  /**
   * Static entry point that lets other classes in the package run the private OK handler for a
   * given dialog.
   */
  static void pressOkButton(SwInstallInfo dialog) {
      dialog.okButtonPressed();
  }
}
