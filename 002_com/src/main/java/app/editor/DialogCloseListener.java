package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Close button's listener of a BaseDialog: hides the dialog.
 */
class DialogCloseListener implements ActionListener
{
  /**
   * The dialog whose Close button this listens to.
   */
  final BaseDialog dialog;

  /**
   * Creates a new close listener.
   * @param owner the dialog to hide.
   */
  DialogCloseListener(final BaseDialog owner)
  {
    // The listener holds this one dialog. Each Close press hides it, and it can be shown again
    // later.
    this.dialog = owner;
  }

  /** {@inheritDoc} */
  @Override
  public void actionPerformed(final ActionEvent e)
  {
    // Every action event goes to the static BaseDialog.onClose with this dialog; the event itself
    // is not passed on.
    BaseDialog.onClose(dialog);
  }
}
