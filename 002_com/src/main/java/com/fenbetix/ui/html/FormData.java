package com.fenbetix.ui.html;

import java.util.Properties;

import javax.swing.text.View;

/**
 * What an HtmlForm hands its listener when it is submitted: the control that was used and the
 * values of all the form's fields.
 */
public class FormData {
  public final View view;
  public final Object source;
  /**
   * Null until setFormData is called, so readers must allow for that.
   */
  private Properties formData;

  public FormData(View view, Object source) {
    this.view = view;
    this.source = source;
  }

  public void setFormData(Properties formData) {
    this.formData = formData;
  }

  public Properties getFormData() {
    return formData;
  }
}
