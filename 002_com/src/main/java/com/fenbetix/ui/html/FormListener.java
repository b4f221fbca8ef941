/*
 * Passes form events on to the form's own listener. The event source must be a FormData; it is
 * filled with a snapshot of the form's current field values before the same event goes to
 * HtmlForm.listener.
 */
package com.fenbetix.ui.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.text.View;

/** 表单中 ActionListener. */

class FormListener implements ActionListener {
  final HtmlForm form;

  FormListener(HtmlForm form) {
    this.form = form;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    FormData data = (FormData) e.getSource();
    View v = data.view;
    Properties props = form.getFormData();
    data.setFormData(props);
    form.listener.actionPerformed(e);
  }
}
