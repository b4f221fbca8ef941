package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Validate: checks on a thread of its own, through ValidateTask, that the editor's text is
 * well-formed XML, and shows the result in the editor's status.
 */
class ValidateAction extends AbstractAction
{
  private final EditorPane editor;

  ValidateAction(EditorPane editor)
  {
    super("Validate");
    // F5 with no modifier keys.
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
    // The icon is null when validate.gif is not on the class path.
    putValue(SMALL_ICON, Icons.getImage("validate.gif"));
    this.editor = editor;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Validation runs off the event thread so the editor stays responsive.
    new Thread(new ValidateTask(this)).start();
  }

  static EditorPane editorOf(ValidateAction action)
  {
    return action.editor;
  }
}
