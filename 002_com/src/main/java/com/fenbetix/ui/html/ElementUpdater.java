/*
 * Runnable that, when run, hands its stored view to FormElementView.update.
 */
package com.fenbetix.ui.html;

class ElementUpdater implements Runnable {
  final FormElementView element;

  ElementUpdater(FormElementView element) {
    this.element = element;
  }

  @Override
  public void run() {
    FormElementView.update(element);
  }
}
