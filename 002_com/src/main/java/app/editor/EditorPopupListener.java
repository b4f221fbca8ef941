package app.editor;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import org.bounce.event.PopupListener;

/**
 * Popup listener for the main editor. 
 **/
class EditorPopupListener extends PopupListener
{
  /**
   * The popup menu. 
   **/
  JPopupMenu popupMenu;
  
  /**
   * The text area. 
   **/
  EditorTextArea textArea;
  
  /**
   * The editor pane.
   **/
  final EditorPane owner;
  
  /**
   * Create a new popup listener.
   * @param owner the owner editor.
   * @param ta the text area.
   * @param menu the popup menu.
   **/
  public EditorPopupListener(
      EditorPane owner, EditorTextArea ta, JPopupMenu menu) 
  {
    super();
    this.owner = owner;
    this.popupMenu = menu;
    this.textArea = ta;
  }

  /** {@inheritDoc} */
  public void popupTriggered(MouseEvent e) 
  {
    // The event coordinates are used relative to the text area, so they match only when the event
    // comes from the text area.
    popupMenu.show(textArea, e.getX(), e.getY());
  }
}
