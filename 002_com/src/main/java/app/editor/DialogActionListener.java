package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener to get notified of the action.
 */
class DialogActionListener implements ActionListener
{
  /**
   * The dialog that owns the action.
   */
  final BaseDialog dialog;

  /**
   * Creates a new action listener.
   * @param owner The dialog to owner of the action.
   */
  DialogActionListener(final BaseDialog owner)
  {
    this.dialog = owner;
  }

  /** {@inheritDoc} */
  @Override
  public void actionPerformed(final ActionEvent e)
  {
    // Every action event goes to the static BaseDialog.onAction with this dialog; the event itself
    // is not passed on.
    BaseDialog.onAction(dialog);
  }
}
