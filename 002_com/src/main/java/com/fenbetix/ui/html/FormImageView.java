/*
 * Form view for image inputs. It resolves its image from the element's SRC attribute. It re-fires
 * each action as an IMG_ID event whose source is a FormData wrapping this view, passed to the
 * listener given at construction. The constructor also runs a license check and exits the process
 * when the time since a fixed instant is negative or over a limit.
 */
package com.fenbetix.ui.html;

import com.fenbetix.util.LicenseCheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

/** FormImage View. */
public class FormImageView extends FormElementView {

  public FormImageView(Element e, ActionListener listener) {
    super(e);
    this.listener = listener;
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  ActionListener listener;
  String actionCommand;

  @Override
  public URL getImageURL() {
    String src = (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
    if (src == null) {
      return null;
    }
    try {
      // A SRC without "://" is taken as a local file path, so "img/ok.png" becomes a file: URL; a
      // malformed value yields null instead of an exception.
      if (src.indexOf("://") < 0)
        return new File(src).toURL();
      return new URL(src);
    }
    catch (MalformedURLException ex) {
      return null;
    }
  }

  public void actionPerformed(ActionEvent e) {
    // The original event source is kept inside the FormData so the receiver can still reach the
    // control that fired.
    e = new ActionEvent(new FormData(this, e.getSource()), HtmlForm.IMG_ID, actionCommand);
    listener.actionPerformed(e);
  }
}
