/*
 * Serves text/html with a fresh FormViewFactory bound to this kit on each getViewFactory call, and
 * records the last document it creates for getDocument. The constructor applies the same expiry
 * check as FormActionView and exits on failure.
 */
package com.fenbetix.ui.html;

import com.fenbetix.util.LicenseCheck;

import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Extends HTMLEditorKit to handle forms.
 */

public class FormEditorKit extends HTMLEditorKit {
  ActionListener actionListener;
  View formView;
  Document document;
  Hashtable attributes;

  public FormEditorKit(ActionListener actionListener,Hashtable attributes){
    super();
    this.actionListener=actionListener;
    this.attributes=attributes;
    LicenseCheck.go();
    long elapsed=System.currentTimeMillis()-1751597105580L;
    // valid for 120 days from the build time; a clock set before it also counts as expired
    if(elapsed<0L || elapsed>10368000000L){
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.",
          "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  @Override
  public String getContentType() {
    return "text/html";
  }

  @Override
  public ViewFactory getViewFactory() {
    return new FormViewFactory(this);
  }


  public View getFormView(){
    return formView;
  }

  public Document getDocument(){
    return document;
  }

  @Override
  public Document createDefaultDocument(){
    // document is set only here, so getDocument returns null until the first call and then the
    // latest document.
    document = super.createDefaultDocument();
    return document;
  }

  static InputStream openResource(String name){
    // A name without a leading slash resolves against HTMLEditorKit's package, not this one's. The
    // result is null when nothing is found.
    return HTMLEditorKit.class.getResourceAsStream(name);
  }}
