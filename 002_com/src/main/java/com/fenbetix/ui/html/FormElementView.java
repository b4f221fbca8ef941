package com.fenbetix.ui.html;

import java.awt.event.ActionListener;

import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

/**
 * An image of an HtmlForm that acts like a button of the form.
 */
public abstract class FormElementView extends ImageView implements ActionListener {

  public FormElementView(Element e) {
    super(e);
  }

  /**
   * Lays the view out again, once its image has been loaded.
   */
  static void update(FormElementView view) {
    // A null child with both axes flagged makes the parent recompute width and height.
    view.preferenceChanged(null, true, true);
  }
}
