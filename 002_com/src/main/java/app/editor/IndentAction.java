package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * The action to indent the selected text;.
 **/
class IndentAction extends AbstractAction 
{
  /** The editor pane. **/
  private EditorPane editor = null;
  
  /**
   * Creates a new indent action.
   * @param editor the editor pane.
   */
  public IndentAction(EditorPane editor) 
  {
    super("Indent");

    // Tab with no modifier is bound to indenting the selection.
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false));
    putValue(SMALL_ICON, Icons.getImage("indent.gif"));
    putValue(SHORT_DESCRIPTION, "Indent");

    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // The false argument is passed unchanged to the editor's indentSelectedText.
    editor.indentSelectedText(false);
  }
}
