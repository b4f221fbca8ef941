package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * The action for the goto dialog.
 **/
class GotoAction extends AbstractAction 
{
  /** The reused dialog. **/
  private GotoDialog gotoDialog = null;
  
  /** The editor pane. **/
  private EditorPane editor = null;
  
  /**
   * Creates a new goto action.
   * @param editor the editor pane.
   */
  public GotoAction(EditorPane editor) 
  {
    super("Goto...");

    /* Set resources. */
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_G));
    // Ctrl+G opens the dialog, and G is also the mnemonic.
    putValue(ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK, false));
    putValue(SMALL_ICON, Icons.getImage("goto.gif"));
    putValue(SHORT_DESCRIPTION, "Goto...");

    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // The dialog is created on first use and then reused. init() runs before every showing.
    if (gotoDialog == null)
    {
      gotoDialog = new GotoDialog(editor);
    }
    
    gotoDialog.init(); 
    gotoDialog.setVisible(true);
  }
}
