package com.fenbetix.ui.html;

import java.util.Hashtable;

import javax.swing.text.Element;
import javax.swing.text.html.FormView;

/**
 * A form control of an HtmlForm, with the values given in the form's header.
 */
class BaseFormView extends FormView {
  /**
   * The caller's table itself, not a copy, holding the values from the form's header.
   */
  Hashtable values;

  BaseFormView(Element elem, Hashtable values) {
    super(elem);
    this.values = values;
  }

  /**
   * Posts nothing: the form's values reach the HtmlForm's listener instead.
   */
  protected void submitData(String data) {
  }
}
