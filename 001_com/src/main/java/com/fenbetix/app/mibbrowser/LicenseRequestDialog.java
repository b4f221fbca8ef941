/*
 * Collects an order reference, email address and company name in a modal dialog and posts them as
 * a URL-encoded form to a vendor web endpoint, along with OS, Java, user, host and MAC details.
 * showDialog builds, sizes and centers the dialog. The OK button runs check, then submit, then
 * disposes the dialog; Cancel only disposes it. Validation and submission both run inside the
 * button's action handler on the Swing event thread, so the dialog stays blocked until the HTTP
 * exchange ends. The user learns the outcome through message boxes, not return values.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

class LicenseRequestDialog extends JDialog implements ActionListener
{
  private static final Logger LOGGER = Logger.getLogger(AgentDialog.class.getName());
  private JButton _ok;
  private JButton _cancel;
  private JTextField _orderRefNumber;
  private JTextField _email;
  private JTextField _company;

  /**
   * Set only after validation passes and submit has returned, whether or not the request reached
   * the server, since submit handles its own failures.
   */
  private boolean _isOk;

  public LicenseRequestDialog(Frame parent)
  {
    // Modal, so setVisible(true) in showDialog does not return until the dialog is disposed or
    // hidden.
    super(parent, true);
    initDialog();
  }

  public static void showDialog()
  {
    JDialog dialog = new LicenseRequestDialog(MainFrame.getFrame());
    dialog.setTitle("Submit License Request");
    // This fixed size replaces the size that pack chose in initDialog.
    dialog.setSize(550,400);
    // Closing the window only hides it; the OK and Cancel paths call dispose instead.
    dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    Flags.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
  }

  private void initDialog()
  {
    setTitle("Submit License Request");
    initComponent();
    pack();
  }

  private void initComponent()
  {
    addWindowListener(new LicenseRequestCloseAdapter(this));
    _ok = new JButton("Ok");
    _ok.addActionListener(this);

    _cancel = new JButton("Cancel");
    _cancel.addActionListener(this);

    _orderRefNumber = new JTextField(40);
    _email = new JTextField(40);
    _email.setText("");
    _company= new JTextField(40);

    JPanel content = new JPanel(new BorderLayout());
    content.add(createPollPanel(), BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    buttons.add(_ok);
    buttons.add(_cancel);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
  }

  private JPanel createPollPanel()
  {
    FormLayout layout = new FormLayout(
      "left:pref,5dlu,pref,5dlu,pref:grow,pref,5dlu",
      "p,5dlu,p,5dlu,p,35dlu,5dlu,p,5dlu,p,5dlu,p");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();

    builder.addLabel("Order reference number:", cc.xy(1, 1));
    // Each field spans columns 3 to 5, so the growing column 5 stretches the field with the dialog
    // width.
    builder.add(_orderRefNumber, cc.xywh(3, 1, 3, 1));

    builder.addLabel("Your email:", cc.xy(1, 3));
    builder.add(_email, cc.xywh(3, 3, 3, 1));
    _email.setToolTipText("License file will be emailed to you.");

    builder.addLabel("Your company:", cc.xy(1, 5));
    builder.add(_company, cc.xywh(3, 5, 3, 1));

    return builder.getPanel();
  }

  private boolean check()
  {
    // When AppFlags.flag is zero, each field is checked in order, and the first failure moves
    // focus to that field and returns false. For example, an order entry of "  ab " trims to 2
    // characters, fails the at-least-3 rule and focuses the order field.
    boolean state = AppFlags.flag == 0;
    int len = _orderRefNumber.getText().trim().length();
    if(state) {
      if(len < 3) {
        _orderRefNumber.requestFocus();
        return false;
      }
      // The email rule is only that the raw text contains '@'; len is reused here as a 1/0 marker.
      len = _email.getText().contains("@") ? 1 : 0;
    }

    if(state) {
      if(len == 0) {
        _email.requestFocus();
        return false;
      }
      // Company, like the order number, needs at least 3 characters after trimming.
      len = _company.getText().trim().length();
    }

    if(state) {
      if(len < 3) {
        _company.requestFocus();
        return false;
      }
      // With all three checks passed, len becomes 1, which makes the final expression true.
      len = 1;
    }

    return (len & 1) != 0;
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == _ok) {
      // Invalid input leaves the dialog open, with focus on the offending field.
      if(!check())
        return;
      // submit reports success or failure itself and never throws, so the dialog closes either
      // way.
      submit();

      _isOk = true;
      dispose();
    }

    if(e.getSource() == _cancel) {
      dispose();
    }
  }

  private void submit()
  {
    try {
      URL url = new URL("https://vendor.example/send_email.php");
      HttpURLConnection con = (HttpURLConnection)url.openConnection();
      con.setRequestMethod("POST");
      con.setDoOutput(true);

      String mac = LicenseUtil.getMacAddress();
      // Joins the OS name and OS version with '.', then appends ':' and the Java version.
      String os = System.getProperty("os.name") + "." + System.getProperty("os.version") + ":" + System.getProperty("java.version");

      // HashMap has no defined iteration order, so the order of the pairs in the request body is
      // unspecified.
      Map<String, String> args = new HashMap<String, String>();
      args.put("subject", "License Request");
      args.put("version", "15");
      args.put("build", "5020");
      args.put("os", os);
      args.put("user", System.getProperty("user.name"));
      args.put("computer", mac + "@" + LicenseUtil.getHostName());
      args.put("enterprise", "true");
      args.put("order", _orderRefNumber.getText().trim());
      args.put("company", _company.getText().trim());
      args.put("from", _email.getText().trim());

      System.out.println("args: " + args);

      StringBuffer argText = new StringBuffer();
      for(Map.Entry<String, String> e : args.entrySet()) {
        // Keys and values are each URL-encoded as UTF-8, and every pair, including the last, is
        // followed by '&'.
        argText.append(URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(e.getValue(), "UTF-8")).append("&");
      }

      byte[] data = argText.toString().getBytes("UTF-8");
      // Fixed-length streaming needs the exact byte count, so it is taken from the encoded UTF-8
      // bytes rather than from the string length.
      con.setFixedLengthStreamingMode(data.length);
      con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      con.connect();
      OutputStream os2 = con.getOutputStream();
      os2.write(data);
      os2.close();

      // Reading the response completes the exchange; getInputStream throws for HTTP error
      // statuses, which sends control to the catch below.
      InputStream in = con.getInputStream();
      char[] buf = new char[1024];
      StringBuffer sb = new StringBuffer();
      Reader buffReader = new InputStreamReader(in, "UTF-8");

      int nread;
      // read returns -1 at end of stream, which ends the loop.
      while ((nread = buffReader.read(buf, 0, buf.length)) > 0) {
        sb.append(buf, 0, nread);
      }

      sb.toString();

      JOptionPane.showMessageDialog(MainFrame.getFrame(), "License request has been sent.");
    } catch (Exception e) {
      JOptionPane.showMessageDialog(MainFrame.getFrame(), "Error occurred. Please try again later or contact support@vendor.example");
      LOGGER.error(e);
    }
  }
}
