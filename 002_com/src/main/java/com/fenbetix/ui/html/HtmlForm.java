/*
 * Loads HTML from a string, file or stream and splits off any name=value header before "<html>"
 * into a value table. It shows the page in a read-only JEditorPane backed by a FormEditorKit,
 * which routes form events through FormListener to the caller's listener. Field values are read
 * and written by walking the document's leaf elements and using the Swing model stored under
 * StyleConstants.ModelAttribute. Remove and replace operations snapshot the field values, reload
 * the text, then restore them, since new text builds new form models. Each constructor also runs a
 * license check that can end the process.
 */
package com.fenbetix.ui.html;

import com.fenbetix.util.StringUtil;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringSplitter;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

/**
 * HtmlForm类可以在 swing 组件中显示一个 html 表单.
 * <br>
 */
public class HtmlForm {
  public static final int FORM_SUBMIT_ID = 1;
  public static final int IMG_ID = 2;

  FormEditorKit editorKit;
  JEditorPane editorPane;
  String title;
  /**
   * listener is the caller's handler; formListener is the FormListener given to the editor kit,
   * which fills in form data before delegating to listener.
   */
  ActionListener listener, formListener;

  /**
   * Constructor. Parameter html should be a string that contains format html.
   */
  public HtmlForm(String html, ActionListener listener) {
    // Both listeners must be set before loadHtml, because the editor kit is built with
    // formListener during loading.
    this.listener = listener;
    formListener = new FormListener(this);
    loadHtml(html);
    LicenseCheck.go();
    // Shows an error dialog and exits when the time since a fixed instant is negative or beyond
    // the limit; every constructor repeats this check after the page is loaded.
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Constructor.
   */
  public HtmlForm(File file, ActionListener listener) {
    this.listener = listener;
    formListener = new FormListener(this);
    // On an I/O error getFileText returns null, and loadHtml then throws NullPointerException at
    // its first indexOf.
    String html = getFileText(file);
    loadHtml(html);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Constructor that reads html from InputSteam
   */
  public HtmlForm(java.io.InputStream in, ActionListener listener) {
    this.listener = listener;
    formListener = new FormListener(this);
    // readStream also returns null on an I/O error, with the same result as in the file
    // constructor.
    String html = readStream(in);
    loadHtml(html);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Gets title of this HtmlForm, extracted from title tag in html file.
   */
  public String getTitle() {
    return title;
  }

  /**
   * Header settings parsed from text before "<html>"; they are handed to the FormEditorKit, so
   * they must be filled before the kit is created.
   */
  Hashtable values = new Hashtable();

  private void loadHtml(String html) {
    // Matching is case-sensitive, and a header is split off only when "<html>" is found past
    // position 0; e.g. "width=300\n<html>..." stores width=300 and keeps the rest as the page.
    int start = html.indexOf("<html>");
    if (start > 0) {
      String header = html.substring(0, start);
      parseHeaderValues(header);
      html = html.substring(start);
    }
    // The title is the raw text between the first lowercase "<title>" and the next "</title>"; 7
    // is the length of "<title>". Without a closing tag, title stays null.
    start = html.indexOf("<title>");
    if (start >= 0) {
      int end = html.indexOf("</title>", start);
      if (end > 0) {
        title = html.substring(start + 7, end);
      }
    }

    // The kit is registered for text/html before setContentType, so the pane uses FormEditorKit
    // rather than its default HTML kit.
    editorKit = new FormEditorKit(formListener, values);
    editorPane = new JEditorPane();
    editorPane.setEditorKitForContentType("text/html", editorKit);
    editorPane.setContentType("text/html");
    setHtmlText(html);
    // Made read-only only after setHtmlText has loaded the page.
    editorPane.setEditable(false);
  }

  /** 解析HTML页面头中的参数设置 */
  private void parseHeaderValues(String header) {
    header = header.trim();
    if (header.length() == 0) return;
    // Each line must contain '=' past its first character with at least one character after it.
    // For example, "a = b" stores a -> b, while "a=" and "=b" are skipped. A later duplicate name
    // overwrites an earlier one.
    String[] parts = StringSplitter.parse(header, '\n');
    for (int i = 0; i < parts.length; i++) {
      String v = parts[i];
      int k = v.indexOf("=");
      if (k > 0 && k < v.length() - 1) {
        String name = v.substring(0, k).trim();
        String value = v.substring(k + 1).trim();
        values.put(name, value);
      }
    }
  }

  /**
   * Gets the text in a text file formatting in
   * HTML viewable by JEditorPane in HtmlForm.
   */
  public static String getFileText(File file) {
    try {
      return readStream(new FileInputStream(file));
    }
    catch (IOException ioe) {
      return null;
    }
  }

  /**
   * Reads the whole stream and maps each byte to the char of the same value (0–255), which decodes
   * the text as ISO-8859-1, so a multi-byte UTF-8 character becomes several chars. Returns null on
   * an I/O error.
   */
  private static String readStream(java.io.InputStream in) {
    StringBuffer buf = new StringBuffer();
    try {
      BufferedInputStream is = new BufferedInputStream(in);
      // read file
      byte[] b = new byte[16384];
      while (true) {
        int n = is.read(b, 0, b.length);
        if (n < 0)
          break;
        for (int i = 0; i < n; i++) {
          // Masking keeps bytes 0x80–0xFF as 128–255 instead of negative values.
          buf.append((char) (b[i] & 0xff));
        }
      }
      is.close();
    }
    catch (IOException ioe) {
      return null;
    }
    return buf.toString();
  }


  /**
   * Gets JEditorPane object to display in GUI environment.
   */
  public JEditorPane getEditorPane() {
    return editorPane;
  }

  /**
   * Two-digit lowercase hex for a 0–255 colour channel, e.g. 10 -> "0a" and 200 -> "c8".
   */
  private static String toHexPair(int i) {
    String hex = Integer.toHexString(i);
    if (hex.length() == 1) hex = "0" + hex;
    return hex;
  }

  /**
   * A throwaway button supplies the look-and-feel button background once, at class load. A grey of
   * 238 on all channels gives bgColor "bgcolor=#eeeeee".
   */
  private static JButton button = new JButton();
  private static Color buttonBackground = button.getBackground();
  private static String bgColor = "bgcolor=#" + toHexPair(buttonBackground.getRed()) + toHexPair(buttonBackground.getGreen()) + toHexPair(buttonBackground.getBlue());

  /**
   * Set HTML text for this HtmlForm
   */
  public void setHtmlText(String text) {
    // The CLR placeholder is swapped for the bgcolor attribute, so markup like <td CLR> renders
    // with the button background.
    text = StringUtil.replaceString(text, "CLR", bgColor);
    editorPane.setText(text);
  }

  /**
   * Set HTML text for this HtmlForm, the file parameter should be a text file formatted in HTML.
   */
  public void setHtmlText(File file) {
    String s = getFileText(file);
    setHtmlText(s);
  }


  /**
   * Remove the text from the first occurrence of from through the following end.
   */
  public void removeString(String from, String end) {
    String html = editorPane.getText();
    // Field values are saved before the reload and put back afterwards, because setHtmlText builds
    // fresh controls.
    Properties props = getFormData();
    // For example, from="<!--a-->" and end="<!--/a-->" remove both markers and everything between
    // them. If from is missing, start is -1 and the guard leaves the text unchanged, but it is
    // still reloaded.
    int start = html.indexOf(from);
    int e = html.indexOf(end, (start + from.length()));

    if (start >= 0 && e > start) {
      html = html.substring(0, start) + html.substring(e + end.length());
    }
    setHtmlText(html);
    restoreFormData(props);
  }


  /**
   * 用 with 的内容替换字符串 str.
   */
  public void replaceString(String str, String with) {
    replaceString(str, with, false);
  }

  /**
   * 返回当前编辑面板的HTML文本内容
   *
   * @return 当前编辑面板的HTML文本内容
   */
  public String getHtmlText() {
    // Serializes the kit's document back to HTML; any exception yields an empty string instead of
    // being thrown.
    String text;
    try {
      Document doc = editorKit.getDocument();

      StringWriter writer = new StringWriter();
      //将文档内容以HTML形式写入 writer
      editorKit.write(writer, doc, 0, doc.getLength());
      writer.close();
      text = writer.toString();
    }
    catch (Exception ex) {
      text = "";
    }
    return text;
  }

  /**
   * Only the first occurrence is changed. With before=true the original str is kept and with goes
   * after it, e.g. str="<!--x-->" and with="<p>" give "<!--x--><p>". Field values are snapshot and
   * restored around the reload.
   */
  public void replaceString(String str, String with, boolean before) {
    String html = getHtmlText();

    Properties props = getFormData();
    int k = html.indexOf(str);
    if (k >= 0) {
      if (before) {
        with = str + with;
      }
      html = html.substring(0, k) + with + html.substring(k + str.length());
    }

    setHtmlText(html);
    restoreFormData(props);
  }

  public void replaceString(String str, java.io.InputStream in, boolean before) {
    // If reading fails, text is null and the string concatenation in replaceString inserts the
    // literal text "null".
    String text = readStream(in);
    replaceString(str, text, before);
  }

  public void replaceString(String str, File file, boolean before) {
    String text = getFileText(file);
    replaceString(str, text, before);
  }


  /**
   * Returns the first child of the element behind the kit's form view; the collect and restore
   * walks start there.
   */
  Element rootElement() {
    View view = editorKit.getFormView();
    Element doc = view.getElement();
    return doc.getElement(0);
  }

  /**
   * Restore data from Properties object.
   * Get by method getFormData().
   */
  public void restoreFormData(Properties props) {
    restoreFormValues(rootElement(), props);
  }


  /**
   * Depth-first walk in which only leaf elements, those with no children, are handled as fields.
   */
  private void restoreFormValues(Element root, Properties props) {
    int n = root.getElementCount();
    for (int i = 0; i < n; i++) {
      Element element = root.getElement(i);
      restoreFormValues(element, props);
    }

    if (n == 0) {
      String tag = root.getName();
      String name = null, value = null, type = null;
      String savedValue = null;
      AttributeSet attr = root.getAttributes();
      Enumeration e = attr.getAttributeNames();
      boolean comboBox = false;
      // The code recognizes three model kinds here: a DefaultComboBoxModel for selects, a Document
      // for text inputs, and a ToggleButtonModel for radio buttons and checkboxes.
      Object modelObj = attr.getAttribute(StyleConstants.ModelAttribute);
      DefaultComboBoxModel comboModel = null;
      if (modelObj instanceof DefaultComboBoxModel) {
        comboBox = true;
        comboModel = (DefaultComboBoxModel) modelObj;
      }
      // Attribute keys are compared by their string form, and the last match for each of name,
      // type and value wins.
      while (e.hasMoreElements()) {
        Object attrKey = e.nextElement();
        String attrName = attrKey.toString();
        if (attrName.equals("name")) {
          String s = attr.getAttribute(attrKey).toString();
          // the tag name is reported under the "name" key as well; skip it
          if (!s.equals("input") && !(comboBox && s.equalsIgnoreCase("select"))) {
            name = s;
          }
        }
        else if (attrName.equals("type")) {
          type = attr.getAttribute(attrKey).toString();
        }
        else if (attrName.equals("value")) {
          value = attr.getAttribute(attrKey).toString();
        }
      }

      if (name != null) {
        savedValue = (String) props.get(name);
      }

      if (comboBox) {
        if (savedValue != null) {
          comboModel.setSelectedItem(savedValue);
        }
      }
      else {
        Document doc = null;
        if (modelObj instanceof Document) {
          doc = (Document) modelObj;
        }

        if (doc != null) {
          try {
            if (savedValue != null) {
              // Text is replaced only when a saved value exists, so fields missing from props keep
              // their current content.
              doc.remove(0, doc.getLength());
              doc.insertString(0, savedValue, null);
            }
          }
          catch (Exception ex) {
          }
        }
      }

      // Buttons are only ever set to selected here, never cleared. A button is selected when its
      // value attribute equals the saved value for its name; e.g. gender=f selects the radio with
      // value f.
      if (type == null) return;
      if (type.equals("radio") || type.equals("checkbox")) {
        if (!(modelObj instanceof JToggleButton.ToggleButtonModel)) return;
        if (savedValue == null) return;
        JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel) modelObj;
        if (savedValue.equals(value)) {
          model.setSelected(true);
        }
      }
    }
  }

  /**
   * Fills Properties object by content of form and returns it.
   */
  public Properties getFormData() {
    // Snapshot of the current field values keyed by field name, built by collectFormValues from
    // the root element.
    Element root = rootElement();
    return getFormData(root);
  }

  public static Properties getFormData(View view) {
    // Uses the parent of the view's element as the root; returns null when that element has no
    // parent.
    Element root = view.getElement().getParentElement();
    if (root == null) return null;
    return getFormData(root);
  }

  public static Properties getFormData(Element root) {
    Properties props = new Properties();
    collectFormValues(root, props);
    return props;
  }

  /**
   * Only leaf elements that have both a name and a non-null value end up in props, and a later
   * field with the same name overwrites an earlier one.
   */
  private static void collectFormValues(Element root, Properties props) {
    int n = root.getElementCount();
    for (int i = 0; i < n; i++) {
      Element element = root.getElement(i);
      collectFormValues(element, props);
    }

    if (n == 0) {
      String tag = root.getName();
      String name = null, value = null, type = null;
      AttributeSet attr = root.getAttributes();
      Enumeration e = attr.getAttributeNames();
      boolean comboBox = false;
      Object modelObj = attr.getAttribute(StyleConstants.ModelAttribute);
      DefaultComboBoxModel comboModel = null;
      if (modelObj instanceof DefaultComboBoxModel) {
        comboBox = true;
        comboModel = (DefaultComboBoxModel) modelObj;
      }
      while (e.hasMoreElements()) {
        Object attrKey = e.nextElement();
        String attrName = attrKey.toString();
        if (attrName.equals("name")) {
          String s = attr.getAttribute(attrKey).toString();
          // the tag name is reported under the "name" key as well; skip it
          if (!s.equals("input") && !(comboBox && s.equalsIgnoreCase("select"))) {
            name = s;
          }
        }
        else if (attrName.equals("type")) {
          type = attr.getAttribute(attrKey).toString();
        }
        else if (attrName.equals("value")) {
          value = attr.getAttribute(attrKey).toString();
        }
      }

      if (comboBox) {
        // For a select, the value is the string form of the selected item.
        value = comboModel.getSelectedItem().toString();
      }
      else {
        Document doc = null;
        if (modelObj instanceof Document) {
          doc = (Document) modelObj;
        }
        try {
          if (doc != null) {
            // A text input reports its whole document text, replacing any value attribute read
            // above.
            value = doc.getText(0, doc.getLength());
          }
        }
        catch (Exception ex) {
        }
      }

      // An unselected radio or checkbox drops its value, so only checked ones appear. A checked
      // one reports its value attribute, or nothing if it has none.
      if (type != null) {
        if (type.equals("radio") || type.equals("checkbox")) {
          if (modelObj instanceof JToggleButton.ToggleButtonModel) {
            JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel) modelObj;
            if (!model.isSelected()) {
              value = null;
            }
          }
        }
      }
      if (name == null) return;

      if (value != null) {
        props.put(name, value);
      }
    }
  }
}
