package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * The action for the find dialog.
 **/
class FindAction extends AbstractAction 
{
  /** The reused dialog. **/
  private FindDialog findDialog = null;
  
  /** The editor pane. **/
  private EditorPane editor = null;
  
  /**
   * Creates a new find action.
   * @param editor the editor pane.
   */
  public FindAction(EditorPane editor) 
  {
    super("Find...");

    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
    // Ctrl+F opens the dialog, and F is also the mnemonic.
    putValue(ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
    putValue(SMALL_ICON, Icons.getImage("find.gif"));
    putValue(SHORT_DESCRIPTION, "Find...");

    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // The dialog is created on first use and then reused. init() runs before every showing.
    if (findDialog == null)
    {
      findDialog = new FindDialog(editor);
    }
    
    findDialog.init(); 
    findDialog.setVisible(true);
  }
}
