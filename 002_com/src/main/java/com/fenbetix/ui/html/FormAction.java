/*
 * Abstract ActionListener base that keeps the HtmlForm given to setForm; both callbacks do nothing
 * unless a subclass overrides them.
 */
package com.fenbetix.ui.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** FormAction 对象与 HtmlForm 关联 */
public abstract class FormAction implements ActionListener {

  protected HtmlForm _form;

  public void setForm(HtmlForm form) {
    _form = form;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }

  public void submitted(ActionEvent e) {
  }
}
