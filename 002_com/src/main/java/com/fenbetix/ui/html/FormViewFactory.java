package com.fenbetix.ui.html;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Makes the views of an HtmlForm: its controls report to the form's listener, and the view of
 * the body is kept as the form's root.
 */
class FormViewFactory extends HTMLEditorKit.HTMLFactory {
  final FormEditorKit kit;

  FormViewFactory(FormEditorKit kit) {
    this.kit = kit;
  }

  public View create(Element elem) {
    AttributeSet attr = elem.getAttributes();
    Object kind = attr.getAttribute(StyleConstants.NameAttribute);
    // Every input, select and textarea gets a view that reports to the form's listener.
    if (kind == HTML.Tag.INPUT || kind == HTML.Tag.SELECT || kind == HTML.Tag.TEXTAREA)
      return new FormActionView(elem, kit.actionListener, kit.attributes);
    // Images become clickable and report to the same listener.
    if (kind == HTML.Tag.IMG)
      return new FormImageView(elem, kit.actionListener);
    View view = super.create(elem);
    // The body is recorded after its default view is made; if there are several bodies, the last
    // one is kept.
    if (kind == HTML.Tag.BODY)
      kit.formView = view;
    return view;
  }
}
