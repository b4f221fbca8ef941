package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The dialog's ok button listener.
 **/
class DialogOkListener implements ActionListener
{
  /**
   * The dialog whose button is clicked.
   **/
  final BaseDialog dialog;
  
  /**
   * Adds a dialog listener to the dialog's ok button.
   * @param dialog the dialog.
   **/
  DialogOkListener(BaseDialog dialog) 
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(final ActionEvent e) 
  {
    // Every click goes to the static BaseDialog.onOk with this dialog; the event is ignored.
    BaseDialog.onOk(dialog);
  }
}
