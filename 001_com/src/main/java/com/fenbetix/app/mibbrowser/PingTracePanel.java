/*
 * Runs the system ping or trace-route command against a host and passes its output lines to a
 * handler, either from a small Swing panel or through static helpers. The static ping and trace
 * methods validate the address, choose the command for the current OS and hand the process to a
 * ProcessOutputReader. Their String variants collect the lines into a StringBuffer. The panel is
 * built for one type, PING or TRACE; it reads the host field when the button is pressed or Enter
 * is typed, and writes output into its text area. Clear empties that area and Exit disposes the
 * owning dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A gui tool to ping/trace IP address
 */
public class PingTracePanel extends JPanel implements ActionListener
{
  public static final String PING = "Ping";
  public static final String TRACE = "Trace Route";

  private String _type;
  private JTextField _addressField;
  private JButton _actionButton;
  private JTextArea _resultArea;
  private JButton _clearButton, _exitButton;

  /**
   * Evaluated once when the class loads; ping and trace choose their command from it.
   */
  private static boolean _isWindows = isWindows();
  private JDialog _dialog;

  public static boolean isWindows()
  {
    // A case-insensitive substring test: any os.name containing "windows" in any case matches.
    String os_name = System.getProperty("os.name").toUpperCase();
    return os_name.indexOf("WINDOWS") >= 0;
  }

  public static boolean isLinux()
  {
    String os_name = System.getProperty("os.name").toUpperCase();
    return os_name.indexOf("LINUX") >= 0;
  }

  public static boolean isOsX()
  {
    String os_name = System.getProperty("os.name").toUpperCase();
    return os_name.indexOf("MAC OS X") >= 0;
  }

  /**
   * type must equal PING or TRACE; with any other value, _actionButton stays null and adding its
   * listener below throws NullPointerException.
   */
  public PingTracePanel(JDialog dialog, String type)
  {
    _dialog = dialog;
    _type = type;

    _addressField = new JTextField(10);

    if (_type.equals(PING)) {
      _actionButton = new JButton(PING);
    }
    if (_type.equals(TRACE)) {
      _actionButton = new JButton(TRACE);
    }

    _resultArea = new JTextArea();
    _resultArea.setEditable(false);

    _clearButton = new JButton(MibBrowserUtil.getString("Clear"));
    _exitButton = new JButton(MibBrowserUtil.getString("Exit"));

    JPanel actionPanel = new JPanel();
    actionPanel.setLayout(new BorderLayout());
    actionPanel.add(new JLabel(MibBrowserUtil.getString("  Host: ")), BorderLayout.WEST);
    actionPanel.add(_addressField, BorderLayout.CENTER);
    actionPanel.add(_actionButton, BorderLayout.EAST);

    JPanel resultPanel = new JPanel(new BorderLayout());
    resultPanel.add(new JScrollPane(_resultArea));

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(_clearButton);
    buttonPanel.add(_exitButton);

    setLayout(new BorderLayout());
    add(actionPanel, BorderLayout.NORTH);
    add(resultPanel, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);

    _actionButton.addActionListener(this);
    // JTextField fires an action on Enter, so pressing Enter in the host field starts the same run
    // as the button.
    _addressField.addActionListener(this);
    _clearButton.addActionListener(this);
    _exitButton.addActionListener(this);
  }

  /**
   * The command and the address go to exec as separate array elements, so the address is passed as
   * one argument with no shell parsing.
   */
  public static void ping(String address, LineHandler stdout, int timeout) throws IOException
  {
    Process p = null;
    checkAddress(address);

    if (_isWindows) {
      p = Runtime.getRuntime().exec(new String[]{"ping", address});
    } else {
      // Windows ping uses its own default number of echo requests; other systems get -c 3, so ping
      // stops after three.
      p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", address});
    }

    ProcessOutputReader outputReader = new ProcessOutputReader(p, stdout);
    outputReader.start();

    // without a positive timeout the reader keeps running
    if (timeout > 0) {
      outputReader.waitForFinish(timeout);
      outputReader.exit();
    }
  }

  public static String ping(String address, int timeout) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    // Returns whatever the StringBufferOutput has appended to sb by the time ping returns.
    ping(address, new StringBufferOutput(sb), timeout);
    return sb.toString();
  }

  public static void trace(String address, LineHandler stdoutHandle, int timeout) throws IOException
  {
    Process p = null;
    checkAddress(address);

    if (_isWindows) {
      p = Runtime.getRuntime().exec(new String[]{"tracert", address});
    } else {
      // Non-Windows systems use traceroute, while Windows uses tracert.
      p = Runtime.getRuntime().exec(new String[]{"traceroute", address});
    }

    ProcessOutputReader outputReader = new ProcessOutputReader(p, stdoutHandle);
    outputReader.start();

    // without a positive timeout the reader keeps running
    if (timeout > 0) {
      outputReader.waitForFinish(timeout);
      outputReader.exit();
    }
  }

  private static void checkAddress(String address) throws IOException
  {
    // A leading '-' is rejected so the host cannot be read as a command-line option; for example,
    // "-c" fails here with an IOException before any process starts.
    if (address == null || address.length() == 0 || address.startsWith("-")) {
      throw new IOException("Invalid address: " + address);
    }
  }

  public static String trace(String address, int timeout) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    trace(address, new StringBufferOutput(sb), timeout);
    return sb.toString();
  }

  public void actionPerformed(ActionEvent e)
  {
    // A null event is treated like a button press, so callers can start a run by calling
    // actionPerformed(null).
    if ((e == null) || (e.getSource() == _actionButton) || (e.getSource() == _addressField)) {
      String address = _addressField.getText().trim();
      // Only emptiness is checked here; any other invalid input surfaces from checkAddress or exec
      // as an IOException.
      if (address.length() == 0) {
        JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Please enter an IP address"),
                                      MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      try {
        TextAreaOutput textAreaOutput = new TextAreaOutput(_resultArea);
        if (_type.equals(PING)) {
          // Passing -1 skips waitForFinish and exit, leaving the reader to feed the text area on
          // its own.
          ping(address, textAreaOutput, -1);
        }

        if (_type.equals(TRACE)) {
          trace(address, textAreaOutput, -1);
        }

      } catch (IOException ex) {
        // Errors, including an invalid address, are shown relative to the main frame rather than
        // to this panel.
        JOptionPane.showMessageDialog(MainFrame.getFrame(), ex.toString(),
                                      MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
        AppLogger2.error(ex);
      }
      // Returning here stops a run request from also being matched against Clear and Exit, and
      // avoids calling getSource on a null event below.
      return;
    }
    if (e.getSource() == _clearButton) {
      _resultArea.setText("");
    }

    if (e.getSource() == _exitButton) {
      _dialog.dispose();
    }
  }

  /**
   * Only fills the host field; nothing runs until the button, Enter or actionPerformed(null).
   */
  public void setAddress(String address)
  {
    _addressField.setText(address);
  }

}
