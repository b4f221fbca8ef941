/*
 * Option subclass whose setSelection override only delegates, which makes the method callable from
 * classes in this package.
 */
package com.fenbetix.ui.html;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.Option;

class FormOption extends Option {
  public FormOption(AttributeSet attr) {
    super(attr);
  }

  @Override
  protected void setSelection(boolean b) {
    super.setSelection(b);
  }
}
