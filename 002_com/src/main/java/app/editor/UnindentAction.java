package app.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action to unindent the selected text;.
 **/
class UnindentAction extends AbstractAction
{
  /**
   * The editor pane.
   **/
  final EditorPane editor;
  
  /**
   * Creates a new unindent action.
   * @param editor the editor pane.
   **/
  UnindentAction(EditorPane editor)
  {
    super();
    this.editor = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // Only an EditorTextArea event source is unindented; any other source leaves the text
    // unchanged.
    Object c = e.getSource();
    
    if (c instanceof EditorTextArea)
    { 
      ((EditorTextArea) c).unindentSelectedText();
    }
  }
}
